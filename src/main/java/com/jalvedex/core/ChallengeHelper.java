package com.jalvedex.core;

import android.app.Activity;

/**
 * Accepts a game challenge for a web page; only the surface the pages use is here yet.
 */
public final class ChallengeHelper {

	public ChallengeHelper(Activity activity) {
	}

	public void acceptChallenge(int challengeId) {
	}
}
