/*
 * Stand-in: VisibleRegion of the Google Maps SDK, a renderer that is not rebuilt here.
 */
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
