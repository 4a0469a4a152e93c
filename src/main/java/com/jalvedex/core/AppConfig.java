package com.jalvedex.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalvedex.social.PPYLocalScore;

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

	/**
	 * The scores under scoreName; null names the app's own.
	 */
	public ScoreDatabase getScoreDatabase(String scoreName) {
		return new ScoreDatabase(scoreName == null ? "" : scoreName);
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
	 * The achievements unlocked on the device. Nothing in the app unlocks one, so none is listed.
	 */
	public static final class AchievementDatabase {

		public void clearAchievements() {
		}

		public String stringList() {
			return "[]";
		}
	}

	/**
	 * The scores kept on the device under one score name, in the app's database "scores".
	 */
	public static final class ScoreDatabase {
		private final String name;

		ScoreDatabase(String name) {
			this.name = name;
		}

		private static Database open() {
			Database db = Database.openFileDatabase("scores");
			db.update("create table if not exists scores(name text not null, score integer not null, time integer not null)");
			return db;
		}

		/**
		 * Keeps score, made now.
		 */
		public void addScore(int score) {
			Database db = open();
			db.update("insert into scores(name, score, time) values(?, ?, ?)", name, score, System.currentTimeMillis() / 1000);
			db.close();
		}

		/**
		 * The best count scores, best first, of equal ones the earlier first.
		 */
		public List listScores(int count) {
			Database db = open();
			Object[][] rows = db.newQueryResult("select score, time from scores where name=? order by score desc, time limit ?", new Object[] {name, count});
			db.close();
			List scores = new ArrayList();
			for (Object[] row : rows) {
				PPYLocalScore score = new PPYLocalScore();
				score.score = ((Long) row[0]).intValue();
				score.time = (Long) row[1];
				scores.add(score);
			}
			return scores;
		}
	}
}
