/*
 * Shows a small, fixed Google map with one pin at the region centre, or at the property when there
 * is no region, plus numbered pins for a list of places or events. newInstance and onCreate set
 * region, property and isPlaces. onActivityCreated attaches a child SupportMapFragment, and the
 * first onResume takes its GoogleMap and calls setupView, which installs the listeners and draws
 * the list saved by setUpStartMapList. setUpStartMap and updateMapAfterFilter redraw later and
 * need the map to exist. Every draw refills markersList, boundsForPoints, places and
 * allItemsToSend, which the camera, info windows and full-screen buttons read.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

/**
 * Region, property and the places/events switch are kept in each instance's arguments.
 */
@SuppressLint("InflateParams")
public class PlacesandEventMapFilter extends FragmentBase{

/**
 * Picks the pin drawable and text colour, the Place/Event category given to each PointOfInterest,
 * and whether mapPlace marks entries as non-places.
 */
private boolean isPlaces = false;
private GoogleMap myMap;
/**
 * Request code handed to the Play Services error dialog.
 */
final int RQS_GooglePlayServices = 1;	
private SupportMapFragment mySupportMapFragment; 
private Region region;
private Property property;

/**
 * The list being drawn right now; each draw clears it before filling it again.
 */
private   List<FilterItems> allItems = new ArrayList<FilterItems>();
/**
 * List kept by setUpStartMapList so that setupView can draw it once the map exists.
 */
private  List<FilterItems> alleventStartMap = new ArrayList<FilterItems>();
/**
 * Feeds the full-screen buttons: when it is non-empty they pass the current zoom, otherwise 0.
 * updateMap only appends to it; updateMapAfterFilter clears it first.
 */
private  List<FilterItems> allItemsToSend = new ArrayList<FilterItems>();
private  List<OfferRequestRelatedHotels> relatedProperty = new ArrayList<OfferRequestRelatedHotels>();
private  List<OfferRequestRelatedPOI> relatedPoi  = new ArrayList<OfferRequestRelatedPOI>();
/**
 * Rebuilt on each draw through mapPlace, in the same order as the numbered pins, and passed to the
 * full-screen map.
 */
private  List<Places> places  = new ArrayList<Places>();
Button groupNameButton;
/**
 * Ties each numbered marker to its PointOfInterest so the info window and its click handler can
 * find the item's name, id and category; the centre pin is never put in it.
 */
HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();
List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();
/**
 * Collects every drawn point for the camera fit; build() throws if nothing was included, so every
 * draw adds the centre point first.
 */
private LatLngBounds.Builder boundsForPoints = null;
/**
 * Centre-pin options, built on the first updateMap and reused by every later updateMap call.
 */
MarkerOptions markeroptionsUpdate=null;
/**
 * Numbering offset saved with alleventStartMap, so the deferred draw in setupView starts its
 * labels at the right number.
 */
private int firstPositionStartMap=0;
private int lastPositionStartMap=0;

	/**
	 * Arguments are passed through the Bundle, which onCreate reads.
	 */
	public static PlacesandEventMapFilter newInstance(Property currentProperty,Region currentRegion,boolean isPlacesMap ) {
		PlacesandEventMapFilter pageFragment = new PlacesandEventMapFilter();
		Bundle bundle = new Bundle();
		bundle.putSerializable("region", currentRegion);
		bundle.putSerializable("property", currentProperty);
		bundle.putBoolean("isPlaces", isPlacesMap);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getBoolean falls back to false, so a missing key shows events.
		region = (Region) getArguments().getSerializable("region");
		property = (Property) getArguments().getSerializable("property");
		isPlaces = getArguments().getBoolean("isPlaces");
	}

