package com.jalvedex.core;

import android.app.Application;

/**
 * The bundled web pages and their updates. No pages are bundled and none is fetched yet.
 */
public final class PageDatabase {
	private static final PageDatabase instance = new PageDatabase();

	private PageDatabase() {
	}

	public static PageDatabase getInstance() {
		return instance;
	}

	public void initialize(Application application) {
	}

	public void sendUpdateRequest() {
	}

	public void clear() {
	}

	public int getVersion() {
		return 0;
	}
}
