/*
 * Holds chat rooms and finds one by its room id.
 */
package com.jalvedex.si;

import com.jalvedex.core.CardGroup;
import com.jalvedex.core.ChatRoom;

public class ChatRoomList extends CardGroup {

	/**
	 * Scans in order under the list's lock; returns the first match, or null when none.
	 */
	public synchronized ChatRoom findByRoomID(int roomId) {
		for (int i = 0; i < cards.size(); i++) {
			ChatRoom room = (ChatRoom) cards.get(i);
			if (room.roomId == roomId) {
				return room;
			}
		}
		return null;
	}
}
