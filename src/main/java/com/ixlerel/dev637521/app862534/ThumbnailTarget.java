package com.ixlerel.dev637521.app862534;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail into its view, unless the view has since been bound to another file.
 */
final class ThumbnailTarget implements BitmapLoader.LoadListener {

	private final ImageView view;
	private final String file;

	ThumbnailTarget(ImageView view, String file) {
		this.view = view;
		this.file = file;
	}

	@Override
	public final void onLoaded(BitmapDrawable drawable) {
		if (file.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
