/*
 * Appends the chosen emoticon's symbol to the chat input field and closes dialog 0; the emoticon
 * id is not used.
 */
package com.jalvedex.core;

import com.jalvedex.chat.ChatActivity;
import com.jalvedex.view.EmoticonPanelView;

public final class EmoticonSelectListener implements EmoticonPanelView.Delegate {

	private ChatActivity chatActivity;


	public EmoticonSelectListener(ChatActivity activity) {
		chatActivity = activity;
	}
	
	@Override
	public final void onEmoticonSelected(EmoticonPanelView view, int emoticonId, String symbol) {
		chatActivity.inputField.append(symbol);
		chatActivity.dismissDialog(0);
	}
}
