package com.jalvedex.si;

import com.jalvedex.core.UserCard;

/**
 * A member of a chat group, as the sender of group messages.
 */
public class GroupUser extends UserCard {

	public GroupUser(int userId, String name) {
		super(userId, name);
	}
}
