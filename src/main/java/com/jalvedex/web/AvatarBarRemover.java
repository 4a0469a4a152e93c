/*
 * Drops the avatar bar under key from the script's map, without taking it out of any parent view.
 */
package com.jalvedex.web;

final class AvatarBarRemover
  implements Runnable
{
  private WebScript script;
  private String key;

  AvatarBarRemover(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final void run()
  {
    this.script.avatarBars.remove(this.key);
  }
}
