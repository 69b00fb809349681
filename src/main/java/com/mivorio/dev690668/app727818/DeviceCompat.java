package com.mivorio.dev690668.app727818;

import android.app.Activity;
import android.content.Intent;

final class DeviceCompat {

	/** Whether the device has the set-as chooser; only consulted below API 9. */
	static boolean supportsSetAsChooser() {
		return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/** Whether the device has the system's wallpaper picker. */
	static boolean hasWallpaperFallback() {
		return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Check hasWallpaperFallback first, because startActivity throws ActivityNotFoundException
	 * when nothing handles the intent.
	 */
	static void showWallpaperFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean hasActivityFor(Intent intent) {
		// Needs MivorioApplication.onCreate to have run. Before that, getAppContext returns null.
		return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
	}
}
