package com.jalvedex.analytics;

import android.app.Application;

/**
 * Reports the referrer the app was installed from. No referrer is ever received here, so there is
 * nothing to report.
 */
public final class PPYReferralReceiver {

	private PPYReferralReceiver() {
	}

	public static void sendReferrerReport(Application application) {
	}
}
