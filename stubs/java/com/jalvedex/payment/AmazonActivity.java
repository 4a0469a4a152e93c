/*
 * Stand-in for the screen of Amazon's in-app payments, which can't be had: it closes at once,
 * nothing is paid, and the web screen's page hears so.
 */
package com.jalvedex.payment;

import android.app.Activity;
import android.os.Bundle;

import com.jalvedex.core.ActivityTracker;
import com.jalvedex.core.Purchase;
import com.jalvedex.web.WebActivity;

public class AmazonActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebActivity page = (WebActivity) ActivityTracker.findActivity(WebActivity.class);
		if (page != null) {
			Purchase.pay(page.getController(), "amazon");
		}
		finish();
	}
}
