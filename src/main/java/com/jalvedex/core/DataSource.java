package com.jalvedex.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something listeners watch: a card, a card list or the session. fireDataStateChanged tells every
 * listener, passing this source; a listener that throws is logged and the rest are still told.
 */
public class DataSource implements DataState {
	private transient CopyOnWriteArrayList listeners;

	public synchronized void addDataStateListener(DataStateListener listener) {
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList();
		}
		listeners.addIfAbsent(listener);
	}

	public synchronized void removeDataStateListener(DataStateListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void fireDataStateChanged() {
		if (listeners == null) {
			return;
		}
		for (Object listener : listeners) {
			try {
				((DataStateListener) listener).onDataStateChanged(this);
			} catch (Exception e) {
				Logger.e(e, "Failed to notify %s", listener);
			}
		}
	}
}
