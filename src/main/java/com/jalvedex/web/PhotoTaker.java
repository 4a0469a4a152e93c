/*
 * Starts taking a photo for the page by parsing the stored JSON parameters and passing them, with
 * the web view, to PhotoHelper.
 */
package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.PhotoHelper;

import org.json.JSONObject;

final class PhotoTaker implements Runnable
{
  private WebScript webScript;
  private String jsonParams;

  PhotoTaker(WebScript webScript, String jsonParams)
  {
    this.webScript = webScript;
    this.jsonParams = jsonParams;
  }

  public final void run()
  {
    Activity localActivity = this.webScript.getOwnerActivity();
    PapayaWebView localPapayaWebView = this.webScript.webView;
    // Both the owner activity and the web view must exist, although only the web view is passed
    // on.
    if ((localActivity != null) && (localPapayaWebView != null))
    {
      JSONObject localJSONObject = JsonUtil.parseJsonObject(this.jsonParams);
      PhotoHelper.takePhoto(localPapayaWebView, localJSONObject);
    }
  }
}
