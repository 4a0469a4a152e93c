/*
 * Opens the url in a new web dialog and makes the script's controller the parent of the dialog's
 * controller. This link is what ParentWebViewCaller follows.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.view.WebDialog;

final class WebDialogShower
  implements Runnable
{
  private WebScript script;
  private String url;

  WebDialogShower(WebScript script, String url)
  {
    this.script = script; this.url = url;
  }

  public final void run()
  {
    Activity localActivity = this.script.getOwnerActivity();
    if (localActivity != null) {
      WebDialog localWebDialog = new WebDialog(localActivity);
      localWebDialog.show();
      localWebDialog.getController().openUrl(this.url);
      localWebDialog.getController().setParentController(this.script.getController());
    }
  }
}
