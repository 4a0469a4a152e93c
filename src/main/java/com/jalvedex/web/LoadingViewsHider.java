/*
 * Tells the script's view manager to hide its loading views.
 */
package com.jalvedex.web;

final class LoadingViewsHider
  implements Runnable
{
  private WebScript script;

  LoadingViewsHider(WebScript script)
  {
    this.script = script;
  }

  public final void run()
  {
    this.script.viewManager.hideLoadingViews();
  }
}
