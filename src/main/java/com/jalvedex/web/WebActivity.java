package com.jalvedex.web;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalvedex.base.EntryActivity;
import com.jalvedex.view.TakePhotoBridge;

/**
 * The screen that shows the SDK's web pages: it opens the page of extra "init_url", relative to the
 * web server's address, needing the session id unless extra "extra_require_sid" is false.
 */
public class WebActivity extends Activity {
	private WebViewController controller;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		controller = new WebViewController(this, container);
		controller.openUrl(getIntent().getStringExtra("init_url"), getIntent().getBooleanExtra("extra_require_sid", true));
	}

	protected void onDestroy() {
		controller.close();
		super.onDestroy();
	}

	/**
	 * A photo a page asked for comes back here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TakePhotoBridge.onActivityResult(requestCode, resultCode, data);
	}

	public WebViewController getController() {
		return controller;
	}

	/**
	 * Loads url in the page shown.
	 */
	public void openUrl(String url) {
		controller.openUrl(url);
	}

	/**
	 * Goes back to the page at index of the history.
	 */
	public void priaBack(int index) {
		controller.backTo(index);
	}

	/**
	 * The name of the tab this screen is shown in, which is its id in the tab host; "" outside one.
	 */
	public String getTabName() {
		if (getParent() instanceof EntryActivity) {
			LocalActivityManager tabs = ((EntryActivity) getParent()).getLocalActivityManager();
			String id = tabs.getCurrentId();
			if (id != null && tabs.getActivity(id) == this) {
				return id;
			}
		}
		return "";
	}
}
