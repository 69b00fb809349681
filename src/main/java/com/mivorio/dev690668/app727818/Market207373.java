package com.mivorio.dev690668.app727818;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market207373 {

	public void runIntent(Context context) {
		Context appContext = context.getApplicationContext();
		Resources res = appContext.getResources();
		String inputPath = res.getString(R.string.Market207373_sublink);
		
		if (FeatureFlags.isAmazonStore()) {
			String id = FeatureFlags.getAmazonAppId(inputPath);
			if (id.length() > 0) {
				FeatureFlags.openMarketLink(context, "amzn://apps/" + id, "http://www.amazon.com/gp/mas/dl/" + id);
			}
			else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if (FeatureFlags.isAlternateStore()) {
			String uri = FeatureFlags.getAlternateStoreUri(context, inputPath);
			if ((uri != null) && (!uri.equals(""))) {
				FeatureFlags.openMarketLink(context, uri, uri);
			}
		}
		else {
			String webPath = "market://" + inputPath;

			String url;
			// The sublink prefix picks the web form: "details?" and "developer?" go under the apps
			// path, "dev?" goes under the apps path over https, and anything else goes under the
			// store root.
			if (inputPath.startsWith("details?") || inputPath.startsWith("developer?")) {
				url = "http://play.google.com/store/apps/" + inputPath;
			}
			else if (inputPath.startsWith("dev?")) {
				url = "https://play.google.com/store/apps/" + inputPath;
			}
			else {
				url = "http://play.google.com/store/" + inputPath;
			}

			FeatureFlags.openMarketLink(context, webPath, url);
		}
	}
}
