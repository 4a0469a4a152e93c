/*
 * Handles actions chosen on a chat participant, whose ChatPayload is carried by the button view.
 * Each known action first dismisses dialog 2, then opens the user's home page, starts a private
 * chat, or sends request 48 for the current room. Failures inside the switch are logged; the
 * session lookup before it is outside the try.
 */
package com.jalvedex.core;

import com.jalvedex.chat.ChatActivity;
import com.jalvedex.si.Session;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;

public final class PrivateChatActionListener implements ActionsImageButton.Delegate {

	private ChatActivity chatActivity;

	public PrivateChatActionListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final void onActionSelected(ActionsImageButton view, Action action) {
		Session session = AppCore.getSession();
		try {
			ChatPayload payload = (ChatPayload) view.payload;
			switch (action.id) {
			case 1:
				chatActivity.dismissDialog(2);
				ActivityTracker.openHome(chatActivity, payload.userId);
				break;

			// Whitelists the user, then reuses a friend card found by user id, or else a private
			// chat found by sid. Only when both lookups fail is a new PrivateChat created and
			// registered. The card is then added to the chattings and shown, and both card and
			// session notify their listeners.
			case 2:
				chatActivity.dismissDialog(2);
				session.getPrivateChatWhiteList().add(payload.userId);
				BaseChatCard card = session.getFriends().findByUserID(payload.userId);
				if (card == null) {
					card = session.getPrivateChats().findBySID(payload.sid);
				}
				if (card == null) {
					PrivateChat privateChat = new PrivateChat();
					privateChat.nickname = payload.nickname;
					privateChat.userId = payload.userId;
					privateChat.sid = payload.sid;
					session.getPrivateChats().add(privateChat);
					card = privateChat;
				}
				session.getChattings().add(card);
				chatActivity.refreshWithCard(card, false);
				card.fireDataStateChanged();
				session.fireDataStateChanged();
				break;

			case 4:
				chatActivity.dismissDialog(2);
				// Request 48 carries the room id and the payload's user id and is sent only while
				// a room is active.
				if (chatActivity.activeCard instanceof ChatRoom) {
					ChatRoom room = (ChatRoom) chatActivity.activeCard;
					AppCore.send(48, Integer.valueOf(room.roomId), Integer.valueOf(payload.userId));
				}
				break;

			default:
				Logger.e("unknown action id: " + action.id);
				break;
			}
		} catch (Exception e) {
			Logger.e(e, "Failed in onActionSelected");
		}

	}
}
