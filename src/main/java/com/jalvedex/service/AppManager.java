package com.jalvedex.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalvedex.core.Logger;

import org.json.JSONArray;

/**
 * Knows the apps installed beside this one, by package name, and their names (labels);
 * INITIALIZED tells whether it has started.
 */
public final class AppManager {
	public static boolean INITIALIZED;
	private static Application application;

	private AppManager() {
	}

	public static void initialize(Application app) {
		application = app;
		INITIALIZED = true;
	}

	/**
	 * Starts the app of package name.
	 */
	public static void launchAppAllPlatform(String name) {
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(name);
		if (intent == null) {
			Logger.w("No app to launch: %s", name);
		} else {
			application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The package names of the apps the launcher shows.
	 */
	public static JSONArray listInstalled2JSON() {
		JSONArray json = new JSONArray();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo app : application.getPackageManager().queryIntentActivities(launcher, 0)) {
			json.put(app.activityInfo.packageName);
		}
		return json;
	}

	public static boolean isInstalled(String packageName) {
		return getName(packageName) != null;
	}

	public static boolean isInstalledByName(String name) {
		PackageManager packageManager = application.getPackageManager();
		for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
			if (name.equals(String.valueOf(app.loadLabel(packageManager)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The name of the app of package name, null when it is not installed.
	 */
	public static String getName(String name) {
		PackageManager packageManager = application.getPackageManager();
		try {
			return String.valueOf(packageManager.getApplicationInfo(name, 0).loadLabel(packageManager));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
