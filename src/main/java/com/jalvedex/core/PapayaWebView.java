package com.jalvedex.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedex.web.WebScript;
import com.jalvedex.web.WebViewController;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A web page of the SDK, one entry of its controller's history. It fetches its page from the web
 * server itself, hands the HTML through the web cache and shows it under the page's URL. Its
 * WebScript is the page's JavaScript interface, named JS_INTERFACE. It serves the web cache's
 * files at UriConstants.CACHE_PREFIX. Native views a page lays over it are its children, found by
 * their view id, which is their tag.
 */
public class PapayaWebView extends WebView {
	public static final String JS_INTERFACE = "WebScript";

	/**
	 * Told when a page says it has loaded.
	 */
	public interface Delegate {
		void onWebLoaded(PapayaWebView webView);
	}

	public int historyIndex;
	private final WebViewController controller;
	private final WebScript script;
	private final WebHistory history = new WebHistory();
	private URL papayaURL;
	private boolean requireSid;

	public PapayaWebView(Context context, WebViewController controller) {
		super(context);
		this.controller = controller;
		getSettings().setJavaScriptEnabled(true);
		script = new WebScript(this);
		addJavascriptInterface(script, JS_INTERFACE);
		setWebViewClient(new WebViewClient() {
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				try {
					return url.startsWith(UriConstants.CACHE_PREFIX) ? new WebResourceResponse(null, null,
							new FileInputStream(CacheManager.getWebCache().getCacheFile(url.substring(UriConstants.CACHE_PREFIX.length())))) : null;
				} catch (IOException e) {
					return new WebResourceResponse(null, null, 404, "Not cached", null, null);
				}
			}
		});
	}

	/**
	 * Loads the page at url; requireSid tells whether it needs the session id.
	 */
	public void open(final URL url, final boolean requireSid) {
		this.requireSid = requireSid;
		setPapayaURL(url);
		new Thread() {
			public void run() {
				try {
					final String html = CacheManager.getWebCache().createLocalRefHtml(new String(fetch(url), "UTF-8"), url, true, requireSid);
					ThreadUtil.post(new Runnable() {
						public void run() {
							loadDataWithBaseURL(url.toString(), html, "text/html", "utf-8", url.toString());
						}
					});
				} catch (IOException e) {
					Logger.e(e, "Failed to load %s", url);
				}
			}
		}.start();
	}

	/**
	 * The body of the answer to a GET of url.
	 */
	public static byte[] fetch(URL url) throws IOException {
		return read(url.openStream());
	}

	/**
	 * All of in, which is closed then.
	 */
	public static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Closes the page's script and the view.
	 */
	public void close() {
		script.close();
		destroy();
	}

	public WebScript getWebScript() {
		return script;
	}

	public WebViewController getController() {
		return controller;
	}

	public Delegate getDelegate() {
		return controller;
	}

	public Activity getOwnerActivity() {
		return controller.getOwnerActivity();
	}

	public WebHistory getHistory() {
		return history;
	}

	public URL getPapayaURL() {
		return papayaURL;
	}

	public void setPapayaURL(URL url) {
		papayaURL = url;
		history.url = url == null ? null : url.toString();
	}

	/**
	 * url taken relative to this page's URL, or before it has one to the web server's address.
	 */
	public URL newURI(String url) {
		URL base = papayaURL != null ? papayaURL : JsonUtil.createURL(AppConfig.getInstance().getWebBaseUrl(), null);
		return JsonUtil.createURL(url, base);
	}

	public boolean isRequireSid() {
		return requireSid;
	}

	public View findViewWithViewId(String viewId) {
		return findViewWithTag(viewId);
	}

	public void callJS(final String js) {
		ThreadUtil.post(new Runnable() {
			public void run() {
				evaluateJavascript(js, null);
			}
		});
	}

	public void callJSFunc(String format, Object... arguments) {
		callJS(StringUtil.format(format, arguments));
	}

	/**
	 * 1 portrait, 2 landscape, as Configuration gives it.
	 */
	public int getOrientation() {
		return getResources().getConfiguration().orientation;
	}

	/**
	 * The page's back flag; back then closes the screen, whatever the flag.
	 */
	public void setBack(int flag) {
	}

	/**
	 * The controller makes a new web view for each page and keeps none for later, so the page's
	 * recycle and reuse switches change nothing.
	 */
	public void setRecylable(boolean recyclable) {
	}

	public void setGlobalReusable(boolean reusable) {
	}

	public void setReusable(boolean reusable) {
	}

	public void setMenuEnabled(boolean enabled) {
		controller.enableMenu(enabled);
	}
}
