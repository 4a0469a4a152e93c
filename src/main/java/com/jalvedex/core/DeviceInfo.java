package com.jalvedex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * Facts about the device: its Android id, whether a network is up, and whether storage runs low.
 */
public final class DeviceInfo {
	public static String ANDROID_ID;
	public static String duid;
	public static String wifiMac;
	public static String phoneNumber;
	/**
	 * Below this many free bytes in the app's files, checkFreeSpace warns.
	 */
	private static final long LOW_SPACE = 1 << 20;
	private static Context context;

	private DeviceInfo() {
	}

	public static void initialize(Context c) {
		context = c.getApplicationContext();
		ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void getSystemInfo(JSONObject out, Context c) {
	}

	public static void getTelephonyInfo(JSONObject out, Context c) {
	}

	public static boolean supportMarket() {
		return false;
	}

	public static boolean supportPicasa() {
		return false;
	}

	public static void checkFreeSpace(Context c) {
		long free = c.getFilesDir().getUsableSpace();
		if (free < LOW_SPACE) {
			Logger.w("Low storage: %d bytes free", free);
		}
	}
}
