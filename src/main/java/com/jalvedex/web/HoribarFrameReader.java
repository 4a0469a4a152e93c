/*
 * Reports a bar's frame as text listing x, y, width and height from its absolute-layout params. It
 * is a Callable because the caller needs the value back.
 */
package com.jalvedex.web;

import android.widget.AbsoluteLayout;

import com.jalvedex.core.StringUtil;
import com.jalvedex.view.HorizontalBar;

import java.util.concurrent.Callable;

final class HoribarFrameReader
  implements Callable
{
  private WebScript script;
  private String key;

  HoribarFrameReader(WebScript script, String key)
  {
    this.script = script; this.key = key;
  }

  public final Object call()
  {
    HorizontalBar localHorizontalBar = (HorizontalBar)this.script.horibars.get(this.key);
    String frame;
    if (localHorizontalBar != null) {
      // The cast assumes the bar sits in an AbsoluteLayout; x 10, y 20, width 300, height 40 gives
      // "[10, 20, 300, 40]".
      AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)localHorizontalBar.getLayoutParams();
      frame = StringUtil.format("[%d, %d, %d, %d]", new Object[] { Integer.valueOf(localLayoutParams.x), Integer.valueOf(localLayoutParams.y), Integer.valueOf(localLayoutParams.width), Integer.valueOf(localLayoutParams.height) });
    } else {
      // An unknown key gives an all-zero frame instead of null, so every call returns four
      // numbers.
      frame = "[0, 0, 0, 0]";
    }
    return frame;
  }
}
