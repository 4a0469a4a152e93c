package com.jalvedex.core;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.jalvedex.server.SocialServer;
import com.jalvedex.view.OverlayProgressDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts and stops the SDK as the game's launcher does, and builds server replies.
 */
final class Sdk {

	static Activity start() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.initialize(game);
		return game;
	}

	/**
	 * Also waits until no thread of a dispatcher is left.
	 */
	static void stop() {
		AppCore.quit();
		idle();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("POTP")));
		// what the ended link posted runs now, not in the next test
		idle();
	}

	/**
	 * Starts the stand-in server on port (0: any free one) and points the app's setting at it.
	 */
	static SocialServer serve(int port) throws IOException {
		SocialServer server = new SocialServer(port).start();
		pointAt(server.getPort());
		return server;
	}

	/**
	 * Logs user on to the server with a dispatcher of its own; what the server sends it lands in got.
	 */
	static MessageDispatcher peer(int user, final List<Vector> got) {
		MessageDispatcher peer = new MessageDispatcher();
		peer.registerCmds(got::add, 3, 11, 26, 37, 309, 600);
		peer.setPaused(false);
		peer.send(600, 9, 144, "peer", null, 0, "", 0, 1, user, null);
		waitFor(() -> !got.isEmpty());
		return peer;
	}

	static void pointAt(int port) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt("com.jalvedex.SERVER_PORT", port);
	}

	/**
	 * Runs the main looper until condition holds, for at most 10 s.
	 */
	static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; ; ) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Puts a dialog in the tracker's overlay slot that records the tracker's show and hide calls.
	 */
	static List<String> recordOverlay(int slot) throws Exception {
		final List<String> calls = new ArrayList<>();
		Field dialogs = ActivityTracker.class.getDeclaredField("overlayDialogs");
		dialogs.setAccessible(true);
		((SparseArray) dialogs.get(null)).put(slot, new OverlayProgressDialog(RuntimeEnvironment.getApplication()) {
			public void show() {
				calls.add("show");
			}

			public void hide() {
				calls.add("hide");
			}
		});
		return calls;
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
