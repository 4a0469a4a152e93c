package com.jalvedex.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the device: its Android id, its Wi-Fi MAC, its phone number ("" when not allowed),
 * duid (an id made from the other two), whether a network is up, and whether storage runs low.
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
		wifiMac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		try {
			phoneNumber = StringUtil.nullAsEmpty(telephony(context).getLine1Number());
		} catch (SecurityException e) {
			phoneNumber = "";
		}
		duid = UUID.nameUUIDFromBytes((ANDROID_ID + wifiMac).getBytes()).toString();
	}

	private static TelephonyManager telephony(Context c) {
		return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void getSystemInfo(JSONObject out, Context c) {
		DisplayMetrics screen = c.getResources().getDisplayMetrics();
		try {
			out.put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER).put("os", Build.VERSION.RELEASE)
					.put("sdk", Build.VERSION.SDK_INT).put("width", screen.widthPixels).put("height", screen.heightPixels)
					.put("density", screen.densityDpi).put("language", Locale.getDefault().getLanguage());
		} catch (JSONException e) {
			Logger.e(e, "Failed to put system info");
		}
	}

	public static void getTelephonyInfo(JSONObject out, Context c) {
		TelephonyManager telephony = telephony(c);
		try {
			out.put("operator", telephony.getNetworkOperatorName()).put("operatorCode", telephony.getNetworkOperator())
					.put("simOperator", telephony.getSimOperator()).put("country", telephony.getNetworkCountryIso());
		} catch (JSONException e) {
			Logger.e(e, "Failed to put telephony info");
		}
	}

	/**
	 * Whether an app store opens market: links.
	 */
	public static boolean supportMarket() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		return market.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Picasa, Google's photo service, has closed, so no device has it.
	 */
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
