package com.jalvedex.si;

import com.jalvedex.core.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The IM accounts. A file keeps each account's messenger type, account name and password.
 */
public class IMList extends ArrayList {

	public synchronized void saveToFile(String key) {
		JSONArray accounts = new JSONArray();
		for (int i = 0; i < size(); i++) {
			IMAccount im = (IMAccount) get(i);
			accounts.put(new JSONArray().put(im.type).put(im.account).put(im.password));
		}
		RmsStore.save(key, accounts.toString());
	}

	/**
	 * Replaces the accounts with the stored ones; with nothing stored the list stays as it is.
	 */
	public synchronized void loadFromFile(String key) {
		String data = RmsStore.load(key);
		if (data == null) {
			return;
		}
		try {
			JSONArray accounts = new JSONArray(data);
			clear();
			for (int i = 0; i < accounts.length(); i++) {
				JSONArray account = accounts.getJSONArray(i);
				IMAccount im = new IMAccount();
				im.type = account.getInt(0);
				im.account = account.getString(1);
				im.password = account.getString(2);
				add(im);
			}
		} catch (Exception e) {
			Logger.e(e, "Failed to read %s", key);
		}
	}
}
