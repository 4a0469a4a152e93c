/*
 * Keeps a chat card's presence state and a message buffer that is created when the first message
 * arrives. Every added message, whatever its sender, goes through addMessage, which also puts the
 * card in the session's chattings group. Unread counts grow only while the chat is not active, and
 * setChatActive(true) clears them. Cards order with offline cards last and then by title.
 */
package com.jalvedex.core;

import android.graphics.drawable.Drawable;

import com.jalvedex.si.Session;

import java.io.Serializable;

public abstract class BaseChatCard extends DataSource implements Serializable, Comparable {

	/**
	 * Values 0 to 3 have labels in getStateString, and compareTo treats only 0 as offline.
	 */
	public int state;
	public MessageBuffer messages;
	protected boolean chatActive = false;

	public BaseChatCard() {

	}
	
	/**
	 * Any state outside 0 to 3 returns the empty string.
	 */
	public static String getStateString(int state) {
		String stateString = "";
		switch (state) {
		
        case 0:
            stateString = AppCore.getString("state_offline");
            break;
        case 1:
            stateString = AppCore.getString("state_online");
            break;
        case 2:
            stateString = AppCore.getString("state_idle");
            break;
        case 3:
            stateString = AppCore.getString("state_busy");
            break;
		}
		return stateString;
	}

	public ChatMessage addChatMessage(CharSequence content, BaseChatCard sender, int flags) {
		ChatMessage chatMessage = new ChatMessage(3, sender, content, flags);
		addMessage(chatMessage);
		// An incoming message counts as unread only while this chat is not shown. The unread
		// indicator fires even when the buffer was null before addMessage, though addMessage has
		// just created it by then.
		if (!chatActive) {
			if (messages != null) {
				messages.increaseUnread();
			}
			UnreadCounter.indicateUnread(sender, content);
		}
		return chatMessage;
	}

	public void addMessage(ChatMessage chatMessage) {
		if (messages == null) {
			messages = new MessageBuffer();
		}
		messages.add(chatMessage);
		// Runs for self and system messages too, so even a locally added note puts the card among
		// the current chattings.
		AppCore.getSession().getChattings().add(this);
	}

	public ChatMessage addSelfMessage(CharSequence content) {
		ChatMessage chatMessage = new ChatMessage(2, Session.selfCard, content, 0);
		addMessage(chatMessage);
		return chatMessage;
	}

	public ChatMessage addSystemMessage(CharSequence text) {
		ChatMessage chatMessage = new ChatMessage(1, null, text, 0);
		addMessage(chatMessage);
		return chatMessage;
	}

	/**
	 * A card that is not offline sorts before an offline one. For example, an online card compared
	 * with an offline one returns -1. Two online or two offline cards compare by title, and a null
	 * title counts as "", so it sorts first.
	 */
	public int compareTo(BaseChatCard card) {
		int compareResult = 0;
		if (this == card)
			compareResult = 0;
		else if (state == 0 && card.state != 0)
			compareResult = 1;
		else if (state != 0 && card.state == 0)
			compareResult = -1;
		else {
			String title1 = getTitle();
			String title2 = card.getTitle();
			compareResult = StringUtil.nullAsEmpty(title1).compareTo(StringUtil.nullAsEmpty(title2));
		}
		return compareResult;
	}

	public Drawable getDefaultDrawable() {
		return null;
	}

	public String getImageUrl() {
		return null;
	}

	public int getState() {
		return state;
	}

	public CharSequence getSubtitle() {
		return null;
	}

	public abstract String getTimeLabel();

	public abstract String getTitle();

	public boolean isChatActive() {
		return chatActive;
	}

	public abstract boolean isGrayScaled();

	/**
	 * Activating the chat sets its unread count back to 0; deactivating leaves the count as it is.
	 */
	public void setChatActive(boolean chatActive) {
		this.chatActive = chatActive;
		if (chatActive && messages != null) {
			messages.setUnread(0);
		}
	}

	public void setState(int pState) {
		state = pState;
	}

	/**
	 * This is the raw Comparable entry point that Collections.sort uses, and any argument that is
	 * not a BaseChatCard throws ClassCastException.
	 */
	@Override
	public int compareTo(Object object) {
		return compareTo((BaseChatCard) object);
	}

}
