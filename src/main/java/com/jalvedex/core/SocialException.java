/*
 * A checked exception with an optional detail message and no added behaviour.
 */
package com.jalvedex.core;

public final class SocialException extends Exception {

	public SocialException() {
		super();
	}

	public SocialException(String detailMessage) {
		super(detailMessage);
	}

}
