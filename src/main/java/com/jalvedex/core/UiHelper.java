package com.jalvedex.core;

import android.view.View;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The registry of the native views that web pages place by id: one per page controller, and one
 * for the whole app. Its views outlive the page that made them: one shown on a page goes off the
 * screen with that page, one shown around the pages stays.
 */
public final class UiHelper extends ViewManager {

	public void removeNonPersistFromSuperview() {
		removeNonPersistentFromSuperviewInSet(null);
	}

	/**
	 * Takes the views with an id in viewIds, or all when it is null, off the page they are on.
	 */
	public void removeNonPersistentFromSuperviewInSet(Set viewIds) {
		for (Iterator i = views.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			Object view = entry.getValue();
			if ((viewIds == null || viewIds.contains(key.substring(key.indexOf(':') + 1)))
					&& ((View) view).getParent() instanceof PapayaWebView) {
				ThreadUtil.removeFromSuperView(view);
			}
		}
	}

	/**
	 * The link to the social server was lost: nothing it was loading will come.
	 */
	public void onDisconnect() {
		hideLoadingViews();
	}
}
