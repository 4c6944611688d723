package com.ixlerel.dev637521.app862534;

import android.app.Activity;

/**
 * Base of the interstitial ad helpers; ad services are not part of this app, so its helpers stay
 * always off.
 */
public abstract class InterstitialHelperBase {

	public String getProviderName() {
		return AdConfig.NETWORK_NONE;
	}

	protected abstract boolean isEnabled();

	protected abstract int getType();

	protected abstract boolean canShow(Activity ctx);

	protected abstract boolean isLoaded();

	protected abstract boolean isFailed();

	protected abstract void onRelease();
}
