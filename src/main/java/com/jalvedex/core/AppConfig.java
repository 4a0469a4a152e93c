package com.jalvedex.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.InetSocketAddress;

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
		return metaData().getString("com.jalvedex.API_KEY");
	}

	/**
	 * Where the social server listens: meta-data "com.jalvedex.SERVER_HOST" and
	 * "com.jalvedex.SERVER_PORT".
	 */
	public InetSocketAddress getServerAddress() {
		Bundle metaData = metaData();
		return new InetSocketAddress(metaData.getString("com.jalvedex.SERVER_HOST"), metaData.getInt("com.jalvedex.SERVER_PORT"));
	}

	/**
	 * The app's manifest meta-data, empty when there is none.
	 */
	Bundle metaData() {
		Application application = AppCore.getApplicationContext();
		try {
			Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? new Bundle() : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e, "Failed to read meta-data");
			return new Bundle();
		}
	}
}
