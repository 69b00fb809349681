package com.mivorio.dev690668.app727818;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The switches of this build: it is for Google Play, with the wallpaper feature on. Another build
 * flips them.
 */
final class FeatureFlags {

	/**
	 * These are not final, so they can be set at run time. Callers read them through the getters.
	 */
	static boolean amazonStore = false;
	static boolean alternateStore = false;
	static boolean wallpaperDisabled = false;

	private static final String ALTERNATE_STORE_URL = "https://galaxystore.samsung.com/detail/";

	static boolean isAmazonStore() {
		return amazonStore;
	}

	static boolean isAlternateStore() {
		return alternateStore;
	}

	static boolean isWallpaperDisabled() {
		return wallpaperDisabled;
	}

	/** "android?p=<package>" for a "details?id=<package>" sublink, or "" when it names no app. */
	static String getAmazonAppId(String sublink) {
		String id = getAppId(sublink);
		// For example, "details?id=a.b" gives "android?p=a.b".
		return id.length() > 0 ? "android?p=" + id : "";
	}

	/** The alternate store's link for the app that the sublink names, or "" when it names none. */
	static String getAlternateStoreUri(Context context, String sublink) {
		String id = getAppId(sublink);
		return id.length() > 0 ? ALTERNATE_STORE_URL + id : "";
	}

	private static String getAppId(String sublink) {
		// Only a sublink that starts with "details?" is parsed. "details?id=a.b" gives "a.b",
		// while "search?q=x" or a details link without an id gives "". The sublink must not be
		// null.
		String id = sublink.startsWith("details?") ? Uri.parse(sublink).getQueryParameter("id") : null;
		return (id != null) ? id : "";
	}

	/** Opens the store's link, else the web page, else shows that neither could be opened. */
	static void openMarketLink(Context context, String storeUri, String webUrl) {
		try {
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			try {
				// Reached only when nothing handles the store link.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
