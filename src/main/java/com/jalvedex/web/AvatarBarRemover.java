package com.jalvedex.web;

final class AvatarBarRemover
  implements Runnable
{
  private WebScript script;
  private String key;

  AvatarBarRemover(WebScript paramWebScript, String paramString)
  {
    this.script = paramWebScript; this.key = paramString;
  }

  public final void run()
  {
    // Drops only the registration; detaching from the view is a separate step.
    this.script.avatarBars.remove(this.key);
  }
}
