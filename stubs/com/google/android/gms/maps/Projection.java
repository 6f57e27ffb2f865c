/*
 * Stand-in: Projection of the Google Maps SDK, a renderer that is not rebuilt here. Web Mercator over the map view's\n * size: 256 pixels for the world at zoom 0, doubling with each zoom level.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
	private final CameraPosition camera;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/** x of a longitude, 0..1 over the world. */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** y of a latitude, 0..1 over the world, north at 0. */
	static double y(double latitude) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	public Point toScreenLocation(LatLng point) {
		double w = worldSize(camera.zoom);
		return new Point((int) Math.round((x(point.longitude) - x(camera.target.longitude)) * w + width / 2.0),
				(int) Math.round((y(point.latitude) - y(camera.target.latitude)) * w + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double w = worldSize(camera.zoom);
		double x = x(camera.target.longitude) + (point.x - width / 2.0) / w;
		double y = y(camera.target.latitude) + (point.y - height / 2.0) / w;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(latitude, x * 360 - 180);
	}

	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
				fromScreenLocation(new Point(width, 0))));
	}
}
