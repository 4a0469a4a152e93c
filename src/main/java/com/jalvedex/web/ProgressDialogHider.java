/*
 * Dismisses the script's progress dialog if it exists; the field keeps the dialog so it can be
 * reused.
 */
package com.jalvedex.web;

final class ProgressDialogHider
  implements Runnable
{
  private WebScript script;

  ProgressDialogHider(WebScript script)
  {
    this.script = script;
  }

  public final void run() {
    if (this.script.progressDialog != null)
      this.script.progressDialog.dismiss();
  }
}
