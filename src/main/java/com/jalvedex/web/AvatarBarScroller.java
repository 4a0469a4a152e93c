/*
 * Scrolls the avatar bar under key to the item at index. Nothing happens when no bar is stored.
 */
package com.jalvedex.web;

import com.jalvedex.view.AvatarBar;

final class AvatarBarScroller
  implements Runnable
{
  private WebScript script;
  private String key;
  private int index;
  private int animated;

  AvatarBarScroller(WebScript script, String key, int index, int animated)
  {
    this.script = script; this.key = key; this.index = index; this.animated = animated;
  }

  public final void run()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // Any animated value above zero, such as 1, means animate; 0 or a negative value means no
    // animation.
    if (localAvatarBar != null)
      localAvatarBar.scrollToItem(this.index, this.animated > 0);
  }
}
