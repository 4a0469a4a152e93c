/*
 * Runs JavaScript in the page of the controller that opened this one. It acts only when the
 * script's controller is a dialog controller with a parent controller, which WebDialogShower sets.
 */
package com.jalvedex.web;

import com.jalvedex.core.WebDialogController;

final class ParentWebViewCaller
  implements Runnable
{
  private WebScript script;
  private String jsCode;

  ParentWebViewCaller(WebScript script, String jsCode)
  {
    this.script = script; this.jsCode = jsCode;
  }

  public final void run()
  {
    WebViewController localWebViewController = this.script.getController();
    if ((localWebViewController instanceof WebDialogController)) {
      WebViewController localParentController = ((WebDialogController)localWebViewController).getParentController();
      if (localParentController != null)
        localParentController.callJS(this.jsCode);
    }
  }
}
