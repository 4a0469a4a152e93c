package com.jalvedex.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.jalvedex.core.Database;
import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.Logger;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.Purchase;
import com.jalvedex.core.StringUtil;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.core.UiHelper;
import com.jalvedex.core.ViewManager;
import com.jalvedex.view.AdView;
import com.jalvedex.view.OverlayView;
import com.jalvedex.view.WebMapView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the pages of one screen, or of one web dialog: a stack of web views in a container, each
 * an entry of the history, the top one shown. It lays a mask over them while a page loads, until
 * the page says it has loaded, and when a page asks for one. The dialogs the pages ask for are
 * shown by the WebScript runnables, for the top page.
 */
public class WebViewController implements PapayaWebView.Delegate {
	private final Activity activity;
	private final FrameLayout container;
	private final ArrayList pages = new ArrayList();
	private final HashMap databases = new HashMap();
	private final UiHelper uiHelper = new UiHelper();
	public OverlayView overlayView;
	private static final String PHOTO_CALLBACK = "onPhotoTaken";
	private WebMapView map;

	public WebViewController(Activity activity, FrameLayout container) {
		this.activity = activity;
		this.container = container;
	}

	public Activity getOwnerActivity() {
		return activity;
	}

	public UiHelper getUIHelper() {
		return uiHelper;
	}

	public PapayaWebView getTopWebView() {
		return pages.isEmpty() ? null : (PapayaWebView) pages.get(pages.size() - 1);
	}

	public PapayaWebView getWebView() {
		return getTopWebView();
	}

	private WebScript script() {
		return getTopWebView().getWebScript();
	}

	public void openUrl(String url) {
		openUrl(url, true);
	}

	/**
	 * Loads url, relative to the top page's URL, in the top page; the first page when there is
	 * none yet.
	 */
	public void openUrl(String url, boolean requireSid) {
		PapayaWebView page = getTopWebView();
		if (page == null) {
			page = push();
		}
		open(page, page.newURI(url), requireSid);
	}

	/**
	 * Opens a new page over the top one. json is the page's request: its "url", relative to the
	 * top page's URL, and what the new page reads as its query. call and call2 are not used.
	 */
	public void newWebView(String json, String call, String call2) {
		String url = JsonUtil.getJsonString(JsonUtil.parseJsonObject(json), "url");
		PapayaWebView top = getTopWebView();
		if (StringUtil.isEmpty(url) || top == null) {
			Logger.w("No page to go to: %s", json);
			return;
		}
		PapayaWebView page = push();
		page.getWebScript().setRequestJson(json);
		open(page, top.newURI(url), top.isRequireSid());
	}

	private void open(PapayaWebView page, URL url, boolean requireSid) {
		if (url == null) {
			Logger.e("Not a page URL");
			return;
		}
		showLoading(null);
		page.open(url, requireSid);
	}

