package com.jalvedex.core;

/**
 * The URL prefixes of the web pages' local copies; only the surface the pages use is here yet.
 */
public final class UriConstants {
	public static final String CACHE_PREFIX = "";

	private UriConstants() {
	}
}
