/*
 * Static no-op hooks: initialize, play and destroy do nothing.
 */
package com.jalvedex.core;

import android.content.Context;

public final class PlaceholderService {
	private PlaceholderService() {
	}

	public static void destroy() {
	}

	public static void initialize(Context context) {
	}

	public static void play() {
	}
}
