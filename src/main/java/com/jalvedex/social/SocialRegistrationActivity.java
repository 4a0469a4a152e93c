package com.jalvedex.social;

import android.app.Activity;

/**
 * The registration screen; it shows nothing yet.
 */
public class SocialRegistrationActivity extends Activity {
}
