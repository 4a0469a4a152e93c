/*
 * Holds private chats and finds one by its sid.
 */
package com.jalvedex.si;

import com.jalvedex.core.CardGroup;
import com.jalvedex.core.PrivateChat;

public class PrivateChatList extends CardGroup {

	/**
	 * Scans in order under the list's lock; returns the first match, or null when none.
	 */
	public synchronized PrivateChat findBySID(int sid) {
		for (int i = 0; i < cards.size(); i++) {
			PrivateChat chat = (PrivateChat) cards.get(i);
			if (chat.sid == sid) {
				return chat;
			}
		}
		return null;
	}
}
