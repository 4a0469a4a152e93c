package com.jalvedex.core;

import com.jalvedex.web.WebScript;

import java.util.Vector;

import org.json.JSONArray;

/**
 * Hands the server's replies for the codes a web page registered back to that page: the page's
 * onPotpResponse gets each reply as a JSON array, element 0 the code.
 */
public final class WebCommandHandler implements CommandHandler {
	private final WebScript script;

	public WebCommandHandler(WebScript script) {
		this.script = script;
	}

	public void handleServerResponse(Vector response) {
		PapayaWebView page = script.getWebView();
		if (page != null) {
			page.callJSFunc("onPotpResponse(%s)", new JSONArray(response));
		}
	}
}
