/*
 * Stand-in for the SDK's push-notification service, which can't be had: it registers with no push
 * provider and no push ever arrives.
 */
package com.jalvedex.core;

import android.app.Application;

public final class PushService {

	private PushService() {
	}

	public static void initialize(Application application) {
	}
}
