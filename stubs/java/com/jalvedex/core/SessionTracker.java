/*
 * Stand-in for the SDK's analytics service (per-activity analytics sessions sent to an analytics
 * provider), which can't be had: it records nothing and sends nothing.
 */
package com.jalvedex.core;

import android.app.Activity;
import android.app.Application;

public final class SessionTracker {

	private SessionTracker() {
	}

	public static void initialize(Application application) {
	}

	public static void startSession(Activity activity) {
	}

	public static void endSession(Activity activity) {
	}
}
