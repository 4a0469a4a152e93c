package com.jalvedex.web;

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
    int resultCode = getResultCode();
    // Only the SMS-send action is handled.
    if (action.equals("papayamobile.ct.sms.send"))
    {
      switch (resultCode)
      {
      default:
        // The flag 1 is Toast.LENGTH_LONG. Every result code other than -1 counts as a failure.
        Toast.makeText(AppCore.getApplicationContext(), AppCore.getString("sms_failed"), 1).show();
        break;
      // -1 is Activity.RESULT_OK.
      case -1:
        Toast.makeText(AppCore.getApplicationContext(), AppCore.getString("sms_success"), 1).show();
      }
      Logger.d("unregister");
      // The receiver is unregistered after the first result and then cleared, so a later result
      // does not unregister it again.
      if (this.webScript.smsReceiver != null)
      {
        AppCore.getApplicationContext().unregisterReceiver(this.webScript.smsReceiver);
        this.webScript.smsReceiver = null;
      }
    }
  }
}
