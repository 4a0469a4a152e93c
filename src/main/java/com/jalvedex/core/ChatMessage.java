package com.jalvedex.core;

/**
 * One line of a chat. type 1 is a system message, 2 the user's own, 3 an incoming one; a system
 * message has no sender.
 */
public class ChatMessage {
	public final int type;
	public final BaseChatCard sender;
	public final CharSequence content;
	public final int flags;

	public ChatMessage(int type, BaseChatCard sender, CharSequence content, int flags) {
		this.type = type;
		this.sender = sender;
		this.content = content;
		this.flags = flags;
	}
}
