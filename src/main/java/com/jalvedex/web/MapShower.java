/*
 * Asks the script's controller to show a map in the rectangle given by left, top, width and
 * height. With no controller, nothing is shown.
 */
package com.jalvedex.web;

final class MapShower
  implements Runnable
{
  private WebScript script;
  private int left;
  private int top;
  private int width;
  private int height;

  MapShower(WebScript script, int left, int top, int width, int height)
  {
    this.script = script; this.left = left; this.top = top; this.width = width; this.height = height;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    if (localWebViewController != null)
      localWebViewController.showMap(this.left, this.top, this.width, this.height);
  }
}
