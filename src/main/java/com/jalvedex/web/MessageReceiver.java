/*
 * Handles the broadcast reporting an SMS send result: it shows a success or failure toast, then
 * unregisters the receiver stored in the shared WebScript field and clears that field, so later
 * sends need a fresh registration.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalvedex.core.AppCore;
import com.jalvedex.core.Logger;

public class MessageReceiver extends BroadcastReceiver
{
  private WebScript webScript;

  public MessageReceiver(WebScript webScript)
  {
    this.webScript = webScript;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // The result code is the one attached to this broadcast by its sender, checked against
    // RESULT_OK below.
    int resultCode = getResultCode();
    if (action.equals("papayamobile.ct.sms.send"))
    {
      switch (resultCode)
      {
      default:
        // Every result code other than RESULT_OK counts as a failure.
        Toast.makeText(AppCore.getApplicationContext(), AppCore.getString("sms_failed"), Toast.LENGTH_LONG).show();
        break;
      case Activity.RESULT_OK:
        Toast.makeText(AppCore.getApplicationContext(), AppCore.getString("sms_success"), Toast.LENGTH_LONG).show();
      }
      Logger.d("unregister");
      // The null check skips a second unregister, which Android rejects with an
      // IllegalArgumentException.
      if (this.webScript.smsReceiver != null)
      {
        AppCore.getApplicationContext().unregisterReceiver(this.webScript.smsReceiver);
        this.webScript.smsReceiver = null;
      }
    }
  }
}
