package com.jalvedex.core;

/**
 * The device's contacts and IM accounts for the web pages; only the surface the pages call is here
 * yet: nothing is added or collected.
 */
public final class ContactHub {
	private static final ContactManager contactManager = new ContactManager();

	private ContactHub() {
	}

	public static ContactManager getContactManager() {
		return contactManager;
	}

	public static final class ContactManager {

		public void addIMAccount(String accountName, String username, String address, int type) {
		}

		public void collectPhonesEmails(int type) {
		}
	}
}
