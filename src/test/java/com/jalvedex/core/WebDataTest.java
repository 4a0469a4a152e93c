/*
 * Checks the data calls a page's script makes: fetches with a key-value cache, SQL in three
 * scopes, encryption and signing, the game's local scores, login and peer messages, friends, and
 * cached file paths. A WebPagesTest instance serves as the fixture: start() brings up its echo
 * server and AppCore, adds a route that answers missing.json with 404, opens home.html and waits
 * for its WebScript, and stop() tears everything down. Synchronous calls are checked by their
 * return values. Asynchronous callbacks are read through sent(), which steps the main looper and
 * collects each new script the page evaluates.
 */
package com.jalvedex.core;

import static com.belmevel.bacwar.GameRunner.frames;
import static com.belmevel.bacwar.GameRunner.tap;
import static com.jalvedex.core.Sdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.belmevel.bacwar.GameActivity;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.game.GameScreen;
import com.jalvedex.server.SocialServer;
import com.jalvedex.web.WebScript;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * One test per job of the pages' data calls, then the rules they rest on. As in WebPagesTest, a
 * page comes from a local web server and the test plays its script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDataTest {
	private final WebPagesTest web = new WebPagesTest();
	private PapayaWebView page;
	private WebScript script;

	@Before
	public void start() throws Exception {
		web.start();
		// HttpServer picks the context with the longest matching path, so this route overrides
		// WebPagesTest's "/" echo for this one file only.
		web.server.createContext("/pages/missing.json", exchange -> {
			// A length of -1 sends no body, so the page sees a bare 404.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		page = WebPagesTest.top(web.open("home.html"));
		script = WebPagesTest.loaded(page);
	}

	@After
	public void stop() {
		web.stop();
	}

	/**
	 * Mirrors the echo handler, which wraps the request URI, so body("b.json?x=1") is exactly what
	 * fetching /pages/b.json?x=1 returns, query included.
	 */
	private String body(String path) {
		return "<html><body>/pages/" + path + "</body></html>";
	}

	/**
	 * Runs the main looper's tasks one at a time until the page has been sent n scripts, and
	 * gives them.
	 */
	private List<String> sent(int n) throws InterruptedException {
		List<String> scripts = new ArrayList<>();
		// Starts from whatever the page last evaluated, so scripts from before this call are not
		// collected.
		String last = shadowOf(page).getLastEvaluatedJavascript();
		for (long end = System.currentTimeMillis() + 10000; scripts.size() < n; ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// When the looper is empty, results are still on the server or fetch threads, so it
			// sleeps briefly instead of spinning.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				// Runs one task at a time because the shadow keeps only the latest evaluated
				// script; running several at once could overwrite a callback before it is seen.
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// Compares by reference, so a new evaluation with the same text as the previous one is
			// still collected when it is a distinct String object.
			if (shadowOf(page).getLastEvaluatedJavascript() != last) {
				scripts.add(last = shadowOf(page).getLastEvaluatedJavascript());
			}
		}
		return scripts;
	}

	@Test
	public void ajaxAnswersEachRequestInThePageAndCachesInAKvStore() throws Exception {
		// Cancelling before the answer arrives means no callback: the three expected scripts hold
		// none for "dropped".
		script.ajaxStart_url_callback_("news.json", "dropped", 0);
		script.ajaxCancel_("dropped");
		// This form also stores the body in key-value store "cache", scope 1, under key "a", for
		// 60 seconds, which the check below reads back.
		script.ajaxStart_url_callback_db_scope_key_life_("a.json", "gotA", 1, "cache", 1, "a", 60);
		script.ajaxStart_url_callback_("b.json?x=1", "gotB", 0);
		// The 404 route makes the callback get a bare null instead of a quoted body.
		script.ajaxStart_url_callback_("missing.json", "gotNone", 0);
		assertEquals(Arrays.asList("gotA('" + body("a.json") + "')", "gotB('" + body("b.json?x=1") + "')", "gotNone(null)"), sent(3));
		assertEquals(body("a.json"), script.db_scope_key_("cache", 1, "a"));

		// Overwriting the stored entry proves that the next cached request is answered from the
		// store: it calls back with 'kept', not with a refetched body.
		script.db_scope_key_value_("cache", 1, "a", "kept");
		script.ajaxStart_url_callback_db_scope_key_life_("a.json", "gotA", 1, "cache", 1, "a", 60);
		// startPost takes a single JSON argument naming url, form data and callback.
		script.startPost("{\"url\":\"post.json\",\"data\":\"x=1\",\"callback\":\"posted\"}");
		assertEquals(Arrays.asList("gotA('kept')", "posted('" + body("post.json") + "')"), sent(2));
		// ajaxGet_convert_ answers synchronously, and it answers null when the server returns 404.
		assertEquals(body("b.json"), script.ajaxGet_convert_("b.json", 1));
		assertEquals(null, script.ajaxGet_convert_("missing.json", 0));
	}

	@Test
	public void pagesKeepRowsInMemoryAndNamedDatabases() throws Exception {
		// Each scope creates its own table, so a create that returned 1 in one scope shows no
		// sharing with an earlier one.
		for (int scope : new int[] {1, 2, 3}) {
			assertEquals(1, script.db_scope_update_arguments_("notes", scope, "create table notes(id integer, text text)", null));
			assertEquals(1, script.db_scope_update_arguments_("notes", scope, "insert into notes values(?, ?)", "[1, \"it's\"]"));
			// JSON null binds as SQL NULL and comes back as null in the row array.
			assertEquals(1, script.db_scope_update_arguments_("notes", scope, "insert into notes values(?, ?)", "[2, null]"));
			// The argument array binds to the question marks in order, and rows come back as a
			// JSON array of arrays.
			assertEquals("[[1,\"it's\"],[2,null]]", script.db_scope_query_arguments_("notes", scope, "select * from notes where id > ? order by id", "[0]"));
			script.db_scope_key_value_life_("notes", scope, "best", "300", 60);
			// Setting without a life replaces the value stored with a life, as the read of "301"
			// shows.
			script.db_scope_key_value_("notes", scope, "best", "301");
			assertEquals("301", script.db_scope_key_("notes", scope, "best"));
		}
		WebScript other = WebPagesTest.loaded(WebPagesTest.top(web.open("other.html")));
		// A second page sees no scope-1 table, so the insert fails with 0: scope 1 belongs to one
		// page.
		assertEquals(0, other.db_scope_update_arguments_("notes", 1, "insert into notes values(1, '')", null));
		// The second page still counts the two rows inserted in scope 3, so that scope outlives
		// the page that wrote it.
		assertEquals("[[2]]", other.db_scope_query_arguments_("notes", 3, "select count(*) from notes", null));
	}

	@Test
	public void encryptsDecryptsAndSignsAText() {
		String secret = script.encrypt("{\"score\":300}");
		assertNotEquals("{\"score\":300}", secret);
		assertEquals("{\"score\":300}", script.decrypt(secret));
		// The signature is deterministic and is compared with a fixed 32-hex-digit value.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", script.signature("abc"));

		// Changing the CIPHER_KEY meta-data in place changes the next ciphertext and makes the old
		// one decrypt to an empty string, so the key is taken at each call.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("com.jalvedex.CIPHER_KEY", "another");
		assertNotEquals(secret, script.encrypt("{\"score\":300}"));
		assertEquals("", script.decrypt(secret));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theGamesBestAfterTheFailedPanelIsListedWithItsDateAndTheNickname() throws Exception {
		// Static GameScreen state and a stored best of "300" are set before the activity starts,
		// so the game opens in this state.
		GameScreen.menuOpen = true;
		GameScreen.needsSpawn = 1;
		GameScreen.level = 1;
		RuntimeEnvironment.getApplication().getSharedPreferences("bacwar", Context.MODE_PRIVATE).edit().putString("BEST_EXP", "300").commit();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		View screen = game.get().getWindow().getDecorView();
		frames(10);
		// Taps go to screen coordinates, and frames advances the game loop between them.
		tap(screen, 188, 574);
		frames(30);
		tap(screen, 240, 400);
		frames(15);
		Object app = field(game.get(), "listener");
		// Reflection reaches the running screen's logic object and sets its bubbleCount to 0;
		// after that the menu is expected to reach state 2.
		field(field(((GameApp) app).currentScreen, "logic"), "bubbleCount", 0);
		frames(20);
		assertEquals(2, GameScreen.menuState);
		tap(screen, 240, 400);
		frames(5);
		assertEquals(3, GameScreen.menuState);

		script.setUserNickname_("Ann");
		// The local score list holds the stored best as rank 1, with today's date in yyyy-MM-dd
		// form and the nickname just set.
		assertEquals("[{\"rank\":1,\"score\":300,\"time\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"name\":\"Ann\"}]",
				script.listLocalScores_(10));
		game.get().finish();
		// Drives the activity through pause, stop and destroy so its game loop does not run into
		// later tests.
		game.pause().stop().destroy();
	}

	/**
	 * The field name of o, found in o's class or a superclass; set to value when one is given.
	 */
	private static Object field(Object o, String name, Object... value) throws Exception {
		// Climbs from the runtime class toward Object. If the name is found nowhere, c becomes
		// null after Object and getDeclaredField throws a NullPointerException.
		for (Class c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				// The varargs make the value optional: with no value the field is only read, and
				// with one it is set and the new value is returned.
				if (value.length > 0) {
					field.set(o, value[0]);
				}
				return field.get(o);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
	}

	@Test
	public void pageLogsInTalksToTheServerAndLeaves() throws Exception {
		// Starts a social server for AppCore to log in to; it is closed at the end of the test,
		// after Sdk.stop.
		SocialServer server = Sdk.serve(0);
		// The user ID is set on the self card before the login, so userId answers 7 afterwards.
		com.jalvedex.si.Session.selfCard.setUserID(7);
		script.autoLogin();
		Sdk.waitFor(() -> AppCore.getSession().isLoggedIn());
		assertEquals(7, script.userId());
		assertEquals("1", script.sessionId());

		// A message sent after registering 3 comes back to the page as onPotpResponse, with the
		// first element replaced by 3.
		script.potpRegister(3);
		script.potpSend(6, "[-1, 7, \"hi\"]");
		Sdk.waitFor(() -> "onPotpResponse([3,7,\"hi\"])".equals(shadowOf(page).getLastEvaluatedJavascript()));
		script.setUserNickname_("Ann");
		assertEquals("Ann", script.userNickname());

		// Accepting a challenge starts GameActivity, read from the application's started-activity
		// queue.
		script.acceptChallenge_(5);
		idle();
		assertEquals(GameActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// exit shuts AppCore down, so isInitialized turns false.
		script.exit();
		idle();
		assertFalse(AppCore.isInitialized());
		Sdk.stop();
		server.close();
	}

	@Test
	public void isFriendAndListFriendsAnswerFromTheSessionsFriends() throws Exception {
		// The friend IDs come from both non-empty groups, 8 and 9, so listFriends_ gives both and
		// isFriend_ answers 1 for 9 and 0 for 10.
		AppCore.getSession().reupdateFriendList(new JSONArray("[[], [[8, \"Bob\"]], [[9, \"Cy\"]]]"));
		assertEquals(1, script.isFriend_(9));
		assertEquals(0, script.isFriend_(10));
		assertEquals("[8,9]", script.listFriends_(0));
	}

	@Test
	public void sqlTakesItsValuesTypedAndFailsToNothing() {
		// Arguments keep their JSON types: 1 binds as an integer, 1.5 as real, "1" as text and
		// null as NULL, and 9 + 1 comes back as the number 10.
		assertEquals("[[\"integer\",\"real\",\"text\",\"null\",10]]",
				script.db_scope_query_arguments_("t", 1, "select typeof(?), typeof(?), typeof(?), typeof(?), ? + 1", "[1, 1.5, \"1\", null, 9]"));
		// A failing statement does not throw: a query answers "[]" and an update answers 0.
		assertEquals("[]", script.db_scope_query_arguments_("t", 1, "select * from none", null));
		assertEquals(0, script.db_scope_update_arguments_("t", 1, "insert into none values(?)", "[1]"));
	}

	@Test
	public void kvValuesLapseAfterTheirLifeOrNever() {
		script.db_scope_key_value_life_("kv", 1, "short", "a", 60);
		// A life of 0 means the value never lapses.
		script.db_scope_key_value_life_("kv", 1, "kept", "b", 0);
		// Lapses "short" by pushing its expire column back 61 seconds, past its 60-second life,
		// without waiting.
		script.db_scope_update_arguments_("kv", 1, "update kv set expire=expire-61 where key='short'", null);
		assertEquals(null, script.db_scope_key_("kv", 1, "short"));
		assertEquals("b", script.db_scope_key_("kv", 1, "kept"));
		// Setting again after a lapse stores a fresh value with a new life.
		script.db_scope_key_value_life_("kv", 1, "short", "c", 60);
		assertEquals("c", script.db_scope_key_("kv", 1, "short"));
		script.db_scope_key_value_("kv", 1, "new", "d");
		assertEquals("d", script.db_scope_key_("kv", 1, "new"));
	}

	@Test
	public void cachedCopiesStandInForTheirUrls() throws Exception {
		// The image cache fetches the file from the server, so its content is the echo of its own
		// path.
		File logo = CacheManager.getFileCacheImage().getImageFile("img/logo.png");
		assertEquals(body("img/logo.png"), new String(PapayaWebView.read(new java.io.FileInputStream(logo)), "UTF-8"));
		// A cached URL is replaced by CACHE_PREFIX plus the cache file's name.
		String local = UriConstants.CACHE_PREFIX + logo.getName();
		assertEquals(local, script.cachePath_("img/logo.png"));
		// A path that is already local is returned as it is, and an uncached URL is returned
		// unchanged.
		assertEquals(local, script.cachePath_(local));
		assertEquals("other.png", script.cacheUri_("other.png"));
		// convertHtml_ rewrites only the cached image's src and leaves other links alone.
		assertEquals("<img src='" + local + "'><a href=\"other.html\">", script.convertHtml_("<img src='img/logo.png'><a href=\"other.html\">"));
		// A 404 leaves nothing in the cache, so the lookup gives null.
		assertEquals(null, CacheManager.getFileCacheImage().getImageFile("missing.json"));
	}
}
