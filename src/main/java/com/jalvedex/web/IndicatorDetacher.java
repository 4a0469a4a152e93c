/*
 * Takes the indicator stored under the key out of its parent view but keeps it in the indicators
 * map, so it can be attached again.
 */
package com.jalvedex.web;

import com.jalvedex.core.ThreadUtil;

final class IndicatorDetacher
  implements Runnable
{
  private WebScript script;
  private String key;

  IndicatorDetacher(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final void run()
  {
    ThreadUtil.removeFromSuperView(this.script.indicators.get(this.key));
  }
}
