/*
 * Stand-in: Marker of the Google Maps SDK, a renderer that is not rebuilt here. It holds its options; the map\n * (GoogleMap) shows it as a small view that reaches the map's listeners when clicked.
 */
package com.google.android.gms.maps.model;

public class Marker {

	/** What the map does when a marker changes: the map shows markers and the info window. */
	public interface Host {
		void onMarkerChanged(Marker marker, boolean infoWindow);

		void onMarkerRemoved(Marker marker);
	}

	private final MarkerOptions options;
	private final Host host;
	private boolean visible = true;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, Host host) {
		this.options = options;
		this.host = host;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public float getAnchorU() {
		return options.anchorU;
	}

	public float getAnchorV() {
		return options.anchorV;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		host.onMarkerChanged(this, infoWindowShown);
	}

	public void remove() {
		host.onMarkerRemoved(this);
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		host.onMarkerChanged(this, true);
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		host.onMarkerChanged(this, false);
	}
}
