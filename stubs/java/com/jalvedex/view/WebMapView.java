/*
 * Stand-in for the map the SDK's web pages show (a map service's view), which can't be had: a
 * plain green box that keeps the point it shows and the overlays put on it.
 */
package com.jalvedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WebMapView extends View {
	public double latitude;
	public double longitude;
	public final List<Object[]> overlays = new ArrayList<Object[]>();

	public WebMapView(Context context) {
		super(context);
		setBackgroundColor(0xffa5d6a7);
	}

	public void moveTo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		invalidate();
	}

	public void addOverlay(double latitude, double longitude, Bitmap image, int type) {
		overlays.add(new Object[] {latitude, longitude, image, type});
		invalidate();
	}
}
