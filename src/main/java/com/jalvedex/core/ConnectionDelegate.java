/*
 * Callbacks for when a connection is established and when it is lost.
 */
package com.jalvedex.core;

public interface ConnectionDelegate {
	void onConnectionEstablished();

	void onConnectionLost();
}
