/*
 * Shows a small map of one region that cannot be scrolled or zoomed by gesture, with pins for the
 * region centre and its related points of interest, places and hotels, and opens detail screens or
 * a full-screen map from it. The region is kept in the arguments Bundle and the three related
 * lists in fields. onActivityCreated attaches the map child fragment and onResume fetches the map.
 * onResume then starts a task whose onPostExecute calls setupView to draw the pins. Each pin is
 * stored in markersList with a PointOfInterest, in pointsOfLocation, and in the boundsForPoints
 * builder that the camera-fitting code reads. updatePOI and updateHotels add more pins to this
 * state, and clearMap resets it to the region pin alone.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

/**
 * The map is reached only through mySupportMapFragment and myMap, and myMap stays null until
 * onResume. Map work done before then throws inside the many try blocks and is dropped without
 * effect.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class DetailsMapFragment extends FragmentBase {

	// Child fragment placed in R.id.map; it is looked up first and created only if absent.
	private SupportMapFragment mySupportMapFragment;
	// Fetched once in onResume; the null test there keeps later resumes from adding another
	// overlay and drawing the pins again.
	private GoogleMap myMap;
	// Request code passed to the Play Services error dialog in setupView.
	final int RQS_GooglePlayServices = 1;
	// Lets the info-window click handler find what a tapped pin stands for. The region centre pin
	// is never put here, so clicking its window ends in the handler's catch without navigating.
	HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();
	// Filled alongside markersList in every pin loop and cleared with it in clearMap.
	List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();
	Button groupNameButton;
	// Read from the arguments in onCreateView. A centre latitude or longitude of exactly 0 is
	// treated throughout as "no centre".
	private Region region;
	// Null until setupView creates it. It then holds the region centre (when known) and every pin
	// added. build() throws IllegalStateException when nothing was included, and every caller
	// catches that.
	private LatLngBounds.Builder boundsForPoints = null;
	// Pin categories passed to getMapMarkerLabel to choose the drawable and text colour. CURRENT
	// is only ever passed with iscurrent true, so the switch never sees it.
	private final int HOTELS = 1;
	private final int POIS = 2;
	private final int DESTINATIONS = 5;
	private final int EVENTS = 3;
	private final int PLACES = 4;
	private final int CURRENT = 0;
	// Both this and mapFrame are set to the root view in onCreateView. This one has its focus
	// cleared around updates, and mapFrame gets the touch listener in updateHotels.
	private View mapFocus;
	// Replaced by copies in updatePOI and updateHotels and handed, with relatedPlaces, to the
	// full-screen map.
	private List<OfferRequestRelatedHotels> relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();
	private List<OfferRequestRelatedPOI> relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
	// May arrive null from newInstance; the click, touch and post-execute code swap a null for an
	// empty list before calling size().
	private List<Places> relatedPlaces = new ArrayList<Places>();
	private View mapFrame = null;

	/**
	 * Creates the fragment for the given region and its related hotels,
	 * points of interest and places.
	 */
	public static DetailsMapFragment newInstance(Region region,
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPoi, List<Places> relatedPlacesNearby) {
		DetailsMapFragment pageFragment = new DetailsMapFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", region);
		// The related lists are kept in instance fields, not in the Bundle, so each instance keeps
		// its own and newInstance or an update replaces them only for that instance; only the
		// region is read back from the arguments.
		pageFragment.relatedHotelsProperty = relatedHotels;
		pageFragment.relatedPoiProperty = relatedPoi;
		pageFragment.relatedPlaces = relatedPlacesNearby;
		// onCreateView reads "extra_region" back from these arguments, so the key must match
		// there.
		pageFragment.setArguments(bundle);
		return pageFragment;

	}

	// Decides whether hotel pins carry a number. It must be set before setupView or updateHotels
	// runs, because the number is baked into each pin bitmap when the pin is created.
	private boolean isCountToshown = false;

	public void isHotelCountToshow(boolean isShown) {
		isCountToshown = isShown;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getChildFragmentManager();
		mySupportMapFragment = (SupportMapFragment) fm
				.findFragmentById(R.id.map);
		// Finding the existing child first means a child manager that already holds a map fragment
		// reuses it instead of stacking a second one in R.id.map.
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction()
					.replace(R.id.map, mySupportMapFragment).commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (myMap == null) {
			// getMap() can return null when the map is not ready. The uses below sit in try
			// blocks, and the UI settings are changed only under the null test further down.
			myMap = mySupportMapFragment.getMap();
			// A transparent FrameLayout, added last to the map fragment's own view group so it
			// lies over the map and fills it.
			FrameLayout transparentView = new FrameLayout(getActivity());
			transparentView.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			ViewGroup viewGroup = ((ViewGroup) ((mySupportMapFragment).getView()));
			viewGroup.addView(
					transparentView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			
			try {
				// Sets a zoom of 11 first; animateMap may then replace it with a zoom chosen from
				// the region type, but only when there are no POIs.
				myMap.animateCamera(CameraUpdateFactory.zoomTo(11));
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e) {
				}
			}

			try {
				animateMap();

			} catch (Exception e) {

			}

			try {
				// doInBackground does no work, so the task only defers setupView to onPostExecute
				// on the main thread, after onResume has returned.
				new SetUpViewTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With scroll, zoom gestures and zoom buttons off, the map acts as a fixed preview.
			// Taps still reach the map click listener and the info windows.
			if(myMap!=null){
				myMap.getUiSettings().setScrollGesturesEnabled(false);
				myMap.getUiSettings().setZoomControlsEnabled(false);
				myMap.getUiSettings().setZoomGesturesEnabled(false);
			}
			}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is hidden while the listeners are attached and shown again at the end of this
		// same call.
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.details_map_fragment);
		view.setVisibility(View.GONE);
		mapFocus = view;
		mapFrame=view;
		// Every listener below reads the region and the related lists at click time, so later
		// updates are what the full-screen map receives.
		region = (Region) getArguments().getSerializable("extra_region");
		// This button, the full-screen icon and the subtitle run the same steps: record a
		// back-stack entry, work out a radius, then open the full-screen map at the current zoom.
		getButton(R.id.btn_map_full)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FileUtil.setBackStackEntryUI(region.getRegionName(),
								"", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						// The default 15.0 is kept when boundsForPoints is still null or empty,
						// because build() then throws and the catch leaves it unchanged.
						double distanceRadius = 15.0;
						try {
							// The radius is FileUtil.distance from the region centre to the
							// south-west corner of the box around all pins.
							double lat = boundsForPoints.build().southwest.latitude;
							double longi = boundsForPoints.build().southwest.longitude;
							distanceRadius = FileUtil.distance(
									region.getCenterLatitude(),
									region.getCenterLongtitude(), lat, longi);
						} catch (Exception ignore) {
						}
						// If myMap is still null, reading the camera zoom throws and nothing
						// opens.
						try {
							((BaseActivity) getActivity())
									.getFullScreenMap(region, null, 0,
											relatedHotelsProperty,
											relatedPoiProperty, relatedPlaces, myMap
													.getCameraPosition().zoom,
											distanceRadius);
						} catch (Exception ignore) {
						}
					}
				});
		// Same steps as the button listener above.
		getImageView(R.id.seeFullScreenBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FileUtil.setBackStackEntryUI(region.getRegionName(),
								"", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						double distanceRadius = 15.0;
						try {							
							double lat = boundsForPoints.build().southwest.latitude;
							double longi = boundsForPoints.build().southwest.longitude;
							distanceRadius = FileUtil.distance(
									region.getCenterLatitude(),
									region.getCenterLongtitude(), lat, longi);
						} catch (Exception ignore) {
						}
						try {
							((BaseActivity) getActivity())
									.getFullScreenMap(region, null, 0,
											relatedHotelsProperty,
											relatedPoiProperty,
											relatedPlaces, myMap
													.getCameraPosition().zoom,
											distanceRadius);
						} catch (Exception ignore) {
						}
					}
				});
		// Same steps as the button listener above.
		getTextView(R.id.groupNameSubTitle)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FileUtil.setBackStackEntryUI(region.getRegionName(),
								"", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						double distanceRadius = 15.0;
						try {
						
							double lat = boundsForPoints.build().southwest.latitude;
							double longi = boundsForPoints.build().southwest.longitude;
							distanceRadius = FileUtil.distance(
									region.getCenterLatitude(),
									region.getCenterLongtitude(), lat, longi);
						} catch (Exception ignore) {
						}
						try {
							((BaseActivity) getActivity())
									.getFullScreenMap(region, null, 0,
											relatedHotelsProperty,
											relatedPoiProperty, relatedPlaces, myMap
													.getCameraPosition().zoom,
											distanceRadius);
						} catch (Exception ignore) {
						}
					}
				});


		view.setVisibility(View.VISIBLE);
		return view;

	}

	/**
	 * Places the region, POI, place and hotel markers on the map and sets up
	 * its listeners.
	 */
	@Override
	public void setupView() {
		// When Play Services is missing, this shows its error dialog if one is offered and draws
		// no pins. centerThePoint still runs at the end.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		if (resultCode != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
					getActivity(), RQS_GooglePlayServices);
			if (errorDialog != null) {
				errorDialog.show();
			}
			Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
		} else {

			Log.i(getClass().getSimpleName(), "Google Play Service available");
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(getClass().getSimpleName(),
					mySupportMapFragment == null ? "null" : "not null");

			// There is no null guard on myMap at this level; a failure here goes up to the catch
			// in SetUpViewTask.onPostExecute.
			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// A new builder drops any earlier bounds. Pins already on the map are left in place,
			// because the map is not cleared here.
			boundsForPoints = new LatLngBounds.Builder();	
			// The region pin is prepared now but added only at the end, after all the other pins,
			// and only when both centre coordinates are non-zero.
			MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(region.getCenterLatitude(), region
					.getCenterLongtitude()));
			if (region.getCenterLatitude().doubleValue() != 0.0
					&& region.getCenterLongtitude().doubleValue() != 0.0) {
				boundsForPoints.include(new LatLng(region.getCenterLatitude(),
						region.getCenterLongtitude()));
			}

			// With iscurrent true, the label text is empty and the category is ignored.
			options.icon(BitmapDescriptorFactory
					.fromBitmap(getMapMarkerLabel("", getActivity(), true,
							CURRENT)));

			// below line is use to set marker anchor point after customize
			options.anchor(0.5f, 1);
			options.snippet(region.getRegionNameLong());

			options.title(region.getName());
			try {

				// A POI whose regionType lacks "Point of" gets the destination pin with its
				// category as the snippet; any other POI gets the POI pin with its subclass.
				// Numbers follow the list index, so skipped items leave gaps: if item 2 has a zero
				// coordinate, the pins read 1 and 3.
				if (relatedPoiProperty != null) {
					for (int i = 0; i < relatedPoiProperty.size(); i++) {
						// The try around each item means one bad entry, such as a null regionType,
						// skips only that pin.
						try {
							double lati = relatedPoiProperty.get(i)
									.getCenterLatitudeSmall();
							double longLat = relatedPoiProperty.get(i)
									.getCenterLongtitudeSmall();

							if (lati != 0 && longLat != 0) {
								String snippet = "";
								int type = POIS;
								if (!relatedPoiProperty.get(i).getRegionType()
										.contains("Point of")) {
									type = DESTINATIONS;
									snippet = relatedPoiProperty.get(i)
											.getCategory();
								} else {
									snippet = relatedPoiProperty.get(i)
											.getSubclass();
								}

								Marker mark = myMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(lati,
																longLat))
												.title(relatedPoiProperty
														.get(i).getName())
												.snippet(snippet)
												.icon(BitmapDescriptorFactory
														.fromBitmap(getMapMarkerLabel(
																String.valueOf(i+1),
																getActivity(),
																false, type))));

								// "Region" is passed where the place and hotel loops pass "Places"
								// and "Property", the strings that the info-window click handler
								// tests with getType().
								PointOfInterest poi = new PointOfInterest(
										new LatLng(lati, longLat),
										relatedPoiProperty.get(i).getName(),
										"", String.valueOf(relatedPoiProperty
												.get(i).getId()),
										String.valueOf(relatedPoiProperty
												.get(i).getPropertyCategory()),
										"Region", "", "", "", "", "",
										relatedPoiProperty.get(i).getPropertyCurrency());
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
								boundsForPoints.include(new LatLng(lati,
										longLat));
							}
						} catch (Exception neverExpected) {
						}

					}
				}
				
				// Places are numbered from 1 on their own, so a place and a POI can carry the same
				// number on different pin images.
				if (relatedPlaces != null) {
					for (int i = 0; i < relatedPlaces.size(); i++) {
						try {
							double lati = relatedPlaces.get(i).getPlaceLatitude();
							double longLat = relatedPlaces.get(i)
									.getPlaceLongitude();

							if (lati != 0 && longLat != 0) {
								String snippet = "";
								try {
									snippet = relatedPlaces.get(i)
											.getPlaceCategory();
								} catch (Exception ignore) {
								}

								Marker mark = myMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(lati,
																longLat))
												.title(relatedPlaces
														.get(i).getPlaceName())
												.snippet(snippet)
												.icon(BitmapDescriptorFactory
														.fromBitmap(getMapMarkerLabel(
																String.valueOf(i+1),
																getActivity(),
																false, PLACES))));

								boundsForPoints.include(new LatLng(lati,
										longLat));
								PointOfInterest poi = new PointOfInterest(
										new LatLng(lati, longLat),
										relatedPlaces.get(i).getPlaceName(),
										"", String.valueOf(relatedPlaces.get(i)
												.getPlaceId()), "", "Places",
										"", "", "", "", "", "");
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
							}
						} catch (Exception neverExpected) {
						}

					}
				}

			} catch (Exception none) {
			}

			// Only the first six list entries are tried, and a skipped entry is not replaced by a
			// later one. With eight hotels where index 2 has no coordinates, indices 0, 1, 3, 4
			// and 5 give five pins.
			try {
				for (int i = 0; i < relatedHotelsProperty.size(); i++) {
					if (i < 6) {
						try {
							double lati = relatedHotelsProperty.get(i)
									.getLatitude();
							double longLat = relatedHotelsProperty.get(i)
									.getLongitude();

							if (lati != 0 && longLat != 0) {
								// Packs image, rating, low rate, high rate and currency, joined by
								// ":spit:". The info-window adapter splits this and uses parts 0,
								// 1, 2 and 4. If building it throws, the snippet stays "" and the
								// window shows the title only.
								String hotelSnippet = "";
								try {
									hotelSnippet = relatedHotelsProperty.get(i)
											.getImage()
											+ ":spit:"
											+ relatedHotelsProperty.get(i)
													.getHotelRating()
											+ ":spit:"
											+ relatedHotelsProperty.get(i)
													.getLowRate()
											+ ":spit:"
											+ relatedHotelsProperty.get(i)
													.getHighRate()
											+ ":spit:"
											+ relatedHotelsProperty.get(i).getPropertyCurrency();
								} catch (Exception ignored) {
								}
								String count = "";
								try {
									if (isCountToshown) {
										count = String.valueOf(i + 1);
									}

								} catch (Exception ignored) {
								}
								Marker mark = myMap.addMarker(new MarkerOptions()
										.position(new LatLng(lati, longLat))
										.title(relatedHotelsProperty.get(i)
												.getName())
										.snippet(hotelSnippet)
										.icon(BitmapDescriptorFactory
												.fromBitmap(getMapMarkerLabel(
														count,
														getActivity(), false,
														HOTELS))));
								// This point is included again at the end of the block; including
								// a point twice does not change the bounds.
								boundsForPoints.include(new LatLng(lati,
										longLat));
								PointOfInterest poi = new PointOfInterest(
										new LatLng(lati, longLat),
										relatedHotelsProperty.get(i).getName(),
										"", String
												.valueOf(relatedHotelsProperty
														.get(i).getId()),
										String.valueOf(relatedHotelsProperty
												.get(i).getPropertyCategory()),
										"Property", relatedHotelsProperty.get(i)
												.getThumbnail(),
										relatedHotelsProperty.get(i)
												.getLowRate(),
										relatedHotelsProperty.get(i)
												.getHighRate(),
										String.valueOf(relatedHotelsProperty
												.get(i).getHotelRating()),
										"",
										relatedHotelsProperty.get(i).getPropertyCurrency());
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
								boundsForPoints.include(new LatLng(lati,
										longLat));
							}
						} catch (Exception neverExpected) {
						}
					}
				}
			} catch (Exception none) {
			}

			// The region pin is added last and its info window opened, so it is the window shown
			// when setup ends.
			if (region.getCenterLatitude().doubleValue() != 0.0
					&& region.getCenterLongtitude().doubleValue() != 0.0) {
				myMap.addMarker(options).showInfoWindow();			
			}

			// getInfoWindow returns null so the map keeps its default window frame, and
			// getInfoContents supplies what goes inside it.
			myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {

					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					View v = getActivity().getLayoutInflater().inflate(
							R.layout.info_map_view_small, null);
					TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
					ImageView icon = (ImageView) v.findViewById(R.id.categoryIcon);
					TextView poiPrice = (TextView) v.findViewById(R.id.poiPrice);
					TextView tvDescription = (TextView) v
							.findViewById(R.id.poiDescription);
					RatingBar ratting = (RatingBar) v
							.findViewById(R.id.star_ratingBar);
					try {
						String snipet = marker.getSnippet();
						// The separator marks hotel pins. Any other pin shows its title and plain
						// snippet. A null snippet throws here, and the catch returns the layout
						// just as it was inflated.
						if (snipet.contains(":spit:")) {

							String[] categories = marker.getSnippet().split(":spit:");
							String taImgUrl = categories[0];
							icon.setVisibility(View.VISIBLE);
							tvTitle.setText(Html.fromHtml(marker.getTitle()));
							// The image URL is the first part of the snippet. The tag built from
							// it is what the image loader reads from the view.
							final ImageTag tag = imageTagFactory.build(taImgUrl,
									getActivity());
							icon.setTag(tag);
							String tating = categories[1];
							tvDescription.setVisibility(View.GONE);
							ratting.setVisibility(View.VISIBLE);

							try {
								// A rating that is not a number, such as "null", hides the rating
								// bar.
								ratting.setRating(Float.parseFloat(tating));
							} catch (Exception e) {

								ratting.setVisibility(View.GONE);
							}

							poiPrice.setVisibility(View.VISIBLE);

							try {
								// Formats the low rate (part 2) with the currency (part 4). A
								// snippet with fewer parts throws, and the price stays empty but
								// visible.
								String low_Price = Configuration
										.getPriceFromatWithoutDecimal(
												categories[2],getActivity(),categories[4]);

								poiPrice.setText(low_Price);
							} catch (Exception ignore) {
							}

							try {
								TravelApplication.getImageLoader().getLoader()
										.load(icon);

								icon = (ImageView) v
										.findViewById(R.id.categoryIcon);

								final ImageTag tag2 = imageTagFactory.build(
										taImgUrl, getActivity());
								icon.setTag(tag2);

								TravelApplication.getImageLoader().getLoader()
										.load(icon);
							} catch (Exception e) {
								// Used only when the loader throws.
								icon.setImageResource(R.drawable.default_image);
							}

							icon.setVisibility(View.VISIBLE);

						} else {
							icon.setVisibility(View.GONE);
							tvTitle.setText(Html.fromHtml(marker.getTitle()));
							poiPrice.setVisibility(View.GONE);
							ratting.setVisibility(View.GONE);
							try {

								tvDescription.setText(marker.getSnippet());
							} catch (Exception e) {

								tvDescription.setVisibility(View.GONE);
							}
						}
					} catch (Exception ignore) {
					}
					return v;

				}
			});

			// Routing, in this order: a category containing "Event" opens event details; a
			// category containing "Place" or a type containing "Places" opens place details; a
			// type containing "Property" opens the offer description. Anything else falls through
			// to save the pin as the last search and open region offer details.
			myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					try {
						// Markers with no entry in markersList, such as the region pin, throw here
						// and return before any navigation.
						markersList.get(marker).getId();
						new Configuration(getActivity());
						if (markersList.get(marker).getCategory()
								.contains("Event")) {// Event
							FileUtil.setBackStackEntryUI(region.getName(), "",
									0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							ContentActivity.quickAction = new QuickAction(
									ContentActivity.contentActivityRef);
							((BaseActivity) getActivity())
									.showEventDetailFragmentContent(
											markersList.get(marker).getId(),
											region, false);
							return;
						} else if (markersList.get(marker).getCategory()
								.contains("Place")
								|| markersList.get(marker).getType()
										.contains("Places")) {
							FileUtil.setBackStackEntryUI(region.getName(), "",
									0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							ContentActivity.quickAction = new QuickAction(
									ContentActivity.contentActivityRef);
							((BaseActivity) getActivity())
									.showPlacesDetailFragmentContent(markersList
											.get(marker).getId(), region, false);
							return;
						} else if (markersList.get(marker).getType()
								.contains("Property")) {
							FileUtil.setBackStackEntryUI(region.getName(), "",
									0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity())
									.showofferDescriptionContent(
											Long.parseLong(markersList
													.get(marker).getId()),
											Configuration.stringToDate(new Date(
													Configuration
															.getStartDate()
															.get(0))),
											Configuration.stringToDate(new Date(
													Configuration.getStartDate()
															.get(1))), false);

							return;
						} else {
							FileUtil.setBackStackEntryUI(region.getName(), "",
									0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							// No return in this branch, so control goes on to the last-search and
							// region-offer steps below.
							ContentActivity.quickAction = new QuickAction(
									ContentActivity.contentActivityRef);
						}
					} catch (Exception ignore) {
						return;
					}
					try {
						Configuration conf = new Configuration(getActivity());
						// Long.parseLong needs a numeric id; if it fails, only the search state is
						// left unsaved, and the next block then fails the same way and opens
						// nothing.
						conf.setLastSearchText(markersList.get(marker)
								.getName());
						conf.setLastSearchPid(Long.parseLong(markersList.get(
								marker).getId()));
						conf.setIsCurrentLocation(false);
					} catch (Exception e) {

					}
					try {
						((BaseActivity) getActivity())
								.showRegionOfferDetailFragmentContent(
										Long.parseLong(markersList.get(marker)
												.getId()), false);
					} catch (Exception e) {
					}
				}
			});
			
			// A tap refits the camera to all pins unless all three lists are empty. The box is
			// fragment_MapPointWidth plus 100 px on each side, with 100 px padding. For example, a
			// 200 px dimension gives a 300 by 300 box, leaving a 100 px square for the pins.
			myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {				
				@Override
				public void onMapClick(LatLng arg0) {
					try{
						if(relatedPlaces == null){
							relatedPlaces = new ArrayList<Places>();
						}
						boolean isPlaces = false;
						if(relatedPlaces.size()==0 && relatedPoiProperty.size() == 0 && relatedHotelsProperty.size() == 0){
							isPlaces = true;
						}					
						if (!isPlaces) {
							myMap.moveCamera(CameraUpdateFactory.
									newLatLngBounds(boundsForPoints.build(),
											(int) getResources().getDimension(
													R.dimen.fragment_MapPointWidth)+100,
											(int) getResources().getDimension(
													R.dimen.fragment_MapPointWidth)+100, 100));
						}
					} catch (Exception lackOfData) {}					
				}
			});
		}
		// Runs whether or not Play Services was available.
		centerThePoint();
	}

	/**
	 * Remove all points from the current map.
	 */
	public void clearMap() {
		try {
			// The lists are cleared before myMap.clear(). If the map is null, they end up empty
			// while the old builder stays in place.
			markersList.clear();
			pointsOfLocation.clear();
			myMap.clear();
			boundsForPoints = new LatLngBounds.Builder();
			// The region pin is re-added under the same non-zero centre rule that setupView uses.
			if (region.getCenterLatitude().doubleValue() != 0.0
					&& region.getCenterLongtitude().doubleValue() != 0.0) {
				MarkerOptions options = new MarkerOptions();
				options.position(new LatLng(region.getCenterLatitude(), region
						.getCenterLongtitude()));
				boundsForPoints.include(new LatLng(region.getCenterLatitude(),
						region.getCenterLongtitude()));

				options.icon(BitmapDescriptorFactory.fromBitmap(
						getMapMarkerLabel("", getActivity(), true, CURRENT)));

				// below line is use to set marker anchor point after customize
				options.anchor(0.5f, 1);
				options.snippet(region.getRegionNameLong());

				options.title(region.getName());
				Marker mark = myMap.addMarker(options);
				mark.showInfoWindow();
			}
		} catch (Exception none) {
		}
	}

	/**
	 * Add points of interest to the current map.
	 * 
	 * @param relatedPoiPropertyResult
	 */
	public void updatePOI(
			final List<OfferRequestRelatedPOI> relatedPoiPropertyResult) {

		try {

			// Focus on the root view is cleared both before and after the pins change.
			if (mapFocus.hasFocus()) {
				mapFocus.clearFocus();
			}
		} catch (Exception ignore) {
		}
		try {
			view.setFocusable(false);
			// A null argument keeps the old list and adds no pins but still refits the camera.
			// Otherwise new pins are added to the existing ones, so clearMap must run first to
			// replace them rather than add to them. Numbering restarts at 1 on each call.
			if (relatedPoiPropertyResult != null) {
				relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
				relatedPoiProperty.addAll(relatedPoiPropertyResult);
				for (int i = 0; i < relatedPoiProperty.size(); i++) {
					try {
						double lati = relatedPoiProperty.get(i)
								.getCenterLatitudeSmall();
						double longLat = relatedPoiProperty.get(i)
								.getCenterLongtitudeSmall();

						if (lati != 0 && longLat != 0) {
							String snippet = "";
							int type = POIS;
							if (!relatedPoiProperty.get(i).getRegionType()
									.contains("Point of")) {
								type = DESTINATIONS;
								snippet = relatedPoiProperty.get(i)
										.getCategory();
							} else {
								snippet = relatedPoiProperty.get(i)
										.getSubclass();
							}

							Marker mark = myMap
									.addMarker(new MarkerOptions()
											.position(new LatLng(lati, longLat))
											.title(relatedPoiProperty.get(i)
													.getName())
											.snippet(snippet)
											.icon(BitmapDescriptorFactory
													.fromBitmap(getMapMarkerLabel(
															String.valueOf(i+1),
															getActivity(),
															false, type))));

							PointOfInterest poi = new PointOfInterest(
									new LatLng(lati, longLat),
									relatedPoiProperty.get(i).getName(), "",
									String.valueOf(relatedPoiProperty.get(i)
											.getId()),
									String.valueOf(relatedPoiProperty.get(i)
											.getPropertyCategory()), "Region",
									"", "", "", "", "",
									relatedPoiProperty.get(i).getPropertyCurrency());
							pointsOfLocation.add(poi);
							markersList.put(mark, poi);
							boundsForPoints
									.include(new LatLng(lati, longLat));
						}
					} catch (Exception neverExpected) {
					}

				}
			}
			// Zooms to where the new POIs are to be added
			myMap.moveCamera(
					CameraUpdateFactory.
					newLatLngBounds(boundsForPoints.build(),
							(int) getResources().getDimension(
									R.dimen.fragment_MapPointWidth)+100,
							(int) getResources().getDimension(
									R.dimen.fragment_MapPointWidth)+100, 100));
		} catch (Exception none) {
		}

		try {
	
			if (mapFocus.hasFocus()) {
				mapFocus.clearFocus();
			}
		} catch (Exception ignore) {
		}
		view.setFocusable(false);
		
		try {
			if (view.hasFocus()) {
				view.clearFocus();
			}
		} catch (Exception ignore) {
		}
		try {
			// animateMap makes the same empty-list check itself.
			if (relatedPoiProperty.size() == 0) {
				animateMap();
			}
		} catch (Exception ignore) {
		}
		// moveCamera above takes effect at once, so centerThePoint reads the fitted zoom and moves
		// back to the region centre at that zoom.
		centerThePoint();
	}

	/**
	 * Add hotels to the current map.
	 * 
	 * @param relatedHotels
	 */
	public void updateHotels(List<OfferRequestRelatedHotels> relatedHotels) {
		
		// relatedHotels must not be null, since this size() call sits outside every try. An empty
		// list leaves the stored hotels as they were.
		if (relatedHotels.size() > 0) {
			relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();
			relatedHotelsProperty.addAll(relatedHotels);
		}
		
		try {
		
			if (mapFocus.hasFocus()) {
				mapFocus.clearFocus();
			}
		} catch (Exception ignore) {
		}
		try {
			view.setFocusable(false);
			// As in setupView, only the first six entries are tried; they are numbered i+1 only
			// when isCountToshown is set.
			for (int i = 0; i < relatedHotels.size(); i++) {
				if (i < 6) {
					try {
						double lati = relatedHotels.get(i).getLatitude();
						double longLat = relatedHotels.get(i).getLongitude();

						if (lati != 0 && longLat != 0) {
							String hotelSnippet = "";
							try {
								hotelSnippet = relatedHotels.get(i).getImage()
										+ ":spit:"
										+ relatedHotels.get(i).getHotelRating()
										+ ":spit:"
										+ relatedHotels.get(i).getLowRate()
										+ ":spit:"
										+ relatedHotels.get(i).getHighRate()
										+ ":spit:"
										+ relatedHotelsProperty.get(i).getPropertyCurrency();
							} catch (Exception ignored) {
							}

							Marker mark = myMap
									.addMarker(new MarkerOptions()
											.position(new LatLng(lati, longLat))
											.title(relatedHotels.get(i)
													.getName())
											.snippet(hotelSnippet)
											.icon(BitmapDescriptorFactory
													.fromBitmap(getMapMarkerLabel(
															isCountToshown ? String.valueOf(i + 1) : "",
															getActivity(),
															false, HOTELS))));

							PointOfInterest poi = new PointOfInterest(
									new LatLng(lati, longLat),
									relatedHotelsProperty.get(i).getName(),
									"",
									String.valueOf(relatedHotels.get(i).getId()),
									String.valueOf(relatedHotels.get(i).getPropertyCategory()),											
									"Property",
									relatedHotels.get(i).getThumbnail(),
									relatedHotels.get(i).getLowRate(),
									relatedHotels.get(i).getHighRate(),
									String.valueOf(relatedHotels.get(i).getHotelRating()),
									"", 
									relatedHotels.get(i).getPropertyCurrency());
							pointsOfLocation.add(poi);
							markersList.put(mark, poi);
							boundsForPoints
							.include(new LatLng(lati, longLat));
						}
					} catch (Exception neverExpected) {
					}
				}
			}
			
			// Returning false keeps the map's default tap behaviour of centring on the pin and
			// opening its info window.
			myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker arg0) {
					return false;
				}
			});
			
			try{
				// Each call sets a new listener in place of the old one. It refits the camera on
				// every touch event and returns false, so the event still goes on to the views
				// under it.
				mapFrame.setOnTouchListener(new View.OnTouchListener() {				
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {						
						try{
							if(relatedPlaces == null){
								relatedPlaces = new ArrayList<Places>();
							}
							boolean isPlaces = false;
							if(relatedPlaces.size()==0 && relatedPoiProperty.size() == 0 && relatedHotelsProperty.size() == 0){
								isPlaces = true;
							}					
							if (!isPlaces) {
								myMap.moveCamera(CameraUpdateFactory.
										newLatLngBounds(boundsForPoints.build(),
												(int) getResources().getDimension(
														R.dimen.fragment_MapPointWidth)+100,
												(int) getResources().getDimension(
														R.dimen.fragment_MapPointWidth)+100, 100));
							}
						} catch (Exception lackOfData) {}						
						return false;
					}
				});
			}catch(Exception ignore){}
				
			// Zooms to where the new hotels are to be added
			myMap.moveCamera(
					CameraUpdateFactory.
					newLatLngBounds(boundsForPoints.build(),
							(int) getResources().getDimension(
									R.dimen.fragment_MapPointWidth)+100,
							(int) getResources().getDimension(
									R.dimen.fragment_MapPointWidth)+100, 100));		
		} catch (Exception none) {
		}

		try {
		
			if (mapFocus.hasFocus()) {
				mapFocus.clearFocus();
			}
		} catch (Exception ignore) {
		}
		view.setFocusable(false);		
		try {
			if (view.hasFocus()) {
				view.clearFocus();
			}
		} catch (Exception ignore) {
		}
		try {
			if(relatedPlaces == null){
				relatedPlaces = new ArrayList<Places>();
			}
			// animateMap runs only when all three lists are empty.
			if(relatedPlaces.size()==0 && relatedPoiProperty.size() == 0 && relatedHotels.size() == 0  ){
				animateMap();
			}
		} catch (Exception ignore) {
		}
		centerThePoint();
	}

	/**
	 * Calculate the label bitmap to represent a POI or Hotel.
	 */
	private Bitmap getMapMarkerLabel(String cnt, Context ctx,
			boolean iscurrent, int category) {

		// On any failure the method returns what res held at that moment: null, or the bitmap
		// decoded before the failure.
		Bitmap res = null;

		try {
			int colorOfText = Color.BLACK;
			Resources r = ctx.getResources();
			if (iscurrent) {
				res = BitmapFactory.decodeResource(r, R.drawable.current);

			} else {

				switch (category) {

				case HOTELS:
					res = BitmapFactory.decodeResource(r, R.drawable.hotel);
					// Numbered hotel pins use the blank hotel image with a coloured number.
					// Unnumbered ones use the plain hotel image, and the black text colour then
					// goes unseen because the label is empty.
					if (isCountToshown) {
						colorOfText = getResources().getColor(
								R.color.hotelmap_pin_color);
						res = BitmapFactory.decodeResource(r,
								R.drawable.hotel_blank);
					}
					break;

				case POIS:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = getResources().getColor(
							R.color.poimap_pin_color);
					break;

				case EVENTS:
					res = BitmapFactory
							.decodeResource(r, R.drawable.event_blank);
					colorOfText = getResources().getColor(
							R.color.eventmap_pin_color);
					break;

				case PLACES:
					res = BitmapFactory
							.decodeResource(r, R.drawable.places_blank);
					colorOfText = getResources().getColor(
							R.color.placesmap_pin_color);
					break;

				case DESTINATIONS:
					res = BitmapFactory.decodeResource(r,
							R.drawable.destination_blank);
					colorOfText = getResources().getColor(
							R.color.otherDestination_pin_color);
					break;
				default:
					res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
					colorOfText = getResources().getColor(
							R.color.poimap_pin_color);
					break;
				}
			}
			// decodeResource returns an immutable bitmap, and a Canvas needs a mutable one, so the
			// pin is copied before drawing on it.
			res = res.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(res);
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);

			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(colorOfText);
			int scaledSize = getResources().getDimensionPixelSize(
					R.dimen.mappincount);
			textPaint.setTextSize(scaledSize);
			// The text is centred horizontally, with its baseline a third of the way down plus a
			// third of the text size. For a 60 px pin with 18 px text, the baseline is at 20 + 6 =
			// 26 px. An empty cnt draws nothing.
			c.drawText(String.valueOf(cnt), (res.getWidth()/2), (res.getHeight()/3)+(textPaint.getTextSize() / 3f),
					textPaint);
		} catch (Exception ignore) {
		}
		return res;
	}

	/**
	 * Map animation
	 */

	private void animateMap() {

		try {

			// Only when there are no POIs. The region type must match one of these strings
			// exactly; for example "Country" gives zoom 5, and an unknown type gives 3. The camera
			// then animates to the region centre.
			if (relatedPoiProperty.size() == 0) {
				int zoomvel = 0;
				if (region.getRegionType().equals("City")) {
					zoomvel = 11;
				} else if (region.getRegionType().equals("Country")) {
					zoomvel = 5;
				} else if (region.getRegionType().equals("Continent")) {
					zoomvel = 4;
				} else if (region.getRegionType().equals(
						"Multi-City (Vicinity)")) {
					zoomvel = 9;
				} else if (region.getRegionType().equals(
						"Multi-Region (within a country)")) {
					zoomvel = 6;
				} else if (region.getRegionType().equals("Neighborhood")) {
					zoomvel = 9;
				} else if (region.getRegionType().equals("Point of Interest")) {
					zoomvel = 14;
				} else if (region.getRegionType().equals(
						"Point of Interest Shadow")) {
					zoomvel = 14;
				} else if (region.getRegionType().equals("Province (State)")) {
					zoomvel = 7;
				} else {
					zoomvel = 3;
				}
				myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(region.getCenterLatitude().doubleValue(),
								region.getCenterLongtitude().doubleValue()),
						zoomvel));
			}
		} catch (Exception ignore) {
		}


	}

	// Same region-type table as animateMap, but it changes only the zoom and keeps the current
	// camera target.
	private void zoomMap() {

		try {

			if (relatedPoiProperty.size() == 0) {
				int zoomvel = 0;
				if (region.getRegionType().equals("City")) {
					zoomvel = 11;
				} else if (region.getRegionType().equals("Country")) {
					zoomvel = 5;
				} else if (region.getRegionType().equals("Continent")) {
					zoomvel = 4;
				} else if (region.getRegionType().equals(
						"Multi-City (Vicinity)")) {
					zoomvel = 9;
				} else if (region.getRegionType().equals(
						"Multi-Region (within a country)")) {
					zoomvel = 6;
				} else if (region.getRegionType().equals("Neighborhood")) {
					zoomvel = 9;
				} else if (region.getRegionType().equals("Point of Interest")) {
					zoomvel = 14;
				} else if (region.getRegionType().equals(
						"Point of Interest Shadow")) {
					zoomvel = 14;
				} else if (region.getRegionType().equals("Province (State)")) {
					zoomvel = 7;
				} else {
					zoomvel = 3;
				}
				myMap.animateCamera(CameraUpdateFactory.zoomTo(zoomvel));
			}
		} catch (Exception ignore) {
		}


	}

	public void centerThePoint() {
		try {
			// Skipped when the zoom is exactly 2. Otherwise the camera animates to the region
			// centre at the current zoom, with no check that the centre is known.
			if ((myMap.getCameraPosition().zoom != Float.valueOf(2))) {
				myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(region.getCenterLatitude().doubleValue(),
								region.getCenterLongtitude().doubleValue()),
						myMap.getCameraPosition().zoom));
			}
		} catch (Exception none) {
		}

	}

	// doInBackground returns at once, so this task only moves setupView onto a later main-thread
	// turn.
	private class SetUpViewTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... resp) {

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				setupView();
				
				if(relatedPlaces == null){
					relatedPlaces = new ArrayList<Places>();
				}
				// Only the places list decides whether the camera is fitted to the pins here. With
				// none, animateMap picks a zoom from the region type, but only when there are also
				// no POIs.
				if(relatedPlaces.size()!= 0){
					myMap.moveCamera(CameraUpdateFactory.
							newLatLngBounds(boundsForPoints.build(),
									(int) getResources().getDimension(
											R.dimen.fragment_MapPointWidth)+100,
									(int) getResources().getDimension(
											R.dimen.fragment_MapPointWidth)+100, 100));
					centerThePoint();
				}else{
					animateMap();
					centerThePoint();
				}				
			} catch (Exception none) {
			}

		}
	}

}
