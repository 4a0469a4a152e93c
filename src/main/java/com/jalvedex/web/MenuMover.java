/*
 * Replaces the layout params of the menu under the key with absolute ones for left, top, width and
 * height, built against the owner activity. An unknown key is ignored. Unlike MenuCreator, it
 * never creates a menu or refreshes its content.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.WebMenuView;

final class MenuMover
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;

  MenuMover(WebScript script, String key, int left, int top, int width, int height)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    WebMenuView localWebMenuView = (WebMenuView)this.script.menus.get(this.key);
    if (localWebMenuView != null)
      localWebMenuView.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(this.script.getOwnerActivity(), this.left, this.top, this.width, this.height));
  }
}
