/*
 * Provides static logging helpers that write to the Android log under one fixed tag. The d, dw and
 * v variants do nothing, while e, i and w format their message only when arguments are given and
 * pass it to log. Each helper catches its own failures and reports them with Log.e. An instance
 * also serves as a listener on the chattings group, closing the activity or switching the active
 * card as the group changes.
 */
package com.jalvedex.core;

import android.util.Log;

import com.jalvedex.chat.ChatActivity;

public final class Logger implements DataStateListener {

	/**
	 * Every line this class writes uses this tag.
	 */
	private static String logTag = "PPYSocial";
	private ChatActivity chatActivity;

	private Logger() {

	}

	public static void assertTrue(boolean condition) {
		if (!condition) {
			e("Assertion failed");
		}
	}

	/**
	 * Debug, debug-warning and verbose calls are empty, so their output never appears, though
	 * arguments are still evaluated by the caller.
	 */
	public static void d(String format, Object ... arguments) {
	}

	public static void dw(String format, Object ... arguments) {
	}

	public static void d(Throwable t, String format, Object ... arguments) {
	}

	public static void dw(Throwable t, String format, Object ... arguments) {
	}

	public static void e(String format, Object ... arguments) {
		e(null, format, arguments);
	}

	public static void e(Throwable t, String format, Object ... arguments) {
		try {
			// Without arguments the format string is printed unchanged, so a message containing
			// '%' is safe to pass alone.
			String message = (arguments != null && arguments.length > 0) ? StringUtil.format(format, arguments) : format;
			log(Log.ERROR, message, t);
		} catch (Exception e) {
			// Goes straight to Log.e, so a failing format or log call cannot recurse into this
			// class.
			Log.e(logTag, "Failed to e: " + e.getMessage());
		}
	}

	public static void i(String format, Object ... arguments) {
		i(null, format, arguments);
	}

	public static void i(Throwable t, String format, Object ... arguments) {
		try {
			if (arguments == null || arguments.length == 0) {
				log(Log.INFO, format, t);
			} else {
				log(Log.INFO, StringUtil.format(format, arguments), t);
			}
		} catch (Exception e) {
			Log.e(logTag, "Failed to i: " + e.getMessage());
		}
	}

	public static void log(final int level, final String message, Throwable t) {
		try {
			if (t != null) {
				// At ERROR or above the full stack trace is appended. Lower levels use
				// StringUtil.toString(t), so a warning with an exception gets the shorter form.
				Log.println(level, logTag, StringUtil.releaseStringBuilder(StringUtil.acquireStringBuilder(0).append(message).append(", exception:\n\t").append(level >= Log.ERROR ? Log.getStackTraceString(t) : StringUtil.toString(t))));
			} else {
				Log.println(level, logTag, StringUtil.releaseStringBuilder(StringUtil.acquireStringBuilder(0).append(message)));
			}
		} catch (Exception e) {
			Log.e(logTag, "Failed to log: " + e.getMessage());
		}

	}

	public static void missedFeature(String feature) {
		e("%s is not supported in Social SDK", feature);
	}

	public static void v(String format, Object ... arguments) {
	}

	public static void v(Throwable t, String format, Object ... arguments) {
	}

	public static void w(String format, Object ... arguments) {
		w(null, format, arguments);
	}

	public static void w(Throwable t, String format, Object ... arguments) {
		try {
			if (arguments == null || arguments.length == 0) {
				log(Log.WARN, format, t);
			} else {
				log(Log.WARN, StringUtil.format(format, arguments), t);
			}
		} catch (Exception e) {
			Log.e(logTag, "Failed to w: " + e.getMessage());
		}
	}

	public static void warnIncomplete() {
		Log.println(Log.WARN, logTag, "incomplete implementation");
	}

	/**
	 * The private constructor serves the static helpers; this one creates a group listener bound
	 * to an activity.
	 */
	public Logger(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final boolean onDataStateChanged(DataState state) {
		// Finishes the activity when no chats remain. With no active card, it picks the first one.
		// For example, when activeCard is null and the group holds two cards, the first card
		// becomes active and is found in the group, so only the chatting bar is refreshed.
		ChatCardGroup group = (ChatCardGroup) state;
		if (group.size() == 0) {
			chatActivity.finish();
		} else {
			if (chatActivity.activeCard == null) {
				chatActivity.activeCard = group.get(0);
			}
			// The active card has left the group, so that chat is closed rather than refreshed.
			if (!group.contains(chatActivity.activeCard)) {
				chatActivity.closeActiveChat();
			} else {
				chatActivity.refreshChattingBar(group);
			}
		}

		return false;
	}
}
