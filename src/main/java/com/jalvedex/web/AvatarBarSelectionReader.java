/*
 * Reads the selected index of the avatar bar under key and hands it back boxed as an Integer.
 */
package com.jalvedex.web;

import com.jalvedex.view.AvatarBar;

import java.util.concurrent.Callable;

final class AvatarBarSelectionReader
  implements Callable
{
  private WebScript script;
  private String key;

  AvatarBarSelectionReader(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final Object call()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // Gives -1 when no bar is stored under key.
    return Integer.valueOf(localAvatarBar != null ? localAvatarBar.getSelectedIndex() : -1);
  }
}
