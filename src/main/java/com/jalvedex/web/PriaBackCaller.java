/*
 * Sends the owner WebActivity back to the history entry at index through priaBack. When the owner
 * is any other activity, or null, nothing happens.
 */
package com.jalvedex.web;

import android.app.Activity;

final class PriaBackCaller implements Runnable
{
  private WebScript webScript;
  private int index;

  PriaBackCaller(WebScript webScript, int index)
  {
    this.webScript = webScript;
    this.index = index;
  }

  public final void run()
  {
    Activity localActivity = this.webScript.getOwnerActivity();
    if ((localActivity instanceof WebActivity))
    {
      WebActivity localWebActivity = (WebActivity)localActivity;
      localWebActivity.priaBack(this.index);
    }
  }
}
