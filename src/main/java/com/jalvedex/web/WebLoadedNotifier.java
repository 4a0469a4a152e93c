/*
 * Tells the web view's delegate that the page has loaded and passes it the web view. Nothing
 * happens when the web view or its delegate is missing.
 */
package com.jalvedex.web;

import com.jalvedex.core.PapayaWebView;

final class WebLoadedNotifier
  implements Runnable
{
  private WebScript script;

  WebLoadedNotifier(WebScript script)
  {
    this.script = script;
  }

  public final void run() {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null) {
      PapayaWebView.Delegate localDelegate = localPapayaWebView.getDelegate();
      if (localDelegate != null)
        localDelegate.onWebLoaded(localPapayaWebView);
    }
  }
}
