/*
 * Loads bitmaps from the app's assets by path, keeps them in a memory cache, and decodes them on a
 * background thread. load returns a cached drawable at once, or queues a request and returns null.
 * A single Worker empties the queue, decodes each asset within a size cap, caches it, and posts
 * the listener call through a Handler on the thread that created the loader. The lock on pending
 * guards both the queue and the running flag.
 */
package com.ixlerel.dev637521.app862534;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {

	private static final String TAG = "com.ixlerel.dev637521.app862534.BitmapLoader";
	final Cache cache;
	private final ArrayList<Request> pending;
	private final Handler handler = new Handler();
	private final Worker worker = new Worker();
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(worker);
	/** False once the worker has found the queue empty; read and set only under the lock on pending. */
	private boolean running = false;

	private BitmapLoader(Cache cache, Context context) {

		this.cache = cache;

		pending = new ArrayList<>();
		contextRef = new WeakReference<>(context);
	}

	public static BitmapLoader create(Context ctx) {

		return new BitmapLoader(new MemoryCache(), ctx);
	}

	public final BitmapDrawable load(String url, LoadListener callback) {

		BitmapDrawable drawable = null;
		Bitmap bmp;
		Request request;

		// If the cached soft reference was cleared, get yields null, so the request is queued and
		// the asset is decoded again.
		if (cache.contains(url)) {
			bmp = cache.get(url);
			if (bmp != null)
				drawable = new BitmapDrawable(bmp);
			else
				drawable = null;
		}

		if (drawable == null) {

			// queue request
			request = new Request(url, callback);
			synchronized (pending) {
				pending.add(request);

				// A thread can be started only once, so a finished worker gets a new thread, also
				// one that has found the queue empty but not yet ended.
				if (thread.getState() == Thread.State.NEW) {
					running = true;
					thread.start();
				} else {
					if (thread.getState() == Thread.State.TERMINATED || !running) {
						running = true;
						thread = new Thread(worker);
						thread.start();
					}
				}
			}

			// Null means the drawable comes later through the listener; if the asset cannot be
			// opened or decoded, the listener is never called.
			return null;
		}

		return drawable;
	}

	protected interface Cache {

		Bitmap get(String url);

		void put(String url, Bitmap bitmap);

		boolean contains(String url);

	}

	public interface LoadListener {

		void onLoaded(BitmapDrawable drawable);
	}

	final class Request {
		final String url;
		final LoadListener listener;

		public Request(String url, LoadListener callback) {

			this.url = url;
			listener = callback;
		}
	}

	final class Worker implements Runnable {

		@Override
		public final void run() {

			InputStream ins;
			Context ctx;
			Bitmap bmp;

			// Holding the shared Worker's own lock means a newly started thread waits here until
			// an old thread that has already seen an empty queue returns, so two threads never
			// drain the queue at once.
			synchronized (this) {

				while (true) {

					final Request request;
					synchronized (pending) {
						// Clearing running under the lock that load uses lets load see that this
						// thread is about to exit, so it starts a new one.
						running = pending.size() > 0;
						request = running ? pending.remove(0) : null;
					}

					if (request == null)
						return;

					// A url that was queued twice is decoded for the first request; the second is
					// answered from the cache.
					if (cache.contains(request.url) &&
							cache.get(request.url) != null) {

						handler.post(new Runnable() {
							public void run() {
								Bitmap bmp;
								if (request.listener != null) {
									bmp = cache.get(request.url);
									if (bmp != null)
										request.listener.onLoaded(new BitmapDrawable(bmp));
								}
							}
						});
						continue;
					}

					ctx = null;
					if (contextRef != null)
						ctx = contextRef.get();

					// Once the context has been collected, the request is dropped silently.
					if (ctx == null)
						continue;

					try {
						ins = ctx.getResources().getAssets().open(request.url);
					} catch (IOException e) {
						continue;
					}

					try {

						// limit decoded bitmaps to the maximum texture size
						if (!BitmapDecoder.isMaxSizeSet()) {
							int texSize = MaxTextureSizeProvider.getMaxTextureSize();
							if (texSize > 0) {
								BitmapDecoder.maxHeight = texSize;
								BitmapDecoder.maxWidth = texSize;
							}
						}

						bmp = BitmapDecoder.decode(ins, BitmapDecoder.getMaxWidth(),
								BitmapDecoder.getMaxHeight());

						if (bmp != null) {

							cache.put(request.url, bmp);

							final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), bmp);
							handler.post(new Runnable() {
								public void run() {
									if (request.listener != null)
										request.listener.onLoaded(drawable);
								}
							});
						}
					} finally {
						try {
							ins.close();
						} catch (IOException e) {
                        }
                    }
				}
			}
		}
	}

	protected static final class MemoryCache implements Cache {

		/**
		 * Soft references let bitmaps be reclaimed under memory pressure, but a cleared entry
		 * still counts as contained.
		 */
		private final HashMap<String, SoftReference<Bitmap>> map;

		public MemoryCache() {

			map = new HashMap<>();
		}

		@Override
		public final synchronized Bitmap get(String url) {
			return map.get(url).get();
		}

		@Override
		public final synchronized void put(String url, Bitmap bitmap) {
			map.put(url, new SoftReference<>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String url) {
			return map.containsKey(url);
		}
	}
}
