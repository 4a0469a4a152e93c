package com.jalvedex.core;

import java.util.List;

/**
 * Plays the social server for the screen tests: a reply reaches the session as the dispatcher
 * hands it on, and what the app sends is read from the dispatcher's queue. These are the only
 * places the screen tests touch the transport.
 */
final class Wire {

	private Wire() {
	}

	/**
	 * What Session.login does first once the dispatcher is connected: the login overlay goes up.
	 */
	static void startLogin() {
		ActivityTracker.showOverlayDialog(5);
	}

	static void reply(Object... elements) {
		AppCore.getSession().handleServerResponse(Sdk.reply(elements));
		Sdk.idle();
	}

	static List sent() {
		return (List) Sdk.lastSent();
	}
}
