package com.jalvedex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Reports the lifecycle of the app's activities to ActivityTracker. It is registered on the
 * application when the SDK starts; the activity that starts the SDK is created by then, so it is
 * reported at once. An activity that pauses while finishing has finished.
 */
final class ActivityHooks implements Application.ActivityLifecycleCallbacks {
	private static Application hooked;

	static synchronized void register(Context context) {
		Application application = (Application) context.getApplicationContext();
		if (hooked != application) {
			hooked = application;
			application.registerActivityLifecycleCallbacks(new ActivityHooks());
			if (context instanceof Activity) {
				ActivityTracker.onCreated((Activity) context);
			}
		}
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ActivityTracker.onCreated(activity);
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
		ActivityTracker.onResumed(activity);
	}

	public void onActivityPaused(Activity activity) {
		ActivityTracker.onPaused(activity);
		if (activity.isFinishing()) {
			ActivityTracker.onFinished(activity);
		}
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
		ActivityTracker.onDestroyed(activity);
	}
}
