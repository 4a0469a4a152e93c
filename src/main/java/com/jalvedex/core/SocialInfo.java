package com.jalvedex.core;

/**
 * Facts about the social SDK the web pages read; only the surface the pages use is here yet.
 */
public final class SocialInfo {
	public static String identifier = "";

	private SocialInfo() {
	}
}
