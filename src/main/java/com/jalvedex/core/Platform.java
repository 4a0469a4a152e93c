package com.jalvedex.core;

import java.util.HashMap;

/**
 * Where scores go: for each score name, the app whose country board a page chose for it.
 */
public final class Platform {
	final HashMap submitScoreCountries = new HashMap();

	public synchronized void setSubmitScoreCountry(String scoreName, String appId) {
		submitScoreCountries.put(scoreName, appId);
	}
}
