/*
 * Builds a mask as a vertical, centered stack: a spinner above a white message on a translucent
 * black background. setMessage hides the message row when its text is empty, and
 * removeFromSuperView detaches the mask through ThreadUtil.
 */
package com.jalvedex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.core.StringUtil;
import com.jalvedex.core.ThreadUtil;

/**
 * The mask laid over web pages: a spinner and a message, if any, on a dimmed page, taking every
 * touch.
 */
public class OverlayView extends LinearLayout {
	private final TextView message;

	public OverlayView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0x99000000);
		// Being clickable, the mask consumes touches, so views beneath it get none.
		setClickable(true);
		addView(new ProgressBar(context));
		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);
		addView(message);
	}

	public CharSequence getMessage() {
		return message.getText();
	}

	public void setMessage(String text) {
		message.setText(text);
		// GONE rather than INVISIBLE, so an empty message takes no space and the spinner stays
		// centered alone.
		message.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void removeFromSuperView() {
		ThreadUtil.removeFromSuperView(this);
	}
}
