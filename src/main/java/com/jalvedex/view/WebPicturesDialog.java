/*
 * Builds a horizontally scrolling row of square thumbnails from a JSON configuration. Each
 * thumbnail is fetched on its own background thread and then set on the UI thread through
 * ThreadUtil.post. A tap dismisses the dialog and passes the tapped index to the page's callback.
 */
package com.jalvedex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.Logger;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.StringUtil;
import com.jalvedex.core.ThreadUtil;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "pictures" of its configuration (URLs relative to the page's) in a row under its "title".
 * Tapping one closes it and calls the page's "callback" with the picture's index.
 */
public class WebPicturesDialog extends CustomDialog {

	public WebPicturesDialog(Activity activity, final PapayaWebView webView, String json) {
		super(activity);
		JSONObject ctx = JsonUtil.parseJsonObject(json);
		final String callback = JsonUtil.getJsonString(ctx, "callback");
		JSONArray pictures = ctx.optJSONArray("pictures");
		LinearLayout row = new LinearLayout(activity);
		// 96 dp converted to pixels: at a density of 2.0 each thumbnail is 192 by 192 pixels.
		int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; pictures != null && i < pictures.length(); i++) {
			// Copied into a final local so that each click listener keeps its own index rather
			// than the loop variable.
			final int index = i;
			final ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A grey placeholder stays until the fetched bitmap arrives, and remains if loading
			// fails.
			image.setBackgroundColor(0xff808080);
			image.setOnClickListener(v -> {
				dismiss();
				if (!StringUtil.isEmpty(callback)) {
					webView.callJSFunc("%s(%d)", callback, index);
				}
			});
			row.addView(image, new LinearLayout.LayoutParams(size, size));
			load(image, webView.newURI(pictures.optString(i)));
		}
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.addView(row);
		setTitle(JsonUtil.getJsonString(ctx, "title"));
		setView(scroll);
	}

	/**
	 * Shows the picture at url in image once it is fetched.
	 */
	static void load(final ImageView image, final URL url) {
		new Thread(() -> {
			try {
				byte[] data = PapayaWebView.fetch(url);
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The bitmap is decoded off the UI thread, so the view is touched only after
				// posting.
				ThreadUtil.post(() -> image.setImageBitmap(bitmap));
			} catch (Exception e) {
				Logger.w(e, "Failed to load picture %s", url);
			}
		}).start();
	}
}
