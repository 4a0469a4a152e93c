/*
 * Updates the title for the current page. The parsed JSON becomes the title context of the web
 * view's history, then the controller refreshes the activity title from the web view.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.WebHistory;

final class TitleUpdater
  implements Runnable
{
  private WebScript script;
  private String json;

  TitleUpdater(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null) {
      WebHistory localWebHistory = localPapayaWebView.getHistory();
      if (localWebHistory != null) {
        // Each step is skipped when its object is missing; without a history the controller still
        // updates the title.
        localWebHistory.setTitleCtx(JsonUtil.parseJsonObject(this.json));
      }
      WebViewController localWebViewController = this.script.getController();
      if (localWebViewController != null)
        localWebViewController.updateActivityTitle(localPapayaWebView);
    }
  }
}
