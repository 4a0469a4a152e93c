package com.jalvedex.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A public chat room. payloads holds its members (ChatPayload) while the user is in it; state 1
 * means joined.
 */
public class ChatRoom extends BaseChatCard {
	public int roomId;
	public String name;
	public int userCount;
	public int maxUsers;
	public boolean locked;
	public String topic;
	public boolean privateEnabled;
	public final List payloads = new ArrayList();

	public synchronized void addUser(ChatPayload payload) {
		payloads.add(payload);
	}

	public synchronized ChatPayload findUser(int userId) {
		for (int i = 0; i < payloads.size(); i++) {
			ChatPayload payload = (ChatPayload) payloads.get(i);
			if (payload.userId == userId) {
				return payload;
			}
		}
		return null;
	}

	public synchronized void removeUser(int userId) {
		payloads.remove(findUser(userId));
	}

	/**
	 * The user has left the room: the member list is dropped.
	 */
	public synchronized void logout() {
		payloads.clear();
		setState(0);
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
		return state == 0;
	}
}
