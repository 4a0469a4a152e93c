package com.jalvedex.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The handler thread is the main (UI) thread: post and runInHandlerThread queue onto one main
 * Handler, so work queued by either runs in order.
 */
public final class ThreadUtil {
	private static Handler handler;

	private ThreadUtil() {
	}

	public static synchronized void initialize() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * Drops whatever is still queued. A later post starts a new Handler.
	 */
	public static synchronized void destroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public static synchronized void post(Runnable runnable) {
		initialize();
		handler.post(runnable);
	}

	public static void runInHandlerThread(Runnable runnable) {
		post(runnable);
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * duration is Toast's: 0 short, 1 long.
	 */
	public static void showToast(final String text, final int duration) {
		post(new Runnable() {
			public void run() {
				Toast.makeText(AppCore.getApplicationContext(), text, duration).show();
			}
		});
	}

	/**
	 * Shows the next queued tip. Nothing in the SDK queues tips, so there is none to show.
	 */
	public static void showMoreTipToast() {
	}

	/**
	 * Called after the caches are cleared at quit, so the memory of their bitmaps is taken back.
	 */
	public static void forceClearBitmap() {
		System.gc();
	}
}
