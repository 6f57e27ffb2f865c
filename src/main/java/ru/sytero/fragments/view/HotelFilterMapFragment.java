/*
 * Shows a small, fixed Google map for one region inside a hotel filter screen: the region centre
 * gets its own pin and hotels get numbered pins. onActivityCreated finds or adds the child
 * SupportMapFragment. The first onResume with a null myMap fetches the map, and setupView installs
 * the tap, info-window and camera listeners, then draws the list stored earlier by
 * setInitialItems. Later redraws go through setUpStartMap/updateMap, which take a server filter
 * response, or through updateMapAfterFilter, which takes a ready list. Each redraw refills
 * markersList, pointsOfLocation and boundsForPoints, which the info window and the camera fit read
 * back. allHotelsToSend keeps the last drawn hotels, and the full-screen controls pass it on.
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
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

/**
 * Covers the inflate with a null parent in getInfoContents, where the info window has no parent
 * view group to inflate into.
 */
@SuppressLint("InflateParams")
public class HotelFilterMapFragment extends FragmentBase {

    /**
     * Request code given to GooglePlayServicesUtil.getErrorDialog whenever Play Services are
     * reported unavailable.
     */
    final int RQS_GooglePlayServices = 1;
    /**
     * Read in onCreate from the arguments that newInstance stored, so each instance keeps its own
     * region, also when it is restored.
     */
    private Region region;
    /**
     * Null until onResume fetches it, and null again after onDestroyView. setUpStartMap, updateMap
     * and updateMapAfterFilter call myMap.clear() outside any try, so they must only run while
     * this field is set.
     */
    private GoogleMap myMap;
    private SupportMapFragment mySupportMapFragment;
    /**
     * allHotels is the working list for the current draw. allHotelsInit holds the list for
     * setupView's first draw. allHotelsToSend is the copy given to the full-screen map.
     */
    private List<OfferRequestRelatedHotels> allHotels = new ArrayList<OfferRequestRelatedHotels>();
    private List<OfferRequestRelatedHotels> allHotelsInit = new ArrayList<OfferRequestRelatedHotels>();
    private List<OfferRequestRelatedHotels> allHotelsToSend = new ArrayList<OfferRequestRelatedHotels>();
    /**
     * Both lists are created empty by the constructor and are passed along unchanged to
     * getFullScreenMap.
     */
    private List<OfferRequestRelatedPOI> relatedPoiProperty;
    private List<Places> relatedPlaces;
    Button groupNameButton;

    /**
     * Maps each hotel marker to its PointOfInterest, so the info window and the info-window click
     * can look up the tapped marker. The region marker is never put here, so lookups for it miss.
     */
    HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();
    /**
     * Holds the same PointOfInterest objects in draw order.
     */
    List<PointOfInterest> pointsOfLocation =  new ArrayList<PointOfInterest>();

    /**
     * Null until clearMap, setUpStartMap or updateMapAfterFilter creates a builder. Every drawn
     * hotel and the region centre are included, and every camera fit builds from it.
     */
    private LatLngBounds.Builder boundsForPoints = null;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. State is
     * reset here, and the region arrives through newInstance's arguments.
     */
    public HotelFilterMapFragment(){
        allHotels = new ArrayList<OfferRequestRelatedHotels>();
        allHotelsInit = new ArrayList<OfferRequestRelatedHotels>();
        allHotelsToSend =  new ArrayList<OfferRequestRelatedHotels>();
        relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
        relatedPlaces = new ArrayList<Places>();
        markersList = new HashMap<Marker, PointOfInterest>();
        pointsOfLocation =  new ArrayList<PointOfInterest>();
        boundsForPoints = null;
        markeroptionsUpdate = null;
        isDisplay=false;
        firstPositionInit =0;
    }

