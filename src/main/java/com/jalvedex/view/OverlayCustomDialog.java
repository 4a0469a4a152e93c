package com.jalvedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belmevel.bacwar.R;
import com.jalvedex.core.ActivityTracker;

/**
 * A dialog laid over whatever activity is resumed, built on the application context: its view
 * goes into the resumed activity's window while it is shown and visible, and moves to the next
 * resumed activity. hide() takes it down; setVisibility only hides or restores a shown one.
 */
public class OverlayCustomDialog {

	public interface OnClickListener {
		void onClick(OverlayCustomDialog dialog, int button);
	}

	/**
	 * A title that takes its turn through several texts, one each period.
	 */
	public static class TitleView extends TextView implements Runnable {
		private int[] texts;
		private int period;
		private int index;

		public TitleView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setTexts(int periodMs, int[] stringIds) {
			removeCallbacks(this);
			texts = stringIds;
			period = periodMs;
			index = -1;
			run();
		}

		public void run() {
			index = (index + 1) % texts.length;
			setText(texts[index]);
			if (texts.length > 1) {
				postDelayed(this, period);
			}
		}
	}

	public static class Builder {
		private final OverlayCustomDialog dialog;

		public Builder(Context context) {
			dialog = new OverlayCustomDialog(context);
		}

		public Builder setTitle(int titleId) {
			dialog.setTitle(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			dialog.setMessage(messageId);
			return this;
		}

		public Builder setNegativeButton(int textId, OnClickListener listener) {
			dialog.setButton(R.id.overlay_negative, DialogInterface.BUTTON_NEGATIVE, textId, listener);
			return this;
		}

		public Builder setPositiveButton(int textId, OnClickListener listener) {
			dialog.setButton(R.id.overlay_positive, DialogInterface.BUTTON_POSITIVE, textId, listener);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			dialog.setCancelable(cancelable);
			return this;
		}

		public OverlayCustomDialog create() {
			return dialog;
		}
	}

	protected final View view;
	private final TitleView titleView;
	private final TextView messageView;
	private boolean cancelable = true;
	private boolean showing;
	private int visibility = View.VISIBLE;

	public OverlayCustomDialog(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.overlay_dialog, null);
		titleView = (TitleView) view.findViewById(R.id.overlay_title);
		messageView = (TextView) view.findViewById(R.id.overlay_message);
		// A touch beside the box cancels a cancelable dialog.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cancelable) {
					hide();
				}
			}
		});
	}

	private void setButton(int viewId, final int which, int textId, final OnClickListener listener) {
		Button button = (Button) view.findViewById(viewId);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(OverlayCustomDialog.this, which);
			}
		});
	}

	public TitleView getTitleView() {
		return titleView;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setTitle(int titleId) {
		titleView.setTexts(0, new int[]{titleId});
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
		attach();
	}

	public void show() {
		showing = true;
		attach();
	}

	public void hide() {
		showing = false;
		attach();
	}

	/**
	 * Puts the view into the window of the resumed activity (of its tab host, for a tab's
	 * content) while shown and visible, and takes it out otherwise.
	 */
	private void attach() {
		Activity activity = ActivityTracker.getActiveActivity();
		if (activity != null && activity.getParent() != null) {
			activity = activity.getParent();
		}
		ViewGroup host = showing && visibility == View.VISIBLE && activity != null ? (ViewGroup) activity.getWindow().getDecorView() : null;
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != host) {
			if (parent != null) {
				parent.removeView(view);
			}
			if (host != null) {
				host.addView(view);
			}
		}
	}
}
