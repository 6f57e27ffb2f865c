/*
 * Stand-in: CameraUpdateFactory of the Google Maps SDK, a renderer that is not rebuilt here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera updates here are plain objects that work out the new position only when the map applies
 * them, with no need for MapsInitializer first; newLatLngBounds centres the bounds in Web Mercator
 * and clamps the zoom to 0..21.
 */
public class CameraUpdateFactory {

	private static final float MAX_ZOOM = 21;

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return position;
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return newCameraPosition(new CameraPosition(target, zoom));
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, zoom);
			}
		};
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return newLatLngBounds(bounds, 0, 0, padding);
	}

	/** Centres the bounds and takes the largest zoom that shows them all; 0 sizes mean the map's. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int boxWidth, final int boxHeight,
			final int padding) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				int w = Math.max(1, (boxWidth > 0 ? boxWidth : width) - 2 * padding);
				int h = Math.max(1, (boxHeight > 0 ? boxHeight : height) - 2 * padding);
				double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
				double y1 = Projection.y(bounds.northeast.latitude), y2 = Projection.y(bounds.southwest.latitude);
				double zoomX = x2 > x1 ? Math.log(w / (256 * (x2 - x1))) / Math.log(2) : MAX_ZOOM;
				double zoomY = y2 > y1 ? Math.log(h / (256 * (y2 - y1))) / Math.log(2) : MAX_ZOOM;
				float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
				double y = (y1 + y2) / 2;
				LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))),
						(x1 + x2) / 2 * 360 - 180);
				return new CameraPosition(center, zoom);
			}
		};
	}
}
