package com.jalvedex.core;

import com.jalvedex.web.WebScript;

import org.json.JSONObject;

/**
 * The requests a web page makes to the web server; only the surface the pages call is here yet:
 * nothing is fetched and no callback is called.
 */
public final class AjaxHandler {

	public AjaxHandler(WebScript script) {
	}

	public String newRemoveContent(String url) {
		return null;
	}

	public void startRequest(String url, String callback, boolean cache, String dbName, int scope, String key, int life) {
	}

	public void startPost(JSONObject request) {
	}

	public void cancelRequest(String requestId) {
	}

	public void clear() {
	}
}
