package com.jalvedex.core;

import java.net.URL;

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
	 * The values of a JSON array text; only the surface the pages call is here yet: it gives none.
	 */
	public static Object[] parseJsonAsArray(String text) {
		return new Object[0];
	}

	/**
	 * Only the surface the pages call is here yet: nothing is encrypted.
	 */
	public static String encrypt(String text) {
		return null;
	}

	/**
	 * Only the surface the pages call is here yet: nothing is decrypted.
	 */
	public static String decrypt(String text) {
		return null;
	}
}
