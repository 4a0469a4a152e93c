/*
 * Answers 1 when the indicator under the key exists and has a parent view, and 0 otherwise. A
 * detached indicator and an unknown key both read 0.
 */
package com.jalvedex.web;

import android.widget.ProgressBar;

import java.util.concurrent.Callable;

final class IndicatorVisibleReader
  implements Callable
{
  private WebScript script;
  private String key;

  IndicatorVisibleReader(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final Object call()
  {
    ProgressBar localProgressBar = (ProgressBar)this.script.indicators.get(this.key);
    return Integer.valueOf(localProgressBar != null ? localProgressBar.getParent() != null ? 1 : 0 : 0);
  }
}
