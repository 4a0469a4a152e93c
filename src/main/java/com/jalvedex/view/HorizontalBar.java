package com.jalvedex.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.Logger;
import com.jalvedex.core.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bar of buttons a web page lays over itself, one per entry of its configuration's "buttons",
 * each showing its "text"; the active one is lit, and a button may carry a badge. A tap goes to
 * the delegate. Its view id is its tag, by which the web view finds it.
 */
public class HorizontalBar extends LinearLayout {
	private Delegate delegate;
	private int active = -1;

	/**
	 * Told of a tap on a button: its index and its entry of the bar's configuration.
	 */
	public interface Delegate {
		void barButtonClicked(HorizontalBar bar, int index, JSONObject config);
	}

	public HorizontalBar(Activity activity, String configJSON) {
		super(activity);
		setBackgroundColor(0xFF303030);
		setConfigJSON(configJSON);
	}

	public void setViewId(String viewId) {
		setTag(viewId);
	}

	public String getViewId() {
		return (String) getTag();
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	public void setConfigJSON(String configJSON) {
		refreshWithCtx(configJSON == null ? new JSONObject() : JsonUtil.parseJsonObject(configJSON));
	}

	public void refreshWithCtx(JSONObject ctx) {
		removeAllViews();
		JSONArray buttons = ctx.optJSONArray("buttons");
		for (int i = 0; buttons != null && i < buttons.length(); i++) {
			final int index = i;
			final JSONObject config = buttons.optJSONObject(i);
			FrameLayout button = new FrameLayout(getContext());
			TextView text = new TextView(getContext());
			text.setText(config.optString("text"));
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			button.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView badge = new TextView(getContext());
			badge.setBackgroundColor(0xFFD32F2F);
			badge.setTextColor(Color.WHITE);
			badge.setPadding(8, 0, 8, 0);
			badge.setVisibility(GONE);
			button.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			button.setOnClickListener(view -> {
				if (delegate != null) {
					delegate.barButtonClicked(this, index, config);
				}
			});
			addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setActive(active);
	}

	/**
	 * Lights the button at index, and no other.
	 */
	public void setActive(int index) {
		active = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(i == index ? 0xFF1565C0 : Color.TRANSPARENT);
		}
	}

	/**
	 * Shows desc as the badge of the button at index; none when desc is empty.
	 */
	public void setBadgeValue(String desc, int index) {
		if (index < 0 || index >= getChildCount()) {
			Logger.w("No button %d for badge %s", index, desc);
			return;
		}
		TextView badge = (TextView) ((ViewGroup) getChildAt(index)).getChildAt(1);
		badge.setText(desc);
		badge.setVisibility(StringUtil.isEmpty(desc) ? GONE : VISIBLE);
	}
}
