/*
 * Starts a login through PurchaseDatabase from the script's owner activity when run.
 */
package com.jalvedex.web;

import com.jalvedex.core.PurchaseDatabase;

final class FacebookLoginStarter implements Runnable
{
  private WebScript webScript;

  FacebookLoginStarter(WebScript webScript)
  {
    this.webScript = webScript;
  }

  public final void run()
  {
    PurchaseDatabase.login(this.webScript.getOwnerActivity());
  }
}
