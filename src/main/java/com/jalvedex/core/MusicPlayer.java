package com.jalvedex.core;

import com.jalvedex.web.WebViewController;

/**
 * Plays sound from a URL for the web pages; only the surface the pages call is here yet.
 */
public final class MusicPlayer {
	private static final MusicPlayer instance = new MusicPlayer();

	private MusicPlayer() {
	}

	public static MusicPlayer getInstance() {
		return instance;
	}

	public void startMusic(String url, WebViewController controller) {
	}
}
