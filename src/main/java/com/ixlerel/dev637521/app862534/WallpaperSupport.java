package com.ixlerel.dev637521.app862534;

import android.app.Activity;

final class WallpaperSupport {

	private WallpaperSupport() {
	}

	/**
	 * No chooser is required beyond the SDK check of the callers.
	 */
	static boolean isChooserRequired() {
		return false;
	}

	/**
	 * There is no other fallback than setting the photo through WallpaperManager.
	 */
	static boolean hasFallback() {
		return false;
	}

	static void showFallback(Activity activity) {
	}
}
