package com.jalvedex.view;

import android.content.Context;

/**
 * An overlay dialog that shows a wait in progress.
 */
public class OverlayProgressDialog extends OverlayCustomDialog {

	public OverlayProgressDialog(Context context) {
		super(context);
	}
}
