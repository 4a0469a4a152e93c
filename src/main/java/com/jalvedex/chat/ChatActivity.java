/*
 * Keeps the screen in step with the session's open chats. onCreate wires the views, picks the
 * starting card, registers the listeners and runs the chattings listener once to draw. shownCard
 * is the card the screen is listening to; activeCard is the one meant to be shown.
 * refreshChattingBar notices when these differ and hands over to refreshWithCard, which moves the
 * listener and the active flag before it redraws. Pausing and resuming toggle the shown card's
 * active flag, and onDestroy removes every listener it added.
 */
package com.jalvedex.chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevel.bacwar.R;
import com.jalvedex.core.AppCore;
import com.jalvedex.core.BaseChatCard;
import com.jalvedex.core.ChatActionListener;
import com.jalvedex.core.ChatCardGroup;
import com.jalvedex.core.ChatCardListener;
import com.jalvedex.core.ChatGroup;
import com.jalvedex.core.ChatMessage;
import com.jalvedex.core.ChatRoom;
import com.jalvedex.core.ChatPayload;
import com.jalvedex.core.DataState;
import com.jalvedex.core.DataStateListener;
import com.jalvedex.core.EmoticonSelectListener;
import com.jalvedex.core.Logger;
import com.jalvedex.core.PrivateChat;
import com.jalvedex.core.PrivateChatActionListener;
import com.jalvedex.core.UserCard;
import com.jalvedex.si.Session;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;
import com.jalvedex.view.EmoticonPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen: a bar with the open chats (the session's chattings), the active chat's
 * messages and actions, and an input line. Extra "active" is the index in chattings of the chat
 * to show first. With no chat left the screen finishes.
 */
public class ChatActivity extends Activity {
	/**
	 * Set in onCreate, in refreshWithCard and to null in closeActiveChat. While it differs from
	 * shownCard, the next refreshChattingBar switches to it.
	 */
	public BaseChatCard activeCard;
	public EditText inputField;
	/**
	 * The card whose messages are on screen, listened to and marked active.
	 */
	private BaseChatCard shownCard;
	private Session session;
	/**
	 * Each listener is built around this activity; cardListener listens to shownCard,
	 * chattingsListener to the chattings, and actionListener backs the actions button.
	 */
	private final ChatCardListener cardListener = new ChatCardListener(this);
	private final Logger chattingsListener = new Logger(this);
	private final ChatActionListener actionListener = new ChatActionListener(this);
	/**
	 * Some replies (309, 37) put a card among the chattings but tell only the session.
	 */
	private final DataStateListener sessionListener = new DataStateListener() {
		public boolean onDataStateChanged(DataState state) {
			// A change reported by the session is forwarded as a change of the chattings.
			return chattingsListener.onDataStateChanged(session.getChattings());
		}
	};
	private LinearLayout chattingBar;
	private TextView title;
	private ActionsImageButton actionsButton;
	private ListView messageList;
	private ArrayAdapter messages;
	private LinearLayout roomMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		session = AppCore.getSession();
		chattingBar = (LinearLayout) findViewById(R.id.chat_bar);
		title = (TextView) findViewById(R.id.chat_title);
		actionsButton = (ActionsImageButton) findViewById(R.id.chat_actions);
		inputField = (EditText) findViewById(R.id.chat_input);
		messageList = (ListView) findViewById(R.id.chat_messages);
		messages = new ArrayAdapter(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The list item layout's root is a single TextView, which this cast relies on.
				TextView line = (TextView) super.getView(position, convertView, parent);
				ChatMessage message = (ChatMessage) getItem(position);
				// A message with no sender shows only its content; otherwise the text reads as the
				// sender's title, ": " and the content.
				line.setText(message.sender == null ? message.content : message.sender.getTitle() + ": " + message.content);
				// System lines gray, own lines blue, incoming lines dark.
				line.setTextColor(message.type == 1 ? Color.GRAY : message.type == 2 ? 0xFF1565C0 : 0xFF202020);
				return line;
			}
		};
		messageList.setAdapter(messages);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends to activeCard, not shownCard, and clears the input right away whatever the
				// send's outcome.
				session.sendChatMessage(activeCard, inputField.getText().toString());
				inputField.setText("");
			}
		});
		findViewById(R.id.chat_emoticons).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(0);
			}
		});
		ChatCardGroup chattings = session.getChattings();
		int active = getIntent().getIntExtra("active", 0);
		// An index at or past the end of chattings leaves activeCard null.
		if (active < chattings.size()) {
			activeCard = chattings.get(active);
		}
		chattings.addDataStateListener(chattingsListener);
		session.addDataStateListener(sessionListener);
		// Called once by hand so the screen draws the current chattings without waiting for a
		// change.
		chattingsListener.onDataStateChanged(chattings);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shownCard != null) {
			// The card is marked active only while the screen is in the foreground.
			shownCard.setChatActive(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (shownCard != null) {
			shownCard.setChatActive(false);
		}
	}

	@Override
	protected void onDestroy() {
		session.getChattings().removeDataStateListener(chattingsListener);
		session.removeDataStateListener(sessionListener);
		if (shownCard != null) {
			shownCard.removeDataStateListener(cardListener);
		}
		super.onDestroy();
	}

	/**
	 * Dialog 0 is the emoticon panel, dialog 2 the members of the active room.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity creates a dialog only once per id; onPrepareDialog refreshes its contents
		// each time it is shown.
		Dialog dialog = new Dialog(this);
		if (id == 0) {
			EmoticonPanelView panel = new EmoticonPanelView(this, null);
			panel.setDelegate(new EmoticonSelectListener(this));
			dialog.setContentView(panel);
		} else if (id == 2) {
			dialog.setTitle(R.string.chat_members);
			// Kept in a field so onPrepareDialog can refill it.
			roomMembers = new LinearLayout(this);
			roomMembers.setOrientation(LinearLayout.VERTICAL);
			dialog.setContentView(roomMembers);
		} else {
			// Any id other than 0 or 2 gives no dialog.
			return null;
		}
		return dialog;
	}

	/**
	 * Each member of the room gets a row with its name and its actions.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// When the active chat is not a room, the dialog keeps whatever rows it already had.
		if (id == 2 && activeCard instanceof ChatRoom) {
			roomMembers.removeAllViews();
			List payloads = ((ChatRoom) activeCard).payloads;
			PrivateChatActionListener listener = new PrivateChatActionListener(this);
			for (int i = 0; i < payloads.size(); i++) {
				ChatPayload payload = (ChatPayload) payloads.get(i);
				LinearLayout row = new LinearLayout(this);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(24, 0, 24, 0);
				TextView name = new TextView(this);
				name.setText(payload.nickname);
				row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				ActionsImageButton button = new ActionsImageButton(this, null);
				// The payload tells the listener which member an action applies to.
				button.payload = payload;
				// Action ids 1, 2 and 4 pair in order with the home, private and kick labels.
				button.setActions(actions(new int[]{1, 2, 4}, new int[]{R.string.chat_home, R.string.chat_private, R.string.chat_kick}), listener);
				row.addView(button);
				roomMembers.addView(row);
			}
		}
	}

	/**
	 * ids and labels are parallel: labels must be at least as long as ids, and any extra labels
	 * are ignored.
	 */
	private List actions(int[] ids, int[] labels) {
		List actions = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			actions.add(new Action(ids[i], getString(labels[i])));
		}
		return actions;
	}

	/**
	 * The actions ChatActionListener takes on a card of this kind.
	 */
	private List actionsFor(BaseChatCard card) {
		// Checked in this order, so a card matching several types gets the first matching set; any
		// other card can only be closed.
		if (card instanceof UserCard) {
			return actions(new int[]{0, 1}, new int[]{R.string.chat_close, R.string.chat_home});
		} else if (card instanceof ChatRoom) {
			return actions(new int[]{0, 5, 7, 6}, new int[]{R.string.chat_close, R.string.chat_members, R.string.chat_private_on, R.string.chat_private_off});
		} else if (card instanceof PrivateChat) {
			return actions(new int[]{0, 7, 6}, new int[]{R.string.chat_close, R.string.chat_private_on, R.string.chat_private_off});
		} else if (card instanceof ChatGroup) {
			return actions(new int[]{0, 9, 11, 12}, new int[]{R.string.chat_close, R.string.chat_manage_group, R.string.chat_group_flag_on, R.string.chat_group_flag_off});
		}
		return actions(new int[]{0}, new int[]{R.string.chat_close});
	}

	/**
	 * Takes the active chat out of chattings; the chattings listener then shows the next one, or
	 * finishes the screen.
	 */
	public void closeActiveChat() {
		ChatCardGroup chattings = session.getChattings();
		chattings.remove(activeCard);
		// Cleared before the change is fired, so listeners see no active chat.
		activeCard = null;
		chattings.fireDataStateChanged();
	}

	/**
	 * Shows card, which becomes the active chat, with its messages; scroll goes to the newest.
	 */
	public void refreshWithCard(BaseChatCard card, boolean scroll) {
		// Redrawing the same card leaves its listener and active flag as they are.
		if (card != shownCard) {
			if (shownCard != null) {
				shownCard.removeDataStateListener(cardListener);
				// The old card stops being listened to and is deactivated before the new one takes
				// over.
				shownCard.setChatActive(false);
			}
			card.addDataStateListener(cardListener);
			card.setChatActive(true);
			// Both fields are set together, so the refreshChattingBar call below draws the bar
			// instead of coming back here.
			shownCard = activeCard = card;
		}
		title.setText(card.getTitle());
		actionsButton.setActions(actionsFor(card), actionListener);
		// The messages are reloaded in full on every refresh.
		messages.clear();
		if (card.messages != null) {
			messages.addAll(card.messages);
		}
		if (scroll) {
			// Selects the last index; with no messages this is -1.
			messageList.setSelection(messages.getCount() - 1);
		}
		refreshChattingBar(session.getChattings());
	}

	/**
	 * One button for each open chat, with its unread count; the active one is disabled.
	 */
	public void refreshChattingBar(ChatCardGroup chattings) {
		// If another path changed activeCard, show that card first; refreshWithCard calls back
		// here with the two equal, so there is at most one extra hop.
		if (activeCard != shownCard) {
			refreshWithCard(activeCard, true);
			return;
		}
		chattingBar.removeAllViews();
		for (int i = 0; i < chattings.size(); i++) {
			final BaseChatCard card = chattings.get(i);
			// A card with no messages counts 0 unread; 3 unread gives its title with " (3)".
			int unread = card.messages == null ? 0 : card.messages.getUnread();
			Button button = new Button(this);
			button.setText(unread > 0 ? card.getTitle() + " (" + unread + ")" : card.getTitle());
			// The active chat's button is disabled, since it is already shown.
			button.setEnabled(card != activeCard);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					refreshWithCard(card, true);
				}
			});
			chattingBar.addView(button);
		}
	}
}
