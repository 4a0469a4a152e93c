package com.jalvedex.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings, read from the app's manifest meta-data.
 */
public final class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private final SocialConfig socialConfig = new SocialConfig();
	private final AchievementDatabase achievementDatabase = new AchievementDatabase();
	private final ScoreDatabase scoreDatabase = new ScoreDatabase();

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
	 * The web server's address, under which the SDK's web pages lie: meta-data
	 * "com.jalvedex.WEB_BASE_URL", null when the manifest has none.
	 */
	public String getWebBaseUrl() {
		return metaData().getString("com.jalvedex.WEB_BASE_URL");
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

	public SocialConfig getSocialConfig() {
		return socialConfig;
	}

	public AchievementDatabase getAchievementDatabase() {
		return achievementDatabase;
	}

	public ScoreDatabase getScoreDatabase(String scoreName) {
		return scoreDatabase;
	}

	/**
	 * What the social server allows this app: meta-data "com.jalvedex.BILLING_CHANNELS" (none when
	 * the manifest has none), "com.jalvedex.SKIP_REGISTRATION" and "com.jalvedex.LEADERBOARD_VISIBLE"
	 * (false when the manifest has none).
	 */
	public static final class SocialConfig {

		public int getBillingChannels() {
			return instance.metaData().getInt("com.jalvedex.BILLING_CHANNELS");
		}

		public boolean isSkipEnabledInRegistration() {
			return instance.metaData().getBoolean("com.jalvedex.SKIP_REGISTRATION");
		}

		public boolean isLeaderboardVisible() {
			return instance.metaData().getBoolean("com.jalvedex.LEADERBOARD_VISIBLE");
		}
	}

	/**
	 * The achievements unlocked on the device; only the surface the web pages call is here yet.
	 */
	public static final class AchievementDatabase {

		public void clearAchievements() {
		}

		public String stringList() {
			return "[]";
		}
	}

	/**
	 * The scores kept on the device; only the surface the web pages call is here yet: it lists
	 * none.
	 */
	public static final class ScoreDatabase {

		public List listScores(int count) {
			return new ArrayList();
		}
	}
}
