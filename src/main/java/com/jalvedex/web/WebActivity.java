package com.jalvedex.web;

import android.app.Activity;

/**
 * The screen that shows the SDK's web pages; only the surface the SDK's core calls is here yet.
 */
public class WebActivity extends Activity {

	public void openUrl(String url) {
	}
}
