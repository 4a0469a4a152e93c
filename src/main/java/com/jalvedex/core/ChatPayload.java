package com.jalvedex.core;

/**
 * A member of a chat room, and the sender of that member's room messages.
 */
public class ChatPayload extends BaseChatCard {
	public int userId;
	public int sid;
	public String nickname;
	public boolean friend;

	@Override
	public String getTimeLabel() {
		return null;
	}

	@Override
	public String getTitle() {
		return nickname;
	}

	@Override
	public boolean isGrayScaled() {
		return false;
	}
}
