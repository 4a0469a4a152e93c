/*
 * Stand-in for Zong's carrier billing, which can't be had: nothing is ever paid, and the page
 * hears so at once.
 */
package com.jalvedex.core;

import android.app.Activity;

import com.jalvedex.web.WebViewController;

public final class ZongPayment {

	private ZongPayment() {
	}

	public static final class ZongLauncher {

		public static void preStartZong(Activity activity, WebViewController controller, String name) {
			if (controller != null) {
				Purchase.pay(controller, "zong");
			}
		}
	}
}
