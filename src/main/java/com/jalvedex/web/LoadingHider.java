/*
 * Asks the script's controller to hide its loading display; nothing happens when there is no
 * controller.
 */
package com.jalvedex.web;

final class LoadingHider
  implements Runnable
{
  private WebScript script;

  LoadingHider(WebScript script)
  {
    this.script = script;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    if (localWebViewController != null)
      localWebViewController.hideLoading();
  }
}
