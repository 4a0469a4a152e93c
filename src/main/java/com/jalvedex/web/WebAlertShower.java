/*
 * Builds a new alert dialog on each run, binds it to the web view, fills it from the parsed JSON
 * and shows it.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.WebAlertDialog;

final class WebAlertShower
  implements Runnable
{
  private WebScript script;
  private String json;

  WebAlertShower(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    Activity localActivity = this.script.getOwnerActivity();
    PapayaWebView localPapayaWebView = this.script.webView;
    WebAlertDialog localWebAlertDialog;
    // Both the owner activity and the web view must exist, because the activity owns the dialog
    // and the web view is bound to it.
    if ((localActivity != null) && (localPapayaWebView != null)) {
      localWebAlertDialog = new WebAlertDialog(localActivity);
      localWebAlertDialog.setWebView(localPapayaWebView);
      localWebAlertDialog.refreshWithCtx(JsonUtil.parseJsonObject(this.json));
      localWebAlertDialog.show();
    }
  }
}
