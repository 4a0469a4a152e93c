package com.jalvedex.core;

import java.util.Set;

/**
 * The registry of the native views that web pages place by id: one per page controller, and one
 * for the whole app. Only the surface the pages call is here yet: it keeps no view.
 */
public final class UiHelper {

	public void addView(int type, String viewId, Object view) {
	}

	public Object findView(int type, String viewId) {
		return null;
	}

	public void removeView(int type, String viewId) {
	}

	public void removeNonPersistFromSuperview() {
	}

	public void removeNonPersistentFromSuperviewInSet(Set viewIds) {
	}

	/**
	 * The link to the social server was lost.
	 */
	public void onDisconnect() {
	}
}
