/*
 * A card for a buddy of an external messenger account, subtitled by its status text.
 */
package com.jalvedex.si;

import com.jalvedex.core.BaseChatCard;
import com.jalvedex.core.StringUtil;

/**
 * A buddy of an external messenger account.
 */
public class IMUser extends BaseChatCard {
	public IMAccount imAccount;
	public String username;
	public String displayName;
	public String statusText;

	@Override
	public CharSequence getSubtitle() {
		return statusText;
	}

	@Override
	public String getTimeLabel() {
		return null;
	}

	/**
	 * A null or empty display name falls back to the user name.
	 */
	@Override
	public String getTitle() {
		return StringUtil.isEmpty(displayName) ? username : displayName;
	}

	/**
	 * The card is grayed only while state is 0.
	 */
	@Override
	public boolean isGrayScaled() {
		return state == 0;
	}
}
