package com.jalvedex.view;

import android.app.DatePickerDialog;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * A date picker set to the "year", "month" (1 to 12) and "day" of its configuration, today's where
 * one is missing. Setting a date calls the page's "callback" with year, month (1 to 12) and day.
 */
public class WebDatePickerDialogWrapper {
	private final DatePickerDialog dialog;

	public WebDatePickerDialogWrapper(final PapayaWebView webView, JSONObject ctx) {
		final String callback = JsonUtil.getJsonString(ctx, "callback");
		Calendar today = Calendar.getInstance();
		dialog = new DatePickerDialog(webView.getOwnerActivity(), (picker, year, month, day) -> {
			if (!StringUtil.isEmpty(callback)) {
				webView.callJSFunc("%s(%d, %d, %d)", callback, year, month + 1, day);
			}
		}, ctx.optInt("year", today.get(Calendar.YEAR)), ctx.optInt("month", today.get(Calendar.MONTH) + 1) - 1,
				ctx.optInt("day", today.get(Calendar.DAY_OF_MONTH)));
	}

	public DatePickerDialog getDialog() {
		return dialog;
	}
}
