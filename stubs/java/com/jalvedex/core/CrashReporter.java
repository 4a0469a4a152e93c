/*
 * Stand-in for the SDK's crash-report service, which can't be had: it installs no handler and
 * sends no reports, so a crash takes Android's default path.
 */
package com.jalvedex.core;

import android.app.Application;

public final class CrashReporter {

	private CrashReporter() {
	}

	public static void initialize(Application application) {
	}
}
