package com.jalvedex.core;

/**
 * What web pages hand to the game. Nothing is handed on yet, so clear has nothing to drop.
 */
public final class WebGameBridge {

	public void clear() {
	}
}
