package com.jalvedex.core;

import com.jalvedex.web.WebScript;

import java.util.Vector;

/**
 * Hands the server's replies for the codes a web page registered back to that page; only the
 * surface the pages use is here yet, and no reply is handed on.
 */
public final class WebCommandHandler implements CommandHandler {

	public WebCommandHandler(WebScript script) {
	}

	public void handleServerResponse(Vector response) {
	}
}
