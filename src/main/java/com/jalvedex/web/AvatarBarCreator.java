/*
 * Creates or updates the avatar bar stored under key, places it at the given left, top, width and
 * height, and applies the JSON configuration together with the web view's URL. It needs both a web
 * view and an owner activity, and does nothing without either. Creating a bar here does not add it
 * to any view.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.AvatarBar;

final class AvatarBarCreator
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;
  private String json;

  AvatarBarCreator(WebScript script, String key, int left, int top, int width, int height, String json)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    Activity localActivity = this.script.getOwnerActivity();
    AvatarBar localAvatarBar;
    if ((localPapayaWebView != null) && (localActivity != null))
    {
      localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
      // On first use of a key, the new bar is tied to the web view and stored, so later calls for
      // the same key find it.
      if (localAvatarBar == null) {
        localAvatarBar = new AvatarBar(localActivity);
        localAvatarBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(localActivity, this.left, this.top, this.width, this.height));
        localAvatarBar.setWebView(localPapayaWebView);
        this.script.avatarBars.put(this.key, localAvatarBar);
      } else {
        // An existing bar keeps its original web view and only takes the new bounds.
        localAvatarBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(localActivity, this.left, this.top, this.width, this.height));
      }
      // Runs for new and existing bars alike, so each call reapplies the whole configuration.
      localAvatarBar.refreshWithCtx(JsonUtil.parseJsonObject(this.json), localPapayaWebView.getPapayaURL());
    }
  }
}
