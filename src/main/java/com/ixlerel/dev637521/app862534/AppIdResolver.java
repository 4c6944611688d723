package com.ixlerel.dev637521.app862534;

import android.content.Context;

import java.util.Arrays;

final class AppIdResolver {

	private AppIdResolver() {
	}

	/**
	 * The position of the context's class in R.array.activity_000_classes, or -1.
	 */
	static int resolve(Context context) {
		String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
		return Arrays.asList(classes).indexOf(context.getClass().getName());
	}
}
