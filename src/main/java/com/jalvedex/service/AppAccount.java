package com.jalvedex.service;

import android.accounts.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts on the device as the web pages read them.
 */
public final class AppAccount {

	private AppAccount() {
	}

	/**
	 * Each account as {"name", "type"}.
	 */
	public static JSONArray toJSONArray(Account[] accounts) throws JSONException {
		JSONArray json = new JSONArray();
		for (Account account : accounts) {
			json.put(new JSONObject().put("name", account.name).put("type", account.type));
		}
		return json;
	}
}
