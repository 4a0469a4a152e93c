package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;

final class WebScript$91 implements Runnable
{
  private WebScript webScript;
  private String uri;

  WebScript$91(WebScript paramWebScript, String paramString)
  {
    this.webScript = paramWebScript;
    this.uri = paramString;
  }

  public final void run()
  {
    // The owner activity is passed on as is, without a null check here.
    ThreadUtil.openExternalUri(this.webScript.getOwnerActivity(), this.uri);
  }
}
