package com.jalvedex.core;

import android.util.Base64;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers for the web pages. It keeps nothing yet, so clear has nothing to drop.
 */
public final class JsonUtil {

	private JsonUtil() {
	}

	public static void clear() {
	}

	/**
	 * The value of name as a string; null when json is null or has no such value.
	 */
	public static String getJsonString(JSONObject json, String name) {
		return json == null || json.isNull(name) ? null : json.optString(name);
	}

	/**
	 * text read as a JSON object; an empty one when text is none.
	 */
	public static JSONObject parseJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			Logger.w("Not a JSON object: %s", text);
			return new JSONObject();
		}
	}

	/**
	 * text as a page's script writes it between single or double quotes.
	 */
	public static String escapeJS(String text) {
		StringBuilder builder = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				builder.append('\\').append(c);
			} else if (c == '\n') {
				builder.append("\\n");
			} else if (c == '\r') {
				builder.append("\\r");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * url taken relative to base (which may be null for an absolute url); null when that makes no
	 * URL.
	 */
	public static URL createURL(String url, URL base) {
		try {
			return new URL(base, url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The values of a JSON array text, JSON's null as null; none when text is no JSON array.
	 */
	public static Object[] parseJsonAsArray(String text) {
		try {
			JSONArray array = new JSONArray(text);
			Object[] values = new Object[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.isNull(i) ? null : array.get(i);
			}
			return values;
		} catch (Exception e) {
			return new Object[0];
		}
	}

	/**
	 * text encrypted with AES under the key setting, meta-data "com.jalvedex.CIPHER_KEY", as
	 * Base64.
	 */
	public static String encrypt(String text) throws GeneralSecurityException {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/**
	 * What encrypt made text of.
	 */
	public static String decrypt(String text) throws GeneralSecurityException {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	/**
	 * AES with the MD5 digest of the key setting as its key.
	 */
	private static Cipher cipher(int mode) throws GeneralSecurityException {
		String key = AppConfig.getInstance().metaData().getString("com.jalvedex.CIPHER_KEY");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		return cipher;
	}
}
