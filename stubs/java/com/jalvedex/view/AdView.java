/*
 * Stand-in for the ad networks the SDK's web pages name (an ad's view and the offer wall), which
 * can't be had: an ad is a plain grey box with the network's name, and the offer wall a dialog
 * that has no offers.
 */
package com.jalvedex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, String provider) {
		super(context);
		setText(provider);
		setGravity(Gravity.CENTER);
		setTextColor(0xff000000);
		setBackgroundColor(0xffbdbdbd);
	}

	public static void showOffers(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("No offers").setPositiveButton(android.R.string.ok, null).show();
	}
}
