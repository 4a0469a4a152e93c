/*
 * Holds chat groups and finds one by its group id.
 */
package com.jalvedex.si;

import com.jalvedex.core.CardGroup;
import com.jalvedex.core.ChatGroup;

public class ChatGroupList extends CardGroup {

	/**
	 * Scans in order under the list's lock; returns the first match, or null when none.
	 */
	public synchronized ChatGroup findByGroupID(int groupId) {
		for (int i = 0; i < cards.size(); i++) {
			ChatGroup group = (ChatGroup) cards.get(i);
			if (group.groupId == groupId) {
				return group;
			}
		}
		return null;
	}
}
