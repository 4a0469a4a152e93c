/*
 * Shows a pictures dialog owned by the web view's activity and passes it the JSON text unparsed.
 * Nothing happens when the script has no web view.
 */
package com.jalvedex.web;

import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.WebPicturesDialog;

final class PicturesDialogShower
  implements Runnable
{
  private WebScript script;
  private String json;

  PicturesDialogShower(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null)
      new WebPicturesDialog(localPapayaWebView.getOwnerActivity(), localPapayaWebView, this.json).show();
  }
}
