package com.jalvedex.web;

import com.jalvedex.view.AvatarBar;

final class AvatarBarSelector
  implements Runnable
{
  private WebScript script;
  private String key;
  private int index;
  private int animated;

  AvatarBarSelector(WebScript paramWebScript, String paramString, int paramInt1, int paramInt2)
  {
    this.script = paramWebScript; this.key = paramString; this.index = paramInt1; this.animated = paramInt2;
  }

  public final void run()
  {
    AvatarBar localAvatarBar = (AvatarBar)this.script.avatarBars.get(this.key);
    // animated is an int flag: any positive value animates, and zero or a negative value selects
    // without animation.
    if (localAvatarBar != null)
      localAvatarBar.selectButton(this.index, this.animated > 0);
  }
}
