/*
 * Takes the avatar bar under key out of its parent view. The bar stays in the script's map and can
 * be attached again.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;

final class AvatarBarDetacher
  implements Runnable
{
  private WebScript script;
  private String key;

  AvatarBarDetacher(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final void run()
  {
    ThreadUtil.removeFromSuperView(this.script.avatarBars.get(this.key));
  }
}
