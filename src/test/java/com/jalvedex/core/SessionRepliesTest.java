/*
 * Feeds hand-built reply Vectors into Session.handleServerResponse and checks how the session's
 * friends, rooms, private chats, groups and IM accounts change, with no network involved. Each
 * test starts a fresh core and takes its session, and stop tears the core down afterwards. The
 * order helper renders the friend list as one string, so that sorting can be compared in a single
 * assert.
 */
package com.jalvedex.core;

import static com.jalvedex.core.Sdk.lastMessage;
import static com.jalvedex.core.Sdk.list;
import static com.jalvedex.core.Sdk.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvedex.si.FriendList;
import com.jalvedex.si.IMAccount;
import com.jalvedex.si.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules by which the session takes in each family of server replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRepliesTest {
	private Session session;

	@Before
	public void start() {
		Sdk.start();
		session = AppCore.getSession();
	}

	@After
	public void stop() {
		Sdk.stop();
	}

	/**
	 * Builds a string such as [Ann7/1, Zed14/1] from each card's title, id and state, in list
	 * order.
	 */
	private static String order(FriendList friends) {
		List<String> order = new ArrayList<>();
		for (int i = 0; i < friends.size(); i++) {
			UserCard card = (UserCard) friends.get(i);
			order.add(card.getTitle() + card.getUserID() + "/" + card.getState());
		}
		return order.toString();
	}

	@Test
	public void presenceTakesIdsAfterTheCodeAndKeepsFriendsSorted() throws Exception {
		// The second and third arrays give four friends: Mo 13, Ann 7, Zed 14 and Ann 9.
		session.reupdateFriendList(new JSONArray("[[], [[13, \"Mo\"], [7, \"Ann\"]], [[14, \"Zed\"], [9, \"Ann\"]]]"));
		FriendList friends = session.getFriends();
		assertEquals(4, friends.size());

		// Every value after the leading 13 is an id set to state 1. The expected orders put state
		// 1 ahead of 2 and 2 ahead of 0, and sort equal states by title; the two Anns keep their
		// earlier relative order, so Ann9 stays ahead of Ann7 once both are at 0.
		session.handleServerResponse(reply(13, 14, 7));
		assertEquals("[Ann7/1, Zed14/1, Ann9/0, Mo13/0]", order(friends));
		session.handleServerResponse(reply(14, 7));
		assertEquals("[Zed14/1, Ann7/0, Ann9/0, Mo13/0]", order(friends));
		// 29 sets an id to state 1 and 28 sets one to state 2, which getStateString names Idle.
		session.handleServerResponse(reply(29, 9));
		session.handleServerResponse(reply(28, 14));
		assertEquals("[Ann9/1, Zed14/2, Ann7/0, Mo13/0]", order(friends));
		assertEquals("Idle", BaseChatCard.getStateString(friends.get(1).getState()));

		// A lost connection puts every friend at state 0 and sorts the list again.
		session.onConnectionLost();
		assertEquals("[Ann9/0, Ann7/0, Mo13/0, Zed14/0]", order(friends));
	}

	@Test
	public void miniblogsReachTheFriendsCards() throws Exception {
		session.reupdateFriendList(new JSONArray("[[], [[7, \"Ann\"]], [[8, \"Bob\"]]]"));
		UserCard ann = session.getFriends().findByUserID(7);
		UserCard bob = session.getFriends().findByUserID(8);

		// Three reply shapes set a subtitle: 15 with id, 0 and text; 16 with a list of id, 0, text
		// and age; 80 with a list of id, text and 0. The age of 120 reads as 2 minutes ago, so it
		// counts seconds.
		session.handleServerResponse(reply(15, 7, 0, "at the lab"));
		assertEquals("at the lab", ann.getSubtitle());
		session.handleServerResponse(reply(16, list(8, 0, "gone fishing", 120)));
		assertEquals("gone fishing", bob.getSubtitle());
		assertEquals("2 minutes ago", bob.getTimeLabel());
		session.handleServerResponse(reply(80, list(7, "back", 0)));
		assertEquals("back", ann.getSubtitle());
	}

	@Test
	public void roomMembersMessagesAndRemoval() {
		// The sixth value of each room entry sets locked: 0 for Lobby, 1 for Den.
		session.handleServerResponse(reply(90, list(list(5, "Lobby", 2, 50, 0, 0, "hello"), list(6, "Den", 0, 10, 0, 1, "quiet"))));
		ChatRoom lobby = session.getChatRooms().findByRoomID(5);
		assertFalse(lobby.locked);
		assertTrue(session.getChatRooms().findByRoomID(6).locked);

		// A 27 reply gives the room's members; it sets the room to state 1, stores both members in
		// payloads and adds a joined notice.
		session.handleServerResponse(reply(27, 5, list(list(7, 0, "Ann", 0, 70, 0), list(8, 0, "Bob", 0, 80, 0))));
		assertEquals(1, lobby.getState());
		assertEquals(2, lobby.payloads.size());
		assertEquals("You joined Lobby", lastMessage(lobby));
		// A 25 reply carries a login or logout event; logout also removes that user from the room.
		session.handleServerResponse(reply(25, 5, list("login", 9, 0, "Cy", 90, 0)));
		assertEquals("Cy entered the room", lastMessage(lobby));
		session.handleServerResponse(reply(25, 5, list("logout", 8, 0, "Bob", 80, 0)));
		assertEquals("Bob left the room", lastMessage(lobby));
		assertNull(lobby.findUser(8));

		// A message from a member uses that member's card as sender. From an unknown id, a card is
		// made with the given title but not added to payloads, which stay at 2 (Cy joined, Bob
		// left).
		session.handleServerResponse(reply(26, 5, 7, "Ann", "hello all", 0));
		assertSame(lobby.findUser(7), ((ChatMessage) lobby.messages.get(lobby.messages.size() - 1)).sender);
		session.handleServerResponse(reply(26, 5, 42, "Stranger", "hey", 0));
		assertEquals("Stranger", ((ChatMessage) lobby.messages.get(lobby.messages.size() - 1)).sender.getTitle());
		assertEquals(2, lobby.payloads.size());

		// In a 56 reply the third value of the list decides the outcome: 1 removes Cy and says so,
		// 0 leaves Ann in place and reports the failure.
		session.handleServerResponse(reply(56, list(5, "Cy", 1), 0, 9));
		assertEquals("Cy was removed from the room", lastMessage(lobby));
		assertNull(lobby.findUser(9));
		session.handleServerResponse(reply(56, list(5, "Ann", 0), 0, 7));
		assertEquals("Could not remove Ann", lastMessage(lobby));

		final List<String> seen = new ArrayList<>();
		// This listener reads the last message while it is being notified, which shows the notice
		// is appended before listeners run.
		lobby.addDataStateListener(new DataStateListener() {
			public boolean onDataStateChanged(DataState state) {
				seen.add(lastMessage((ChatRoom) state));
				return false;
			}
		});
		// 59 removes the user from the room: the room goes to state 0 and its members are cleared.
		session.handleServerResponse(reply(59, 5));
		assertEquals("[You were removed from the room]", seen.toString());
		assertEquals(0, lobby.getState());
		assertTrue(lobby.payloads.isEmpty());
	}

	@Test
	public void privateChatsOnlyFromWhitelistedUsers() {
		// Sender 7 is not whitelisted, so the session answers [62, 300] and opens no chat.
		session.handleServerResponse(reply(37, 300, 7, "Ann", list(-1, "psst"), 0));
		assertEquals(list(62, 300), Sdk.lastSent());
		assertEquals(0, session.getPrivateChats().size());

		session.getPrivateChatWhiteList().add(7);
		// Once 7 is whitelisted, the same reply opens chat 300. A -1 in the inner list gives
		// message type 3 and a 2 gives type 1, and the second reply reuses the chat.
		session.handleServerResponse(reply(37, 300, 7, "Ann", list(-1, "psst"), 0));
		PrivateChat chat = session.getPrivateChats().findBySID(300);
		assertTrue(session.getChattings().contains(chat));
		assertEquals(3, ((ChatMessage) chat.messages.get(0)).type);
		session.handleServerResponse(reply(37, 300, 7, "Ann", list(2, "Ann left"), 0));
		assertEquals(1, session.getPrivateChats().size());
		assertEquals(1, ((ChatMessage) chat.messages.get(1)).type);
	}

	@Test
	public void groupsListedUpdatedMessagedAndRemoved() {
		// 300 lists groups and 312 adds or updates one by id; the second 312 replaces the title,
		// and its second value of 1 leaves the group open.
		session.handleServerResponse(reply(300, list(1, 1, 0, "Band", 3, 0, "we play", 20)));
		session.handleServerResponse(reply(312, list(2, 0, 0, "New", 0, 0, "fresh", 5)));
		session.handleServerResponse(reply(312, list(2, 1, 0, "Newer", 0, 0, "fresh", 5)));
		assertEquals(2, session.getChatGroups().size());
		ChatGroup group = session.getChatGroups().findByGroupID(2);
		assertEquals("Newer", group.getTitle());
		assertTrue(group.open);

		// 309 adds a message from a named sender; 11 with -2 and the group id records the user's
		// own text as type 2, and the group joins chattings.
		session.handleServerResponse(reply(309, 2, list(7, "Ann", "yo", 0)));
		assertEquals("Ann", ((ChatMessage) group.messages.get(0)).sender.getTitle());
		session.handleServerResponse(reply(11, -2, 2, "me too"));
		assertEquals(2, ((ChatMessage) group.messages.get(1)).type);
		assertTrue(session.getChattings().contains(group));

		// 306 removes the group and its chat.
		session.handleServerResponse(reply(306, 2));
		assertNull(session.getChatGroups().findByGroupID(2));
		assertFalse(session.getChattings().contains(group));

		// A 303 reply with 0 first shows a failure toast, which appears only once the looper
		// idles.
		session.handleServerResponse(reply(303, 0, 1));
		Sdk.idle();
		assertEquals("Could not leave the group", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imLoginFailureIsToldAndUnknownRepliesLogged() {
		session.addIMAccount(1, "ann@im", "secret");
		IMAccount im = (IMAccount) session.getIms().get(0);
		// 0 in place of 21 fails the login: the account goes back to state 1 and a toast names it.
		session.handleServerResponse(reply(5, 0, 1, "ann@im"));
		Sdk.idle();
		assertEquals(1, im.getImState());
		assertEquals("Could not log in to ann@im", ShadowToast.getTextOfLatestToast());

		// A 6 reply for account 99, which does not exist, adds no user to this account.
		session.handleServerResponse(reply(6, 99, "bob", "Bob", 1));
		assertEquals(0, im.size());
		// An unknown command is logged rather than thrown.
		session.handleServerResponse(reply(999));
		assertTrue(ShadowLog.getLogsForTag("PPYSocial").toString().contains("Unknown cmd: 999"));
	}
}
