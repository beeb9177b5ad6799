/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps v1 add-on (not served; the
 * app keeps a MapView field in FrePatMainMenuActivity). It draws no map tiles: it shows what
 * the screen gives it, the centre as a dot with its coordinates, and the points added with
 * addPoint as dots placed around it at the current zoom (Web Mercator scale).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 15;
	private final MapController controller = new MapController(this);
	private final List<GeoPoint> points = new ArrayList<GeoPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, String apiKey) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/** Adds a point to show, e.g. a customer or a tracked position. */
	public void addPoint(GeoPoint point) {
		points.add(point);
		invalidate();
	}

	private float x(GeoPoint p) {
		return getWidth() / 2f + (float) ((p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 / 360 * 256 * (1 << zoom));
	}

	private float y(GeoPoint p) {
		return getHeight() / 2f - (float) ((mercator(p) - mercator(center)) / (2 * Math.PI) * 256 * (1 << zoom));
	}

	private static double mercator(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return Math.log(Math.tan(Math.PI / 4 + lat / 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(230, 236, 224));
		paint.setColor(Color.RED);
		for (GeoPoint p : points)
			canvas.drawCircle(x(p), y(p), 8, paint);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(x(center), y(center), 5, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(24);
		canvas.drawText(center.getLatitudeE6() / 1e6 + ", " + center.getLongitudeE6() / 1e6 + "  z" + zoom, 10, 30, paint);
	}
}
