/*
 * Starts a stored animation on a view when run. The view is held weakly, so a pending run does not
 * keep it alive. Nothing happens if the view was collected, the animation is null, or the view is
 * GONE.
 */
package com.ixlerel.dev637521.app862534;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewAnimationStarter implements Runnable {

	private final Animation animation;
	private final WeakReference<View> viewRef;

	public ViewAnimationStarter(View view, Animation animation) {

		viewRef = new WeakReference<>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {

		View view;

		view = viewRef.get();
		if (view != null && animation != null) {

			if (view.getVisibility() == View.GONE)
				// this view has become gone meanwhile
				return;

			view.startAnimation(animation);
		}
	}
}
