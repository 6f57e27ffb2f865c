/*
 * Shows a fixed preview of a Google map with the property, numbered markers for nearby points of
 * interest and coloured markers for up to six related hotels, and opens a full-screen map when
 * tapped. newInstance packs the property and both lists into the arguments, and onCreate and
 * onCreateView unpack them. onActivityCreated attaches a child SupportMapFragment. onResume then
 * gets the map once, calls setupView to place the markers and collect their positions in
 * boundsForPoints, and fits the camera to those bounds. The same bounds are reused when the map is
 * tapped, and the current zoom is passed on when the full map is opened.
 */
package ru.sytero.smarphones.Fragment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;

import ru.sytero.R;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class BooikingMaPhones extends FragmentBase {

	private SupportMapFragment mySupportMapFragment;
	private GoogleMap myMap;
	private ActionItem nextItem;
	private Property property;
	/**
	 * Read in onCreate from the arguments that newInstance stored, like the property, so each
	 * instance keeps its own, also when it is restored.
	 */
	private List<OfferRequestRelatedHotels> relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();
	private List<OfferRequestRelatedPOI> relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Static, so one list is shared by every instance of this fragment; here it is only passed on
	 * to showapViewFullSmartPhone.
	 */
	private static List<Places> relatedPlaces = new ArrayList<Places>();
	/**
	 * Request code handed to getErrorDialog when Play Services is not usable.
	 */
	final int RQS_GooglePlayServices = 1;
	/**
	 * Stays null until setupView runs with Play Services available. onResume and the map click
	 * listener build the camera bounds from it, and LatLngBounds.Builder.build() throws if no
	 * point was included; both callers catch that.
	 */
	private LatLngBounds.Builder boundsForPoints = null;

	/**
	 * The property and both lists go into the arguments, so they survive fragment recreation.
	 */
	public static BooikingMaPhones newInstance(Property property,
			List<OfferRequestRelatedHotels> relatedProperty,
			List<OfferRequestRelatedPOI> relatedPoi) {

		BooikingMaPhones pageFragment = new BooikingMaPhones();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", property);

		// The cast requires a serializable list implementation such as ArrayList; any other list
		// type makes the cast throw ClassCastException.
		bundle.putSerializable("relatedHotels", (Serializable) relatedProperty);
		bundle.putSerializable("relatedPoi", (Serializable) relatedPoi);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relatedHotelsProperty = (List<OfferRequestRelatedHotels>) getArguments().getSerializable("relatedHotels");
		relatedPoiProperty = (List<OfferRequestRelatedPOI>) getArguments().getSerializable("relatedPoi");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The child fragment manager is searched first, so a map fragment restored after
		// recreation is reused instead of a second one being added; a new one is committed into
		// R.id.map only when none is found.
		FragmentManager fm = getChildFragmentManager();
		mySupportMapFragment = (SupportMapFragment) fm
				.findFragmentById(R.id.map);
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, mySupportMapFragment)
					.commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// myMap keeps its value after the first pass, so the overlay, the markers and the camera
		// fit are set up once per fragment instance, not on every resume.
		if (myMap == null) {
			myMap = mySupportMapFragment.getMap();

			// create the transparent view
			FrameLayout _frameLayout = new FrameLayout(getActivity());
			_frameLayout.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			// The overlay is added as the last child of the map fragment's view, so it is drawn
			// above the map.
			ViewGroup components = (ViewGroup) mySupportMapFragment.getView();
			// MATCH_PARENT for both width and height, so the transparent layer covers the whole map
			// view.
			components.addView(_frameLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// setupView must run before the camera move because it fills boundsForPoints. The
			// bounds are fitted into a box of the dimension plus 50 px on each side, with 100 px
			// padding. For example, a dimension of 300.7 px is truncated to 300, which gives a 350
			// x 350 box.
			try {
				setupView();
				myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
						boundsForPoints.build(),
						(int) getResources().getDimension(
								R.dimen.fragment_descr_Width) + 50,
						(int) getResources().getDimension(
								R.dimen.fragment_descr_Width) + 50, 100));
			} catch (Exception s) {
				s.printStackTrace();
			}

			// Scroll gestures, zoom gestures and zoom buttons are turned off so the user cannot
			// pan or zoom; the camera moves only through code such as the click listeners.
			if (myMap != null) {
				myMap.getUiSettings().setScrollGesturesEnabled(false);
				myMap.getUiSettings().setZoomControlsEnabled(false);
				myMap.getUiSettings().setZoomGesturesEnabled(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.booking_conf_map_fragment);
		// Read here, before the listeners are created; both listeners pass this field, the lists
		// and the map's current zoom to the host activity.
		property = (Property) getArguments().getSerializable("extra_region");
		TextView groupNameSubTitle = (TextView) view
				.findViewById(R.id.groupNameSubTitle);

		// The button checks connectivity first and shows an error dialog when offline. Exceptions
		// thrown during the hand-off are caught and ignored, for example when the host activity is
		// not a BaseActivityPhones.
		getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FileUtil.isNetworkAvailable(getActivity())) {
					try {
						((BaseActivityPhones) getActivity())
								.showapViewFullSmartPhone(null, property, 1,
										relatedHotelsProperty,
										relatedPoiProperty, relatedPlaces,
										myMap.getCameraPosition().zoom, 0.0);
					} catch (Exception s) {
					}
				} else {
					FileUtil.CustomDialog(getActivity(), "Error", getResources()
							.getString(R.string.internetError));
				}

			}
		});

		// The subtitle opens the same full map as the button, but without the network check.
		groupNameSubTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					((BaseActivityPhones) getActivity())
							.showapViewFullSmartPhone(null, property, 1,
									relatedHotelsProperty, relatedPoiProperty,
									relatedPlaces, myMap.getCameraPosition().zoom,
									0.0);
				} catch (Exception s) {
				}
			}
		});
		return view;
	}

	@Override
	public void setupView() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// When Play Services is unavailable, an error dialog is shown and a warning is logged. No markers, listeners or
		// bounds are set up.
		if (resultCode != ConnectionResult.SUCCESS) {

			// If Google Play services is not available
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
					RQS_GooglePlayServices);
			if (errorDialog != null) {
				errorDialog.show();
			}
			Log.w(getClass().getSimpleName(),
					"Google Play Services unavailable");
		} else {
			Log.i(getClass().getSimpleName(), "Google Play Service available");

			try {
				// Initialising the Maps library lets BitmapDescriptorFactory be used for the icons
				// below; a failure is only printed.
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.i(getClass().getSimpleName(),
					mySupportMapFragment == null ? "null" : "not null");

			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			// A new builder on each call, so the bounds hold only the points placed in this pass.
			boundsForPoints = new LatLngBounds.Builder();
			MarkerOptions propertyMarker = new MarkerOptions();
			// The property is added to the bounds before the POIs and hotels. If reading the
			// property throws, the marker options stop where the exception occurred and the
			// property may not be in the bounds.
			try {
				propertyMarker.position(new LatLng(property.getLatitude(), property.getLongtitude()));
				boundsForPoints.include(new LatLng(property.getLatitude(),
						property.getLongtitude()));
				propertyMarker.icon(BitmapDescriptorFactory
						.fromBitmap(getMapMarkerLabel("",
								getActivity(), true)));
				// The anchor puts the bottom middle of the icon on the coordinate.
				propertyMarker.anchor(0.5f, 1.0f);
				propertyMarker.title(property.getName());
			} catch (Exception s) {

			}

			// Hotels with a category outside 1 to 6 get this azure hue.
			float clorPOI = BitmapDescriptorFactory.HUE_AZURE;
			// Markers for Near by POI
			for (int i = 0; i < relatedPoiProperty.size(); i++) {
				// Each POI is labelled with its list position plus one. An entry that throws is
				// skipped, but later entries keep their own numbers: if the second entry fails,
				// the third still shows 3.
				try {
					double lati = relatedPoiProperty.get(i)
							.getCenterLatitudeSmall();
					double longLat = relatedPoiProperty.get(i)
							.getCenterLongtitudeSmall();
					myMap.addMarker(new MarkerOptions()
							.position(new LatLng(lati, longLat))
							.title(relatedPoiProperty.get(i).getName())
							.icon(BitmapDescriptorFactory
									.fromBitmap(getMapMarkerLabel(
											String.valueOf(i + 1),
											getActivity(), false))));
					boundsForPoints.include(new LatLng(lati, longLat));
				} catch (Exception s) {
				}
			}
			// related hotel properties
			try {
				for (int i = 0; i < relatedHotelsProperty.size(); i++) {
					try {
						int cat = relatedHotelsProperty.get(i)
								.getPropertyCategory();
						// Categories 1 to 6 each select a hue, and any other value falls back to
						// azure. The hue is worked out for every entry, even those that get no
						// marker.
						switch (cat) {
						case 1:
							clorPOI = BitmapDescriptorFactory.HUE_RED;
							break;
						case 2:
							clorPOI = BitmapDescriptorFactory.HUE_CYAN;
							break;
						case 3:
							clorPOI = BitmapDescriptorFactory.HUE_GREEN;
							break;
						case 4:
							clorPOI = BitmapDescriptorFactory.HUE_ORANGE;
							break;
						case 5:
							clorPOI = BitmapDescriptorFactory.HUE_BLUE;
							break;
						case 6:
							clorPOI = BitmapDescriptorFactory.HUE_MAGENTA;
							break;
						default:
							clorPOI = BitmapDescriptorFactory.HUE_AZURE;
							break;
						}
						// Only indices 0 to 5, the first six hotels, get a marker and extend the
						// bounds.
						if (i < 6) {
							double lati = relatedHotelsProperty.get(i)
									.getLatitude();
							double longLat = relatedHotelsProperty.get(i)
									.getLongitude();
							myMap.addMarker(new MarkerOptions()
									.position(new LatLng(lati, longLat))
									.title(relatedHotelsProperty.get(i)
											.getName())
									.icon(BitmapDescriptorFactory
											.defaultMarker(clorPOI)));
							boundsForPoints.include(new LatLng(lati, longLat));
						}
					} catch (Exception s) {
					}
				}
			} catch (Exception s) {
			}

			// Returning false keeps the map's default handling as well, which also centres the
			// camera on the marker.
			myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				// Click Event on Marker
				@Override
				public boolean onMarkerClick(Marker marker) {
					marker.showInfoWindow();
					return false;
				}
			});
			// The property marker is added after the listeners and its info window is opened at
			// once, so its title is visible when the map first shows.
			myMap.addMarker(propertyMarker).showInfoWindow();
			myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker arg0) {

				}
			});

			// Any tap on the map puts the camera back on the same fitted bounds, box and padding
			// as onResume, which undoes the move caused by a marker click.
			myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
					try {
						myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
								boundsForPoints.build(),
								(int) getResources().getDimension(
										R.dimen.fragment_descr_Width) + 50,
								(int) getResources().getDimension(
										R.dimen.fragment_descr_Width) + 50, 100));
					} catch (Exception s) {
						s.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Draws cnt onto a copy of a pin image: the current drawable when iscurrent is true, otherwise
	 * the blank POI pin.
	 */
	private Bitmap getMapMarkerLabel(String cnt, Context ctx, boolean iscurrent) {
		Bitmap result = null;
		try {
			Resources resources = ctx.getResources();

			if (iscurrent) {
				result = BitmapFactory.decodeResource(resources,
						R.drawable.current);
			} else {
				result = BitmapFactory.decodeResource(resources,
						R.drawable.poi_blank);
			}
			// Canvas needs a mutable bitmap, and bitmaps decoded from resources may be immutable,
			// so the image is copied as a mutable ARGB_8888 bitmap first.
			result = result.copy(Bitmap.Config.ARGB_8888, true);

			Canvas canvas = new Canvas(result);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(getResources().getColor(R.color.poimap_pin_color));
			int scaledSize = getResources().getDimensionPixelSize(
					R.dimen.mappincount);
			paint.setTextSize(scaledSize);
			// The text is centred horizontally, with its baseline at a third of the height plus a
			// third of the text size. For example, a 90 px high pin with 30 px text gets its
			// baseline at 30 + 10 = 40 px. An empty cnt, as for the property pin, draws nothing
			// visible.
			canvas.drawText(String.valueOf(cnt), result.getWidth() / 2,
					result.getHeight() / 3 + paint.getTextSize() / 3, paint);
		} catch (Exception e) {
		}

		// If decoding fails, the copy call throws and null is returned; an exception during
		// drawing returns the copy as drawn so far.
		return result;
	}

}
