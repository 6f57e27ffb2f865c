/*
 * Stand-in: UiSettings of the Google Maps SDK, a renderer that is not rebuilt here. It keeps the settings.
 */
package com.google.android.gms.maps;

public class UiSettings {
	private boolean compass = true, myLocationButton = true, scroll = true, zoom = true, zoomControls = true;

	public boolean isCompassEnabled() {
		return compass;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButton;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scroll = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoom = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		scroll = enabled;
		zoom = enabled;
	}
}
