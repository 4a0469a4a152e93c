package com.jalvedex.web;

final class WebScript$42
  implements Runnable
{
  private WebScript script;

  WebScript$42(WebScript paramWebScript)
  {
    this.script = paramWebScript;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    // Hides the controller's loading view; skipped when there is no controller.
    if (localWebViewController != null)
      localWebViewController.hideLoading();
  }
}
