package com.jalvedex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvedex.core.AppCore;
import com.jalvedex.core.CacheManager;
import com.jalvedex.core.JsonUtil;
import com.jalvedex.core.Logger;
import com.jalvedex.core.PapayaWebView;
import com.jalvedex.core.UriConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a photo taken with the camera, or picked from the device's photos, back to the page that
 * asked for it: the owner activity's result for REQUEST_PHOTO is kept in the web cache, and the
 * page's callback gets its cache URL.
 */
public final class TakePhotoBridge {
	public static final int REQUEST_PHOTO = 20;
	private static PapayaWebView webView;
	private static String callback;

	private TakePhotoBridge() {
	}

	public static synchronized void request(PapayaWebView page, String pageCallback) {
		webView = page;
		callback = pageCallback;
	}

	public static synchronized void clear() {
		webView = null;
		callback = null;
	}

	public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PHOTO || webView == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			File file = CacheManager.getWebCache().getCacheFile("papaya_photo" + System.currentTimeMillis() + ".jpg");
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					if (data.getData() != null) {
						InputStream in = AppCore.getApplicationContext().getContentResolver().openInputStream(data.getData());
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						in.close();
					} else {
						((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
					}
				} finally {
					out.close();
				}
				webView.callJSFunc("%s('%s')", callback, JsonUtil.escapeJS(UriConstants.CACHE_PREFIX + file.getName()));
			} catch (Exception e) {
				Logger.e(e, "Failed to keep the photo");
			}
		}
		clear();
	}
}
