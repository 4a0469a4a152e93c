package com.jalvedex.core;

/**
 * The URL prefixes of the web pages' local copies.
 */
public final class UriConstants {
	/**
	 * Files of the web cache are at this prefix and their name; the host is one no server can
	 * have, and the pages' web views serve it from the cache.
	 */
	public static final String CACHE_PREFIX = "http://cache.invalid/";

	private UriConstants() {
	}
}
