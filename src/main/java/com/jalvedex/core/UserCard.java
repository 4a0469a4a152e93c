package com.jalvedex.core;

import android.text.format.DateUtils;

/**
 * A friend, or the user's own card. Its subtitle is the user's miniblog, and its time label says
 * how long ago that was written. updateOnline sets state 1 or 0, which decides its side of the
 * online/offline split in a sorted list.
 */
public class UserCard extends BaseChatCard {
	private int userId;
	private String name;
	private String miniblog;
	private long miniblogTime;

	public UserCard(int userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public int getUserID() {
		return userId;
	}

	public void setUserID(int userId) {
		this.userId = userId;
	}

	public void updateOnline(boolean online) {
		setState(online ? 1 : 0);
	}

	public void setMiniblog(String miniblog) {
		this.miniblog = miniblog;
	}

	/**
	 * In seconds since the epoch.
	 */
	public void setMiniblogTime(long seconds) {
		miniblogTime = seconds;
	}

	@Override
	public CharSequence getSubtitle() {
		return miniblog;
	}

	@Override
	public String getTimeLabel() {
		return miniblogTime == 0 ? null : DateUtils.getRelativeTimeSpanString(miniblogTime * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public boolean isGrayScaled() {
		return state == 0;
	}
}
