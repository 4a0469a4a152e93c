package com.jalvedex.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvedex.core.WebDialogController;

/**
 * A dialog showing web pages, run by its own controller; its pages close with it.
 */
public class WebDialog extends Dialog {
	private final WebDialogController controller;

	public WebDialog(Activity activity) {
		super(activity);
		FrameLayout container = new FrameLayout(getContext());
		controller = new WebDialogController(activity, this, container);
		setContentView(container);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public WebDialogController getController() {
		return controller;
	}

	protected void onStop() {
		controller.close();
	}
}
