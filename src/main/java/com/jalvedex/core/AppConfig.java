package com.jalvedex.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings, read from the app's manifest meta-data.
 */
public final class AppConfig {
	private static final AppConfig instance = new AppConfig();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * The key the social server knows this app by: meta-data "com.jalvedex.API_KEY", null when the
	 * manifest has none.
	 */
	public String getApiKey() {
		Application application = AppCore.getApplicationContext();
		try {
			Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString("com.jalvedex.API_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e, "Failed to read meta-data");
			return null;
		}
	}
}
