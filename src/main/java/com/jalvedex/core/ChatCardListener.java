/*
 * Refreshes the chat screen with a card whenever that card reports a data-state change, and always
 * returns false. Any source that is not a BaseChatCard throws ClassCastException.
 */
package com.jalvedex.core;

import com.jalvedex.chat.ChatActivity;

public final class ChatCardListener implements DataStateListener {

	private ChatActivity chatActivity;

	public ChatCardListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final boolean onDataStateChanged(DataState state) {
		BaseChatCard card = (BaseChatCard) state;
		chatActivity.refreshWithCard(card, false);

		return false;
	}
}
