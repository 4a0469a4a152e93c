package com.jalvedex.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A list that holds its entries weakly, so it keeps no activity (or delegate) alive. get returns
 * null for an entry that has been collected.
 */
public class ActivityList {
	private final ArrayList refs;

	public ActivityList() {
		this(4);
	}

	public ActivityList(int capacity) {
		refs = new ArrayList(capacity);
	}

	public synchronized void add(Object o) {
		refs.add(new WeakReference(o));
	}

	public synchronized void addAll(ActivityList list) {
		synchronized (list) {
			refs.addAll(list.refs);
		}
	}

	public synchronized Object get(int index) {
		return ((WeakReference) refs.get(index)).get();
	}

	public synchronized int size() {
		return refs.size();
	}

	public synchronized boolean isEmpty() {
		return refs.isEmpty();
	}

	public synchronized boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	public synchronized boolean remove(Object o) {
		int index = indexOf(o);
		if (index >= 0) {
			refs.remove(index);
		}
		return index >= 0;
	}

	public synchronized void clear() {
		refs.clear();
	}

	private int indexOf(Object o) {
		for (int i = 0; i < refs.size(); i++) {
			if (((WeakReference) refs.get(i)).get() == o) {
				return i;
			}
		}
		return -1;
	}
}
