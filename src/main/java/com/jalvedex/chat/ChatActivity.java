package com.jalvedex.chat;

import android.app.Activity;
import android.widget.EditText;

import com.jalvedex.core.BaseChatCard;
import com.jalvedex.core.ChatCardGroup;

/**
 * The chat screen; only the surface the SDK's core calls is here yet.
 */
public class ChatActivity extends Activity {
	public BaseChatCard activeCard;
	public EditText inputField;

	public void closeActiveChat() {
	}

	public void refreshWithCard(BaseChatCard card, boolean scroll) {
	}

	public void refreshChattingBar(ChatCardGroup chattings) {
	}
}
