/*
 * Moves and resizes the avatar bar stored under key to new bounds in the owner activity's absolute
 * layout. A key with no bar is ignored.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;
import com.jalvedex.view.AvatarBar;

final class AvatarBarMover
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;

  AvatarBarMover(WebScript script, String key, int left, int top, int width, int height)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // Only the layout parameters change, so the bar's configuration and web view stay as they
    // were.
    if (localAvatarBar != null)
      localAvatarBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(this.script.getOwnerActivity(), this.left, this.top, this.width, this.height));
  }
}
