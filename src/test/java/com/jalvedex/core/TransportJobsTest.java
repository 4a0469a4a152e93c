/*
 * Runs the app's session against a SocialServer on a free port. The app logs in as user 7 and,
 * where a test needs it, a second MessageDispatcher logs in as user 8 and collects what it
 * receives in a list. Replies arrive on other threads, so the tests poll with waitFor, which idles
 * the main looper on each pass. Teardown closes the peer, stops the core and then closes the
 * server.
 */
package com.jalvedex.core;

import static com.jalvedex.core.Sdk.lastMessage;
import static com.jalvedex.core.Sdk.list;
import static com.jalvedex.core.Sdk.reply;
import static com.jalvedex.core.Sdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvedex.server.SocialServer;
import com.jalvedex.si.Session;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test per job of the link to the social server, against the stand-in server. The app logs in
 * as user 7; a second dispatcher plays user 8.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportJobsTest {
	private Activity game;
	private SocialServer server;
	private Session session;
	private MessageDispatcher bob;

	@Before
	public void start() throws Exception {
		game = Sdk.start();
		server = Sdk.serve(0);
		session = AppCore.getSession();
		// Sets the app's own id to 7, which the server then gives as the sender of the app's
		// messages.
		Session.selfCard.setUserID(7);
	}

	@After
	public void stop() {
		if (bob != null) {
			bob.close();
		}
		Sdk.stop();
		server.close();
	}

	private void logIn() {
		AppCore.autoLogin();
		waitFor(() -> session.isLoggedIn());
	}

	/**
	 * Logs user 8 in on a dispatcher of its own; what the server sends it lands in the list.
	 */
	private List<Vector> bob() {
		// A CopyOnWriteArrayList, because the peer's dispatcher adds to it from its own thread
		// while waitFor reads it on the test thread.
		List<Vector> got = new CopyOnWriteArrayList<>();
		bob = Sdk.peer(8, got);
		return got;
	}

	/**
	 * The type of the newest message on a card; the tests expect 2 for the app's own sends and 3
	 * for received ones.
	 */
	private static int type(BaseChatCard card) {
		return ((ChatMessage) card.messages.get(card.messages.size() - 1)).type;
	}

	@Test
	public void autoLoginConnectsAndLogsIn() throws Exception {
		// Slot 0 records the calls; the expected sequence is one show/hide pair for connecting and
		// one for logging in.
		List<String> overlay = Sdk.recordOverlay(0);
		AppCore.autoLogin();
		waitFor(() -> session.isLoggedIn());
		assertTrue(ConnectionManager.getInstance().isConnected());
		// The server gives the first login session key 1.
		assertEquals("1", ConnectionManager.getInstance().getSessionKey());
		// connecting, then logging in
		assertEquals(Arrays.asList("show", "hide", "show", "hide"), overlay);
	}

	@Test
	public void chatWithAFriendOverTheWire() throws Exception {
		logIn();
		session.reupdateFriendList(new JSONArray("[[], [[8, \"Bob\"]], []]"));
		UserCard friend = session.getFriends().findByUserID(8);
		Sdk.Told told = new Sdk.Told();
		friend.addDataStateListener(told);
		List<Vector> toBob = bob();

		session.sendChatMessage(friend, "hi Bob");
		// Waits for both the local copy on the card and Bob's copy, which arrives as [3, 7, text].
		waitFor(() -> friend.messages != null && toBob.contains(reply(3, 7, "hi Bob")));
		assertEquals(2, type(friend));

		// Bob's 6 with -1 and target 7 reaches the app as a second message of type 3, and the
		// listener fires once per message, twice in all.
		bob.send(6, -1, 7, "hi Ann");
		waitFor(() -> friend.messages.size() == 2);
		assertEquals("hi Ann", lastMessage(friend));
		assertEquals(3, type(friend));
		assertTrue(session.getChattings().contains(friend));
		assertEquals(2, told.count);
	}

	@Test
	public void roomGroupAndPrivateMessagesOverTheWire() {
		logIn();
		session.handleServerResponse(reply(90, list(list(5, "Lobby", 0, 50, 0, 0, ""))));
		session.handleServerResponse(reply(300, list(2, 1, 0, "Band", 0, 0, "", 20)));
		ChatRoom lobby = session.getChatRooms().findByRoomID(5);
		ChatGroup band = session.getChatGroups().findByGroupID(2);
		List<Vector> toBob = bob();
		bob.send(22, 5, "anyone?");
		bob.send(308, 2, "practice?");
		// The server sets Bob's title to his id as text, "8", as the later group message also
		// shows.
		waitFor(() -> toBob.contains(reply(26, 5, 8, "8", "anyone?", 0)) && toBob.contains(reply(11, -2, 2, "practice?")));

		session.sendChatMessage(lobby, "me");
		session.sendChatMessage(band, "me too");
		waitFor(() -> toBob.contains(reply(26, 5, 7, "7", "me", 0)) && toBob.contains(reply(309, 2, list(7, "7", "me too", 0))));
		waitFor(() -> band.messages != null && lobby.messages != null);
		assertEquals("me", lastMessage(lobby));
		assertEquals(2, type(band));

		bob.send(308, 2, "at 8");
		waitFor(() -> band.messages.size() == 2);
		assertEquals("8", ((ChatMessage) band.messages.get(1)).sender.getTitle());

		session.getPrivateChatWhiteList().add(8);
		// 32 addresses the app by its session key; the chat that opens is sent back to Bob as 1.
		bob.send(32, Integer.parseInt(ConnectionManager.getInstance().getSessionKey()), "psst");
		waitFor(() -> session.getPrivateChats().size() == 1);
		PrivateChat chat = (PrivateChat) session.getPrivateChats().get(0);
		assertEquals("psst", lastMessage(chat));
		session.sendChatMessage(chat, "yes?");
		waitFor(() -> toBob.contains(reply(37, 1, 7, "7", list(-1, "yes?"), 0)));
	}

	@Test
	public void userWithoutAnIdSeesTheirOwnRoomMessageAsAMessage() {
		// With id -1, the app's own room message comes back as a received one, type 3 instead of
		// 2.
		Session.selfCard.setUserID(-1);
		logIn();
		session.handleServerResponse(reply(90, list(list(5, "Lobby", 0, 50, 0, 0, ""))));
		ChatRoom lobby = session.getChatRooms().findByRoomID(5);
		session.sendChatMessage(lobby, "me");
		waitFor(() -> lobby.messages != null);
		assertEquals("me", lastMessage(lobby));
		assertEquals(3, type(lobby));
	}

	@Test
	public void lostConnectionDropsStatesThenReconnectsAndLogsIn() throws Exception {
		logIn();
		session.handleServerResponse(reply(300, list(2, 1, 0, "Band", 0, 0, "", 20)));
		int port = server.getPort();

		// Closing the server sets selfCard to state 0 and empties the groups.
		server.close();
		waitFor(() -> Session.selfCard.getState() == 0);
		assertEquals(0, session.getChatGroups().size());
		// the dispatcher tries again at once, and may reach the closing server's backlog first
		waitFor(() -> !ConnectionManager.getInstance().isConnected());

		// Reopening on the same port lets the dispatcher reconnect and log in, which brings
		// selfCard to state 1.
		server = Sdk.serve(port);
		waitFor(() -> Session.selfCard.getState() == 1);
		assertTrue(ConnectionManager.getInstance().isConnected());
	}

	@Test
	public void logoutClearsTheSessionAndItsFiles() throws Exception {
		logIn();
		session.reupdateFriendList(new JSONArray("[[], [[8, \"Bob\"]], []]"));
		session.addIMAccount(1, "ann@im", "secret");
		assertTrue(Arrays.asList(game.fileList()).contains("papayaim1"));

		// Logout clears friends and IM accounts and deletes the papayaim1 file.
		session.logout();
		assertFalse(session.isLoggedIn());
		assertEquals(0, session.getFriends().size());
		assertEquals(0, session.getIms().size());
		assertFalse(Arrays.asList(game.fileList()).contains("papayaim1"));
	}
}
