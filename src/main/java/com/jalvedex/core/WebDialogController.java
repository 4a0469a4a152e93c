package com.jalvedex.core;

import android.app.Activity;
import android.widget.FrameLayout;

import com.jalvedex.view.WebDialog;
import com.jalvedex.web.WebViewController;

/**
 * The controller of the pages in a web dialog. Its parent is the controller of the page that
 * opened the dialog, into which the dialog's pages can call.
 */
public class WebDialogController extends WebViewController {
	private final WebDialog dialog;
	private WebViewController parentController;

	public WebDialogController(Activity activity, WebDialog dialog, FrameLayout container) {
		super(activity, container);
		this.dialog = dialog;
	}

	public WebDialog getDialog() {
		return dialog;
	}

	public WebViewController getParentController() {
		return parentController;
	}

	public void setParentController(WebViewController parentController) {
		this.parentController = parentController;
	}

	protected void showTitle(String title) {
		dialog.setTitle(title);
	}
}
