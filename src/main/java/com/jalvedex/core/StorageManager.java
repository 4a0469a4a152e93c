package com.jalvedex.core;

/**
 * Stored data cleared at quit. Nothing is kept here yet.
 */
public final class StorageManager {
	private static final StorageManager instance = new StorageManager();

	private StorageManager() {
	}

	public static StorageManager getInstance() {
		return instance;
	}

	public void clear() {
	}
}
