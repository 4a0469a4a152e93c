/*
 * Shows a list dialog for the page. A new custom dialog from the web view's activity is wrapped
 * with the web view and the parsed JSON, then the wrapper's dialog is shown. Nothing happens
 * without a web view.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.WebListDialogWrapper;

final class SelectorShower
  implements Runnable
{
  private WebScript script;
  private String json;

  SelectorShower(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null)
      new WebListDialogWrapper(new CustomDialog.Builder(localPapayaWebView.getOwnerActivity()).create(), localPapayaWebView, JsonUtil.parseJsonObject(this.json)).getDialog().show();
  }
}
