/*
 * Stand-in for Google Analytics' hit builder (Google Analytics v3 for Android), which is not
 * served: only the surface the SDK's web pages call. A hit is a map of its fields: "type"
 * ("appview" or "event"), an event's "category", "action", "label" and "value", and those set
 * (Fields names them).
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> fields = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		return new MapBuilder().set("type", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("type", "event").set("category", category).set("action", action).set("label", label)
				.set("value", String.valueOf(value));
	}

	public MapBuilder set(String name, String value) {
		fields.put(name, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
