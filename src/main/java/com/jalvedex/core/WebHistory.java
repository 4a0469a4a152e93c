package com.jalvedex.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web view's entry in its controller's history: the page's URL and the title the page gave.
 */
public final class WebHistory {
	String url;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Takes the title from the "text" of ctx, as a page's title JSON gives it.
	 */
	public void setTitleCtx(JSONObject ctx) {
		setTitle(JsonUtil.getJsonString(ctx, "text"));
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url).put("title", title);
		} catch (JSONException e) {
			Logger.w(e, "Failed to write history");
		}
		return json;
	}
}
