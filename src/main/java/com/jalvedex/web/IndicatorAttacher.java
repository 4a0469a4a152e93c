/*
 * Adds the progress indicator stored under the key to the script's web view through
 * ThreadUtil.addView.
 */
package com.jalvedex.web;

import android.view.View;

import com.jalvedex.core.ThreadUtil;

final class IndicatorAttacher
  implements Runnable
{
  private WebScript script;
  private String key;

  IndicatorAttacher(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final void run()
  {
    ThreadUtil.addView(this.script.webView, (View)this.script.indicators.get(this.key));
  }
}
