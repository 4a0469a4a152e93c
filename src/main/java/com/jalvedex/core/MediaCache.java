package com.jalvedex.core;

import android.app.Application;

/**
 * Media (voice and pictures) kept for the chats. Nothing stores media yet, so there is nothing to
 * set up or drop.
 */
public final class MediaCache {

	private MediaCache() {
	}

	public static void initialize(Application application) {
	}

	public static void destroy() {
	}
}
