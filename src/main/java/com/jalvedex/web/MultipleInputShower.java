/*
 * Builds a new multiple-input view on each run, owned by the web view's activity. It binds the
 * view to the web view, configures it from the parsed JSON and shows it.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.WebMultipleInputView;

final class MultipleInputShower
  implements Runnable
{
  private WebScript script;
  private String json;

  MultipleInputShower(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    // Without a web view, no input view is made and the JSON is not parsed.
    if (localPapayaWebView != null) {
      WebMultipleInputView localWebMultipleInputView = new WebMultipleInputView(localPapayaWebView.getOwnerActivity());
      localWebMultipleInputView.setWebView(localPapayaWebView);
      localWebMultipleInputView.configureWithJson(JsonUtil.parseJsonObject(this.json));
      localWebMultipleInputView.show();
    }
  }
}
