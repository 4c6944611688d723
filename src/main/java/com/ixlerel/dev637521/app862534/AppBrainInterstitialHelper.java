/*
 * Provides an interstitial helper for the "appbrain" provider that never acts: it is never
 * enabled, showable, loaded or failed, reports AdConfig.TYPE_NONE, and has nothing to release.
 */
package com.ixlerel.dev637521.app862534;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

	@Override
	public final String getProviderName() {

		return "appbrain";
	}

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
