/*
 * Fills an alert from a JSON configuration and, when OK is pressed, calls the page's callback with
 * no arguments. Both setWebView and refreshWithCtx must run before OK is pressed for that call to
 * happen.
 */
package com.jalvedex.view;

import android.app.Activity;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import org.json.JSONObject;

/**
 * An alert with the "title" and "text" of its configuration. OK calls the page's "callback".
 */
public class WebAlertDialog extends CustomDialog {
	private PapayaWebView webView;
	private String callback;

	public WebAlertDialog(Activity activity) {
		super(activity);
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (d, which) -> {
			// A missing or empty callback skips the call.
			if (webView != null && !StringUtil.isEmpty(callback)) {
				webView.callJSFunc("%s()", callback);
			}
		});
	}

	public void setWebView(PapayaWebView webView) {
		this.webView = webView;
	}

	public void refreshWithCtx(JSONObject ctx) {
		setTitle(JsonUtil.getJsonString(ctx, "title"));
		setMessage(JsonUtil.getJsonString(ctx, "text"));
		callback = JsonUtil.getJsonString(ctx, "callback");
	}
}
