/*
 * Shows a property on a small, static Google map together with numbered markers for its related
 * points of interest and up to six related hotels, and opens a full-screen map or detail screens
 * on tap. onActivityCreated finds or adds the nested SupportMapFragment. On the first onResume,
 * onResume takes its map and calls setupView, which adds the POI markers, the property marker, the
 * listeners and, through setUpProperties, the hotel markers; the camera is then fitted to the
 * collected bounds and recentred on the property. Each added POI or hotel marker is mapped to a
 * PointOfInterest in markersList, which the info-window adapter and the info-window click listener
 * read to choose what to display and where to navigate. setUpPOI and setUpProperties can add
 * markers later, but they rely on myMap and boundsForPoints already set by setupView.
 */
package ru.sytero.smarphones.Fragment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class PropertyMapPhones extends FragmentBase {

	/**
	 * Request code handed to the Play Services error dialog in setupView.
	 */
	final int RQS_GooglePlayServices = 1;
	private GoogleMap myMap;
	private SupportMapFragment mySupportMapFragment;
	/**
	 * Filled for POI and hotel markers only; the property's own marker is never put here, so a
	 * lookup for it misses and the adapter shows the property name instead.
	 */
	HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();
	/**
	 * Grows by one record per added POI or hotel marker and is not cleared in this class.
	 */
	List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();
	private List<OfferRequestRelatedPOI> relatedPoiProperty;
	private List<OfferRequestRelatedHotels> relatedHotelsProperty;
	/**
	 * Starts empty and nothing here adds to it; it is passed as is to the full-screen map.
	 */
	private List<Places> relatedPlaces = new ArrayList<Places>();

	private Property property;
	/**
	 * Stays null until setupView runs with Play Services available; calls that include points
	 * before then throw and are swallowed by their try blocks.
	 */
	private LatLngBounds.Builder boundsForPoints = null;
	/**
	 * Category codes that getMapMarkerLabel switches on to pick the pin drawable and text colour;
	 * CURRENT is used together with iscurrent true, so the switch is skipped for it.
	 */
	private final int HOTELS = 1;
	private final int POIS = 2;
	private final int EVENTS = 3;
	private final int PLACES = 4;
	private final int CURRENT = 0;
	/**
	 * Display size in pixels from setHeightWidth, used as the viewport for newLatLngBounds; both
	 * are 0 until it first succeeds.
	 */
	int widthDevice = 0, heightDevice = 0;

	/*
	 * Creates the fragment with the property stored in its arguments; the related lists are set through setUpMapObj
	 */
	public static PropertyMapPhones newInstance(Property property, List<OfferRequestRelatedHotels> relatedHotelsProperty, List<OfferRequestRelatedPOI> relatedPoiProperty) {
		PropertyMapPhones pageFragment = new PropertyMapPhones();
		Bundle bundle = new Bundle();
		// The key must match the one read back in onCreateView.
		bundle.putSerializable("extra_region", property);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	/*
	 * Stores the property and its related hotels and points of interest to be shown on the map
	 */
	public void setUpMapObj(Property property, List<OfferRequestRelatedHotels> relatedHotelsProperty, List<OfferRequestRelatedPOI> relatedPoiProperty) {
		// Must run before onResume, because setupView iterates relatedPoiProperty and onResume
		// checks the size of both lists.
		this.relatedHotelsProperty = relatedHotelsProperty;
		this.relatedPoiProperty = relatedPoiProperty;
		this.property = property;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child manager is used because the map fragment is nested in this fragment's layout;
		// looking it up first reuses a restored instance instead of adding a second one.
		FragmentManager fm = getChildFragmentManager();
		mySupportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, mySupportMapFragment).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setup runs only while myMap is still null, so later resumes keep the markers already
		// added.
		if (myMap == null) {
			myMap = mySupportMapFragment.getMap();
			// A transparent layer the full size of the map's view is placed on top of it.
			FrameLayout frameLayout = new FrameLayout(getActivity());
			frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

			((ViewGroup) mySupportMapFragment.getView()).addView(frameLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			try {
				// Sets an initial zoom of 11; any failure here is ignored.
				myMap.animateCamera(CameraUpdateFactory.zoomTo(11));
			} catch (Exception e) {
			}

			try {
				setupView();
				// Fits all points included by setupView into the screen-sized viewport with 50 px
				// padding, then centerThePoint moves to the property at that zoom. For example,
				// with a property and two POIs the zoom is chosen so all three fit, and the camera
				// then centres on the property.
				myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
				centerThePoint();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			try {
				// With no hotels and no POIs the bounds hold a single point, so animateMap sets a
				// fixed zoom of 11 instead; a null list throws and is swallowed.
				if (relatedHotelsProperty.size() == 0 && relatedPoiProperty.size() == 0) {
					animateMap();
				}
			} catch (Exception e2) {
			}
			if (myMap != null) {
				// Scrolling and zooming are disabled so the embedded map stays still; the
				// full-screen buttons give the interactive map.
				myMap.getUiSettings().setScrollGesturesEnabled(false);
				myMap.getUiSettings().setZoomControlsEnabled(false);
				myMap.getUiSettings().setZoomGesturesEnabled(false);
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated through FragmentBase; the screen size is read here so it is ready
		// before onResume.
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_map_fragment);
		setHeightWidth();
		// Overwrites any property set through setUpMapObj with the one stored in the arguments.
		property = (Property) getArguments().getSerializable("extra_region");

		view.setFocusable(false);
		TextView txt = (TextView) view.findViewById(R.id.groupNameSubTitle);
		// The subtitle is hidden but still gets the same click handler as the two buttons below.
		txt.setVisibility(View.GONE);

		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records a back-stack entry named after the property, then opens the full map
				// with the related lists and the current zoom; if myMap is null the call throws
				// and nothing opens.
				FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {
					((BaseActivityPhones) getActivity()).showapViewFullSmartPhone(null, property, 1, relatedHotelsProperty, relatedPoiProperty, relatedPlaces, myMap
							.getCameraPosition().zoom, (double)0);
				} catch (Exception e) {
				}
			}
		});
		getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {
					((BaseActivityPhones) getActivity()).showapViewFullSmartPhone(null, property, 1, relatedHotelsProperty, relatedPoiProperty, relatedPlaces, myMap
							.getCameraPosition().zoom,(double)0);
				} catch (Exception e) {
				}
			}
		});
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {
					((BaseActivityPhones) getActivity()).showapViewFullSmartPhone(null, property, 1, relatedHotelsProperty, relatedPoiProperty, relatedPlaces, myMap
							.getCameraPosition().zoom, (double)0);
				} catch (Exception e) {

				}
			}
		});
		return view;

	}

	/**
	 * Replaces the POI list and adds a marker for each entry without removing existing markers,
	 * numbering them from 1 like setupView does.
	 */
	public void setUpPOI(List<OfferRequestRelatedPOI> relatedPoiPropertyUpdate) {
		this.relatedPoiProperty = relatedPoiPropertyUpdate;
		Marker mark;
		setHeightWidth();
		for (int i = 0; i < relatedPoiProperty.size(); i++) {
			try {
				double lati, longLat;
				lati = relatedPoiProperty.get(i).getCenterLatitudeSmall();
				longLat = relatedPoiProperty.get(i).getCenterLongtitudeSmall();
				mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(
						Html.fromHtml(relatedPoiProperty.get(i).getName()).toString())
						.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf(i + 1), getActivity(), false, POIS))));
				boundsForPoints.include(new LatLng(lati, longLat));
				String category = "";
				// A region type containing "Point of" uses the subclass as category; any other
				// type uses the category.
				if (!relatedPoiProperty.get(i).getRegionType().contains("Point of")) {
					category = relatedPoiProperty.get(i).getCategory();
				} else {
					category = relatedPoiProperty.get(i).getSubclass();
				}
				// Type "Region" sends this marker down the adapter's non-property branch and makes
				// a tap open region details.
				PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedPoiProperty.get(i).getName(), "",
						String.valueOf((relatedPoiProperty.get(i).getId())), category, "Region", relatedPoiProperty.get(i).getThumbnail(),
						relatedPoiProperty.get(i).getLowRate(), "", "", "", "");
				pointsOfLocation.add(poi);
				markersList.put(mark, poi);
				boundsForPoints.include(new LatLng(lati, longLat));
			} catch (Exception e) {
			}
		}
		try {
			// Refits the camera to the bounds that now include the new POIs; a null builder throws
			// and is swallowed.
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
		} catch (Exception e) {
		}
		centerThePoint();
		try {
			// Only the POI list is checked here, unlike onResume and setUpProperties, which check
			// both lists.
			if (relatedPoiProperty.size() == 0) {
				animateMap();
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public void setupView() {

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// Without Play Services an error dialog is shown and no markers are added, so
		// boundsForPoints stays null; the adapter and click listener below are still installed.
		if (resultCode != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
			if (errorDialog != null) {
				errorDialog.show();
			}
			Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
		} else {
			Log.i(getClass().getSimpleName(), "Google Play Service available");

			try {
				// Initializes the maps library so BitmapDescriptorFactory can be used for the
				// marker icons.
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// A fresh builder is started from the property position, so the bounds always contain
			// the property.
			boundsForPoints = new LatLngBounds.Builder();

			MarkerOptions options = new MarkerOptions();

			options.position(new LatLng(property.getLatitude(), property.getLongtitude()));
			boundsForPoints.include(new LatLng(property.getLatitude(), property.getLongtitude()));
			options.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true, CURRENT)));

			Marker mark;
			options.snippet("");
			// Anchors the pin at its bottom centre so its tip sits on the coordinate.
			options.anchor(0.5f, 1.0f);
			options.title(Html.fromHtml(property.getName()).toString());

			// Each POI pin is labelled with its list index plus one; the third POI shows "3".
			for (int j = 0; j < relatedPoiProperty.size(); j++) {
				try {
					double lati, longLat;
					lati = relatedPoiProperty.get(j).getCenterLatitudeSmall();
					longLat = relatedPoiProperty.get(j).getCenterLongtitudeSmall();
					mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(
							Html.fromHtml(relatedPoiProperty.get(j).getName()).toString())
							.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf(j + 1), getActivity(), false, POIS))));
					String category = "";
					if (!relatedPoiProperty.get(j).getRegionType().contains("Point of")) {
						category = relatedPoiProperty.get(j).getCategory();
					} else {
						category = relatedPoiProperty.get(j).getSubclass();
					}
					PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedPoiProperty.get(j).getName(), "",
							String.valueOf((relatedPoiProperty.get(j).getId())), category, "Region", relatedPoiProperty.get(j).getThumbnail(),
							relatedPoiProperty.get(j).getLowRate(), "", "", "", relatedPoiProperty.get(j).getPropertyCurrency());
					pointsOfLocation.add(poi);
					markersList.put(mark, poi);
					boundsForPoints.include(new LatLng(lati, longLat));
				} catch (Exception e) {

				}
			}

			// Returning false keeps the default marker behaviour of opening the info window and
			// centring on the marker.
			myMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					return false;
				}
			});

			/** Add the marker to the Map **/
			myMap.addMarker(options).showInfoWindow();
			// A tap on the map refits the camera to the bounds as they stand at that moment.
			myMap.setOnMapClickListener(new OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {
					myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
				}
			});
		}

		// getInfoWindow returning null keeps the default window frame and uses getInfoContents for
		// the inside.
		myMap.setInfoWindowAdapter(new InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View v = getActivity().getLayoutInflater().inflate(R.layout.info_map_view_small, null);
				TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
				ImageView icon = (ImageView) v.findViewById(R.id.categoryIcon);
				TextView poiPrice = (TextView) v.findViewById(R.id.poiPrice);
				TextView tvDescription = (TextView) v.findViewById(R.id.poiDescription);
				RatingBar ratting = (RatingBar) v.findViewById(R.id.star_ratingBar);
				// Hotels (type "Property") show thumbnail, rating and price; other records show
				// only title and description.
				if (markersList.containsKey(marker)) {
					try {
						if (markersList.get(marker).getType().equalsIgnoreCase("Property")) {
							icon.setVisibility(View.VISIBLE);
							tvTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
							ImageTag tag = imageTagFactory.build(markersList.get(marker).getThumbNail(), getActivity());
							icon.setTag(tag);
							String tating = markersList.get(marker).getHotelRatting();
							tvDescription.setVisibility(View.GONE);
							ratting.setVisibility(View.VISIBLE);
							try {
								// A rating such as "4.5" shows four and a half stars; an
								// unparsable or null value hides the bar.
								ratting.setRating(Float.parseFloat(tating));
							} catch (Exception e) {
								ratting.setVisibility(View.GONE);
							}
							poiPrice.setVisibility(View.VISIBLE);
							try {
								String low_Price = Configuration.getPriceFromatWithoutDecimal(markersList.get(marker).getLowRate(),
										getActivity(), markersList.get(marker).getCurrency());
								poiPrice.setText(low_Price);
							} catch (Exception e) {
							}
							try {
								// The loader fills the icon from the thumbnail tag; if loading
								// throws, the default image is shown.
								TravelApplication.getImageLoader().getLoader().load(icon);
								icon = (ImageView) v.findViewById(R.id.categoryIcon);
								ImageTag tag2 = imageTagFactory.build(markersList.get(marker).getThumbNail(), getActivity());
								icon.setTag(tag2);
								TravelApplication.getImageLoader().getLoader().load(icon);
							} catch (Exception e2) {
								icon.setImageResource(R.drawable.default_image);
							}
							icon.setVisibility(View.VISIBLE);
						} else {
							icon.setVisibility(View.GONE);
							tvTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
							poiPrice.setVisibility(View.GONE);
							ratting.setVisibility(View.GONE);
							try {
								tvDescription.setText(markersList.get(marker).getDescription());
							} catch (Exception e) {
								tvDescription.setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {
					}

				} else {
					// Reached for the property marker: its name is shown, and the description
					// lookup fails on the missing entry, so the description is hidden.
					try {
						icon.setVisibility(View.GONE);
						tvTitle.setText(Html.fromHtml(property.getName()));
						poiPrice.setVisibility(View.GONE);
						ratting.setVisibility(View.GONE);
						try {
							tvDescription.setText(markersList.get(marker).getDescription());
						} catch (Exception e) {
							tvDescription.setVisibility(View.GONE);
						}

					} catch (Exception e) {
					}

				}

				// Returning the view containing InfoWindow contents
				return v;

			}
		});

		myMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					// Fails for markers that are not in the list, e.g. the property itself
					markersList.get(marker).getId();
					new Configuration(getActivity());
					// Hotels open full property details with the two stored start dates from
					// Configuration, then return so the region path below is skipped.
					if (markersList.get(marker).getType().contains("Property")) {
						((BaseActivityPhones) getActivity()).showPropertyAllDetails(Long.parseLong(markersList.get(marker).getId()), Configuration
								.stringToDate(new Date(Configuration.getStartDate().get(0))), Configuration.stringToDate(new Date(Configuration
								.getStartDate().get(1))), false);
						return;
					}
				} catch (Exception e) {
					return;
				}
				try {
					// Saves the tapped place as the last search and clears the current-location
					// flag before the region details open.
					Configuration conf = new Configuration(getActivity());
					conf.setLastSearchText(markersList.get(marker).getName());
					conf.setLastSearchPid(Long.parseLong(markersList.get(marker).getId()));
					conf.setIsCurrentLocation(false);
				} catch (Exception e) {

				}
				try {
					((BaseActivityPhones) getActivity()).showRegionAllDetailFragment(Long.parseLong(markersList.get(marker).getId()), false);
				} catch (Exception e) {
				}
			}
		});
		try {
			// Hotel markers are added last, after the property and POIs, and extend the same
			// bounds.
			setUpProperties(relatedHotelsProperty);
		} catch (Exception e) {
		}
		// Final recentre so the property is in the middle whatever the fitted bounds were.
		centerThePoint();
	}

	/**
	 * Adds hotel markers for at most the first six entries (indices 0 to 5); with ten hotels only
	 * six pins appear, and they have no number.
	 */
	public void setUpProperties(List<OfferRequestRelatedHotels> relatedHotelsPropertyToDisplay) {
		setHeightWidth();
		this.relatedHotelsProperty = relatedHotelsPropertyToDisplay;
		Marker mark;
		try {
			for (int i = 0; i < relatedHotelsProperty.size(); i++) {
				if (i < 6) {
					try {
						double lati, longLat;
						lati = relatedHotelsProperty.get(i).getLatitude();
						longLat = relatedHotelsProperty.get(i).getLongitude();
						mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(
								Html.fromHtml(relatedHotelsProperty.get(i).getName()).toString())
								.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity()
										, false, HOTELS))));
						boundsForPoints.include(new LatLng(lati, longLat));
						// Type "Property" routes this marker to the hotel branch of the adapter
						// and to property details on tap.
						PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedHotelsProperty.get(i).getName(), "",
								String.valueOf((relatedHotelsProperty.get(i).getId())),
								String.valueOf(relatedHotelsProperty.get(i).getPropertyCategory()), "Property", relatedHotelsProperty
										.get(i).getThumbnail(), relatedHotelsProperty.get(i).getLowRate(),
								relatedHotelsProperty.get(i).getHighRate(), "", "", relatedHotelsProperty.get(i)
										.getPropertyCurrency());
						pointsOfLocation.add(poi);
						markersList.put(mark, poi);
					} catch (Exception e) {

					}
				}
			}
			// Refits the camera to include the hotels; a null builder throws and is caught by the
			// outer block.
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
		} catch (Exception e) {

		}
		centerThePoint();
		try {
			// Falls back to zoom 11 when neither list has entries.
			if (relatedHotelsProperty.size() == 0 && relatedPoiProperty.size() == 0) {
				animateMap();
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Builds a pin bitmap from the drawable for the category and writes cnt centred on it in the
	 * category colour; if any step throws, whatever bitmap was decoded so far is returned, which
	 * may be null.
	 */
	private Bitmap getMapMarkerLabel(String cnt, Context ctx, boolean iscurrent, int Category) {

		Bitmap res = null;
		try {
			int colorOfText = Color.BLACK;
			Resources r = ctx.getResources();
			if (iscurrent) {
				res = BitmapFactory.decodeResource(r, R.drawable.current);
			} else {
				switch (Category) {
				case HOTELS:
					res = BitmapFactory.decodeResource(r, R.drawable.hotel);
					colorOfText = getResources().getColor(R.color.hotelmap_pin_color);
					break;
				case POIS:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = getResources().getColor(R.color.poimap_pin_color);
					break;
				case EVENTS:
					res = BitmapFactory.decodeResource(r, R.drawable.event_blank);
					colorOfText = getResources().getColor(R.color.eventmap_pin_color);
					break;
				case PLACES:
					res = BitmapFactory.decodeResource(r, R.drawable.places_blank);
					colorOfText = getResources().getColor(R.color.placesmap_pin_color);
					break;
				default:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = getResources().getColor(R.color.poimap_pin_color);
					break;
				}

			}
			// A decoded resource bitmap is immutable, and Canvas needs a mutable one, so a mutable
			// ARGB_8888 copy is drawn on.
			res = res.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(res);
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.CENTER);

			textPaint.setColor(colorOfText); // text color goes here..
			int scaledSize = getResources().getDimensionPixelSize(R.dimen.mappincount);
			textPaint.setTextSize(scaledSize);
			// The baseline sits a third of the way down plus a third of the text size; for a 60 px
			// tall pin and 30 px text it lands at 20 + 10 = 30 px.
			c.drawText(String.valueOf(cnt), res.getWidth() / 2, res.getHeight() / 3
					+ (textPaint.getTextSize() / (float) 3), textPaint);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Moves the camera to the property while keeping the current zoom, so a zoom chosen by a
	 * bounds fit stays in place.
	 */
	public void centerThePoint() {
		try {
			myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(property.getLatitude(), property.getLongtitude()), myMap
					.getCameraPosition().zoom));
		} catch (Exception e) {
		}
	}

	/**
	 * Centres on the property at the fixed zoom 11, used when there are no other points to fit.
	 */
	private void animateMap() {
		try {
			myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(property.getLatitude(), property.getLongtitude()), 11));
		} catch (Exception e) {
		}
	}

	
	/**
	 * Uses the full display size rather than the map view's size; if the fragment has no activity,
	 * the earlier values are kept.
	 */
	private void setHeightWidth() {
		try {
			DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
			widthDevice = displayMetrics.widthPixels;
			heightDevice = displayMetrics.heightPixels;
		} catch (Exception e) {
		}
	}
}
