package com.mivorio.dev690668.app727818;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the ad network, which is not rebuilt: the banner is a plain bar with the word "Ad",
 * and a click on it is logged.
 */
final class AdBannerLoader {

	/**
	 * Weak keys let a layout that is no longer referenced drop out, so reloads never keep old
	 * screens alive. Loading into the same layout again keeps one entry, holding the latest
	 * placement.
	 */
	private static final Map<LinearLayout, AdConfig.Placement> loadedLayouts =
			new WeakHashMap<LinearLayout, AdConfig.Placement>();

	static void loadBanner(Context context, LinearLayout layout, AdConfig.Placement placement) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(0xFF3949AB);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsLogger.logBannerAd();
			}
		});
		// Clears the layout first, so a reload replaces the old bar instead of adding a second
		// one.
		layout.removeAllViews();
		// The height is 50 dp in pixels, e.g. 100 px at density 2.0. The width fills the layout.
		layout.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
		loadedLayouts.put(layout, placement);
	}

	/** Loads the banners again into the layouts that have had one. */
	static void onInterstitialFinished() {
		// Iterates over a copy, so the puts that loadBanner makes and the entries the map drops
		// while the loop runs do not affect the loop.
		for (Map.Entry<LinearLayout, AdConfig.Placement> entry : new ArrayList<Map.Entry<LinearLayout, AdConfig.Placement>>(loadedLayouts.entrySet())) {
			loadBanner(entry.getKey().getContext(), entry.getKey(), entry.getValue());
		}
	}
}
