package com.jalvedex.service;

import android.app.Application;

/**
 * Knows the apps installed beside this one; INITIALIZED tells whether it has started.
 */
public final class AppManager {
	public static boolean INITIALIZED;

	private AppManager() {
	}

	public static void initialize(Application application) {
		INITIALIZED = true;
	}
}
