package com.jalvedex.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The device's contacts for the web pages.
 */
public final class ContactHub {
	private static final ContactManager contactManager = new ContactManager();

	private ContactHub() {
	}

	public static ContactManager getContactManager() {
		return contactManager;
	}

	public static final class ContactManager {

		/**
		 * Adds a contact named name with the IM address address to the device's contacts; type is
		 * its protocol, one of Im's PROTOCOL_ values. accountName names the account the pages
		 * added, which is the contact's name too.
		 */
		public void addIMAccount(String accountName, String name, String address, int type) throws Exception {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null).build());
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
			operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, address).withValue(Im.PROTOCOL, type).build());
			AppCore.getApplicationContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		}

		/**
		 * The device's contacts with a phone number (type 1), an e-mail address (type 2) or
		 * either (any other type) join the session's contacts, as cards without a user id.
		 */
		public void collectPhonesEmails(int type) {
			HashSet<String> names = new HashSet<String>();
			if (type != 2) {
				collect(Phone.CONTENT_URI, names);
			}
			if (type != 1) {
				collect(Email.CONTENT_URI, names);
			}
			CardGroup contacts = AppCore.getSession().getContacts();
			for (int i = 0; i < contacts.size(); i++) {
				names.remove(((UserCard) contacts.get(i)).getTitle());
			}
			for (String name : names) {
				AppCore.getSession().insertUserCard(new UserCard(0, name));
			}
		}

		private static void collect(Uri kind, HashSet<String> names) {
			ContentResolver resolver = AppCore.getApplicationContext().getContentResolver();
			Cursor cursor = resolver.query(kind, new String[] {Data.DISPLAY_NAME}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				if (cursor.getString(0) != null) {
					names.add(cursor.getString(0));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
