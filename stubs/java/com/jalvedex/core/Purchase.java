/*
 * Stand-in for the SDK's billing service (in-app payments), which can't be had: it starts nothing
 * and nothing is ever paid.
 */
package com.jalvedex.core;

import android.app.Application;

public final class Purchase {

	private Purchase() {
	}

	public static void initialize(Application application) {
	}

	/**
	 * Hides the pay button a page put on its web view; none is ever shown.
	 */
	public static void hideButton(PapayaWebView webView) {
	}
}
