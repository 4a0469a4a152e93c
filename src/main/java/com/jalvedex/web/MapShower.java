package com.jalvedex.web;

final class MapShower
  implements Runnable
{
  private WebScript script;
  private int left;
  private int top;
  private int width;
  private int height;

  MapShower(WebScript paramWebScript, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.script = paramWebScript; this.left = paramInt1; this.top = paramInt2; this.width = paramInt3; this.height = paramInt4;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    // Passes the rectangle to the controller's map view unchanged. Nothing happens when the script
    // has no controller.
    if (localWebViewController != null)
      localWebViewController.showMap(this.left, this.top, this.width, this.height);
  }
}
