/*
 * Redraws the bar stored under the key from the parsed JSON context. An unknown key is ignored,
 * and the JSON is then never parsed.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.view.HorizontalBar;

final class HoribarRefresher
  implements Runnable
{
  private WebScript script;
  private String key;
  private String json;

  HoribarRefresher(WebScript script, String key, String json)
  {
    this.script = script; this.key = key; this.json = json;
  }

  public final void run()
  {
    HorizontalBar localHorizontalBar = (HorizontalBar)this.script.horibars.get(this.key);
    if (localHorizontalBar != null)
      localHorizontalBar.refreshWithCtx(JsonUtil.parseJsonObject(this.json));
  }
}
