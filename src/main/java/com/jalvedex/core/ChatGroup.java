/*
 * A chat group as a card, titled by its name, keeping one GroupUser per member id, made on first
 * request and reused after.
 */
package com.jalvedex.core;

import com.jalvedex.si.GroupUser;

import java.util.ArrayList;

/**
 * A chat group. Its members' cards are made as their messages arrive.
 */
public class ChatGroup extends BaseChatCard {
	public int groupId;
	public int flags;
	public boolean open;
	public String name;
	public String description;
	public int maxMembers;
	private final ArrayList users = new ArrayList();

	/**
	 * Finds the member by id with a linear scan; on a miss it adds a new card, so name is ignored
	 * for known ids.
	 */
	public synchronized GroupUser getUserCard(int userId, String name) {
		for (int i = 0; i < users.size(); i++) {
			GroupUser user = (GroupUser) users.get(i);
			if (user.getUserID() == userId) {
				return user;
			}
		}
		GroupUser user = new GroupUser(userId, name);
		users.add(user);
		return user;
	}

	@Override
	public String getTimeLabel() {
		return null;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public boolean isGrayScaled() {
		return false;
	}
}
