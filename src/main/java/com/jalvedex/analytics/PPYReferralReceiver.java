package com.jalvedex.analytics;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * Reports the referrer the app was installed from. No referrer is ever received here, so there is
 * nothing to report.
 */
public final class PPYReferralReceiver {

	private PPYReferralReceiver() {
	}

	public static void sendReferrerReport(Application application) {
	}

	public static String getReferrer(Context context) {
		return "";
	}

	public static JSONObject getReferralJSON(Context context) {
		return new JSONObject();
	}

	public static String getReferrerValue(Context context, String key, String defaultValue) {
		return defaultValue;
	}
}
