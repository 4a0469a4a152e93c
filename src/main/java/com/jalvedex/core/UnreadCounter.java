package com.jalvedex.core;

/**
 * The number of unread incoming messages over the open chats: each one that arrives in a chat that
 * is not active adds one, and refreshUnread counts them again from the open chats.
 */
public final class UnreadCounter {
	static int unread;

	private UnreadCounter() {
	}

	public static synchronized void indicateUnread(BaseChatCard sender, CharSequence text) {
		unread++;
	}

	public static synchronized void refreshUnread() {
		ChatCardGroup chattings = AppCore.getSession().getChattings();
		unread = 0;
		for (int i = 0; i < chattings.size(); i++) {
			MessageBuffer messages = chattings.get(i).messages;
			if (messages != null) {
				unread += messages.getUnread();
			}
		}
	}
}
