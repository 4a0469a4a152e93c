package com.jalvedex.base;

import android.app.ActivityGroup;

/**
 * The SDK's tab host; only the surface the SDK's core calls is here yet, and it knows no tab.
 */
public class EntryActivity extends ActivityGroup {

	/**
	 * A negative index means the name is no tab.
	 */
	public static int getTabIndex(String name) {
		return -1;
	}

	public void setCurrentTab(int index) {
	}

	public void setLocalBadgeValue(String key, String value) {
	}

	public void refreshBadgeValues() {
	}
}
