/*
 * Dismisses the dialog of the script's controller when that controller is a dialog controller. For
 * any other controller, or none, nothing happens.
 */
package com.jalvedex.web;

import com.jalvedex.core.WebDialogController;

final class WebDialogHider
  implements Runnable
{
  private WebScript script;

  WebDialogHider(WebScript script)
  {
    this.script = script;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    if ((localWebViewController instanceof WebDialogController))
      ((WebDialogController)localWebViewController).getDialog().dismiss();
  }
}
