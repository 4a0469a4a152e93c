/*
 * Takes the bar stored under the given name out of its parent view and out of the script's
 * horibars map. An unknown name leaves both unchanged.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.HorizontalBar;

final class HoribarDisposer implements Runnable
{
  private WebScript webScript;
  private String barName;

  HoribarDisposer(WebScript webScript, String barName)
  {
    this.webScript = webScript;
    this.barName = barName;
  }

  public final void run()
  {
    HorizontalBar localHorizontalBar = (HorizontalBar)this.webScript.horibars.get(this.barName);
    if (localHorizontalBar != null)
    {
      ThreadUtil.removeFromSuperView(localHorizontalBar);
      this.webScript.horibars.remove(this.barName);
    }
  }
}
