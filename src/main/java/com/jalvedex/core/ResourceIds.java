package com.jalvedex.core;

import android.app.Application;

/**
 * Resource ids by name, from the app's resources; 0 when the name is unknown or the SDK has not
 * started.
 */
public final class ResourceIds {

	private ResourceIds() {
	}

	public static int stringID(String name) {
		return identifier(name, "string");
	}

	public static int drawableID(String name) {
		return identifier(name, "drawable");
	}

	public static int id(String name) {
		return identifier(name, "id");
	}

	private static int identifier(String name, String type) {
		Application application = AppCore.getApplicationContext();
		return application == null ? 0 : application.getResources().getIdentifier(name, type, application.getPackageName());
	}
}
