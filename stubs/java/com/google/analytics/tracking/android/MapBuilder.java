/*
 * Stand-in for Google Analytics' hit builder (Google Analytics v3 for Android), which is not
 * served: only the surface the SDK's web pages call is here yet, and it builds empty hits.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	public static MapBuilder createAppView() {
		return new MapBuilder();
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder();
	}

	public MapBuilder set(String name, String value) {
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>();
	}
}
