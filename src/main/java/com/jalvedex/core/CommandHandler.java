package com.jalvedex.core;

import java.util.Vector;

/**
 * Gets the server's replies for the codes it is registered for. Element 0 of a reply is its code.
 */
public interface CommandHandler {
	void handleServerResponse(Vector response);
}
