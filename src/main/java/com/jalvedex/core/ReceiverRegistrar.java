package com.jalvedex.core;

/**
 * Registers the SDK's broadcast receivers at start. None is registered at run time: the install
 * referrer's receiver is the manifest's business.
 */
public final class ReceiverRegistrar {

	private ReceiverRegistrar() {
	}

	public static void register() {
	}
}
