/*
 * Exposes native Android features to JavaScript running in a PapayaWebView: each
 * @JavascriptInterface method is a call that page scripts can make to create and move native
 * widgets, open scoped databases, start ajax requests, read device, app and session data, and
 * drive the WebViewController. Most UI methods look up the controller through the web view when
 * their queued work runs and do nothing if it is null. Widgets created here are tracked in
 * per-instance maps keyed by script-chosen view ids. clearSessionState detaches and forgets all of
 * them, and close() calls it before dropping the web view and the SMS receiver.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalvedex.analytics.PPYReferralReceiver;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.payment.AmazonActivity;
import com.jalvedex.service.AppAccount;
import com.jalvedex.service.AppAccountManager;
import com.jalvedex.service.AppManager;
import com.jalvedex.core.ActivityTracker;
import com.jalvedex.core.AjaxHandler;
import com.jalvedex.core.AmazonConfig;
import com.jalvedex.core.AppConfig;
import com.jalvedex.core.AppCore;
import com.jalvedex.core.AppInfo;
import com.jalvedex.core.AudioRecorder;
import com.jalvedex.core.CacheManager;
import com.jalvedex.core.CommandHandler;
import com.jalvedex.core.ConnectionDelegate;
import com.jalvedex.core.ConnectionManager;
import com.jalvedex.core.ContactHub;
import com.jalvedex.core.Database;
import com.jalvedex.core.DatabaseManager;
import com.jalvedex.core.DeviceInfo;
import com.jalvedex.core.HashUtil;
import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.LocationManager;
import com.jalvedex.core.Logger;
import com.jalvedex.core.MusicPlayer;
import com.jalvedex.core.PageDatabase;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.PaymentHub;
import com.jalvedex.core.Purchase;
import com.jalvedex.core.PurchaseDatabase;
import com.jalvedex.core.SocialInfo;
import com.jalvedex.core.StringUtil;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.core.UriConstants;
import com.jalvedex.core.ViewManager;
import com.jalvedex.core.WebCommandHandler;
import com.jalvedex.core.ZongPayment;
import com.jalvedex.social.PPYLocalScore;
import com.jalvedex.view.AvatarBar;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.HorizontalBar;
import com.jalvedex.view.WebMenuModel;
import com.jalvedex.view.WebMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConnectionDelegate so the message dispatcher can report connection changes, and
 * HorizontalBar.Delegate so bars created by the horibarCreate methods send taps back to
 * barButtonClicked. Results go to JavaScript as ints (1/0 for yes/no) and strings (often JSON),
 * because those are the types the bridge passes easily.
 */
public final class WebScript implements ConnectionDelegate, HorizontalBar.Delegate {
    /**
     * Created in the constructor with this script as owner; serves every ajax* method and
     * startPost, and clearSessionState clears it.
     */
    private AjaxHandler ajaxHandler;
    /**
     * Public and mutable: close() sets it to null and setWebView can replace it, so many methods
     * first copy it into a local or check it for null before use.
     */
    public PapayaWebView webView;
    /**
     * Records every "___"-prefixed id given to addView, so clearSessionState can ask
     * ActivityTracker's UI helper to remove those views; entries are dropped only when
     * clearSessionState clears the set.
     */
    private HashSet viewIds = new HashSet();
    /**
     * Scope-1 in-memory databases keyed by name; they live until clearSessionState closes them.
     */
    private HashMap databases = new HashMap();
    /**
     * HorizontalBar instances keyed by view id; horibarDispose_ and clearSessionState remove them
     * from here and from the view tree.
     */
    HashMap horibars = new HashMap();
    /**
     * WebMenuView instances keyed by view id, added hidden by menuCreate_json_x_y_w_h_.
     */
    HashMap menus = new HashMap();
    /**
     * AvatarBar instances keyed by view id; their resources are released when they are disposed.
     */
    HashMap avatarBars = new HashMap();
    /**
     * ProgressBar indicators keyed by view id; every indicator method looks them up here rather
     * than in the view tree.
     */
    HashMap indicators = new HashMap();
    /**
     * Holds the generic views whose ids do not start with "___"; see addView, findView and
     * removeView.
     */
    ViewManager viewManager;
    /**
     * At most one dialog at a time: progressDlgShow_msg_ does nothing while this is set, and
     * progressDlgHide clears it.
     */
    ProgressDialog progressDialog = null;
    /**
     * Raw string stored by setRequestJson; getRequestJson returns it as is, and requestQuery
     * returns "{}" when it is empty.
     */
    private String requestJson = null;
    /**
     * Registered with the message dispatcher for chosen command numbers by potpRegister, and
     * removed by potpUnregister or clearSessionState.
     */
    private CommandHandler commandHandler = new WebCommandHandler(this);
    /**
     * Registered lazily by startApiSMS and unregistered only in close().
     */
    MessageReceiver smsReceiver = null;
    View countryView;
    String country;
    String countryCode;

    /**
     * Registers this script with AppCore.messageDispatcher so onConnectionLost and
     * onConnectionEstablished reach it. The call has no null check, so the dispatcher must exist
     * before any WebScript is built, while potpRegister and the other later callers do check it.
     */
    public WebScript(PapayaWebView webView) {
        this.webView = webView;
        ajaxHandler = new AjaxHandler(this);
        viewManager = new ViewManager();
        AppCore.messageDispatcher.addConnectionDelegate(this);
    }
    
    /**
     * Resolves the controller through the current web view each time, so it returns null once
     * close() has cleared webView.
     */
    @JavascriptInterface
    public final WebViewController getController() {
        if (webView != null) {
            return webView.getController();
        }
        return null;
    }
    
    /**
     * Returns null after close(), so callers that pass the result straight on, such as the dialog
     * builders, depend on catching the failure.
     */
    @JavascriptInterface
    public final Activity getOwnerActivity() {
        if (webView != null) {
            return webView.getOwnerActivity();
        }
        return null;
    }

    /**
     * Copies webView into a local so that a close() running between the null check and the use
     * cannot null it mid-call. Returns the parent only when it is an EntryActivity; otherwise
     * null.
     */
    @JavascriptInterface
    public final EntryActivity getTabBarActivity() {
        PapayaWebView wv = webView;
        if (wv != null) {
            Activity activity = wv.getOwnerActivity();
            if (activity != null && activity.getParent() instanceof EntryActivity) {
                return (EntryActivity) activity.getParent();
            }
        }
        return null;
    }
    
    /**
     * Maps a scope number to a database source: 0 is rejected and logged, 1 is a per-script
     * in-memory database cached by name, 2 comes from the controller, and any other value goes to
     * the DatabaseManager singleton. Example: two calls of openDatabase("tmp", 1) return the same
     * Database, while scope 2 returns null whenever no controller is attached.
     */
    public Database openDatabase(String dbName, int scope) {
        Database db = null;
        WebViewController controller = getController();
        switch (scope) {
            // Scope 0 always yields null, so db_scope_ reports 0 and the query and update methods
            // do nothing.
            case 0:
                Logger.w("Never use Scope_Undefined");
                break;
            case 1:
                // Creates the database on first use and tags it with its name and scope;
                // clearSessionState later closes everything stored in this map.
                db = (Database) databases.get(dbName);
                if (db == null) {
                    db = Database.openMemoryDatabase();
                    db.setDbId(dbName);
                    db.setScope(scope);
                    databases.put(dbName, db);
                }
                break;
            case 2:
                if (controller != null) {
                    db = controller.openDatabase(dbName);
                }
                break;
            // Covers negative scopes and every scope above 2, all owned by DatabaseManager and not
            // closed by this class.
            default:
                db = DatabaseManager.getInstance().openDatabase(dbName, scope);
                break;
        }
        return db;
    }
    
    /**
     * Routes by id: ids starting with "___" and longer than three characters use the fourth
     * character, 'c' for the controller's UI helper and 'a' for ActivityTracker's UI helper; all
     * other ids go to viewManager. Example: "___cHeader" goes to the controller, "list1" to
     * viewManager, and a bare "___" is only logged.
     */
    final void addView(int container, String aviewId, Object objView) {
        if (aviewId.startsWith("___")) {
            if (aviewId.length() > 3) {
                // The id is recorded before the mode character is checked, so prefixed ids with
                // any other fourth character are also kept in viewIds even though no view is
                // stored.
                viewIds.add(aviewId);
                char cmode = aviewId.charAt(3);
                if (cmode == 'c') {
                    WebViewController controller = getController();
                    if (controller != null) {
                        controller.getUIHelper().addView(container, aviewId, objView);
                    }
                } else if (cmode == 'a') {
                    ActivityTracker.getUIHelper().addView(container, aviewId, objView);
                }
            } else {
                Logger.e("invalid ___ viewId %s", aviewId);
            }
        } else {
            viewManager.addView(container, aviewId, objView);
        }        
    }
    
    /**
     * Uses the same id routing as addView. For unprefixed ids, container 10 returns the web view
     * itself whatever the id is. A bare "___" returns null without logging, and an unknown mode
     * character is logged and returns null.
     */
    final Object findView(int container, String aviewId) {
        Object objView = null;
        if (aviewId.startsWith("___")) {
            if (aviewId.length() > 3) {
                char cmode = aviewId.charAt(3);
                if (cmode == 'c') {
                    WebViewController controller = getController();
                    if (controller != null) {
                        objView = controller.getUIHelper().findView(container, aviewId);
                    }
                } else if (cmode == 'a') {
                    objView = ActivityTracker.getUIHelper().findView(container, aviewId);
                } else {
                    Logger.e("invalid ___ viewId %s", aviewId);
                }
            }
        } else {
            // container 10 is the web view itself
            if (container == 10) {
                objView = webView;
            } else {
                objView = viewManager.findView(container, aviewId);
            }
        }
        return objView;
    }
    
