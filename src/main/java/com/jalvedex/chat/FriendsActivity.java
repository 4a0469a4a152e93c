/*
 * Lists the session's friends through an adapter that reads the session's list afresh on every
 * call, rather than keeping a copy. Every change the session reports calls notifyDataSetChanged,
 * and the list redraws. The screen listens to the session from onCreate until onDestroy.
 */
package com.jalvedex.chat;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvedex.core.AppCore;
import com.jalvedex.core.BaseChatCard;
import com.jalvedex.core.DataState;
import com.jalvedex.core.DataStateListener;
import com.jalvedex.core.UserCard;
import com.jalvedex.si.Session;

/**
 * The friends screen: the session's friends, each with its state and miniblog, offline ones
 * grayed; choosing one starts the chat with that friend. It follows the session's changes.
 */
public class FriendsActivity extends ListActivity implements DataStateListener {
	private Session session;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = AppCore.getSession();
		adapter = new BaseAdapter() {
			// Reading the session on each call keeps the count and the items in step with getItem.
			public int getCount() {
				return session.getFriends().size();
			}

			public Object getItem(int position) {
				return session.getFriends().get(position);
			}

			public long getItemId(int position) {
				// The position is the id, so ids shift as friends are added or removed.
				return position;
			}

			public View getView(int position, View row, ViewGroup parent) {
				// Recycled rows are reused, and only their texts and enabled state are reset.
				if (row == null) {
					row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
				}
				BaseChatCard card = (BaseChatCard) getItem(position);
				TextView title = (TextView) row.findViewById(android.R.id.text1);
				// The title is followed by " · " and the friend's state as text.
				title.setText(card.getTitle() + " · " + BaseChatCard.getStateString(card.getState()));
				// Friends the card marks as grayed get disabled, dimmed text.
				title.setEnabled(!card.isGrayScaled());
				((TextView) row.findViewById(android.R.id.text2)).setText(card.getSubtitle());
				return row;
			}
		};
		setListAdapter(adapter);
		session.addDataStateListener(this);
	}

	@Override
	protected void onDestroy() {
		session.removeDataStateListener(this);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView list, View row, int position, long id) {
		// The cast expects each friend in the list to be a UserCard.
		session.startChat(((UserCard) adapter.getItem(position)).getUserID());
	}

	public boolean onDataStateChanged(DataState state) {
		adapter.notifyDataSetChanged();
		return false;
	}
}
