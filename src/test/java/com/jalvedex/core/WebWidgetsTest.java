/*
 * Checks the native views a page's script lays over itself: horizontal bars, the avatar bar, the
 * menu, the indicator and the generic typed views. Each test reuses WebPagesTest's server and
 * AppCore setup through an instance, opens home.html, waits for its script and calls webloaded so
 * the loading overlay is gone before widgets are added. Script calls queue their view changes on
 * the main thread, so tests run idle before looking at views, and called reads the callback a tap
 * evaluates in the page. Widgets are found by their string id through findViewWithViewId, or by
 * type through WebPagesTest.find.
 */
package com.jalvedex.core;

import static com.jalvedex.core.WebPagesTest.called;
import static com.jalvedex.core.WebPagesTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.view.AvatarBar;
import com.jalvedex.view.HorizontalBar;
import com.jalvedex.view.WebMenuView;
import com.jalvedex.web.WebScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test per job of the native views pages lay over themselves, played from the page as in
 * WebPagesTest, whose helpers these are.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWidgetsTest {
	private final WebPagesTest pages = new WebPagesTest();
	private PapayaWebView page;
	private WebScript script;

	@Before
	public void start() throws Exception {
		pages.start();
		page = WebPagesTest.top(pages.open("home.html"));
		script = WebPagesTest.loaded(page);
		// Removes the loading overlay so it does not sit above the widgets under test.
		script.webloaded();
	}

	@After
	public void stop() {
		pages.stop();
	}

	/**
	 * Assumes a plain ColorDrawable background; any other drawable throws ClassCastException.
	 */
	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void horizontalBarMovesLightsBadgesAndCallsThePageBack() {
		script.horibarCreate_json_x_y_w_h_("bar", "{\"buttons\":[{\"text\":\"Home\"},{\"text\":\"Play\",\"action\":\"play()\"}]}", 0, 0, 320, 48);
		// The changes queue up and one idle applies them in order, so the hide issued last wins
		// until the show below.
		script.horibarSet_x_y_w_h_("bar", 10, 400, 300, 40);
		script.horibarSet_active_("bar", 1);
		script.setBadgeValue("bar", "3", 0);
		script.horibarHide_("bar");
		idle();
		HorizontalBar bar = (HorizontalBar) page.findViewWithViewId("bar");
		assertEquals(View.GONE, bar.getVisibility());
		script.horibarShow_("bar");
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("Play", ((TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).getText());
		// Button 1, made active above, takes the highlight color asserted here.
		assertEquals(0xFF1565C0, color(bar.getChildAt(1)));
		// The badge is set on button 0 and shows as that button's second child.
		assertEquals("3", ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText());
		bar.getChildAt(0).performClick();
		// A button with no action reports its bar id and index to onHoribarTapped; a button with
		// an action has that action evaluated instead.
		assertEquals("onHoribarTapped('bar', 0)", called(page));
		bar.getChildAt(1).performClick();
		assertEquals("play()", called(page));

		// The reload runs before the dispose, so the detached bar object still ends with three
		// buttons.
		script.horibarReload_json_("bar", "{\"buttons\":[{\"text\":\"A\"},{\"text\":\"B\"},{\"text\":\"C\"}]}");
		script.horibarDispose_("bar");
		script.horibarCreate_x_y_w_h_("tabs", 0, 0, 320, 48);
		script.horibarDispose_("tabs");
		idle();
		assertEquals(3, bar.getChildCount());
		assertNull(page.findViewWithViewId("bar"));
		assertNull(page.findViewWithViewId("tabs"));
	}

	@Test
	public void avatarBarScrollsSelectsAndHides() {
		script.avatarBarCreate_json_x_y_w_h_("faces", "{\"buttons\":[{}]}", 0, 100, 200, 50);
		// The reload replaces the single empty button with six; only the first has an image,
		// loaded asynchronously, hence the waitFor below.
		script.avatarBarReload_json_("faces", "{\"buttons\":[{\"image\":\"a.png\",\"action\":\"picked(0)\"},{},{},{},{},{\"action\":\"picked(5)\"}]}");
		idle();
		script.avatarBarSet_scroll_animated_("faces", 70, 0);
		// Selecting index 5, not animated, also evaluates that button's action.
		script.avatarBarSet_index_selected_("faces", 5, 0);
		idle();
		AvatarBar faces = (AvatarBar) page.findViewWithViewId("faces");
		ViewGroup strip = (ViewGroup) faces.getChildAt(0);
		assertEquals(6, strip.getChildCount());
		assertEquals(70, faces.getScrollX());
		assertEquals(5, script.avatarBarSelectedIndex_("faces"));
		assertEquals("picked(5)", called(page));
		strip.getChildAt(0).performClick();
		assertEquals("picked(0)", called(page));
		// Tapping a face makes it the selected index as well as running its action.
		assertEquals(0, script.avatarBarSelectedIndex_("faces"));
		Sdk.waitFor(() -> ((ImageView) strip.getChildAt(0)).getDrawable() != null);

		script.avatarBarHide_("faces");
		idle();
		assertEquals(0, script.avatarBarVisible_("faces"));
		script.avatarBarShow_("faces");
		idle();
		assertEquals(1, script.avatarBarVisible_("faces"));
		script.avatarBarDispose_("faces");
		idle();
		assertNull(faces.getParent());
		// After dispose the id is unknown, and the selected index answers -1.
		assertEquals(-1, script.avatarBarSelectedIndex_("faces"));
	}

	@Test
	public void menuShowsMovesReloadsPacksAndIsEnabled() {
		script.menuCreate_json_x_y_w_h_("more", "{\"buttons\":[{\"text\":\"Invite\"}]}", 20, 300, 200, 80);
		idle();
		WebMenuView menu = (WebMenuView) WebPagesTest.find(page, WebMenuView.class);
		// A new menu starts hidden.
		assertEquals(View.GONE, menu.getVisibility());
		script.menuShow_("more");
		script.menuReload_json_("more", "{\"buttons\":[{\"text\":\"Invite\",\"action\":\"invite()\"},{\"text\":\"Rate\"}]}");
		script.menuSet_x_y_w_h_("more", 20, 200, 200, 90);
		// Disabling the menu disables its items; enabling it again restores them.
		script.enableMenu_(0);
		idle();
		assertEquals("[20, 200, 200, 90]", script.menuFrame_("more"));
		assertEquals("Rate", ((TextView) menu.getChildAt(1)).getText());
		assertFalse(menu.getChildAt(1).isEnabled());
		script.enableMenu_(1);
		idle();
		assertTrue(menu.getChildAt(1).isEnabled());
		menu.getChildAt(0).performClick();
		assertEquals("invite()", called(page));
		// Tapping an item runs its action and hides the menu.
		assertEquals(View.GONE, menu.getVisibility());
		script.menuShow_("more");
		script.menuHide_("more");
		// Packing removes the menu from the view tree, after which its frame reads as all zeros.
		script.menuPack_("more");
		idle();
		assertEquals(View.GONE, menu.getVisibility());
		assertNull(menu.getParent());
		assertEquals("[0, 0, 0, 0]", script.menuFrame_("more"));
	}

	@Test
	public void indicatorShowsHidesAndMoves() {
		script.indicatorCreate_x_y_w_h_("wait", 10, 10, 40, 40);
		idle();
		// An indicator starts hidden.
		assertEquals(0, script.indicatorVisible_("wait"));
		script.indicatorShow_("wait");
		script.indicatorSet_x_y_w_h_("wait", 140, 200, 48, 48);
		idle();
		assertEquals(1, script.indicatorVisible_("wait"));
		assertEquals("[140, 200, 48, 48]", script.indicatorFrame_("wait"));
		script.indicatorHide_("wait");
		idle();
		assertEquals(0, script.indicatorVisible_("wait"));
		// An unknown id gives an all-zero frame instead of failing.
		assertEquals("[0, 0, 0, 0]", script.indicatorFrame_("none"));
	}

	@Test
	public void viewsOfEachTypeAreMadeConfiguredQueriedAndDestroyed() {
		script.viewCreate_type_("name", ViewManager.LABEL);
		script.viewCreate_type_("___cwait", ViewManager.LOADING);
		// A view of unknown type 7 is never visible.
		script.viewCreate_type_("bad", 7);
		// Config takes text, a font size as a string and a hex text color, which reads back as
		// Color.RED.
		script.viewConfig_type_json_("name", 1, "{\"text\":\"Ann\",\"fontSize\":\"20\",\"textColor\":\"#ff0000\"}");
		// The color is given as RGB with a separate alpha: 0x00FF00 with 255 becomes 0xFF00FF00.
		script.viewSetColor_type_property_color_alpha_("name", 1, "backgroundColor", 0x00FF00, 255);
		script.viewSet_type_property_value_("name", 1, "text", "Ann B");
		script.viewSet_type_x_y_w_h_("name", 1, 5, 6, 100, 30);
		script.viewShow_type_parent_animated_("name", 1, 0, 0);
		script.viewShow_type_parent_animated_("___cwait", 2, 1, 0);
		script.viewCreate_type_("___cnote", 1);
		script.viewShow_type_parent_animated_("___cnote", 1, 0, 0);
		idle();
		TextView name = (TextView) WebPagesTest.find(page, TextView.class);
		assertEquals("Ann B", script.view_type_property_("name", 1, "text"));
		assertEquals("[5, 6, 100, 30]", script.viewFrame_type_("name", 1));
		assertEquals(1, script.viewVisible_type_("name", 1));
		assertEquals(0xFF00FF00, color(name));
		assertEquals(Color.RED, name.getCurrentTextColor());
		assertEquals(1, script.viewVisible_type_("___cwait", 2));
		assertEquals(0, script.viewVisible_type_("bad", 7));
		script.viewHide_type_animated_("name", 1, 0);
		idle();
		assertEquals(0, script.viewVisible_type_("name", 1));
		// Passing 1 shows the view hidden just before again.
		script.updateViewsVisibility(1);
		idle();
		assertEquals(1, script.viewVisible_type_("name", 1));

		script.viewDestroy_type_("name", 1);
		idle();
		assertNull(name.getParent());
		// After destroy, a property reads "undefined" and the frame is all zeros.
		assertEquals("undefined", script.view_type_property_("name", 1, "text"));
		assertEquals("[0, 0, 0, 0]", script.viewFrame_type_("name", 1));

		// The screen's views outlive the page: off the page with it, and shown again on the next.
		script.clearSessionState();
		assertEquals(0, script.viewVisible_type_("___cnote", 1));
		assertEquals(1, script.viewVisible_type_("___cwait", 2));
		script.viewShow_type_parent_animated_("___cnote", 1, 0, 0);
		// After the connection loss the LOADING view is hidden, while the note view, shown again
		// just before, stays visible.
		script.onConnectionLost();
		idle();
		assertEquals(1, script.viewVisible_type_("___cnote", 1));
		assertEquals(0, script.viewVisible_type_("___cwait", 2));
	}
}
