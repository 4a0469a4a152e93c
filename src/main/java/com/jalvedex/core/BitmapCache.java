/*
 * Holds bitmaps in memory by resource name; both methods lock the cache.
 */
package com.jalvedex.core;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Decoded bitmaps by resource name.
 */
public final class BitmapCache {
	private final HashMap bitmaps = new HashMap();

	/**
	 * null when nothing was put under name.
	 */
	public synchronized Bitmap get(String name) {
		return (Bitmap) bitmaps.get(name);
	}

	public synchronized void put(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}
}
