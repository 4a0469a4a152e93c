/*
 * Puts the avatar bar stored under key in the script's map onto the script's current web view.
 * Nothing happens while the script has no web view.
 */
package com.jalvedex.web;

import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.AvatarBar;

final class AvatarBarAttacher
  implements Runnable
{
  private WebScript script;
  private String key;

  AvatarBarAttacher(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null)
      ThreadUtil.addView(localPapayaWebView, (AvatarBar)this.script.avatarBars.get(this.key));
  }
}
