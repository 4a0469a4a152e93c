package com.jalvedex.view;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A selector: the "items" of its configuration in a list under its "title". Picking one closes it
 * and calls the page's "callback" with the item's index.
 */
public class WebListDialogWrapper {
	private final CustomDialog dialog;

	public WebListDialogWrapper(final CustomDialog dialog, final PapayaWebView webView, JSONObject ctx) {
		this.dialog = dialog;
		final String callback = JsonUtil.getJsonString(ctx, "callback");
		JSONArray items = ctx.optJSONArray("items");
		ArrayList names = new ArrayList();
		for (int i = 0; items != null && i < items.length(); i++) {
			names.add(items.optString(i));
		}
		ListView list = new ListView(dialog.getContext());
		list.setAdapter(new ArrayAdapter(dialog.getContext(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			if (!StringUtil.isEmpty(callback)) {
				webView.callJSFunc("%s(%d)", callback, position);
			}
		});
		dialog.setTitle(JsonUtil.getJsonString(ctx, "title"));
		dialog.setView(list);
	}

	public CustomDialog getDialog() {
		return dialog;
	}
}
