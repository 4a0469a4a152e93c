package com.jalvedex.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The native views a web page makes by numeric type and view id: a page keeps its own here, and
 * UiHelper keeps those of a screen or of the app. Views are placed at the page's x, y, w, h in the
 * view they are shown in; any of them takes the colour "backgroundColor". Type 10 is the page
 * itself, which WebScript finds and nothing makes. A call for a view that is not there logs and
 * gives its default.
 */
public class ViewManager {
	/** A line of text (a TextView): properties "text", "fontSize", "textColor". */
	public static final int LABEL = 1;
	/** A spinner, hidden by hideLoadingViews. */
	public static final int LOADING = 2;

	/** The views by type and id, as "type:id". */
	final HashMap views = new HashMap();

	public void addView(int type, String viewId, Object view) {
		views.put(type + ":" + viewId, view);
	}

	public Object findView(int type, String viewId) {
		return views.get(type + ":" + viewId);
	}

	/**
	 * Forgets the view and takes it off the screen.
	 */
	public void removeView(int type, String viewId) {
		ThreadUtil.removeFromSuperView(views.remove(type + ":" + viewId));
	}

	public void clear() {
		for (Object view : views.values()) {
			ThreadUtil.removeFromSuperView(view);
		}
		views.clear();
	}

	/**
	 * Shows every view when visible is not 0, else hides them all.
	 */
	public void updateViewsVisibility(final int visible) {
		ThreadUtil.post(() -> {
			for (Object view : views.values()) {
				((View) view).setVisibility(visible != 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void hideLoadingViews() {
		for (Iterator i = views.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (((String) entry.getKey()).startsWith(LOADING + ":")) {
				((View) entry.getValue()).setVisibility(View.GONE);
			}
		}
	}

	public static Object createView(int type, Activity activity) {
		switch (type) {
			case LABEL:
				return new TextView(activity);
			case LOADING:
				return new ProgressBar(activity);
			default:
				Logger.w("No view type %d", type);
				return null;
		}
	}

	private static View view(int type, Object view) {
		if (view instanceof View) {
			return (View) view;
		}
		Logger.w("No such view of type %d", type);
		return null;
	}

	/**
	 * The layout of the frame x, y, w, h that params give, for a view in parent.
	 */
	private static ViewGroup.LayoutParams params(Object parent, ViewGroup.LayoutParams params) {
		int x = 0, y = 0, w = ViewGroup.LayoutParams.WRAP_CONTENT, h = w;
		if (params instanceof AbsoluteLayout.LayoutParams) {
			x = ((AbsoluteLayout.LayoutParams) params).x;
			y = ((AbsoluteLayout.LayoutParams) params).y;
		} else if (params instanceof ViewGroup.MarginLayoutParams) {
			x = ((ViewGroup.MarginLayoutParams) params).leftMargin;
			y = ((ViewGroup.MarginLayoutParams) params).topMargin;
		}
		if (params != null) {
			w = params.width;
			h = params.height;
		}
		if (parent == null || parent instanceof AbsoluteLayout) {
			return new AbsoluteLayout.LayoutParams(w, h, x, y);
		}
		FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(w, h);
		margins.leftMargin = x;
		margins.topMargin = y;
		return margins;
	}

	public static void updateViewFrame(int type, Object view, int x, int y, int w, int h) {
		View v = view(type, view);
		if (v != null) {
			v.setLayoutParams(params(v.getParent(), new AbsoluteLayout.LayoutParams(w, h, x, y)));
		}
	}

	/**
	 * Puts the view into parent, unless it is there, and shows it.
	 */
	public static void showView(int type, Object view, ViewGroup parent, boolean animated) {
		View v = view(type, view);
		if (v != null && parent != null) {
			if (v.getParent() != parent) {
				ThreadUtil.removeFromSuperView(v);
				parent.addView(v, params(parent, v.getLayoutParams()));
			}
			v.setVisibility(View.VISIBLE);
		}
	}

	public static void hideView(int type, Object view, boolean animated) {
		View v = view(type, view);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public static boolean isViewVisible(int type, Object view) {
		View v = view(type, view);
		return v != null && v.getParent() != null && v.getVisibility() == View.VISIBLE;
	}

	/**
	 * The frame as laid out: "[x, y, w, h]".
	 */
	public static String getViewFrame(int type, Object view) {
		View v = view(type, view);
		if (v == null) {
			return "[0, 0, 0, 0]";
		}
		return "[" + StringUtil.intJoin(new int[] {v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()}, ", ") + "]";
	}

	/**
	 * Sets each property the JSON object names to its value.
	 */
	public static void configView(int type, Object view, String configJSON) {
		JSONObject config = JsonUtil.parseJsonObject(configJSON);
		for (Iterator keys = config.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			updateViewStyle(type, view, key, config.optString(key));
		}
	}

	/**
	 * Colours are "#rrggbb" or "#aarrggbb" here.
	 */
	public static void updateViewStyle(int type, Object view, String property, String value) {
		View v = view(type, view);
		try {
			if (v instanceof TextView && "text".equals(property)) {
				((TextView) v).setText(value);
			} else if (v instanceof TextView && "fontSize".equals(property)) {
				((TextView) v).setTextSize(Float.parseFloat(value));
			} else if (v != null) {
				setColor(v, property, Color.parseColor(value));
			}
		} catch (Exception e) {
			Logger.w(e, "Bad %s of view type %d: %s", property, type, value);
		}
	}

	/**
	 * color is 0xrrggbb, alpha 0 to 255.
	 */
	public static void updateViewStyleColor(int type, Object view, String property, int color, int alpha) {
		View v = view(type, view);
		if (v != null) {
			setColor(v, property, alpha << 24 | color & 0xFFFFFF);
		}
	}

	private static void setColor(View view, String property, int color) {
		if ("backgroundColor".equals(property)) {
			view.setBackgroundColor(color);
		} else if ("textColor".equals(property) && view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else {
			Logger.w("No colour %s of %s", property, view);
		}
	}

	public static String getViewStyle(int type, Object view, String property) {
		View v = view(type, view);
		if (v instanceof TextView && "text".equals(property)) {
			return ((TextView) v).getText().toString();
		}
		return "undefined";
	}
}
