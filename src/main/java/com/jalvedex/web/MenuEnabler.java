/*
 * Turns the web view's menu on for any positive flag and off otherwise, so 1 enables it and 0 or
 * -1 disables it. Without a web view nothing changes.
 */
package com.jalvedex.web;

import com.jalvedex.core.PapayaWebView;

final class MenuEnabler implements Runnable
{
  private WebScript webScript;
  private int enabledFlag;

  MenuEnabler(WebScript webScript, int enabledFlag)
  {
    this.webScript = webScript;
    this.enabledFlag = enabledFlag;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.webScript.getWebView();
    if (localPapayaWebView != null)
      localPapayaWebView.setMenuEnabled(this.enabledFlag > 0);
  }
}
