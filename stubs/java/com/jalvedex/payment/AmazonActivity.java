/*
 * Stand-in for the screen of Amazon's in-app payments, which can't be had: only the surface the
 * SDK's web pages use is here yet, and nothing is ever paid.
 */
package com.jalvedex.payment;

import android.app.Activity;

public class AmazonActivity extends Activity {
}
