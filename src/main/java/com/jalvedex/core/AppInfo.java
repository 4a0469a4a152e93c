package com.jalvedex.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about the app the SDK runs in: source is its package, channel the store that installed it
 * ("" when none), clientVersion its version code, language the device's.
 */
public final class AppInfo {
	public static String source = "";
	public static String channel = "";
	public static String language = "";
	public static int clientVersion;
	public static int version;
	public static int manifestVersionCode;
	public static String manifestVersionName = "";
	public static String identifier = "";
	public static CharSequence appName = "";

	private AppInfo() {
	}

	public static void setup(Context context) {
		PackageManager packageManager = context.getPackageManager();
		source = context.getPackageName();
		channel = StringUtil.nullAsEmpty(packageManager.getInstallerPackageName(source));
		language = Locale.getDefault().getLanguage();
		try {
			clientVersion = packageManager.getPackageInfo(source, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e, "Failed to read the version of %s", source);
		}
	}
}
