/*
 * Fixture and tests for pages shown in WebActivity. start() runs a JDK HttpServer on a free
 * loopback port that echoes each request URI inside HTML, points the app's WEB_BASE_URL meta-data
 * at its /pages/ path, and initializes AppCore with a bare activity; stop() quits AppCore, drains
 * the main looper and stops the server. The helpers open a link through ActivityTracker and build
 * the WebActivity from the intent it starts, find the topmost PapayaWebView, wait for its load and
 * return its WebScript, and read the last JavaScript the page evaluated. WebDataTest and
 * WebWidgetsTest reuse this fixture through an instance and the static helpers, which is why the
 * fields are package-private.
 */
package com.jalvedex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvedex.server.SocialServer;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.WebDialog;
import com.jalvedex.web.WebActivity;
import com.jalvedex.web.WebScript;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test per job of the web pages. The app opens a page from a local web server, and the test
 * plays the page's script: it calls the page's JavaScript interface and reads what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * Package-private so WebDataTest can add routes of its own.
	 */
	HttpServer server;
	String base;
	Activity game;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, so runs do not clash; the real port is read
		// after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Echoing the URI, query included, lets each test see exactly which URL a page
			// fetched.
			byte[] body = ("<html><body>" + exchange.getRequestURI() + "</body></html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/pages/";
		Application app = RuntimeEnvironment.getApplication();
		// The base URL is set as application meta-data before any page opens.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("com.jalvedex.WEB_BASE_URL", base);
		// A bare Activity stands as the game for AppCore.initialize and as the context that opens
		// links.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.initialize(game);
	}

	@After
	public void stop() {
		// Quits first, then runs the tasks that quitting posts, and only then stops the server
		// that pages may still be reading from.
		AppCore.quit();
		idle();
		server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	WebActivity open(String link) {
		// The link is expected to start an activity; getNextStartedActivity takes that intent, and
		// buildActivity then runs create, start and resume on it.
		ActivityTracker.openPRIALink(game, link);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	static PapayaWebView top(Activity activity) {
		// Page views sit in the first child of the activity's content frame.
		return top((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	/**
	 * Keeps the last PapayaWebView among the direct children, which is the newest page when pages
	 * stack, and gives null when there is none.
	 */
	private static PapayaWebView top(ViewGroup container) {
		PapayaWebView page = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof PapayaWebView) {
				page = (PapayaWebView) container.getChildAt(i);
			}
		}
		return page;
	}

	/**
	 * Waits until page has shown what it fetched, and gives its script.
	 */
	static WebScript loaded(PapayaWebView page) throws InterruptedException {
		// Waits up to 500 passes of 10 ms, about 5 seconds, idling the looper each time so the
		// load posted after the fetch can run. On timeout it returns anyway and the test's later
		// checks fail.
		for (int i = 0; i < 500 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		// The script is the object the page registered under JS_INTERFACE.
		return (WebScript) shadowOf(page).getJavascriptInterface(PapayaWebView.JS_INTERFACE);
	}

	static String called(PapayaWebView page) {
		// Runs posted tasks first, so a callback queued for the main thread has been evaluated
		// before it is read.
		idle();
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	/**
	 * Searches depth first, children in order, and returns the first match, which may be the view
	 * itself.
	 */
	static View find(View view, Class type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void opensAPageFromALinkAndGoes() throws Exception {
		int live = ActivityTracker.liveActivityCount();
		WebActivity activity = open("home.html?uid=3");
		// Opening the link adds exactly one live activity to the tracker's count.
		assertEquals(live + 1, ActivityTracker.liveActivityCount());
		PapayaWebView home = top(activity);
		WebScript script = loaded(home);
		assertEquals(base + "home.html?uid=3", shadowOf(home).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("<html><body>/pages/home.html?uid=3</body></html>", shadowOf(home).getLastLoadDataWithBaseURL().data);

		// go takes JSON; that same JSON comes back from the new page's requestQuery.
		script.go("{\"url\":\"friends/list.html\"}");
		idle();
		WebScript next = loaded(top(activity));
		assertEquals("<html><body>/pages/friends/list.html</body></html>", shadowOf(top(activity)).getLastLoadDataWithBaseURL().data);
		assertEquals("{\"url\":\"friends/list.html\"}", next.requestQuery());
		assertEquals(2, next.historyCount());
		// The history index is zero-based: two entries, with the newest at index 1.
		assertEquals(1, next.historyIndex());
		// The JSON encoder escapes slashes, so they are unescaped before comparing with plain
		// URLs.
		assertEquals("[{\"url\":\"" + base + "home.html?uid=3\"},{\"url\":\"" + base + "friends/list.html\"}]", next.histories().replace("\\/", "/"));
		assertEquals(0, script.isVisible());
		assertEquals(1, next.isVisible());

		// Clearing history down to the current page leaves one entry at index 0 and detaches the
		// earlier page's script from its view.
		next.historyClear_(0);
		idle();
		assertEquals(1, next.historyCount());
		assertEquals(0, next.historyIndex());
		assertNull(script.getWebView());

		// Going back with a single history entry finishes the activity instead of showing a page.
		next.back();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsTheTitleTheLoadedPageAndItsPlace() throws Exception {
		WebActivity activity = open("home.html");
		PapayaWebView page = top(activity);
		WebScript script = loaded(page);
		// The loading overlay stays until the page calls webloaded, which removes it.
		assertTrue(page.getController().overlayView.isShown());
		script.webloaded();
		idle();
		assertNull(page.getController().overlayView);

		script.setTitleJson_("{\"text\":\"Friends\"}");
		idle();
		assertEquals("Friends", activity.getTitle());
		// A title set by the page is also recorded in that page's history entry.
		assertEquals("[{\"url\":\"" + base + "home.html\",\"title\":\"Friends\"}]", script.histories().replace("\\/", "/"));
		script.updateTitle_("Home");
		idle();
		assertEquals("Home", activity.getTitle());

		// setUrl_ resolves a relative path against the base URL.
		script.setUrl_("games/top.html");
		assertEquals(base + "games/top.html", page.getPapayaURL().toString());
		script.clearBrowserHistory();
		idle();
		assertTrue(shadowOf(page).wasClearHistoryCalled());
		assertEquals(0, script.hasTabbar());
		assertEquals(0, script.isInTabbar());
		assertEquals("", script.tabName());
	}

	@Test
	public void dialogsAnswerThePage() throws Exception {
		PapayaWebView page = top(open("home.html"));
		WebScript script = loaded(page);

		script.alertShow_("Saved");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Alerts are the library's CustomDialog; pressing the positive button closes it.
		assertTrue(alert instanceof CustomDialog && alert.isShowing());
		assertEquals("Saved", shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(alert.isShowing());

		script.selectorShow_("{\"title\":\"Sort\",\"items\":[\"Name\",\"Score\"],\"callback\":\"sorted\"}");
		idle();
		ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Score", list.getAdapter().getItem(1));
		// The selector calls back with the index of the tapped item.
		list.performItemClick(null, 1, 1);
		assertEquals("sorted(1)", called(page));

		script.datePickerShow_("{\"year\":2024,\"month\":2,\"day\":29,\"callback\":\"born\"}");
		idle();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("born(2024, 2, 29)", called(page));

		script.picturesShow_("{\"pictures\":[\"a.png\",\"b.png\"],\"callback\":\"chosen\"}");
		idle();
		View row = find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), ViewGroup.class);
		((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("chosen(1)", called(page));

		script.multipleLineInputShow_("{\"title\":\"Note\",\"text\":\"\",\"callback\":\"noted\"}");
		idle();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText("it's\nfine");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("noted('it\\'s\\nfine')", called(page));

		// A closed page's late requests show nothing.
		script.close();
		script.selectorShow_("{\"title\":\"Sort\",\"items\":[\"Name\"],\"callback\":\"sorted\"}");
		script.datePickerShow_("{\"year\":2024,\"month\":2,\"day\":29,\"callback\":\"born\"}");
		idle();
		// The latest dialog is still the input dialog, so neither request made after close showed
		// anything.
		assertSame(input, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showsAndHidesProgressAndMask() throws Exception {
		PapayaWebView page = top(open("home.html"));
		WebScript script = loaded(page);
		// Called first so the loading overlay is gone and overlayView below is the mask.
		script.webloaded();

		script.progressDlgShow_msg_("Saving", "Please wait");
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		script.progressDlgHide();
		idle();
		assertFalse(progress.isShowing());

		script.maskShow_("Sending");
		idle();
		assertEquals("Sending", page.getController().overlayView.getMessage().toString());
		script.maskHide();
		idle();
		assertNull(page.getController().overlayView);
	}

	@Test
	public void webDialogShowsCallsItsParentAndHides() throws Exception {
		PapayaWebView page = top(open("home.html"));
		WebScript script = loaded(page);

		script.webDlgShow_("invite.html");
		idle();
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog holds a page of its own, loaded from the same server.
		PapayaWebView inner = dialog.getController().getTopWebView();
		WebScript dialogScript = loaded(inner);
		assertEquals("<html><body>/pages/invite.html</body></html>", shadowOf(inner).getLastLoadDataWithBaseURL().data);

		// A call from the dialog's page is evaluated in the page that opened it.
		dialogScript.webDlgParentCall_("invited(7)");
		assertEquals("invited(7)", called(page));
		dialogScript.webDlgHide();
		idle();
		assertFalse(dialog.isShowing());
		// Hiding the dialog also detaches its page's script from its view.
		assertNull(dialogScript.getWebView());
	}

	@Test
	public void toastsAndLogsForThePage() throws Exception {
		WebScript script = loaded(top(open("home.html")));
		script.showToast("Saved");
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// The value 3 gives a long toast.
		script.showToast("Sent to all", 3);
		idle();
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		ShadowLog.clear();
		script.d_("ready");
		// d_ logs at INFO under the tag PPYSocial, prefixed with "js log ".
		assertTrue(ShadowLog.getLogsForTag("PPYSocial").stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals("js log ready")));
	}

	@Test
	public void activityViewShowsUntilTheConnectionIsEstablished() throws Exception {
		WebScript script = loaded(top(open("home.html")));
		script.activityViewCreate_style_position_("wait", 1, 1);
		idle();
		// A LOADING-type view stays visible while there is no connection.
		assertEquals(1, script.viewVisible_type_("wait", ViewManager.LOADING));
		SocialServer social = Sdk.serve(0);
		AppCore.autoLogin();
		// waitFor polls until the login finishes and the view hides itself.
		Sdk.waitFor(() -> script.viewVisible_type_("wait", ViewManager.LOADING) == 0);
		Sdk.stop();
		social.close();
	}

	@Test
	public void answersFromTheMainThreadWhenCalledOnTheBridgeThread() throws Exception {
		WebActivity activity = open("home.html");
		WebScript script = loaded(top(activity));
		script.go("{\"url\":\"next.html\"}");
		idle();
		// An array lets the lambda store its result while the variable stays effectively final.
		final int[] count = {0};
		Thread bridge = new Thread(() -> count[0] = script.historyCount());
		bridge.start();
		// The script call blocks until the main thread answers, so the test keeps running the main
		// looper until the bridge thread ends; without this it would hang.
		while (bridge.isAlive()) {
			idle();
		}
		assertEquals(2, count[0]);
	}
}
