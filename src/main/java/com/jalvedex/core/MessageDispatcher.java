package com.jalvedex.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link to the social server and the router of its replies. Messages wait in pending, in the
 * order they were sent, each a list whose element 0 is the command code. Nothing connects yet: the
 * dispatcher does not run, nothing is written and no reply arrives; handlers and delegates are
 * only recorded.
 */
public final class MessageDispatcher {
	final LinkedList pending = new LinkedList();
	final HashMap handlers = new HashMap();
	final List delegates = new CopyOnWriteArrayList();

	public synchronized void send(int code, Object... params) {
		List message = new ArrayList(params.length + 1);
		message.add(code);
		message.addAll(Arrays.asList(params));
		pending.add(message);
	}

	public synchronized void send(List messages) {
		pending.addAll(messages);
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

	public boolean isRunning() {
		return false;
	}

	public void setPaused(boolean paused) {
	}

	public void startDisconnectTask() {
	}

	/**
	 * Drops the messages not yet sent.
	 */
	public synchronized void close() {
		pending.clear();
	}

	/**
	 * The text the connect and login overlays show while they wait. No facts are stored yet.
	 */
	public CharSequence getFunFact() {
		return "";
	}
}
