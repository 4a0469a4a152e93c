package com.jalvedex.web;

final class LoadingHider
  implements Runnable
{
  private WebScript script;

  LoadingHider(WebScript paramWebScript)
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
