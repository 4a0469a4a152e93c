/*
 * Stand-in for the SDK's Facebook session (kept under this name), which can't be had: a login is
 * always refused, so there is never a session to end.
 */
package com.jalvedex.core;

import android.app.Activity;
import android.app.Application;

public final class PurchaseDatabase {

	private PurchaseDatabase() {
	}

	public static void initialize(Application application) {
	}

	public static void logout() {
	}

	public static void login(Activity activity) {
	}

	public static boolean isSessionValid() {
		return false;
	}

	public static String getAppId() {
		return null;
	}

	public static String getAccessToken() {
		return null;
	}
}
