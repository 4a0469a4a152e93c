package com.jalvedex.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page outside the SDK, at extra "url", in a plain web view with no JavaScript interface;
 * its opener starts it for a result (request code 10) and gets it when the user goes back.
 */
public class ExternalWebActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = new WebView(this);
		view.setWebViewClient(new WebViewClient());
		setContentView(view);
		view.loadUrl(getIntent().getStringExtra("url"));
	}
}
