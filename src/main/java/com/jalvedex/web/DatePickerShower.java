/*
 * Shows a date picker for the script's web view, set up from the stored JSON once it is parsed.
 * Nothing happens, and the JSON is not parsed, when the script has no web view.
 */
package com.jalvedex.web;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.view.WebDatePickerDialogWrapper;

final class DatePickerShower
  implements Runnable
{
  private WebScript script;
  private String json;

  DatePickerShower(WebScript script, String json)
  {
    this.script = script; this.json = json;
  }

  public final void run()
  {
    PapayaWebView localPapayaWebView = this.script.webView;
    if (localPapayaWebView != null)
      new WebDatePickerDialogWrapper(localPapayaWebView, JsonUtil.parseJsonObject(this.json)).getDialog().show();
  }
}
