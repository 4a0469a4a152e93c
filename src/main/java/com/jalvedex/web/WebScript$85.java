package com.jalvedex.web;

import com.jalvedex.core.PurchaseDatabase;

final class WebScript$85 implements Runnable
{
  private WebScript webScript;

  WebScript$85(WebScript paramWebScript)
  {
    this.webScript = paramWebScript;
  }

  public final void run()
  {
    // Login uses the current owner activity, which is not checked here.
    PurchaseDatabase.login(this.webScript.getOwnerActivity());
  }
}
