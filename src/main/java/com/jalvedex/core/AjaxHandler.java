package com.jalvedex.core;

import com.jalvedex.web.WebScript;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The requests a web page makes to the web server, their URLs taken relative to the page's. A
 * started request answers in the page: callback('text') with what the server sent, or
 * callback(null) when that failed. Started requests run one after another on a thread of the
 * handler's. A request is known by its callback, and a cancelled or cleared one never answers.
 */
public final class AjaxHandler {
	private final WebScript script;
	private final Vector requests = new Vector();
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public AjaxHandler(WebScript script) {
		this.script = script;
		worker.allowCoreThreadTimeOut(true);
	}

	/**
	 * What the server sends for url, fetched on the caller's thread; null when that fails.
	 */
	public String newRemoteContent(String url) {
		try {
			return new String(PapayaWebView.fetch(script.getWebView().newURI(url)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.w(e, "Failed to get %s", url);
			return null;
		}
	}

	/**
	 * With cache and a database, the answer is kept under key in the database's kv store for life
	 * seconds, and while it is kept it answers without asking the server.
	 */
	public void startRequest(String url, String callback, boolean cache, String dbName, int scope, String key, int life) {
		start(new Request(url, callback, null, cache && dbName != null ? script.openDatabase(dbName, scope) : null, key, life));
	}

	/**
	 * request's "data" posted to its "url"; its "callback" answers.
	 */
	public void startPost(JSONObject request) {
		start(new Request(request.optString("url"), request.optString("callback"), request.optString("data"), null, null, 0));
	}

	private void start(Request request) {
		PapayaWebView page = script.getWebView();
		if (page != null) {
			request.url = page.newURI(request.path);
			requests.add(request);
			worker.execute(request);
		}
	}

	public void cancelRequest(String requestId) {
		synchronized (requests) {
			for (Iterator i = requests.iterator(); i.hasNext();) {
				if (((Request) i.next()).callback.equals(requestId)) {
					i.remove();
				}
			}
		}
	}

	public void clear() {
		requests.clear();
	}

	private final class Request implements Runnable {
		final String path;
		final String callback;
		final String post;
		final Database db;
		final String key;
		final int life;
		URL url;

		Request(String path, String callback, String post, Database db, String key, int life) {
			this.path = path;
			this.callback = callback;
			this.post = post;
			this.db = db;
			this.key = key;
			this.life = life;
		}

		public void run() {
			String text = db == null ? null : db.newKV(key);
			if (text == null) {
				try {
					text = new String(post == null ? PapayaWebView.fetch(url) : post(), StandardCharsets.UTF_8);
					if (db != null) {
						db.kvSave(key, text, life);
					}
				} catch (Exception e) {
					Logger.w(e, "Failed to get %s", url);
				}
			}
			final String answer = text;
			ThreadUtil.post(new Runnable() {
				public void run() {
					PapayaWebView page = script.getWebView();
					if (requests.remove(Request.this) && page != null) {
						page.callJSFunc(answer == null ? "%s(null)" : "%s('%s')", callback, answer == null ? null : JsonUtil.escapeJS(answer));
					}
				}
			});
		}

		private byte[] post() throws IOException {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(post.getBytes(StandardCharsets.UTF_8));
			return PapayaWebView.read(connection.getInputStream());
		}
	}
}
