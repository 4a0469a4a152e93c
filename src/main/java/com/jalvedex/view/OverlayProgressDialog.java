package com.jalvedex.view;

import android.content.Context;
import android.view.View;

import com.belmevel.bacwar.R;

/**
 * An overlay dialog that shows a wait in progress.
 */
public class OverlayProgressDialog extends OverlayCustomDialog {

	public OverlayProgressDialog(Context context) {
		super(context);
		view.findViewById(R.id.overlay_progress).setVisibility(View.VISIBLE);
	}
}
