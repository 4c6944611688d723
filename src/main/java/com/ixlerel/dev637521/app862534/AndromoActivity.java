package com.ixlerel.dev637521.app862534;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its content view and title, and
 * refreshes ads when they are enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		setupContentView();
		if (isAdEnabled())
			refreshAds();
	}

	/**
	 * The theme the manifest gives this activity, or the application's theme.
	 */
	public int getThemeResId() {
		try {
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return getApplicationInfo().theme;
		}
	}

	protected void setActivityTitle(int titleResId) {
		setTitle(titleResId);
	}

	protected boolean isHomeActivity() {
		return false;
	}

	protected boolean isContentActivity() {
		return false;
	}

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean isAdEnabled();

	protected abstract void setupContentView();

	public abstract String[] getActivityClasses();

	public void refreshAds() {
	}

	public static final class AdHelper {

		public boolean isAdEnabled(Context context, String network) {
			return !AdConfig.NETWORK_NONE.equals(network);
		}
	}
}
