/*
 * Builds a row with one equal-width button for each entry of the emoticons string array. A tap
 * gives the delegate the entry's index and its symbol.
 */
package com.jalvedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belmevel.bacwar.R;

/**
 * The panel to choose an emoticon from: a button for each symbol; the emoticon's id is its
 * place in the row.
 */
public class EmoticonPanelView extends LinearLayout {
	private Delegate delegate;

	public interface Delegate {
		void onEmoticonSelected(EmoticonPanelView view, int emoticonId, String symbol);
	}

	public EmoticonPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final String[] symbols = getResources().getStringArray(R.array.emoticons);
		for (int i = 0; i < symbols.length; i++) {
			// Copies the loop index so each listener keeps its own value; the first symbol has id
			// 0.
			final int id = i;
			Button button = new Button(context);
			button.setText(symbols[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					delegate.onEmoticonSelected(EmoticonPanelView.this, id, symbols[id]);
				}
			});
			// A width of 0 with weight 1 splits the row evenly among the buttons.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * A tap calls the delegate with no null check, so this must be set before the panel is used.
	 */
	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}
}
