/*
 * Stand-in for the SDK's billing service (in-app payments and PayPal's pay button), which can't be
 * had: a payment asked of it is never made, and the page that asked hears so at once. The pay
 * button is a plain button that asks for a PayPal payment.
 */
package com.jalvedex.core;

import android.app.Application;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.jalvedex.web.WebViewController;

public final class Purchase {
	private static final String BUTTON = "paypal";

	private Purchase() {
	}

	public static void initialize(Application application) {
	}

	/**
	 * Asks for a payment through channel for the page of controller; none is made.
	 */
	public static void pay(WebViewController controller, String channel) {
		controller.paymentFinished(channel, false);
	}

	/**
	 * Puts the pay button on webView at x, y.
	 */
	public static void showButton(final PapayaWebView webView, int x, int y, int count, String frame) {
		hideButton(webView);
		Button button = new Button(webView.getContext());
		button.setText("PayPal");
		button.setTag(BUTTON);
		button.setOnClickListener(view -> pay(webView.getController(), BUTTON));
		webView.addView(button, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y));
	}

	/**
	 * Takes the pay button off webView.
	 */
	public static void hideButton(PapayaWebView webView) {
		if (webView != null) {
			ThreadUtil.removeFromSuperView(webView.findViewWithTag(BUTTON));
		}
	}
}
