package com.jalvedex.web;

import android.widget.TextView;

import com.jalvedex.core.ResourceIds;

final class CountrySetter
  implements Runnable
{
  private WebScript script;
  private String country;
  private String countryCode;

  CountrySetter(WebScript script, String country, String countryCode)
  {
    this.script = script; this.country = country; this.countryCode = countryCode;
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
