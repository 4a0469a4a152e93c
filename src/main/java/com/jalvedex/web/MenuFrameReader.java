/*
 * Returns the frame of the named menu as JSON array text of x, y, width and height from its
 * absolute-layout params, for example "[0,0,320,48]".
 */
package com.jalvedex.web;

import android.widget.AbsoluteLayout;

import com.jalvedex.core.Logger;
import com.jalvedex.view.WebMenuView;

import java.util.concurrent.Callable;

import org.json.JSONArray;

final class MenuFrameReader implements Callable
{
  private WebScript webScript;
  private String menuName;

  MenuFrameReader(WebScript webScript, String menuName)
  {
    this.webScript = webScript;
    this.menuName = menuName;
  }

  public final Object call()
  {
    WebMenuView localWebMenuView = (WebMenuView)this.webScript.menus.get(this.menuName);
    JSONArray localJSONArray = new JSONArray();
    if (localWebMenuView != null)
    {
      // The cast assumes the menu's layout params are AbsoluteLayout ones.
      AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)localWebMenuView.getLayoutParams();
      localJSONArray.put(localLayoutParams.x);
      localJSONArray.put(localLayoutParams.y);
      localJSONArray.put(localLayoutParams.width);
      localJSONArray.put(localLayoutParams.height);
    }
    else
    {
      // An unknown name logs a warning and gives "[0,0,0,0]", so every call returns four numbers.
      // The format has no spaces, unlike HoribarFrameReader's.
      Logger.w("can't find menu %s", new Object[] { this.menuName });
      localJSONArray.put(0);
      localJSONArray.put(0);
      localJSONArray.put(0);
      localJSONArray.put(0);
    }
    return localJSONArray.toString();
  }
}
