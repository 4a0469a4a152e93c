package com.jalvedex.service;

import java.util.List;

import org.json.JSONArray;

/**
 * An account on the device; only the surface the pages call is here yet.
 */
public final class AppAccount {

	private AppAccount() {
	}

	public static JSONArray toJSONArray(List accounts) {
		return new JSONArray();
	}
}
