package com.jalvedex.core;

/**
 * The state of the link to the social server. Nothing connects yet, so it is never connected and
 * has no session key.
 */
public final class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	boolean connected;
	String sessionKey;

	private ConnectionManager() {
	}

	public static ConnectionManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getAppID() {
		return 0;
	}

	public String getNickname() {
		return null;
	}
}
