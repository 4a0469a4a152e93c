/*
 * Creates a progress indicator under the key, or reuses the one already stored there, and sets its
 * absolute position and size. It does not attach the indicator to a view; IndicatorAttacher does
 * that by key.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.widget.ProgressBar;

import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.ThreadUtil;

final class IndicatorCreator
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;

  IndicatorCreator(WebScript script, String key, int left, int top, int width, int height)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    Activity localActivity = this.script.getOwnerActivity();
    ProgressBar localProgressBar;
    // Unless both the web view and the owner activity exist, no indicator is stored for the key.
    if ((localPapayaWebView != null) && (localActivity != null)) {
      localProgressBar = (ProgressBar)this.script.indicators.get(this.key);
      // There is one indicator per key, so a second call with new numbers only moves the existing
      // one.
      if (localProgressBar == null) {
        localProgressBar = new ProgressBar(localPapayaWebView.getOwnerActivity());
        this.script.indicators.put(this.key, localProgressBar);
      }
      localProgressBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(localPapayaWebView.getOwnerActivity(), this.left, this.top, this.width, this.height));
    }
  }
}
