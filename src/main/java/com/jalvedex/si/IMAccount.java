package com.jalvedex.si;

import com.jalvedex.core.CardGroup;
import com.jalvedex.core.StringUtil;

/**
 * An external messenger account and its buddies. type is the messenger type; imId is the id
 * the server gives the account once it is logged in. IM states: 1 off, 2 logging in, 3 on.
 */
public class IMAccount extends CardGroup {
	public int type;
	public String account;
	public String password;
	public int imId;
	private int imState = 1;

	public int getImState() {
		return imState;
	}

	public void setImState(int imState) {
		this.imState = imState;
	}

	/**
	 * The buddy with this user name; a buddy not yet known is added.
	 */
	public synchronized IMUser getIMUser(String username) {
		for (int i = 0; i < cards.size(); i++) {
			IMUser user = (IMUser) cards.get(i);
			if (StringUtil.equal(user.username, username)) {
				return user;
			}
		}
		IMUser user = new IMUser();
		user.imAccount = this;
		user.username = username;
		cards.add(user);
		return user;
	}
}
