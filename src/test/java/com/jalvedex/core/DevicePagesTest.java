/*
 * Drives a web page's script bridge, WebScript, inside a WebActivity opened by WebPagesTest,
 * reusing that test's setup, web server and static helpers. It checks what reaches the page from
 * the device and outside services: phone and wifi facts, location and a map, recording and music,
 * camera and gallery photos, SMS after a confirm dialog, install referrers and other apps,
 * analytics hits, and payment routes. Robolectric shadows answer for the telephony, wifi,
 * location, media, SMS and package services. Each test calls script methods, idles the looper
 * through idle(), and reads back the JavaScript the page was asked to run through called().
 */
package com.jalvedex.core;

import static com.jalvedex.core.WebPagesTest.called;
import static com.jalvedex.core.WebPagesTest.find;
import static com.jalvedex.core.WebPagesTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalvedex.payment.AmazonActivity;
import com.jalvedex.view.WebMapView;
import com.jalvedex.web.WebActivity;
import com.jalvedex.web.WebScript;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * One test per job of the pages that reach the device, the apps beside this one and the outside
 * services. As in WebPagesTest, the test plays the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {
	/**
	 * Reused for its start and stop, its local HTTP server and base address, and the page it
	 * opens; its static helpers top, loaded, find, called and idle are imported too.
	 */
	private final WebPagesTest pages = new WebPagesTest();
	private final Application app = RuntimeEnvironment.getApplication();
	private WebActivity activity;
	private PapayaWebView page;
	private WebScript script;

	@Before
	public void start() throws Exception {
		// The telephony and wifi shadows are filled before the page opens; the first test reads
		// these exact number, operator and MAC values back through the script.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("5550100");
		shadowOf(telephony).setNetworkOperatorName("Carrier");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		pages.start();
		// Together, open, top and loaded give the activity showing home.html, its top web view and
		// the script bound to it, which every test then drives.
		activity = pages.open("home.html");
		page = WebPagesTest.top(activity);
		script = WebPagesTest.loaded(page);
	}

	@After
	public void stop() {
		pages.stop();
	}

	/**
	 * Requires the whole text to match and returns the first group, so a test can check a call's
	 * shape and pull out a generated name in one step; a mismatch fails with the text as its
	 * message.
	 */
	private static String match(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		assertTrue(text, matcher.matches());
		return matcher.group(1);
	}

	@Test
	public void devicesAndAppsFactsReachThePage() throws Exception {
		assertEquals(Build.MODEL, new JSONObject(script.getSystemInfo()).getString("model"));
		assertEquals("Carrier", new JSONObject(script.getTeleInfo()).getString("operator"));
		assertEquals("00:11:22:33:44:55", script.getWifiMac());
		assertEquals("5550100", script.getPhoneNum());
		assertEquals(36, script.DUID().length());
		assertEquals("Bac War 1.0", script.appName() + " " + script.manifestVersionName());
		// The suffix joins module, version, id and language as __m, __v, __id and __lang query
		// parameters, with __id empty here.
		assertEquals("__m=social_170&__v=179&__id=&__lang=en", script.urlSuffix());
	}

	/**
	 * Natively, as the app's host draws: there decoding a picture file needs java.io opened.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void locationFollowsTheProviderAndTheMapMoves() throws Exception {
		// GPS is enabled on the shadow location service before the script starts its location
		// manager, and canStartGPS then answers 1.
		android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		Address address = new Address(java.util.Locale.US);
		address.setAddressLine(0, "1 Main St");
		Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(2.25);

		script.startLocationManager();
		// The canned address is set on the geocoder that startLocationManager left in
		// LocationManager's singleton, so the call order matters here.
		shadowOf(LocationManager.getInstance().geocoder).setFromLocation(Arrays.asList(address));
		assertEquals(1, script.canStartGPS());
		// A simulated fix plus idling makes getCurrentPos give latitude, longitude and the
		// geocoded street as a three-string JSON array; after stopLocationManager all three are
		// empty strings.
		shadowOf(system).simulateLocation(fix);
		idle();
		assertEquals("[\"48.5\",\"2.25\",\"1 Main St\"]", script.getCurrentPos());
		script.stopLocationManager();
		assertEquals("[\"\",\"\",\"\"]", script.getCurrentPos());

		// showMap(10, 20, 200, 100) places the map view so that its absolute layout y is 20, and
		// animateTo moves its longitude to 2.25.
		script.showMap(10, 20, 200, 100);
		script.animateTo(48.5, 2.25);
		// A 3 by 2 PNG written with ImageIO is served under /pics/ by the test's server, so the
		// overlay picture is fetched over HTTP and decoded. Its bitmap ends up as the third
		// element of the first overlay entry, 3 wide and 2 high.
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
		pages.server.createContext("/pics/", exchange -> {
			exchange.sendResponseHeaders(200, picture.size());
			exchange.getResponseBody().write(picture.toByteArray());
			exchange.close();
		});
		script.addOverlay(48.5, 2.25, "/pics/pin.png", 1);
		idle();
		WebMapView map = (WebMapView) find(page, WebMapView.class);
		assertEquals(20, ((AbsoluteLayout.LayoutParams) map.getLayoutParams()).y);
		assertEquals(2.25, map.longitude, 0);
		Bitmap pin = (Bitmap) map.overlays.get(0)[2];
		assertEquals(Arrays.asList(3, 2), Arrays.asList(pin.getWidth(), pin.getHeight()));
	}

	@Test
	public void recordsAClipGivesItBackAndPlaysMusic() throws Exception {
		// ShadowMediaPlayer is given a duration for each source the script will open: 1500 ms for
		// the recording's temp file and 3000 ms for the song at the server's base address.
		File clip = new File(Environment.getExternalStorageDirectory(), "ppy_record/ppy_temp.amr");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pages.base + "song.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		assertEquals(1, script.startRecord());
		// The test writes three bytes to the temp path itself. stopRecord then passes the page a
		// cache name together with the 1500 ms duration, and that cache file holds the same three
		// bytes.
		Files.write(clip.toPath(), new byte[] {1, 2, 3});
		script.stopRecord("recorded");
		// Backslashes are dropped from the called script before matching, since the JSON array
		// inside it arrives escaped; the group is the papaya_record name with its digits.
		String name = match("recorded\\('\\[\"" + UriConstants.CACHE_PREFIX + "(papaya_record\\d+)\",1500\\]'\\)", called(page).replace("\\", ""));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(CacheManager.getWebCache().getCacheFile(name).toPath()));

		// playMusic leaves AudioRecorder.player playing, and stopMusic sets it to null.
		// downloadRecord then plays song.mp3 from the server, for which the 3000 ms entry was
		// added.
		assertEquals(1, script.playMusic());
		assertTrue(AudioRecorder.player.isPlaying());
		script.stopMusic();
		assertNull(AudioRecorder.player);
		script.downloadRecord("song.mp3");
		assertTrue(AudioRecorder.player.isPlaying());
	}

	@Test
	public void takenAndPickedPhotosReachThePage() throws Exception {
		// takePhoto starts an image-capture intent. Returning a 4 by 4 bitmap as its data extra
		// makes the page callback named shot receive a cache name ending in .jpg.
		script.takePhoto("shot");
		idle();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		match("shot\\('" + UriConstants.CACHE_PREFIX + "(papaya_photo\\d+\\.jpg)'\\)", called(page));

		// For a picked photo, a temp file's URI is returned to the get-content intent. The page's
		// onPhotoTaken then gets a cache name whose file holds the picked file's two bytes.
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {4, 5});
		script.uploadLocal();
		idle();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		String name = match("onPhotoTaken\\('" + UriConstants.CACHE_PREFIX + "(papaya_photo\\d+\\.jpg)'\\)", called(page));
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(CacheManager.getWebCache().getCacheFile(name).toPath()));
	}

	@Test
	public void sendsAnSmsOnlyWhenConfirmedAndToastsItsResult() throws Exception {
		// The first confirm is refused with the negative button and nothing is sent. The second is
		// accepted, and the destination is checked as 15550100, without the plus sign.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		script.startApiSMS("+15550100", "Join me", "Invite", "Send it?", "Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(sms.getLastSentTextMessageParams());

		script.startApiSMS("+15550100", "Join me", "Invite", "Send it?", "Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("15550100", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Join me", sms.getLastSentTextMessageParams().getText());
		// Sending the message's sent intent with RESULT_OK plays the radio's result back to the
		// app, and the broadcast ends in a Message sent toast.
		sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		idle();
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void referralsAppsAndLinks() throws Exception {
		// An install-referrer broadcast aimed at this package feeds getReferrer and getReferrals;
		// a key that is absent, such as utm_campaign, gives the default passed in.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=friend&utm_medium=invite"));
		idle();
		assertEquals("utm_source=friend&utm_medium=invite", script.getReferrer());
		assertEquals("invite", new JSONObject(script.getReferrals()).getString("utm_medium"));
		assertEquals("none", script.getReferralValue("utm_campaign", "none"));

		// A second package is installed with a launcher activity so that listApps, the install
		// checks by package and by label, and getAppName can all find it.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = "com.other";
		other.applicationInfo.nonLocalizedLabel = "Other";
		packages.installPackage(other);
		ComponentName main = new ComponentName("com.other", "com.other.Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		assertTrue(script.listApps().contains("\"com.other\""));
		assertEquals(1, script.isAppInstalled("com.other"));
		assertEquals(1, script.isAppInstalledByName("Other"));
		assertEquals("Other", script.getAppName("com.other"));

		// The four intents are read back in the reverse of the order they were started, as
		// getNextStartedActivity takes them. First comes the external-activity link with the
		// browsable category, then the /a link, then the market details link, and last the other
		// app's main component.
		script.launchApp("com.other");
		script.openMarket("com.other");
		script.openExternal_("http://example.com/a");
		script.open_url_in_external_activity("http://example.com/b");
		idle();
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("http://example.com/a", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("market://details?id=com.other", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void pageViewsAndEventsReachTheTracker() {
		// Cleared so the page view is hit 0 and the event is hit 1; the event's value 3 comes back
		// as the string 3.
		List<Map<String, String>> hits = EasyTracker.getInstance(app).hits;
		hits.clear();
		script.ga_track_page("home");
		script.ga_track_event("game", "play", "level 1", 3);
		idle();
		assertEquals("home", hits.get(0).get("screen"));
		assertEquals(Arrays.asList("event", "game", "play", "level 1", "3"), Arrays.asList(hits.get(1).get("type"),
				hits.get(1).get("category"), hits.get(1).get("action"), hits.get(1).get("label"), hits.get(1).get("value")));
	}

	@Test
	public void everyPaymentIsUnpaidAndFacebookRefuses() throws Exception {
		// Each payment route reports back through onPayment with its route name and 0. PayPal
		// needs its button clicked, and Amazon needs its activity built from the started intent,
		// before the call comes.
		script.showPayment(0.99f, "USD");
		assertEquals("onPayment('payment', 0)", called(page));
		script.startZong("chips");
		assertEquals("onPayment('zong', 0)", called(page));
		script.showPaypalButton(0, 0, 10, "");
		idle();
		find(page, Button.class).performClick();
		assertEquals("onPayment('paypal', 0)", called(page));
		script.startAmazon("http://pay.example.com", "chips");
		Robolectric.buildActivity(AmazonActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("onPayment('amazon', 0)", called(page));
		assertEquals(0, script.supportAlipay());

		// Even after facebookLogin is idled, facebookSessionValid still answers 0.
		script.facebookLogin();
		idle();
		assertEquals(0, script.facebookSessionValid());
	}
}
