package com.jalvedex.view;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * A bar of buttons a web page lays over itself; only the surface the pages call is here yet, and
 * it shows no button. Its view id is its tag, by which the web view finds it.
 */
public class HorizontalBar extends LinearLayout {

	/**
	 * Told of a tap on a button: its index and its entry of the bar's configuration.
	 */
	public interface Delegate {
		void barButtonClicked(HorizontalBar bar, int index, JSONObject config);
	}

	public HorizontalBar(Activity activity, String configJSON) {
		super(activity);
	}

	public void setViewId(String viewId) {
		setTag(viewId);
	}

	public String getViewId() {
		return (String) getTag();
	}

	public void setDelegate(Delegate delegate) {
	}

	public void setConfigJSON(String configJSON) {
	}

	public void refreshWithCtx(JSONObject ctx) {
	}

	public void setActive(int index) {
	}

	public void setBadgeValue(String desc, int value) {
	}
}