    /**
     * Mirrors addView's routing but leaves viewIds untouched, so a removed prefixed id is still
     * passed to the cleanup in clearSessionState.
     */
    final void removeView(int container, String aviewId) {
        if (aviewId.startsWith("___")) {
            if (aviewId.length() > 3) {
                char cmode = aviewId.charAt(3);
                if (cmode == 'c') {
                    WebViewController controller = getController();
                    if (controller != null) {
                        controller.getUIHelper().removeView(container, aviewId);
                    }
                } else if (cmode == 'a') {
                    ActivityTracker.getUIHelper().removeView(container, aviewId);
                } else {
                    Logger.e("invalid ___ viewId %s", aviewId);
                }
            }
        } else {
            viewManager.removeView(container, aviewId);
        }        
    }
    
    /**
     * Chooses the ViewGroup a generic view is shown in: mode 0 is the web view, modes 1 to 6 are
     * its parent, and any other mode or a missing web view gives null. The cast needs the parent
     * to be a ViewGroup; any exception is logged and null is returned.
     */
    final ViewGroup findParent(int mode) {
        try {
            ViewGroup pnt = null;
            if (webView != null) {
                pnt = webView;
                switch (mode) {
                    case 0:
                        break;
                    case 1:
                        // Modes 1 through 6 all resolve to the same parent in this code.
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    case 2:
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    case 3:
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    case 4:
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    case 5:
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    case 6:
                        pnt = (ViewGroup) webView.getParent();
                        break;
                    default:
                        pnt = null;
                        break;
                }
            }
            return pnt;
        } catch (Exception ex) {
            Logger.w(ex, "Failed in findParent");
        }
        return null;
    }
    
    // ======================= asset start =============================
    
