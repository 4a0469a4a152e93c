package com.jalvedex.core;

import android.location.Location;

import com.jalvedex.web.WebViewController;

/**
 * The device's position for the web pages; only the surface the pages call is here yet: no
 * position is known.
 */
public final class LocationManager {
	private static final LocationManager instance = new LocationManager();

	private LocationManager() {
	}

	public static LocationManager getInstance() {
		return instance;
	}

	public void register(WebViewController controller) {
	}

	public void unregister(WebViewController controller) {
	}

	public Location getPosition() {
		return null;
	}

	public String getAddress(Location location) {
		return "";
	}
}
