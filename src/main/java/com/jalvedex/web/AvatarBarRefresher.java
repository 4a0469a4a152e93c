/*
 * Reapplies a JSON configuration to an existing avatar bar, with the web view's URL. Unlike the
 * creator, it never makes a bar or changes its bounds.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.AvatarBar;

final class AvatarBarRefresher
  implements Runnable
{
  private WebScript script;
  private String key;
  private String json;

  AvatarBarRefresher(WebScript script, String key, String json)
  {
    this.script = script; this.key = key; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    // The web view is needed for its URL, so nothing is refreshed while the script has none.
    if (localPapayaWebView != null) {
      AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
      if (localAvatarBar != null)
        localAvatarBar.refreshWithCtx(JsonUtil.parseJsonObject(this.json), localPapayaWebView.getPapayaURL());
    }
  }
}
