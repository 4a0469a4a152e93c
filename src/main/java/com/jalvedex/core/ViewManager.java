package com.jalvedex.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The native views a web page makes by numeric type and view id; only the surface the pages call
 * is here yet: it makes no view, and queries give their defaults.
 */
public final class ViewManager {

	public void addView(int type, String viewId, Object view) {
	}

	public Object findView(int type, String viewId) {
		return null;
	}

	public void removeView(int type, String viewId) {
	}

	public void clear() {
	}

	public void updateViewsVisibility(int visible) {
	}

	public void hideLoadingViews() {
	}

	public static Object createView(int type, Activity activity) {
		return null;
	}

	public static void updateViewFrame(int type, Object view, int x, int y, int w, int h) {
	}

	public static void showView(int type, Object view, ViewGroup parent, boolean animated) {
	}

	public static void hideView(int type, Object view, boolean animated) {
	}

	public static boolean isViewVisible(int type, Object view) {
		return false;
	}

	public static String getViewFrame(int type, Object view) {
		return "[0, 0, 0, 0]";
	}

	public static void configView(int type, Object view, String configJSON) {
	}

	public static void updateViewStyle(int type, Object view, String property, String value) {
	}

	public static void updateViewStyleColor(int type, Object view, String property, int color, int alpha) {
	}

	public static String getViewStyle(int type, Object view, String property) {
		return "undefined";
	}
}
