package com.jalvedex.core;

import android.app.Application;

import java.util.HashMap;

/**
 * The web pages' databases that outlive their pages, each a file by name and scope, open until
 * the SDK quits.
 */
public final class DatabaseManager {
	private static final DatabaseManager instance = new DatabaseManager();
	private final HashMap databases = new HashMap();

	private DatabaseManager() {
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public void initialize(Application application) {
	}

	public synchronized void clear() {
		for (Object database : databases.values()) {
			((Database) database).close();
		}
		databases.clear();
	}

	public synchronized Database openDatabase(String name, int scope) {
		String file = "web_" + scope + "_" + name;
		Database database = (Database) databases.get(file);
		if (database == null) {
			database = Database.openFileDatabase(file);
			database.setDbId(name);
			database.setScope(scope);
			databases.put(file, database);
		}
		return database;
	}
}
