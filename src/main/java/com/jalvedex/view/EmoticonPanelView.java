package com.jalvedex.view;

/**
 * The panel to choose an emoticon from; only its surface is here yet.
 */
public class EmoticonPanelView {

	public interface Delegate {
		void onEmoticonSelected(EmoticonPanelView view, int emoticonId, String symbol);
	}
}
