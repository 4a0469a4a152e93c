/*
 * Sets a badge value by key in one of two places, chosen by tabMode. Tab mode 0 writes to the tab
 * bar activity's local badges. Any other value, such as 1, writes to the application-wide tab
 * badge labels.
 */
package com.jalvedex.web;

import com.jalvedex.base.EntryActivity;
import com.jalvedex.core.AppCore;

final class BadgeValueSetter implements Runnable
{
  private WebScript webScript;
  private int tabMode;
  private String badgeKey;
  private String badgeValue;

  BadgeValueSetter(WebScript webScript, int tabMode, String badgeKey, String badgeValue)
  {
    this.webScript = webScript;
    this.tabMode = tabMode;
    this.badgeKey = badgeKey;
    this.badgeValue = badgeValue;
  }

  public final void run()
  {
    if (this.tabMode == 0)
    {
      EntryActivity localEntryActivity = this.webScript.getTabBarActivity();
      // With no tab bar activity the value is dropped, not passed on to the global labels.
      if (localEntryActivity != null)
      {
        localEntryActivity.setLocalBadgeValue(this.badgeKey, this.badgeValue);
        // The refresh comes after the value is stored, so it sees the new value.
        localEntryActivity.refreshBadgeValues();
      }
    }
    else
    {
      AppCore.getTabBadgeValues().setLabel(this.badgeKey, this.badgeValue);
      // Listeners are notified only after the label has been set.
      AppCore.getTabBadgeValues().fireDataStateChanged();
    }
  }
}
