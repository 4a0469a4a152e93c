/*
 * Saves, loads and deletes string records as UTF-8 text in the app's private files, one file per
 * key; failures are logged, not thrown.
 */
package com.jalvedex.si;

import android.content.Context;

import com.jalvedex.core.AppCore;
import com.jalvedex.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The session's stored records: one private file of the app per key.
 */
public final class RmsStore {

	private RmsStore() {
	}

	public static void save(String key, String data) {
		// MODE_PRIVATE replaces any earlier content under the key.
		try (OutputStream out = AppCore.getApplicationContext().openFileOutput(key, Context.MODE_PRIVATE)) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Logger.e(e, "Failed to save %s", key);
		}
	}

	/**
	 * Returns null when nothing is stored under key.
	 */
	public static String load(String key) {
		try (InputStream in = AppCore.getApplicationContext().openFileInput(key)) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			// Decoding once at the end keeps a multi-byte character whole even when reads split
			// it.
			return data.toString("UTF-8");
		} catch (FileNotFoundException e) {
			// No file for the key means nothing stored.
			return null;
		} catch (Exception e) {
			Logger.e(e, "Failed to load %s", key);
			// Any other read failure also reaches the caller as nothing stored.
			return null;
		}
	}

	/**
	 * A key with no file is passed over, and the result of the delete is not checked.
	 */
	public static void del(String key) {
		AppCore.getApplicationContext().deleteFile(key);
	}
}
