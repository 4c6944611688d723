package com.ixlerel.dev637521.app862534;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner service, which is not part of this app: ads are off, so no ad is
 * shown and the ad container is hidden.
 */
public final class AdBannerLoader {

	private AdBannerLoader() {
	}

	public static void load(Activity activity, LinearLayout container, AdPlacements.Placement placement) {
		if (container != null)
			container.setVisibility(View.GONE);
	}
}
