package com.ixlerel.dev637521.app862534;

import static com.ixlerel.dev637521.app862534.TestSupport.GALLERY;
import static com.ixlerel.dev637521.app862534.TestSupport.centre;
import static com.ixlerel.dev637521.app862534.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** BitmapLoader, which both screens load their photos through. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

	private final BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
	private final List<BitmapDrawable> loaded = new ArrayList<>();

	private void loadAndWait(String name) throws Exception {
		int before = loaded.size();
		assertNull(loader.load(GALLERY + name, drawable -> {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			loaded.add(drawable);
		}));
		idleUntil(() -> loaded.size() > before);
	}

	@Test
	public void aMissIsDecodedOnTheWorkerAndThenComesBackAtOnceFromTheCache() throws Exception {
		loadAndWait("red.jpg");
		assertEquals(centre("red.jpg"), centre(loaded.get(0)));

		BitmapDrawable hit = loader.load(GALLERY + "red.jpg", drawable -> fail("a hit calls no listener"));
		assertSame(loaded.get(0).getBitmap(), hit.getBitmap());
	}

	@Test
	public void aMissingAssetNeverCallsTheListener() throws Exception {
		assertNull(loader.load(GALLERY + "missing.jpg", drawable -> fail("no photo, no call")));
		// the queue is worked in order, so this load comes back after the missing one was dropped
		loadAndWait("green.jpg");
		assertEquals(1, loaded.size());
	}

	@Test
	public void aPhotoIsDecodedWithinTheMaximumSize() throws Exception {
		BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = 40;
		try {
			loadAndWait("blue.jpg");
		} finally {
			BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = 0;
		}
		Bitmap bitmap = loaded.get(0).getBitmap();
		// 96 x 128 halved until both sides fit
		assertTrue(bitmap.getWidth() <= 40 && bitmap.getHeight() <= 40);
		assertEquals(24, bitmap.getWidth());
	}

	@Test
	public void aLoadAsTheWorkerEndsIsStillServed() throws Exception {
		// each round waits a little longer before the second load, so some round lands where the
		// worker has dropped the missing photo and found its queue empty, but has not yet ended
		for (int round = 0; round < 200; round++) {
			BitmapLoader fresh = BitmapLoader.create(RuntimeEnvironment.getApplication());
			fresh.load(GALLERY + "missing.jpg", null);
			for (int spin = 0; spin < round * 40; spin++)
				Thread.onSpinWait();
			int before = loaded.size();
			fresh.load(GALLERY + "red.jpg", loaded::add);
			idleUntil(() -> loaded.size() > before);
		}
	}
}
