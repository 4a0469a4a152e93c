package com.jalvedex.social;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belmevel.bacwar.R;

/**
 * The registration screen, where the user waits to be logged in. At most one lives (ActivityTracker
 * keeps it as a singleton), and ActivityTracker.finishLoginActivity closes it.
 */
public class SocialRegistrationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.base_login);
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}
}
