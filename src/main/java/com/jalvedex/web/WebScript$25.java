package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;

final class WebScript$25
  implements Runnable
{
  private WebScript script;
  private String key;

  WebScript$25(WebScript paramWebScript, String paramString)
  {
    this.script = paramWebScript; this.key = paramString;
  }

  public final void run()
  {
    // Detaches the indicator but keeps it registered for later reuse.
    ThreadUtil.removeFromSuperView(this.script.indicators.get(this.key));
  }
}
