package com.ixlerel.dev637521.app862534;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {

	private IntentLauncher() {
	}

	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
