/*
 * Selects the button at index on the avatar bar under key. A missing bar is ignored.
 */
package com.jalvedex.web;

import com.jalvedex.view.AvatarBar;

final class AvatarBarSelector
  implements Runnable
{
  private WebScript script;
  private String key;
  private int index;
  private int animated;

  AvatarBarSelector(WebScript script, String key, int index, int animated)
  {
    this.script = script; this.key = key; this.index = index; this.animated = animated;
  }

  public final void run()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // As in the scroller, animated above zero animates: 1 animates, 0 does not.
    if (localAvatarBar != null)
      localAvatarBar.selectButton(this.index, this.animated > 0);
  }
}
