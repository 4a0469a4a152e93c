/*
 * Answers 1 when the avatar bar under key has a parent view, and 0 otherwise, including when no
 * bar is stored.
 */
package com.jalvedex.web;

import com.jalvedex.view.AvatarBar;

import java.util.concurrent.Callable;

final class AvatarBarVisibleReader
  implements Callable
{
  private WebScript script;
  private String key;

  AvatarBarVisibleReader(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final Object call()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // Being in the map is not enough, so a stored but detached bar reports 0.
    return Integer.valueOf(localAvatarBar != null ? localAvatarBar.getParent() != null ? 1 : 0 : 0);
  }
}
