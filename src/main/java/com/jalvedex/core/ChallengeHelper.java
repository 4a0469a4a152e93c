package com.jalvedex.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Accepts a game challenge for a web page: the challenge is played in the game, so the app's
 * launcher comes to the front.
 */
public final class ChallengeHelper {
	private final Activity activity;

	public ChallengeHelper(Activity activity) {
		this.activity = activity;
	}

	public void acceptChallenge(int challengeId) {
		Logger.i("Accepting challenge %d", challengeId);
		Intent game = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		activity.startActivity(game.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
