package com.jalvedex.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import org.json.JSONObject;

/**
 * A text box of several lines in a dialog, under the "title" of its configuration and starting
 * with its "text". OK calls the page's "callback" with the text typed.
 */
public class WebMultipleInputView extends EditText {
	private final CustomDialog dialog;
	private PapayaWebView webView;
	private String callback;

	public WebMultipleInputView(Activity activity) {
		super(activity);
		setMinLines(3);
		setGravity(Gravity.TOP);
		dialog = new CustomDialog.Builder(activity).setPositiveButton(activity.getString(android.R.string.ok), (d, which) -> {
			if (webView != null && !StringUtil.isEmpty(callback)) {
				webView.callJSFunc("%s('%s')", callback, JsonUtil.escapeJS(getText().toString()));
			}
		}).setNegativeButton(activity.getString(android.R.string.cancel), null).create();
		dialog.setView(this);
	}

	public void setWebView(PapayaWebView webView) {
		this.webView = webView;
	}

	public void configureWithJson(JSONObject ctx) {
		dialog.setTitle(JsonUtil.getJsonString(ctx, "title"));
		setText(JsonUtil.getJsonString(ctx, "text"));
		callback = JsonUtil.getJsonString(ctx, "callback");
	}

	public void show() {
		dialog.show();
	}
}
