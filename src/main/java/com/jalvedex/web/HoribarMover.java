/*
 * Moves and resizes the bar stored under the key. It replaces the bar's layout params with
 * absolute ones built from left, top, width and height against the owner activity.
 */
package com.jalvedex.web;

import com.jalvedex.core.Logger;
import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.HorizontalBar;

final class HoribarMover
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;

  HoribarMover(WebScript script, String key, int left, int top, int width, int height)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    HorizontalBar localHorizontalBar = (HorizontalBar)this.script.horibars.get(this.key);
    // When the key is not in horibars, no bar moves and only a warning is logged.
    if (localHorizontalBar != null)
      localHorizontalBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(this.script.getOwnerActivity(), this.left, this.top, this.width, this.height));
    else
      Logger.w("unknown bar");
  }
}
