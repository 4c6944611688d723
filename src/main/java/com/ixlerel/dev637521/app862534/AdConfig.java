package com.ixlerel.dev637521.app862534;

/**
 * Ad settings: ads are off in this app.
 */
public final class AdConfig {

	public static final int TYPE_NONE = 0;

	static final String NETWORK_NONE = "none";

	private AdConfig() {
	}
}
