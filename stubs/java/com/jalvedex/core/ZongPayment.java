/*
 * Stand-in for Zong's carrier billing, which can't be had: only the surface the SDK's web pages
 * call is here yet, and nothing is ever paid.
 */
package com.jalvedex.core;

import android.app.Activity;

import com.jalvedex.web.WebViewController;

public final class ZongPayment {

	private ZongPayment() {
	}

	public static final class ZongLauncher {

		public static void preStartZong(Activity activity, WebViewController controller, String name) {
		}
	}
}
