package com.jalvedex.core;

/**
 * Facts about the social SDK the web pages read: identifier is the app's id on the social server,
 * meta-data "com.jalvedex.SOCIAL_ID" ("" when the manifest has none), set by AppInfo.setup.
 */
public final class SocialInfo {
	public static String identifier = "";

	private SocialInfo() {
	}
}
