/*
 * Builds one button per entry of TABS in a bar, and shows the chosen tab's activity, run by the
 * local activity manager under the tab's name, inside the content frame. A click calls
 * setCurrentTab, which swaps the embedded view and enables every button except the current one.
 * The screen registers for changes to the shared badge values when created and unregisters when
 * destroyed, and each change rewrites every button's text.
 */
package com.jalvedex.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belmevel.bacwar.R;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.core.AppCore;
import com.jalvedex.core.DataState;
import com.jalvedex.core.DataStateListener;
import com.jalvedex.core.StringUtil;
import com.jalvedex.web.WebActivity;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The SDK's tab host: a bar of tabs by name, each showing its activity embedded below. Extra
 * "active_tab" names the tab to show first, "active_tab_url" a link for it to open. A tab's
 * badge is the value set here for its name, else the shared TabBadgeValues' one.
 */
public class EntryActivity extends ActivityGroup implements DataStateListener {
	/**
	 * TABS and LABELS are parallel: index i is both the tab's name and the index of its button in
	 * tabBar.
	 */
	private static final String[] TABS = {"home", "friends"};
	private static final int[] LABELS = {R.string.tab_home, R.string.tab_friends};
	/**
	 * Keys are tab names. A key that is present wins over the shared value even if its value is
	 * empty or null, and then the tab shows its bare label.
	 */
	private final HashMap localBadgeValues = new HashMap();
	private LinearLayout tabBar;
	private FrameLayout content;
	private int currentTab;

	/**
	 * A negative index means the name is no tab.
	 */
	public static int getTabIndex(String name) {
		// For example "friends" gives 1, while null or an unknown name gives -1.
		return Arrays.asList(TABS).indexOf(name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);
		tabBar = (LinearLayout) findViewById(R.id.entry_tabs);
		content = (FrameLayout) findViewById(R.id.entry_content);
		for (int i = 0; i < TABS.length; i++) {
			final int index = i;
			Button tab = new Button(this);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
			// A width of 0 with weight 1 splits the bar evenly among the tabs.
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The buttons must exist before these calls, because both index tabBar's children by tab
		// index.
		AppCore.getTabBadgeValues().addDataStateListener(this);
		refreshBadgeValues();
		// A missing or unknown "active_tab" gives -1, which max turns into 0, the home tab.
		setCurrentTab(Math.max(0, getTabIndex(getIntent().getStringExtra("active_tab"))));
		String url = getIntent().getStringExtra("active_tab_url");
		// Only a tab whose activity is a WebActivity can open the link; on the friends tab it is
		// dropped.
		if (!StringUtil.isEmpty(url) && getCurrentActivity() instanceof WebActivity) {
			((WebActivity) getCurrentActivity()).openUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// Removed before super, so badge changes stop reaching a screen that is going away.
		AppCore.getTabBadgeValues().removeDataStateListener(this);
		super.onDestroy();
	}

	private Intent tabIntent(int index) {
		if (index == 0) {
			// Index 0 is the home web page; every other index maps to the friends list.
			return new Intent(this, WebActivity.class).putExtra("init_url", "static_home").putExtra("extra_require_sid", true);
		}
		return new Intent(this, FriendsActivity.class);
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		// The embedded activity is registered under the tab's name, so getCurrentActivity finds it
		// by that same name.
		View tab = getLocalActivityManager().startActivity(TABS[index], tabIntent(index)).getDecorView();
		content.removeAllViews();
		content.addView(tab);
		for (int i = 0; i < TABS.length; i++) {
			// Disabling the current tab's button stops the user from reselecting it.
			tabBar.getChildAt(i).setEnabled(i != index);
		}
	}

	/**
	 * The activity of the current tab.
	 */
	@Override
	public Activity getCurrentActivity() {
		return getLocalActivityManager().getActivity(TABS[currentTab]);
	}

	public void setLocalBadgeValue(String key, String value) {
		// Nothing is redrawn here; the new badge shows after the next refreshBadgeValues.
		localBadgeValues.put(key, value);
	}

	public void refreshBadgeValues() {
		for (int i = 0; i < TABS.length; i++) {
			// For example, badge "3" on the friends tab gives that tab's label followed by " (3)".
			String badge = (String) (localBadgeValues.containsKey(TABS[i]) ? localBadgeValues.get(TABS[i]) : AppCore.getTabBadgeValues().getLabel(TABS[i]));
			String label = getString(LABELS[i]);
			((Button) tabBar.getChildAt(i)).setText(StringUtil.isEmpty(badge) ? label : label + " (" + badge + ")");
		}
	}

	public boolean onDataStateChanged(DataState state) {
		refreshBadgeValues();
		return false;
	}
}
