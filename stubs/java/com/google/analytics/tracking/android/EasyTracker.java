/*
 * Stand-in for Google Analytics' tracker (Google Analytics v3 for Android), which is not served:
 * only the surface the SDK's web pages call. It sends nothing and keeps the hits it is given in
 * hits.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public synchronized void send(Map<String, String> params) {
		hits.add(params);
	}
}
