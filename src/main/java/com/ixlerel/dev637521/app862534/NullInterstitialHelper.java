/*
 * Interstitial helper with no behavior: it is never enabled, showable, loaded or failed, reports
 * AdConfig.TYPE_NONE as its type, and has nothing to free on release.
 */
package com.ixlerel.dev637521.app862534;

import android.app.Activity;

public final class NullInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected final boolean isEnabled() {

		return false;
	}

	@Override
	protected final int getType() {

		return AdConfig.TYPE_NONE;
	}

	@Override
	protected final boolean canShow(Activity ctx) {

		return false;
	}

	@Override
	protected final boolean isLoaded() {

		return false;
	}

	@Override
	protected final boolean isFailed() {

		return false;
	}

	@Override
	protected final void onRelease() {
	}
}
