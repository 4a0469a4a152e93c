package com.jalvedex.web;

final class WebScript$11
  implements Runnable
{
  private WebScript script;

  WebScript$11(WebScript paramWebScript)
  {
    this.script = paramWebScript;
  }

  /**
   * Takes no arguments and always clears the loading views of the script's view manager.
   */
  public final void run()
  {
    this.script.viewManager.hideLoadingViews();
  }
}
