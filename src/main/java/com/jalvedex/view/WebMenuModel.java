package com.jalvedex.view;

import com.jalvedex.core.JsonUtil;

import org.json.JSONArray;

/**
 * The buttons of a web page's menu: the "buttons" of its configuration, each with its "text" and
 * the "action" a tap runs in the page.
 */
public class WebMenuModel {
	JSONArray buttons;

	public WebMenuModel(String configJSON) {
		setConfigJSON(configJSON);
	}

	public void setConfigJSON(String configJSON) {
		buttons = JsonUtil.parseJsonObject(configJSON).optJSONArray("buttons");
		if (buttons == null) {
			buttons = new JSONArray();
		}
	}
}
