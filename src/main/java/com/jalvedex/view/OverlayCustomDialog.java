package com.jalvedex.view;

import android.content.Context;

/**
 * A dialog laid over whatever activity is resumed, built on the application context. Only the
 * surface the SDK's core calls is here; it shows nothing yet.
 */
public class OverlayCustomDialog {

	public interface OnClickListener {
		void onClick(OverlayCustomDialog dialog, int button);
	}

	/**
	 * A title that takes its turn through several texts.
	 */
	public static class TitleView {
		public void setTexts(int periodMs, int[] stringIds) {
		}
	}

	public static class Builder {
		private final OverlayCustomDialog dialog;

		public Builder(Context context) {
			dialog = new OverlayCustomDialog(context);
		}

		public Builder setTitle(int titleId) {
			return this;
		}

		public Builder setMessage(int messageId) {
			return this;
		}

		public Builder setNegativeButton(int textId, OnClickListener listener) {
			return this;
		}

		public Builder setPositiveButton(int textId, OnClickListener listener) {
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			return this;
		}

		public OverlayCustomDialog create() {
			return dialog;
		}
	}

	private final TitleView titleView = new TitleView();

	public OverlayCustomDialog(Context context) {
	}

	public TitleView getTitleView() {
		return titleView;
	}

	public void setCancelable(boolean cancelable) {
	}

	public void setTitle(int titleId) {
	}

	public void setMessage(int messageId) {
	}

	public void setMessage(CharSequence message) {
	}

	public void setVisibility(int visibility) {
	}

	public void show() {
	}

	public void hide() {
	}
}
