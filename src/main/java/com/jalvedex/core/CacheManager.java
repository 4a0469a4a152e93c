package com.jalvedex.core;

import android.app.Application;

/**
 * The web pages' HTTP and file caches. Nothing is cached yet, so there is nothing to set up or
 * drop.
 */
public final class CacheManager {

	private CacheManager() {
	}

	public static void initialize(Application application) {
	}

	public static void destroy() {
	}
}
