/*
 * Shows a small Google map of one region inside a child SupportMapFragment. It places a pin at the
 * region centre plus labelled pins for related points of interest, nearby places and up to six
 * hotels, and it turns off user gestures. onCreateView reads the region from the arguments and
 * wires two controls that open a full-screen map through the host BaseActivityPhones.
 * onActivityCreated attaches the map fragment, and onResume, while myMap is still null, fetches
 * the map, runs setupView to add markers and fits the camera. The markers, the
 * marker-to-PointOfInterest map and the LatLngBounds builder are shared state that setupView,
 * clearMap, updatePOI and updateHotels reset or extend. Info-window clicks look up a marker's
 * PointOfInterest to choose which detail screen to open.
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
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class DetailsMapPhones extends FragmentBase {

	/**
	 * These lists live in instance fields rather than the arguments bundle. Each instance keeps
	 * its own, and newInstance or an update replaces them only for that instance.
	 */
	private List<OfferRequestRelatedHotels> relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();

	private List<OfferRequestRelatedPOI> relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();

	private List<Places> relatedPlaces = new ArrayList<Places>();

	Button groupNameButton;

	/**
	 * Request code handed to the Play Services error dialog when the availability check in
	 * setupView fails.
	 */
	final int RQS_GooglePlayServices = 1;

	/**
	 * Keyed by the Marker that addMarker returns, so the info-window click handler can resolve a
	 * tapped marker back to its PointOfInterest. The region-centre marker is never stored here, so
	 * a tap on its info window finds no entry and the handler returns from its catch.
	 */
	HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();

	/**
	 * Receives a PointOfInterest for every marker that is also put into markersList, and is
	 * emptied by clearMap.
	 */
	List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();

	/**
	 * Stays null until setupView creates it. Every marker position, and the region centre when
	 * both its coordinates are non-zero, is included here. Building the bounds with no points
	 * throws IllegalStateException, so the camera fits that use it sit inside try blocks.
	 */
	private LatLngBounds.Builder boundsForPoints = null;

	/**
	 * Category codes passed to getMapMarkerLabel to choose the pin image and text colour. Any
	 * value without its own case, including CURRENT, falls to the POI default.
	 */
	private final int HOTELS = 1;

	private final int POIS = 2;

	private final int DESTINATIONS = 5;
	
	private final int EVENTS = 3;
	
	private final int PLACES = 4;

	private final int CURRENT = 0;
	
	private View mapFrame = null;
	/**
	 * When true, hotel pins use the blank hotel image with a coloured number drawn on it.
	 * setupView also writes the 1-based index as the label. The flag is read only while markers
	 * are built, so it must be set before setupView or updateHotels runs.
	 */
	private boolean isCountToshown = false;
	private boolean isCenter = false;


	/**
	 * The region travels in the arguments bundle under "extra_region". The three lists are stored
	 * as the caller's own references, not copied, so later changes by the caller show up here.
	 * setupView checks the POI and places lists for null; the hotel list is read inside a try.
	 */
	public static DetailsMapPhones newInstance(Region region, List<OfferRequestRelatedHotels> relatedHotels, List<OfferRequestRelatedPOI> relatedPoi, List<Places> relatedPlacesNearby) {
		DetailsMapPhones pageFragment = new DetailsMapPhones();

		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", region);
		pageFragment.relatedHotelsProperty = relatedHotels;
		pageFragment.relatedPoiProperty = relatedPoi;
		pageFragment.relatedPlaces = relatedPlacesNearby;

		pageFragment.setArguments(bundle);

		return pageFragment;
	}
	
	public void isHotelCountToshow(boolean isShown){
		isCountToshown = isShown;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	

	private GoogleMap myMap;

	private SupportMapFragment mySupportMapFragment;

	private Region region;
	
	/**
	 * Screen size in pixels, filled by setHeightWidth. It is passed as the width and height to
	 * newLatLngBounds, so bounds are fitted to the whole screen rather than the map view's size.
	 * Both stay 0 if setHeightWidth fails.
	 */
	int widthDevice = 0;
	int heightDevice = 0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child manager nests the map fragment inside this one. findFragmentById reuses an
		// existing map fragment, for example after a state restore, instead of adding a second.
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
		// Because myMap is assigned here and never reset, this whole setup runs once per fragment
		// instance, and later resumes keep the markers already placed.
		if (myMap == null) {
			myMap = mySupportMapFragment.getMap();
			// A transparent full-size FrameLayout is appended as the last child of the map's view,
			// so it is drawn above the map surface.
			final FrameLayout frameLayout = new FrameLayout(getActivity());
			frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			((ViewGroup) mySupportMapFragment.getView()).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			try {
				// Initial zoom of 11; any failure, such as a null map, is ignored, and the bounds
				// fit below replaces this camera position.
				myMap.animateCamera(CameraUpdateFactory.zoomTo((float) 11));
			} catch (Exception e) {
			}
			
			try {
				setupView();
				// setupView must run first because it builds boundsForPoints. centerThePoint then
				// keeps the zoom this fit chose but moves the centre back to the region centre.
				myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
				centerThePoint();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				// Only when there are no hotels and no POIs does animateMap pick the zoom from the
				// region type; otherwise the bounds fit already decided it. Places are not counted
				// in this check.
				if(relatedHotelsProperty.size() == 0){
					if(relatedPoiProperty.size() == 0){
						animateMap();
					}
				}
			} catch (Exception e) {
			}
			
			// Scrolling, pinch zoom and zoom buttons are all disabled, leaving a static preview;
			// the full map opens through the buttons wired in onCreateView.
			if(myMap != null){
				myMap.getUiSettings().setScrollGesturesEnabled(false);		
				myMap.getUiSettings().setZoomControlsEnabled(false);
				myMap.getUiSettings().setZoomGesturesEnabled(false);
			}
			
		}
	}
	
	
	
	

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// FragmentBase inflates details_map_fragment. The root view is hidden here and shown again
		// just before returning, and it is kept as both mapFocus and mapFrame.
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_map_fragment);
		view.setVisibility(View.GONE);
		mapFocus = view;
		setHeightWidth();
		mapFrame = view;
		// getArguments is non-null only when the fragment was created with arguments, as
		// newInstance does.
		region = (Region) getArguments().getSerializable("extra_region");
		getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 15.0 is the fallback radius when the bounds cannot be built or the distance call
				// fails. Otherwise it is FileUtil.distance from the region centre to the
				// south-west corner of the bounds.
				double distanceRadius = 15.0;
				try {
					double lat = boundsForPoints.build().southwest.latitude;
					double longi = boundsForPoints.build().southwest.longitude;
					distanceRadius = FileUtil.distance(region.getCenterLatitude(), region.getCenterLongtitude(), lat, longi);
				} catch (Exception e) {
				}
				// The current zoom is passed along; if myMap is null the call throws, it is
				// swallowed, and nothing opens.
				try {
					((BaseActivityPhones) getActivity()).showapViewFullSmartPhone(region, null, 0, relatedHotelsProperty, relatedPoiProperty,relatedPlaces , myMap.getCameraPosition().zoom, distanceRadius);
				} catch (Exception e) {
				}
			}
		});
		
		
		// Same action as the button above, so both controls open the identical full-screen map.
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double distanceRadius = 15.0;
				try {
					double lat = boundsForPoints.build().southwest.latitude;
					double longi = boundsForPoints.build().southwest.longitude;
					distanceRadius = FileUtil.distance(region.getCenterLatitude(), region.getCenterLongtitude(), lat, longi);
				} catch (Exception e) {
				}
				try {
					((BaseActivityPhones) getActivity()).showapViewFullSmartPhone(region, null, 0, relatedHotelsProperty, relatedPoiProperty,relatedPlaces, myMap.getCameraPosition().zoom, distanceRadius);
				} catch (Exception e) {
				}
			}
		});
		
		
		view.setVisibility(View.VISIBLE);

		return view;
	}

	

	@Override
	public void setupView() {
		// If Play Services is missing, an error dialog is shown when one exists and no markers are
		// added, but centerThePoint still runs at the end.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (resultCode != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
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
			Log.i(getClass().getSimpleName(), mySupportMapFragment == null ? "null" : "not null");
			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// A fresh builder is made on each call, but markersList and pointsOfLocation are not
			// cleared here; clearMap does that.
			boundsForPoints = new LatLngBounds.Builder();
			MarkerOptions options = new MarkerOptions();			
			options.position(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
			
			
			// A zero latitude or longitude is treated as no location, so such a centre neither
			// joins the bounds nor gets its marker added further down.
			if(region.getCenterLatitude() != 0.0 && region.getCenterLongtitude() != 0.0){
				boundsForPoints.include(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
			}
			
			
			// The centre pin uses the "current" drawable with no text. The (0.5, 1) anchor puts
			// the bottom middle of the image on the coordinate.
			options.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true, 0)));
			options.anchor(0.5f, 1);
			options.snippet(region.getRegionNameLong());
			options.title(region.getName());
			try {
				if (relatedPoiProperty != null) {
					for (int i = 0; i < relatedPoiProperty.size(); i++) {
						try {
							double lati = relatedPoiProperty.get(i).getCenterLatitudeSmall();
							double longLat = relatedPoiProperty.get(i).getCenterLongtitudeSmall();
							if (lati != 0.0 && longLat != 0.0) {
								String snippet = "";
								int type = POIS;
								// A region type containing "Point of" gives a POI pin with the
								// subclass as snippet; anything else gives a destination pin with
								// the category. A null type throws, and the per-item catch skips
								// just that entry.
								if (!(relatedPoiProperty.get(i).getRegionType().contains("Point of"))) {
									type = DESTINATIONS;
									snippet = relatedPoiProperty.get(i).getCategory();
								} else {
									snippet = relatedPoiProperty.get(i).getSubclass();
								}
								// The label is the 1-based list index, so numbering follows list
								// position even when earlier items are skipped. For example, if
								// item 0 has zero coordinates, the first pin shown reads "2".
								Marker mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(relatedPoiProperty.get(i).getName()).snippet(snippet).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf((i + 1)), getActivity(), false, type))));
								// Type "Region" routes a tap to the region-detail fallback, unless
								// the category string contains "Event" or "Place".
								PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedPoiProperty.get(i).getName(), "", String.valueOf(relatedPoiProperty.get(i).getId()), String.valueOf(relatedPoiProperty.get(i).getPropertyCategory()), "Region", "", "", "", "", "", relatedPoiProperty.get(i).getPropertyCurrency());
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
								boundsForPoints.include(new LatLng(lati, longLat));
							}
						} catch (Exception e) {

						}

					}
				}
				
				// Place pins get category and type "Places", which the click handler's
				// contains("Place") branch sends to place details.
				if (relatedPlaces != null) {
					for (int i = 0; i < relatedPlaces.size(); i++) {
						try {
							double lati = relatedPlaces.get(i).getPlaceLatitude();
							double longLat = relatedPlaces.get(i).getPlaceLongitude();
							if (lati != 0.0 && longLat != 0.0) {
								String snippet = "";
								int type = PLACES;
								try {
									snippet = relatedPlaces.get(i).getPlaceCategory();
								} catch (Exception e) {
								}
								
								Marker mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(relatedPlaces.get(i).getPlaceName()).snippet(snippet).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf((i + 1)), getActivity(), false, type))));
								boundsForPoints.include(new LatLng(lati, longLat));
								PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedPlaces.get(i).getPlaceName(), "", String.valueOf(relatedPlaces.get(i).getPlaceId()),"Places", "Places", "", "", "", "", "", "");
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
							}
						} catch (Exception e) {

						}

					}
				}
			} catch (Exception e) {
			}
			
			try {
				for (int i = 0; i < relatedHotelsProperty.size(); i++) {
					// Only indexes 0 to 5 become pins; the check sits inside the loop, so the loop
					// still walks the whole list.
					if (i < 6) {
						try {
							double lati = relatedHotelsProperty.get(i).getLatitude();
							double longLat = relatedHotelsProperty.get(i).getLongitude();
							if (lati != 0.0 && longLat != 0.0) {
								String hotelSnippet = "";
								try {
									// The fields are joined with ":spit:" in the fixed order
									// image, rating, low rate, high rate, currency. The info
									// window splits on that separator and reads positions 0, 1, 2
									// and 4, so the order must not change. If building the string
									// fails it stays empty and the plain info layout is used.
									hotelSnippet = relatedHotelsProperty.get(i).getImage() + ":spit:" + relatedHotelsProperty.get(i).getHotelRating() + ":spit:" + relatedHotelsProperty.get(i).getLowRate() + ":spit:" + relatedHotelsProperty.get(i).getHighRate() + ":spit:" + relatedHotelsProperty.get(i).getPropertyCurrency();
								} catch (Exception e) {
								}
								String count = "";
								try {
									if(isCountToshown){
										count = String.valueOf((i + 1));
									}
								} catch (Exception e) {
								}
								Marker mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(relatedHotelsProperty.get(i).getName()).snippet(hotelSnippet).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(count , getActivity(), false, HOTELS))));
								boundsForPoints.include(new LatLng(lati, longLat));
								// Type "Property" sends a tap on this marker's info window to
								// property details.
								PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedHotelsProperty.get(i).getName(), "", String.valueOf(relatedHotelsProperty.get(i).getId()), String.valueOf(relatedHotelsProperty.get(i).getPropertyCategory()), "Property", relatedHotelsProperty.get(i).getThumbnail(), relatedHotelsProperty.get(i).getLowRate(), relatedHotelsProperty.get(i).getHighRate(), String.valueOf(relatedHotelsProperty.get(i).getHotelRating()), "", relatedHotelsProperty.get(i).getPropertyCurrency());
								pointsOfLocation.add(poi);
								markersList.put(mark, poi);
								boundsForPoints.include(new LatLng(lati, longLat));
							}
						} catch (Exception e) {

						}
					}
				}
			} catch (Exception e) {
			}
			// The centre marker is added after the others and its info window opened. Google Maps
			// keeps one info window open at a time, so this one is shown first.
			if(region.getCenterLatitude() != 0.0 && region.getCenterLongtitude() != 0.0){
				myMap.addMarker(options).showInfoWindow();
			}
			
			
			
			myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					// Returning null keeps the default info-window frame and asks getInfoContents
					// for the inner view.
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					// A new view is inflated for each marker whose info window opens.
					View v = inflater.inflate(R.layout.info_map_view_small, null);

					TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
					ImageView icon = (ImageView) v.findViewById(R.id.categoryIcon);
					TextView poiPrice = (TextView) v.findViewById(R.id.poiPrice);
					TextView tvDescription = (TextView) v.findViewById(R.id.poiDescription);
					RatingBar ratting = (RatingBar) v.findViewById(R.id.star_ratingBar);

					try {
						String snipet = marker.getSnippet().toString();
						// Hotel snippets hold image, rating, low rate, high rate and currency
						if (snipet.contains(":spit:")) {
							String grtSnip = marker.getSnippet();
							String[] categories = grtSnip.split(":spit:");

							String taImgUrl = categories[0];
							icon.setVisibility(View.VISIBLE);
							tvTitle.setText(Html.fromHtml(marker.getTitle()));
							// The hotel image URL becomes an ImageTag for the app's image loader.
							// If loading throws, the icon falls back to default_image.
							ImageTag tag = imageTagFactory.build(taImgUrl, getActivity());
							icon.setTag(tag);
							String tating = categories[1];
							tvDescription.setVisibility(View.GONE);
							ratting.setVisibility(View.VISIBLE);
							try {
								// A rating that does not parse as a float, such as the text
								// "null", hides the rating bar.
								ratting.setRating(Float.parseFloat(tating));
							} catch (Exception e) {
								ratting.setVisibility(View.GONE);
							}

							String low_Price = "";
							poiPrice.setVisibility(View.VISIBLE);
							try {
								// The price comes from the low rate at position 2 and the currency
								// at position 4. For "a.jpg:spit:4.0:spit:120:spit:200:spit:USD"
								// that is "120" with "USD"; the high rate "200" is not shown.
								low_Price = Configuration.getPriceFromatWithoutDecimal(categories[2], getActivity(),categories[4]);
								poiPrice.setText(low_Price);
							} catch (Exception e) {
							}
							
							try {
								TravelApplication.getImageLoader().getLoader().load(icon);
								icon = (ImageView) v.findViewById(R.id.categoryIcon);
								ImageTag iconTag = imageTagFactory.build(taImgUrl, getActivity());
								icon.setTag(iconTag);
								TravelApplication.getImageLoader().getLoader().load(icon);
							} catch (Exception e) {
								icon.setImageResource(R.drawable.default_image);
							}
							
							icon.setVisibility(View.VISIBLE);
						} else {
							icon.setVisibility(View.GONE);
							tvTitle.setText(Html.fromHtml(marker.getTitle()));
							poiPrice.setVisibility(View.GONE);
							ratting.setVisibility(View.GONE);
							try {
								// Non-hotel markers show their snippet, a subclass, category or
								// the region's long name, as the description.
								tvDescription.setText(marker.getSnippet());
							} catch (Exception e) {
								tvDescription.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
					}

					return v;
				}
			});			
			myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick(Marker marker) {
						// Order of checks: a category containing "Event" opens event details, then
						// "Place" opens place details, then a type containing "Property" opens
						// property details. Anything else falls through to save a last search and
						// open region details. A marker with no markersList entry throws here and
						// the handler returns.
						try {
							markersList.get(marker).getId();
							FileUtil.showLog(getActivity(), "Category of Marker:: " + markersList.get(marker).getCategory());
							if (markersList.get(marker).getCategory().contains("Event")) {
								((BaseActivityPhones) getActivity()).showEventDeatilsPhone(markersList.get(marker).getId(), region, false);
								return;
							} else if (markersList.get(marker).getCategory().contains("Place")) {
								
								FileUtil.setBackStackEntryUI(region.getName(), "", 0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
								((BaseActivityPhones) getActivity()).showPlacesDeatilsPhone(markersList.get(marker).getId(), region, false);
								return;
							} else if (markersList.get(marker).getType().contains("Property")) {
								new Configuration(getActivity());
								((BaseActivityPhones) getActivity()).showPropertyAllDetails(Long.parseLong(markersList.get(marker).getId()), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))), Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
								return;
							} else {
								FileUtil.setBackStackEntryUI(region.getName(), "", 0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
								ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
							}
						} catch (Exception e1) {
							return;
						}
						try {
							// Before region details open, the marker's name and numeric id are
							// saved as the last search and the current-location flag is cleared. A
							// non-numeric id makes parseLong throw here and again in the call
							// below, so nothing opens.
							Configuration conf = new Configuration(getActivity());
							conf.setLastSearchText(markersList.get(marker).getName());
							conf.setLastSearchPid(Long.parseLong(markersList.get(marker).getId()));
							conf.setIsCurrentLocation(false);
						} catch (Exception e) {
						}

						try {
							((BaseActivityPhones) getActivity()).showRegionAllDetailFragment(Long.valueOf(markersList.get(marker).getId()), false);
						} catch (Exception e) {
						}
					}
				});
			// Any tap on the map re-fits the camera to all pins, which resets the view after an
			// info window has moved it.
			myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				
				@Override
				public void onMapClick(LatLng latLng) {
					try {
						myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
					} catch (Exception e) {
					}
				}
			});
		}
		// Runs on both branches, so the camera re-centres on the region even without Play
		// Services; its errors are swallowed.
		centerThePoint();
	}

	/**
	 * Removes every marker and mapping, then restarts the bounds with only the region centre and
	 * re-adds its pin. The three list fields are left as they are, so update calls made afterwards
	 * build on an empty map.
	 */
	public void clearMap() {
		try {
			markersList.clear();
			pointsOfLocation.clear();
			myMap.clear();
			boundsForPoints = new LatLngBounds.Builder();
			if(region.getCenterLatitude() != 0.0 && region.getCenterLongtitude() != 0.0){
				MarkerOptions options = new MarkerOptions();
				options.position(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
				boundsForPoints.include(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
				options.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true, 0)));
				options.anchor(0.5f, 1);
				options.snippet(region.getRegionNameLong());
				options.title(region.getName());
				myMap.addMarker(options).showInfoWindow();
			}
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * The root view from onCreateView, whose focus updatePOI clears before and after adding
	 * markers.
	 */
	private View mapFocus;

	/**
	 * Holds the zoom read after each update's bounds fit.
	 */
	float final_zoom = 0.0f;
	
	/**
	 * Copies a non-null result into relatedPoiProperty and adds its markers on top of the existing
	 * ones, without removing old pins. A null result keeps the previous list and only re-fits the
	 * camera.
	 */
	public void updatePOI(List<OfferRequestRelatedPOI> relatedPoiPropertyResult) {
		try {
			if(mapFocus.hasFocus()){
				mapFocus.clearFocus();
			}
		} catch (Exception e) {
		}
		
		try {
			setHeightWidth();
			view.setFocusable(false);
			if (relatedPoiPropertyResult != null) {
			relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
			relatedPoiProperty.addAll(relatedPoiPropertyResult);
			for (int i = 0; i < relatedPoiProperty.size(); i++) {
				try {
					double lati = relatedPoiProperty.get(i).getCenterLatitudeSmall();
					double longLat = relatedPoiProperty.get(i).getCenterLongtitudeSmall();
					if (lati != 0.0 && longLat != 0.0) {
						String snippet = "";
						int type = POIS;
						if (!(relatedPoiProperty.get(i).getRegionType().contains("Point of"))) {
							type = DESTINATIONS;
							snippet = relatedPoiProperty.get(i).getCategory();
						} else {
							snippet = relatedPoiProperty.get(i).getSubclass();
						}
						Marker mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(relatedPoiProperty.get(i).getName()).snippet(snippet).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf((i + 1)), getActivity(), false, type))));
						PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedPoiProperty.get(i).getName(), "", String.valueOf(relatedPoiProperty.get(i).getId()), String.valueOf(relatedPoiProperty.get(i).getPropertyCategory()), "Region", "", "", "", "", "", relatedPoiProperty.get(i).getPropertyCurrency());
						pointsOfLocation.add(poi);
						markersList.put(mark, poi);
						boundsForPoints.include(new LatLng(lati, longLat));
					}
				} catch (Exception e) {						
				}
			}
			}
			// The fit covers every point gathered so far, including markers from setupView or
			// earlier updates.
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
		} catch (Exception e) {
		}
		
		
		
		
		try {
			if(mapFocus.hasFocus()){
				mapFocus.clearFocus();
			}
		} catch (Exception e) {
		}
		view.setFocusable(false);
		try {
			if(view.hasFocus()){
				view.clearFocus();
			}
		} catch (Exception e) {
		}
		// Outside any try, so this throws if myMap is null. The zoom is read after the fit so
		// centerThePoint keeps it.
		final_zoom = myMap.getCameraPosition().zoom;
		centerThePoint();
		
		try {
			// The region-type zoom applies only when the POI list ends up empty.
			if(relatedPoiProperty.size() == 0){
				animateMap();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * relatedHotels must be non-null, because size() here is outside any try. An empty list keeps
	 * the previous relatedHotelsProperty and adds no markers.
	 */
	public void updateHotels(List<OfferRequestRelatedHotels> relatedHotels) {
		if (relatedHotels.size() > 0) {
			relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();
			relatedHotelsProperty.addAll(relatedHotels);
		}
		
		setHeightWidth();
		try {
			for (int i = 0; i < relatedHotels.size(); i++) {
				try {
					if (i < 6) {
						double lati = relatedHotels.get(i).getLatitude();
						double longLat = relatedHotels.get(i).getLongitude();
						if (lati != 0.0 && longLat != 0.0) {
							String hotelSnippet = "";
							try {
								hotelSnippet = relatedHotels.get(i).getImage() + ":spit:" + relatedHotels.get(i).getHotelRating() + ":spit:" + relatedHotels.get(i).getLowRate() + ":spit:" + relatedHotels.get(i).getHighRate() + ":spit:" + relatedHotelsProperty.get(i).getPropertyCurrency();
							} catch (Exception e) {
							}

							// Labels are always empty on this path, so even with isCountToshown
							// set the blank hotel pin carries no number.
							Marker mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(relatedHotels.get(i).getName()).snippet(hotelSnippet).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), false, HOTELS))));
							PointOfInterest poi = new PointOfInterest(new LatLng(lati, longLat), relatedHotelsProperty.get(i).getName(), "", String.valueOf(relatedHotels.get(i).getId()),String.valueOf(relatedHotels.get(i).getPropertyCategory()), "Property", relatedHotels.get(i).getThumbnail() ,relatedHotels.get(i).getLowRate(), relatedHotels.get(i).getHighRate(), String.valueOf(relatedHotels.get(i).getHotelRating()),"", relatedHotels.get(i).getPropertyCurrency());
							pointsOfLocation.add(poi);
							markersList.put(mark, poi);
							boundsForPoints.include(new LatLng(lati, longLat));
						}
					}
					// The camera is re-fitted after every list item, not only once at the end.
					myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
				} catch (Exception e) {
				}
			}
			
			try {
				// Returning false keeps the map's default marker-tap behaviour of centring on the
				// marker and opening its info window.
				myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){

					@Override
					public boolean onMarkerClick(Marker m) {
						return false;
					}} );
			} catch (Exception e) {
			}
			try {
				// Touching the root view re-fits the camera to all pins. Returning false lets the
				// touch continue to other handlers.
				mapFrame.setOnTouchListener(new View.OnTouchListener() {


					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {
							myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
						} catch (Exception e) {
						}
						return false;
					}
				});
			} catch (Exception e) {
			}
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), widthDevice, heightDevice, 50));
		} catch (Exception e) {
		}

		final_zoom = myMap.getCameraPosition().zoom;
		centerThePoint();
		try {
			// As in onResume, the region-type zoom is used only when both the hotel and POI lists
			// are empty.
			if(relatedHotels.size() == 0){
				if(relatedPoiProperty.size() == 0){
					animateMap();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Keeps the current zoom and animates only the centre to the region centre; for example, after
	 * a fit to zoom 12 it stays at 12. A null centre coordinate throws on doubleValue and is
	 * swallowed.
	 */
	public void centerThePoint(){
		try {
			myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(region.getCenterLatitude().doubleValue(), region.getCenterLongtitude().doubleValue()), myMap.getCameraPosition().zoom));
		} catch (Exception e) {
		}
		
	}
	
	 /**
	  * Picks a drawable from iscurrent and the category, copies it into a mutable ARGB_8888 bitmap
	  * because Canvas needs a mutable bitmap, and draws cnt centred horizontally. The baseline
	  * sits at height/3 plus textSize/3; a 90 px pin with 30 px text puts it at 30 + 10 = 40. On
	  * any exception it returns whatever res held at that point.
	  */
	 private Bitmap getMapMarkerLabel(String cnt, Context ctx, boolean iscurrent, int Category) {
		  Bitmap res = null;
		  try {
			  int colorOfText = Color.BLACK;
			  Resources r = getResources();
			  if(iscurrent){
				  res = BitmapFactory.decodeResource(r, R.drawable.current);
				  
			  }else {
				  switch (Category) {
				case HOTELS:
					res = BitmapFactory.decodeResource(r, R.drawable.hotel);
							  
					// Without counts the plain hotel image is used and the text stays black; with
					// counts the blank image and hotelmap_pin_color are used.
					if(isCountToshown){
					  colorOfText = getResources().getColor(R.color.hotelmap_pin_color);
					  res = BitmapFactory.decodeResource(r, R.drawable.hotel_blank);
					}
					
					break;
				case DESTINATIONS:
					res = BitmapFactory.decodeResource(r, R.drawable.destination_blank);
					colorOfText = getResources().getColor(R.color.otherDestination_pin_color);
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
			  

			  res = res.copy(Bitmap.Config.ARGB_8888, true);
			  Canvas c = new Canvas(res);

			  Paint textPaint = new Paint();
			  textPaint.setAntiAlias(true);

			  textPaint.setTextAlign(Paint.Align.CENTER);
			  textPaint.setColor(colorOfText);
			  final int scaledSize = getResources().getDimensionPixelSize(R.dimen.mappincount);
				textPaint.setTextSize(scaledSize);

			  // draw text to the Canvas center
			  c.drawText(String.valueOf(cnt), (res.getWidth() / 2), (res.getHeight() / 3) + (textPaint.getTextSize() / 3), textPaint);
		} catch (Exception e) {
		   e.printStackTrace();
		}

		  return res;
		 }
	
	/**
	 * Maps the region type to a fixed zoom, for example City 11, Country 5 and Point of Interest
	 * 14. Any other non-null type gets 3, while a null type throws and leaves the camera
	 * unchanged.
	 */
	private void animateMap(){
		try {
			int zoomvel;
			if (region.getRegionType().equals("City")) {
				zoomvel = 11;
			} else if (region.getRegionType().equals("Country")) {
				zoomvel = 5;
			} else if (region.getRegionType().equals("Continent")) {
				zoomvel = 4;
			} else if (region.getRegionType().equals("Multi-City (Vicinity)")) {
				zoomvel = 9;
			} else if (region.getRegionType().equals("Multi-Region (within a country)")) {
				zoomvel = 6;
			} else if (region.getRegionType().equals("Neighborhood")) {
				zoomvel = 9;
			} else if (region.getRegionType().equals("Point of Interest")) {
				zoomvel = 14;
			}else if (region.getRegionType().equals("Point of Interest Shadow")) {
				zoomvel = 14;
			} else if (region.getRegionType().equals("Province (State)")) {
				zoomvel = 7;
			} else {
				zoomvel = 3;
			}
			
			myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(region.getCenterLatitude().doubleValue(), region.getCenterLongtitude().doubleValue()), zoomvel));
		} catch (Exception e) {
		} 
	}
	
	/**
	 * Reads the screen's pixel size, not the view's, and keeps the previous values if the activity
	 * or its resources are unavailable.
	 */
	private void setHeightWidth(){
		try {
			DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
			widthDevice = displayMetrics.widthPixels;
			heightDevice = displayMetrics.heightPixels;
		} catch (Exception e) {
		}
	}
}
