package com.jalvedex.core;

import org.json.JSONObject;

/**
 * Takes a photo for a web page; only the surface the pages use is here yet.
 */
public final class PhotoHelper {

	private PhotoHelper() {
	}

	public static void takePhoto(PapayaWebView webView, JSONObject params) {
	}
}
