package com.ixlerel.dev637521.app862534;

public final class AdPlacements {

	public enum Placement {
		CONTENT
	}

	private AdPlacements() {
	}
}
