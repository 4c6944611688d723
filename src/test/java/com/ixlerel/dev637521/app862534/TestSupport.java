/*
 * Gives the screen tests shared helpers: they read gallery assets as bytes, get the centre pixel
 * of bitmaps, drawables or decoded assets for image checks, and find the saved-wallpaper file and
 * the share target. idleUntil drains the Robolectric main looper so that results posted from a
 * background worker become visible.
 */
package com.ixlerel.dev637521.app862534;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Helpers shared by the screen tests. */
final class TestSupport {

	/**
	 * Folder prefix that asset() puts before each name, so callers pass names relative to it.
	 */
	static final String GALLERY = "Photogallery_1596719201_93a0a8dc13/gallery_0/";

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds, as BitmapLoader's worker posts to it. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 250 times with 20 ms sleeps, about five seconds in all. The condition is
		// checked first, so one that already holds returns at once.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks again after the loop, so a condition that became true during the final idle still
		// passes.
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	static byte[] readAll(InputStream in) throws IOException {
		// Try-with-resources closes the caller's stream, even when a read throws.
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	static byte[] asset(String name) throws IOException {
		return readAll(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
	}

	/** The centre pixel of the bitmap, of the drawable's, or of the asset as BitmapFactory decodes it. */
	static int centre(Bitmap bitmap) {
		// Integer division picks the middle, so a 5x3 bitmap gives pixel (2, 1).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int centre(Drawable drawable) {
		// Throws ClassCastException for any drawable that is not a BitmapDrawable.
		return centre(((BitmapDrawable) drawable).getBitmap());
	}

	static int centre(String name) throws IOException {
		byte[] data = asset(name);
		return centre(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/** Where the screens save a wallpaper copy. */
	static File savedWallpaper(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Horse Wallpaper/" + name);
	}

	/** The intent inside the chooser that the activity started last. */
	static Intent startedChooserTarget(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The null check comes first, so a missing start fails this assertion instead of throwing
		// NullPointerException.
		assertTrue("no chooser started", chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
