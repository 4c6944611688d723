package com.ixlerel.dev637521.app862534;

final class FeatureFlags {

	private FeatureFlags() {
	}

	/**
	 * Setting photos as wallpaper is on in this app.
	 */
	static boolean isWallpaperDisabled() {
		return false;
	}
}
