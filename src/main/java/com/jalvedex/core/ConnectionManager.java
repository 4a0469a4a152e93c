package com.jalvedex.core;

import com.jalvedex.si.SessionDelegate;

/**
 * The state of the app's link to the social server. The session key is the id of the last login,
 * which the next login offers again; the session tells it through SessionDelegate.
 */
public final class ConnectionManager implements SessionDelegate {
	private static final ConnectionManager instance = new ConnectionManager();
	String sessionKey;

	private ConnectionManager() {
	}

	public static ConnectionManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return AppCore.messageDispatcher.connected;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * The user's name, as the pages set it on the session.
	 */
	public String getNickname() {
		return AppCore.getSession().getDispname();
	}

	/**
	 * The app's id on the social server: meta-data "com.jalvedex.APP_ID", 0 when none.
	 */
	public int getAppID() {
		return AppConfig.getInstance().metaData().getInt("com.jalvedex.APP_ID");
	}

	public void onPotpSessionUpdated(String oldId, String newId) {
		sessionKey = newId;
	}
}
