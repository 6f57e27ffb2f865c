/*
 * Shows one property on a small Google map that cannot be panned or zoomed, with numbered POI pins
 * and up to six hotel pins, and opens a full-screen map or detail screens when tapped. newInstance
 * puts only the property into the arguments, and onCreateView reads it back. The hotel and POI
 * lists arrive through setUpMapObj. onActivityCreated attaches a child SupportMapFragment, and the
 * first onResume takes its map, runs setupView and fits the camera. setUpPOI and setUpProperties
 * add more pins later and rely on myMap and boundsForPoints from setupView. markersList links each
 * pin to its PointOfInterest for the info window and its click handler.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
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

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

@SuppressLint("InflateParams")
public class DetailsPropertyMapFragment extends FragmentBase {

	/**
	 * Request code handed to the Play Services error dialog when the services check in setupView
	 * fails.
	 */
	final int RQS_GooglePlayServices = 1;
	private SupportMapFragment mySupportMapFragment;
	private Property property;
	private List<OfferRequestRelatedHotels> relatedHotelsProperty;
	private List<OfferRequestRelatedPOI> relatedPoiProperty;
	private List<Places> relatedPlaces;
	/**
	 * Key is the Marker returned by addMarker. The property's own pin is never put here, so
	 * lookups for it return null and take the fallback paths in the info window adapter and click
	 * listener.
	 */
	HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();
	/**
	 * Gets one entry for each POI or hotel pin that was created without an exception.
	 */
	List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();
	/**
	 * Stays null until setupView passes the Play Services check. setUpPOI and setUpProperties
	 * include points into this same builder, so later camera fits also cover their pins.
	 */
	private LatLngBounds.Builder boundsForPoints = null;
	private GoogleMap myMap;
	/**
	 * Category codes passed to getMapMarkerLabel to choose the pin drawable and the text colour.
	 */
	private final int HOTELS = 1;
	private final int POIS = 2;
	private final int EVENTS = 3;
	private final int PLACES = 4;
	private final int CURRENT = 0;

	public DetailsPropertyMapFragment() {
		// relatedPlaces starts empty and is passed to getFullScreenMap by the click handlers.
		relatedPlaces = new ArrayList<Places>();
	};

	public static DetailsPropertyMapFragment newInstance(Property property,
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPoi) {
		DetailsPropertyMapFragment pageFragment = new DetailsPropertyMapFragment();
		Bundle bundle = new Bundle();
		// Only the property is stored, under "extra_region", which onCreateView reads.
		// relatedHotels and relatedPoi are not stored, so callers must also call setUpMapObj.
		bundle.putSerializable("extra_region", property);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * Keeps references to the given lists. It must run before onResume, because setupView loops
	 * over relatedPoiProperty.
	 */
	public void setUpMapObj(Property property,
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPoi) {
		this.property = property;
		this.relatedHotelsProperty = relatedHotels;
		this.relatedPoiProperty = relatedPoi;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the map reference makes the next onResume repeat the whole setup against the
		// map of the new view.
		myMap = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getChildFragmentManager();
		// A SupportMapFragment restored by the child manager is reused, so a second map fragment
		// is not added to R.id.map.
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

		// Setup runs only once per fragment view. Later resumes keep the existing map and
		// markers.
		if (myMap == null) {
			// If any later step throws, the catch below only logs it, and myMap keeps whatever
			// value was set here.
			myMap = mySupportMapFragment.getMap();

			// transparent overlay on top of the map view
			FrameLayout frameLayout = new FrameLayout(getActivity());
			frameLayout.setBackgroundColor(this.getResources().getColor(
					android.R.color.transparent));
			((ViewGroup) mySupportMapFragment.getView()).addView(frameLayout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			try {
				setupView();
				// The width and height given to newLatLngBounds are the fragment_MapPointWidth
				// dimension plus 10 px, and the padding is 10 px. For example, a 30 px dimension
				// gives a 40×40 box. If setupView skipped its setup, boundsForPoints is null, and
				// the exception is caught below before any camera change.
				myMap.moveCamera(
						CameraUpdateFactory.newLatLngBounds(
								boundsForPoints.build(),
								(int) (getResources().getDimension(
										R.dimen.fragment_MapPointWidth) + 10),
								(int) (getResources().getDimension(
										R.dimen.fragment_MapPointWidth) + 10),
								10));
				try {
					// Keeps the centre from the bounds fit but replaces its zoom with level 11.
					myMap.animateCamera(CameraUpdateFactory.zoomTo(11));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The embedded map is a static preview. Panning and zooming happen on the full-screen
			// map opened by the buttons.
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
				R.layout.details_map_fragment);

		property = (Property) getArguments().getSerializable("extra_region");
		view.setFocusable(false);
		TextView groupNameSubTitle = (TextView) view
				.findViewById(R.id.groupNameSubTitle);
		groupNameSubTitle.setVisibility(View.GONE);
		// The listener stays attached while the subtitle is GONE, and it fires only when the view
		// is visible.
		groupNameSubTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The current zoom is read first so the full-screen map opens at the same
					// level. If myMap is null, before onResume or after onDestroyView, the
					// exception is logged and nothing opens.
					float zoom = myMap.getCameraPosition().zoom;
					BaseActivity activity = (BaseActivity) getActivity();
					// The back-stack entry is titled with the property name before navigation.
					FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					activity.getFullScreenMap(null,
							property, 1, relatedHotelsProperty,
							relatedPoiProperty,
							relatedPlaces, zoom, 0.0);
				} catch (Exception e) {
					Log.w(getClass().getSimpleName(), "Unable to open full-screen map", e);
				}
			}
		});

		getButton((R.id.btn_map_full)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the back-stack entry is recorded before the try, so it is set even when the
				// full-screen call then throws and is ignored.
				FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {
					((BaseActivity) getActivity()).getFullScreenMap(null,
							property, 1, relatedHotelsProperty,
							relatedPoiProperty,
							relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
				} catch (Exception e) {
				}
			}
		});

		getImageView((R.id.seeFullScreenBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the full-map button: the entry is set first, and a failed navigation is
				// ignored.
				FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {

					((BaseActivity) getActivity()).getFullScreenMap(null,
							property, 1, relatedHotelsProperty,
							relatedPoiProperty,
							relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
				} catch (Exception e) {
				}
			}
		});

		return view;
	}

	/**
	 * Adds a pin for each entry, numbered from 1, so index 0 is labelled "1". Earlier pins and
	 * markersList entries are not removed. Each entry has its own try, so a failure skips only
	 * that point. If the failure comes after addMarker, the pin stays on the map without a
	 * markersList entry.
	 */
	public void setUpPOI(List<OfferRequestRelatedPOI> relatedPoiPropertyUpdate) {
		view.setFocusable(false);
		relatedPoiProperty = relatedPoiPropertyUpdate;
		for (int i = 0; i < relatedPoiProperty.size(); i++) {
			try {
				double lati = relatedPoiProperty.get(i)
						.getCenterLatitudeSmall();
				double longLat = relatedPoiProperty.get(i)
						.getCenterLongtitudeSmall();
				Marker mark = myMap.addMarker(new MarkerOptions()
						.position(new LatLng(lati, longLat))
						.title(Html.fromHtml(relatedPoiProperty.get(i).getName())
								.toString())
						.icon(BitmapDescriptorFactory
								.fromBitmap(getMapMarkerLabel(
										String.valueOf(i + 1), getActivity(),
										false, POIS)))
				);

				boundsForPoints.include(new LatLng(lati, longLat));

				String snippet = "";
				// A region type containing "Point of" uses the subclass as the snippet, and any
				// other type uses the category. A null region type throws here after the pin
				// already exists.
				if (!relatedPoiProperty.get(i).getRegionType()
						.contains("Point of")) {
					snippet = relatedPoiProperty.get(i).getCategory();
				} else {
					snippet = relatedPoiProperty.get(i).getSubclass();
				}
				// The "Region" type sends this point down the non-hotel branches of the info
				// window and click handlers.
				PointOfInterest poi = new PointOfInterest(
						new LatLng(lati, longLat), relatedPoiProperty.get(i)
								.getName(), "", String.valueOf(relatedPoiProperty
								.get(i).getId()), snippet, "Region",
						relatedPoiProperty.get(i).getThumbnail(),
						relatedPoiProperty.get(i).getLowRate(), "", "", "", "");
				pointsOfLocation.add(poi);
				markersList.put(mark, poi);

				boundsForPoints.include(new LatLng(lati, longLat));
			} catch (Exception e) {
			}
		}
		try {
			// Refits the camera to every point gathered so far. Because setupView always includes
			// the property first, the builder is never empty here.
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
					boundsForPoints.build(),
					(int) (getResources().getDimension(
							R.dimen.fragment_MapPointWidth) + 10),
					(int) (getResources().getDimension(
							R.dimen.fragment_MapPointWidth) + 10), 10));

		} catch (Exception e) {
		}
		// Recentres on the property at whatever zoom the fit produced.
		centerThePoint();
	}

	@Override
	public void setupView() {
		int mStatus = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// When Play Services are missing, no pins, bounds or map and marker click listeners are
		// set up. The info window adapter and click listener below are still installed.
		if (mStatus != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(mStatus, getActivity(),
					RQS_GooglePlayServices);
			if (errorDialog != null) {
				errorDialog.show();
			}
			Log.w(getClass().getSimpleName(),
					"Google Play Services unavailable");
		} else {
			Log.i(getClass().getSimpleName(), "Google Play Service available");

			try {
				// Initializes the Maps SDK so BitmapDescriptorFactory can be used before the map
				// draws.
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// A fresh builder is created on every setup. The property point is included first.
			boundsForPoints = new LatLngBounds.Builder();
			MarkerOptions options = new MarkerOptions();

			options.position(new LatLng(property.getLatitude(), property
					.getLongtitude()));
			boundsForPoints.include(new LatLng(property.getLatitude(), property
					.getLongtitude()));

			// The property pin uses the "current" drawable with an empty label.
			options.icon(BitmapDescriptorFactory
					.fromBitmap(getMapMarkerLabel("", getActivity(), true,
							CURRENT)));

			options.snippet("");
			// Places the bottom centre of the pin image on the coordinate.
			options.anchor(0.5f, 1);
			options.title(Html.fromHtml(property.getName()).toString());

			// Same per-point logic as setUpPOI, except the PointOfInterest also carries the POI's
			// currency.
			for (int i = 0; i < relatedPoiProperty.size(); i++) {
				try {
					double lati = relatedPoiProperty.get(i)
							.getCenterLatitudeSmall();
					double longLat = relatedPoiProperty.get(i)
							.getCenterLongtitudeSmall();
					Marker mark = myMap.addMarker(new MarkerOptions()
							.position(new LatLng(lati, longLat))
							.title(Html.fromHtml(relatedPoiProperty.get(i).getName())
									.toString())
							.icon(BitmapDescriptorFactory
									.fromBitmap(getMapMarkerLabel(String.valueOf(i + 1), getActivity(), false,
											POIS)))
					);

					String snippet = "";
					if (!relatedPoiProperty.get(i).getRegionType()
							.contains("Point of")) {
						snippet = relatedPoiProperty.get(i).getCategory();
					} else {
						snippet = relatedPoiProperty.get(i).getSubclass();
					}
					PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat),
									relatedPoiProperty.get(i).getName(), "",
									String.valueOf(relatedPoiProperty.get(i).getId()), snippet,
									"Region", relatedPoiProperty.get(i).getThumbnail(),
									relatedPoiProperty.get(i).getLowRate(), "", "", "",
									relatedPoiProperty.get(i).getPropertyCurrency());
					pointsOfLocation.add(poi);

					markersList.put(mark, poi);

					boundsForPoints.include(new LatLng(lati, longLat));
				} catch (Exception e) {
				}
			}

			myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning false keeps the map's default behaviour, which centres on the pin
					// and opens its info window.
					return false;
				}
			});

			// The property pin is added after the POIs and gets its window opened right away.
			// Because it is not in markersList, its content comes from the adapter's fallback
			// branch.
			myMap.addMarker(options).showInfoWindow();

			myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					// Tapping empty map space refits to all bounds, which undoes the recentring
					// done by pin taps. The builder is shared, so pins added later are included.
					myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							boundsForPoints.build(),
							(int) (getResources().getDimension(
									R.dimen.fragment_MapPointWidth) + 10),
							(int) (getResources().getDimension(
									R.dimen.fragment_MapPointWidth) + 10), 10));
				}
			});
		}

		myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame, which is filled by
				// getInfoContents.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View v = getActivity().getLayoutInflater().inflate(
						R.layout.info_map_view_small, null);
				TextView tvTitle = (TextView) v
						.findViewById(R.id.poiTitle);
				ImageView icon = (ImageView) v.findViewById(R.id.categoryIcon);
				TextView poiPrice = (TextView) v
						.findViewById(R.id.poiPrice);
				TextView tvDescription = (TextView) v.findViewById(R.id.poiDescription);
				RatingBar ratting = (RatingBar) v.findViewById(R.id.star_ratingBar);
				if (markersList.containsKey(marker)) {
					try {
						// Only hotel points from setUpProperties carry the "Property" type. They
						// show thumbnail, rating and price, and other points show a description.
						if (markersList
								.get(marker)
								.getType()
								.equalsIgnoreCase(
										"Property")) {
							icon.setVisibility(ImageView.VISIBLE);
							tvTitle.setText(Html
									.fromHtml(markersList.get(marker)
											.getName()));
							ImageTag tag = imageTagFactory
									.build(markersList
											.get(marker)
											.getThumbNail(),
											getActivity());
							icon.setTag(tag);

							// A rating that fails to parse, or is null, hides the rating bar
							// instead of showing zero stars.
							String tating = markersList
									.get(marker)
									.getHotelRatting();
							tvDescription.setVisibility(TextView.GONE);
							ratting.setVisibility(ImageView.VISIBLE);
							try {
								ratting.setRating(Float
										.parseFloat(tating));
							} catch (Exception e1) {
								ratting.setVisibility(ImageView.GONE);
							}
							poiPrice.setVisibility(TextView.VISIBLE);
							try {
								// If formatting throws, the price view keeps its layout text.
								String low_Price = Configuration.getPriceFromatWithoutDecimal(
												markersList
														.get(marker)
														.getLowRate(),
												getActivity(),
												markersList
														.get(marker)
														.getCurrency());

								poiPrice.setText(low_Price);
							} catch (Exception e) {
							}

							try {
								// The loader reads the ImageTag set on the view. If loading
								// throws, the default image is shown instead.
								TravelApplication
										.getImageLoader()
										.getLoader()
										.load(icon);
								icon = (ImageView) v.findViewById(R.id.categoryIcon);
								ImageTag tag2 = imageTagFactory
										.build(markersList
												.get(marker)
												.getThumbNail(),
												getActivity());
								icon.setTag(tag2);
								TravelApplication
										.getImageLoader()
										.getLoader()
										.load(icon);
							} catch (Exception e) {
								icon.setImageResource(R.drawable.default_image);
							}

							icon.setVisibility(ImageView.VISIBLE);
						} else {
							icon.setVisibility(ImageView.GONE);
							tvTitle.setText(Html
									.fromHtml(markersList.get(
											marker).getName()));
							poiPrice.setVisibility(TextView.GONE);
							ratting.setVisibility(ImageView.GONE);
							try {
								tvDescription.setText(markersList.get(
										marker).getDescription());
							} catch (Exception e) {
								tvDescription.setVisibility(TextView.GONE);
							}
						}
					} catch (Exception e) {
					}
				} else {
					// Reached for the property pin and for POI pins whose PointOfInterest was
					// never stored. The title is always the property name. markersList.get returns
					// null here, so reading the description throws and the description is hidden.
					try {
						icon.setVisibility(ImageView.GONE);
						tvTitle.setText(Html.fromHtml(property.getName()));
						poiPrice.setVisibility(TextView.GONE);
						ratting.setVisibility(ImageView.GONE);
						try {
							tvDescription.setText(markersList.get(marker)
									.getDescription());
						} catch (Exception e) {
							tvDescription.setVisibility(TextView.GONE);
						}
					} catch (Exception e) {
					}
				}
				return v;
			}
		});

		myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					// For the property pin, get returns null and this line throws. The outer catch
					// swallows it, so tapping the property's window does nothing.
					String id = markersList.get(marker).getId();
					Configuration conf = new Configuration(getActivity());
					// Hotel points open the offer description, using the first two start dates
					// from Configuration as the date range.
					if (markersList.get(marker).getType()
							.contains("Property")) {
						FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						((BaseActivity) getActivity())
								.showofferDescriptionContent(
										Long.parseLong(markersList.get(marker)
												.getId()),

										Configuration.stringToDate(new Date(
												Configuration.getStartDate().get(0))),
										Configuration.stringToDate(new Date(
												Configuration.getStartDate().get(1))),
										false);
					} else {
						FileUtil.setBackStackEntryUI(property.getName(), "", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						ContentActivity.quickAction = new QuickAction(
								ContentActivity.contentActivityRef);
						try {
							// The last search text and id are stored before the region detail
							// screen opens. A failure here is ignored, and navigation still runs.
							conf = new Configuration(getActivity());
							conf.setLastSearchText(markersList.get(marker)
									.getName());

							conf.setLastSearchPid(Long.parseLong(markersList
									.get(marker).getId()));

							conf.setIsCurrentLocation(false);
						} catch (Exception e) {
						}
						try {
							((BaseActivity) getActivity())
									.showRegionOfferDetailFragmentContent(
											Long.parseLong(markersList.get(
													marker).getId()), false);
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
				}
			}

		});
		// Runs after every setup, including when the Play Services check failed, where myMap use
		// is wrapped in its own try.
		centerThePoint();
	}

	public void setUpProperties(
			List<OfferRequestRelatedHotels> relatedHotelsPropertyToDisplay) {
		view.setFocusable(false);
		this.relatedHotelsProperty = relatedHotelsPropertyToDisplay;
		// A single try covers the loop and the camera fit, so a null list skips both.
		// centerThePoint still runs afterwards.
		try {
			for (int i = 0; i < relatedHotelsProperty.size(); i++) {
				// only the first six hotels get a marker
				if (i < 6) {
					try {
						double lati = relatedHotelsProperty.get(i).getLatitude();
						double longLat = relatedHotelsProperty.get(i)
								.getLongitude();
						// Hotel pins get no number label, unlike POI pins.
						Marker mark = myMap.addMarker(new MarkerOptions()
								.position(new LatLng(lati, longLat))
								.title(Html.fromHtml(
										relatedHotelsProperty.get(i).getName())
										.toString())
								.icon(BitmapDescriptorFactory
										.fromBitmap(getMapMarkerLabel("",
												getActivity(), false, HOTELS))));
						boundsForPoints.include(new LatLng(lati, longLat));
						PointOfInterest poi = new PointOfInterest(new LatLng(
								lati, longLat), relatedHotelsProperty.get(i)
								.getName(), "", String.valueOf(relatedHotelsProperty
								.get(i).getId()), String
								.valueOf(relatedHotelsProperty.get(i)
										.getPropertyCategory()), "Property",
								relatedHotelsProperty.get(i).getThumbnail(),
								relatedHotelsProperty.get(i).getLowRate(),
								relatedHotelsProperty.get(i).getHighRate(), "",
								"", relatedHotelsProperty.get(i)
										.getPropertyCurrency());
						pointsOfLocation.add(poi);
						markersList.put(mark, poi);

					} catch (Exception e) {
					}
				}
			}
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
					boundsForPoints.build(),
					(int) (getResources().getDimension(
							R.dimen.fragment_MapPointWidth) + 10),
					(int) (getResources().getDimension(
							R.dimen.fragment_MapPointWidth) + 10), 10));
		} catch (Exception e) {
		}
		centerThePoint();
	}

	/**
	 * Returns a pin bitmap with cnt drawn on it, or null if decoding or drawing throws. When
	 * iscurrent is true, the category is ignored. CURRENT with iscurrent false falls to the
	 * default POI pin.
	 */
	private Bitmap getMapMarkerLabel(String cnt, Context ctx, boolean iscurrent,
			int Category) {
		Bitmap res = null;
		try {
			// Black is used only for the "current" pin, because every category branch replaces it.
			int colorOfText = Color.BLACK;
			Resources r = ctx.getResources();
			if (iscurrent) {
				res = BitmapFactory.decodeResource(r, R.drawable.current);
			} else {

				switch (Category) {
				case HOTELS:
					res = BitmapFactory.decodeResource(r, R.drawable.hotel);
					colorOfText = this.getResources().getColor(
							R.color.hotelmap_pin_color);
					break;
				case POIS:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = this.getResources().getColor(
							R.color.poimap_pin_color);
					break;
				case EVENTS:
					res = BitmapFactory.decodeResource(r, R.drawable.event_blank);
					colorOfText = this.getResources().getColor(
							R.color.eventmap_pin_color);
					break;
				case PLACES:
					res = BitmapFactory.decodeResource(r, R.drawable.places_blank);
					colorOfText = this.getResources().getColor(
							R.color.placesmap_pin_color);
					break;

				default:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = this.getResources().getColor(
							R.color.poimap_pin_color);
					break;
				}
			}
			// Decoded resource bitmaps are immutable, so a mutable ARGB_8888 copy is needed before
			// a Canvas can draw on it. A null decode throws here, and the method returns null.
			res = res.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(res);
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(colorOfText);
			int scaledSize = getResources().getDimensionPixelSize(
					R.dimen.mappincount);
			textPaint.setTextSize(scaledSize);
			// The text is centred horizontally, and its baseline sits at height/3 + textSize/3.
			// For example, a 60 px pin with 24 px text puts the baseline at 20 + 8 = 28 px.
			c.drawText(String.valueOf(cnt), res.getWidth() / 2,
					res.getHeight() / 3 + textPaint.getTextSize() / 3,
					textPaint);
		} catch (Exception e) {
		}
		return res;

	}

	public void centerThePoint() {
		try {
			// Animates to the property at the current zoom, and is skipped when the zoom is
			// exactly 2. Any exception, such as a null map, is ignored.
			if (myMap.getCameraPosition().zoom != 2) {
				myMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(new LatLng(property.getLatitude(),
								property.getLongtitude()), myMap
								.getCameraPosition().zoom));
			}
		} catch (Exception e) {
		}
	}
}
