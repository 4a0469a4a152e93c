/*
 * Shows the script's single shared progress dialog with the given title and message. The dialog is
 * created on first use and cannot be cancelled.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.app.ProgressDialog;

final class ProgressDialogShower
  implements Runnable
{
  private WebScript script;
  private String title;
  private String message;

  ProgressDialogShower(WebScript script, String title, String message)
  {
    this.script = script; this.title = title; this.message = message;
  }

  public final void run()
  {
    Activity localActivity = this.script.getOwnerActivity();
    // Without an owner activity, no dialog is created or shown.
    if (localActivity != null) {
      if (this.script.progressDialog == null) {
        this.script.progressDialog = new ProgressDialog(localActivity);
        this.script.progressDialog.setCancelable(false);
      }
      this.script.progressDialog.setTitle(this.title);
      this.script.progressDialog.setMessage(this.message);
      // The isShowing check lets a repeated call simply update the text of a dialog already on
      // screen.
      if (!this.script.progressDialog.isShowing())
        this.script.progressDialog.show();
    }
  }
}
