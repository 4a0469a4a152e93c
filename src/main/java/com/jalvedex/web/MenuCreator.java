/*
 * Creates or updates the menu view stored under the key. A new menu gets its rectangle at
 * construction, is bound to the web view and is stored in menus. An existing menu only gets new
 * layout params. Either way the menu is then refreshed from the parsed JSON.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.WebMenuView;

final class MenuCreator
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;
  private String json;

  MenuCreator(WebScript script, String key, int left, int top, int width, int height, String json)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height; this.json = json;
  }

  public final void run()
  {
    Activity localActivity = this.script.getOwnerActivity();
    PapayaWebView localPapayaWebView = this.script.webView;
    WebMenuView localWebMenuView;
    // Both the owner activity and the web view are required. Without either, no menu is made,
    // moved or refreshed.
    if ((localActivity != null) && (localPapayaWebView != null)) {
      localWebMenuView = (WebMenuView)this.script.menus.get(this.key);
      if (localWebMenuView == null) {
        localWebMenuView = new WebMenuView(localActivity, this.key, ThreadUtil.rawAbsoluteLayoutParams(localActivity, this.left, this.top, this.width, this.height));
        // The web view is bound only on creation, so a reused menu keeps the web view it was first
        // given.
        localWebMenuView.setWebView(localPapayaWebView);
        this.script.menus.put(this.key, localWebMenuView);
      } else {
        localWebMenuView.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(localActivity, this.left, this.top, this.width, this.height));
      }
      localWebMenuView.refreshWithCtx(JsonUtil.parseJsonObject(this.json));
    }
  }
}
