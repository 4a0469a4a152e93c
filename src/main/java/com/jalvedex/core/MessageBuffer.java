package com.jalvedex.core;

import java.util.ArrayList;

/**
 * A card's messages, oldest first, and how many of them are unread.
 */
public class MessageBuffer extends ArrayList {
	private int unread;

	public synchronized void increaseUnread() {
		unread++;
	}

	public synchronized int getUnread() {
		return unread;
	}

	public synchronized void setUnread(int unread) {
		this.unread = unread;
	}
}
