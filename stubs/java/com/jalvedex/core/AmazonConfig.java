/*
 * Stand-in for the settings of Amazon's in-app payments, which can't be had: what a web page hands
 * to the payment screen.
 */
package com.jalvedex.core;

public final class AmazonConfig {
	public static String address;
	public static String id;

	private AmazonConfig() {
	}
}
