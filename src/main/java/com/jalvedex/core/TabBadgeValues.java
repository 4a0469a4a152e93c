package com.jalvedex.core;

import java.util.HashMap;

/**
 * The badges of the tab host's tabs, by key; the tab host listens to it.
 */
public final class TabBadgeValues extends DataSource {
	private final HashMap labels = new HashMap();

	public synchronized void setLabel(String key, String value) {
		labels.put(key, value);
	}

	public synchronized String getLabel(String key) {
		return (String) labels.get(key);
	}
}
