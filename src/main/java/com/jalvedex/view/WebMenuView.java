package com.jalvedex.view;

import android.app.Activity;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.jalvedex.core.PapayaWebView;

import org.json.JSONObject;

/**
 * A menu of buttons a web page lays over itself; only the surface the pages call is here yet, and
 * it shows no button.
 */
public class WebMenuView extends LinearLayout {
	private WebMenuModel model;

	public WebMenuView(Activity activity, String key) {
		super(activity);
	}

	public WebMenuView(Activity activity, String key, AbsoluteLayout.LayoutParams params) {
		super(activity);
		setLayoutParams(params);
	}

	public void setModel(WebMenuModel model) {
		this.model = model;
	}

	public WebMenuModel getModel() {
		return model;
	}

	public void setWebView(PapayaWebView webView) {
	}

	public void refreshWithCtx(JSONObject ctx) {
	}

	public void reloadButtons() {
	}

	public void pack() {
	}
}
