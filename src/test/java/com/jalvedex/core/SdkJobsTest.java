/*
 * Checks the SDK core's jobs under Robolectric without a server: starting and stopping AppCore,
 * looking up strings and drawables by name, routing a friend's reply to the friend's card, the
 * life of an IM account, and logging under the PPYSocial tag. Each test gets a fresh activity and
 * an initialized core from start. Stop quits the core and waits for the dispatcher threads to end,
 * so no state or posted work leaks into the next test. Server replies are built as Vectors and
 * passed straight to Session.handleServerResponse.
 */
package com.jalvedex.core;

import static com.jalvedex.core.Sdk.lastMessage;
import static com.jalvedex.core.Sdk.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.jalvedex.si.IMAccount;
import com.jalvedex.si.Session;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * One test per job of the SDK's core, run as the game's process runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	/**
	 * The activity that start passes to AppCore.initialize; tests that restart the core reassign
	 * it, so later file checks use the current one.
	 */
	private Activity game;

	@Before
	public void start() {
		game = Sdk.start();
		// Cleared after startup so that the log asserts see only what the test body writes, not
		// what initialization logged.
		ShadowLog.clear();
	}

	@After
	public void stop() {
		// Stops whichever core is current, including one that a test restarted on its own.
		Sdk.stop();
	}

	@Test
	public void startsWithTheAppStopsAndStartsAgain() {
		assertTrue(AppCore.isInitialized());
		assertSame(game.getApplication(), AppCore.getApplicationContext());
		Session session = AppCore.getSession();
		MessageDispatcher dispatcher = AppCore.messageDispatcher;
		// The session is registered both as a handler for 600 and as a delegate; the stop below
		// checks that the delegate link is removed.
		assertTrue(((List) dispatcher.handlers.get(600)).contains(session));
		assertTrue(dispatcher.delegates.contains(session));
		assertNotNull(AppCore.getTabBadgeValues());
		assertNotNull(AppCore.getWebGameBridge());
		// Queues a message so that the stop can be shown to empty the pending queue.
		AppCore.send(300);

		Sdk.stop();
		assertFalse(AppCore.isInitialized());
		assertFalse(dispatcher.delegates.contains(session));
		assertTrue(dispatcher.pending.isEmpty());
		// Quitting replaces the session, so a later getSession returns a different object.
		assertNotSame(session, AppCore.getSession());

		Sdk.start();
		assertTrue(AppCore.isInitialized());
		// Each start builds a new dispatcher instead of reusing the old one.
		assertNotSame(dispatcher, AppCore.messageDispatcher);
		assertTrue(((List) AppCore.messageDispatcher.handlers.get(3)).contains(AppCore.getSession()));

		// Started again, as a launcher's onCreate does, before the stop's teardown has run: the new
		// start is kept.
		AppCore.quit();
		// create() alone, not setup(), matches a launcher's onCreate; the idle after initialize
		// lets the quit's posted teardown run, and the asserts show it neither undid the new start
		// nor finished the activity.
		game = Robolectric.buildActivity(Activity.class).create().get();
		AppCore.initialize(game);
		Sdk.idle();
		assertTrue(AppCore.messageDispatcher.delegates.contains(AppCore.getSession()));
		assertFalse(game.isFinishing());
	}

	@Test
	public void resourcesByName() {
		// Names may carry the android: package prefix, and a successful lookup logs nothing under
		// the tag.
		assertEquals("Me", AppCore.getString("me"));
		assertTrue(AppCore.getBitmapDrawable("android:drawable/star_on").getBitmap().getWidth() > 1);
		assertFalse(AppCore.getDrawable("android:drawable/star_on") instanceof ColorDrawable);
		assertTrue(ShadowLog.getLogsForTag("PPYSocial").isEmpty());

		// Missing names return a fallback instead of throwing: an empty string, a ColorDrawable of
		// 0xffff0000 (opaque red in ARGB) and a bitmap 1 pixel wide, each with a failure line
		// logged.
		assertEquals("", AppCore.getString("no_such_text"));
		assertEquals(0xffff0000, ((ColorDrawable) AppCore.getDrawable("no_such_image")).getColor());
		assertEquals(1, AppCore.getBitmapDrawable("no_such_image").getBitmap().getWidth());
		String logged = ShadowLog.getLogsForTag("PPYSocial").toString();
		assertTrue(logged.contains("Failed to get string: no_such_text"));
		assertTrue(logged.contains("Failed to get drawable: no_such_image"));
		assertTrue(logged.contains("Can't decode bitmap from resource: no_such_image"));
	}

	@Test
	public void friendMessageReachesTheFriendsCard() throws Exception {
		Session session = AppCore.getSession();
		// The second and third arrays each hold one [id, name] pair, which gives friends 7 and 8.
		session.reupdateFriendList(new JSONArray("[[], [[7, \"Ann\"]], [[8, \"Bob\"]]]"));
		UserCard ann = session.getFriends().findByUserID(7);
		Sdk.Told told = new Sdk.Told();
		ann.addDataStateListener(told);

		// A reply led by 3 with sender 7 appends the text to Ann's card, adds the card to
		// chattings and notifies listeners exactly once.
		session.handleServerResponse(reply(3, 7, "hi"));

		assertEquals("hi", lastMessage(ann));
		assertTrue(session.getChattings().contains(ann));
		assertEquals(1, told.count);
	}

	@Test
	public void imAccountIsAddedStoredLoadedAndClosed() {
		Session session = AppCore.getSession();
		// Adding an account queues [4, type, account, password], puts it in state 2 at once and
		// writes the papayaim1 file.
		session.addIMAccount(1, "ann@im", "secret");
		assertEquals(Arrays.asList(4, 1, "ann@im", "secret"), Sdk.lastSent());
		IMAccount im = (IMAccount) session.getIms().get(0);
		assertEquals(2, im.getImState());
		assertTrue(Arrays.asList(game.fileList()).contains("papayaim1"));

		// A 5 reply with 21 moves the account to state 3; the 8 reply that carries the same 21
		// routes bob's message to this account and opens a chat for it.
		session.handleServerResponse(reply(5, 21, 1, "ann@im"));
		assertEquals(3, im.getImState());
		session.handleServerResponse(reply(8, 21, "bob", "hello"));
		assertEquals("hello", lastMessage(im.getIMUser("bob")));
		assertTrue(session.getChattings().contains(im.getIMUser("bob")));

		// Closing the account drops it to state 1 and removes its users' chats from chattings.
		session.closeIM(im);
		assertEquals(1, im.getImState());
		assertFalse(session.getChattings().contains(im.getIMUser("bob")));

		// Restarting reads the stored file back, so the loaded account has the same type, name and
		// password.
		Sdk.stop();
		game = Sdk.start();
		IMAccount loaded = (IMAccount) AppCore.getSession().getIms().get(0);
		assertEquals(Arrays.asList(1, "ann@im", "secret"), Arrays.asList(loaded.type, loaded.account, loaded.password));
	}

	@Test
	public void logsUnderTheSdksTag() {
		// Only info and error reach the tag, so there are two entries; the error entry is the
		// formatted text, then ", exception:" and the indented stack trace.
		Logger.i("%d cards", 3);
		Logger.e(new IllegalStateException("boom"), "failed %s", "x");
		Logger.d("not logged");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PPYSocial");
		assertEquals(2, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals("3 cards", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertTrue(logs.get(1).msg.startsWith("failed x, exception:\n\tjava.lang.IllegalStateException: boom\n\tat "));
	}
}
