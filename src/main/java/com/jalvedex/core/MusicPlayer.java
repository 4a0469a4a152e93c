package com.jalvedex.core;

import com.jalvedex.web.WebViewController;

import java.net.URL;

/**
 * Plays sound from a URL for the web pages, relative to the URL of the controller's page, with
 * AudioRecorder's player, so that stopping that stops it.
 */
public final class MusicPlayer {
	private static final MusicPlayer instance = new MusicPlayer();

	private MusicPlayer() {
	}

	public static MusicPlayer getInstance() {
		return instance;
	}

	public void startMusic(String url, WebViewController controller) {
		PapayaWebView page = controller == null ? null : controller.getTopWebView();
		URL source = page == null ? JsonUtil.createURL(url, null) : page.newURI(url);
		if (source == null) {
			Logger.e("Not a sound URL: %s", url);
		} else {
			AudioRecorder.play(source.toString());
		}
	}
}
