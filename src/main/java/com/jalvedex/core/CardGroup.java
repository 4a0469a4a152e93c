/*
 * Holds an ordered, duplicate-free set of chat cards behind the object's own lock, plus a name, an
 * icon and a header flag used for display. The cards can be fully sorted by
 * BaseChatCard.compareTo, or a single card can be inserted in order by binary search. State
 * changes can be pushed to every card and then to the group's own listeners. toList hands out a
 * copy so callers can iterate without holding the lock.
 */
package com.jalvedex.core;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardGroup extends DataSource implements Serializable {
	
	/**
	 * A raw list guarded by this object's monitor. Membership checks use equals, so they take
	 * linear time.
	 */
	protected ArrayList cards = new ArrayList();
	protected List actions;
	/**
	 * Transient, so the icon is null again after deserialization until setIcon is called.
	 */
	private transient Drawable icon;
	private String name = "";
	private boolean reserveGroupHeader = true;

	public synchronized boolean add(BaseChatCard card) {
		if (cards.contains(card)) {
			return false;
		}
		cards.add(card);
		return true;
	}

	public synchronized void clear() {
		cards.clear();
	}

	public synchronized boolean contains(BaseChatCard chatCard) {
		return cards.contains(chatCard);
	}

	/**
	 * A card whose listeners throw is logged and skipped, so the remaining cards and the group
	 * itself are still notified.
	 */
	public synchronized void fireAllDataStateChanged() {
		for (int i = 0; i < cards.size(); i++) {
			BaseChatCard card = (BaseChatCard) cards.get(i);
			try {
				card.fireDataStateChanged();
			} catch (Exception e) {
				Logger.e(e, "Failed to relay state changed");
			}
		}
		fireDataStateChanged();
	}

	public synchronized BaseChatCard get(int location) {
		return (BaseChatCard) cards.get(location);
	}

	public List getActions() {
		return actions;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * A group named "Friends" holding 3 cards gives "Friends (3)".
	 */
	public String getLabel() {
		return StringUtil.format("%s (%d)", getName(), size());
	}

	public String getName() {
		return name;
	}

	public synchronized int indexOf(BaseChatCard chatCard) {
		return cards.indexOf(chatCard);
	}

	/**
	 * The list must already be sorted by compareTo, for example after sort(). A card already in
	 * the list is not inserted again; another card comparing equal to one goes beside it. A
	 * binarySearch result of -3 inserts at index 2.
	 */
	public synchronized void insertSort(BaseChatCard card) {
		int insertPos = Collections.binarySearch(cards, card);
		if (insertPos < 0) {
			cards.add(-insertPos - 1, card);
		} else if (!cards.contains(card)) {
			cards.add(insertPos, card);
		}
	}

	public boolean isReserveGroupHeader() {
		return reserveGroupHeader;
	}

	public synchronized BaseChatCard remove(int location) {
		return (BaseChatCard) cards.remove(location);
	}

	public synchronized boolean remove(BaseChatCard chatCard) {
		return cards.remove(chatCard);
	}

	/**
	 * An empty group keeps its header only when reserveGroupHeader is set, which is the default.
	 */
	public synchronized boolean sectionHeaderVisible() {
		return cards.size() > 0 || reserveGroupHeader;
	}

	/**
	 * Sets the raw state only. No listener is notified here, so callers fire the change
	 * themselves.
	 */
	public synchronized void setCardStates(int newState) {
		for (int i = 0; i < cards.size(); i++) {
			BaseChatCard card = (BaseChatCard) cards.get(i);
			card.setState(newState);
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReserveGroupHeader(boolean reserve) {
		reserveGroupHeader = reserve;
	}

	public synchronized int size() {
		return cards.size();
	}

	public synchronized void sort() {
		Collections.sort(cards);
	}

	/**
	 * A copy of the list; the cards inside it are the same shared objects.
	 */
	public synchronized ArrayList toList() {
		return new ArrayList(cards);
	}

}
