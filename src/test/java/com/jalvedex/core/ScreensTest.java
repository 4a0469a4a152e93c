/*
 * Starts the SDK through Sdk.start, seeds the session with friends Ann (7) and Bob (8) and a reply
 * with code 13, then opens each SDK screen the way the app does. Most screens are opened through
 * ActivityTracker.openPRIALink, and the next helper builds whichever activity was started last.
 * Server traffic comes from Wire.reply and Wire.sent, except in one test, which uses a real
 * SocialServer and a peer dispatcher. The helpers pick entries from action dialogs, find member
 * rows, and read chat lines, title and bar, so each test can check what a screen shows after each
 * step.
 */
package com.jalvedex.core;

import static com.jalvedex.core.Sdk.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevel.bacwar.R;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.server.SocialServer;
import com.jalvedex.si.Session;
import com.jalvedex.social.SocialRegistrationActivity;
import com.jalvedex.view.ActionsImageButton;
import com.jalvedex.web.WebActivity;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * One test per job of the SDK's screens, each started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Activity game;
	private Session session;

	@Before
	public void start() throws Exception {
		game = Sdk.start();
		session = AppCore.getSession();
		// The friend list has three arrays; the middle one holds Ann with id 7 and Bob with id 8,
		// who are used throughout.
		session.reupdateFriendList(new JSONArray("[[], [[7, \"Ann\"], [8, \"Bob\"]], []]"));
		Wire.reply(13, 7);
	}

	@After
	public void stop() {
		Sdk.stop();
	}

	/**
	 * The screen the app was last asked to start, started.
	 */
	private static <T extends Activity> T next(Class<T> screen) {
		// getNextStartedActivity removes the intent from the queue, so each call consumes one
		// start; the component class must match before the screen is built with that intent and
		// set up.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Robolectric's ActivityThread has no system context, which API 35's SDK-sandbox check reads
	 * when a tab host starts an embedded activity; the check is switched off.
	 */
	private static void allowEmbeddedActivities() {
		// Wraps the real flags in a fake with the sandbox-context flag off and installs it as the
		// static FEATURE_FLAGS, so it holds for every later tab-host start in the same test.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	private static void choose(ActionsImageButton button, String label) {
		// Opens the button's actions dialog, clicks the first list item whose text equals the
		// label, then idles the SDK; a label that is absent fails the test.
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			if (label.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
				shadowOf(dialog).clickOnItem(i);
				Sdk.idle();
				return;
			}
		}
		throw new AssertionError("no action " + label);
	}

	private static void act(ChatActivity chat, String label) {
		choose((ActionsImageButton) chat.findViewById(R.id.chat_actions), label);
	}

	/**
	 * The member's actions button in the room's members dialog.
	 */
	private static ActionsImageButton member(ChatActivity chat, String nickname) {
		act(chat, "Members");
		// The members dialog's content holds one view whose children are the rows, each with the
		// nickname TextView at index 0 and the actions button at index 1.
		ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (nickname.equals(((TextView) row.getChildAt(0)).getText().toString())) {
				return (ActionsImageButton) row.getChildAt(1);
			}
		}
		throw new AssertionError("no member " + nickname);
	}

	private static List<String> lines(ChatActivity chat) {
		ListView messages = (ListView) chat.findViewById(R.id.chat_messages);
		List<String> lines = new ArrayList<>();
		// Each row's view is built straight from the adapter, so its text is read even if the list
		// has not laid it out.
		for (int i = 0; i < messages.getCount(); i++) {
			lines.add(((TextView) messages.getAdapter().getView(i, null, messages)).getText().toString());
		}
		return lines;
	}

	private static String title(ChatActivity chat) {
		return ((TextView) chat.findViewById(R.id.chat_title)).getText().toString();
	}

	private static List<String> bar(ChatActivity chat) {
		ViewGroup bar = (ViewGroup) chat.findViewById(R.id.chat_bar);
		List<String> buttons = new ArrayList<>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			buttons.add(((Button) bar.getChildAt(i)).getText().toString());
		}
		return buttons;
	}

	private static boolean overlaid(Activity screen) {
		return screen.getWindow().getDecorView().findViewById(R.id.overlay_message) != null;
	}

	@Test
	public void linkOpensTheScreenItNames() {
		ActivityTracker.openPRIALink(game, "friends://", null, true, "newtask,cleartop");
		Intent friends = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// 0x14000000 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_ACTIVITY_CLEAR_TOP
		// (0x04000000), the two the newtask,cleartop option names. peek leaves the intent queued
		// for next.
		assertEquals(0x14000000, friends.getFlags() & 0x14000000);
		next(FriendsActivity.class);
		Wire.reply(3, 8, "hi");
		ActivityTracker.openPRIALink(game, "chat://");
		assertSame(session.getFriends().findByUserID(8), next(ChatActivity.class).activeCard);
		ActivityTracker.openPRIALink(game, "static_userinfo?uid=5");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("static_userinfo?uid=5", web.getStringExtra("init_url"));
		assertTrue(web.getBooleanExtra("extra_require_sid", false));
		next(WebActivity.class);

		// With embedded activities allowed, a static_ link with a tab name opens EntryActivity on
		// that tab and keeps the URL as active_tab_url. A link from inside the tab then switches
		// to the home tab's WebActivity.
		allowEmbeddedActivities();
		ActivityTracker.openPRIALink(game, "static_x", "friends");
		EntryActivity entry = next(EntryActivity.class);
		assertEquals("static_x", entry.getIntent().getStringExtra("active_tab_url"));
		assertTrue(entry.getCurrentActivity() instanceof FriendsActivity);
		// Robolectric's shadow answers getParent() from its own field, which Android's launch of an
		// embedded activity leaves unset.
		shadowOf(entry.getCurrentActivity()).setParent(entry);
		ActivityTracker.openPRIALink(entry.getCurrentActivity(), "static_y", "home");
		assertTrue(entry.getCurrentActivity() instanceof WebActivity);
	}

	@Test
	public void tabHostShowsBadges() {
		allowEmbeddedActivities();
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) entry.findViewById(R.id.entry_tabs);
		// A badge set in AppCore's shared values and a local one set on the host both appear,
		// after a refresh, in the tab labels as Label (value).
		AppCore.getTabBadgeValues().setLabel("friends", "2");
		AppCore.getTabBadgeValues().fireDataStateChanged();
		entry.setLocalBadgeValue("home", "new");
		entry.refreshBadgeValues();
		assertEquals("Home (new)", ((Button) tabs.getChildAt(0)).getText().toString());
		assertEquals("Friends (2)", ((Button) tabs.getChildAt(1)).getText().toString());
		// Clicking the second tab embeds FriendsActivity as the current activity.
		tabs.getChildAt(1).performClick();
		assertTrue(entry.getCurrentActivity() instanceof FriendsActivity);
	}

	@Test
	public void chatWithAFriend() throws Exception {
		// Runs a real SocialServer on a free port and logs in as user 1; Sdk.peer connects a
		// second dispatcher as user 7, and the replies it receives land in toAnn.
		SocialServer server = Sdk.serve(0);
		Session.selfCard.setUserID(1);
		AppCore.autoLogin();
		Sdk.waitFor(() -> session.isLoggedIn());
		List<Vector> toAnn = new CopyOnWriteArrayList<>();
		MessageDispatcher ann7 = Sdk.peer(7, toAnn);
		ActivityTracker.openPRIALink(game, "friends://");
		FriendsActivity friends = next(FriendsActivity.class);
		// The first row reads Ann with her online status, and clicking it opens a chat titled Ann.
		TextView ann = (TextView) friends.getListView().getAdapter().getView(0, null, friends.getListView()).findViewById(android.R.id.text1);
		assertEquals("Ann · Online", ann.getText().toString());
		shadowOf(friends.getListView()).performItemClick(0);
		ChatActivity chat = next(ChatActivity.class);
		assertEquals("Ann", title(chat));

		chat.inputField.setText("hello");
		chat.findViewById(R.id.chat_send).performClick();
		// Waits until the server has forwarded code 3 from sender 1 with hello to Ann and the
		// local line is shown; Ann's code-6 send then appears as the second line.
		Sdk.waitFor(() -> toAnn.contains(Sdk.reply(3, 1, "hello")) && lines(chat).size() == 1);
		ann7.send(6, -1, 1, "hi there");
		Sdk.waitFor(() -> lines(chat).size() == 2);
		assertEquals(Arrays.asList("Me: hello", "Ann: hi there"), lines(chat));
		// Peer and server close before the offline steps. Picking the first emoticon inserts :)
		// and closes its dialog, and Close chat leaves no chattings and finishes the screen.
		ann7.close();
		server.close();

		chat.findViewById(R.id.chat_emoticons).performClick();
		Dialog emoticons = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) emoticons.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(":)", chat.inputField.getText().toString());
		assertFalse(emoticons.isShowing());

		act(chat, "Close chat");
		assertEquals(0, session.getChattings().size());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void chatRoomMembersPrivateChatKickAndHome() {
		Wire.reply(90, list(list(1, "Lobby", 2, 50, 0, 0, "Welcome")));
		Wire.reply(27, 1, list(list(7, 0, "Ann", 0, 71, 0), list(20, 0, "Zed", 0, 72, 0)));
		ActivityTracker.openPRIALink(game, "chat://");
		ChatActivity chat = next(ChatActivity.class);
		assertEquals(Arrays.asList("You joined Lobby"), lines(chat));

		// Turning private chat on for the room whitelists every member, 7 and 20, and turning it
		// off empties the list.
		act(chat, "Private chat on");
		assertTrue(session.getPrivateChatWhiteList().containsAll(Arrays.asList(7, 20)));
		act(chat, "Private chat off");
		assertTrue(session.getPrivateChatWhiteList().isEmpty());

		// A private chat with Zed switches the title to Zed and whitelists 20; the first bar
		// button returns to Lobby.
		choose(member(chat, "Zed"), "Private chat");
		assertEquals("Zed", title(chat));
		assertTrue(session.getPrivateChatWhiteList().contains(20));
		((ViewGroup) chat.findViewById(R.id.chat_bar)).getChildAt(0).performClick();
		assertEquals("Lobby", title(chat));

		// Removing Zed sends code 48 with room 1 and user 20, and a code-56 reply then adds the
		// removal line.
		choose(member(chat, "Zed"), "Remove from room");
		assertEquals(Arrays.asList(48, 1, 20), Wire.sent());
		Wire.reply(56, list(1, "Zed", 1), 0, 20);
		assertTrue(lines(chat).contains("Zed was removed from the room"));

		// Ann's home page action opens a WebActivity on static_friend_home with her uid 7.
		choose(member(chat, "Ann"), "Home page");
		assertEquals("static_friend_home?uid=7", next(WebActivity.class).getIntent().getStringExtra("init_url"));
	}

	@Test
	public void privateChatAndGroupActions() {
		session.getPrivateChatWhiteList().add(20);
		// With 20 whitelisted first, a code-37 reply from Zed opens as the chat's one line.
		Wire.reply(37, 72, 20, "Zed", list(-1, "psst"), 0);
		ActivityTracker.openPRIALink(game, "chat://");
		ChatActivity chat = next(ChatActivity.class);
		assertEquals(Arrays.asList("Zed: psst"), lines(chat));
		act(chat, "Private chat off");
		assertFalse(session.getPrivateChatWhiteList().contains(20));
		act(chat, "Private chat on");
		assertTrue(session.getPrivateChatWhiteList().contains(20));
		// Toggling private chat off and then on adds one status line each after Zed's message.
		assertEquals(Arrays.asList("Zed: psst", "Private chat is off", "Private chat is on"), lines(chat));
		act(chat, "Close chat");

		Wire.reply(300, list(5, 1, 0, "Team", 3, 0, "Lab team", 20));
		Wire.reply(309, 5, list(8, "Bob", "meet at 5", 0));
		ActivityTracker.openPRIALink(game, "chat://");
		chat = next(ChatActivity.class);
		assertEquals("Team", title(chat));
		act(chat, "Mark group");
		assertEquals(Arrays.asList(315, 5, 1), Wire.sent());
		act(chat, "Unmark group");
		assertEquals(Arrays.asList(315, 5, 0), Wire.sent());
		act(chat, "Manage group");
		assertEquals("static_manage_chatgroup?gid=5", next(WebActivity.class).getIntent().getStringExtra("init_url"));
	}

	@Test
	public void barShowsGroupAndPrivateChatsThatComeWhileOpen() {
		Wire.reply(3, 8, "hi");
		// Built directly, so the bar also shows chats that arrive while it is open. First comes
		// Bob's chat from before, then Team with a count of 1, then Zed with 1 once 20 is
		// whitelisted.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		Wire.reply(300, list(5, 1, 0, "Team", 3, 0, "Lab team", 20));
		Wire.reply(309, 5, list(7, "Ann", "meet at 5", 0));
		assertEquals(Arrays.asList("Bob", "Team (1)"), bar(chat));
		session.getPrivateChatWhiteList().add(20);
		Wire.reply(37, 72, 20, "Zed", list(-1, "psst"), 0);
		assertEquals(Arrays.asList("Bob", "Team (1)", "Zed (1)"), bar(chat));
	}

	@Test
	public void loginOverlayAndExitConfirm() {
		ActivityController<FriendsActivity> friends = Robolectric.buildActivity(FriendsActivity.class).setup();
		// Starting a login puts the overlay on the resumed screen, and after 15 seconds on the
		// main looper its title changes. Pausing removes the overlay and resuming restores it,
		// until the code-600 reply ends the login; after that, a resume shows none.
		Wire.startLogin();
		assertTrue(overlaid(friends.get()));
		TextView title = (TextView) friends.get().findViewById(R.id.overlay_title);
		assertEquals("Logging in…", title.getText().toString());
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals("Still logging in…", title.getText().toString());
		friends.pause();
		assertFalse(overlaid(friends.get()));
		friends.resume();
		assertTrue(overlaid(friends.get()));
		Wire.reply(600, "s1");
		assertFalse(overlaid(friends.get()));
		friends.pause().resume();
		assertFalse(overlaid(friends.get()));

		// Style 9 asks for confirmation: the negative button keeps the SDK initialized, while the
		// positive one shuts it down and finishes the screen.
		ActivityTracker.showOverlayDialog(9);
		friends.get().findViewById(R.id.overlay_negative).performClick();
		assertFalse(overlaid(friends.get()));
		assertTrue(AppCore.isInitialized());
		ActivityTracker.showOverlayDialog(9);
		friends.get().findViewById(R.id.overlay_positive).performClick();
		Sdk.idle();
		assertFalse(AppCore.isInitialized());
		assertTrue(friends.get().isFinishing());
	}

	@Test
	public void everyOverlayStyleShowsOverTheScreenAndGoes() {
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		// Each style is shown and removed in turn on the same screen, so a leftover overlay from
		// one style would fail the next.
		for (int style : new int[]{1, 2, 3, 4, 5, 6, 7, 9, 10}) {
			ActivityTracker.showOverlayDialog(style);
			assertTrue("style " + style, overlaid(friends));
			ActivityTracker.removeOverlayDialog(style);
			assertFalse("style " + style, overlaid(friends));
		}
	}

	@Test
	public void trackingFindsFinishesAndKeepsOneRegistrationScreen() {
		Wire.reply(3, 8, "hi");
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
		// A set-up chat screen is found both by its class and as the active activity.
		assertSame(chat.get(), ActivityTracker.findActivity(ChatActivity.class));
		assertSame(chat.get(), ActivityTracker.getActiveActivity());

		// Of two registration screens, the older one is destroyed, and findSingletonActivity
		// returns the newer; finishLoginActivity then finishes it once the SDK idles.
		ActivityController<SocialRegistrationActivity> old = Robolectric.buildActivity(SocialRegistrationActivity.class).setup();
		SocialRegistrationActivity registration = Robolectric.buildActivity(SocialRegistrationActivity.class).setup().get();
		old.pause().stop().destroy();
		assertSame(registration, ActivityTracker.findSingletonActivity(SocialRegistrationActivity.class));
		ActivityTracker.finishLoginActivity();
		Sdk.idle();
		assertTrue(registration.isFinishing());

		// finishAllActivities also finishes the game, and a tracked screen drops out of
		// findActivity once it is paused.
		ActivityTracker.finishAllActivities();
		assertTrue(game.isFinishing());
		assertTrue(chat.get().isFinishing());
		chat.pause();
		assertNull(ActivityTracker.findActivity(ChatActivity.class));
	}
}
