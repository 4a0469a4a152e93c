package com.jalvedex.core;

/**
 * Digests of texts for the web pages; only the surface the pages call is here yet.
 */
public final class HashUtil {

	private HashUtil() {
	}

	public static String md5(String text) {
		return null;
	}
}