	/**
	 * Default constructor for pageFragment
	 */
	public PlacesandEventMapFilter() {
	
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getChildFragmentManager();
		// After a configuration change the child manager still holds the old map fragment; reusing
		// it keeps a second map from being stacked on the first.
		mySupportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, mySupportMapFragment).commit();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs only while myMap is null. If getMap returns null, setupView throws on the first
		// listener call, the catch swallows it, and the next onResume tries again.
		if (myMap == null) {
			myMap = mySupportMapFragment.getMap();
			// Transparent overlay on top of the map view
			FrameLayout frameLayout = new FrameLayout(getActivity());
			frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			((ViewGroup) mySupportMapFragment.getView()).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			try {
				setupView();
			// Width and height are given explicitly, so the fit works before layout. For example,
			// a fragment_MapPointWidth of 200 px gives a 250 by 250 box with 50 px padding.
			myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), (int)getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, (int)getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, 50));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (myMap != null) {
			// Gestures stay off, so the map acts as a preview; taps still reach the click
			// listeners set in setupView.
			myMap.getUiSettings().setScrollGesturesEnabled(false);
			myMap.getUiSettings().setZoomControlsEnabled(false);
			myMap.getUiSettings().setZoomGesturesEnabled(false);
		}
	}
	
		/**
		 * Redraws from scratch: the map, markers, bounds and lookup table are cleared first. myMap
		 * must already exist, and any failure reaches the caller. The list is not saved in
		 * alleventStartMap.
		 */
		public void setUpStartMap(List<FilterItems> placesFilterResponce,int firstPosition,int lastPosition){
			allItems =  new ArrayList<FilterItems>();
			myMap.clear();
			boundsForPoints = new LatLngBounds.Builder();
			markersList = new HashMap<Marker, PointOfInterest>();
			pointsOfLocation =  new ArrayList<PointOfInterest>() ;
			
			updateMap(placesFilterResponce, firstPosition, lastPosition);	
		}	
		/**
		 * Safe to call before the map exists: the list and offsets are saved, the draw attempt
		 * fails inside updateMap and is swallowed, and setupView draws the saved list later.
		 */
		public void setUpStartMapList(List<FilterItems> placesFilterResponce,int firstPosition,int lastPosition){
			alleventStartMap = new ArrayList<FilterItems>();
			alleventStartMap.addAll(placesFilterResponce);
			firstPositionStartMap=firstPosition;
			lastPositionStartMap=lastPosition;
			boundsForPoints = new LatLngBounds.Builder();
			markersList = new HashMap<Marker, PointOfInterest>();
			pointsOfLocation =  new ArrayList<PointOfInterest>();
			try {
				updateMap(placesFilterResponce, firstPosition, lastPosition);
				
			} catch (Exception e) {}	
		}
		/**
		 * Adds the centre pin and one numbered pin per item, then fits the camera. It clears
		 * neither the map nor markersList, so callers reset those first. Either region or property
		 * must be non-null.
		 */
		public void updateMap(List<FilterItems> placesList,int firstPosition,int lastPosition){

			allItems.clear();

			// When Play Services is missing, the dialog is shown and no pins are drawn, but the
			// camera fit below is still tried.
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			if (resultCode != ConnectionResult.SUCCESS) {
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
				if (errorDialog != null) errorDialog.show();
				Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
			} else {
			
				
				try {
					MapsInitializer.initialize(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				// The first call builds the centre pin. Later calls reuse those options and only
				// add the centre to the new bounds.
				if(markeroptionsUpdate == null){
					Double lattitude = 0.0;
					Double longitude = 0.0;
					String name="";
					// Region has priority; property is used only when no region was passed.
					if (region != null) {
						lattitude = region.getCenterLatitude();
						longitude = region.getCenterLongtitude();
						name=region.getName();
					} else {
						lattitude = property.getLatitude();
						longitude = property.getLongtitude();
						name=property.getName();
					}

					markeroptionsUpdate = new MarkerOptions();
					markeroptionsUpdate.position(new LatLng(lattitude, longitude));
					boundsForPoints.include(new LatLng(lattitude, longitude));
					markeroptionsUpdate.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true)));	
					// Anchors the image at its bottom centre, so the tip of the pin sits on the
					// coordinate.
					markeroptionsUpdate.anchor(0.5f, 1.0f);
					markeroptionsUpdate.title(name);
					}else{
					Double lattitude = 0.0;
					Double longitude = 0.0;
					if (region != null) {
						lattitude = region.getCenterLatitude();
						longitude = region.getCenterLongtitude();
					} else {
						lattitude = property.getLatitude();
						longitude = property.getLongtitude();
					}
					boundsForPoints.include(new LatLng(lattitude, longitude));
				}
				
				// A null list skips the copy here; the loop below then fails on size() and the
				// outer catch leaves only the centre pin.
				if(placesList != null){try {
					allItems.addAll(placesList);
				} catch (Exception e) {}}
				try {
					// Labels continue from the caller's offset. pinPosition goes up before each
					// pin is drawn, so firstPosition 10 labels the pins 11, 12, 13 and so on.
					int pinPosition = firstPosition;
					places = new ArrayList<Places>();
					for (int i = 0; i < placesList.size(); i++) {
					try {
						double lati=placesList.get(i).getPlaceLatitude();
						double longLat=placesList.get(i).getPlaceLongitude();
						String category="";
						String snippet="";
						if(isPlaces){
							category="Place";
						}else{
							category="Event";
						}
						
						// Each item is caught on its own, so one bad item loses only its own pin.
						// Because the counter goes up before the marker is added, a failed item
						// still uses up a number.
						places.add(mapPlace(placesList.get(i)));
						pinPosition=pinPosition+1;
						
						MarkerOptions options = new MarkerOptions().position(new LatLng(lati, longLat)).title(placesList.get(i).getPlaceName()).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("" + pinPosition, getActivity(), false)));
						Marker mark = myMap.addMarker(options);
						// The Place/Event string picked above goes into several category slots;
						// the info-window click handler chooses the detail screen by what
						// getCategory contains.
						PointOfInterest poi=new PointOfInterest(new LatLng(lati, longLat) ,placesList.get(i).getPlaceName(), placesList.get(i).getPlaceCategory(),placesList.get(i).getPlaceId(),category,category,snippet,"","","",category,"");
						pointsOfLocation.add(poi);
						markersList.put(mark, poi);
						boundsForPoints.include(new LatLng(lati, longLat));
					} catch (Exception e) {}
					}
				} catch (Exception e) {}
				
				allItemsToSend.addAll(allItems);
				// The centre pin is added again on every call, after the numbered pins.
				myMap.addMarker(markeroptionsUpdate).setVisible(true);
			}try {
					// Same fit as onResume but sized from fragmentWidthFilter and fragmentHeight.
					// With no points, build() throws and only the stack trace is printed.
					myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), (int)getResources().getDimension(R.dimen.fragmentWidthFilter)+50, (int)getResources().getDimension(R.dimen.fragmentHeight),50));
			} catch (Exception e) {e.printStackTrace();}
				
		}
		
		
		/**
		 * Full reset and redraw for a filtered list. Labels always start at 1, allItemsToSend ends
		 * up equal to the filtered list, and the centre pin gets new options each time.
		 */
		public void updateMapAfterFilter(List<FilterItems> allFilteredPlacesList) {
			allItems.clear();		
			myMap.clear();
			allItemsToSend.clear();
			boundsForPoints = new LatLngBounds.Builder();
			markersList = new HashMap<Marker, PointOfInterest>();
			pointsOfLocation =  new ArrayList<PointOfInterest>();
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			if (resultCode != ConnectionResult.SUCCESS) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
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
				MarkerOptions options = new MarkerOptions();
				
				Double lattitude = 0.0;
				Double longitude = 0.0;
				String name="";
				if (region != null) {
					lattitude = region.getCenterLatitude();
					longitude = region.getCenterLongtitude();
					name=region.getName();
				} else {
					lattitude = property.getLatitude();
					longitude = property.getLongtitude();
					name=property.getName();
				}
				try {
					options.position(new LatLng(lattitude, longitude));
					boundsForPoints.include(new LatLng(lattitude, longitude));
					options.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true)));	
					options.anchor(0.5f, 1.0f);
					options.title(name);
				} catch (Exception e) {}
				try {
				allItems.addAll(allFilteredPlacesList);
				} catch (Exception e) {}
				try {
					places = new ArrayList<Places>();
					// Numbering restarts at i + 1, so the first filtered item is always labelled
					// 1.
					for (int i = 0; i < allItems.size(); i++) {
						try {
							double lati=allItems.get(i).getPlaceLatitude();
							double longLat=allItems.get(i).getPlaceLongitude();
							String category="";
							String snippet="";
							if(isPlaces){
								category="Place";
							}else{
								category="Event";
							}
							
							places.add(mapPlace(allItems.get(i)));
							
							MarkerOptions optionsp = new MarkerOptions().position(new LatLng(lati, longLat)).title(allItems.get(i).getPlaceName()).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("" + (i + 1), getActivity(), false)));
							Marker mark = myMap.addMarker(optionsp);
							boundsForPoints.include(new LatLng(lati, longLat));
							PointOfInterest poi=new PointOfInterest( new LatLng(lati, longLat) ,allItems.get(i).getPlaceName(), allItems.get(i).getPlaceCategory(),allItems.get(i).getPlaceId(),category,category,snippet,"","","",category,"");
							pointsOfLocation.add(poi);
							markersList.put(mark, poi);
						} catch (Exception e) {}
					}
				} catch (Exception e) {}
				// Opens the centre pin's info window, which shows the region or property name
				// through the adapter's fallback branch.
				myMap.addMarker(options).showInfoWindow();	
			}
			try {
				myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), (int)getResources().getDimension(R.dimen.fragmentWidthFilter)+50, (int)getResources().getDimension(R.dimen.fragmentHeight),50));
			} catch (Exception e) {e.printStackTrace();}
			// Filled only after the clear above, so the full-screen buttons see exactly the
			// filtered items.
			allItemsToSend.addAll(allItems);
			Log.v("", "allHotels in filter Method  :: "+allItems.size());
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_map);		
		getTextView(R.id.groupNameSubTitle).setVisibility(View.GONE);
		try {
			// All three full-screen controls below run the same handler. type is 0 for a region
			// and 1 for a property. If the map or the activity cast fails, nothing opens.
			getImageView(R.id.seeFullScreenBtnMap).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name="";
					int type=0;
					if (region != null) {
						name=region.getName();
						type=0;
					} else {
						name=property.getName();
						type=1;
					}
					FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					try {
						// The current zoom is passed only when some items were drawn; otherwise 0
						// is sent.
						if(allItemsToSend.size()>0){
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,myMap.getCameraPosition().zoom,0.0);
						}
						else{
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,0.0f,0.0);
						}
					} catch (Exception e) {}
					
				}
			});
			
			getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name="";
					int type=0;
					if (region != null) {
						name=region.getName();
						type=0;
					} else {
						name=property.getName();
						type=1;
					}
					FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					try {
						if(allItemsToSend.size()>0){
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,myMap.getCameraPosition().zoom,0.0);
						}
						else{
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,0.0f,0.0);
						}
					} catch (Exception e) {}
					
				}
			});
		} catch (Exception e) {}
		
		try {
			getButton(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name="";
					int type=0;
					if (region != null) {
						name=region.getName();
						type=0;
					} else {
						name=property.getName();
						type=1;
					}
					FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					try {
						if(allItemsToSend.size()>0){
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,myMap.getCameraPosition().zoom,0.0);
						}
						else{
							 ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,relatedProperty,relatedPoi,places,0.0f,0.0);
						}
					} catch (Exception e) {}
					
				}
			});
		} catch (Exception e) {}
		
		return view;
		
	}

	/**
	 * Called from onResume after myMap is set; it must run before the first camera fit, because it
	 * is the call that fills boundsForPoints.
	 */
	@Override
	public void setupView() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
			Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
		} else {
			Log.i(getClass().getSimpleName(), "Google Play Service available");	
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		GoogleMap.OnMapClickListener onMapClickLisener = new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng arg0) {
					// A tap anywhere on the map brings the camera back to frame all pins, with the
					// same box as onResume.
					myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),(int)getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, (int)getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, 50));
			}
		};
		myMap.setOnMapClickListener(onMapClickLisener);
		
		
		myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker arg0) {

				// Returning false keeps the default action: the map centres the marker and opens
				// its info window.
				return false;
			}
		});
		try {
			GoogleMap.InfoWindowAdapter markerInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
				// Returning null makes the map wrap getInfoContents in its default frame.
				return null;
				}
				@Override
				public View getInfoContents(Marker marker) {
					
					View v = getActivity().getLayoutInflater().inflate(R.layout.info_map_view_small, null);
					TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
					ImageView icon= (ImageView) v.findViewById(R.id.categoryIcon);
					TextView poi_price= (TextView) v.findViewById(R.id.poiPrice);
					TextView tvDescription = (TextView) v.findViewById(R.id.poiDescription);
					RatingBar ratting = (RatingBar) v.findViewById(R.id.star_ratingBar);
					// Numbered pins show the stored name and description with icon, price and
					// rating hidden. Any other marker, which is the centre pin, shows only its
					// title.
					if(markersList.containsKey(marker)){
						try {
							icon.setVisibility(View.GONE);
							tvTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
							poi_price.setVisibility(View.GONE);
							ratting.setVisibility(View.GONE);
								
							try {
								tvDescription.setText(Html.fromHtml(markersList.get(marker).getDescription()));
							}  catch (Exception e) {
								
								// If the description cannot be set, its view is hidden instead of
								// showing stale text.
								tvDescription.setVisibility(View.GONE);
							}	
						}catch (Exception e) {}
					}
					else{
						tvTitle.setText(Html.fromHtml(marker.getTitle()));
					}
					return v;
				}
			};
			myMap.setInfoWindowAdapter(markerInfoWindowAdapter);
			GoogleMap.OnInfoWindowClickListener onInfowindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
				public void onInfoWindowClick(Marker marker) {
	
					try {
						
						// The centre pin has no entry in markersList, so its lookup is null and
						// the NullPointerException is swallowed; tapping its window does nothing.
						if(markersList.get(marker).getCategory().contains("Event")){
							String name="";
							if (region != null) {
								name=region.getName();
							} else {
								name=property.getName();
							}
							FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity()).showEventDetailFragmentContent(markersList.get(marker).getId(), region,false);
						}else if(markersList.get(marker).getCategory().contains("Place")){
							String name="";
							if (region != null) {
								name=region.getName();
							} else {
								name=property.getName();
							}
							FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							// A new QuickAction is set on ContentActivity before the place detail
							// screen opens; the event branch does not do this.
							ContentActivity.quickAction=new QuickAction(ContentActivity.contentActivityRef);
							((BaseActivity) getActivity()).showPlacesDetailFragmentContent(markersList.get(marker).getId(), region,false);
						}
					} catch (Exception e) {}	
				}
			};
			myMap.setOnInfoWindowClickListener(onInfowindowClickListener);
		} catch (Exception e) {}
		
		try {
			// New bounds are needed before drawing, because onResume builds the camera fit from
			// whatever this draw includes.
			boundsForPoints = new LatLngBounds.Builder();
			updateMap(alleventStartMap, firstPositionStartMap, lastPositionStartMap);		
		} catch (Exception e) {}
	
	}
	 /** The copy of a listed place or event that the map keeps in places; events are marked as not places. */
	 private Places mapPlace(FilterItems item) {
		Places placeitem=new Places();
		placeitem.setPlaceId(item.getPlaceId());
		placeitem.setPlaceName(item.getPlaceName());
		placeitem.setPlaceLatitude(item.getPlaceLatitude());
		placeitem.setPlaceLongitude(item.getPlaceLongitude());
		// When isPlaces is true, the place flag keeps the default value set by Places.
		if(!isPlaces){
			placeitem.setPlace(false);
		}
		placeitem.setPlaceCategory(item.getPlaceCategory());
		placeitem.setPlaceImage(item.getPlaceImage());
		return placeitem;
	 }

	 /**
	  * Draws cnt onto the pin image and returns the bitmap. iscurrent selects the centre-pin
	  * image, drawn in black with no label. A failure after decoding returns the unlabelled
	  * bitmap, or null if it fails earlier.
	  */
	 private Bitmap getMapMarkerLabel(String cnt,Context ctx,boolean iscurrent) {
		  Bitmap res=null;
		 try {
			int colorOfText= Color.BLACK;
		 
			Resources r = ctx.getResources();
			if(iscurrent){
				res= BitmapFactory.decodeResource(r,R.drawable.current);
			}else{
				if(isPlaces){
					res= BitmapFactory.decodeResource(r,R.drawable.places_blank);
					colorOfText=getResources().getColor(R.color.placesmap_pin_color);
				}else{
					res= BitmapFactory.decodeResource(r,R.drawable.event_blank);
					colorOfText=getResources().getColor(R.color.eventmap_pin_color);
				}
			}
			 // Decoded resource bitmaps cannot be edited, so a mutable ARGB_8888 copy is made for
			 // the Canvas to draw on.
			 res=res.copy(Bitmap.Config.ARGB_8888,true);
			 Canvas c = new Canvas(res);
			 Paint textPaint = new Paint();
			 textPaint.setAntiAlias(true);
			 textPaint.setTextAlign(Paint.Align.CENTER);
			 textPaint.setColor(colorOfText);
			
			 int scaledSize = getResources().getDimensionPixelSize(R.dimen.mappincount);
			 int scaledSizeSmall = getResources().getDimensionPixelSize(R.dimen.mappincountSmall);
			 
			 	// Labels of three or more characters use the smaller size, so 100 gets
			 	// mappincountSmall and 99 gets mappincount.
			 	if (cnt.length() > 2) {
			 		textPaint.setTextSize(scaledSizeSmall); 
				} else {
			 		textPaint.setTextSize(scaledSize); 
				}
			 // Text is centred horizontally and placed near the top third. For example, a 60 by 90
			 // pin with 30 px text puts the baseline at x 30, y 30 + 10 = 40.
			 c.drawText(String.valueOf(cnt),res.getWidth()/2 ,res.getHeight()/3+textPaint.getTextSize()/3,textPaint);
		} catch (Exception e) {}
		 return res;
	}

	
}