	private PapayaWebView push() {
		PapayaWebView top = getTopWebView();
		if (top != null) {
			top.setVisibility(View.GONE);
		}
		PapayaWebView page = new PapayaWebView(container.getContext(), this);
		page.historyIndex = pages.size();
		container.addView(page, pages.size(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pages.add(page);
		return page;
	}

	/**
	 * Goes back to the page at index, closing those above it.
	 */
	public void backTo(int index) {
		while (pages.size() > Math.max(index + 1, 1)) {
			close((PapayaWebView) pages.remove(pages.size() - 1));
		}
		PapayaWebView top = getTopWebView();
		if (top != null) {
			top.setVisibility(View.VISIBLE);
			updateActivityTitle(top);
		}
	}

	/**
	 * Forgets the pages below the top one from index on, so that the top one follows the page
	 * before index.
	 */
	public void webHistoryClear(int index) {
		for (int i = pages.size() - 2; i >= Math.max(index, 0); i--) {
			close((PapayaWebView) pages.remove(i));
		}
		for (int i = 0; i < pages.size(); i++) {
			((PapayaWebView) pages.get(i)).historyIndex = i;
		}
	}

	/**
	 * The history as a JSON array of each page's "url" and "title".
	 */
	public String webHistory() {
		JSONArray json = new JSONArray();
		for (int i = 0; i < pages.size(); i++) {
			json.put(((PapayaWebView) pages.get(i)).getHistory().toJSON());
		}
		return json.toString();
	}

	public int webHistoryLength() {
		return pages.size();
	}

	/**
	 * Closes every page and the screen's databases.
	 */
	public void close() {
		hideLoading();
		for (int i = pages.size() - 1; i >= 0; i--) {
			close((PapayaWebView) pages.remove(i));
		}
		for (Object database : databases.values()) {
			((Database) database).close();
		}
		databases.clear();
	}

	private void close(PapayaWebView page) {
		container.removeView(page);
		page.close();
	}

	public void setTitle(String title) {
		PapayaWebView top = getTopWebView();
		top.getHistory().setTitle(title);
		updateActivityTitle(top);
	}

	/**
	 * Shows the title of page when it is the top one.
	 */
	public void updateActivityTitle(PapayaWebView page) {
		String title = page.getHistory().getTitle();
		if (page == getTopWebView() && title != null) {
			showTitle(title);
		}
	}

	protected void showTitle(String title) {
		activity.setTitle(title);
	}

	public void onWebLoaded(PapayaWebView page) {
		if (page == getTopWebView()) {
			hideLoading();
		}
	}

	public void callJS(String js) {
		PapayaWebView top = getTopWebView();
		if (top != null) {
			top.callJS(js);
		}
	}

	public void showLoading(String message) {
		if (overlayView == null) {
			overlayView = new OverlayView(container.getContext());
		}
		// A page's script takes the mask off when the page closes, and it goes back on here.
		if (overlayView.getParent() == null) {
			container.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		overlayView.setMessage(message);
	}

	public void hideLoading() {
		if (overlayView != null) {
			overlayView.removeFromSuperView();
			overlayView = null;
		}
	}

	public void showMask(String message) {
		new LoadingShower(script(), message).run();
	}

	public void hideMask() {
		new LoadingHider(script()).run();
	}

	public void showSelector(String json, String callback) {
		new SelectorShower(script(), json).run();
	}

	public void showDatePicker(String json) {
		new DatePickerShower(script(), json).run();
	}

	public void showPicturesDialog(String json) {
		new PicturesDialogShower(script(), json).run();
	}

	public void showMultipleInput(String json) {
		new MultipleInputShower(script(), json).run();
	}

	public void showWebDialog(String url) {
		new WebDialogShower(script(), url).run();
	}

	public void callParentWebView(PapayaWebView page, String js) {
		new ParentWebViewCaller(page.getWebScript(), js).run();
	}

	public void hideWebDialog() {
		new WebDialogHider(script()).run();
	}

	/**
	 * The screen's database name, in memory, shared by its pages until it closes.
	 */
	public Database openDatabase(String name) {
		Database database = (Database) databases.get(name);
		if (database == null) {
			database = Database.openMemoryDatabase();
			database.setDbId(name);
			database.setScope(2);
			databases.put(name, database);
		}
		return database;
	}

	/**
	 * Enables or disables the menus of the top page.
	 */
	public void enableMenu(boolean enabled) {
		PapayaWebView top = getTopWebView();
		if (top != null) {
			for (Object menu : top.getWebScript().menus.values()) {
				((View) menu).setEnabled(enabled);
			}
		}
	}

	/**
	 * Shows the map over the top page at x, y with width and height, in pixels.
	 */
	public void showMap(int x, int y, int width, int height) {
		if (map == null) {
			map = new WebMapView(activity);
		}
		ThreadUtil.removeFromSuperView(map);
		getTopWebView().addView(map, new AbsoluteLayout.LayoutParams(width, height, x, y));
	}

	public void hideMap() {
		ThreadUtil.removeFromSuperView(map);
	}

	public void showMapAnimation(double x, double y) {
		if (map != null) {
			map.moveTo(x, y);
		}
	}

	public void addOverlays(double x, double y, Bitmap image, int type) {
		if (map != null) {
			map.addOverlay(x, y, image, type);
		}
	}

	public boolean canStartGPS() {
		android.location.LocationManager system = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		return system.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	public void showAd(String provider, int type, AbsoluteLayout.LayoutParams params) {
		getTopWebView().addView(new AdView(activity, provider), params);
	}

	public void showOffers() {
		AdView.showOffers(activity);
	}

	/**
	 * Shows info, an alert's "title", "text" and "callback".
	 */
	public void showInfo(JSONObject info, int level) {
		new WebAlertShower(script(), info.toString()).run();
	}

	public void showPaypalButton(int x, int y, int count, String frame) {
		Purchase.showButton(getTopWebView(), x, y, count, frame);
	}

	public void showPayment(float price, String currency) {
		Purchase.pay(this, "payment");
	}

	/**
	 * Tells the top page how a payment through channel ended: onPayment('channel', 1 when paid, 0
	 * when not).
	 */
	public void paymentFinished(String channel, boolean paid) {
		callJS(StringUtil.format("onPayment('%s', %d)", channel, paid ? 1 : 0));
	}

	/**
	 * Takes a photo with the camera for the top page; its function onPhotoTaken gets it.
	 */
	public void takePhoto() {
		takePhoto(PHOTO_CALLBACK);
	}

	public void takePhoto(String callback) {
		photo(callback, 0);
	}

	/**
	 * Picks one of the device's photos for the top page; its function onPhotoTaken gets it.
	 */
	public void chooseFromLocalPhotos() {
		photo(PHOTO_CALLBACK, 1);
	}

	private void photo(String callback, int local) {
		new PhotoTaker(script(), "{\"callback\":" + JSONObject.quote(callback) + ",\"local\":" + local + "}").run();
	}

	public void facebookLogin() {
		new FacebookLoginStarter(script()).run();
	}

	public void acceptChallenge(int challengeId) {
		new ChallengeAcceptor(script(), challengeId).run();
	}

	/**
	 * Makes the top page's spinner, a LOADING view that the page's view calls find by viewId and
	 * that an established connection hides. style is its size: 0 a small spinner (32 pixels), any
	 * other a large one (64 pixels). position is where it shows, as in the page's viewShow: 0 on
	 * the page, 1 to 6 on the screen around it, any other nowhere until the page shows it. It is
	 * centred on the screen.
	 */
	public void activityViewCreate_style_position(String viewId, int style, int position) {
		WebScript script = script();
		View spinner = (View) ViewManager.createView(ViewManager.LOADING, activity);
		int size = style == 0 ? 32 : 64;
		spinner.setLayoutParams(new AbsoluteLayout.LayoutParams(size, size, (container.getWidth() - size) / 2, (container.getHeight() - size) / 2));
		script.addView(ViewManager.LOADING, viewId, spinner);
		ViewManager.showView(ViewManager.LOADING, spinner, script.findParent(position), false);
	}
}