    /**
     * Stores the region under the "region" key that onCreate reads back. Region must be
     * Serializable for putSerializable.
     */
    public static HotelFilterMapFragment newInstance(Region currentRegion) {
        HotelFilterMapFragment pageFragment = new HotelFilterMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", currentRegion);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance made with the bare constructor, so this cast
        // chain throws unless newInstance was used.
        region = (Region) getArguments().getSerializable("region");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the map makes the next onResume fetch it again and run setupView for the new
        // view.
        myMap = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is nested, so it lives in the child fragment manager. Looking it up first reuses
        // a map restored after recreation instead of stacking a second one on R.id.map.
        FragmentManager fm = getChildFragmentManager();
        mySupportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mySupportMapFragment == null) {
            mySupportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mySupportMapFragment).commit();
        }
    }

    /**
     * Resets the map to the region centre alone: it drops all hotel markers and seeds a new bounds
     * builder with just the centre. Any exception, such as myMap being null, is swallowed and the
     * remaining steps are skipped.
     */
    public void clearMap(){
        try {
            markersList.clear();
            pointsOfLocation.clear();
            myMap.clear();
            boundsForPoints = new LatLngBounds.Builder();
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
            boundsForPoints.include(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
            // An empty label with iscurrent true gives the region pin bitmap with no number drawn
            // on it.
            options.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("",
                    getActivity(), true)));
            // Anchors the bitmap at its bottom centre, so the pin's tip sits on the coordinate.
            options.anchor(0.5f, 1);
            options.snippet(region.getRegionNameLong());
            options.title(region.getName());
            myMap.addMarker(options).showInfoWindow();
        }catch(Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is fetched and setupView runs only on the resume where myMap is still null, so
        // listeners and the initial markers are installed once per fragment view.
        if (myMap == null) {
            // getMap() returns null when the map is not ready. setupView then throws inside the
            // try below, and because myMap stays null the next onResume tries again.
            myMap = mySupportMapFragment.getMap();
            // transparent overlay on top of the map view
            FrameLayout frameLayout = new FrameLayout(getActivity());
            // Added last to the map fragment's view group and sized to the parent in both
            // directions, so it lies over the whole map.
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((ViewGroup) mySupportMapFragment.getView()).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            try{
                setupView();
                // The variant of newLatLngBounds with explicit width and height does not need the
                // map to have been laid out, which it may not have been yet. Here the width and
                // height are both fragment_MapPointWidth plus 50, with 50 pixels of padding.
                myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                        (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50,
                        (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, 50));
            }catch(Exception e){e.printStackTrace();}
        }
        // This runs on every resume, so the map always stays static. A tap on the map re-fits the
        // camera instead (see setupView).
        if (myMap!=null){
            myMap.getUiSettings().setScrollGesturesEnabled(false);
            myMap.getUiSettings().setZoomControlsEnabled(false);
            myMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }

    /**
     * Replaces the hotel list, markers and points, and creates the new bounds builder that
     * updateMap expects to find, then delegates the drawing.
     */
    public void setUpStartMap(HotelFilterResponce hotelFilterResponce){
        allHotels = new ArrayList<OfferRequestRelatedHotels>();
        myMap.clear();
        boundsForPoints = new LatLngBounds.Builder();
        markersList = new HashMap<Marker, PointOfInterest>();
        pointsOfLocation =  new ArrayList<PointOfInterest>();
        updateMap(hotelFilterResponce);
    }

    /**
     * markeroptionsUpdate caches the region pin options for updateMap. isDisplay records whether
     * that pin has been drawn in the current pass. firstPositionInit is the pin-number offset used
     * by setupView's first draw.
     */
    MarkerOptions markeroptionsUpdate = null;
    private boolean isDisplay = false;
    private int firstPositionInit = 0;

    /**
     * Draws up to five prepaid and up to five postpaid hotels from the response, each group
     * numbered from 1. allHotels still receives both full lists. For example, 8 prepaid and 3
     * postpaid hotels give pins 1 to 5 and 1 to 3, while allHotels and allHotelsToSend hold 11.
     */
    public void updateMap(HotelFilterResponce hotelFilterResponce){
        myMap.clear();
        isDisplay = false;
        allHotels.clear();
        allHotelsToSend.clear();
        // When Play Services are unavailable, no markers are drawn and the hotel lists stay empty.
        // Only the camera fit after the else still runs.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
            Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
        } else {
            Log.i(getClass().getSimpleName(), "Google Play Service available");
            try {
                // MapsInitializer must run before BitmapDescriptorFactory and CameraUpdateFactory
                // are used below.
                MapsInitializer.initialize(getActivity());
            } catch (Exception ex) { ex.printStackTrace();}
            Log.i(getClass().getSimpleName(),( (mySupportMapFragment == null) ? "null" : "not null" ));
            myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The marker options are built once per fragment instance; the region centre is added
            // to the bounds on every call. A null boundsForPoints throws here outside any try, so
            // setUpStartMap or updateMapAfterFilter must have created the builder first.
            boundsForPoints.include(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
            if (markeroptionsUpdate == null) {
                markeroptionsUpdate = new MarkerOptions();
                markeroptionsUpdate.position(new LatLng(region.getCenterLatitude(), region.getCenterLongtitude()));
                markeroptionsUpdate.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("",
                        getActivity(), true)));
                markeroptionsUpdate.anchor(0.5f, 1);
                markeroptionsUpdate.title(region.getName());
            }

            try{
                // A break anywhere in the response chain is swallowed here and leaves the prepaid
                // hotels out of allHotels.
                if (hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList()!=null)allHotels.addAll(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList());
            }catch(Exception e){}
            try {
                Marker mark = null;
                int size = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList().size();
                // Caps the drawn pins at five, while allHotels keeps the whole list.
                if (size>5)size=5;
                for (int i = 0; i < size; i++) {
                    try {
                        // If a coordinate fails to parse, that hotel is skipped, but the loop
                        // index still advances. A bad second hotel therefore leaves pins numbered
                        // 1 and 3.
                        double lati = Double.valueOf(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList().get(i).getLatitude());
                        double longLat = Double.valueOf(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList().get(i).getLongitude());
                        OfferRequestRelatedHotels hotelObj = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList().get(i);
                        mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidHotelList().get(i).getName())
                                .icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel((i + 1) + "", getActivity(), false))));
                        // The bounds take in the hotel only after its marker is added. If the
                        // PointOfInterest below fails, the hotel is on the map and in the bounds
                        // but missing from markersList.
                        boundsForPoints.include(new LatLng(lati, longLat));
                        PointOfInterest poi =  new PointOfInterest(new LatLng(lati,
                                longLat), hotelObj.getName(), "", String.valueOf(hotelObj.getId()), "", "Property",
                                hotelObj.getThumbnail(), hotelObj.getLowRate(), hotelObj.getHighRate(), "", "", hotelObj.getPropertyCurrency());
                        pointsOfLocation.add(poi);
                        // The Marker returned by addMarker is the key the info-window callbacks
                        // look up later.
                        markersList.put(mark, poi);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) { }

            try{
                if (hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList()!=null)allHotels.addAll(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList());
            }catch(Exception e){}
            try {
                Marker mark = null;
                // The postpaid pins restart at 1, so a prepaid and a postpaid hotel can show the
                // same number.
                int size = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList().size();
                if (size>5)size=5;
                for (int i = 0; i < size; i++) {
                    try {
                        double lati = Double.valueOf(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList().get(i).getLatitude());
                        double longLat = Double.valueOf(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList().get(i).getLongitude());
                        OfferRequestRelatedHotels hotelObjPostpaid = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList().get(i);
                        mark = myMap.addMarker(new MarkerOptions().position(new LatLng(lati, longLat)).title(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPostpaidHotelList().get(i).getName())
                                .icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel((i + 1) + "", getActivity(), false))));
                        PointOfInterest poi =  new PointOfInterest(new LatLng(lati,
                                longLat), hotelObjPostpaid.getName(), "", String.valueOf(hotelObjPostpaid.getId()), "", "Property",
                                hotelObjPostpaid.getThumbnail(), hotelObjPostpaid.getLowRate(), hotelObjPostpaid.getHighRate(), "", "",
                                hotelObjPostpaid.getPropertyCurrency());
                        pointsOfLocation.add(poi);
                        markersList.put(mark, poi);
                        // Included last here, so if building the PointOfInterest throws, the
                        // marker is shown but left out of the camera fit.
                        boundsForPoints.include(new LatLng(lati, longLat));
                    } catch (Exception e) {
                    }
                }
                // isDisplay is reset when the map is cleared at the top, so the region marker is
                // added again on each call that reaches here.
                // This sits inside the postpaid try, so a null postpaid list throws at size()
                // first and the region marker is not shown.
                if (markeroptionsUpdate!=null && !isDisplay){
                    isDisplay = true;
                    myMap.addMarker(markeroptionsUpdate).showInfoWindow();
                }
            } catch (Exception e) { }

             // allHotelsToSend is cleared at the top of this method, so after each updateMap call
             // it holds the current hotels once.
             allHotelsToSend.addAll(allHotels);
        }

        // Fits the camera to every included point, with a width of fragmentWidthFilter plus 50, a
        // height of fragmentHeight and 50 pixels of padding. This runs even when Play Services are
        // missing. A null or empty builder throws, and the exception is printed.
        try{myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                (int) getResources().getDimension(R.dimen.fragmentWidthFilter) + 50, (int) getResources().getDimension(R.dimen.fragmentHeight), 50));
            }catch(Exception e){e.printStackTrace();}

    }

    /**
     * Copies the caller's list into a new list, so later changes to the caller's list do not reach
     * this fragment. Only setupView draws these items, and it runs on the first resume of each
     * view, so set them before that resume.
     */
    public void setInitialItems(List<OfferRequestRelatedHotels> allFilteredHotelList, int firstPosition){
        allHotelsInit = new ArrayList<OfferRequestRelatedHotels>();
        allHotelsInit.addAll(allFilteredHotelList);
        firstPositionInit = firstPosition;
    }

    /**
     * Draws every hotel in the list, with no cap, numbered from firstPosition plus 1. With
     * firstPosition 10 and three hotels, the pins read 11, 12 and 13. Unlike updateMap, this
     * method creates its own bounds builder, so it needs no earlier setup call.
     */
    public void updateMapAfterFilter(List<OfferRequestRelatedHotels> allFilteredHotelList, int firstPosition){
        allHotels.clear();
        myMap.clear();
        allHotelsToSend.clear();
        boundsForPoints = new LatLngBounds.Builder();
        markersList = new HashMap<Marker, PointOfInterest>();
        pointsOfLocation = new ArrayList<PointOfInterest>();
        // When Play Services are unavailable, only the camera fit and the final copy run, and
        // allHotels stays empty after the clear above.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
            Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
        } else {
            Log.i ( getClass ( ).getSimpleName ( ) , "Google Play Service available" );
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception ex) { ex.printStackTrace();}
            Log.i ( getClass ( ).getSimpleName ( ) , ( ( mySupportMapFragment == null ) ? "null" : "not null" ) );
            myMap.setMapType ( GoogleMap.MAP_TYPE_NORMAL );
            // Region pin options are built fresh on each call. The region centre also seeds the
            // bounds, so even an empty hotel list gives the camera one point.
            MarkerOptions options = new MarkerOptions ( );
            try {
                options.position ( new LatLng ( region.getCenterLatitude ( ) , region
                        .getCenterLongtitude ( ) ) );
                boundsForPoints.include ( new LatLng ( region.getCenterLatitude ( ) , region.getCenterLongtitude ( ) ) );
                options.icon ( BitmapDescriptorFactory.fromBitmap ( getMapMarkerLabel ( "" , getActivity ( ) , true ) ) );
                options.anchor ( 0.5f , 1 );
                options.title ( region.getName ( ) );
            } catch ( Exception e ) {
            }

            try {

                // A null list throws here and is swallowed, leaving only the region pin to draw.
                allHotels.addAll ( allFilteredHotelList );

            } catch ( Exception e ) {
            }

            try {
                Marker mark = null;
                int pinPosition = firstPosition;
                for ( int i = 0; i < allHotels.size ( ); i++ ) {
                    try {
                        double lati = allHotels.get(i).getLatitude();
                        double longLat = allHotels.get(i).getLongitude();
                        // The number is taken only after both coordinates are read. A hotel whose
                        // coordinates throw therefore uses no number, while a failure later in the
                        // loop body does use one.
                        pinPosition = (pinPosition+1);
                        mark = myMap.addMarker ( new MarkerOptions ( ).position ( new LatLng ( lati , longLat ) ).title ( allHotels.get(i).getName() )
                                .icon ( BitmapDescriptorFactory.fromBitmap ( getMapMarkerLabel ( (pinPosition) + "" , getActivity ( ) ,
                                        false ) ) ) );
                        boundsForPoints.include ( new LatLng ( lati , longLat ) );
                        PointOfInterest poi =  new PointOfInterest(new LatLng(lati,
                                longLat), allHotels.get(i).getName(), "", 
                                String.valueOf(allHotels.get(i).getId()), "", "Property",
                                allHotels.get(i).getThumbnail(), allHotels.get(i).getLowRate(), allHotels.get(i).getHighRate(), "", "", 
                                allHotels.get(i).getPropertyCurrency());
                        pointsOfLocation.add(poi);
                        markersList.put(mark, poi);
                    } catch ( Exception e ) {
                    }
                }
            } catch ( Exception e ) {
            }
            // The region pin is added after the hotels and opens its info window, which is the one
            // shown at first.
            myMap.addMarker ( options ).showInfoWindow ( );
        }

        try{myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                (int) getResources().getDimension(R.dimen.fragmentWidthFilter) + 50, (int) getResources().getDimension(R.dimen.fragmentHeight), 50));
        }catch(Exception e){e.printStackTrace();}

        // This sits outside the else, so it copies whatever allHotels holds, including nothing
        // when Play Services are missing.
        allHotelsToSend.addAll(allHotels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class is given the hotel_filter_map layout to inflate. Both controls wired
        // below open the same full-screen map.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_map);
        try{
        // Opens the full-screen map with the drawn hotels and this map's current zoom, after
        // updating the back-stack title and dropdown. When no hotels were drawn, null is sent in
        // place of relatedPoiProperty. Exceptions are swallowed, for example when myMap is null.
        getImageView(R.id.seeFullScreenBtnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtil.setBackStackEntryUI(region.getRegionName().toString(), "", 0, getActivity());
                FileUtil.setFragmentStackDropdown(getActivity());
                ContentActivity.quickAction.setOnActionItemClickListener((ContentActivity) ContentActivity.contentActivityRef);
                Log.v ( "" , "allHotels in filter  :: " + allHotelsToSend.size ( ) );
                try {
                    if (allHotelsToSend.size()>0)((BaseActivity) getActivity()).getFullScreenMap(region, null, 0, allHotelsToSend, relatedPoiProperty, relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
                    else ((BaseActivity) getActivity()).getFullScreenMap(region, null, 0, allHotelsToSend, null, relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
                } catch (Exception e) {}
            }
        });

        // Does exactly the same as the image control above, so any change to one should be made to
        // both.
        getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtil.setBackStackEntryUI(region.getRegionName().toString(), "", 0, getActivity());
                FileUtil.setFragmentStackDropdown(getActivity());
                ContentActivity.quickAction.setOnActionItemClickListener((ContentActivity) ContentActivity.contentActivityRef);
                Log.v ( "" , "allHotels in filter  :: " + allHotelsToSend.size ( ) );
                try {
                    if (allHotelsToSend.size()>0)((BaseActivity) getActivity()).getFullScreenMap(region, null, 0, allHotelsToSend, relatedPoiProperty, relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
                    else ((BaseActivity) getActivity()).getFullScreenMap(region, null, 0, allHotelsToSend, null, relatedPlaces, myMap.getCameraPosition().zoom, 0.0);
                } catch (Exception e) {}
            }
        });
            }catch(Exception e){}
        return view;
    }

    @Override
    public void setupView() {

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
            } catch (Exception ex) { ex.printStackTrace();}
        }

        myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                // Returning false keeps the default marker tap, which centres the camera on the
                // marker and opens its info window.
                return false;
            }
        });

        myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                // Any tap on the map re-fits the camera to all drawn points, undoing the move a
                // marker tap made.
                try{myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                        (int) getResources().getDimension(R.dimen.fragmentWidthFilter) + 50, (int) getResources().getDimension(R.dimen.fragmentHeight), 50));
                }catch(Exception e){e.printStackTrace();}
            }
        });

        myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default info-window frame, so the Maps API asks
                // getInfoContents for the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.info_map_view_small, null);
                final TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
                TextView tvDescription = null;
                TextView poiPrice = null;
                RatingBar ratting = null;
                ImageView icon = null;
                // There are three cases: a hotel point of type "Property", which gets image,
                // rating and price; another kind of point, which gets title and description; and a
                // marker missing from markersList, such as the region pin, which shows only its
                // title.
                if (markersList.containsKey(marker)) {
                    try {
                        if (markersList.get(marker).getType().equalsIgnoreCase("Property")) {
                            icon = (ImageView) v.findViewById(R.id.categoryIcon);
                            icon.setVisibility(View.VISIBLE);
                            final TextView poiTitle = (TextView) v.findViewById(R.id.poiTitle);
                            poiTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
                            ImageTag tag = imageTagFactory.build(markersList.get(marker).getThumbNail(), getActivity());
                            icon.setTag(tag);

                            String tating =  markersList.get(marker).getHotelRatting();
                            tvDescription = (TextView) v.findViewById(R.id.poiDescription);
                            tvDescription.setVisibility(View.GONE);
                            ratting =(RatingBar) v.findViewById(R.id.star_ratingBar);
                            ratting.setVisibility(View.VISIBLE);
                            // A rating that is missing or not a number throws in parseFloat, and
                            // the bar is hidden.
                            try{ratting.setRating(Float.parseFloat(tating));}catch(Exception e){ratting.setVisibility(View.GONE);}
                            poiPrice = (TextView) v.findViewById(R.id.poiPrice);
                            poiPrice.setVisibility(View.VISIBLE);
                            try{
                                // If formatting fails, the price view stays visible but has no
                                // text.
                                String low_Price = Configuration.getPriceFromat(markersList.get(marker).getLowRate(), getActivity(),
                                        markersList.get(marker).getCurrency());
                                poiPrice.setText(low_Price);
                            }catch(Exception e){}
                            try {
                                TravelApplication.getImageLoader().getLoader().load(icon);
                                icon = (ImageView) v.findViewById(R.id.categoryIcon);
                                ImageTag tag2 = imageTagFactory.build(markersList.get(marker).getThumbNail(), getActivity());
                                icon.setTag(tag2);
                                TravelApplication.getImageLoader().getLoader().load(icon);
                            } catch (Exception ee) { icon.setImageResource(R.drawable.default_image); }
                            icon.setVisibility(View.VISIBLE);
                        }else {
                            icon = (ImageView) v.findViewById(R.id.categoryIcon);
                            icon.setVisibility(View.GONE);
                            final TextView poiTitle = (TextView) v.findViewById(R.id.poiTitle);
                            poiTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
                            poiPrice = (TextView) v.findViewById(R.id.poiPrice);
                            poiPrice.setVisibility(View.GONE);
                            ratting =(RatingBar) v.findViewById(R.id.star_ratingBar);
                            ratting.setVisibility(View.GONE);
                            tvDescription = (TextView) v.findViewById(R.id.poiDescription);
                            try {
                                // A failure here hides the description.
                                tvDescription.setText(markersList.get(marker).getDescription());
                            } catch (Exception e) {
                                tvDescription.setVisibility(View.GONE);

                            }
                        }

                    }catch(Exception e){}
                }else{
                    try {
                        final TextView poiTitle = (TextView) v.findViewById(R.id.poiTitle);
                        icon = (ImageView) v.findViewById(R.id.categoryIcon);
                        icon.setVisibility(View.GONE);
                        // Uses the marker's own title, which for the region pin is the region
                        // name.
                        poiTitle.setText(Html.fromHtml(marker.getTitle()));
                        poiPrice = (TextView) v.findViewById(R.id.poiPrice);
                        poiPrice.setVisibility(View.GONE);
                        ratting =(RatingBar) v.findViewById(R.id.star_ratingBar);
                        ratting.setVisibility(View.GONE);
                        tvDescription = (TextView) v.findViewById(R.id.poiDescription);
                        tvDescription.setVisibility(View.GONE);
                    }catch(Exception e){}
                }
                return v;
            }
        });

        myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker arg0) {
                    // For a marker absent from markersList, such as the region pin, get returns
                    // null and the getId call throws. The swallowed exception makes tapping that
                    // window do nothing.
                    try {
                        markersList.get(arg0).getId();
                        new Configuration(getActivity());
                        FileUtil.setBackStackEntryUI("All Hotels in " + region.getRegionName().toString(), "", 0, getActivity());
                        FileUtil.setFragmentStackDropdown(getActivity());
                        // Replaces the shared static QuickAction before the offer details are
                        // opened.
                        ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
                        ((BaseActivity) getActivity()).showofferDescriptionContent(Long.parseLong(markersList.get(arg0).getId()),
                                Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                    } catch (Exception e) {}
            }
        });

        // An empty initial list still draws the region pin and fits the camera to the centre.
        try{updateMapAfterFilter(allHotelsInit, firstPositionInit);
            }catch(Exception e){}
    }

    /**
     * Makes a pin bitmap with an optional label. The current drawable is used for the region and
     * hotel_blank for hotels, and the decoded image is copied into a mutable ARGB_8888 bitmap that
     * a Canvas can draw on. The text is centred horizontally with its baseline at height/3 +
     * textSize/3; a 90 px pin with 24 px text puts the baseline at 30 + 8 = 38. If decoding
     * returns null, copy throws, the exception is caught and null is returned.
     */
    private Bitmap getMapMarkerLabel(String cnt , Context ctx, boolean iscurrent) {
        Bitmap res = null;
        try {
            Resources r = ctx.getResources ( );

            int colorOfText = Color.BLACK;
            if(iscurrent)res = BitmapFactory.decodeResource ( r , R.drawable.current );
            else {res = BitmapFactory.decodeResource ( r , R.drawable.hotel_blank );
                // Hotel labels take their colour from hotelmap_pin_color, while the region label
                // stays black.
                colorOfText = getResources().getColor(R.color.hotelmap_pin_color);
            }
            res = res.copy ( Bitmap.Config.ARGB_8888 , true );
            Canvas c = new Canvas ( res );
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            // CENTER alignment makes the x argument the middle of the text, which is why x is
            // width/2.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(colorOfText);
            int scaledSize = getResources().getDimensionPixelSize(R.dimen.mappincount);
            int scaledSizeSmall = getResources().getDimensionPixelSize(R.dimen.mappincountSmall);
            // Labels longer than two characters, such as "100", switch to the smaller size so they
            // fit on the pin. "99" keeps the normal size.
            if(cnt.length()>2) {
                textPaint.setTextSize(scaledSizeSmall);

            }else
                textPaint.setTextSize(scaledSize);

            c.drawText ( String.valueOf ( cnt ) , res.getWidth ( ) / 2 , res.getHeight ( )
                    / 3 + textPaint.getTextSize()/3 , textPaint );
        } catch (Exception ex) {
        }
        return res;
    }
}
