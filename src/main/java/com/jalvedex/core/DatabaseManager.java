package com.jalvedex.core;

import android.app.Application;

/**
 * The web pages' databases. None is open before a page asks for one, so there is nothing to set up
 * or close yet.
 */
public final class DatabaseManager {
	private static final DatabaseManager instance = new DatabaseManager();

	private DatabaseManager() {
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public void initialize(Application application) {
	}

	public void clear() {
	}

	public Database openDatabase(String name, int scope) {
		return null;
	}
}
