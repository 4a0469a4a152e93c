/*
 * Calls pack on the menu stored under the given name, and skips names that are not in the menus
 * map.
 */
package com.jalvedex.web;

import com.jalvedex.view.WebMenuView;

final class MenuPacker implements Runnable
{
  private WebScript webScript;
  private String menuName;

  MenuPacker(WebScript webScript, String menuName)
  {
    this.webScript = webScript;
    this.menuName = menuName;
  }

  public final void run()
  {
    WebMenuView localWebMenuView = (WebMenuView)this.webScript.menus.get(this.menuName);
    if (localWebMenuView != null)
      localWebMenuView.pack();
  }
}
