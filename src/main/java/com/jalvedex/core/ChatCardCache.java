package com.jalvedex.core;

/**
 * Cached chat cards, cleared at quit. Nothing fills it yet.
 */
public final class ChatCardCache {

	private ChatCardCache() {
	}

	public static void clear() {
	}
}
