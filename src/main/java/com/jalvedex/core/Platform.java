package com.jalvedex.core;

/**
 * Where the game's scores are submitted; only the surface the pages call is here yet.
 */
public final class Platform {

	public void setSubmitScoreCountry(String scoreName, String appId) {
	}
}
