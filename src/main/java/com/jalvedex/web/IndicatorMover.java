/*
 * Gives the indicator stored under the key new absolute layout params built from left, top, width
 * and height against the owner activity.
 */
package com.jalvedex.web;

import android.widget.ProgressBar;

import com.jalvedex.core.ThreadUtil;

final class IndicatorMover
  implements Runnable
{
  private WebScript script;
  private String key;
  private int left;
  private int top;
  private int width;
  private int height;

  IndicatorMover(WebScript script, String key, int left, int top, int width, int height)
  {
    this.script = script; this.key = key; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    ProgressBar localProgressBar = (ProgressBar)this.script.indicators.get(this.key);
    // An unknown key is skipped without a warning, whereas HoribarMover logs one.
    if (localProgressBar != null)
      localProgressBar.setLayoutParams(ThreadUtil.rawAbsoluteLayoutParams(this.script.getOwnerActivity(), this.left, this.top, this.width, this.height));
  }
}
