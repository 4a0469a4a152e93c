package com.jalvedex.web;

import android.widget.TextView;

import com.jalvedex.core.ResourceIds;

final class CountrySetter
  implements Runnable
{
  private WebScript script;
  private String country;
  private String countryCode;

  CountrySetter(WebScript paramWebScript, String paramString1, String paramString2)
  {
    this.script = paramWebScript; this.country = paramString1; this.countryCode = paramString2;
  }

  public final void run()
  {
    // Acts only while the script's country view exists. It stores the country and its code,
    // then shows the name in the select_country text view.
    if (this.script.countryView != null) {
      this.script.country = this.country;
      this.script.countryCode = this.countryCode;
      TextView localTextView = (TextView)this.script.countryView.findViewById(ResourceIds.id("select_country"));
      if ("China".equals(this.country))
        localTextView.setText("China");
      else
        localTextView.setText(this.country);
    }
  }
}
