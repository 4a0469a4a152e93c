package com.jalvedex.view;

import android.app.Activity;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import org.json.JSONObject;

/**
 * A menu of buttons a web page lays over itself, one under another, from its model. A tap hides
 * the menu and runs the button's action in the page. A disabled menu is dimmed and takes no tap.
 */
public class WebMenuView extends LinearLayout {
	private WebMenuModel model;
	private PapayaWebView webView;

	public WebMenuView(Activity activity, String key) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(0xF0424242);
	}

	public WebMenuView(Activity activity, String key, AbsoluteLayout.LayoutParams params) {
		this(activity, key);
		setLayoutParams(params);
	}

	public void setModel(WebMenuModel model) {
		this.model = model;
		reloadButtons();
	}

	public WebMenuModel getModel() {
		return model;
	}

	/**
	 * The page the buttons' actions run in, when the menu is not on it.
	 */
	public void setWebView(PapayaWebView webView) {
		this.webView = webView;
	}

	public void refreshWithCtx(JSONObject ctx) {
		setModel(new WebMenuModel(ctx.toString()));
	}

	public void reloadButtons() {
		removeAllViews();
		for (int i = 0; i < model.buttons.length(); i++) {
			final String action = model.buttons.optJSONObject(i).optString("action");
			TextView button = new TextView(getContext());
			button.setText(model.buttons.optJSONObject(i).optString("text"));
			button.setTextColor(Color.WHITE);
			button.setPadding(16, 12, 16, 12);
			button.setEnabled(isEnabled());
			button.setOnClickListener(view -> {
				setVisibility(GONE);
				PapayaWebView page = webView != null ? webView : getParent() instanceof PapayaWebView ? (PapayaWebView) getParent() : null;
				if (page != null && !StringUtil.isEmpty(action)) {
					page.callJS(action);
				}
			});
			addView(button);
		}
	}

	/**
	 * Lays the menu out again around its buttons.
	 */
	public void pack() {
		requestLayout();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1 : 0.5f);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
}
