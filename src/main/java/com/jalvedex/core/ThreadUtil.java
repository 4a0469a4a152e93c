package com.jalvedex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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

	/**
	 * Runs callable on the handler thread and gives its result, waiting for it when called from
	 * another thread. A failure or a null result gives defaultValue.
	 */
	public static Object callInHandlerThread(Callable callable, Object defaultValue) {
		try {
			Object result;
			if (isMainThread()) {
				result = callable.call();
			} else {
				FutureTask task = new FutureTask(callable);
				post(task);
				result = task.get();
			}
			return result == null ? defaultValue : result;
		} catch (Exception e) {
			Logger.e(e, "Failed to call in handler thread");
			return defaultValue;
		}
	}

	/**
	 * Takes view, if it is a View, out of the view it is in.
	 */
	public static void removeFromSuperView(Object view) {
		if (view instanceof View && ((View) view).getParent() instanceof ViewGroup) {
			((ViewGroup) ((View) view).getParent()).removeView((View) view);
		}
	}

	/**
	 * Puts view into parent unless it is in a view already.
	 */
	public static void addView(ViewGroup parent, View view) {
		if (parent != null && view != null && view.getParent() == null) {
			parent.addView(view);
		}
	}

	/**
	 * Places a view at x, y with width w and height h, in pixels as given.
	 */
	public static AbsoluteLayout.LayoutParams rawAbsoluteLayoutParams(Context context, int x, int y, int w, int h) {
		return new AbsoluteLayout.LayoutParams(w, h, x, y);
	}

	public static void openExternalUri(Activity activity, String uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			Logger.e(e, "Failed to open %s", uri);
		}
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
