package com.jalvedex.core;

import java.io.File;

/**
 * Records and plays voice clips for the web pages; only the surface the pages call is here yet:
 * nothing is recorded or played.
 */
public final class AudioRecorder {

	private AudioRecorder() {
	}

	public static int startRecord() {
		return 0;
	}

	public static void stopRecord() {
	}

	public static int PlayMusic(File file) {
		return 0;
	}

	public static void stopPlayer() {
	}

	public static byte[] fileRead(File file) {
		return new byte[0];
	}
}
