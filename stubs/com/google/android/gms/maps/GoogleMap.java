/*
 * Stand-in: GoogleMap of the Google Maps SDK, a renderer that is not rebuilt here. It keeps the
 * markers, the camera and the listeners in memory. In its map view (SupportMapFragment) each
 * visible marker is a small plain view at its projected place: a click on it reaches the marker
 * click listener, or shows the info window (the adapter's view), whose click reaches the info
 * window listener; a click elsewhere reaches the map click listener. Camera moves tell the
 * camera listener.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Holds the markers, the camera and the listeners in memory, and draws each visible marker as a
 * small view in the attached frame, rebuilding every child view after each change; unlike the SDK,
 * it draws no map tiles and camera calls take effect at once.
 */
public class GoogleMap implements Marker.Host {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final int MARKER_SIZE = 24;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private Marker infoWindowMarker;
	private FrameLayout view;
	private final Point lastTouch = new Point();
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	/** Called by SupportMapFragment with its view, which then shows the markers. */
	void attach(FrameLayout mapView) {
		view = mapView;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lastTouch.set((int) event.getX(), (int) event.getY());
				return false;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMapClickListener != null) {
					onMapClickListener.onMapClick(getProjection().fromScreenLocation(lastTouch));
				}
			}
		});
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (r - l != or - ol || b - t != ob - ot) {
					v.post(new Runnable() {
						public void run() {
							redraw();
						}
					});
				}
			}
		});
		redraw();
	}

	private int width() {
		// Before layout the size falls back to 480 by 800, so newLatLngBounds still works where
		// the SDK throws IllegalStateException for a map of size 0.
		return view != null && view.getWidth() > 0 ? view.getWidth() : 480;
	}

	private int height() {
		return view != null && view.getHeight() > 0 ? view.getHeight() : 800;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, this);
		markers.add(marker);
		redraw();
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
		infoWindowMarker = null;
		redraw();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, width(), height());
		redraw();
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Moves at once and reports onFinish right away, and onCancel is never called, whereas the SDK
	 * animates and may cancel.
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/**
	 * The type is only stored; it changes nothing in how the map is drawn.
	 */
	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Only stored; no my-location layer is ever shown, unlike the SDK.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	@Override
	public void onMarkerChanged(Marker marker, boolean infoWindow) {
		if (infoWindow) {
			if (infoWindowMarker != null && infoWindowMarker != marker && infoWindowMarker.isInfoWindowShown()) {
				infoWindowMarker.hideInfoWindow();
			}
			infoWindowMarker = marker;
		} else if (infoWindowMarker == marker) {
			infoWindowMarker = null;
		}
		redraw();
	}

	@Override
	public void onMarkerRemoved(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
		}
		redraw();
	}

	private void clickMarker(Marker marker) {
		if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	/** Lays the visible markers and the info window out in the map view. */
	private void redraw() {
		if (view == null) {
			return;
		}
		view.removeAllViews();
		Projection projection = getProjection();
		for (final Marker marker : markers) {
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			ImageView dot = new ImageView(view.getContext());
			if (marker.getIcon().getBitmap() != null) {
				dot.setImageBitmap(marker.getIcon().getBitmap());
			} else {
				dot.setBackgroundColor(Color.HSVToColor(new float[] { marker.getIcon().getHue(), 1f, 0.9f }));
			}
			dot.setContentDescription(marker.getTitle());
			Point p = projection.toScreenLocation(marker.getPosition());
			dot.setTranslationX(p.x - MARKER_SIZE * marker.getAnchorU());
			dot.setTranslationY(p.y - MARKER_SIZE * marker.getAnchorV());
			dot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickMarker(marker);
				}
			});
			view.addView(dot, new FrameLayout.LayoutParams(MARKER_SIZE, MARKER_SIZE));
		}
		final Marker shown = infoWindowMarker;
		if (shown != null && shown.isVisible()) {
			View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(shown) : null;
			if (window == null && infoWindowAdapter != null) {
				window = infoWindowAdapter.getInfoContents(shown);
			}
			if (window == null) {
				TextView text = new TextView(view.getContext());
				text.setBackgroundColor(Color.WHITE);
				text.setTextColor(Color.BLACK);
				text.setText(shown.getSnippet() == null ? shown.getTitle() : shown.getTitle() + "\n" + shown.getSnippet());
				window = text;
			}
			if (window.getParent() != null) {
				((ViewGroup) window.getParent()).removeView(window);
			}
			Point p = projection.toScreenLocation(shown.getPosition());
			window.setTranslationX(Math.max(0, p.x - width() / 4));
			window.setTranslationY(Math.max(0, p.y - MARKER_SIZE - height() / 4));
			window.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onInfoWindowClickListener != null) {
						onInfoWindowClickListener.onInfoWindowClick(shown);
					}
				}
			});
			view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
