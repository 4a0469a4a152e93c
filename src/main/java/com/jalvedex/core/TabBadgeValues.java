package com.jalvedex.core;

/**
 * The badges of the tab host's tabs; the tab host listens to it.
 */
public final class TabBadgeValues extends DataSource {

	public void setLabel(String key, String value) {
	}
}
