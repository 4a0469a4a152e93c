/*
 * Told when the session id changes, with the old and new ids.
 */
package com.jalvedex.si;

public interface SessionDelegate {
	void onPotpSessionUpdated(String oldId, String newId);
}
