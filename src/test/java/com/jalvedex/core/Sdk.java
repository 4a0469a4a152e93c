package com.jalvedex.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.robolectric.Robolectric;

/**
 * Starts and stops the SDK as the game's launcher does, and builds server replies.
 */
final class Sdk {

	static Activity start() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.initialize(game);
		return game;
	}

	static void stop() {
		AppCore.quit();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Vector reply(Object... elements) {
		return new Vector(Arrays.asList(elements));
	}

	static List list(Object... elements) {
		return Arrays.asList(elements);
	}

	static Object lastSent() {
		return AppCore.messageDispatcher.pending.getLast();
	}

	static String lastMessage(BaseChatCard card) {
		return String.valueOf(((ChatMessage) card.messages.get(card.messages.size() - 1)).content);
	}

	/**
	 * Counts how often its source tells it of a change.
	 */
	static final class Told implements DataStateListener {
		int count;

		public boolean onDataStateChanged(DataState state) {
			count++;
			return false;
		}
	}
}
