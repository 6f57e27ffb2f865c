/*
 * Shows a full-screen Google map of hotels, regions, airports, places and events around one opened
 * region or property. A slide-out list of eight category rows adds or removes each kind of pin.
 * newInstance passes in the launch data, and onResume sets up the map and draws the launch points
 * through initStartLocations. Large camera moves in onCameraChange start background loads, and
 * their callbacks pass each response to LoaderTaskMap, which rebuilds pointsOfInterest through
 * createLocations or createEventLocations. initClusterer turns pointsOfInterest into markers and
 * records them in the markers map, which info windows and clicks read. The flags POIClicked,
 * cameraMove and flagFirstTimeLoad steer these steps.
 */
package ru.sytero.smarphones.Fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadMoreMapPointsAsynckTask;
import ru.sytero.asynctask.LoadMorePointsOtherAsynckTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AirPortDAO;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.database.model.SeeMoreRadiusPoints;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.mapcluster.Cluster;
import ru.sytero.mapcluster.Clusterer;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * Receives camera changes and the completed-load callbacks of the background point loads;
 * onLoadMoreRegionsCompletedListner and setupView have empty bodies here. Every listener, adapter
 * and task it creates reads and writes the fields below directly, so these methods run on the UI
 * thread and share one mutable state.
 */
public class MapViewFullSmartPhone extends FragmentBase implements
		PososockInterface.OnLoadMoreRegionsCompletedListner, PososockInterface.OnLoadMapRadiusCompletedListner,
		GoogleMap.OnCameraChangeListener, PososockInterface.OnLoadMapEventCompletedListner {
	SupportMapFragment mySupportMapFragment;
	GoogleMap map = null;
	/**
	 * Camera target seen by the previous getScrollPercentage call; it is null until the first
	 * camera change.
	 */
	LatLng markerLocationLast = null;
	/**
	 * Set once the launch marker has been drawn, so later redraws in initClusterer re-add that
	 * marker without opening its info window again.
	 */
	private boolean isInfoVisible = false;
	/**
	 * Launch marker and the options it was built from; once both are set, initClusterer adds a
	 * fresh marker from masterOption on each redraw instead of building new options.
	 */
	Marker markerdMater = null;
	MarkerOptions masterOption = null;
	List<PointOfInterest> pointsOfInterestAtLaunch = new ArrayList<PointOfInterest>();
	/**
	 * Hotel ids already taken in the current createLocations run; it is cleared at the start of
	 * each run and used to drop repeated ids.
	 */
	List<Long> idListForHotels = new ArrayList<Long>();
	ListView categoryListView;
	private Property property;
	/**
	 * 0 when a Region was opened and any other value for a Property; it picks which of region or
	 * property is non-null.
	 */
	private int regionType;
	private Region region;
	private TextView tittle;

	private boolean isMeasuring;

	Animation left;
	Animation right;
	private Configuration configuration;
	Clusterer<PointOfInterest> clusterer;
	/**
	 * The points initClusterer draws. createLocations, createEventLocations and initStartLocations
	 * replace it, and the category reload and remove methods edit it in place.
	 */
	List<PointOfInterest> pointsOfInterest;
	/**
	 * Copies of the place and event points added by createLocations, kept so an empty or failed
	 * event load can strip exactly those points from pointsOfInterest.
	 */
	List<PointOfInterest> pointsOfInterestholder;
	/**
	 * Maps each drawn marker to its point; the info window adapter and the click listener look
	 * markers up here, and markers that are not in it get the fallback handling.
	 */
	HashMap<Marker, PointOfInterest> markers = new HashMap<Marker, PointOfInterest>();
	HashMap<Marker, Cluster> clusters = new HashMap<Marker, Cluster>();
	private ArrayList<Location> coordinates;
	Toast toast;

	String punePlace = "pune,India";
	String mumbaiPlace = "Mumbai,India";
	/**
	 * Open state of the slide-out panel, toggled by the handler2 click listener.
	 */
	boolean isOpen = false;
	private LinearLayout content2;
	private ImageView handler2;

	private List<Item> poiDisplayItems = new ArrayList<Item>();
	/**
	 * Row labels in a fixed order: 0 all, 1 airports, 2 destinations, 3 events, 4 hotels, 5
	 * places, 6 POIs, 7 other. CategoryAdapter and the row click handler both rely on this order.
	 */
	private List<String> categoryList = new ArrayList<String>();
	private CategoryAdapter categoryAdapter;
	private List<Property> propertyToReload = new ArrayList<Property>();
	private List<Region> regionToReload = new ArrayList<Region>();
	/**
	 * Positions of the checked rows, kept as strings such as "4"; a position may appear more than
	 * once after the All row is checked.
	 */
	private List<String> selectedPosition = new ArrayList<String>();
	private List<Property> ItemsHotel = new ArrayList<Property>(),
			ItemsSuite = new ArrayList<Property>(),
			ItemsResort = new ArrayList<Property>(),
			ItemsVacation = new ArrayList<Property>(),
			ItemsBed = new ArrayList<Property>(),
			ItemsAll_Inclusive = new ArrayList<Property>();
	private List<AirPortDAO> ItemsAirport = new ArrayList<AirPortDAO>();
	private List<Region> ItemsPOI = new ArrayList<Region>(), ItemsOther = new ArrayList<Region>();
	private List<Places> ItemsPlaces = new ArrayList<Places>();
	/**
	 * The Start lists hold what initStartLocations built from the launch data, so every later
	 * createLocations or createEventLocations run adds those items back on top of the freshly
	 * loaded ones.
	 */
	private List<Places> ItemsPlacesStart = new ArrayList<Places>();
	private List<EventMainList> ItemsEventStart = new ArrayList<EventMainList>();
	private List<EventMainList> ItemsEvents = new ArrayList<EventMainList>();
	private List<Property> ItemsHotelStart = new ArrayList<Property>();
	private List<Region> ItemsPOIStart = new ArrayList<Region>(),ItemsOtherStart = new ArrayList<Region>();
	private List<Property> AllProperty = new ArrayList<Property>();
	/**
	 * True until the first LoaderTaskMap draw or the first row click. While it is true,
	 * CategoryAdapter shows every row checked, initMap may fit the camera, and
	 * onLoadMapRadiusCompletedListner leaves the map uncleared.
	 */
	private boolean flagFirstTimeLoad = true;

	/**
	 * Current zoom. onResume sets it from the region type, onCameraChange overwrites it with the
	 * truncated camera zoom, and the category reload and remove methods nudge it by 0.2.
	 */
	private float zoomvel = 11.0f;
	/**
	 * Zoom at the last reload, copied from zoomvel by initMap and by onCameraChange; a later
	 * camera zoom at least one step away from it triggers a new load.
	 */
	private float latZoomLevel = -1;
	/**
	 * Set by the reload and remove methods and by camera-triggered loads; initFirstMap then
	 * centres on the first point instead of the launch centre, and initMap and initFirstMap reset
	 * it.
	 */
	private boolean cameraMove = false;
	ProgressBar progessBar;
	/**
	 * Pin kinds passed to getMapMarkerLabel; AIRPORT_PIN, DESTINATION_PIN and EVENTS_PIN also
	 * equal the row positions of those categories, which the row click handler compares against.
	 */
	final private int HOTEL_PIN = 0;
	final private int AIRPORT_PIN = 1;
	final private int DESTINATION_PIN = 2;
	final private int EVENTS_PIN = 3;
	final private int PLACES_PIN = 4;
	final private int POIS_PIN = 5;
	/**
	 * Which kinds createLocations and createEventLocations put into pointsOfInterest; unchecked
	 * kinds are still added to boundsForPoints and still counted in the rows.
	 */
	private boolean isAirportChecked = true, isDestinationChecked = true,
			isEventChecked = true, isPlacesChecked = true,
			isHotelsChecked = true, isPOIChecked = true, isOtheChecked = true;
	Animation animationLeft;
	/**
	 * Check box backgrounds indexed by row position, used only for selected rows; it has nine
	 * entries for eight rows.
	 */
	private int[] colorCheckboxes = { R.drawable.checkbox,
			R.drawable.checkbox_airport, R.drawable.checkbox_all_inclusive,
			R.drawable.checkbox_resort, R.drawable.checkbox_hotel,
			R.drawable.checkbox_vacation, R.drawable.checkbox_bed_brekfast,
			R.drawable.checkbox, R.drawable.checkbox_resort };
	private LoadMoreMapPointsAsynckTask loadMoreTask = null;
	private LoadMorePointsOtherAsynckTask loadMoreTaskOther = null;
	/**
	 * Centre of the current camera, updated on every camera change and used by initMap and
	 * initFirstMap.
	 */
	private double centerPointLat = 0.0;
	private double centerPointLong = 0.0;
	/**
	 * Centre of the opened region or property, fixed in onCreateView; initClusterer compares each
	 * point with it to find the launch marker.
	 */
	private double centerPointLatLaunch = 0.0;
	private double centerPointLongLaunch = 0.0;
	/**
	 * When true, the next camera change that passes the zoom or scroll test loads around the
	 * launch point instead of the camera target, and then resets it to false.
	 */
	private boolean POIClicked = false;
	float radiusToSet = 0.0f;

	/**
	 * Bounds grown by every loaded point, visible or not; initMap animates to it on first load
	 * when at most one point is shown.
	 */
	private LatLngBounds.Builder boundsForPoints = null;

	  /**
	   * Launch data set by newInstance; these fields are static, so every instance of this class
	   * shares them and each newInstance call overwrites them.
	   */
	  private static List<OfferRequestRelatedHotels> relatedHotelsLaunch;
	    private static List<OfferRequestRelatedPOI> relatedPoiLaunch;
	    private static List<Places> relatedPlacesLaunch;
	static float zoomLevelLaunch = 0.0f;
	private static float distanceRadiusLaunch = 0.0f;
	
	/**
	 * Last response given to createLocations or createEventLocations; checking the All row
	 * rebuilds every pin from it.
	 */
	private SeeMoreRadiusPoints allPointsonMap;

	/**
	 * Builds the fragment for either a region or a property, and passes the launch lists and
	 * camera values on to onResume and initStartLocations.
	 */
	public static MapViewFullSmartPhone newInstance(Region region,
			Property property, int type,
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPoi,
			List<Places> relatedPlaces, float currentZoomLevel,
			double distanceRadius) {
		MapViewFullSmartPhone pageFragment = new MapViewFullSmartPhone();
		Bundle bundle = new Bundle();
		// Both objects go under the same key, so onCreate must test the type the same way before
		// it casts.
		if (type == 0) {
			bundle.putSerializable("extra_region", region);
		} else {
			bundle.putSerializable("extra_region", property);
		}
		bundle.putInt("extra_type", type);
		// The lists and zoom are kept in static fields, not in the arguments bundle;
		// distanceRadius is narrowed to float, so 2.5 stays 2.5 but very precise values lose
		// digits.
		relatedHotelsLaunch = relatedHotels;
		relatedPoiLaunch = relatedPoi;
		relatedPlacesLaunch = relatedPlaces;
		zoomLevelLaunch = currentZoomLevel;
		distanceRadiusLaunch = (float) (distanceRadius);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
    /**
     * Drops the camera-move flag and stops the pending radius load and any toast before the
     * fragment leaves the screen.
     */
    @Override
    public void onPause() {
    	cameraMove = false;
    	// cancel(true) interrupts the task, and a cancelled AsyncTask does not run onPostExecute.
    	if(loadMoreTask != null) {
    		loadMoreTask.cancel(true);
    	}
    	if(toast != null) {
    		toast.cancel();
    	}
    	super.onPause();
    }

	/**
	 * Finds the map child fragment in R.id.mapView, so onResume can take the map from it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = getChildFragmentManager();
		mySupportMapFragment = (SupportMapFragment) fm
				.findFragmentById(R.id.mapView);
		// When the container has no map fragment yet, a new one is created and committed;
		// otherwise the existing one is reused, so no second map is stacked.
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.mapView, mySupportMapFragment)
					.commit();
		}
	}

	/**
	 * Sets the screen title and toolbar, sets up the map on the first resume, and installs the
	 * info window adapter and the info window click listener on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseActivityPhones) getActivity())
				.setTitle(getString(R.string.map_link));

		// Failures in toolbar setup are swallowed so the map setup below still runs.
		try {
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			setUpToolBarComponent();
		} catch (Exception e) {
		}

		// The map field outlives view recreation while the instance lives, so this setup runs
		// once; later resumes only bind the current adapter to the list again.
		if (map == null) {
			map = mySupportMapFragment.getMap();
			clusterer = new Clusterer<PointOfInterest>(getActivity(), map);
			map.getUiSettings().setAllGesturesEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.setMyLocationEnabled(true);

			// The load centre comes from the region centre or from the property coordinates,
			// matching the regionType test in onCreate.
			if (regionType == 0) {
				centerPointLat = region.getCenterLatitude();
				centerPointLong = region.getCenterLongtitude();
			} else {
				centerPointLat = property.getLatitude();
				centerPointLong = property.getLongtitude();
			}

			LatLng ln = new LatLng(40.463667, -3.74922);

			try {
				// Each known region type takes the launch zoom plus 0.5 and the launch radius when
				// both launch values are non-zero, and its own default otherwise. Example: City
				// with launch zoom 12 and radius 3 gives zoomvel 12.5 and radiusToSet 3; with
				// either value 0 it gives 11 and 1.877415. An exception here, such as a null
				// region type, leaves zoomvel at its previous value.
				if (regionType == 0) {
					ln = new LatLng(centerPointLat, centerPointLong);
					if (region.getRegionType().equals("City")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 11.0f;
							radiusToSet = 1.877415f;
						}
					} else if (region.getRegionType().equals("Country")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 5f;
							radiusToSet = 1000f;
						}
					} else if (region.getRegionType().equals("Continent")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 4.0f;
							radiusToSet = 2000f;
						}
					} else if (region.getRegionType().equals(
							"Multi-City (Vicinity)")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 9.0f;
							radiusToSet = 97f;
						}
					} else if (region.getRegionType().equals(
							"Multi-Region (within a country)")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 6.0f;
							radiusToSet = 480f;
						}
					} else if (region.getRegionType().equals("Neighborhood")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 9.0f;
							radiusToSet = 131f;
						}
					} else if (region.getRegionType().equals(
							"Point of Interest")) {
						// Point of Interest ignores the launch values and always uses zoom 14 and
						// radius 2.
						zoomvel = 14.0f;
						radiusToSet = 2f;
					} else if (region.getRegionType().equals(
							"Point of Interest Shadow")) {
						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 14.0f;
							radiusToSet = 2f;
						}
					} else if (region.getRegionType().equals(
							"Province (State)")) {

						if (distanceRadiusLaunch != 0f
								&& zoomLevelLaunch != 0f) {
							zoomvel = zoomLevelLaunch + 0.5f;
							radiusToSet = distanceRadiusLaunch;
						} else {
							zoomvel = 7.0f;
							radiusToSet = 120.877f;
						}
					} else {
						// Any region type not matched above gets the widest view, zoom 3.
						zoomvel = 3f;
						radiusToSet = 5234;
					}
				} else {
					// A property uses zoom 14, or the launch zoom minus 2 when a launch zoom was
					// given (16 becomes 14).
					ln = new LatLng(centerPointLat, centerPointLong);
					zoomvel = 14.0f;
					if (zoomLevelLaunch != 0f) {
						zoomvel = zoomLevelLaunch - 2.0f;
					}
					radiusToSet = 2f;
				}
			} catch (Exception e) {
			}
			
			try {
				// Only the zoom changes here; the camera target is set later by initFirstMap or by
				// the load paths.
				map.moveCamera(CameraUpdateFactory.zoomTo(zoomvel));
			} catch (Exception e) {
			}

			VisibleRegion vr = map.getProjection().getVisibleRegion();
			double left = vr.latLngBounds.northeast.longitude;
			double top = vr.latLngBounds.northeast.latitude;

			double startLat = 0.0;
			double startLong = 0.0;
			if (regionType == 0) {
				startLat = region.getCenterLatitude();
				startLong = region.getCenterLongtitude();
			} else {
				startLat = property.getLatitude();
				startLong = property.getLongtitude();
			}
		
			// initStartLocations runs when at least one of the launch hotel and POI lists is
			// non-null. With both null nothing is drawn yet, and no camera listener is registered
			// until a touch on TouchLayout or a cluster tap.
			if (relatedPoiLaunch == null && relatedHotelsLaunch == null) {
				Location from = new Location("");
				from.setLatitude(top);
				from.setLongitude(left);
				Location to = new Location("");
				to.setLatitude(startLat);
				to.setLongitude(startLong);
			} else {
				initStartLocations();
				Location from = new Location("");
				from.setLatitude(top);
				from.setLongitude(left);
				Location to = new Location("");
				to.setLatitude(startLat);
				to.setLongitude(startLong);
			}
		} else {
			categoryListView.setAdapter(categoryAdapter);
		}

		try {
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
		} catch (Exception e) {

		}

		// Returning null from getInfoWindow makes the map draw its default window frame around the
		// view from getInfoContents.
		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {

				return null;
			}

			@Override
			public View getInfoContents(final Marker marker) {
				// Makes the camera change that follows the tap reload around the launch point
				// instead of the tapped spot.
				POIClicked = true;
				if (!marker.getTitle().contains("Clustering")) {
					View v = getActivity().getLayoutInflater().inflate(
							R.layout.info_map_view, null);

					TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
					ImageView icon = (ImageView) v
							.findViewById(R.id.categoryIcon);
					TextView poiPrice = (TextView) v.findViewById(R.id.poiPrice);
					TextView tvDescription = (TextView) v
							.findViewById(R.id.poiDescription);
					RatingBar ratting = (RatingBar) v
							.findViewById(R.id.star_ratingBar);

					// The layout depends on the point's type: "Region" shows name, description and
					// a subclass icon; "Property" shows thumbnail, star rating and price range;
					// anything else shows only its description in the price field.
					if (markers.containsKey(marker)) {
						tvTitle.setText(Html.fromHtml((markers.get(marker)
								.getName())));

						try {
							tvDescription.setText(Html.fromHtml(markers.get(marker)
									.getDescription()));
						} catch (Exception e) {

							tvDescription.setVisibility(View.GONE);

						}

						// For regions, the icon is set only when the point has a non-blank
						// category; a null category hides it.
						if (markers.get(marker).getType()
								.equalsIgnoreCase("Region")) {

							if (markers.get(marker).getCategory() != null) {
								if (!markers.get(marker).getCategory().trim()
										.equals("")) {
									try {
										icon.setImageResource(FileUtil
												.getImageRelatedToFileType(
														getActivity(), region
																.getSubclass()));
									} catch (Exception e) {

										icon.setVisibility(View.GONE);
									}
								}

							} else {
								icon.setVisibility(View.GONE);
							}

						} else if (markers.get(marker).getType()
								.equalsIgnoreCase("Property")) {
							// Rating and prices are strings on the point, so each parse or format
							// step sits in its own try and only its own widget is hidden or
							// skipped on failure.
							String taImgUrl = markers.get(marker)
									.getThumbNail();
							String tating = markers.get(marker)
									.getHotelRatting();

							tvDescription.setVisibility(View.GONE);
							ratting.setVisibility(View.VISIBLE);
							try {

								// A rating string such as "4.5" shows four and a half stars; an
								// empty or non-numeric string hides the bar.
								ratting.setRating(Float.parseFloat(tating));
							} catch (Exception e) {
								ratting.setVisibility(View.GONE);
							}
							String low_Price;
							String high_Price;

							poiPrice.setVisibility(View.VISIBLE);

							// Shows low and high rate formatted with the point's currency, joined
							// as "low - high"; any failure leaves the price field empty but
							// visible.
							try {
								low_Price = Configuration.getPriceFromat(
										markers.get(marker).getLowRate(),
										getActivity(), markers.get(marker)
												.getCurrency());

								high_Price = Configuration.getPriceFromat(
										markers.get(marker).getHightRate(),
										getActivity(), markers.get(marker)
												.getCurrency());
								poiPrice.setText(low_Price + " - "
										+ high_Price);
							} catch (Exception e) {
							}
							// Picasso shows default_image_hotels if the image load fails; the
							// catch only handles exceptions thrown while starting the request.
							try {
								Picasso pica = Picasso
										.with(getActivity()
												.getApplicationContext());

								pica.load(taImgUrl)
										.error(R.drawable.default_image_hotels)
										.into(icon);

							} catch (Exception e) {

								icon.setImageResource(R.drawable.default_image);
							}

						} else {
							// Points of other types, such as airports, events and places, show no
							// icon, rating or description block.
							String taImgUrl = markers.get(marker)
									.getThumbNail();

							icon.setVisibility(View.GONE);
							tvDescription.setVisibility(View.GONE);

							ratting.setVisibility(View.GONE);
							poiPrice.setVisibility(View.VISIBLE);
							try {
								poiPrice.setText(markers.get(marker)
										.getDescription());
							} catch (Exception e) {
							}
							try {
								Picasso pica = Picasso
										.with(getActivity()
												.getApplicationContext());

								pica.load(taImgUrl)
										.error(R.drawable.default_image_hotels)
										.into(icon);

							} catch (Exception e) {

								icon.setImageResource(R.drawable.default_image);
							}

						}
					} else {
						// A marker not found in the markers map triggers a one-step zoom toward
						// the first point, or toward a fixed default target when the list is
						// empty, while the empty layout is still returned.
						zoomvel++;

						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(new LatLng(40.463667, -3.74922))
								.zoom(zoomvel).build();
						if (pointsOfInterest.size() > 0) {
							cameraPosition = new CameraPosition.Builder()
									.target(
											pointsOfInterest.get(0)
													.getLocationLatLng())
									.zoom(zoomvel).build();
						}

						map.animateCamera(CameraUpdateFactory
								.newCameraPosition(cameraPosition));
					}

					return v;
				} else {
					// Zooms 1.2 steps into the cluster position and registers the camera listener,
					// so the move can trigger a reload.
					POIClicked = true;
					zoomvel = zoomvel + 1.2f;
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(
							marker.getPosition(), zoomvel));
					map.setOnCameraChangeListener(MapViewFullSmartPhone.this);
					marker.hideInfoWindow();

					// The clusterer is refreshed and all points are re-added as markers at the new
					// zoom.
					clusterer.forceUpdate();
					initClusterer();
					return null;
				}
			}
		});

		// Opens a detail screen for the tapped window. The first match wins: a category containing
		// "Event", then "Place", then any type that is neither Property nor Airport (a region),
		// then Property; airports open nothing.
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker marker) {
				if (markers.containsKey(marker)) {

					String id = markers.get(marker).getId();

					// The null check on the category comes first, so points without a category
					// fall through to the type-based branches.
					if (markers.get(marker).getCategory() != null && markers.get(marker).getCategory().contains("Event")) {

						try {
							((BaseActivityPhones) getActivity())
									.showEventDeatilsPhone(markers.get(marker)
											.getId(), region, false);
						} catch (Exception e) {
						}

					} else if (markers.get(marker).getCategory() != null && markers.get(marker).getCategory()
							.contains("Place")) {

						try {
							((BaseActivityPhones) getActivity())
									.showPlacesDeatilsPhone(
											markers.get(marker).getId(), region,
											false);
						} catch (Exception e) {
						}

					} else if (!markers.get(marker).getType()
							.contains("Property")
							&& !markers.get(marker).getType()
									.contains("Airport")) {

						// Before a region opens, its name and id are saved as the last search and
						// current-location mode is turned off.
						Log.v("", "Utility Type:: "
								+ markers.get(marker).getType());
						try {
							Configuration conf = new Configuration(getActivity());
							conf.setLastSearchText(markers.get(marker).getName());
							// Ids are strings; an id that does not parse as a long throws here,
							// the catch skips saving, and the navigation below fails the same way.
							conf.setLastSearchPid(Long.parseLong(markers.get(
									marker).getId()));
							conf.setIsCurrentLocation(false);
						} catch (Exception e) {
						}

						try {
							((BaseActivityPhones) getActivity())
									.showRegionAllDetailFragment(
											Long.parseLong(markers.get(marker)
													.getId()), false);
						} catch (Exception e) {
						}

					} else if (!markers.get(marker).getType()
							.contains("Airport")) {
						
						// Property details open with the first two stored start dates as the stay
						// range; a parse or date failure is swallowed and nothing opens.
						try {
							((BaseActivityPhones) getActivity())
									.showPropertyAllDetails(
											Long.parseLong(markers.get(marker)
													.getId()),
													Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
													Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
						} catch (Exception e) {
						}

					}
				}
			}
		});

		map.getUiSettings().isCompassEnabled();
		map.getUiSettings().isMyLocationButtonEnabled();

	}

	/**
	 * Builds points and draws them in onPostExecute. A non-event load proceeds
	 * only if the response has hotels or POIs. The Boolean result is always true, and isToLoad
	 * decides whether anything is drawn.
	 */
	public class LoaderTaskMap extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * The response to draw, whether it came from the event and place load, and whether the UI
		 * should be refreshed after building.
		 */
		SeeMoreRadiusPoints pointsToDisplay;
		boolean isToLoad = false;
		boolean isEvent = false;

		LoaderTaskMap(SeeMoreRadiusPoints pois, boolean isEventPlaces) {
			pointsToDisplay = pois;
			isEvent = isEventPlaces;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The shared lists are rebuilt on the UI thread, where the category rows also use them.
			try {
				if (isEvent) {
					createEventLocations(pointsToDisplay);
					isToLoad = true;
				} else {
					// A radius response with neither hotels nor POIs changes nothing, so the
					// previous pins and counts stay.
					if ((pointsToDisplay
							.getServerResponce().getRegionRadiusHotelList()
							.size() > 0)
							|| (pointsToDisplay.getServerResponce()
									.getRegionRadiusPOIList().size() > 0)) {

						// Clears the per-category lists before createLocations refills them, so
						// row counts never mix data from two responses.
						ItemsHotel = new ArrayList<Property>();
						ItemsSuite = new ArrayList<Property>();
						ItemsResort = new ArrayList<Property>();
						ItemsVacation = new ArrayList<Property>();
						ItemsBed = new ArrayList<Property>();
						ItemsAll_Inclusive = new ArrayList<Property>();
						ItemsAirport = new ArrayList<AirPortDAO>();
						ItemsPOI = new ArrayList<Region>();
						ItemsOther = new ArrayList<Region>();
						createLocations(pointsToDisplay);
						isToLoad = true;
					}
				}

			} catch (Exception e) {
			}
			try {
				progessBar.setVisibility(View.INVISIBLE);
				// Binding the adapter again refreshes the row counts from the lists just rebuilt.
				if (isToLoad) {
					categoryListView.setAdapter(categoryAdapter);
					if (!isEvent) {
						// Only radius loads run initMap; flagFirstTimeLoad is true just for the
						// first draw, so initMap's camera fitting happens at most once.
						initMap(flagFirstTimeLoad);
					}

					flagFirstTimeLoad = false;

					initClusterer();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Draws the eight category rows with a count and a check box for each; the rows read the
	 * fragment's Items lists and selectedPosition directly.
	 */
	public class CategoryAdapter extends BaseAdapter {
		private Context ctx;
		int imageBackground;

		public CategoryAdapter(Context c) {
			ctx = c;
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Object getItem(int position) {
			// Item and id are both the row position; the click handler works with positions alone.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row view is inflated for every call, so the count and check state always come from
		 * the current lists.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.sliding_list_item, null);
			vh.categoryText = (TextView) view.findViewById(R.id.categoryType);
			vh.categorySelection = (CheckBox) view
					.findViewById(R.id.categorySelection);
			vh.category_Icon = (ImageView) view
					.findViewById(R.id.category_Icon);
			// Row 0 totals six lists: hotels, airports, other regions, events, places and POIs.
			// Example: 3 hotels, 2 airports and 1 POI give "All (6)".
			int locCount = 0;
			int locCountSeven = 0;
			int totalCount = ItemsHotel.size() + ItemsAirport.size()
					+ ItemsOther.size() + ItemsEvents.size()
					+ ItemsPlaces.size() + ItemsPOI.size();
			vh.category_Icon.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				locCount = totalCount;
				break;
			case 1:
				locCount = ItemsAirport.size();
				vh.category_Icon.setImageResource(R.drawable.yellow_airport);
				break;
			case 2:
				locCount = ItemsOther.size();
				vh.category_Icon.setImageResource(R.drawable.voilet_desti_icon);
				break;
			case 3:
				locCount = ItemsEvents.size();
				vh.category_Icon.setImageResource(R.drawable.event_circle);
				break;
			case 4:
				locCount = ItemsHotel.size();
				vh.category_Icon.setImageResource(R.drawable.red_hotel_icon);
				break;
			case 5:
				locCount = ItemsPlaces.size();
				vh.category_Icon.setImageResource(R.drawable.places_circle);
				break;
			case 6:
				locCount = ItemsPOI.size();
				vh.category_Icon.setImageResource(R.drawable.blue_poi);
				break;
			// The last row always shows a count of 0.
			case 7:
				locCountSeven = 0;
				vh.category_Icon.setImageResource(R.drawable.black_other);
				break;

			default:
				break;
			}
			if (position == 7) {
				vh.categoryText.setText(categoryList.get(position) + " (" + locCountSeven
						+ ")");
			} else {
				vh.categoryText.setText(categoryList.get(position) + " (" + locCount
						+ ")");
			}
			// A checked row takes the colored background for its position; an unchecked row takes
			// the plain check box.
			if (selectedPosition.contains(String.valueOf(position))) {
				vh.categorySelection.setChecked(true);
				vh.categorySelection
						.setBackgroundResource(colorCheckboxes[position]);
			} else {
				vh.categorySelection.setChecked(false);
				vh.categorySelection.setBackgroundResource(R.drawable.checkbox);
			}
			// Until the first load is drawn or a row is clicked, each drawn row is added to the
			// selection and shown checked.
			if (flagFirstTimeLoad) {
				if (!selectedPosition.contains(String.valueOf(position))) {
					selectedPosition.add(String.valueOf(position));
				}
				vh.categorySelection.setChecked(true);
			}
			return view;
		}

		public class ViewHolder {
			TextView categoryText;
			CheckBox categorySelection;
			ImageView category_Icon;
		}
	}

	/**
	 * Reads the type first, because it decides whether the serialized object is cast to Region or
	 * to Property.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regionType = getArguments().getInt("extra_type");
		Long currentRegionId = 0L;
		if (regionType == 0) {
			region = (Region) getArguments().getSerializable("extra_region");
			currentRegionId = region.getId();
		} else {
			property = (Property) getArguments().getSerializable("extra_region");
			currentRegionId = property.getRegionId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.full_screen_mapview, container,
				false);
		// The toast is created here so onPause and onCameraChange can cancel it.
		toast = new Toast(getActivity());
		progessBar = (ProgressBar) view.findViewById(R.id.progessBar);
		content2 = (LinearLayout) view.findViewById(R.id.content2);

		// The panel starts its slide-out animation as soon as the view is built.
		left = AnimationUtils.loadAnimation(getActivity(), R.anim.slideout);
		right = AnimationUtils.loadAnimation(getActivity(), R.anim.slidein);
		content2.startAnimation(left);

		progessBar.setVisibility(View.INVISIBLE);

		configuration = new Configuration(getActivity());

		Button btn = (Button) view.findViewById(R.id.route_btn);

		handler2 = (ImageView) view.findViewById(R.id.handler2);
		animationLeft = AnimationUtils.loadAnimation(getActivity(),
				R.anim.layout_left_animation);

		 tittle = (TextView) view.findViewById(R.id.tittle);
		 Configuration.CURRENTSCREEN = tittle.getText().toString();
		tittle.setText(R.string.map_link);
		tittle.setVisibility(View.VISIBLE);
		// Each tap flips the panel between shown and gone and swaps the handle icon to match.
		handler2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (!isOpen) {
					content2.setVisibility(View.VISIBLE);
					handler2.setImageResource(R.drawable.close_panel);
					isOpen = true;
				} else {
					handler2.setImageResource(R.drawable.open_panel);

					isOpen = false;

					content2.setVisibility(View.GONE);
				}
			}
		});

		tittle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When there are more than five back-stack entries, the one at index 1 is dropped,
				// keeping index 0; only one entry goes per tap.
				if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}

				FileUtil.setFragmentStackDropdown(getActivity());

				// The dropdown opens only when at least one back-stack entry exists.
				if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
					ContentActivity.quickAction.show(v);
				}
			}
		});

		categoryListView = (ListView) view.findViewById(R.id.categoryList);
		coordinates = new ArrayList<Location>();

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// Tapping a checked row unchecks it and removes that kind's pins; tapping an unchecked row
		// checks it and adds them back. Rows 1 to 6 map to airports, destinations, events, hotels,
		// places and POIs; row 7 only changes its check state.
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				flagFirstTimeLoad = false;
				try {
					// The loop removes every copy, because checking the All row can add a position
					// string that is already present.
					if (selectedPosition.contains(String.valueOf(position))) {
						while (selectedPosition.contains(String
								.valueOf(position))) {
							selectedPosition.remove(String.valueOf(position));
						}
						// The current hotel list is copied first, so removeProperty works on a
						// list that cannot change under it.
						if (position == 4) {
							try {
								propertyToReload = new ArrayList<Property>();
								propertyToReload.addAll(ItemsHotel);
							} catch (Exception e) {
								e.printStackTrace();
							}
							isHotelsChecked = false;
							poiDisplayItems = new ArrayList<Item>();
							poiDisplayItems.addAll(propertyToReload);
							removeProperty(propertyToReload);
							

						} else if (position == 0) {
							// Unchecking All empties the selection, the map and pointsOfInterest,
							// and turns off every kind, so later loads draw nothing until rows are
							// checked again.
							selectedPosition.clear();
							map.clear();
							pointsOfInterest.clear();
							isAirportChecked = false;
							isDestinationChecked = false;
							isEventChecked = false;
							isPlacesChecked = false;
							isHotelsChecked = false;
							isPOIChecked = false;
							isOtheChecked = false;
							categoryAdapter.notifyDataSetChanged();
						} else if (position == DESTINATION_PIN) {
							try {
								isDestinationChecked = false;
								poiDisplayItems = new ArrayList<Item>();
								regionToReload = new ArrayList<Region>();
								poiDisplayItems.addAll(ItemsOther);
								regionToReload.addAll(ItemsOther);
								removeRegion(regionToReload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == 6) {
							try {
								isPOIChecked = false;
								poiDisplayItems = new ArrayList<Item>();
								regionToReload = new ArrayList<Region>();
								poiDisplayItems.addAll(ItemsPOI);
								regionToReload.addAll(ItemsPOI);
								removeRegion(regionToReload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == AIRPORT_PIN) {
							try {
								isAirportChecked = false;
								List<AirPortDAO> airportToReload = new ArrayList<AirPortDAO>();
								airportToReload.addAll(ItemsAirport);
								removeAirport(airportToReload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == EVENTS_PIN) {
							try {
								isEventChecked = false;
								List<EventMainList> eventsToreload = new ArrayList<EventMainList>();
								eventsToreload.addAll(ItemsEvents);
								removeEvent(eventsToreload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == 5) {
							try {
								isPlacesChecked = false;
								List<Places> placesToreload = new ArrayList<Places>();
								placesToreload.addAll(ItemsPlaces);
								removePlaces(placesToreload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						selectedPosition.add(String.valueOf(position));
						if (position == 4) {
							try {
								isHotelsChecked = true;
								propertyToReload = new ArrayList<Property>();
								propertyToReload.addAll(ItemsHotel);
							} catch (Exception e) {
								e.printStackTrace();
							}

							poiDisplayItems = new ArrayList<Item>();
							poiDisplayItems.addAll(propertyToReload);
							reloadProperty(propertyToReload);

						} else if (position == 0) {
							// Checking All turns every kind back on, selects the eight positions
							// and rebuilds from the last response. With allPointsonMap still null,
							// createLocations throws and the outer catch stops the redraw.
							isAirportChecked = true;
							isDestinationChecked = true;
							isEventChecked = true;
							isPlacesChecked = true;
							isHotelsChecked = true;
							isPOIChecked = true;
							isOtheChecked = true;
							for (int i = 0; i < 8; i++) {
								selectedPosition.add(String.valueOf(i));
							}
							categoryAdapter.notifyDataSetChanged();
							createLocations(allPointsonMap);
							categoryListView.setAdapter(categoryAdapter);
							initMap(flagFirstTimeLoad);

							flagFirstTimeLoad = false;
							initClusterer();
						} else if (position == 6) {
							try {
								isPOIChecked = true;
								regionToReload = new ArrayList<Region>();
								poiDisplayItems = new ArrayList<Item>();
								poiDisplayItems.addAll(ItemsPOI);
								regionToReload.addAll(ItemsPOI);
								reloadRegion(regionToReload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == DESTINATION_PIN) {
							try {
								isDestinationChecked = true;
								regionToReload = new ArrayList<Region>();
								poiDisplayItems = new ArrayList<Item>();
								poiDisplayItems.addAll(ItemsOther);
								regionToReload.addAll(ItemsOther);
								reloadRegion(regionToReload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == AIRPORT_PIN) {
							try {
								isAirportChecked = true;
								List<AirPortDAO> airportToreload = new ArrayList<AirPortDAO>();
								airportToreload.addAll(ItemsAirport);
								reloadAirport(airportToreload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == EVENTS_PIN) {
							try {
								isEventChecked = true;
								List<EventMainList> eventsToreload = new ArrayList<EventMainList>();
								eventsToreload.addAll(ItemsEvents);
								reloadEvents(eventsToreload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (position == 5) {
							try {
								isPlacesChecked = true;
								List<Places> placesToreload = new ArrayList<Places>();
								placesToreload.addAll(ItemsPlaces);
								reloadPLaces(placesToreload);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		FrameLayout TouchLayout = (FrameLayout) view
				.findViewById(R.id.TouchLayout);
		TouchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				// Each touch registers the camera listener again; returning false leaves the touch
				// unconsumed, so it still reaches the map.
				map.setOnCameraChangeListener(MapViewFullSmartPhone.this);
				return false;
			}
		});

		// Both the moving centre and the fixed launch centre start at the opened object's
		// coordinates.
		if (regionType == 0) {
			centerPointLat = region.getCenterLatitude();
			centerPointLatLaunch = region.getCenterLatitude();
			centerPointLong = region.getCenterLongtitude();
			centerPointLongLaunch = region.getCenterLongtitude();
		} else {
			centerPointLat = property.getLatitude();
			centerPointLatLaunch = property.getLatitude();
			centerPointLong = property.getLongtitude();
			centerPointLongLaunch = property.getLongtitude();
		}
		return view;
	}

	/**
	 * Removes one point per given property from pointsOfInterest, then redraws every remaining
	 * point.
	 */
	private void removeProperty(List<Property> propertyToReload) {
		try {
			for (Property prop : propertyToReload) {
				// For each property, the scan finds the first point whose id parses to the same
				// number. Example: property 42 matches point "42". The match is on id alone,
				// whatever the point's kind.
				Iterator<PointOfInterest> itr = pointsOfInterest.iterator();
				while (itr.hasNext()) {
					PointOfInterest e = itr.next();
					try {
						// A point id that is not numeric, such as an event id, throws here and is
						// skipped by the inner catch.
						if (prop.getId() == Long.parseLong(e.getId())) {
							pointsOfInterest.remove(e);
							// The loop stops right after the list removal; continuing with this
							// iterator after removing through the list would throw
							// ConcurrentModificationException.
							break;
						}
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The redraw order is fixed: update the counts, clear every marker, set the flags, copy
		// zoomvel into latZoomLevel through initMap, then re-add markers.
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		// With POIClicked and cameraMove set, the next qualifying camera change reloads around the
		// launch point.
		POIClicked = true;
		cameraMove = true;
		// initMap copies this nudged zoom into latZoomLevel; for example, 12 becomes 12.2, the
		// baseline onCameraChange compares with.
		zoomvel += 0.2f;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Same scan and redraw as removeProperty, matching airport ids numerically.
	 */
	private void removeAirport(List<AirPortDAO> airpost) {
		try {
			for (AirPortDAO airport : airpost) {
				Iterator<PointOfInterest> itr = pointsOfInterest.iterator();
				while (itr.hasNext()) {
					PointOfInterest e = itr.next();
					try {
						if (airport.getAirportId() == Long.parseLong(e.getId())) {
							pointsOfInterest.remove(e);
							break;
						}
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		POIClicked = true;
		cameraMove = true;
		zoomvel += 0.2f;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Same as removeProperty, but event ids are compared as strings with equals; an event with a
	 * null id throws and is skipped.
	 */
	private void removeEvent(List<EventMainList> eventList) {
		try {
			for (EventMainList event : eventList) {
				Iterator<PointOfInterest> itr = pointsOfInterest.iterator();
				while (itr.hasNext()) {
					PointOfInterest e = itr.next();
					try {
						if (event.getEventId().equals(e.getId())) {
							pointsOfInterest.remove(e);
							break;
						}
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		POIClicked = true;
		cameraMove = true;
		zoomvel += 0.2f;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Same as removeEvent, comparing place ids as strings.
	 */
	private void removePlaces(List<Places> placesList) {
		try {
			for (Places places : placesList) {
				Iterator<PointOfInterest> itr = pointsOfInterest.iterator();
				while (itr.hasNext()) {
					PointOfInterest e = itr.next();
					try {
						if (places.getPlaceId().equals(e.getId())) {
							pointsOfInterest.remove(e);
							break;
						}
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		POIClicked = true;
		cameraMove = true;
		zoomvel += 0.2f;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Appends a Property point for each hotel without checking for existing ones, so it relies on
	 * removeProperty having taken them out when the row was unchecked.
	 */
	private void reloadProperty(List<Property> propertyToReload) {
		for (Property prop : propertyToReload) {
			pointsOfInterest
					.add(new PointOfInterest(new LatLng(prop.getLatitude(),
							prop.getLongtitude()), prop.getName(), prop
							.getAddress1(), String.valueOf(prop.getId()),
							String.valueOf(prop.getPropertyCategory()),
							"Property", prop.getThumbnail(), prop.getLowRate(),
							prop.getHighRate(), String.valueOf(prop.getRating()),
							"", prop.getPropertyCurrency()));
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		zoomvel -= 0.2f;
		POIClicked = true;
		cameraMove = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Airport coordinates are strings; a value that does not parse throws out of this method
	 * before the redraw, and the click handler's catch swallows it.
	 */
	private void reloadAirport(List<AirPortDAO> airport) {
		for (AirPortDAO reg : airport) {
			pointsOfInterest.add(new PointOfInterest(new LatLng(Double
					.parseDouble(reg.getLatitude()), Double.parseDouble(reg
					.getLongitude())), reg.getAirportName(), reg
					.getAirportCode(), String.valueOf(reg.getAirportId()),
					"Airport", "Airport", "", "", "", "", "Airport", ""));
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		zoomvel += 0.2f;
		cameraMove = true;
		POIClicked = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Adds one point per event, then redraws like the other reload methods.
	 */
	private void reloadEvents(List<EventMainList> event) {
		for (EventMainList reg : event) {
			String eventCategory = "";
			try {
				// Joins the event's categories with commas, so ["Music", "Live"] becomes "Music,
				// Live"; a null category list leaves the string empty.
				for (int k = 0; k < reg.getEventCategories().size(); k++) {
					if (!eventCategory.equals("")) {
						eventCategory = eventCategory + ", ";
					}

					eventCategory = eventCategory
							+ reg.getEventCategories().get(k);

				}
			} catch (Exception e) {
			}
			pointsOfInterest
					.add(new PointOfInterest(new LatLng(reg.getLatitude(),
							reg.getLongitude()), eventCategory,
							reg.getEventDate(), reg.getEventId(),
							"Event", "Event", "", "", "", "", "Event", ""));
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		zoomvel += 0.2f;
		cameraMove = true;
		POIClicked = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Adds a point for each place, then redraws.
	 */
	private void reloadPLaces(List<Places> places) {
		for (Places reg : places) {
			pointsOfInterest.add(new PointOfInterest(new LatLng(reg
					.getPlaceLatitude(), reg.getPlaceLongitude()), reg
					.getPlaceName(), reg.getPlaceCategory(),
					reg.getPlaceId(), "Place", "Place", "", "",
					"", "", "Place", ""));
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		zoomvel += 0.2f;
		cameraMove = true;
		POIClicked = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Adds a point per region from its centre, used for both the POI and the destination rows.
	 */
	private void reloadRegion(List<Region> region) {
		for (Region reg : region) {
			pointsOfInterest.add(new PointOfInterest(new LatLng(reg
					.getCenterLatitude(), reg.getCenterLongtitude()), reg
					.getName(), reg.getRegionLongName(), String.valueOf(reg
					.getId()), reg.getSubclass(), "Region", "", "", "", "", reg
					.getRegionTypeText(), ""));
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		zoomvel += 0.2f;
		cameraMove = true;
		POIClicked = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Region ids are compared numerically, like removeProperty; unlike the others, this lowers
	 * zoomvel by 0.2.
	 */
	private void removeRegion(List<Region> region) {
		try {
			for (Region reg : region) {
				Iterator<PointOfInterest> itr = pointsOfInterest.iterator();
				while (itr.hasNext()) {
					PointOfInterest e = itr.next();
					try {
						if (reg.getId() == Long.parseLong(e.getId())) {
							pointsOfInterest.remove(e);
							break;
						}
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		categoryAdapter.notifyDataSetChanged();
		map.clear();
		// Lowering the zoom here gives initMap a slightly smaller baseline for the next camera
		// comparison.
		zoomvel -= 0.2f;
		cameraMove = true;
		POIClicked = true;
		initMap(false);
		initClusterer();
		clusterer.forceUpdate();
	}

	/**
	 * Rebuilds every category list and pointsOfInterest from a radius response merged with the
	 * launch items. Points are added only for checked kinds, but the bounds include every loaded
	 * point. Places and events are not read from this response; the current ItemsPlaces and
	 * ItemsEvents are redrawn.
	 */
	private void createLocations(SeeMoreRadiusPoints pois) {
		boundsForPoints = new LatLngBounds.Builder();
		pointsOfInterest = new ArrayList<PointOfInterest>();
		allPointsonMap = pois;
		Long currentRegionId = 0L;
		if (regionType == 0) {
			currentRegionId = region.getId();
		} else {
			currentRegionId = property.getRegionId();
		}
		List<Property> nearbyProperty = new ArrayList<Property>();
		List<Property> nearbyAllProperty = new ArrayList<Property>();

		// Copies each hotel from the response into a Property so hotels share one type with the
		// launch hotels.
		for (int i = 0; i < pois.getServerResponce().getRegionRadiusHotelList()
				.size(); i++) {
			Property propertyTodisplay = new Property();
			propertyTodisplay.setId(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getId());
			propertyTodisplay.setName(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getName());
			propertyTodisplay.setThumbnail(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getThumbnail());
			propertyTodisplay.setLocation(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getLocation());
			propertyTodisplay.setPropertyCategory(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getPropertyCategory());
			propertyTodisplay.setLatitude(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getLatitude());
			propertyTodisplay.setLongtitude(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getLongitude());
			propertyTodisplay.setLowRate(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getLowRate());
			propertyTodisplay.setHighRate(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getHighRate());
			propertyTodisplay.setRating(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getHotelRating());
			propertyTodisplay.setPropertyCurrency(pois.getServerResponce()
					.getRegionRadiusHotelList().get(i).getPropertyCurrency());
			nearbyAllProperty.add(propertyTodisplay);
		}

		// Drop hotels with an id already seen
		idListForHotels.clear();
		// Keeps the first hotel for each id; ids [5, 7, 5] become [5, 7].
		for (Property p : nearbyAllProperty) {
			if (!idListForHotels.contains(p.getId())) {
				nearbyProperty.add(p);
				idListForHotels.add(p.getId());
			}
		}

		// Launch hotels are added after the loaded ones without an id check, so a hotel in both
		// lists appears twice.
		ItemsHotel = new ArrayList<Property>();
		ItemsHotel.addAll(nearbyProperty);
		ItemsHotel.addAll(ItemsHotelStart);

		currentRegionId = 0L;
		if (regionType == 0) {
			currentRegionId = region.getId();
		} else {
			currentRegionId = property.getRegionId();
		}
		List<Region> searchablePOI = new ArrayList<Region>();
		List<Region> searchableOtherRegion = new ArrayList<Region>();
		List<Region> nearbyAllRegions = new ArrayList<Region>();
		List<Region> nearbyAllExceptPOI = new ArrayList<Region>();
		for (int i = 0; pois.getServerResponce().getRegionRadiusPOIList() != null
				&& i < pois.getServerResponce().getRegionRadiusPOIList().size(); i++) {
			Region regionTodisplay = new Region();
			regionTodisplay.setId(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getRegionID());
			regionTodisplay.setRegionID(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getRegionID());
			regionTodisplay.setRegionName(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getName());
			regionTodisplay.setRegionLongName(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getRegionNameLong());
			try {
				regionTodisplay.setRegionTypeText(pois.getServerResponce()
						.getRegionRadiusPOIList().get(i).getRegionType());
			} catch (Exception e) {
			}
			regionTodisplay.setSubclass(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getRegionType());
			regionTodisplay.setCenterLatitude(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getCenterLatitudeSmall());
			regionTodisplay.setCenterLongtitude(pois.getServerResponce()
					.getRegionRadiusPOIList().get(i).getCenterLongtitudeSmall());
			// "Point of Interest" regions go to the POI row and all other region types to
			// destinations; a null type throws, and that region goes to destinations.
			try {
				if (pois.getServerResponce().getRegionRadiusPOIList().get(i)
						.getRegionType().equals("Point of Interest")) {
					nearbyAllRegions.add(regionTodisplay);
				} else {
					nearbyAllExceptPOI.add(regionTodisplay);
				}
			} catch (Exception e) {
				nearbyAllExceptPOI.add(regionTodisplay);
			}

		}
		try {
			searchablePOI.addAll(nearbyAllRegions);
			searchableOtherRegion.addAll(nearbyAllExceptPOI);
		} catch (Exception e) {
		}

		poiDisplayItems = new ArrayList<Item>();
		AllProperty = new ArrayList<Property>();
		AllProperty.addAll(ItemsHotel);
		poiDisplayItems.addAll(AllProperty);
		poiDisplayItems.addAll(searchablePOI);
		poiDisplayItems.addAll(searchableOtherRegion);
		
		// POI and destination lists start from the launch regions and then add the loaded ones.
		ItemsOther = new ArrayList<Region>();
		ItemsPOI = new ArrayList<Region>();
		ItemsOther.addAll(ItemsOtherStart);
		ItemsPOI.addAll(ItemsPOIStart);
		ItemsPOI.addAll(searchablePOI);
		ItemsOther.addAll(searchableOtherRegion);
		
		// The point is added only when the hotels row is checked, while its position is always
		// added to the bounds.
		for (Property prop : AllProperty) {
			try {
				if(isHotelsChecked) {
				pointsOfInterest
						.add(new PointOfInterest(new LatLng(prop.getLatitude(),
								prop.getLongtitude()), prop.getName(), prop
								.getAddress1(), String.valueOf(prop.getId()),
								String.valueOf(prop.getPropertyCategory()),
								"Property", prop.getThumbnail(), prop
										.getLowRate(), prop.getHighRate(), String
										.valueOf(prop.getRating()), "", prop
										.getPropertyCurrency()));
				}
				boundsForPoints.include(new LatLng(prop.getLatitude(), prop
						.getLongtitude()));
			} catch (Exception e) {
			}

		}

		for (Region reg : ItemsPOI) {
			try {
				if(isPOIChecked) {
				pointsOfInterest.add(new PointOfInterest(new LatLng(reg
						.getCenterLatitude(), reg.getCenterLongtitude()), reg
						.getName(), reg.getRegionLongName(), String.valueOf(reg
						.getId()), reg.getSubclass(), "Region", "", "", "", "",
						reg.getRegionTypeText(), ""));
				}
				boundsForPoints.include(new LatLng(reg.getCenterLatitude(), reg
						.getCenterLongtitude()));

			} catch (Exception e) {
			}

		}

		// currentRegionId is set only when a region was opened. For a property it is 0, so the
		// filter below drops only a region whose id is 0.
		currentRegionId = 0L;
		if (regionType == 0) {
			currentRegionId = region.getId();
		}
		// The current region itself is added separately below
		for (Region reg : ItemsOther) {
			try {
				if(currentRegionId == null ? reg.getId() != null : !currentRegionId.equals(reg.getId())) {
					if(isDestinationChecked) {
				pointsOfInterest.add(new PointOfInterest(new LatLng(reg
						.getCenterLatitude(), reg.getCenterLongtitude()), reg
						.getName(), reg.getRegionLongName(), String.valueOf(reg
						.getId()), reg.getSubclass(), "Region", "", "", "", "",
						reg.getRegionTypeText(), ""));
					}
				boundsForPoints.include(new LatLng(reg.getCenterLatitude(), reg
						.getCenterLongtitude()));
				}
			} catch (Exception e) {
			}

		}
		currentRegionId = 0L;
		if (regionType == 0) {
			LatLng ln = new LatLng(region.getCenterLatitude(),
					region.getCenterLongtitude());
			String title = region.getName();
			Long id = region.getId();
			// Adds the opened region or property only if an equal point is not already in the
			// list; this relies on PointOfInterest equality.
			if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
					String.valueOf(id), region.getSubclass(), "Region", "", "",
					"", "", region.getRegionTypeText(), ""))) {
				pointsOfInterest.add(new PointOfInterest(ln, title, "",
						String.valueOf(id), region.getSubclass(), "Region", "",
						"", "", "", region.getRegionTypeText(), ""));
			}
		} else {
			LatLng ln = new LatLng(property.getLatitude(),
					property.getLongtitude());
			String title = property.getName();
			Long id = property.getId();
			if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
					String.valueOf(id), String.valueOf(property
							.getPropertyCategory()), "Property", property
							.getThumbnail(), property.getLowRate(), property
							.getHighRate(), String.valueOf(property.getRating()),
					"", property.getPropertyCurrency()))) {
				pointsOfInterest.add(new PointOfInterest(ln, title, "",
						String.valueOf(id), String.valueOf(property
								.getPropertyCategory()), "Property", property
								.getThumbnail(), property.getLowRate(), property
								.getHighRate(), String.valueOf(property
								.getRating()), "", property.getPropertyCurrency()));
			}
		}

		try {

			// Airports are replaced by the response's list; if that list is null, the loop throws,
			// the outer catch ends this block, and ItemsAirport stays empty.
			ItemsAirport = new ArrayList<AirPortDAO>();
			List<AirPortDAO> allAirports = new ArrayList<AirPortDAO>();

			allAirports = pois.getServerResponce().getRegionRadiusAirportList();
			for (AirPortDAO reg : allAirports) {
				try {
					if(isAirportChecked) {
						pointsOfInterest
						.add(new PointOfInterest(new LatLng(Double
								.parseDouble(reg.getLatitude()), Double
								.parseDouble(reg.getLongitude())), reg
								.getAirportName(), reg.getAirportCode(),
								String.valueOf(reg.getAirportId()), "Airport",
								"Airport", "", "", "", "", "Airport", ""));
					}
					
					boundsForPoints.include(new LatLng(Double
							.parseDouble(reg.getLatitude()), Double
							.parseDouble(reg.getLongitude())));
					
				} catch (Exception e) {
				}
			}
			// An empty response empties the airport row.
			if (allAirports.size() > 0) {
				ItemsAirport.addAll(allAirports);
			} else {
				ItemsAirport.clear();
			}

		} catch (Exception e) {
		}

		// Starts a new holder list; only places and events added below are recorded in it.
		pointsOfInterestholder = new ArrayList<PointOfInterest>();

		try {

			List<Places> allPlaces = new ArrayList<Places>();

			// Removing and re-adding the launch places leaves each launch place in the list once,
			// based on Places equality.
			allPlaces.addAll(ItemsPlaces);
			allPlaces.removeAll(ItemsPlacesStart);
			allPlaces.addAll(ItemsPlacesStart);
			for (Places reg : allPlaces) {
				try {
					if(isPlacesChecked) {
					pointsOfInterest.add(new PointOfInterest(new LatLng(reg
							.getPlaceLatitude(), reg.getPlaceLongitude()), reg
							.getPlaceName(), reg.getPlaceCategory(), reg
							.getPlaceId(), "Place", "Place", reg.getPlaceImage(),
							"", "", "", "Place", ""));
					pointsOfInterestholder
							.add(new PointOfInterest(new LatLng(reg
									.getPlaceLatitude(), reg.getPlaceLongitude()),
									reg.getPlaceName(), reg.getPlaceCategory(), reg
											.getPlaceId(), "Place", "Place", reg
											.getPlaceImage(), "", "", "", "Place", ""));
					}
					boundsForPoints.include(new LatLng(reg
							.getPlaceLatitude(), reg.getPlaceLongitude()));					
				} catch (Exception e) {
				}
			}
			if (allPlaces.size() > 0) {
				ItemsPlaces = new ArrayList<Places>();
				ItemsPlaces.addAll(allPlaces);
			} else {
				ItemsPlaces.clear();
			}

		} catch (Exception e) {
		}

		try {

			List<EventMainList> event = new ArrayList<EventMainList>();

			// Same merge as the places, so launch events appear once even when the list already
			// held them.
			event.addAll(ItemsEvents);
			event.removeAll(ItemsEventStart);
			event.addAll(ItemsEventStart);
			for (EventMainList reg : event) {
				try {
					if (isEventChecked) {
						String eventCategory = "";
						try {
							for (int k = 0; k < reg.getEventCategories().size(); k++) {
								if (!eventCategory.equals("")) {
									eventCategory = eventCategory + ", ";
								}

								eventCategory = eventCategory
										+ reg.getEventCategories().get(k);
							}
						} catch (Exception e) {
						}

						pointsOfInterest.add(new PointOfInterest(new LatLng(reg
								.getLatitude(), reg.getLongitude()), reg
								.getEventTitle(), eventCategory, reg.getEventId(),
								"Event", "Event", reg.getImageUrl(), "", "", "",
								"Event", ""));
						pointsOfInterestholder
						.add(new PointOfInterest(new LatLng(reg
								.getLatitude(), reg.getLongitude()), reg
								.getEventTitle(), eventCategory, reg.getEventId(),
								"Event", "Event", reg.getImageUrl(), "", "", "",
								"Event", ""));
					}
					boundsForPoints.include(new LatLng(reg
							.getLatitude(), reg.getLongitude()));

				} catch (Exception e) {
				}
			}
			if (event.size() > 0) {
				ItemsEvents = new ArrayList<EventMainList>();
				ItemsEvents.addAll(event);
			} else {
				ItemsEvents.clear();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Records the zoom baseline, registers the camera and marker listeners, and on the first load
	 * may fit the camera to the loaded bounds.
	 */
	private void initMap(boolean isFromStart) {
		// Later camera changes measure their zoom difference from this value.
		latZoomLevel = zoomvel;

		try {
			LatLng ln;
			String title;

			if (regionType == 0) {
				ln = new LatLng(centerPointLat,
						centerPointLong);
				title = region.getName();
			} else {
				ln = new LatLng(centerPointLat, centerPointLong);
				title = property.getName();
			}
			final CameraPosition CP = new CameraPosition.Builder().target(ln)
					.zoom(zoomvel).build();
		} catch (Exception e) {

		}

		map.setOnCameraChangeListener(MapViewFullSmartPhone.this);
		// Returning true consumes the tap, so the map does not move the camera on its own; the
		// window is opened explicitly instead.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.showInfoWindow();
				return true;
			}
		});

		// On the first load with more than one point, only POIClicked is set; with one point or
		// none, the camera animates to the bounds with 50 pixels of padding.
		if (isFromStart) {
			if (pointsOfInterest.size() > 1) {
				POIClicked = true;
				CameraUpdateFactory.zoomTo(zoomvel);
			} else {
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), 50));
			}
		}

		cameraMove = false;
	}

	/**
	 * Builds places and events from an event response, adding the launch items. pointsOfInterest
	 * becomes a list with only these points, so hotels and regions are not in it until the next
	 * radius load.
	 */
	private void createEventLocations(SeeMoreRadiusPoints pois) {
		boundsForPoints = new LatLngBounds.Builder();
		pointsOfInterest = new ArrayList<PointOfInterest>();
		allPointsonMap = pois;

		try {

			ItemsPlaces = new ArrayList<Places>();
			List<Places> allPlaces = new ArrayList<Places>();

			// The response lists are used directly, and the launch items are appended to them.
			allPlaces = pois.getServerResponce().getRegionRadiusPlaceList();
			allPlaces.addAll(ItemsPlacesStart);
			for (Places reg : allPlaces) {
				try {
					if (isPlacesChecked) {
						pointsOfInterest.add(new PointOfInterest(new LatLng(reg
								.getPlaceLatitude(), reg.getPlaceLongitude()), reg
								.getPlaceName(), reg.getPlaceCategory(), reg
								.getPlaceId(), "Place", "Place", reg
								.getPlaceImage(), "", "", "", "Place", ""));
					}
					
					boundsForPoints.include(new LatLng(reg
							.getPlaceLatitude(), reg.getPlaceLongitude()));
				} catch (Exception e) {
				}
			}
			if (allPlaces.size() > 0) {
				ItemsPlaces.addAll(allPlaces);
			} else {
				ItemsPlaces.clear();
			}

		} catch (Exception e) {
		}

		try {

			ItemsEvents = new ArrayList<EventMainList>();
			List<EventMainList> event = new ArrayList<EventMainList>();

			event = pois.getServerResponce().getRegionRadiusEventList();
			event.addAll(ItemsEventStart);
			for (EventMainList reg : event) {
				try {
					if (isEventChecked) {
						String eventCategory = "";
						try {
							for (int k = 0; k < reg.getEventCategories().size(); k++) {
								if (!eventCategory.equals("")) {
									eventCategory = eventCategory + ", ";
								}
		
								eventCategory = eventCategory
										+ reg.getEventCategories().get(k);
							}
						} catch (Exception e) {
						}
		
						pointsOfInterest.add(new PointOfInterest(new LatLng(reg
								.getLatitude(), reg.getLongitude()), reg
								.getEventTitle(), eventCategory, reg.getEventId(),
								"Event", "Event", reg.getImageUrl(), "", "", "",
								"Event", ""));
					}
					boundsForPoints.include(new LatLng(reg
							.getLatitude(), reg.getLongitude()));
					
				} catch (Exception e) {
				}
			}
			if (event.size() > 0) {
				ItemsEvents.addAll(event);
			} else {
				ItemsEvents.clear();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Animates to the launch view: the first point when cameraMove is set and points exist,
	 * otherwise the current centre.
	 */
	private void initFirstMap() {

		// Set before the animation, so the camera change it causes reloads around the launch
		// point.
		POIClicked = true;
		CameraPosition cameraPosition = null;

		try {
			LatLng ln;
			String title;
			if (cameraMove && pointsOfInterest.size() > 0) {
				ln = pointsOfInterest.get(0).getLocationLatLng();
				title = pointsOfInterest.get(0).getName();
			} else if (regionType == 0) {
				ln = new LatLng(centerPointLat,
						centerPointLong);
				title = region.getName();
			} else {
				ln = new LatLng(centerPointLat, centerPointLong);
				title = property.getName();
			}

			// Uses the launch zoom plus 0.5, so 12 gives 12.5; with no launch zoom, 0 gives 0.5.
			cameraPosition = new CameraPosition.Builder().target(ln)
					.zoom(zoomLevelLaunch + 0.5f).build();

		} catch (Exception e) {
		}

		map.setOnCameraChangeListener(MapViewFullSmartPhone.this);

		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
				new GoogleMap.CancelableCallback() {

					@Override
					public void onFinish() {

					}

					@Override
					public void onCancel() {

					}
				});

		cameraMove = false;

	}

	/**
	 * Runs once from onResume when launch lists exist. It sets up the category rows, turns launch
	 * hotels, regions, places and events into the Start lists and pointsOfInterest, then centres
	 * and draws.
	 */
	private void initStartLocations() {
		boundsForPoints = new LatLngBounds.Builder();
		try {
			// The map is cleared only when the launch data has at least one hotel or POI.
			if (relatedHotelsLaunch.size() > 0 || relatedPoiLaunch.size() > 0) {
				map.clear();
			}
			// The labels must stay in the order the adapter and the click handler use; every row
			// starts selected.
			categoryList = new ArrayList<String>();
			categoryList.add(getString(R.string.c_all));
			categoryList.add(getString(R.string.c_air));
			categoryList.add(getString(R.string.c_dest));
			categoryList.add(getString(R.string.c_eve));
			categoryList.add(getString(R.string.c_htls));
			categoryList.add(getString(R.string.c_plc));
			categoryList.add(getString(R.string.c_poi));
			categoryList.add(getString(R.string.c_othr));
			for (int i = 0; i < 8; i++) {
				selectedPosition.add(String.valueOf(i));
			}
			categoryAdapter = new CategoryAdapter(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}

		AllProperty = new ArrayList<Property>();
		pointsOfInterest = new ArrayList<PointOfInterest>();

		try {
			List<Property> nearbyAllProperty = new ArrayList<Property>();

			for (int i = 0; i < relatedHotelsLaunch.size(); i++) {
				Property propertyTodisplay = new Property();
				propertyTodisplay.setId(relatedHotelsLaunch.get(i).getId());
				propertyTodisplay.setName(relatedHotelsLaunch.get(i).getName());
				propertyTodisplay.setThumbnail(relatedHotelsLaunch.get(i)
						.getThumbnail());
				propertyTodisplay.setLocation(relatedHotelsLaunch.get(i)
						.getLocation());
				propertyTodisplay.setPropertyCategory(relatedHotelsLaunch.get(i)
						.getPropertyCategory());
				propertyTodisplay.setLatitude(relatedHotelsLaunch.get(i)
						.getLatitude());
				propertyTodisplay.setLongtitude(relatedHotelsLaunch.get(i)
						.getLongitude());
				propertyTodisplay.setLowRate(relatedHotelsLaunch.get(i)
						.getLowRate());
				propertyTodisplay.setHighRate(relatedHotelsLaunch.get(i)
						.getHighRate());
				propertyTodisplay.setRating(relatedHotelsLaunch.get(i)
						.getHotelRating());
				propertyTodisplay.setPropertyCurrency(relatedHotelsLaunch.get(i)
						.getPropertyCurrency());

				boundsForPoints.include(new LatLng(propertyTodisplay
						.getLatitude(), propertyTodisplay.getLongtitude()));

				nearbyAllProperty.add(propertyTodisplay);
			}

			// Launch hotels go into ItemsHotelStart, so createLocations adds them back after each
			// radius load.
			ItemsHotel = new ArrayList<Property>();
			ItemsHotelStart.addAll(nearbyAllProperty);
			ItemsHotel.addAll(ItemsHotelStart);

			AllProperty.addAll(nearbyAllProperty);

		} catch (Exception e) {
		}

		Long currentRegionId = 0L;
		if (regionType == 0) {
			currentRegionId = region.getId();
		} else {
			currentRegionId = property.getRegionId();
		}
		List<Region> searchablePOI = new ArrayList<Region>();
		List<Region> nearbyAllRegions = new ArrayList<Region>();
		List<Region> searchableOtherRegion = new ArrayList<Region>();
		List<Region> nearbyAllExceptPOI = new ArrayList<Region>();
		// The launch regions are split by type into the POI and destination lists, the same way
		// createLocations splits loaded regions.
		for (int i = 0; relatedPoiLaunch != null && i < relatedPoiLaunch.size(); i++) {
			Region regionTodisplay = new Region();
			regionTodisplay.setId(relatedPoiLaunch.get(i).getRegionID());
			regionTodisplay.setRegionID(relatedPoiLaunch.get(i).getRegionID());
			regionTodisplay.setRegionName(relatedPoiLaunch.get(i).getName());
			regionTodisplay.setRegionLongName(relatedPoiLaunch.get(i)
					.getRegionNameLong());
			try {
				regionTodisplay.setRegionTypeText(relatedPoiLaunch.get(i)
						.getRegionType());
			} catch (Exception e) {
			}
			regionTodisplay.setSubclass(relatedPoiLaunch.get(i).getRegionType());
			regionTodisplay.setCenterLatitude(relatedPoiLaunch.get(i)
					.getCenterLatitudeSmall());
			regionTodisplay.setCenterLongtitude(relatedPoiLaunch.get(i)
					.getCenterLongtitudeSmall());

			try {
				boundsForPoints.include(new LatLng(regionTodisplay
						.getCenterLatitude(), regionTodisplay
						.getCenterLongtitude()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (relatedPoiLaunch.get(i).getRegionType()
						.equals("Point of Interest")) {
					nearbyAllRegions.add(regionTodisplay);
				} else {
					nearbyAllExceptPOI.add(regionTodisplay);
				}
			} catch (Exception e) {
				nearbyAllExceptPOI.add(regionTodisplay);
			}
		}

		try {
			searchablePOI.addAll(nearbyAllRegions);
			searchableOtherRegion.addAll(nearbyAllExceptPOI);
		} catch (Exception e) {
		}

		poiDisplayItems = new ArrayList<Item>();

		poiDisplayItems.addAll(AllProperty);
		poiDisplayItems.addAll(searchablePOI);
		poiDisplayItems.addAll(searchableOtherRegion);

		// The Start lists are kept for later loads, and the live lists get the same items now.
		ItemsPOIStart.addAll(searchablePOI);
		ItemsPOI.addAll(ItemsPOIStart);
		ItemsOtherStart.addAll(searchableOtherRegion);
		ItemsOther.addAll(ItemsOtherStart);

		for (Property prop : AllProperty) {
			try {
				pointsOfInterest
						.add(new PointOfInterest(new LatLng(prop.getLatitude(),
								prop.getLongtitude()), prop.getName(), prop
								.getAddress1(), String.valueOf(prop.getId()),
								String.valueOf(prop.getPropertyCategory()),
								"Property", prop.getThumbnail(), prop
										.getLowRate(), prop.getHighRate(), String
										.valueOf(prop.getRating()), "", prop
										.getPropertyCurrency()));
			} catch (Exception e) {
			}
		}

		for (Region reg : searchablePOI) {
			try {
				pointsOfInterest.add(new PointOfInterest(new LatLng(reg
						.getCenterLatitude(), reg.getCenterLongtitude()), reg
						.getName(), reg.getRegionLongName(), String.valueOf(reg
						.getId()), reg.getSubclass(), "Region", "", "", "", "",
						reg.getRegionTypeText(), ""));
			} catch (Exception e) {
			}
		}

		for (Region reg : searchableOtherRegion) {
			try {
				pointsOfInterest.add(new PointOfInterest(new LatLng(reg
						.getCenterLatitude(), reg.getCenterLongtitude()), reg
						.getName(), reg.getRegionLongName(), String.valueOf(reg
						.getId()), reg.getSubclass(), "Region", "", "", "", "",
						reg.getRegionTypeText(), ""));
			} catch (Exception e) {
			}
		}

		currentRegionId = 0L;
		if (regionType == 0) {
			LatLng ln = new LatLng(region.getCenterLatitude(),
					region.getCenterLongtitude());
			String title = region.getName();
			Long id = region.getId();
			if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
					String.valueOf(id), region.getSubclass(), "Region", "", "",
					"", "", region.getRegionTypeText(), ""))) {
				pointsOfInterest.add(new PointOfInterest(ln, title, "",
						String.valueOf(id), region.getSubclass(), "Region", "",
						"", "", "", region.getRegionTypeText(), ""));
			}
		} else {
			LatLng ln = new LatLng(property.getLatitude(),
					property.getLongtitude());
			String title = property.getName();
			Long id = property.getId();
			if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
					String.valueOf(id), String.valueOf(property
							.getPropertyCategory()), "Property", property
							.getThumbnail(), property.getLowRate(), property
							.getHighRate(), String.valueOf(property.getRating()),
					"", property.getPropertyCurrency()))) {
				pointsOfInterest.add(new PointOfInterest(ln, title, "",
						String.valueOf(id), String.valueOf(property
								.getPropertyCategory()), "Property", property
								.getThumbnail(), property.getLowRate(), property
								.getHighRate(), String.valueOf(property
								.getRating()), "", property.getPropertyCurrency()));
			}
		}

		try {

			List<Places> event = new ArrayList<Places>();

			ItemsPlaces = new ArrayList<Places>();
			ItemsEvents = new ArrayList<EventMainList>();

			event = relatedPlacesLaunch;
			// Each launch entry becomes a point; entries that are not places also become events.
			// This happens only while the places row is checked, which it is at launch.
			for (Places reg : event) {
				try {
					if (isPlacesChecked) {
						String cat = "Place";
						// Entries that are not places are shown as events
						if (!reg.isPlace()) {
							cat = "Event";

							// The event copies the place's name, category, id, position and image,
							// with the category as a one-item list.
							EventMainList eventList = new EventMainList();
							eventList.setEventTitle(reg.getPlaceName());
							List<String> categoryArray = new ArrayList<String>();
							categoryArray.add(reg.getPlaceCategory());
							eventList.setEventCategories(categoryArray);
							eventList.setEventId(reg.getPlaceId());
							eventList.setLatitude(reg.getPlaceLatitude());
							eventList.setLongitude(reg.getPlaceLongitude());
							eventList.setImageUrl(reg.getPlaceImage());

							ItemsEventStart.add(eventList);

						}
						pointsOfInterest.add(new PointOfInterest(new LatLng(reg
								.getPlaceLatitude(), reg.getPlaceLongitude()), reg
								.getPlaceName(), reg.getPlaceCategory(), reg
								.getPlaceId(), cat, cat, reg.getPlaceImage(), "",
								"", "", cat, ""));
					}

					boundsForPoints.include(new LatLng(reg.getPlaceLatitude(),
							reg.getPlaceLongitude()));

				} catch (Exception e) {
				}
			}
			// When events were found, only real places go to the places list; otherwise every
			// entry is treated as a place.
			if (ItemsEventStart.size() > 0) {
				ItemsEvents.addAll(ItemsEventStart);
				for (Places reg : event) {
					if (reg.isPlace()) {
						ItemsPlacesStart.add(reg);
					}
				}
				ItemsPlaces.addAll(ItemsPlacesStart);

			} else {
				ItemsEvents.clear();

				if (event.size() > 0) {
					ItemsPlacesStart.addAll(event);
					ItemsPlaces.addAll(ItemsPlacesStart);

				} else {
					ItemsPlaces.clear();
				}
			}

		} catch (Exception e) {
		}

		// Keeps a copy of the launch points separate from the live list.
		pointsOfInterestAtLaunch = new ArrayList<PointOfInterest>();
		pointsOfInterestAtLaunch.addAll(pointsOfInterest);

		categoryListView.setAdapter(categoryAdapter);

		initFirstMap();
		initClusterer();
	}

	/**
	 * Returns a mutable pin bitmap for a pin kind, or the "current" pin when iscurrent is set; it
	 * returns null if decoding fails.
	 */
	private Bitmap getMapMarkerLabel(String cnt, Context ctx,
			boolean iscurrent, int type) {
		Bitmap res = null;
		try {
			Resources r = ctx.getResources();
			// The current flag wins over the type, so the type passed with it (10 in
			// initClusterer) does not matter.
			if (iscurrent) {
				res = BitmapFactory.decodeResource(r, R.drawable.current);
			} else {
				switch (type) {
				case HOTEL_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.hotel);
					break;
				case AIRPORT_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.airport);
					break;
				case DESTINATION_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.destination);
					break;
				case EVENTS_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.event);
					break;
				case PLACES_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.places);
					break;
				case POIS_PIN:
					res = BitmapFactory.decodeResource(r, R.drawable.poi);
					break;
				default:
					res = BitmapFactory.decodeResource(r, R.drawable.others);
					break;
				}
			}

			// copy with true gives a mutable ARGB_8888 bitmap; a null decode throws here and
			// leaves res null.
			res = res.copy(Bitmap.Config.ARGB_8888, true);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Passes pointsOfInterest to the clusterer and adds a marker for every point, recording each
	 * marker in the markers map.
	 */
	private void initClusterer() {
		// The clusterer gets the same list object, so later in-place edits by the reload and
		// remove methods reach it too.
		clusterer.setPoints(pointsOfInterest);
		Marker markerd = null;
		for (int i = 0; i < pointsOfInterest.size(); i++) {
			BitmapDescriptor pinDescripterIcon = BitmapDescriptorFactory
					.fromBitmap(getMapMarkerLabel("", getActivity(), false, POIS_PIN));
			PointOfInterest poi = pointsOfInterest.get(i);
			try {
				// Checks run in order: Airport, Place and Event categories, then the Property
				// type, then any region type other than Point of Interest. Example: a "City"
				// region gets the destination pin. A point that matches none, or throws, keeps the
				// POI pin.
				if (poi.getCategory().trim().equals("Airport")) {
					pinDescripterIcon = BitmapDescriptorFactory
							.fromBitmap(getMapMarkerLabel("", getActivity(),
									false, AIRPORT_PIN));
				} else if(poi.getCategory().trim().equals("Place")) {
					pinDescripterIcon = BitmapDescriptorFactory
							.fromBitmap(getMapMarkerLabel("", getActivity(),
									false, PLACES_PIN));
				}else if(poi.getCategory().trim().equals("Event")) {
					pinDescripterIcon = BitmapDescriptorFactory
							.fromBitmap(getMapMarkerLabel("", getActivity(),
									false, EVENTS_PIN));
				} else if (poi.getType().equalsIgnoreCase("Property")) {
					pinDescripterIcon = BitmapDescriptorFactory
							.fromBitmap(getMapMarkerLabel("", getActivity(),
									false, HOTEL_PIN));
				}else if (!poi.getRegionType().equals("Point of Interest")) {
					pinDescripterIcon = BitmapDescriptorFactory
							.fromBitmap(getMapMarkerLabel("", getActivity(),
									false, DESTINATION_PIN));
				}
			} catch (Exception e) {
			}

			// The launch point gets the "current" marker
			if (pointsOfInterest.get(i).getPosition().latitude == centerPointLatLaunch
					&& pointsOfInterest.get(i).getPosition().longitude == centerPointLongLaunch) {
				try {
					// The launch marker is drawn only when both launch lists are non-null;
					// otherwise a point at the launch coordinates gets no marker.
					if (relatedPoiLaunch != null && relatedHotelsLaunch != null) {
						// After the first draw, the stored options are reused; a new marker is
						// added on each redraw.
						if (markerdMater != null && masterOption != null) {
							markerd = markerdMater;
							markerd = map.addMarker(masterOption);
						} else {
							masterOption = new MarkerOptions()
							.position(pointsOfInterest.get(i).getPosition())
							.title(poi.getName())
							.snippet(poi.getDescription())
							.icon(BitmapDescriptorFactory
									.fromBitmap(getMapMarkerLabel("",
											getActivity(), true, 10)));

							markerd = map.addMarker(masterOption);
							// The info window opens only on the first draw.
							if (!isInfoVisible) {
								markerd.showInfoWindow();
							}
							
							markerdMater = markerd;							
						}
						isInfoVisible = true;
						
						// The old entry is removed before the new one is added, so the launch
						// point is found through the newest marker.
						if (markers.containsKey(markerd)) {
							markers.remove(markerd);
						}
						markers.put(markerd,
								pointsOfInterest.get(i));
					}

				} catch (Exception e) {
				}
			} else {
				String description = poi.getDescription();
				Log.v("", "Icon to be loaded::: "
						+ pinDescripterIcon.toString() + " "
						+ pointsOfInterest.get(i).getPosition() + " "
						+ poi.getName() + "   " + description);
				// The snippet is set to "No Description" when the point has none.
				if (description == null) {
					description = "No Description";
				}
				Log.v("", "Icon to be loaded after::: "
						+ pinDescripterIcon.toString() + " "
						+ pointsOfInterest.get(i).getPosition() + " "
						+ poi.getName() + "   " + description);
				try {
					// A failure to add one marker is logged, and the loop goes on to the next
					// point.
					markerd = map.addMarker(new MarkerOptions()
							.position(pointsOfInterest.get(i).getPosition())
							.title(poi.getName())
							.snippet(description).icon(pinDescripterIcon));
					
					markers.put(markerd,
							pointsOfInterest.get(i));
				} catch (Exception e) {
					e.printStackTrace();
					Log.v("", "Icon to be loaded catch:::  Yes");
				}
			}

		}
	}

	/**
	 * Shows the two toolbar buttons this screen uses; it needs the host to be a
	 * BaseActivityPhones.
	 */
	public void setUpToolBarComponent() {
		((BaseActivityPhones) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivityPhones) getActivity()).getButton(R.id.mapViewBtn).setVisibility(View.VISIBLE);
	}

	@Override
	public void setupView() {

	}

	@Override
	public void onLoadMoreRegionsCompletedListner(SeeMorePOIs pois) {

	}

	/**
	 * Handles a finished radius load: clears the map when new hotels or POIs arrived after the
	 * first draw, sets up fresh row labels and adapter, then lets LoaderTaskMap rebuild and draw.
	 */
	@Override
	public void onLoadMapRadiusCompletedListner(SeeMoreRadiusPoints pois) {
		if (pois != null)
			try {
				// On the first draw the map is not cleared, so the launch markers stay until
				// LoaderTaskMap redraws.
				if (((pois.getServerResponce()
						.getRegionRadiusHotelList().size() > 0) || (pois
						.getServerResponce().getRegionRadiusPOIList().size() > 0))
						&& !flagFirstTimeLoad) {
					map.clear();
				}

				// The new adapter keeps the row selection, because it reads selectedPosition; it
				// is bound to the list only when LoaderTaskMap draws.
				categoryList = new ArrayList<String>();
				categoryList.add(getString(R.string.c_all));
				categoryList.add(getString(R.string.c_air));
				categoryList.add(getString(R.string.c_dest));
				categoryList.add(getString(R.string.c_eve));
				categoryList.add(getString(R.string.c_htls));
				categoryList.add(getString(R.string.c_plc));
				categoryList.add(getString(R.string.c_poi));
				categoryList.add(getString(R.string.c_othr));
				categoryAdapter = new CategoryAdapter(getActivity());

				// Any exception, such as a response without server data, is swallowed, and the map
				// keeps its current pins.
				new LoaderTaskMap(pois, false).execute();

			} catch (Exception e) {
			}
	}

	/**
	 * Handles a finished event and place load. If events or places are found, they are drawn
	 * through LoaderTaskMap; if the response is null, empty or fails, those rows are emptied and
	 * their previously drawn points are removed.
	 */
	@Override
	public void onLoadMapEventCompletedListner(SeeMoreRadiusPoints pois) {

		if (pois != null) {

			boolean isError = false;

			try {

				// Needs at least one event or place; otherwise the cleanup in the else branch
				// runs.
				if (pois.getServerResponce().getRegionRadiusEventList().size() > 0
						|| pois.getServerResponce().getRegionRadiusPlaceList()
								.size() > 0) {

					categoryList = new ArrayList<String>();
					categoryList.add(getString(R.string.c_all));
					categoryList.add(getString(R.string.c_air));
					categoryList.add(getString(R.string.c_dest));
					categoryList.add(getString(R.string.c_eve));
					categoryList.add(getString(R.string.c_htls));
					categoryList.add(getString(R.string.c_plc));
					categoryList.add(getString(R.string.c_poi));
					categoryList.add(getString(R.string.c_othr));
					categoryAdapter = new CategoryAdapter(getActivity());
					new LoaderTaskMap(pois, true).execute();
				} else {
					// Removes only the points recorded in pointsOfInterestholder, then redraws
					// what is left.
					ItemsEvents.clear();
					ItemsPlaces.clear();
					if (pointsOfInterestholder != null) {
						try {
							pointsOfInterest.removeAll(pointsOfInterestholder);
							categoryListView.setAdapter(categoryAdapter);
							flagFirstTimeLoad = false;
							map.clear();
							initClusterer();
						} catch (Exception e) {
						}
					}
				}

			} catch (Exception e) {
				isError = true;
			}

			// Reached only when reading the response threw; failures inside the cleanup are
			// swallowed there.
			if (isError) {
				ItemsEvents.clear();
				ItemsPlaces.clear();
				if (pointsOfInterestholder != null) {
					try {
						pointsOfInterest.removeAll(pointsOfInterestholder);
						categoryListView.setAdapter(categoryAdapter);
						flagFirstTimeLoad = false;
						map.clear();
						initClusterer();
					} catch (Exception e) {
					}
				}
			}

		} else {
			// A null response gets the same cleanup as an empty one.
			ItemsEvents.clear();
			ItemsPlaces.clear();
			if (pointsOfInterestholder != null) {
				try {
					pointsOfInterest.removeAll(pointsOfInterestholder);
					categoryListView.setAdapter(categoryAdapter);
					flagFirstTimeLoad = false;
					map.clear();
					initClusterer();
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Decides after each camera change whether to reload points, and around which centre.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
		double lat = bounds.northeast.latitude;
		double lon = bounds.northeast.longitude;

		Location from1 = new Location("");
		from1.setLatitude(lat);
		from1.setLongitude(lon);

		Location to1 = new Location("");
		to1.setLatitude(position.target.latitude);
		to1.setLongitude(position.target.longitude);

		// The current centre is updated on every change, even when no reload follows.
		centerPointLat = position.target.latitude;
		centerPointLong = position.target.longitude;

		// The zoom is truncated, so 12.7 becomes 12; this value is compared with the float
		// baseline latZoomLevel.
		zoomvel = (int) position.zoom;

		// This call also updates markerLocationLast, so scroll is measured between one change and
		// the next, not since the last reload.
		ArrayList<Float> scollPercentage = getScrollPercentage(position);

		// Reload only after a zoom step or a scroll of more than 10% of the screen
		if (Math.abs(latZoomLevel - zoomvel) >= 1
				|| scollPercentage.get(0) > 10.0f
				|| scollPercentage.get(1) > 10.0f) {
			// Normal case: load around the camera target with a radius reaching the visible
			// north-east corner.
			if (!POIClicked) {
				Location from = new Location("");
				from.setLatitude(lat);
				from.setLongitude(lon);

				Location to = new Location("");
				to.setLatitude(position.target.latitude);
				to.setLongitude(position.target.longitude);
				// Distance in miles
				float radiusMiles = (float) (from.distanceTo(to) * 0.000621371);
				Log.v("", "Camera Position" + radiusMiles);
				// For example, a corner 5000 m away gives about 3.1 miles.
				if (loadMoreTask != null) {
					loadMoreTask.cancel(true);
					if(toast != null) {
		        		toast.cancel();
		        	}
					progessBar.setVisibility(View.INVISIBLE);
				}
				
				// The baseline moves only when a load starts from the camera target.
				latZoomLevel = zoomvel;
				
				cameraMove = true;
				// With no network, a dialog is shown and no load starts; latZoomLevel has already
				// moved, so the same view does not trigger again.
				if (FileUtil.isNetworkAvailable(getActivity())) {
					
					loadMoreTask = 
					new LoadMoreMapPointsAsynckTask(getActivity(),
							String.valueOf(position.target.latitude),
							String.valueOf(position.target.longitude),
							String.valueOf(radiusMiles), this, false, progessBar,
							false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						loadMoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						loadMoreTask.execute();
					}
						
					// The second load starts only below 7 miles; wider views empty the event and
					// place lists, so their row counts drop, while their markers stay until the
					// next redraw.
					if (radiusMiles < 7.0f) {
						loadMoreTaskOther = 
								new LoadMorePointsOtherAsynckTask(getActivity(),
										String.valueOf(position.target.latitude),
										String.valueOf(position.target.longitude),
										String.valueOf(radiusMiles), this, false, progessBar,
										true);
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							loadMoreTaskOther.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							loadMoreTaskOther.execute();
						}
						
					} else {
						ItemsEvents.clear();
						ItemsPlaces.clear();
					}
				} else {
					FileUtil
							.CustomDialog(
									getActivity(),
									"Error",
									getResources().getString(
											R.string.internetError));
				}

			} else {
				// Case after a tap or row change: the load centres on the launch point, with a
				// radius from it to the visible north-east corner; latZoomLevel is not updated
				// here.
				double startLat = 0.0;
				double startLong = 0.0;
				if (regionType == 0) {
					startLat = region.getCenterLatitude();
					startLong = region.getCenterLongtitude();
				} else {
					startLat = property.getLatitude();
					startLong = property.getLongtitude();
				}

				Location from = new Location("");
				from.setLatitude(lat);
				from.setLongitude(lon);

				Location to = new Location("");
				to.setLatitude(startLat);
				to.setLongitude(startLong);
				// This radius can be much larger than in the branch above when the camera has
				// moved away from the launch point.
				float radiusMiles = (float) (from.distanceTo(to) * 0.000621371);

				if (FileUtil.isNetworkAvailable(getActivity())) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						loadMoreTask = new LoadMoreMapPointsAsynckTask(
								getActivity(), String.valueOf(startLat),
								String.valueOf(startLong),
								String.valueOf(radiusMiles), this, true,
								progessBar, false);
						loadMoreTask
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						loadMoreTask = new LoadMoreMapPointsAsynckTask(
								getActivity(), String.valueOf(startLat),
								String.valueOf(startLong),
								String.valueOf(radiusMiles), this, true,
								progessBar, false);
						loadMoreTask.execute();
					}

					// The same 7-mile limit decides whether the event and place load starts from
					// the launch point.
					if (radiusMiles < 7.0f) {
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							LoadMorePointsOtherAsynckTask
							loadMoreTask1 = new LoadMorePointsOtherAsynckTask(
									getActivity(),
									String.valueOf(startLat),
									String.valueOf(startLong),
									String.valueOf(radiusMiles), this, true,
									progessBar, true);
							loadMoreTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							LoadMorePointsOtherAsynckTask
							loadMoreTask1 = new LoadMorePointsOtherAsynckTask(
									getActivity(),
									String.valueOf(startLat),
									String.valueOf(startLong),
									String.valueOf(radiusMiles), this, true,
									progessBar, true);
							loadMoreTask1.execute();
						}
						
					} else {
						ItemsEvents.clear();
						ItemsPlaces.clear();
					}
				} else {
					FileUtil
							.CustomDialog(
									getActivity(),
									"Error",
									getResources().getString(
											R.string.internetError));
				}

				// Reset after one launch-centred load, so later moves load around the camera
				// target again.
				POIClicked = false;
			}

		}

	}

	/**
	 * Returns the horizontal and vertical distance, as a percent of screen width and height,
	 * between this camera target and the previous one, both projected with the current projection.
	 */
	private ArrayList<Float> getScrollPercentage(CameraPosition position) {

		ArrayList<Float> list = new ArrayList<Float>();
		Projection projection = map.getProjection();
		LatLng markerLocation = position.target;
		// Get the Screen position of the marker
		Point screenPosition = projection.toScreenLocation(markerLocation);
		LatLng previousMarkerLocation;

		// On the first call there is no previous target, so a fixed coordinate is used, and the
		// first change usually passes the 10% test.
		if (markerLocationLast != null) {
			previousMarkerLocation = markerLocationLast;
		} else {
			previousMarkerLocation = new LatLng(10.268992, 76.354183);
		}
		// Saved before the result is computed, so each call compares against the immediately
		// previous camera change.
		markerLocationLast = markerLocation;
		Point previousScreenPosition = projection.toScreenLocation(previousMarkerLocation);

		// Differences are absolute pixel distances, so the direction of the scroll does not
		// matter.
		int totalx;
		int totaly;
		if (screenPosition.x > previousScreenPosition.x) {
			totalx = screenPosition.x - previousScreenPosition.x;
		} else {
			totalx = previousScreenPosition.x - screenPosition.x;
		}
		if (screenPosition.y > previousScreenPosition.y) {
			totaly = screenPosition.y - previousScreenPosition.y;
		} else {
			totaly = previousScreenPosition.y - screenPosition.y;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		double screen_height = metrics.heightPixels;
		double screen_width = metrics.widthPixels;

		// Example: a 162 pixel horizontal shift on a 1080 pixel wide screen gives 15%, above the
		// 10% reload threshold.
		float horizontalPercent = (float) (totalx / screen_width * 100);
		float verticalPercent = (float) (totaly / screen_height * 100);
		list.add(horizontalPercent);
		list.add(verticalPercent);
		return list;
	}
}
