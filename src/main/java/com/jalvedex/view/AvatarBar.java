package com.jalvedex.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvedex.core.AppConfig;
import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A scrolling strip of avatars a web page lays over itself, one square per entry of its
 * configuration's "buttons", showing the picture at its "image" URL (relative to the page, or to
 * the web server). A tap selects an avatar; a selection told runs its "action" in the page. The
 * selected one is framed in amber. Its view id is its tag, by which the web view finds it.
 */
public class AvatarBar extends HorizontalScrollView {
	private final LinearLayout strip;
	private JSONArray buttons = new JSONArray();
	private int selected = -1;
	private PapayaWebView webView;

	public AvatarBar(Activity activity) {
		super(activity);
		setBackgroundColor(0xFF303030);
		strip = new LinearLayout(activity);
		addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public AvatarBar(Activity activity, String configJSON) {
		this(activity);
		setConfigJSON(configJSON);
	}

	public void setViewId(String viewId) {
		setTag(viewId);
	}

	/**
	 * The page the actions run in, when the bar is not on it.
	 */
	public void setWebView(PapayaWebView webView) {
		this.webView = webView;
	}

	public void setConfigJSON(String configJSON) {
		refreshWithCtx(JsonUtil.parseJsonObject(configJSON), null);
	}

	public void refreshWithCtx(JSONObject ctx, URL base) {
		clearResources();
		buttons = ctx.optJSONArray("buttons") != null ? ctx.optJSONArray("buttons") : new JSONArray();
		for (int i = 0; i < buttons.length(); i++) {
			final int index = i;
			ImageView avatar = new ImageView(getContext()) {
				protected void onMeasure(int widthSpec, int heightSpec) {
					super.onMeasure(heightSpec, heightSpec);
				}
			};
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			avatar.setPadding(4, 4, 4, 4);
			avatar.setOnClickListener(view -> setSelectedIndex(index, true, true));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.setMargins(2, 2, 2, 2);
			strip.addView(avatar, params);
			String image = buttons.optJSONObject(i).optString("image");
			if (!StringUtil.isEmpty(image)) {
				WebPicturesDialog.load(avatar, JsonUtil.createURL(image, base != null ? base : JsonUtil.createURL(AppConfig.getInstance().getWebBaseUrl(), null)));
			}
		}
		setSelectedIndex(selected, false, false);
	}

	public void setScrollTo(int x, boolean animated) {
		if (animated) {
			smoothScrollTo(x, 0);
		} else {
			scrollTo(x, 0);
		}
	}

	public void scrollToItem(int index, boolean animated) {
		if (index >= 0 && index < strip.getChildCount()) {
			setScrollTo(strip.getChildAt(index).getLeft(), animated);
		}
	}

	/**
	 * Selects the avatar at index; with notify, runs its "action" in the page.
	 */
	public void setSelectedIndex(int index, boolean animated, boolean notify) {
		selected = index;
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).setBackgroundColor(i == index ? 0xFFFFB300 : 0xFF9E9E9E);
		}
		PapayaWebView page = webView != null ? webView : getParent() instanceof PapayaWebView ? (PapayaWebView) getParent() : null;
		JSONObject button = buttons.optJSONObject(index);
		if (notify && page != null && button != null && !StringUtil.isEmpty(button.optString("action"))) {
			page.callJS(button.optString("action"));
		}
	}

	public void selectButton(int index, boolean animated) {
		setSelectedIndex(index, animated, true);
	}

	public int getSelectedIndex() {
		return selected;
	}

	/**
	 * Lets go of the avatars and their pictures.
	 */
	public void clearResources() {
		strip.removeAllViews();
		buttons = new JSONArray();
	}
}
