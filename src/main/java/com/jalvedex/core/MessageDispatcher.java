package com.jalvedex.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.jalvedex.si.HandlerThreadTarget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The link to the social server (POTP) and the router of its replies. It starts paused: nothing
 * connects until setPaused(false). Its thread then connects to AppConfig's server address, writes
 * the messages of pending in order, each one JSON array a line with the command code first (byte[]
 * as Base64), and reads the replies the same way, each into a Vector for every handler registered
 * for its code. A link that ends is made again at once, and again every RETRY_MS; after TRIES
 * failed connects in a row the dispatcher pauses itself and asks whether to try again (overlay
 * style 6). Handlers and delegates that are HandlerThreadTargets are called on the UI thread, the
 * others on the link's thread.
 */
public final class MessageDispatcher {
	static final int TRIES = 3;
	static final long RETRY_MS = 1000;
	static final long DISCONNECT_DELAY_MS = 60000;
	final LinkedList pending = new LinkedList();
	final HashMap handlers = new HashMap();
	final List delegates = new CopyOnWriteArrayList();
	volatile boolean connected;
	private Thread thread;
	private Socket socket;

	public synchronized void send(int code, Object... params) {
		List message = new ArrayList(params.length + 1);
		message.add(code);
		message.addAll(Arrays.asList(params));
		pending.add(message);
		notifyAll();
	}

	public synchronized void send(List messages) {
		pending.addAll(messages);
		notifyAll();
	}

	public synchronized void registerCmds(CommandHandler handler, int... codes) {
		for (int code : codes) {
			List list = (List) handlers.get(code);
			if (list == null) {
				handlers.put(code, list = new ArrayList());
			}
			if (!list.contains(handler)) {
				list.add(handler);
			}
		}
	}

	public synchronized void unregisterCmd(CommandHandler handler) {
		for (Object list : handlers.values()) {
			((List) list).remove(handler);
		}
	}

	public synchronized void unregisterCmd(CommandHandler handler, int code) {
		List list = (List) handlers.get(code);
		if (list != null) {
			list.remove(handler);
		}
	}

	public void addConnectionDelegate(ConnectionDelegate delegate) {
		delegates.add(delegate);
	}

	public void removeConnectionDelegate(ConnectionDelegate delegate) {
		delegates.remove(delegate);
	}

	public synchronized boolean isRunning() {
		return thread != null;
	}

	/**
	 * Unpausing starts the thread that connects, unless it runs already; pausing ends the link.
	 */
	public synchronized void setPaused(boolean paused) {
		if (paused) {
			thread = null;
			close(socket);
		} else if (thread == null) {
			thread = new Thread("POTP") {
				public void run() {
					connect(this);
				}
			};
			thread.start();
		}
	}

	/**
	 * Closes the link DISCONNECT_DELAY_MS from now if by then no tracked activity is left.
	 */
	public void startDisconnectTask() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (ActivityTracker.liveActivityCount() == 0) {
					close();
				}
			}
		}, DISCONNECT_DELAY_MS);
	}

	/**
	 * Ends the link and its thread, and drops the messages not yet sent.
	 */
	public synchronized void close() {
		setPaused(true);
		pending.clear();
	}

	/**
	 * The text the connect and login overlays show while they wait. No facts are stored yet.
	 */
	public CharSequence getFunFact() {
		return "";
	}

	private void connect(Thread me) {
		for (int failures = 0; ; ) {
			Socket s = new Socket();
			synchronized (this) {
				if (thread != me) {
					break;
				}
				socket = s;
			}
			if (failures == 0) {
				ActivityTracker.showOverlayDialog(4);
			}
			try {
				s.connect(AppConfig.getInstance().getServerAddress());
			} catch (Exception e) {
				close(s);
				if (++failures < TRIES) {
					sleep(RETRY_MS);
					continue;
				}
				if (pauseItself(me)) {
					ActivityTracker.showOverlayDialog(6);
				}
				break;
			}
			failures = 0;
			ActivityTracker.removeOverlayDialog(4);
			link(s);
		}
		ActivityTracker.removeOverlayDialog(4);
	}

	private synchronized boolean pauseItself(Thread me) {
		if (thread != me) {
			return false;
		}
		thread = null;
		return true;
	}

	/**
	 * Reads the replies on this thread while a second one writes, until the link ends.
	 */
	private void link(final Socket s) {
		connected = true;
		tellDelegates(true);
		new Thread("POTP writer") {
			public void run() {
				write(s);
			}
		}.start();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null; ) {
				try {
					dispatch(decode(new JSONArray(line)));
				} catch (JSONException e) {
					Logger.e(e, "Bad reply: %s", line);
				}
			}
		} catch (Exception e) {
			Logger.i("Link closed: %s", e);
		}
		close(s);
		connected = false;
		tellDelegates(false);
	}

	private void write(Socket s) {
		try {
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			while (true) {
				List message;
				synchronized (this) {
					while (pending.isEmpty() && !s.isClosed()) {
						wait();
					}
					if (s.isClosed()) {
						return;
					}
					message = (List) pending.removeFirst();
				}
				out.write(encode(message) + "\n");
				out.flush();
			}
		} catch (Exception e) {
			close(s);
		}
	}

	private void dispatch(final Vector reply) {
		List list;
		synchronized (this) {
			list = (List) handlers.get(reply.get(0));
			list = list == null ? new ArrayList() : new ArrayList(list);
		}
		for (Object handler : list) {
			final CommandHandler commandHandler = (CommandHandler) handler;
			call(handler, new Runnable() {
				public void run() {
					commandHandler.handleServerResponse(reply);
				}
			});
		}
	}

	private void tellDelegates(final boolean established) {
		for (Object delegate : delegates) {
			final ConnectionDelegate connectionDelegate = (ConnectionDelegate) delegate;
			call(delegate, new Runnable() {
				public void run() {
					if (established) {
						connectionDelegate.onConnectionEstablished();
					} else {
						connectionDelegate.onConnectionLost();
					}
				}
			});
		}
	}

	private static void call(Object target, Runnable task) {
		if (target instanceof HandlerThreadTarget) {
			ThreadUtil.runInHandlerThread(task);
		} else {
			task.run();
		}
	}

	static String encode(List message) {
		JSONArray array = new JSONArray();
		for (Object o : message) {
			array.put(o instanceof byte[] ? Base64.encodeToString((byte[]) o, Base64.NO_WRAP) : JSONObject.wrap(o));
		}
		return array.toString();
	}

	static Vector decode(JSONArray array) throws JSONException {
		Vector list = new Vector(array.length());
		for (int i = 0; i < array.length(); i++) {
			Object o = array.get(i);
			list.add(o instanceof JSONArray ? decode((JSONArray) o) : o == JSONObject.NULL ? null : o);
		}
		return list;
	}

	/**
	 * Closes s, waking the writer that waits on it.
	 */
	private synchronized void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (Exception e) {
			Logger.w("Failed to close the link: %s", e);
		}
		notifyAll();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
