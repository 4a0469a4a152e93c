package com.jalvedex.view;

import android.app.Activity;
import android.widget.HorizontalScrollView;

import com.jalvedex.core.PapayaWebView;

import java.net.URL;

import org.json.JSONObject;

/**
 * A scrolling strip of avatars a web page lays over itself; only the surface the pages call is
 * here yet, and it shows no avatar. Its view id is its tag, by which the web view finds it.
 */
public class AvatarBar extends HorizontalScrollView {

	public AvatarBar(Activity activity) {
		super(activity);
	}

	public AvatarBar(Activity activity, String configJSON) {
		super(activity);
	}

	public void setViewId(String viewId) {
		setTag(viewId);
	}

	public void setWebView(PapayaWebView webView) {
	}

	public void setConfigJSON(String configJSON) {
	}

	public void refreshWithCtx(JSONObject ctx, URL base) {
	}

	public void setScrollTo(int x, boolean animated) {
	}

	public void scrollToItem(int index, boolean animated) {
	}

	public void setSelectedIndex(int index, boolean animated, boolean notify) {
	}

	public void selectButton(int index, boolean animated) {
	}

	public int getSelectedIndex() {
		return -1;
	}

	public void clearResources() {
	}
}
