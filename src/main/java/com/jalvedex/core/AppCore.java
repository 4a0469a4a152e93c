/*
 * Holds app-wide state as statics: the Application, the message dispatcher, the Session, the web
 * game bridge and tab badge values, along with resource helpers that return fallbacks instead of
 * throwing. initialize sets these up once, in a fixed order: utilities, then dispatcher and
 * session, caches, services, third-party modules and a final update request. quit reverses this by
 * posting a teardown that finishes activities, saves and resets the session, closes the dispatcher
 * and clears caches, and it clears the initialized flag so a later initialize runs every step
 * again.
 */
package com.jalvedex.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.jalvedex.analytics.PPYReferralReceiver;
import com.jalvedex.service.AppManager;
import com.jalvedex.si.Session;
import com.jalvedex.view.TakePhotoBridge;

import java.util.List;

public final class AppCore {
	static WebGameBridge webGameBridge;
	public static MessageDispatcher messageDispatcher = new MessageDispatcher();
	public static Platform platform = new Platform();
	static Session session;
	public static final SharedState sharedState = new SharedState();
	private static Application application;
	/**
	 * These are identity sentinels: getDrawable and getBitmapDrawable compare against them with ==
	 * to detect a failed load.
	 */
	private static final ColorDrawable errorDrawable = new ColorDrawable(0xffff0000);
	private static final Bitmap errorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	private static final BitmapCache bitmapCache = new BitmapCache();
	private static TabBadgeValues tabBadgeValues;
	/**
	 * Set only after every initialize step returns, and cleared by quit.
	 */
	private static boolean initialized = false;

	public static Application getApplicationContext() {
		return application;
	}

	private static Bitmap getBitmap(int resId) {
		try {
			// Any decode failure, including a null result or having no application yet, yields the
			// shared 1x1 errorBitmap.
			Bitmap bitmap = application == null ? null : BitmapFactory.decodeResource(application.getResources(), resId);
			if (bitmap != null) {
				return bitmap;
			}
		} catch (Exception err) {
			Logger.e(err, "Failde to getBitmap: " + resId);
		}
		return errorBitmap;
	}

	public static BitmapDrawable getBitmapDrawable(String name) {
		Bitmap bitmap = bitmapCache.get(name);
		if (bitmap == null) {
			bitmap = getBitmap(ResourceIds.drawableID(name));
			// The error bitmap is cached too, so a missing resource is decoded once but logged on
			// every call; each call wraps the cached bitmap in a new drawable.
			bitmapCache.put(name, bitmap);
		}
		if (bitmap == errorBitmap) {
			Logger.e("Can't decode bitmap from resource: " + name);
		}
		return new BitmapDrawable(bitmap);
	}

	public static Drawable getDrawable(int resId) {
		try {
			if (application != null) {
				return application.getResources().getDrawable(resId);
			}
		} catch (Exception err) {
			Logger.e(err, "Failed to get drawable " + resId);
		}
		return errorDrawable;
	}

	public static Drawable getDrawable(String name) {
		Drawable drawable = getDrawable(ResourceIds.drawableID(name));
		if (drawable == errorDrawable) {
			Logger.e("Failed to get drawable: " + name);
		}
		return drawable;
	}

	public static Session getSession() {
		return session;
	}

	public static String getString(int resId) {
		String stringValue = "";
		try {
			// With no application or an unknown id, the exception is logged and "" is returned.
			stringValue = application.getResources().getString(resId);
		} catch (Exception err) {
			Logger.e(err, "Failed to find string " + resId);
		}
		return stringValue;
	}

	public static String getString(String name) {
		String value = getString(ResourceIds.stringID(name));
		// The name "plural" may be empty without being logged as missing.
		if (StringUtil.isEmpty(value) && !"plural".equals(name)) {
			Logger.e("Failed to get string: " + name);
		}
		return value;
	}

	public static TabBadgeValues getTabBadgeValues() {
		return tabBadgeValues;
	}

	public static WebGameBridge getWebGameBridge() {
		return webGameBridge;
	}