    @JavascriptInterface
    public final void alertShow_(String msg) {
        // Builds the dialog inside ThreadUtil.post because @JavascriptInterface methods are called
        // on the WebView's own background thread, not the main thread. The single button is
        // labelled "Cancel" and its listener does nothing itself; errors such as a missing owner
        // activity are logged.
        ThreadUtil.post(() ->{
            try {
                CustomDialog.Builder builder = new CustomDialog.Builder(getOwnerActivity());
                builder.setMessage(msg)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                }).show();
            } catch (Exception ex) {
                Logger.e(ex, "Failed to show alert");
            }
        });
    }
    
    @JavascriptInterface
    public final void selectorShow_(String callback) {
        // The controller is looked up when the queued work runs, not when the script calls, so a
        // web view closed in between makes this a no-op.
        ThreadUtil.post(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showSelector(callback, callback);
            }
        });
    }
    
    @JavascriptInterface
    public final void datePickerShow_(final String callback) {
        ThreadUtil.post(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showDatePicker(callback);
            }
        });
    }
    
    @JavascriptInterface
    public final void picturesShow_(final String callback) {
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showPicturesDialog(callback);
            }
        });
    }
    
    @JavascriptInterface
    public final void multipleLineInputShow_(final String callback) {
        ThreadUtil.post(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showMultipleInput(callback);
            }
        });
    }
    
    @JavascriptInterface
    public final void setTitleJson_(final String argJSON) {
        // Reads the "text" field from the JSON argument and ignores empty text. The controller's
        // title is used only when this web view is the controller's top web view; otherwise the
        // owner activity's title is set. Example: {"text":"Shop"} from a background web view
        // renames the activity. Malformed JSON is caught and logged.
        ThreadUtil.post(() ->{
            try {
                Activity activity = getOwnerActivity();
                if (activity != null) {
                    JSONObject map = new JSONObject(argJSON);
                    String text = JsonUtil.getJsonString(map, "text");
                    if (!StringUtil.isEmpty(text)) {
                        WebViewController controller = getController();
                        if (controller != null && controller.getTopWebView() == webView) {
                            controller.setTitle(text);
                        } else {
                            activity.setTitle(text);
                        }
                    }                
                }
            } catch (Exception ex) {
                Logger.e(ex, "Failed to execute setTitleJson");
            }           
        });
    }
    

    @JavascriptInterface
    public final void progressDlgHide() {
        ThreadUtil.post(() -> {
            // Nulls the field after dismissing so that the next progressDlgShow_msg_ builds a new
            // dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }
    
    @JavascriptInterface
    public final void progressDlgShow_msg_(final String title, final String msg) {
        ThreadUtil.post(() ->{
            // Skips creation while a dialog is already showing, so repeated calls keep the first
            // title and message.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getOwnerActivity(), title, msg);
                progressDialog.show();
            }
        });
    }
    
    // ======================= web start ===============================
    @JavascriptInterface
    public final void webDlgShow_(final String aurl) {
        // Opens a web dialog for the given URL through the controller.
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showWebDialog(aurl);
            }
        });
    }
    
    @JavascriptInterface
    public final void webDlgParentCall_(final String acommand) {
        // Passes this script's web view so the controller can find the parent that should receive
        // the command; skipped after close().
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (webView != null && controller != null) {
                controller.callParentWebView(webView, acommand);
            }
        });
    }
    
    @JavascriptInterface
    public final void webDlgHide() {
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.hideWebDialog();
            }
        });
    }
    
    @JavascriptInterface
    public final void maskShow_(final String callback) {
        // Shows a mask through the controller and hands it the script's callback name.
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.showMask(callback);
            }
        });
    }
    
    @JavascriptInterface
    public final void maskHide() {
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.hideMask();
            }
        });
    }
    
    @JavascriptInterface
    public final void showMap(int x, int y, int width, int height) {
        // Coordinates and size go to the controller unchanged.
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.showMap(x, y, width, height);
            }
        });
    }
    
    @JavascriptInterface
    public final void updateTitle_(String title) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.setTitle(title);
            }
        });
    }
    // ======================  ads start ==============================
    @JavascriptInterface
    public final void showAd(String provider, int x, int y, int width) {
        // Makes the ad type 0 explicit and moves the position and width into the vararg overload,
        // which then uses its default height of 50.
        showAd(provider, Integer.valueOf(0), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width));
    }

    /**
     * Reads optional positional ints: type (default 1), x, y (default 0), width (default the
     * current web view width) and height (default 50). Example: showAd("p") gives type 1 at (0, 0)
     * sized webViewWidth by 50; showAd("p", 2, 10, 20) gives type 2 at (10, 20) with the same
     * size. Nothing happens when the web view is gone.
     */
    @JavascriptInterface
    public final void showAd(String provider, Integer... args) {
        if (webView != null) {
            int screenWidth = webView.getWidth();
            int type = args.length > 0 ? args[0] : 1;
            int x = args.length > 1 ? args[1] : 0;
            int y = args.length > 2 ? args[2] : 0;
            int width = args.length > 3 ? args[3] : screenWidth;
            int height = args.length > 4 ? args[4] : 50;
            // The layout params are built now, on the calling thread, so the default width is the
            // web view width at call time, not when the ad is shown.
            final AbsoluteLayout.LayoutParams par = new AbsoluteLayout.LayoutParams(width, height, x, y);
            ThreadUtil.runInHandlerThread(() -> {
                WebViewController controller = getController();
                if (controller != null) {
                    controller.showAd(provider, type, par);
                }
            });
        }
    }
    
    @JavascriptInterface
    public final void showPaypalButton(int x, int y, int count, String frame) {
        // Shows the button through the controller; x, y, count and frame are passed on unchanged.
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.showPaypalButton(x, y, count, frame);
            }
        });
    }
    
    @JavascriptInterface
    public final void showExchangeChipsx_y_papaya_(int x, int y, int count) {}
    
    @JavascriptInterface
    public final void exchangeChipsViewCreate_papayas_(String aviewId, int count) {
        Logger.warnIncomplete();
    }
    
    @JavascriptInterface
    public final void exchangeChipsViewSet_papayas_(String aviewId, int count) {
        Logger.warnIncomplete();
    }
    
    /**
     * Stores a request payload for later reads by getRequestJson and requestQuery.
     */
    @JavascriptInterface
    public final void setRequestJson(String argJSON) {
        requestJson = argJSON;
    }
    
    @JavascriptInterface
    public final String getRequestJson() {
        return requestJson;
    }
    
    
    // ========================= purchase start ============================
    @JavascriptInterface
    public final int billingChannels() {
        try {
            return AppConfig.getInstance().getSocialConfig().getBillingChannels();
        } catch (Exception ex) {
            Logger.e(ex, "Failed to get billingChannels");
        }
        return Integer.MAX_VALUE;
    }
    
    @JavascriptInterface
    public final void showPayment(float price, String currency) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.showPayment(price, currency);
            }
        });
    }
    
    /**
     * Always reports 0 to scripts.
     */
    @JavascriptInterface
    public final int supportPurchase() {
        return 0;
    }
    // ====================== media start ===============================
    @JavascriptInterface
    public final void uploadCamera() {
        // Asks the controller to start the camera capture flow.
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.takePhoto();
            }
        });
    }
    
    @JavascriptInterface
    public final void uploadLocal() {
        // Asks the controller to open the local photo picker.
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.chooseFromLocalPhotos();
            }
        });
    }
    
    // ======================  facebook start ==============================
    @JavascriptInterface
    public final String facebookAppID() {
        // Returns whatever PurchaseDatabase holds; the 1/0 conversion used elsewhere is applied
        // only to the session check below.
        return PurchaseDatabase.getAppId();
    }
    
    @JavascriptInterface
    public final int facebookSessionValid() {
        return PurchaseDatabase.isSessionValid() ? 1 : 0;
    }
    
    /**
     * Starts the login flow on the controller; the token is read separately with facebookToken
     * once it is available.
     */
    @JavascriptInterface
    public final void facebookLogin() {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.facebookLogin();
            }
        });
    }
    
    @JavascriptInterface
    public final String facebookToken() {
        return PurchaseDatabase.getAccessToken();
    }
    
    /**
     * Always reports 1 to scripts.
     */
    @JavascriptInterface
    public final int supportFacebook() {
        return 1;
    }
    // ======================= gameDownload start ===============================
    @JavascriptInterface
    public final void gameDownloadShow() {}
    
    @JavascriptInterface
    public final int gameDownloadExists() {
        return 0;
    }
    
    /**
     * Both game download queries always return -1 in this code.
     */
    @JavascriptInterface
    public final int gameVersion_lang_(int gameId, String lang) {
        return -1;
    }
    
    @JavascriptInterface
    public final int gameDownload_lang_name_(int gameId, String lang, String name) {
        return -1;
    }
    
    @JavascriptInterface
    public final void launchApp(String name) {
        // Queued to ThreadUtil because launching another app touches activities and the package
        // manager.
        ThreadUtil.runInHandlerThread(() -> {
            AppManager.launchAppAllPlatform(name);
        });
    }

    @JavascriptInterface
    public final void setSubmitScoreCountryInfo(final String scoreName, final String appId) {
        // Forwards the score name and app id to the platform object; nothing is returned to the
        // script.
        ThreadUtil.runInHandlerThread(() ->{
            AppCore.platform.setSubmitScoreCountry(scoreName, appId);
        });
    }
    // ======================= app manager start ==============================
    
    @JavascriptInterface
    public final int supportAppManager() {
        // Reports 1 only after AppManager has set its INITIALIZED flag.
        if (AppManager.INITIALIZED) {
            return 1;
        } else {
            return 0;
        }
    }
    
    @JavascriptInterface
    public final String listApps() {
        // Starts with "[]" so scripts always get a JSON array, even when the listing throws.
        String result = "[]";
        try {
            result = AppManager.listInstalled2JSON().toString();
        } catch (Exception ex) { }
        return result;
    }
    
    @JavascriptInterface
    public final int isAppInstalled(String packageName) {
        // Any exception inside the lookup reports the app as not installed.
        try {
            return AppManager.isInstalled(packageName) ? 1 : 0;
        } catch (Exception ex) { }
        return 0;
    }
    
    @JavascriptInterface
    public final int isAppInstalledByName(String name) {
        try {
            return AppManager.isInstalledByName(name) ? 1 : 0;
        } catch (Exception ex) { }
        return 0;
    }
    
    /**
     * Returns null when the lookup throws, so scripts must handle null as well as a name.
     */
    @JavascriptInterface
    public final String getAppName(String name) {
        String appName = null;
        try {
            appName = AppManager.getName(name);
        } catch (Exception ex) { }
        return appName;
    }
    
    @JavascriptInterface
    public final void openExternal_(final String aurl) {
        // Opens the URL with ACTION_VIEW in whatever app handles it. A missing owner activity or
        // no handling app throws, and that is caught and logged.
        ThreadUtil.runInHandlerThread(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aurl));
                getOwnerActivity().startActivity(intent);
            } catch (Exception ex) {
                Logger.e(ex, "Failed to execute openExternal");
            }
        });
    }

    @JavascriptInterface
    public final void openMarket(final String packageName) {
        ThreadUtil.runInHandlerThread(() -> {
            try {
                // Appends the package name to a market details URI; if no app store handles it,
                // the exception is logged as a warning.
                Activity activity = getOwnerActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                }
            } catch (Exception ex) {
                Logger.w(ex, "Failed to open market");
            }
        });
    }
    // =======================  contact start ===============================
    @JavascriptInterface
    public final void addIMAccount(final int accountType, final String accountName, final String address) {
        // Registers the account through ContactHub on the handler thread; accountName is passed as
        // both of the first two arguments, and failures are logged.
        ThreadUtil.runInHandlerThread(() -> {
            try {
                ContactHub.getContactManager().addIMAccount(
                        accountName, accountName, address, accountType);
            } catch (Exception ex) {
                Logger.e(ex, "Failed to execute addIMAccount");
            }
        });
    }
    
    @JavascriptInterface
    public final void getContacts(int type) {
        // Unlike most methods here, this runs directly on the calling bridge thread, without
        // ThreadUtil.
        ContactHub.getContactManager().collectPhonesEmails(type);
    }
    // ======================  google analystic start ==============================
    @JavascriptInterface
    public final void ga_track_page(final String param) {
        // Sends an app-view hit to Google Analytics with the given string as the screen name.
        ThreadUtil.runInHandlerThread(() ->{
            EasyTracker.getInstance(AppCore.getApplicationContext()).send(
                    MapBuilder.createAppView().set(Fields.SCREEN_NAME, param).build());
        });
    }
    
    @JavascriptInterface
    public final void ga_track_event(final String category, final String action, final String label, final int value) {
        // Sends an event hit; the int value is widened to long because MapBuilder.createEvent
        // takes a Long.
        ThreadUtil.runInHandlerThread(() ->{
            EasyTracker.getInstance(AppCore.getApplicationContext()).send((
                    MapBuilder.createEvent(category, action, label, (long)value)).build());
        });
    }
    
    //===================== alipay start =============================
    @JavascriptInterface
    public final int supportAlipay() {
        try {
            AssetManager assets = AppCore.getApplicationContext().getAssets();
            InputStream inputstream = assets.open("mobile_sp.apk");
            if (StringUtil.existClass("com.alipay.android.app.IAlixPay") && inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException closeException) {
                    Logger.w(closeException, "close inputstream");
                }
                return 1;
            }
            else {
                inputstream.close();
                return 0;
            }
        } catch (IOException openException) {
            Logger.w(openException, "alipay apk failed!");
           return 0;
        }
    }
    
    /**
     * Checks supportAlipay first, so the payment flow never starts when the asset or class is
     * missing; the call then runs on the bridge thread.
     */
    @JavascriptInterface
    public final void alipay(String partner, String serviceid, String productName) {
        if (supportAlipay() != 1) {
            return;
        }
        PaymentHub.getAlipay().start(
                partner, serviceid, productName);
    }
    
    //===================== marketing start =============================
    @JavascriptInterface
    public final void info_type_(final String infoJSON, final int level) {
        // The JSON is parsed inside the queued work, so a malformed string is caught and logged
        // there instead of throwing back into the script.
        ThreadUtil.runInHandlerThread(() ->{
            try {
                WebViewController controller = getController();
                if (controller != null) {
                    controller.showInfo(new JSONObject(infoJSON), level);
                }
            } catch (Exception ex) {
                Logger.w(ex, "Failed to execute info_type");
            }
        });
    }
    
    @JavascriptInterface
    public final void webloaded() {
        // Tells the controller that this web view has finished loading; skipped when the view or
        // controller is gone.
        ThreadUtil.post(() -> {
            WebViewController controller = getController();
            if (controller != null && webView != null) {
                controller.onWebLoaded(webView);
            }
        });
    }
    
    /**
     * Script logging through log_ is discarded; use d_ to reach the native log.
     */
    @JavascriptInterface
    public final void log_(String log) {
        //NOOP
    }
    
    @JavascriptInterface
    public final void d_(String log) {
        // Writes script messages at info level with a "js log" prefix.
        Logger.i("js log %s", log);
    }
    //====================== horibar start ===================================
    @JavascriptInterface
    public final void horibarCreate_x_y_w_h_(final String aviewId, int x, int y, int w, int h) {
        ThreadUtil.runInHandlerThread(() -> {
            HorizontalBar hb = new HorizontalBar(getOwnerActivity(), null);
            hb.setViewId(aviewId);
            hb.setDelegate(WebScript.this);
            webView.addView(hb, new AbsoluteLayout.LayoutParams(w,h,x,y));
            horibars.put(aviewId, hb);
        });
    }
    
    /**
     * Same as the plain create, but the bar is built from the JSON config and the work is queued
     * with ThreadUtil.post.
     */
    @JavascriptInterface
    public final void horibarCreate_json_x_y_w_h_(final String aviewId,
            final String configJSON, int x, int y, int w, int h) {
        ThreadUtil.post(() -> {
            HorizontalBar hb = new HorizontalBar(getOwnerActivity(), configJSON);
            hb.setViewId(aviewId);
            hb.setDelegate(WebScript.this);
            webView.addView(hb, new AbsoluteLayout.LayoutParams(w,h,x,y));
            horibars.put(aviewId, hb);
        });
    }
    
    /**
     * Takes the bar out of the map before detaching it, so later lookups by id through the map
     * fail even if detaching is delayed; an unknown id does nothing.
     */
    @JavascriptInterface
    public final void horibarDispose_(final String aviewId) {
        ThreadUtil.post(() -> {
            HorizontalBar bar = (HorizontalBar) horibars.remove(aviewId);
            if (bar != null) {
                ThreadUtil.removeFromSuperView(bar);
            }
        });
    }
    
    /**
     * Finds the bar through the web view's view tree, not through horibars, so the cast requires
     * the id to name a HorizontalBar. GONE also frees its layout space.
     */
    @JavascriptInterface
    public final void horibarHide_(final String aviewId) {
        ThreadUtil.post(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public final void horibarShow_(final String aviewId) {
        ThreadUtil.post(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setVisibility(View.VISIBLE);
            }
        });
    }
    
    
    /**
     * Replaces the bar's config with the new JSON; unknown ids are ignored.
     */
    @JavascriptInterface
    public final void horibarReload_json_(final String aviewId, final String configJSON) {
        ThreadUtil.post(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setConfigJSON(configJSON);
            }
        });
    }
    
    /**
     * Script order x, y, w, h is turned into the (w, h, x, y) order of
     * AbsoluteLayout.LayoutParams.
     */
    @JavascriptInterface
    public final void horibarSet_x_y_w_h_(final String aviewId, int x, int y, int w, int h) {
        ThreadUtil.post(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setLayoutParams(new AbsoluteLayout.LayoutParams(w,h,x,y));
            }
        });
    }
    
    /**
     * Passes the int active value straight to the bar.
     */
    @JavascriptInterface
    public final void horibarSet_active_(final String aviewId, final int active) {
        ThreadUtil.runInHandlerThread(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setActive(active);
            }
        });
    }
    
    /**
     * Returns the app id held by the ConnectionManager singleton.
     */
    @JavascriptInterface
    public final int poAppID() {
        return ConnectionManager.getInstance().getAppID();
    }
    
    /**
     * Sets a badge description and value on the bar found by id.
     */
    @JavascriptInterface
    public final void setBadgeValue(final String aviewId, String desc, int value) {
        ThreadUtil.runInHandlerThread(() -> {
            HorizontalBar hb = (HorizontalBar) webView.findViewWithViewId(aviewId);
            if (hb != null) {
                hb.setBadgeValue(desc, value);
            }
        });
    }
    
    /**
     * The type number is used both to build the view and as the container key in addView, so later
     * view* calls must pass the same type with the id. A null from createView stores nothing.
     */
    @JavascriptInterface
    public final void viewCreate_type_(final String aviewId, final int type) {
        ThreadUtil.runInHandlerThread(() -> {
            if (webView != null) {
                Object view = ViewManager.createView(type, getOwnerActivity());
                if (view != null) {
                    addView(type, aviewId, view);
                }
            }
        });
    }
   
    /**
     * findView may return null for an unknown id; the null is passed on to ViewManager as it is.
     */
    @JavascriptInterface
    public final void viewSet_type_x_y_w_h_(final String aviewId, final int type, int x, int y, int w, int h) {
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.updateViewFrame(type, view, x, y, w, h);
        });
    }
    
    @JavascriptInterface
    public final void viewShow_type_parent_animated_(final String aviewId, final int type, int position, final int animate) {
        // Resolves the parent from position through findParent: 0 puts the view in the web view, 1
        // to 6 in its parent, and other values pass a null parent. Any non-zero animate value
        // means animated.
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.showView(type, view, findParent(position), animate != 0);
        });
    }
    
    @JavascriptInterface
    public final void viewHide_type_animated_(final String aviewId, final int type, int animate) {
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.hideView(type, view, animate != 0);
        });
    }
    
    @JavascriptInterface
    public final void viewDestroy_type_(final String aviewId, final int type) {
        // Removal follows the same id routing as creation.
        ThreadUtil.runInHandlerThread(() -> {
            removeView(type, aviewId);
        });
    }
    
    @JavascriptInterface
    public final int viewVisible_type_(final String aviewId, final int type) {
        // Waits for a result from the handler thread and returns 1 or 0; 0 is passed as the
        // default value for callInHandlerThread.
        return (Integer) ThreadUtil.callInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            return ViewManager.isViewVisible(type, view) ? 1 : 0;
        }, 0);
    }
    
    @JavascriptInterface
    public final String viewFrame_type_(final String aviewId, final int type) {
        // The frame comes back as a bracketed list string; "[0, 0, 0, 0]" is passed as the default
        // value.
        return (String) ThreadUtil.callInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            return ViewManager.getViewFrame(type, view);
        }, "[0, 0, 0, 0]");
    }
    
    @JavascriptInterface
    public final void viewSetFont_type_property_fontName_size_(final String aviewId, final int type,
            final String property, final String fontName, final int size) {}
   
    /**
     * Hands the raw JSON config to ViewManager for the view found by type and id.
     */
    @JavascriptInterface
    public final void viewConfig_type_json_(final String aviewId, final int type, final String configJSON) {
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.configView(type, view, configJSON);
        });
    }

    /**
     * Sets one named style property to a string value through ViewManager.
     */
    @JavascriptInterface
    public final void viewSet_type_property_value_(
            final String aviewId, final int type, final String property, final String value) {
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.updateViewStyle(type, view, property, value);
        });
    }

    /**
     * Colour and alpha are passed as separate ints for ViewManager to combine.
     */
    @JavascriptInterface
    public final void viewSetColor_type_property_color_alpha_(
            final String aviewId, final int type, final String property, final int cv, final int alpha) {
        ThreadUtil.runInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            ViewManager.updateViewStyleColor(type, view, property, cv, alpha);
        });
    }

    @JavascriptInterface
    public final String view_type_property_(final String aviewId, final int type, final String property) {
        // Returns the string "undefined" as the default value, which matches what a missing
        // property reads as in JavaScript.
        return (String) ThreadUtil.callInHandlerThread(() -> {
            Object view = findView(type, aviewId);
            return ViewManager.getViewStyle(type, view, property);
        }, "undefined");
    }
    //===================== toolbar start ================================
    @JavascriptInterface
    public final void avatarBarCreate_json_x_y_w_h_(final String aviewId,
            final String configJSON, int x, int y, int w, int h) {
        ThreadUtil.post(() -> {
            AvatarBar ab = new AvatarBar(getOwnerActivity(), configJSON);
            ab.setViewId(aviewId);
            webView.addView(ab, new AbsoluteLayout.LayoutParams(w,h,x,y));
            avatarBars.put(aviewId, ab);
        });
    }
    
    @JavascriptInterface
    public final void avatarBarCreate_x_y_w_h_(String aviewId, int x, int y, int w, int h) {
        Logger.warnIncomplete();
    }
    
    @JavascriptInterface
    public final void avatarBarDispose_(final String aviewId) {
        // Detaches the bar and then calls clearResources, the same order clearSessionState uses
        // for avatar bars.
        ThreadUtil.post(() -> {
            AvatarBar ab = (AvatarBar) avatarBars.remove(aviewId);
            if (ab != null) {
                ThreadUtil.removeFromSuperView(ab);
                ab.clearResources();
            }
        });
    }
    
    @JavascriptInterface
    public final void avatarBarHide_(final String aviewId) {
        // Looks the bar up in the web view's view tree, so the id must name an AvatarBar.
        ThreadUtil.post(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public final void avatarBarShow_(final String aviewId) {
        ThreadUtil.post(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setVisibility(View.VISIBLE);
            }
        });
    }
    
    
    @JavascriptInterface
    public final void avatarBarReload_json_(final String aviewId, final String configJSON) {
        // Replaces the bar's config JSON; unknown ids are ignored.
        ThreadUtil.post(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setConfigJSON(configJSON);
            }
        });
    }
    
    @JavascriptInterface
    public final void avatarBarSet_x_y_w_h_(final String aviewId, int x, int y, int w, int h) {
        // Moves and resizes the bar, reordering the arguments for AbsoluteLayout.LayoutParams.
        ThreadUtil.post(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setLayoutParams(new AbsoluteLayout.LayoutParams(w,h,x,y));
            }
        });
    }
    
    @JavascriptInterface
    public final void avatarBarSet_scroll_animated_(final String aviewId, int x, int animate) {
        // Scrolls the bar to x; any non-zero animate value animates.
        ThreadUtil.runInHandlerThread(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setScrollTo(x, animate != 0);
            }
        });
    }
    
    @JavascriptInterface
    public final void avatarBarSet_index_selected_(final String aviewId, int tag, int animate) {
        // Selects the item with the given index; any non-zero animate value animates.
        ThreadUtil.runInHandlerThread(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                ab.setSelectedIndex(tag, animate != 0, true);
            }
        });
    }
    
    @JavascriptInterface
    public final int avatarBarSelectedIndex_(final String aviewId) {
        // Returns -1 both when the id matches no bar and as the default value for
        // callInHandlerThread.
        return (Integer) ThreadUtil.callInHandlerThread(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                return ab.getSelectedIndex();
            }
            return -1;
        }, -1);
    }
    
    @JavascriptInterface
    public final int avatarBarVisible_(final String aviewId) {
        // Returns 1 only for View.VISIBLE, so INVISIBLE and GONE both give 0.
        return (Integer) ThreadUtil.callInHandlerThread(() -> {
            AvatarBar ab = (AvatarBar) webView.findViewWithViewId(aviewId);
            if (ab != null) {
                return ab.getVisibility() == View.VISIBLE ? 1 : 0;
            }
            return 0;
        }, 0);
    }
    // ==================== menu start ================================
    @JavascriptInterface
    public final void menuCreate_x_y_w_h_(String aviewId, int x, int y, int w, int h) {
        Logger.warnIncomplete();
    }
    
    /**
     * Builds the menu from the JSON config, adds it to the web view hidden, and stores it by id;
     * scripts must call menuShow_ to display it.
     */
    @JavascriptInterface
    public final void menuCreate_json_x_y_w_h_(final String aviewId, final String configJSON, int x, int y, int w, int h) {
        ThreadUtil.post(() -> {
            WebMenuView mb = new WebMenuView(getOwnerActivity(), null);
            mb.setModel(new WebMenuModel(configJSON));
            webView.addView(mb, new AbsoluteLayout.LayoutParams(w,h,x,y));
            mb.setVisibility(View.GONE);
            menus.put(aviewId, mb);
        });
    }
    
    /**
     * Acts as the menu's dispose: removes it from the map and detaches it, so later menu calls
     * with this id do nothing.
     */
    @JavascriptInterface
    public final void menuPack_(final String aviewId) {
        ThreadUtil.runInHandlerThread(() -> {
            WebMenuView mb = (WebMenuView) menus.remove(aviewId);
            if (mb != null) {
                ThreadUtil.removeFromSuperView(mb);
            }
        });
    }
    
    @JavascriptInterface
    public final void menuHide_(final String aviewId) {
        // Menus are looked up in the menus map, not the view tree, so any id not created by
        // menuCreate_json_x_y_w_h_ is ignored.
        ThreadUtil.post(() -> {
            WebMenuView mb = (WebMenuView) menus.get(aviewId);
            if (mb != null) {
                mb.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public final void menuShow_(final String aviewId) {
        ThreadUtil.post(() -> {
            WebMenuView mb = (WebMenuView) menus.get(aviewId);
            if (mb != null) {
                mb.setVisibility(View.VISIBLE);
            }
        });
    }
    
    
    @JavascriptInterface
    public final void menuReload_json_(final String aviewId, final String configJSON) {
        // Updates the model's config and then rebuilds the buttons.
        ThreadUtil.post(() -> {
            WebMenuView mb = (WebMenuView) menus.get(aviewId);
            if (mb != null) {
                mb.getModel().setConfigJSON(configJSON);
                mb.reloadButtons();
            }
        });
    }
    
    @JavascriptInterface
    public final void menuSet_x_y_w_h_(final String aviewId, int x, int y, int w, int h) {
        // Moves and resizes the menu; the arguments are reordered for AbsoluteLayout.LayoutParams.
        ThreadUtil.runInHandlerThread(() -> {
            WebMenuView mb = (WebMenuView) menus.get(aviewId);
            if (mb != null) {
                mb.setLayoutParams(new AbsoluteLayout.LayoutParams(w,h,x,y));
            }
        });
    }
    
    @JavascriptInterface
    public final void menuClearSelection_(String aviewId) { }
    
    @JavascriptInterface
    public final void enableMenu_(final int flag) {
        // Any non-zero flag enables the controller's menu and 0 disables it.
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.enableMenu(flag != 0);
            }
        });
    }
    
    @JavascriptInterface
    public final String menuFrame_(final String aviewId) {
        // Builds "[left, top, width, height]" from the laid-out view, for example "[0, 400, 320,
        // 80]"; an unknown id gives "[0, 0, 0, 0]".
        return (String) ThreadUtil.callInHandlerThread(() -> {
            WebMenuView mb = (WebMenuView) menus.get(aviewId);
            if (mb != null) {
                int[] frame = new int[] {mb.getLeft(), mb.getTop(), mb.getWidth(), mb.getHeight()};
                return "[" + StringUtil.intJoin(frame, ", ") + "]";
            }
            return "[0, 0, 0, 0]";
        }, "[0, 0, 0, 0]");
    }
    
    // ===================== indicator start ============================
    @JavascriptInterface
    public final void indicatorCreate_x_y_w_h_(final String aviewId, 
            int x, int y, int w, int h) {
        // Creates an indeterminate spinner with the application context, adds it hidden at the
        // given frame, and stores it by id.
        ThreadUtil.post(() -> {
            ProgressBar ib = new ProgressBar(AppCore.getApplicationContext());
            ib.setIndeterminate(true);
            ib.setVisibility(View.GONE);
            webView.addView(ib, new AbsoluteLayout.LayoutParams(w,h,x,y));
            indicators.put(aviewId, ib);
        });
    }
    
    @JavascriptInterface
    public final void indicatorHide_(final String aviewId) {
        ThreadUtil.post(() -> {
            ProgressBar indicator = (ProgressBar) indicators.get(aviewId);
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
        });
    }
    
    @JavascriptInterface
    public final void indicatorShow_(final String aviewId) {
        ThreadUtil.post(() -> {
            ProgressBar indicator = (ProgressBar) indicators.get(aviewId);
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @JavascriptInterface
    public final int indicatorVisible_(final String aviewId) {
        // Returns 1 only for View.VISIBLE; unknown ids return 0.
        return (Integer) ThreadUtil.callInHandlerThread(() -> {
            ProgressBar indicator = (ProgressBar) indicators.get(aviewId);
            if (indicator != null) {
                return indicator.getVisibility() == View.VISIBLE ? 1 : 0;
            }
            return 0;
        }, 0);
    }
    
    @JavascriptInterface
    public final String indicatorFrame_(final String aviewId) {
        // Unlike menuFrame_, width and height here are the measured sizes, which may differ from
        // the laid-out size.
        return (String) ThreadUtil.callInHandlerThread(() -> {
            ProgressBar indicator = (ProgressBar) indicators.get(aviewId);
            if (indicator != null) {
                int[] frame = new int[] {indicator.getLeft(), indicator.getTop(), indicator.getMeasuredWidth(), indicator.getMeasuredHeight()};
                return "[" + StringUtil.intJoin(frame, ", ") + "]";
            }
            return "[0, 0, 0, 0]";
        }, "[0, 0, 0, 0]");
    }
    
    @JavascriptInterface
    public final void indicatorSet_x_y_w_h_(final String aviewId, int x, int y, int w, int h) {
        // Moves and resizes the indicator; the arguments are reordered for
        // AbsoluteLayout.LayoutParams.
        ThreadUtil.post(() -> {
            ProgressBar indicator = (ProgressBar) indicators.get(aviewId);
            if (indicator != null) {
                indicator.setLayoutParams(new AbsoluteLayout.LayoutParams(w,h,x,y));
            }
        });
    }

    @JavascriptInterface
    public final void indicatorSet_animating_(String aviewId, int animating) {}
    @JavascriptInterface
    public final void indicatorSet_style_(String aviewId, int style) {}
    
    //======================== ajax start ==============================
    @JavascriptInterface
    public final String ajaxGet_convert_(String url, int mode) {
        String result = ajaxHandler.newRemoteContent(url);
        try {
            PapayaWebView wv = webView;
            if (result != null && mode > 0 && wv != null) {
                result = CacheManager.getWebCache().createLocalRefHtml(result, wv.getPapayaURL(), true, wv.isRequireSid());
            }
        } catch (Exception ex) {
            Logger.e(ex, "Failed in ajaxGet_convert_");
        }
        return result;
    }

    /**
     * Cancels an ajax request by the id scripts received for it.
     */
    @JavascriptInterface
    public final void ajaxCancel_(String requestId) {
        ajaxHandler.cancelRequest(requestId);
    }

    @JavascriptInterface
    public final void ajaxFinished_(String requestId) {}

    /**
     * Non-zero enableCache turns caching on; the db arguments are null and 0, so the response is
     * not stored in a script database.
     */
    @JavascriptInterface
    public final void ajaxStart_url_callback_(String url, String callback, int enableCache) {
        ajaxHandler.startRequest(url, callback, enableCache > 0, null, 0, null, 0);
    }
    
    /**
     * Like ajaxStart_url_callback_, but also passes a database name, scope, key and lifetime to
     * AjaxHandler for storing the response.
     */
    @JavascriptInterface
    public final void ajaxStart_url_callback_db_scope_key_life_(String url, 
            String callback, int enableCache, String dbName, int scope, String key, int life) {
        ajaxHandler.startRequest(url, callback, enableCache > 0, dbName, scope, key, life);
    }
    /**
     * Clears AjaxHandler's state; clearSessionState does the same.
     */
    @JavascriptInterface
    public final void ajaxClear() {
        ajaxHandler.clear();
    }
    
    //======================== database start ==============================
    @JavascriptInterface
    public final int db_scope_(String dbName, int scope) {
        if (openDatabase(dbName, scope) != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Runs the statement with the arguments parsed from a JSON array and returns rows as a JSON
     * array of arrays. Example: two rows (1, "a") and (2, "b") give [[1,"a"],[2,"b"]]. Returns
     * null when no database is available for the scope.
     */
    @JavascriptInterface
    public final String db_scope_query_arguments_(String dbName, int scope, String statement, String arguments) {
        String result = null;
        Database db = openDatabase(dbName, scope);
        if (db != null) {
            Object[][] cache = db.newQueryResult(statement, JsonUtil.parseJsonAsArray(arguments));
            JSONArray json = new JSONArray();
            for (int i = 0; i < cache.length; i ++) {
                Object[] intCache = cache[i];
                JSONArray intJson = new JSONArray();
                // The row array is added to the outer array before it is filled; JSONArray keeps
                // the reference, so the values still appear.
                json.put(intJson);
                for (int j = 0; j < intCache.length; j ++) {
                    intJson.put(intCache[j]);
                }
            }
            result = json.toString();
        }
        return result;
    }
    
    /**
     * Returns 1 only when Database.update reports success, and 0 on failure or when no database is
     * available.
     */
    @JavascriptInterface
    public final int db_scope_update_arguments_(String dbName, int scope, String statement, String arguments) {
        Database db = openDatabase(dbName, scope);
        if (db != null) {
            if (db.update(statement, JsonUtil.parseJsonAsArray(arguments))) {
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * Returns the stored value for the key, or null when no database is available.
     */
    @JavascriptInterface
    public final String db_scope_key_(String dbName, int scope, String key) {
        Database db = openDatabase(dbName, scope);
        if (db != null) {
            return db.newKV(key);
        }
        return null;
    }
    
    /**
     * Upserts with two statements: the insert adds the row only if the key is absent, and the
     * update then writes the value in either case. SQLite's "insert or ignore" skips the row only
     * on a constraint conflict, so this pairing depends on kv.key being unique.
     */
    @JavascriptInterface
    public final void db_scope_key_value_(String dbName, int scope, String key, String value) {
        Database db = openDatabase(dbName, scope);
        if (db != null) {
            db.update("insert or ignore into kv(key, value) values(?, ?)", key, value);
            db.update("update kv set value=? where key=?", value, key);
        }
    }
    
    /**
     * Saves through kvSave with a lifetime in seconds.
     */
    @JavascriptInterface
    public final void db_scope_key_value_life_(String dbName, int scope, String key, String value, int seconds) {
        Database db = openDatabase(dbName, scope);
        if (db != null) {
            db.kvSave(key, value, seconds);
        }
    }
    
    //===================== json start ================================
    @JavascriptInterface
    public final String encrypt(String json) {
        String result = "";
        if (json == null) {
            json = result;
        }
        try { 
            result = JsonUtil.encrypt(json);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Empty or null input and any decryption failure all return "".
     */
    @JavascriptInterface
    public final String decrypt(String text) {
        String result = "";
        try {
            if(!StringUtil.isEmpty(text)) {
                return JsonUtil.decrypt(text);
            } else {
                return result;
            }
        } catch (Exception ex) {
            return result;
        }
    }

    //===================== misc start ================================
    @JavascriptInterface
    public final int hasTabbar() {
        Activity activity = getOwnerActivity();
        if (activity != null) {
            return activity.getParent() instanceof EntryActivity ? 1 : 0;
        }
        return 0;
    }

    @JavascriptInterface
    public final int isInTabbar() {
        // Returns 1 when the owner activity's parent is an EntryActivity; exceptions are logged
        // and give 0.
        try {
            return getTabBarActivity() != null ? 1 : 0;
        } catch (Exception ex) {
            Logger.e(ex, "Failed in isInTabbar");
        }
        return 0;
    }

    @JavascriptInterface
    public final int isVisible() {
        // Returns 1 only when this web view is the controller's top web view.
        WebViewController controller = getController();
        if (webView != null && controller != null && webView == controller.getTopWebView()) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public final String tabName() {
        // Returns "" when the owner is not a WebActivity, including when there is no owner at all.
        Activity activity = getOwnerActivity();
        if (activity != null && activity instanceof WebActivity) {
            return ((WebActivity) activity).getTabName();
        }
        return "";
    }

    @JavascriptInterface
    public final void back(int flag) {
        // Stores the flag on the web view, then finishes the hosting activity when the view's
        // context is an Activity, so the flag is set before the activity closes.
        ThreadUtil.runInHandlerThread(() -> {
            PapayaWebView wv = webView;
            if (wv != null) {
                Logger.d("back %d", flag);
                wv.setBack(flag);
                Context context = wv.getContext();
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * Same as back(0).
     */
    @JavascriptInterface
    public final void back() {
        back(0);
    }
    @JavascriptInterface
    public final String convertHtml_(String html) {
        try {
            PapayaWebView wv = webView;
            if (html != null && wv != null) {
                html = CacheManager.getWebCache().createLocalRefHtml(html, wv.getPapayaURL(), true, wv.isRequireSid());
            }
        } catch (Exception ex) {
            Logger.e(ex, "Failed in convertHtml_");
        }
        return html;
    }

    @JavascriptInterface
    public final String cachePath_(String url) {
        try {
            PapayaWebView wv = webView;
            if(!url.startsWith("file:///android_asset/") 
                    && !url.startsWith(UriConstants.CACHE_PREFIX) && wv != null) {
                URL aurl = JsonUtil.createURL(url, wv.getPapayaURL());
                if (aurl != null) {
                    String urlStr = aurl.toString();
                    String newUrl = CacheManager.getWebCache().cacheOrBundleContentUri(urlStr, url);
                    if (newUrl != null) {
                        url = newUrl;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.w("Failed to find cache path for %s", url);
        }
        return url;
    }

    @JavascriptInterface
    public final String cacheUri_(String url) {
        return cachePath_(url);
    }

    @JavascriptInterface
    public final void showToast(String msg) {
        ThreadUtil.showToast(msg, Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public final void showToast(String msg, int duration) {
        ThreadUtil.showToast(msg, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public final void showFloatAd(String provider) {
        showAd(provider);
    }

    @JavascriptInterface
    public final void showAdmobx_y_w_(int x, int y, int width) {
        showAd("admob");
    }

    @JavascriptInterface
    public final void clearSessionState() {
        if (AppCore.messageDispatcher != null) {
            AppCore.messageDispatcher.unregisterCmd(commandHandler);
        }
        ajaxHandler.clear();
        WebViewController controller = getController();
        if (controller != null) {
            try {
                // Both calls share one try, so if the view removal throws, hideMap is skipped.
                controller.getUIHelper().removeNonPersistFromSuperview();
                controller.hideMap();
            } catch (Exception ex) {
                Logger.w(ex, "failed to remove view from super");
            }
        }
        Purchase.hideButton(webView);
        // viewIds holds both "___c" and "___a" ids; the helper receives the whole set.
        ActivityTracker.getUIHelper().removeNonPersistentFromSuperviewInSet(viewIds);
        viewIds.clear();
        viewManager.clear();
        // Only scope-1 databases are in this map; databases from the controller or DatabaseManager
        // are not closed here.
        Iterator iter = databases.values().iterator();
        while (iter.hasNext()) {
            Database dbInt = (Database) iter.next();
            dbInt.close();
        }
        databases.clear();
        iter = horibars.values().iterator();
        while (iter.hasNext()) {
            HorizontalBar hbInt = (HorizontalBar) iter.next();
            ThreadUtil.removeFromSuperView(hbInt);
        }
        horibars.clear();
        iter = menus.values().iterator();
        while (iter.hasNext()) {
            WebMenuView mbInt = (WebMenuView) iter.next();
            ThreadUtil.removeFromSuperView(mbInt);
        }
        menus.clear();
        iter = avatarBars.values().iterator();
        while (iter.hasNext()) {
            AvatarBar abInt = (AvatarBar) iter.next();
            ThreadUtil.removeFromSuperView(abInt);
            abInt.clearResources();
        }
        avatarBars.clear();
        iter = indicators.values().iterator();
        while(iter.hasNext()) {
            ProgressBar ibInt = (ProgressBar) iter.next();
            ThreadUtil.removeFromSuperView(ibInt);
        }
        indicators.clear();
        // The overlay is removed last, and only when a controller is attached.
        if (controller != null && controller.overlayView != null) {
            controller.overlayView.removeFromSuperView();
        }
    }

    /**
     * Clears session state first because clearSessionState needs the web view to reach the
     * controller. Then it nulls webView so the null-checked methods become no-ops, and unregisters
     * the SMS receiver that startApiSMS may have registered.
     */
    @JavascriptInterface
    public final void close() {
        clearSessionState();
        webView = null;
        if (smsReceiver != null) {
            AppCore.getApplicationContext().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Lets the host attach this script to a different web view; the maps of created widgets are
     * not reset.
     */
    @JavascriptInterface
    public final void setWebView(PapayaWebView vw) {
        webView = vw;
    }

    @JavascriptInterface
    public final PapayaWebView getWebView() {
        return webView;
    }

    @JavascriptInterface
    public final void startPost(String js) {
        ajaxHandler.startPost(JsonUtil.parseJsonObject(js));
    }

    @JavascriptInterface
    public final void startZong(String name) {
        ZongPayment.ZongLauncher.preStartZong(getOwnerActivity(), getController(), name);
    }

    @JavascriptInterface
    public final void startApiSMS(String number, String mess, String title, String prompt, String donm, String canm) {
        Logger.d("send message number = %s mess content = %s", number, mess);
        new CustomDialog.Builder(getOwnerActivity()).setTitle(title)
                .setMessage(prompt)
                .setPositiveButton(donm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmsManager smsManager = SmsManager.getDefault();
                        // Request code 0 and FLAG_IMMUTABLE; FLAG_IMMUTABLE or FLAG_MUTABLE is
                        // required for PendingIntents from Android 12 on.
                        PendingIntent sentPI = PendingIntent.getBroadcast(AppCore.getApplicationContext(), 0,
                                new Intent("papayamobile.ct.sms.send"), PendingIntent.FLAG_IMMUTABLE);
                        String tell = number;
                        if (tell.startsWith("+")) {
                            tell = tell.substring(1);
                        }
                        smsManager.sendTextMessage(tell, null, mess, sentPI, null);
                        dialog.cancel();
                    }
                }).setNegativeButton(canm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
        // The receiver is registered once, whatever button the user presses, and stays registered
        // until close(). From Android 13 (TIRAMISU), registering for non-system broadcasts needs
        // an export flag, so it is registered as not exported there.
        if(smsReceiver == null) {
            smsReceiver = new MessageReceiver(this);
            IntentFilter filter = new IntentFilter("papayamobile.ct.sms.send");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                AppCore.getApplicationContext().registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppCore.getApplicationContext().registerReceiver(smsReceiver, filter);
            }
        }
    }

    @JavascriptInterface
    public final void clearBrowserHistory() {
        ThreadUtil.post(() -> {
            if (webView != null) {
                webView.clearHistory();
            }
        });
    }

    @JavascriptInterface
    public final void takePhoto(final String callbackFunc) {
        ThreadUtil.runInHandlerThread(() ->{
            WebViewController controller = getController();
            if (controller != null) {
                controller.takePhoto(callbackFunc);
            }
        });
    }

    @JavascriptInterface
    public final void go(final String argJSON) {
        go(argJSON, null, null);
    }

    @JavascriptInterface
    public final void go(String argJSON, String call) {
        go(argJSON, call, null);
    }

    @JavascriptInterface
    public final void go(final String argJSON, final String call, final String call2) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.newWebView(argJSON, call, call2);
            }
        });
    }

    @JavascriptInterface
    public final String listAccounts() {
        String res = "[]";
        try {
            res = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccounts()).toString();
        } catch(Exception ex) {
        }
        return res;
    }

    @JavascriptInterface
    public final String listAccountsByType(String type) {
        String result = "[]";
        try {
            result = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccountsByType(type)).toString();
        } catch(Exception ex) {
            Logger.i(ex, "Failed to list acc");
        }
        return result;
    }

    @Override
    @JavascriptInterface
    public final void barButtonClicked(HorizontalBar bar, int index, JSONObject config) {
        if (webView != null) {
            String action = JsonUtil.getJsonString(config, "action");
            if (action != null && action.length() > 0) {
                webView.callJS(action);
            } else {
                webView.callJSFunc("onHoribarTapped('%s', %d)", bar.getViewId(), index);
            }
        }
    }

    /**
     * Accepts the call and does nothing.
     */
    @JavascriptInterface
    public final void callPPY_(String argJSON, String argCallback) {}

    @JavascriptInterface
    public final void acceptChallenge_(int challengeId) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if(controller != null) {
                controller.acceptChallenge(challengeId);
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void onConnectionLost() {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if(controller != null) {
                controller.getUIHelper().onDisconnect();
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void onConnectionEstablished() {
        ThreadUtil.runInHandlerThread(new LoadingViewsHider(this));
    }

    @JavascriptInterface
    public final String getSystemInfo() {
        JSONObject json = new JSONObject();
        DeviceInfo.getSystemInfo(json, AppCore.getApplicationContext());
        return json.toString();
    }

    @JavascriptInterface
    public final String getTeleInfo() {
        JSONObject json = new JSONObject();
        DeviceInfo.getTelephonyInfo(json, AppCore.getApplicationContext());
        return json.toString();
    }

    @JavascriptInterface
    public final String getWifiMac() {
        return DeviceInfo.wifiMac;
    }

    @JavascriptInterface
    public final String getPhoneNum() {
        return DeviceInfo.phoneNumber;
    }

    @JavascriptInterface
    public final void open_url_in_external_activity(String url) {
        ThreadUtil.runInHandlerThread(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                getOwnerActivity().startActivity(intent);
            } catch (Exception ex) {
                Logger.w("Failed to start external activity for %s", url);
            }
        });
    }

    @JavascriptInterface
    public final void setUrl_(String url) {
        PapayaWebView wv = webView;
        if(wv != null) {
            if (StringUtil.isEmpty(url)) {
                wv.setPapayaURL(null);
            } else{
                URL papayaURL = wv.newURI(url);
                if(papayaURL != null) {
                    wv.setPapayaURL(papayaURL);
                }
            }
        }
    }

    @JavascriptInterface
    public final int supportRecord() {
        return 1;
    }
    
    @JavascriptInterface
    public final int supportLBS() {
        return 0;
    }

    @JavascriptInterface
    public final int supportMarket() {
        return DeviceInfo.supportMarket() ? 1 : 0;
    }

    @JavascriptInterface
    public final int supportPicasa() {
        return DeviceInfo.supportPicasa() ? 1 : 0;
    }

    @JavascriptInterface
    public final int supportZong() {
        return 0;
    }
    
    @JavascriptInterface
    public final void startLocationManager() {
        WebViewController controller = getController();
        if (controller != null) {
            LocationManager.getInstance().register(controller);
        }
    }
    
    @JavascriptInterface
    public final void stopLocationManager() {
        WebViewController controller = getController();
        if (controller != null) {
            LocationManager.getInstance().unregister(controller);
        }
    }
    
    @JavascriptInterface
    public final int canStartGPS() {
        WebViewController controller = getController();
        if (controller != null &&  controller.canStartGPS()) {
            return 1;
        }
        return 0;
    }
    
    @JavascriptInterface
    public final String getCurrentPos() {
        JSONArray locationString = new JSONArray();
        locationString.put("");
        locationString.put("");
        locationString.put("");
        Location location = LocationManager.getInstance().getPosition();
        if (location != null) {
            try {
                locationString.put(0, location.getLatitude() + "");
                locationString.put(1, location.getLongitude() + "");
                locationString.put(2, LocationManager.getInstance().getAddress(location));
            } catch (JSONException ex) {
                Logger.w("failed to get current pos:%s", ex.toString());
            }
        }
        return locationString.toString();
    }
    
    @JavascriptInterface
    public final int startRecord() {
        Logger.d("test start Record!");
        return AudioRecorder.startRecord();
    }

    @JavascriptInterface
    public final int supportPaypal() {
        return 1;
    }

    @JavascriptInterface
    public final String signature(String text) {
        String result = "";
        try {
            result = HashUtil.md5(text);
        } catch (Exception e) {
        }
        return result;
    }

    @JavascriptInterface
    public final int supportAccountManager() {
        return 1;
    }

    @JavascriptInterface
    public final void animateTo(final double x, final double y) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.showMapAnimation(x, y);
            }
        });
    }

    @JavascriptInterface
    public final void addOverlay(final double x, final double y, final String imageUrl, final int type) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                if (StringUtil.isEmpty(imageUrl)) {
                    controller.addOverlays(x, y, null, type);
                    return;
                }
                File file = CacheManager.getFileCacheImage().getImageFile(imageUrl);
                Bitmap bitmap = null;
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }
                controller.addOverlays(x, y, bitmap, type);
            }
        });
    }

    @JavascriptInterface
    public final void startAmazon(String address, String id) {
        AmazonConfig.address = address;
        AmazonConfig.id = id;
        Intent intent = new Intent(getOwnerActivity(), AmazonActivity.class);
        getOwnerActivity().startActivity(intent);
    }
    
    @JavascriptInterface
    public final int supportamazonpayment() {
        return 1;
    }
    
    @JavascriptInterface
    public final void showSubmitScoreDialog(int score) {}
    
    @JavascriptInterface
    public final void showAdOffer_(String host) {
        if ("papaya".equals(host)) {
            ThreadUtil.runInHandlerThread(() -> {
                WebViewController controller = getController();
                if (controller != null) {
                    controller.showOffers();
                }
            });
        }
    }
    
    @JavascriptInterface
    public final void updateViewsVisibility(int visible) {
        viewManager.updateViewsVisibility(visible);
    }
    
    @JavascriptInterface
    public final void activityViewCreate_style_position_(String viewId, int style, int position) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if (controller != null) {
                controller.activityViewCreate_style_position(viewId, style, position);
            }
         });
    }
    
    @JavascriptInterface
    public final String androidID() {
        return DeviceInfo.ANDROID_ID;
    }
    
    @JavascriptInterface
    public final void potpRegister(int cmd) {
        try {
            if (AppCore.messageDispatcher != null) {
                AppCore.messageDispatcher.registerCmds(commandHandler, cmd);
            }
        } catch (Exception ex) {
            Logger.e(ex, "Failed in potpRegister");
        }
    }
    
    @JavascriptInterface
    public final void potpUnregister(int cmd) {
        if (AppCore.messageDispatcher != null) {
            AppCore.messageDispatcher.unregisterCmd(commandHandler, cmd);
        }
    }
    
    @JavascriptInterface
    public final void potpSend(int cmd) {
        potpSend(cmd, null);
    }
    
    @JavascriptInterface
    public final void potpSend(int cmd, String args) {
        try {
            if (StringUtil.isEmpty(args)) {
                AppCore.send(cmd, new Object[0]);
            } else {
                AppCore.send(cmd, JsonUtil.parseJsonAsArray(args));
            }
        } catch (Exception ex) {
            Logger.e(ex, "Failed in potpSend");
        }
    }
    
    @JavascriptInterface
    public final void potpUnregister() {
        if (AppCore.messageDispatcher != null) {
            AppCore.messageDispatcher.unregisterCmd(commandHandler);
        }
    }
    
    @JavascriptInterface
    public final String requestQuery() {
        return StringUtil.isEmpty(requestJson) ? "{}" : requestJson;
    }

    @JavascriptInterface
    public final void saveUser_pwd_md5_(String username, String password, int rem) {
        Logger.missedFeature("saveUser_pwd_md5_");
    }

    @JavascriptInterface
    public final void login_pwd_md5_(String username, String password, int rem) {
        Logger.missedFeature("login_pwd_md5_");
    }

    @JavascriptInterface
    public final void login_pwd_(String username, String password) {
        Logger.missedFeature("login_pwd_md5_");
    }

    @JavascriptInterface
    public final int pageDBVersion() {
        // Returns the version reported by the PageDatabase singleton.
        return PageDatabase.getInstance().getVersion();
    }

    @JavascriptInterface
    public final void downloadRecord(String url) {
        MusicPlayer.getInstance().startMusic(url, getController());
    }

    @JavascriptInterface
    public final int playMusic() {
        File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/ppy_record/ppy_temp.amr").toString());
        return AudioRecorder.PlayMusic(file);
    }

    @JavascriptInterface
    public final void stopMusic() {
        AudioRecorder.stopPlayer();
    }
    
    @JavascriptInterface
    public final void stopRecord(String callback) {
        AudioRecorder.stopRecord();
        Logger.d("web script !stop Record! ");
        File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/ppy_record/ppy_temp.amr").toString());
        MediaPlayer mediaplayer = new MediaPlayer();
        try {
        mediaplayer.setDataSource(file.getAbsolutePath());
        // A failed prepare is only logged; the code still goes on to read and cache the file.
        mediaplayer.prepare();
        } catch (Exception e) {
         Logger.e(e, "stop Record! error");
        }
        // MediaPlayer.getDuration reports milliseconds.
        Integer length = Integer.valueOf(mediaplayer.getDuration());
        Logger.d("length of mediaplayer =%d sting = %s", new Object[] {
            length, length.toString()
        });
        byte[] recordData = AudioRecorder.fileRead(file);
        String cacheName = (new StringBuilder()).append("papaya_record").append(System.currentTimeMillis()).toString();
        // The file name is built from the fixed prefix plus the current time, and the web cache
        // chooses the directory.
        File cacheFile = CacheManager.getWebCache().getCacheFile(cacheName);
        FileOutputStream fileoutputstream = null;
        try {
         fileoutputstream = new FileOutputStream(cacheFile);
         fileoutputstream.write(recordData);
         Logger.d("stop Record! write it into cache! ");
        }
         catch (Exception ioexception) {
         Logger.e(ioexception, "save sound into cache error %s", ioexception.getMessage());
        }finally {
         // The stream is closed in finally so it is released even when the write fails.
         if(fileoutputstream != null)
            try {
                fileoutputstream.close();
            } catch (IOException e) {
                Logger.e(e, "PlayByteMuisc close error %s", e.getMessage());
            }
        }
        // Releases the player's native resources once the duration has been read.
        mediaplayer.release();
        // Copies webView into a local so a concurrent close() cannot null it between the check and
        // the call.
        PapayaWebView papayaWebView = webView;
        JSONArray voice = new JSONArray();
        voice.put((new StringBuilder()).append(UriConstants.CACHE_PREFIX).append(cacheFile.getName()).toString());
        voice.put(length);
        Logger.d("callJSFunc callbak=  %s,voice = %s", new Object[] {
            callback, voice.toString()
        });
        // The JSON is escaped for JavaScript because it is put inside single quotes in the
        // generated call.
        if(papayaWebView != null && !StringUtil.isEmpty(callback))
        papayaWebView.callJSFunc("%s('%s')", new Object[] {
            callback, JsonUtil.escapeJS(voice.toString())
        });
    }
    
    @JavascriptInterface
    public final String getReferrer() {
        try {
            return PPYReferralReceiver.getReferrer(AppCore.getApplicationContext());
        } catch(Exception ex) {
            Logger.w(ex, "Failed to getReferrer");
        }
        return "";
    }

    @JavascriptInterface
    public final String getReferrals() {
        try {
            return PPYReferralReceiver.getReferralJSON(AppCore.getApplicationContext()).toString();
        } catch(Exception ex) {
            Logger.w(ex, "Failed in getReferrals");
        }
        return new JSONObject().toString();
    }

    @JavascriptInterface
    public final String getReferralValue(String key, String defval) {
        try {
            return PPYReferralReceiver.getReferrerValue(AppCore.getApplicationContext(), key, defval);
        } catch(Exception ex) {
            Logger.w(ex, "Failed to getReferralValue");
        }
        return "";
    }
    
    @JavascriptInterface
    public final int manifestVersionCode() {
        return AppInfo.manifestVersionCode;
    }
    
    @JavascriptInterface
    public final String manifestVersionName() {
        return AppInfo.manifestVersionName;
    }
    
    // ================= social related start =========================

    @JavascriptInterface
    public final int isSkipEnabled() {
        try {
            return AppConfig.getInstance().getSocialConfig().isSkipEnabledInRegistration() ? 1 : 0;
        } catch(Exception ex) {
            Logger.w(ex, "Failed in isSkipEnabled");
        }
        return 1;
    }

    @JavascriptInterface
    public final int isLeaderboardVisible() {
        return AppConfig.getInstance().getSocialConfig().isLeaderboardVisible() ? 1 : 0;
    }

    @JavascriptInterface
    public final int isSendSMSEnabled() {
        Application context = AppCore.getApplicationContext();
        int enabled;
        if (context.checkCallingOrSelfPermission("android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED) {
            Logger.w("permission.SEND_SMS is not granted ");
            enabled = 0;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null || "".equals(telephonyManager.getSimOperator())) {
                enabled = 0;
            } else {
                enabled = "46003".equals(telephonyManager.getSimOperator()) ? 1 : 0;
            }
        }
        return enabled;
    }

    @JavascriptInterface
    public final void switchRecyclable_(int flag) {
        if(webView != null) {
            webView.setRecylable(flag > 0);
        }
    }

    @JavascriptInterface
    public final void switchGlobalReusable_(int flag) {
        if(webView != null) {
            webView.setGlobalReusable(flag > 0);
        }
    }

    @JavascriptInterface
    public final void switchReusable_(int flag) {
        if(webView != null) {
            webView.setReusable(flag > 0);
        }
    }

    @JavascriptInterface
    public final String histories() {
        return (String) ThreadUtil.callInHandlerThread(new Callable() {
            @Override
            public Object call() throws Exception {
                WebViewController controller = getController();
                if(controller != null) {
                    return controller.webHistory();
                }
                return "[]";
            }   
        }, "[]");
    }

    @JavascriptInterface
    public final void clearLocalUnlockAchievement() {
        AppConfig.getInstance().getAchievementDatabase().clearAchievements();
    }

    @JavascriptInterface
    public final String getLocalUnlockedAchievement() {
        return AppConfig.getInstance().getAchievementDatabase().stringList();
    }

    @JavascriptInterface
    public final String listLocalScores_(int count) {
        return listLocalScores_name_(count, null);
    }

    @JavascriptInterface
    public final String listLocalScores_name_(int count, String scoreName) {
        List list = AppConfig.getInstance().getScoreDatabase(scoreName).listScores(count);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray json = new JSONArray();
        String nickname = ConnectionManager.getInstance().getNickname();
        String name = nickname == null ? "Unregistered" : nickname;
        for (int i = 0; i < list.size(); i++) {
            PPYLocalScore score = (PPYLocalScore) list.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("rank", i + 1);
                item.put("score", score.score);
                item.put("time", format.format(new Date(score.time * 1000L)));
                item.put("name", name);
            } catch (JSONException ex) {
            }
            json.put(item);
        }
        return json.toString();
    }

    @JavascriptInterface
    public final int userId() {
        return AppCore.getSession().getUserID();
    }

    @JavascriptInterface
    public final String sessionId() {
        return ConnectionManager.getInstance().getSessionKey();
    }

    @JavascriptInterface
    public final int isDebug() {
        return 0;
    }

    @JavascriptInterface
    public final int version() {
        return AppInfo.version;
    }

    @JavascriptInterface
    public final int clientType() {
        return 0;
    }

    @JavascriptInterface
    public final int model() {
        return 6;
    }

    @JavascriptInterface
    public final int orientation() {
        if(webView != null) {
            return webView.getOrientation();
        }
        return 1;
    }

    @JavascriptInterface
    public final int historyCount() {
        return (Integer) ThreadUtil.callInHandlerThread(new Callable() {
            @Override
            public Object call() throws Exception {
                WebViewController controller = getController();
                if(controller != null) {
                    return controller.webHistoryLength();
                }
                return 0;
            }   
        }, 0);
    }

    @JavascriptInterface
    public final int historyIndex() {
        return (Integer) ThreadUtil.callInHandlerThread(new Callable() {
            @Override
            public Object call() throws Exception {
                WebViewController controller = getController();
                if(controller != null) {
                    return controller.getWebView().historyIndex;
                }
                return -1;
            }   
        }, -1);
    }

    @JavascriptInterface
    public final int isFriend_(final int userId) {
        return (Integer) ThreadUtil.callInHandlerThread(new Callable() {
            @Override
            public Object call() throws Exception {
                List<Integer> friends = AppCore.getSession().friends();
                Iterator<Integer> iter = friends.iterator();
                while(iter.hasNext()) {
                    int next = iter.next();
                    if(next == userId) {
                        return 1;
                    }
                }
                return 0;
            }   
        }, 0);
    }

    @JavascriptInterface
    public final String listFriends_(int filter) {
        return (String) ThreadUtil.callInHandlerThread(new Callable() {
            @Override
            public Object call() throws Exception {
                List<Integer> friends = AppCore.getSession().friends();
                JSONArray json  = new JSONArray();
                Iterator<Integer> iter = friends.iterator();
                while(iter.hasNext()) {
                    json.put(iter.next());
                }
                return json.toString();
            }  
        }, "[]");
    }

    @JavascriptInterface
    public final void viewResetDelegate_type_(String viewId, final int type) {
    }

    @JavascriptInterface
    public final void historyClear_(int idx) {
        ThreadUtil.runInHandlerThread(() -> {
            WebViewController controller = getController();
            if(controller != null) {
                controller.webHistoryClear(idx);
            }
        });
    }

    @JavascriptInterface
    public final void autoLogin() {
        ThreadUtil.runInHandlerThread(() -> {
            AppCore.autoLogin();
        });
    }

    @JavascriptInterface
    public final void exit() {
        ThreadUtil.runInHandlerThread(() -> {
            AppCore.exit();
        });
    }
    
    @JavascriptInterface
    public final int socialAPIVersion() {
        return 179;
    }
    
    @JavascriptInterface
    public final String socialIdentifier() {
        return SocialInfo.identifier;
    }
    
    @JavascriptInterface
    public final String socialAPIKey() {
        return AppConfig.getInstance().getApiKey();
    }
    
    @JavascriptInterface
    public final String source() {
        return AppInfo.source;
    }
    
    @JavascriptInterface
    public final String identifier() {
        return AppInfo.identifier;
    }

    @JavascriptInterface
    public final String language() {
        return AppInfo.language;
    }

    @JavascriptInterface
    public final String appName() {
        String name = "";
        try {
            name = AppInfo.appName.toString();
        } catch (Exception ex) {
        }
        return name;
    }

    @JavascriptInterface
    public final String urlSuffix() {
        return StringUtil.format("__m=%s&__v=%d&__id=%s&__lang=%s", "social_170", AppInfo.version, SocialInfo.identifier, AppInfo.language);
    }
    
    @JavascriptInterface
    public final String userNickname() {
        return AppCore.getSession().getDispname();
    }
    
    @JavascriptInterface
    public final String DUID() {
        return DeviceInfo.duid;
    }
    
    @JavascriptInterface
    public final void setUserNickname_(String nickname) {
        AppCore.getSession().setDispname(nickname);
    }

}
