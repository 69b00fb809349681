/*
 * Loads bitmaps from the app's assets on a background thread and hands them to callbacks on the
 * thread that built the loader's Handler. load() returns a drawable at once on a cache hit;
 * otherwise it queues a Request in the shared pending list and starts or replaces the worker
 * thread. The worker takes requests one at a time, decodes them with BitmapDecoder, stores each
 * result in the soft-reference cache and posts the callback through the handler. The pending
 * list's lock guards both the queue and the running flag, which is how load() and the worker agree
 * on whether a new thread is needed.
 */
package com.mivorio.dev690668.app727818;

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

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();

	final Cache cache;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the loader must be created
	 * on a thread that has one, and callbacks run there.
	 */
	private final Handler handler = new Handler();
	private final ArrayList<Request> pending;
	private final Worker worker = new Worker();
	/**
	 * Weak so the loader does not keep the context alive; once it is collected, cache misses are
	 * dropped with no callback.
	 */
	private WeakReference<Context> contextRef = null;
	private Thread thread;
	/**
	 * Guarded by pending: false once the worker has found the list empty and is finishing.
	 */
	private boolean running = false;

	private ImageLoader(final Cache cache, final Context context) {
		thread = new Thread(worker);
		this.cache = cache;
		pending = new ArrayList<Request>();
		contextRef =  new WeakReference<Context>(context);
	}

	public static ImageLoader create(final Context context) {
		return new ImageLoader(new MemoryCache(), context);
	}

	/**
	 * Returns non-null only on a cache hit, and then the callback is not called; on a miss the
	 * callback gets the drawable later if decoding succeeds, and hears nothing if the asset is
	 * missing or unreadable.
	 */
	public final BitmapDrawable load(final String url,
			final Callback callback) {
		BitmapDrawable result  = null;
		// contains() can be true while get() returns null because the SoftReference was cleared;
		// that case falls through to a reload.
		if (cache.contains(url)) {
			final Bitmap bitmap = cache.get(url);
			if (bitmap != null) {
				result =  new BitmapDrawable(bitmap);
			}
		}
		if (result == null)
		{
			final Request request = new Request(url, callback);
			synchronized (pending) {
				pending.add(request);
				// A Thread cannot be restarted, so a worker that has finished, or is finishing after
				// finding the list empty, is replaced by a new one; a running worker will pick up the
				// new request from the shared list.
				if (thread.getState() == Thread.State.NEW) {
					thread.start();			
				} else if (!running || thread.getState() == Thread.State.TERMINATED) {
					thread = new Thread(worker);
					thread.start();			
				}
				// Set under the lock so a second load() made before the worker reads the list does
				// not start another thread.
				running = true;
			}
		}

		return result;
	}

	public interface Callback {
		public void onLoaded(final BitmapDrawable bitmap);
	}

	final class Worker implements Runnable {

		@Override
		public final void run() {
			synchronized (this) {
				// The loop ends when the list is empty, so later requests need the thread
				// restarted from load(); the list is read and emptied under its own lock.
				while (true) {
					final Request request;
					synchronized (pending) {
						running = pending.size() > 0;
						if (!running) {
							break;
						}
						request = pending.remove(0);
					}
					if (request == null)  {
						break;
					}
					// Requests for a URL already decoded earlier in the queue, such as two loads
					// of the same asset, are answered from the cache without reading the asset
					// again.
					if (cache.contains(request.url) && cache.get(request.url) != null) {
						handler.post(new Runnable() {

							@Override
							public final void run() {
								if (request.callback != null) {
									// Read again at post time because the bitmap can be cleared in
									// between; the callback is then skipped.
									final Bitmap bitmap =  cache.get(request.url);
									if (bitmap != null) {
										request.callback.onLoaded(new BitmapDrawable(bitmap));
									}
								}
							}
						});
					} else {
						final Context context = (contextRef != null) ? contextRef.get() : null;
						if (context != null) {

							try {
								// The URL is opened as a path inside the assets folder.
								final InputStream inputStream = context.getResources().getAssets().open(request.url);
								try {
									final Bitmap bmp = BitmapDecoder.decode(inputStream);
									if (bmp != null) {
										cache.put(request.url, bmp);
										final BitmapDrawable  result = new BitmapDrawable(context.getResources(), bmp);
										handler.post(new Runnable() {

											@Override
											public final void run() {
												if (request.callback != null) {
													request.callback.onLoaded(result);
												}
											}
										});
									}
								} finally {
									// Closed even when decoding throws; an IOException from
									// opening, decoding or closing drops the request silently.
									inputStream.close();
								}
							} catch (IOException e) { }
						}
					}
				}
			}
		}
	}

	final class Request {
		final String url;
		final Callback callback;

		public Request(final String url, final Callback callback) {
			this.url = url;
			this.callback = callback;
		}
	}

	protected interface Cache {
		public Bitmap get(final String url);
		public void put(final String url, Bitmap bitmap);
		public boolean contains(final String url);
	}

	protected static final class MemoryCache implements Cache {
		/**
		 * Soft references let the VM reclaim bitmaps under memory pressure while the key stays in
		 * the map.
		 */
		private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryCache() {
		}

		@Override
		public final synchronized Bitmap get(String url) {
			return map.get(url).get();
		}

		@Override
		public final synchronized void put(String url, Bitmap bitmap) {
			map.put(url, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String url) {
			return map.containsKey(url);
		}

	}
}
