/*
 * Asks the script's controller to show its loading display with the stored message. Without a
 * controller the message is dropped.
 */
package com.jalvedex.web;

final class LoadingShower
  implements Runnable
{
  private WebScript script;
  private String message;

  LoadingShower(WebScript script, String message)
  {
    this.script = script; this.message = message;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    if (localWebViewController != null)
      localWebViewController.showLoading(this.message);
  }
}
