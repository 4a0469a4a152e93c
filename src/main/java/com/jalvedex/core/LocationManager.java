package com.jalvedex.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.jalvedex.web.WebViewController;

import java.util.HashSet;
import java.util.List;

/**
 * The device's position for the web pages: while a page controller is registered it listens to
 * every enabled location provider and keeps the latest position.
 */
public final class LocationManager implements LocationListener {
	private static final LocationManager instance = new LocationManager();
	private final HashSet controllers = new HashSet();
	private Location position;
	Geocoder geocoder;

	private LocationManager() {
	}

	public static LocationManager getInstance() {
		return instance;
	}

	private static android.location.LocationManager system() {
		return (android.location.LocationManager) AppCore.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void register(WebViewController controller) {
		if (controllers.add(controller) && controllers.size() == 1) {
			geocoder = new Geocoder(AppCore.getApplicationContext());
			try {
				android.location.LocationManager system = system();
				for (String provider : system.getProviders(true)) {
					system.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				Logger.w(e, "Location is not allowed");
			}
		}
	}

	public synchronized void unregister(WebViewController controller) {
		if (controllers.remove(controller) && controllers.isEmpty()) {
			system().removeUpdates(this);
			position = null;
		}
	}

	/**
	 * The latest position, null when none is known or no page listens.
	 */
	public synchronized Location getPosition() {
		return position;
	}

	/**
	 * The first line of the address at location, "" when none is known.
	 */
	public String getAddress(Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			Logger.w(e, "Failed to find the address");
		}
		return "";
	}

	public synchronized void onLocationChanged(Location location) {
		position = location;
	}

	public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
