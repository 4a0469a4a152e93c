package com.jalvedex.core;

import android.content.Intent;
import android.provider.MediaStore;

import com.jalvedex.view.TakePhotoBridge;

import org.json.JSONObject;

/**
 * Takes a photo for a web page: with the camera, or from the device's photos when params has
 * "local" 1. TakePhotoBridge hands the photo to the page's function named by params' "callback".
 */
public final class PhotoHelper {

	private PhotoHelper() {
	}

	public static void takePhoto(PapayaWebView webView, JSONObject params) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (params.optInt("local") == 1) {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
		TakePhotoBridge.request(webView, params.optString("callback"));
		ActivityTracker.startActivityForResult(webView.getOwnerActivity(), intent, TakePhotoBridge.REQUEST_PHOTO);
	}
}
