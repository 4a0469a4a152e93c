package com.jalvedex.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about the app the SDK runs in: source and identifier are its package, channel the store
 * that installed it ("" when none), clientVersion and manifestVersionCode its version code,
 * manifestVersionName its version name, appName its label, language the device's; version is the
 * SDK's.
 */
public final class AppInfo {
	public static String source = "";
	public static String channel = "";
	public static String language = "";
	public static int clientVersion;
	public static int version = 179;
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
		identifier = source;
		appName = context.getApplicationInfo().loadLabel(packageManager);
		SocialInfo.identifier = StringUtil.nullAsEmpty(AppConfig.getInstance().metaData().getString("com.jalvedex.SOCIAL_ID"));
		try {
			PackageInfo info = packageManager.getPackageInfo(source, 0);
			clientVersion = info.versionCode;
			manifestVersionCode = info.versionCode;
			manifestVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e, "Failed to read the version of %s", source);
		}
	}
}
