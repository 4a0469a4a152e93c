package com.jalvedex.si;

import com.jalvedex.core.UserCard;

import org.json.JSONArray;

/**
 * Friends' cards, sorted online first, then by title.
 */
public class FriendList extends CardList {

	public synchronized UserCard findByUserID(int userId) {
		for (int i = 0; i < cards.size(); i++) {
			UserCard card = (UserCard) cards.get(i);
			if (card.getUserID() == userId) {
				return card;
			}
		}
		return null;
	}

	public boolean isFriend(int userId) {
		return findByUserID(userId) != null;
	}

	/**
	 * Adds a card in state state for each [user id, name] entry of users; null adds nothing.
	 */
	public void addUserFromJSON(JSONArray users, int state) {
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONArray user = users.optJSONArray(i);
			UserCard card = new UserCard(user.optInt(0), user.optString(1));
			card.setState(state);
			insertSort(card);
		}
	}

	/**
	 * age is in seconds before now, as in reply 16.
	 */
	public void updateMiniblog(int userId, String text, int age) {
		UserCard card = findByUserID(userId);
		if (card != null) {
			card.setMiniblog(text);
			card.setMiniblogTime(System.currentTimeMillis() / 1000 - age);
			card.fireDataStateChanged();
		}
	}
}
