package com.jalvedex.chat;

import android.app.Activity;

/**
 * The friends screen; it shows nothing yet.
 */
public class FriendsActivity extends Activity {
}
