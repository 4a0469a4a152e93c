package com.jalvedex.core;

/**
 * JSON helpers for the web pages. It keeps nothing yet, so clear has nothing to drop.
 */
public final class JsonUtil {

	private JsonUtil() {
	}

	public static void clear() {
	}
}
