package com.jalvedex.analytics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the referrer the app store tells on install (its INSTALL_REFERRER broadcast): a query
 * string such as "utm_source=a&utm_medium=b", whose values the pages read by key. The social server
 * has no message for it, so there is nothing to report.
 */
public final class PPYReferralReceiver extends BroadcastReceiver {
	private static final String PREFERENCES = "ppy_referral";

	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}

	public static void sendReferrerReport(Application application) {
	}

	public static String getReferrer(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("referrer", "");
	}

	public static JSONObject getReferralJSON(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		Uri referrer = Uri.parse("?" + getReferrer(context));
		for (String key : referrer.getQueryParameterNames()) {
			json.put(key, referrer.getQueryParameter(key));
		}
		return json;
	}

	public static String getReferrerValue(Context context, String key, String defaultValue) throws JSONException {
		return getReferralJSON(context).optString(key, defaultValue);
	}
}
