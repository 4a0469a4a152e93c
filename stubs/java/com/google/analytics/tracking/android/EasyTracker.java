/*
 * Stand-in for Google Analytics' tracker (Google Analytics v3 for Android), which is not served:
 * only the surface the SDK's web pages call is here yet, and it sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void send(Map<String, String> params) {
	}
}
