package com.jalvedex.view;

/**
 * Hands a photo taken with the camera back to whoever asked for it. Nobody asks yet, so clear has
 * nothing to drop.
 */
public final class TakePhotoBridge {

	private TakePhotoBridge() {
	}

	public static void clear() {
	}
}