	public static void initialize(Context context) {
		// Runs on every call, before the once-only guard.
		ActivityHooks.register(context);
		context = context.getApplicationContext();
		if (!initialized) {
			long now = System.currentTimeMillis();
			// The cast requires context.getApplicationContext() to be an Application.
			application = (Application) context;
			AppInfo.setup(context);
			// If any step throws, initialized stays false and the next call reruns every step.
			initializeUtils();
			initializePOTP();
			initializeCaches();
			initializeServices();
			initialize3rd();
			postInitialize();
			Logger.i("initialization time: %dms", System.currentTimeMillis() - now);
			Logger.i("version: %d, source %s, lang %s", AppInfo.version, AppInfo.source, AppInfo.language);
			initialized = true;
		}
	}

	private static void initialize3rd() {
		SessionTracker.initialize(application);
		CrashReporter.initialize(application);
		Purchase.initialize(application);
		PushService.initialize(application);
		MediaCache.initialize(application);
		PurchaseDatabase.initialize(application);
		ReceiverRegistrar.register();
	}

	private static void initializeCaches() {
		CacheManager.initialize(application);
		PageDatabase.getInstance().initialize(application);
		DatabaseManager.getInstance().initialize(application);
	}

	private static void initializePOTP() {
		try {
			// This replaces the dispatcher created by the field initializer. References taken
			// before initialize still point at the old instance.
			// The old one is closed, so that only one is ever live.
			messageDispatcher.close();
			messageDispatcher = new MessageDispatcher();
			session = new Session();
			session.initialize();
			session.loadMiscData();
			session.addSessionDelegate(ConnectionManager.getInstance());
			webGameBridge = new WebGameBridge();
			tabBadgeValues = new TabBadgeValues();
		} catch (Exception err) {
			Logger.e("Failed to start POTP thread: " + err);
			// Rethrown so that initialize stops before later steps run on a half-built session.
			throw new RuntimeException(err);
		}
	}

	private static void initializeServices() {
		PlaceholderService.initialize(application);
		PPYReferralReceiver.sendReferrerReport(application);
		AppManager.initialize(application);
	}

	private static void initializeUtils() {
		DeviceInfo.initialize(application);
		ThreadUtil.initialize();
	}

	/**
	 * Logs the session in. When the link is down it is made first, and the session logs in once
	 * it is.
	 */
	public static void autoLogin() {
		// When already connected and logged in, nothing happens.
		if (!ConnectionManager.getInstance().isConnected()) {
			messageDispatcher.setPaused(false);
		} else if (!session.isLoggedIn()) {
			session.login();
		}
	}

	public static void exit() {
		quit();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	private static void postInitialize() {
		PageDatabase.getInstance().sendUpdateRequest();
		DeviceInfo.checkFreeSpace(application);
	}

	public static void quit() {
		// The flag is cleared and dialogs are hidden at once. The rest of the teardown is posted
		// to run later, and is dropped if initialize has started the SDK again by then.
		initialized = false;
		ActivityTracker.hideAllOverlayDialogs();
		ThreadUtil.post(new Runnable() {
			public final void run() {
				if (initialized)
					return;
				// Activities finish before the session is saved and replaced, and
				// ActivityTracker.clear comes after finishAllActivities, so the list it walks is
				// still filled.
				ActivityTracker.finishAllActivities();
				try {
					session.quit();
					// A fresh Session keeps getSession non-null after teardown, but it is not
					// initialized here.
					session = new Session();
				} catch (Exception err) {
					Logger.e(err, "Failed to saverms");
				}
				messageDispatcher.close();
				CacheManager.destroy();
				StorageManager.getInstance().clear();
				DatabaseManager.getInstance().clear();
				PageDatabase.getInstance().clear();
				JsonUtil.clear();
				StringUtil.clear();
				ChatCardCache.clear();
				TakePhotoBridge.clear();
				webGameBridge.clear();
				ActivityTracker.clear();
				MediaCache.destroy();
				ThreadUtil.destroy();
				ThreadUtil.forceClearBitmap();
			}
		});
	}

	public static void send(int messageID, Object... params) {
		if (messageDispatcher != null)
			messageDispatcher.send(messageID, params);
	}

	public static void send(List messages) {
		if (messageDispatcher != null)
			messageDispatcher.send(messages);
	}
}
