/*
 * Stand-in for Google Analytics' field names (Google Analytics v3 for Android), which is not
 * served: only the name the SDK's web pages use.
 */
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "screen";
}
