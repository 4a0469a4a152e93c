package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.HorizontalBar;

final class HoribarDisposer implements Runnable
{
  private WebScript webScript;
  private String menuName;

  HoribarDisposer(WebScript webScript, String menuName)
  {
    this.webScript = webScript;
    this.menuName = menuName;
  }

  public final void run()
  {
    HorizontalBar localHorizontalBar = (HorizontalBar)this.webScript.horibars.get(this.menuName);
    // Only a registered bar is detached from its parent and then removed from the map. An unknown
    // name does nothing.
    if (localHorizontalBar != null)
    {
      ThreadUtil.removeFromSuperView(localHorizontalBar);
      this.webScript.horibars.remove(this.menuName);
    }
  }
}
