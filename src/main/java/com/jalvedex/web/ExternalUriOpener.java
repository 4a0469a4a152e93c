/*
 * Hands the stored URI to ThreadUtil to open outside the app, with the script's owner activity as
 * context.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;

final class ExternalUriOpener implements Runnable
{
  private WebScript webScript;
  private String uri;

  ExternalUriOpener(WebScript webScript, String uri)
  {
    this.webScript = webScript;
    this.uri = uri;
  }

  public final void run()
  {
    ThreadUtil.openExternalUri(this.webScript.getOwnerActivity(), this.uri);
  }
}
