/*
 * Tracks the app's live activities and which one is in front, and uses that state to start
 * activities, route in-app links and show app-wide overlay dialogs. The onCreated, onResumed,
 * onPaused, onFinished and onDestroyed callbacks keep the state current. Activities are held in
 * activityStack in creation order, the front one through a weak reference, and instances of
 * classes listed in singletonActivityClasses are also held by class. Overlay dialogs are created
 * lazily per slot and follow the front activity: they are hidden on pause and shown on resume.
 * Several public entry points check the thread and, when off the main thread, post the matching
 * *IMT method through ThreadUtil.runInHandlerThread.
 */
package com.jalvedex.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.jalvedex.base.EntryActivity;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.si.Session;
import com.jalvedex.social.SocialRegistrationActivity;
import com.jalvedex.view.OverlayCustomDialog;
import com.jalvedex.view.OverlayProgressDialog;
import com.jalvedex.web.WebActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ActivityTracker {
	/**
	 * Classes that should have only one live instance; onCreated records each such instance by
	 * class in singletonActivityRefs.
	 */
	private static final List singletonActivityClasses = Arrays.asList(new Class[]{SocialRegistrationActivity.class});
	/**
	 * Weak, so the tracker does not keep a paused or destroyed activity from being collected;
	 * onResumed sets it, and onPaused clears it only if it still points at the pausing activity.
	 */
	private static WeakReference activeActivityRef;
	private static final UiHelper uiHelper = new UiHelper();
	/**
	 * Live activities in the order onCreated added them; entries leave in onFinished or
	 * onDestroyed.
	 */
	private static final ActivityList activityStack = new ActivityList(8);
	private static final HashMap singletonActivityRefs = new HashMap(2);
	/**
	 * Overlay dialogs keyed by the slot id from getDialogID; getOverlayDialog fills it lazily, and
	 * hideAllOverlayDialogs and clear empty it.
	 */
	private static final SparseArray overlayDialogs = new SparseArray(8);

	private ActivityTracker() {
		super();
	}

	/**
	 * Drops all tracked state without finishing or hiding anything; AppCore's teardown calls it
	 * after finishAllActivities.
	 */
	public static void clear() {
		overlayDialogs.clear();
		activityStack.clear();
		activeActivityRef = null;
	}

	/**
	 * Returns the first activity in creation order whose class is exactly cls, so subclasses don't
	 * match; any exception while walking the list is logged and yields null.
	 */
	public static synchronized Activity findActivity(Class cls) {
		try {
			int i = 0;
			int count = activityStack.size();

			Activity activity;
			do {
				if (i >= count) {
					return null;
				}
				activity = (Activity) activityStack.get(i++);
			} while ((activity == null) || (!cls.equals(activity.getClass())));
			return activity;
		} catch (Exception e) {
			Logger.e(e, "Failed to find activity: " + cls);
		}
		return null;
	}

	/**
	 * Unlike the one-argument overload, this accepts subclasses of cls. It picks the instance
	 * whose hashCode() equals hashCode.
	 */
	public static synchronized Activity findActivity(Class cls, int hashCode) {
		int count = activityStack.size();
		for (int index = 0; index < count; index++) {
			Activity activity = (Activity) activityStack.get(index);
			if (activity != null && cls.isInstance(activity) && activity.hashCode() == hashCode) {
				return activity;
			}
		}
		return null;
	}

	public static synchronized Activity findSingletonActivity(Class cls) {
		// Looks up by the exact class key; a collected activity reads as null, the same as an
		// unregistered class.
		WeakReference activityRef = ((WeakReference) singletonActivityRefs.get(cls));
		Activity activity = null;
		if (activityRef != null)
			activity = (Activity) activityRef.get();
		return activity;
	}

	public static void finishAllActivities() {
		// Iterates over a copy, so removals from activityStack made while activities finish do not
		// shift the indices being walked; a failing finish is logged and the rest still run.
		ActivityList activities = new ActivityList();
		activities.addAll(activityStack);
		int size = activities.size();
		for (int index = 0; index < size; index++) {
			Activity activity = (Activity) activities.get(index);
			if (activity == null)
				continue;
			try {
				activity.finish();
			} catch (Exception e) {
				Logger.e(e, "Failed to finish activity: " + activity);
			}
		}
	}

	public static void finishLoginActivity() {
		// Always posted to the handler thread, even from the main thread, and the lookup happens
		// when the post runs.
		ThreadUtil.runInHandlerThread(new Runnable() {
			public final void run() {
				SocialRegistrationActivity activity = (SocialRegistrationActivity) findActivity(SocialRegistrationActivity.class);
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	public static synchronized Activity getActiveActivity() {
		Activity activity = null;
		if (activeActivityRef != null)
			activity = (Activity) activeActivityRef.get();
		return activity;
	}

	// Maps a dialog style to the slot of the overlay dialog that shows it; -1 means none.
	private static int getDialogID(int style) {
		// Worked example: styles 1, 2 and 3 all map to slot 5 and so share one progress dialog;
		// style 8 returns -1 without logging, while unknown styles log and return -1.
		int dialogID = -1;

		switch (style) {
		case 1:
		case 2:
		case 3:
			dialogID = 5;
			break;
		case 4:
		case 5:
			dialogID = 0;
			break;
		case 6:
			dialogID = 1;
			break;
		case 7:
			dialogID = 4;
			break;
		case 8:
			break;
		case 9:
			dialogID = 2;
			break;
		case 10:
			dialogID = 3;
			break;
		default:
			Logger.e("Unknown dialog style: " + style);
			break;
		}
		return dialogID;
	}

	private static OverlayCustomDialog getOverlayDialog(int id) {
		// Dialogs are built once per slot and cached: slots 0, 3, 4 and 5 each get their own
		// non-cancelable progress dialog, slot 2 is the exit prompt and slot 1 is a yes/no prompt.
		// An unknown id, such as -1, is logged and yields null.
		OverlayCustomDialog dialog = (OverlayCustomDialog) overlayDialogs.get(id);
		if (dialog == null) {
			switch (id) {
			case 0:
			case 3:
			case 5:
			case 4:
				dialog = new OverlayProgressDialog(AppCore.getApplicationContext());
				dialog.setCancelable(false);
				break;

			case 2:
				dialog = (new com.jalvedex.view.OverlayCustomDialog.Builder(AppCore.getApplicationContext())).setTitle(
						ResourceIds.stringID("warning"))
						.setMessage(ResourceIds.stringID("base_exit_confirm"))
						.setNegativeButton(ResourceIds.stringID("base_no"), new com.jalvedex.view.OverlayCustomDialog.OnClickListener() {

							public final void onClick(OverlayCustomDialog dialog, int button) {
								dialog.hide();
							}
						}).setPositiveButton(ResourceIds.stringID("base_yes"), new com.jalvedex.view.OverlayCustomDialog.OnClickListener() {
							public final void onClick(OverlayCustomDialog dialog, int button) {
								// Yes hides the prompt and starts the AppCore.quit teardown.
								dialog.hide();
								AppCore.quit();
							}
						}).create();
				break;

			case 1:
				dialog = (new com.jalvedex.view.OverlayCustomDialog.Builder(AppCore.getApplicationContext())).setCancelable(false)
						.setNegativeButton(ResourceIds.stringID("base_no"), new com.jalvedex.view.OverlayCustomDialog.OnClickListener() {
							public final void onClick(OverlayCustomDialog dialog, int button) {
								// No hides the prompt and closes the dispatcher.
								dialog.hide();
								AppCore.messageDispatcher.close();
							}
						}).setPositiveButton(ResourceIds.stringID("base_yes"), new com.jalvedex.view.OverlayCustomDialog.OnClickListener() {
							public final void onClick(OverlayCustomDialog dialog, int button) {
								// Yes hides the prompt and unpauses the dispatcher.
								dialog.hide();
								AppCore.messageDispatcher.setPaused(false);
							}
						}).create();
				break;

			default:
				Logger.e("unknown dialog id: " + id);
				break;
			}
			overlayDialogs.put(id, dialog);
		}
		return dialog;
	}

	public static UiHelper getUIHelper() {
		return uiHelper;
	}

	public static void hideAllOverlayDialogs() {
		// Hides each cached dialog and then empties the cache, so the next show builds new
		// instances; a failing hide is logged and the others still run.
		for (int i = 0; i < overlayDialogs.size(); i++) {
			OverlayCustomDialog dialog;
			try {
				dialog = (OverlayCustomDialog) overlayDialogs.valueAt(i);
				if (dialog != null)
					dialog.hide();
			} catch (Exception err) {
				Logger.e(err, "Failed to hide dialog");
			}
		}
		overlayDialogs.clear();
	}

	/**
	 * Counts only top-level activities: an activity embedded in a parent, such as a child of
	 * EntryActivity, has a non-null getParent() and is skipped.
	 */
	public static synchronized int historyActivityCount() {
		int count = 0;

		int size = activityStack.size();
		for (int index = 0; index < size; index++) {
			Activity activity = (Activity) activityStack.get(index);
			if (activity != null && activity.getParent() == null)
				count++;
		}
		return count;
	}

	private static boolean isSingletonIntent(Intent intent) {
		// An intent without an explicit component is never a singleton intent; otherwise the
		// component's class name is compared with each singleton class name.
		ComponentName componentName = intent.getComponent();
		if (componentName != null)
			for (int index = 0; index < singletonActivityClasses.size(); index++)
				if (((Class) singletonActivityClasses.get(index)).getName().equals(componentName.getClassName()))
					return true;
		return false;
	}

	public static synchronized int liveActivityCount() {
		return activityStack.size();
	}

	public static synchronized void onCreated(Activity activity) {
		// Each onCreated starts a SessionTracker session, which onDestroyed ends.
		SessionTracker.startSession(activity);
		if (singletonActivityClasses.contains(activity.getClass())) {
			// A second instance is logged and then replaces the first in singletonActivityRefs, so
			// lookups return the newest one.
			if (findSingletonActivity(activity.getClass()) != null) {
				Logger.e("Duplicated singleton activity INSTANCEs: " + activity.getClass());
			}
			singletonActivityRefs.put(activity.getClass(), new WeakReference(activity));
		}
		activityStack.add(activity);
	}

	public static synchronized void onDestroyed(Activity activity) {
		activityStack.remove(activity);
		// The registration is removed only when it is this instance, so destroying an older
		// duplicate leaves the newer registration in place.
		if (findSingletonActivity(activity.getClass()) == activity)
			singletonActivityRefs.remove(activity.getClass());
		SessionTracker.endSession(activity);
		// Once no activity is left, the dispatcher is told to start its disconnect task.
		if (activityStack.isEmpty())
			AppCore.messageDispatcher.startDisconnectTask();
	}

	/**
	 * Does the same bookkeeping as onDestroyed except ending the SessionTracker session, so the
	 * stack can shrink as soon as an activity finishes.
	 */
	public static synchronized void onFinished(Activity activity) {
		activityStack.remove(activity);
		if (findSingletonActivity(activity.getClass()) == activity)
			singletonActivityRefs.remove(activity.getClass());
		if (activityStack.isEmpty())
			AppCore.messageDispatcher.startDisconnectTask();
	}

	public static synchronized void onPaused(Activity activity) {
		if (getActiveActivity() == activity)
			activeActivityRef = null;
		// Dialogs are hidden while no activity is in front and are restored in onResumed.
		setOverdialogVisibilities(View.INVISIBLE);
	}

	public static synchronized void onResumed(Activity activity) {
		// Every resume replaces the front activity and reveals the dialogs that onPaused hid; a
		// toast then warns when the network is down.
		activeActivityRef = new WeakReference(activity);
		setOverdialogVisibilities(View.VISIBLE);
		if (!DeviceInfo.isNetworkAvailable()) {
			ThreadUtil.showToast(AppCore.getString("toast_network"), Toast.LENGTH_LONG);
		} else {
			ThreadUtil.showMoreTipToast();
		}
	}

	public static void openHome(Activity activity, int uid) {
		// Your own profile and friends open the friend home page, and anyone else opens the user
		// info page; both go through openPRIALink with a session id required.
		if (uid == Session.selfCard.getUserID() || AppCore.getSession().getFriends().isFriend(uid)) {
			openPRIALink(activity, "static_friend_home?uid=" + uid, null, true, null);
		} else {
			openPRIALink(activity, "static_userinfo?uid=" + uid, null, true, null);
		}
	}

	public static void openPRIALink(Context context, String link) {
		openPRIALink(context, link, null, true, null);
	}

	public static void openPRIALink(final Context context, final String link, final String tab) {
		openPRIALink(context, link, tab, true, null);
	}

	public static void openPRIALink(final Context context, final String url, final String targetStr, final boolean requires_sid,
			final String mode) {
		// On the main thread this runs at once; off it, the work is posted and this call returns
		// before it runs.
		if (ThreadUtil.isMainThread()) {
			openPRIALinkIMT(context, url, targetStr, requires_sid, mode);
		} else {
			ThreadUtil.runInHandlerThread(new Runnable() {
				public final void run() {
					openPRIALinkIMT(context, url, targetStr, requires_sid, mode);
				}
			});
		}
	}

	static void openPRIALinkIMT(final Context context, final String link, final String tab, boolean requires_sid, final String mode) {
		if (StringUtil.isEmpty(tab)) {
			if (!StringUtil.isEmpty(link)) {
				if (("friends://").equals(link)) {
					startActivity(context, setActivityModes(new Intent(AppCore.getApplicationContext(), FriendsActivity.class), mode));
				} else if (("chat://").equals(link)) {
					startActivity(context, setActivityModes(new Intent(AppCore.getApplicationContext(), ChatActivity.class), mode));
				} else {
					startActivity(context, setActivityModes(new Intent(AppCore.getApplicationContext(), WebActivity.class).putExtra(
							"init_url", link).putExtra("extra_require_sid", requires_sid), mode));
				}
			}

		} else {
			int id;
			EntryActivity entryActivity;

			// The EntryActivity is either the context itself or, for a tab child, its parent;
			// otherwise none is found.
			if (context != null) {
				if (context instanceof EntryActivity) {
					entryActivity = (EntryActivity) context;
				} else if ((context instanceof Activity) && ((Activity) context).getParent() instanceof EntryActivity) {
					entryActivity = (EntryActivity) ((Activity) context).getParent();
				} else {
					entryActivity = null;
				}
			} else {
				entryActivity = null;
			}

			// An unknown tab name only logs a warning. With an EntryActivity at hand the tab is
			// switched in place, and the link is loaded only when that tab shows a WebActivity;
			// without one, a new EntryActivity is started with active_tab and active_tab_url
			// extras.
			if ((id = EntryActivity.getTabIndex(tab)) >= 0) {
				if (entryActivity != null) {
					entryActivity.setCurrentTab(id);

					if ((!StringUtil.isEmpty(link)) && (entryActivity.getCurrentActivity() instanceof WebActivity)) {
						WebActivity activity = (WebActivity) entryActivity.getCurrentActivity();
						activity.openUrl(link);
					}
				} else {
					Intent intent = new Intent(AppCore.getApplicationContext(), EntryActivity.class).putExtra("active_tab", tab)
							.putExtra("active_tab_url", link);
					startActivity(context, setActivityModes(intent, mode));
				}
			} else {
				Logger.w("unknown tab name: " + tab);
			}
		}
	}

	public static void removeOverlayDialog(final int style) {
		if (ThreadUtil.isMainThread()) {
			removeOverlayDialogIMT(style);
		} else {
			ThreadUtil.runInHandlerThread(new Runnable() {
				public final void run() {
					removeOverlayDialogIMT(style);
				}
			});
		}
	}

	static void removeOverlayDialogIMT(int style) {
		// Hides the dialog but keeps it cached, so a later show reuses it; a style with no slot,
		// or a slot that was never shown, does nothing.
		int dialogID = getDialogID(style);
		OverlayCustomDialog dialog = (OverlayCustomDialog) overlayDialogs.get(dialogID);
		if (dialog != null)
			dialog.hide();
	}

	/**
	 * mode is a comma-separated list of exact tokens with no trimming, and unknown tokens are
	 * ignored. For example, "newtask,cleartop" adds FLAG_ACTIVITY_NEW_TASK and
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private static Intent setActivityModes(Intent intent, String mode) {
		// A null mode leaves the intent unchanged, and this method only adds flags, never clears
		// them.
		if (mode != null) {
			String amodes[] = mode.split(",");
			for (int index = 0; index < amodes.length; index++)
				if ("newtask".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} else if ("cleartop".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if ("nohistory".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				} else if ("singletop".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if ("reorder".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else if ("multitask".equals(amodes[index])) {
					intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				}

		}
		return intent;
	}

	private static void setOverdialogVisibilities(int visibility) {
		int size = overlayDialogs.size();
		for (int i = 0; i < size; i++) {
			OverlayCustomDialog dialog = (OverlayCustomDialog) overlayDialogs.valueAt(i);
			if (dialog != null)
				dialog.setVisibility(visibility);
		}
	}

	public static void showInfo(String message) {
		ThreadUtil.showToast(message, Toast.LENGTH_LONG);
	}

	public static void showOverlayDialog(final int style) {
		if (ThreadUtil.isMainThread()) {
			showOverlayDialogIMT(style);
		} else {
			ThreadUtil.runInHandlerThread(new Runnable() {
				public final void run() {
					showOverlayDialogIMT(style);
				}
			});
		}
	}

	static void showOverlayDialogIMT(int style) {
		OverlayCustomDialog dialog = getOverlayDialog(getDialogID(style));
		if (dialog != null) {
			// A dialog shown while no activity is in front starts invisible and appears when
			// onResumed runs.
			dialog.setVisibility(getActiveActivity() != null ? View.VISIBLE : View.INVISIBLE);
			switch (style) {
			case 1:
				dialog.setMessage(ResourceIds.stringID("alert_sync_importing"));
				break;
			case 2:
				dialog.setMessage(ResourceIds.stringID("alert_sync_exporting"));
				break;
			case 3:
				dialog.setMessage(ResourceIds.stringID("alert_sync_merging"));
				break;
			case 4:
				// The title reads reconnect when already logged in and connect otherwise, and the
				// message is a fun fact from the dispatcher.
				dialog.setTitle(AppCore.getSession().isLoggedIn() ? ResourceIds.stringID("base_reconnect") : ResourceIds
						.stringID("base_connect"));

				dialog.setMessage(AppCore.messageDispatcher.getFunFact());
				break;

			case 5:
				dialog.getTitleView().setTexts(15000, new int[]{ResourceIds.stringID("base_login"), ResourceIds.stringID("base_stilllogin")});
				dialog.setMessage(AppCore.messageDispatcher.getFunFact());
				break;

			case 6:
				dialog.setMessage(ResourceIds.stringID("base_tryconnect"));
				dialog.setTitle(ResourceIds.stringID("warning"));

				break;
			case 7:
				dialog.setMessage(ResourceIds.stringID("base_entry_wait"));
				dialog.setTitle(ResourceIds.stringID("base_entry_clear"));
				break;

			case 8:
			case 9:
				break;

			case 10:
				dialog.setMessage(ResourceIds.stringID("alert_updating"));
				break;

			default:
				Logger.e("Unknown dialog style: " + style);
				break;
			}
			dialog.show();
		} else {
			// Reached when the style maps to no slot, as with style 8, because getOverlayDialog
			// then returns null.
			Logger.e("Overlay dialog %d is not implemented yet", style);
		}
	}

	public static void startActivity(final Context context, final Intent intent) {
		if (ThreadUtil.isMainThread()) {
			startActivityIMT(context, intent);
		} else {
			ThreadUtil.runInHandlerThread(new Runnable() {
				public final void run() {
					startActivityIMT(context, intent);
				}
			});
		}
	}

	public static synchronized void startActivity(Intent intent) {
		// With no front activity, the null context falls through to the application context in
		// startActivityIMT.
		startActivity(getActiveActivity(), intent);
	}

	public static void startActivityForResult(final Activity activity, final Intent intent, final int requestcode) {
		// A null activity is logged and the request is dropped, so nothing is started.
		if (activity == null) {
			Logger.e("null activity or intent to startActivityForResult: %s, %d", intent, requestcode);
		} else if (ThreadUtil.isMainThread()) {
			activity.startActivityForResult(intent, requestcode);
		} else {
			ThreadUtil.runInHandlerThread(new Runnable() {
				public final void run() {
					activity.startActivityForResult(intent, requestcode);
				}
			});
		}
	}

	static void startActivityIMT(Context context, Intent intent) {
		// Fallback chain: a null context, or an activity no longer in activityStack, is replaced
		// by the front activity, and when there is none, by the application context. Example:
		// passing a finished activity while nothing is in front ends with the application context
		// and FLAG_ACTIVITY_NEW_TASK.
		if (context == null)
			context = getActiveActivity();
		if ((context instanceof Activity) && !activityStack.contains(context))
			context = getActiveActivity();
		if (context == null)
			context = AppCore.getApplicationContext();
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an activity.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Start failures, such as an activity that can't be found, are logged rather than
			// thrown.
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.e("Failed to start activity %s, error: %s", intent, e);
		}
	}
}
