package com.jalvedex.service;

import android.app.Application;

import org.json.JSONArray;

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

	public static void launchAppAllPlatform(String name) {
	}

	public static JSONArray listInstalled2JSON() {
		return new JSONArray();
	}

	public static boolean isInstalled(String packageName) {
		return false;
	}

	public static boolean isInstalledByName(String name) {
		return false;
	}

	public static String getName(String name) {
		return null;
	}
}
