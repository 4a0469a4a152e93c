/*
 * Starts ExternalWebActivity for the stored URL through ActivityTracker, from the script's owner
 * activity, as an activity for a result with request code 10.
 */
package com.jalvedex.web;

import android.content.Intent;

import com.jalvedex.core.ActivityTracker;
import com.jalvedex.core.AppCore;

final class ExternalWebOpener
  implements Runnable
{
  private WebScript script;
  private String url;

  ExternalWebOpener(WebScript script, String url)
  {
    this.script = script; this.url = url;
  }

  public final void run() {
    ActivityTracker.startActivityForResult(this.script.getOwnerActivity(), new Intent(AppCore.getApplicationContext(), ExternalWebActivity.class).putExtra("url", this.url), 10);
  }
}
