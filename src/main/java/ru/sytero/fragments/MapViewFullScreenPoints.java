/*
 * Shows a full-screen Google map of the points around one region or property, with a sliding
 * checklist of eight categories (all, airport, destination, event, hotel, place, POI, other) that
 * adds or removes those points. newInstance puts the region or property in the arguments and the
 * launch lists, zoom and radius in static fields. onCreate reads the arguments and onCreateView
 * wires the views. The first onResume gets the map, picks a zoom and seeds the launch points
 * through initStartLocations. A camera change past a zoom or scroll threshold starts the radius
 * loader tasks, whose callbacks pass each response to LoaderTaskMap, which rebuilds
 * pointsOfInterest with createLocations or createEventLocations and redraws through initMap and
 * initClusterer. The shared pointsOfInterest list, the Items category lists, selectedPosition and
 * the zoomvel, POIClicked, cameraMove and flagFirstTimeLoad fields tie these paths together.
 */
package ru.sytero.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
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

import net.londatiga.android.QuickAction;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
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
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.mapcluster.Cluster;
import ru.sytero.mapcluster.Clusterer;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

/**
 * The fragment is its own listener for radius and event responses and for camera changes;
 * onCameraChange passes "this" into each loader task it starts, and the task reports back through
 * the PososockInterface callbacks below.
 */
public class MapViewFullScreenPoints extends FragmentBase implements
        PososockInterface.OnLoadMoreRegionsCompletedListner, PososockInterface.OnLoadMapRadiusCompletedListner,
        GoogleMap.OnCameraChangeListener,
        PososockInterface.OnLoadMapEventCompletedListner {

    /**
     * Stays null until the first onResume takes it from the child SupportMapFragment; onResume's
     * null test on this field decides between full first-time setup and just re-binding the
     * category adapter.
     */
    GoogleMap map = null;
    SupportMapFragment mySupportMapFragment;
    /**
     * centerPointLat and centerPointLong follow the camera target (onCameraChange rewrites them)
     * and are what initMap and initFirstMap aim at; the Launch pair is set once in onCreateView
     * and later compared for exact equality in initClusterer to find the region's or property's
     * own point.
     */
    private double centerPointLat = 0.0, centerPointLong = 0.0,centerPointLatLaunch = 0.0, centerPointLongLaunch = 0.0 ;
    private Region region;
    private Property property;
    private int regionType;
    private Configuration configuration;
    private ArrayList<Location> coordinates;
    float radiusToSet = 0.0f;
    private LinearLayout content2;
    ProgressBar progessBar;
    Animation left;
    /**
     * The camera target seen by the previous getScrollPercentage call; the scroll test measures
     * movement from this position, and each call overwrites it.
     */
    LatLng markerLocationLast = null;
    Animation right;
    private ImageView handler2;
    /**
     * Set after the master marker is first created, so its info window opens automatically on that
     * first draw and not on later redraws.
     */
    private boolean isInfoVisible = false;
    /**
     * markerdMater and masterOption cache the master marker and its options, so after each
     * map.clear initClusterer re-adds the master pin with the same options instead of building new
     * ones.
     */
    Marker markerdMater = null;
    MarkerOptions masterOption = null;
    /**
     * Static so the lists handed to newInstance are still there when onResume runs on the new
     * instance; a later newInstance call overwrites them for every instance of this fragment.
     */
    private static List<OfferRequestRelatedHotels> relatedHotelsLaunch;
    private static List<Places> relatedPlacesLaunch;
    /**
     * Null until initStartLocations, createLocations or createEventLocations creates it;
     * initClusterer draws markers from this list, and the category toggles add to it or remove
     * from it in place.
     */
    List<PointOfInterest> pointsOfInterest;
    /**
     * Factory that puts the region, or the property, under the single key "extra_region" chosen by
     * regionType, plus the type under "extra_type"; onCreate casts back with the same rule.
     * Example: regionType 1 stores the property and ignores reg. The related lists, zoom and
     * radius skip the bundle and go into static fields, so they are not restored from the
     * arguments.
     */
    public static MapViewFullScreenPoints newInstance(Region reg,
                                                      Property property, int regionType, List<OfferRequestRelatedHotels> relatedHotels,
                                                      List<OfferRequestRelatedPOI> relatedPoi,
                                                      List<Places> relatedPlaces,
                                                      float zoomLevel, double distanceRadius) {

        MapViewFullScreenPoints pageFragment = new MapViewFullScreenPoints();
        Bundle bundle = new Bundle();

        // Type 0 means a region; any other value is treated as a property here and in every later
        // regionType test.
        if (regionType == 0) {
            bundle.putSerializable("extra_region", reg);
        } else {
            bundle.putSerializable("extra_region", property);
        }
        bundle.putInt("extra_type", regionType);
        relatedHotelsLaunch = relatedHotels;
        relatedPoiLaunch = relatedPoi;
        relatedPlacesLaunch = relatedPlaces;
        // A launch zoom of 0 means none was given: onResume falls back to per-type defaults, and
        // initFirstMap then aims at zoom 0.5.
        zoomLevelLaunch = zoomLevel;
        // The double radius is narrowed to float; onResume compares it with 0.0f, so any nonzero
        // value counts as a launch radius.
        distanceRadiusLaunch = (float) distanceRadius;
        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    /**
     * These statics are read as the fragment's launch settings; being shared across instances,
     * they keep whatever the most recent newInstance call stored.
     */
    static float zoomLevelLaunch = 0.0f;
    private static float distanceRadiusLaunch = 0.0f;
    private static List<OfferRequestRelatedPOI> relatedPoiLaunch;

    /**
     * Hides the shared MAP_VIEW that onResume shows, clears cameraMove, cancels the pending task
     * held in loadMoreTask with interruption, and dismisses any toast before the fragment goes to
     * the background.
     */
    @Override
    public void onPause() {
        Configuration.MAP_VIEW.setVisibility(View.GONE);
        cameraMove = false;
        if (loadMoreTask != null) {
            loadMoreTask.cancel(true);

        }

        if (toast != null) {
            toast.cancel();
        }

        super.onPause();
    }

    /**
     * Looks up the child map fragment by its container id and creates and commits a new
     * SupportMapFragment only when none is found; after a recreation the restored child is reused,
     * so two maps are never stacked in R.id.mapView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        mySupportMapFragment = (SupportMapFragment) fm
                .findFragmentById(R.id.mapView);
        if (mySupportMapFragment == null) {

            mySupportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.mapView, mySupportMapFragment)
                    .commit();

        }

    }

    /**
     * On the first resume this creates the map, the clusterer and the starting zoom and seeds the
     * launch points; on later resumes it only re-binds the category adapter. Both paths then
     * install the info window adapter and click listener again and show MAP_VIEW.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Toolbar setup failures are swallowed so the map still loads when the activity's toolbar
        // views are missing.
        try {
            Configuration.TOOLBAR.setVisibility(View.VISIBLE);
            setUpToolBarComponent();
        } catch (Exception e1) {
        }

        // First resume only: getMap runs after onActivityCreated has committed the child map
        // fragment, and the clusterer is bound to this map object for the fragment's life.
        if (map == null) {
            map = mySupportMapFragment.getMap();
            clusterer = new Clusterer<PointOfInterest>(getActivity(), map);
            map.getUiSettings().setAllGesturesEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
            // Initial center comes from the region's center or the property's coordinates;
            // onCreateView already set the same values, and this repeats them before the zoom is
            // chosen.
            if (regionType == 0) {
                centerPointLat = region.getCenterLatitude();
                centerPointLong = region.getCenterLongtitude();

            } else {
                centerPointLat = property.getLatitude();
                centerPointLong = property.getLongtitude();
            }
            LatLng locationToStart = new LatLng(40.463667, -3.74922);

            try {
                // Region types map to a default zoomvel and radiusToSet; for most types a launch
                // zoom and radius that are both nonzero override them, with the zoom raised by
                // half a level. Example: a "City" opened with zoom 12 and radius 3 gets zoomvel
                // 12.5 and radiusToSet 3; with zoom 0 it gets 11 and 1.877415.
                if (regionType == 0) {
                    LatLng locationngToStart = new LatLng(centerPointLat, centerPointLong);
                    // A region whose type is null throws here; the empty catch below then keeps
                    // the earlier zoomvel (the field starts at 11).
                    if(region.getRegionType().equals("City")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 11f;
                            radiusToSet = 1.877415f;

                        }
                    }else if(region.getRegionType().equals("Country")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 5f;
                            radiusToSet = 1000f;
                        }
                    }else if(region.getRegionType().equals("Continent")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 4f;
                            radiusToSet = 2000f;
                        }

                    }else if(region.getRegionType().equals("Multi-City (Vicinity)")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 9f;
                            radiusToSet = 97.0f;
                        }

                    }else if(region.getRegionType().equals("Multi-Region (within a country)")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 6f;
                            radiusToSet = 480f;
                        }

                    }else if(region.getRegionType().equals("Neighborhood")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 9f;
                            radiusToSet = 131f;
                        }

                    }else if(region.getRegionType().equals("Point of Interest")){

                        zoomvel = 14f;
                        radiusToSet = 2f;


                    }else if(region.getRegionType().equals("Point of Interest Shadow")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 14f;
                            radiusToSet = 2f;
                        }

                    }else if(region.getRegionType().equals("Province (State)")){
                        if(distanceRadiusLaunch != 0.0f && zoomLevelLaunch != 0.0f){
                            zoomvel = zoomLevelLaunch +0.5f;
                            radiusToSet = distanceRadiusLaunch;

                        }else{
                            zoomvel = 7f;
                            radiusToSet = 120.877f;
                        }

                    }else {
                        zoomvel = 3f;
                        radiusToSet = 5234f;

                    }
                } else {

                    // Properties default to zoom 14; a nonzero launch zoom replaces it with two
                    // levels less. Example: launch zoom 16 gives zoomvel 14, launch zoom 0 keeps
                    // 14.
                    LatLng locationngToStart = new LatLng(centerPointLat, centerPointLong);
                    zoomvel = 14f;
                    if(zoomLevelLaunch != 0.0f ){
                        zoomvel =  zoomLevelLaunch -2f;
                    }
                    radiusToSet = 2f;
                }


            } catch (Exception e) {
            }
            // Reads the north-east corner of the visible region before any camera move has been
            // requested, so it describes the map's initial view.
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

            // Launch points are seeded only when at least one of the related POI or hotel lists is
            // non-null; with both null the map stays empty until a camera change starts a radius
            // load.
            if (relatedPoiLaunch == null && relatedHotelsLaunch == null) {
                Location from = new Location("");
                from.setLatitude(top);
                from.setLongitude(left);
                Location to = new Location("");
                to.setLatitude(startLat);
                to.setLongitude(startLong);

            } else {
                // Builds the category labels, the adapter and every launch point, then moves the
                // camera and draws markers; it needs map and clusterer, which were set just above.
                initStartLocations();
                Location from = new Location("");
                from.setLatitude(top);
                from.setLongitude(left);
                Location to = new Location("");
                to.setLatitude(startLat);
                to.setLongitude(startLong);

            }
        } else {
            // On later resumes the adapter is set again so the list view rebuilds its rows from
            // the current selection and counts.
            categoryListView.setAdapter(categoryAdapter);
        }

        try {
            // Records the screen title shown in the toolbar; failures are ignored.
            Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
        } catch (Exception e) {
        }

        // getInfoWindow returning null makes the Maps API keep its default frame and call
        // getInfoContents, which builds the contents for normal markers and turns a tap on a
        // cluster marker into a zoom.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Marks the next threshold camera change in onCameraChange to reload around the
                // original region or property instead of the camera target; onCameraChange clears
                // it again.
                POIClicked = true;

                View v = null;
                // Markers whose title contains "Clustering" are handled as clusters in the else
                // branch below; every other marker gets the info_map_view layout.
                if (!marker.getTitle().contains("Clustering")) {

                    v =  getActivity().getLayoutInflater().inflate(
                            R.layout.info_map_view, null);

                    TextView tvTitle = (TextView) v
                            .findViewById(R.id.poiTitle);
                    ImageView icon = (ImageView) v
                            .findViewById(R.id.categoryIcon);

                    TextView poiPrice = (TextView) v
                            .findViewById(R.id.poiPrice);

                    TextView tvDescription = (TextView) v
                            .findViewById(R.id.poiDescription);
                    RatingBar ratting = (RatingBar)v.findViewById(R.id.star_ratingBar);
                    // markers maps each Marker added by initClusterer to its PointOfInterest; a
                    // marker missing from it falls to the zoom-in branch further down.
                    if (markers.containsKey(marker)) {

                        tvTitle.setText(Html.fromHtml(markers.get(marker)
                                .getName()));

                        try {
                            tvDescription.setText(Html.fromHtml(
                                    markers.get(marker).getDescription()));
                        } catch (Exception e) {
                            tvDescription.setVisibility(View.GONE);
                        }

                        // Region points show an icon picked by FileUtil from the opened region's
                        // subclass, not the tapped point's; for a property screen region is null,
                        // the call throws, and the icon is hidden.
                        if (markers.get(marker).getType()
                                .equalsIgnoreCase("Region")) {
                            // A null category hides the icon; a blank category skips the lookup
                            // and leaves the layout's default image.
                            if(markers.get(marker).getCategory() != null){
                                if (!markers.get(marker).getCategory().trim()
                                        .equals("")) {

                                    try {
                                        icon.setImageResource(FileUtil
                                                .getImageRelatedToFileType(
                                                        getActivity(),
                                                        region.getSubclass()));
                                    } catch (Exception e) {
                                        icon.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else{
                                icon.setVisibility(View.GONE);
                            }

                        } else if (markers.get(marker).getType()
                                .equalsIgnoreCase("Property")) {

                            // Property points show stars and a price range instead of the
                            // description; a rating that does not parse as a float hides the
                            // rating bar.
                            String taImgUrl = markers.get(marker)
                                    .getThumbNail();
                            String tating = markers.get(marker).getHotelRatting();

                            tvDescription.setVisibility(View.GONE);
                            ratting.setVisibility(View.VISIBLE);
                            try {
                                ratting.setRating(Float.parseFloat(tating));
                            } catch (Exception e) {
                                ratting.setVisibility(View.GONE);
                            }

                            poiPrice.setVisibility(View.VISIBLE);
                            // Both rates go through Configuration.getPriceFromat with the point's
                            // currency and show as "low - high"; any failure leaves the price view
                            // empty but visible.
                            try {
                                String low_Price =   Configuration.getPriceFromat(markers.get(marker)
                                        .getLowRate(),getActivity(),markers.get(marker)
                                        .getCurrency());
                                String high_Price =   Configuration.getPriceFromat(markers.get(marker)
                                        .getHightRate(),getActivity(),markers.get(marker)
                                        .getCurrency());

                                poiPrice.setText("");
                                poiPrice.setText(
                                        low_Price + " - " + high_Price);
                            } catch (Exception e) {

                            }

                            // Picasso loads the thumbnail into the icon, falling back to
                            // default_image_hotels when the load fails; an exception while
                            // starting the load sets default_image instead.
                            try {
                                Picasso pica = Picasso.with(getActivity()
                                        .getApplicationContext());

                                pica.load(
                                        taImgUrl)
                                        .error(R.drawable.default_image_hotels)
                                        .into(icon);

                            } catch (Exception e) {
                                icon.setImageResource(R.drawable.default_image);
                            }

                        } else {

                            String taImgUrl = markers.get(marker)
                                    .getThumbNail();
                            icon.setVisibility(View.GONE);
                            tvDescription.setVisibility(View.GONE);
                            ratting.setVisibility(View.GONE);
                            poiPrice.setVisibility(View.VISIBLE);
                            try {
                                poiPrice.setText(markers.get(marker)
                                        .getDescription());
                            } catch (Exception es) {

                            }

                            try {
                                Picasso pica = Picasso.with(getActivity()
                                        .getApplicationContext());

                                pica.load(
                                        taImgUrl)
                                        .error(R.drawable.default_image_hotels)
                                        .into(icon);

                            } catch (Exception e) {
                                icon.setImageResource(R.drawable.default_image);
                            }
                        }

                    } else {
                        // Marker not found in markers: the zoom rises by one step and the camera
                        // animates to the first point, or to a fixed coordinate when there are no
                        // points. Example: zoomvel 11 becomes 12.
                        zoomvel++;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(40.463667, -3.74922))
                                .zoom(zoomvel).build();
                        if (pointsOfInterest.size() > 0) {
                            cameraPosition = new CameraPosition.Builder()
                                    .target(pointsOfInterest
                                            .get(0).getLocationLatLng())
                                    .zoom(zoomvel).build();
                        }

                        map.animateCamera(CameraUpdateFactory
                                .newCameraPosition(cameraPosition));
                    }
                } else {
                    // Cluster tap: zoom jumps by 1.2 around the cluster, the listener is
                    // re-registered, the info window is hidden and markers are redrawn; the method
                    // returns a null view, so no contents are built.
                    POIClicked = true;
                    zoomvel = zoomvel + 1.2f;
                    map.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(marker.getPosition(), zoomvel));

                    map.setOnCameraChangeListener(MapViewFullScreenPoints.this);
                    marker.hideInfoWindow();
                    // forceUpdate lets the clusterer recompute groups for the new zoom, and
                    // initClusterer then re-adds a marker for every point.
                    clusterer.forceUpdate();
                    initClusterer();
                }

                return v;
            }
        });

        // Routes an info window tap by the point's data: a category containing "Event" opens event
        // detail, one containing "Place" opens place detail, type "Property" opens the offer
        // description, type "Airport" opens nothing, and anything else opens region offer detail.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                if (markers.containsKey(marker)) {
                    if (markers.get(marker).getCategory() != null && markers.get(marker).getCategory().contains("Event")) {

                        // Before leaving for a detail screen, the current title is pushed as a
                        // back stack entry and the dropdown and QuickAction are rebuilt so the
                        // toolbar title can return here.
                        FileUtil.setBackStackEntryUI(
                                getTextView(R.id.tittle).getText().toString(), "",
                                0, getActivity());

                        FileUtil.setFragmentStackDropdown(getActivity());

                        ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);

                        try {

                            ((BaseActivity) getActivity())
                                    .showEventDetailFragmentContent(markers.get(marker)
                                            .getId(),region,false);
                        } catch (Exception e) {
                        }
                    } else if (markers.get(marker).getCategory() != null && markers.get(marker).getCategory().contains("Place")) {

                        FileUtil.setBackStackEntryUI(
                                getTextView(R.id.tittle).getText().toString(), "",
                                0, getActivity());

                        FileUtil.setFragmentStackDropdown(getActivity());

                        ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);

                        try {

                            ((BaseActivity) getActivity())
                                    .showPlacesDetailFragmentContent(markers.get(marker)
                                            .getId(),region,false);
                        } catch (Exception e) {
                        }
                    } else if (markers.get(marker).getType()
                            .contains("Property") || markers.get(marker).getType()
                            .contains("Airport") ) {
                        // Airport markers match the outer test but are filtered out here, so
                        // tapping their window does nothing.
                        if(!markers.get(marker).getType()
                                .contains("Airport") ){
                            FileUtil.setBackStackEntryUI(
                                    getTextView(R.id.tittle).getText().toString(), "",
                                    0, getActivity());

                            FileUtil.setFragmentStackDropdown(getActivity());

                            // Needs Configuration.getStartDate() to hold Long millisecond values
                            // at index 0 and 1, passed as the two dates. A missing entry is
                            // swallowed, and nothing opens.
                            try {
                                ((BaseActivity) getActivity())
                                        .showofferDescriptionContent(
                                                Long.parseLong(markers
                                                        .get(marker).getId()),
                                                Configuration.stringToDate(new Date(
                                                        Configuration.getStartDate().get(0))),
                                                Configuration.stringToDate(new Date(
                                                        Configuration.getStartDate().get(1))),
                                                false);
                            } catch (Exception e) {
                            }
                        }


                    } else {
                        // Poi and others
                        Log.v("","Utility Type:: "+ markers.get(marker).getType());
                        FileUtil.setBackStackEntryUI(
                                getTextView(R.id.tittle).getText().toString(), "",
                                0, getActivity());

                        FileUtil.setFragmentStackDropdown(getActivity());

                        ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);


                    // Saves the tapped point as the last search; the name is stored before the id
                    // is parsed, so a non-numeric id keeps the new name but skips the id and the
                    // current-location flag.
                    try {
                        // Storing in the configuration class
                        Configuration conf = new Configuration(getActivity());
                        conf.setLastSearchText(markers.get(marker).getName());
                        conf.setLastSearchPid(Long.parseLong(markers.get(marker)
                                .getId()));

                        conf.setIsCurrentLocation(false);
                    } catch (Exception e) {
                    }

                    // A point whose id is not a long fails to parse and the catch leaves the
                    // screen unchanged.
                    try {
                        ((BaseActivity) getActivity())
                                .showRegionOfferDetailFragmentContent(Long
                                                .parseLong(markers.get(marker).getId()),
                                        false);
                    } catch (Exception e) {
                    }
                }
                }
            }
        });

        map.getUiSettings().isCompassEnabled();
        map.getUiSettings().isMyLocationButtonEnabled();
        // Shows the shared MAP_VIEW again; onPause hides it.
        Configuration.MAP_VIEW.setVisibility(View.VISIBLE);

    }

    /**
     * Inflates full_screen_mapview through FragmentBase and wires the panel toggle, the title
     * quick action, the category list and the touch overlay. It also sets the starting centers,
     * which needs region or property from onCreate, run earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState,
                R.layout.full_screen_mapview);
        getTextView(R.id.tittle).setText(R.string.map_link);
        Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
        // An empty Toast exists only so onPause and onCameraChange can cancel it without a null
        // check failing.
        toast = new Toast(getActivity());
        progessBar = (ProgressBar) view.findViewById(R.id.progessBar);
        content2 = (LinearLayout) view
                .findViewById(R.id.content2);
        left = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slideout);
        right = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slidein);
        // The category panel starts with the slide-out animation; after that, handler2 toggles its
        // visibility directly.
        content2.startAnimation(left);
        progessBar.setVisibility(View.INVISIBLE);
        configuration = new Configuration(getActivity());
        Button btn = (Button) view.findViewById(R.id.route_btn);
        handler2 = (ImageView) view.findViewById(R.id.handler2);
        animationLeft = AnimationUtils.loadAnimation(
                getActivity(),
                R.anim.layout_left_animation);

        ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);

        tittle = (TextView) view
                .findViewById(R.id.tittle);
        tittle.setVisibility(View.VISIBLE);
        // isOpen starts false, so the first tap shows the panel and sets the close icon; the next
        // tap hides it again.
        handler2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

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

        // Keeps the back stack short: with more than five entries one entry at index 1 is dropped,
        // keeping index 0. Example: 6 entries become 5; 7 become 6, since only one is removed per
        // tap.
        tittle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // BACKSTACK ENTRY REMOVES AS QUICK OPTION CAPTURE EVENT FROM
                // TOOLBAR TITTLE
                if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
                    Configuration.BACKSTACK_ENTRIES.remove(1);
                    Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
                }

                // INITIALIZING QUICK OPTION ACTION
                FileUtil.setFragmentStackDropdown(getActivity());

                // QUICK OPTION DISPLAYS ONLY IF BACK STACK COUNT IS MORE THEN 0
                if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
                    // RESPONSIBLE TO DISPLAY QUICK PREVIOUS OPTION
                    ContentActivity.quickAction.show(v);
                }

            }
        });


        categoryListView = (ListView) view.findViewById(R.id.categoryList);
        coordinates = new ArrayList<Location>();
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Row positions follow categoryList: 0 all, 1 airport, 2 destination, 3 events, 4 hotels,
        // 5 places, 6 POI, 7 other. selectedPosition holds checked positions as strings: a checked
        // row is unchecked and its points removed, an unchecked row is checked and its points
        // added. Position 7 has no branch and only changes the selection.
        categoryListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Clearing the flag first stops the adapter's getView from re-checking
                        // every row, so the toggle below sticks.
                        flagFirstTimeLoad = false;
                        try {
                            if (selectedPosition.contains(String
                                    .valueOf(position))) {
                                // The loop removes every copy, because selectedPosition can hold a
                                // position more than once after initStartLocations or the "all"
                                // row add 0 to 7 again.
                                while (selectedPosition.contains(String
                                        .valueOf(position))) {
                                    selectedPosition.remove(String
                                            .valueOf(position));
                                }
                                // Hotels: the current ItemsHotel list is copied and each matching
                                // point is removed by numeric id; the category flag is cleared so
                                // later rebuilds also skip hotels.
                                if (position == 4) {
                                    // Hotel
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
                                    // all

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

                                } else if (position == 2) {
                                    // Destination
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
                                    // POIS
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
                                } else if (position == 1) {
                                    // airport
                                    try {
                                        isAirportChecked = false;
                                        List<AirPortDAO> airportToReload = new ArrayList<AirPortDAO>();

                                        airportToReload.addAll(ItemsAirport);

                                        removeAirport(airportToReload);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 3) {
                                    // events
                                    try {
                                        isEventChecked = false;
                                        List<EventMainList> eventsToreload = new ArrayList<EventMainList>();
                                        eventsToreload.addAll(ItemsEvents);
                                        removeEvent(eventsToreload);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 5) {
                                    // places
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
                                // Checking a row appends that category's items as new points; the
                                // existing points are not checked first, so re-checking after a
                                // rebuild can add the same item twice.
                                selectedPosition.add(String.valueOf(position));
                                if (position == 4) {
                                    // Hotel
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
                                    // all
                                    isAirportChecked = true;
                                    isDestinationChecked = true;
                                    isEventChecked = true;
                                    isPlacesChecked = true;
                                    isHotelsChecked = true;
                                    isPOIChecked = true;
                                    isOtheChecked = true;
                                    for (int i = 0; i < 8; i++) {
                                        selectedPosition
                                                .add(String.valueOf(i));
                                    }
                                    categoryAdapter.notifyDataSetChanged();
                                    createLocations(allPointsonMap);
                                    categoryListView
                                            .setAdapter(categoryAdapter);
                                    initMap(flagFirstTimeLoad);
                                    flagFirstTimeLoad = false;
                                    initClusterer();
                                } else if (position == 6) {
                                    // POIS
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
                                } else if (position == 2) {
                                    // DESTINATION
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
                                } else if (position == 1) {
                                    // airport
                                    try {
                                        isAirportChecked = true;
                                        List<AirPortDAO> airportToreload = new ArrayList<AirPortDAO>();
                                        airportToreload.addAll(ItemsAirport);
                                        reloadAirport(airportToreload);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 3) {
                                    // events
                                    try {
                                        isEventChecked = true;
                                        List<EventMainList> eventsToreload = new ArrayList<EventMainList>();
                                        eventsToreload.addAll(ItemsEvents);
                                        reloadEvents(eventsToreload);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 5) {
                                    // places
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

        // Each touch on the overlay re-registers this fragment as the camera listener and returns
        // false, so the touch still reaches the map underneath.
        FrameLayout TouchLayout = (FrameLayout) view.findViewById(R.id.TouchLayout);
        TouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                map.setOnCameraChangeListener(MapViewFullScreenPoints.this);

                return false;
            }
        });
        // The Launch copies are set here and nowhere else, so initClusterer always compares
        // against the point the map was opened for, however the camera later moves.
        if (regionType == 0) {
            centerPointLat = region.getCenterLatitude();
            centerPointLatLaunch= region.getCenterLatitude();
            centerPointLong = region.getCenterLongtitude();
            centerPointLongLaunch = region.getCenterLongtitude();

        } else {
            centerPointLat = property.getLatitude();
            centerPointLatLaunch= property.getLatitude();
            centerPointLong = property.getLongtitude();
            centerPointLongLaunch = property.getLongtitude();
        }

        return view;
    }


    /**
     * Reads the type and casts "extra_region" to Region for type 0 or to Property otherwise; this
     * must match how newInstance stored it or the cast fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        regionType = getArguments().getInt(
                "extra_type");
        if (regionType == 0) {
            region = (Region) getArguments().getSerializable("extra_region");
            region.getId();
        } else {
            property = (Property) getArguments().getSerializable(
                    "extra_region"
            );
            property.getRegionId();
        }

    }

    /**
     * Appends one point per property with type "Property", id as a string and rating as text. It
     * then clears the map, lowers zoomvel by 0.2, sets POIClicked and cameraMove, and redraws;
     * initMap(false) leaves the camera where it is.
     */
    private void reloadProperty(List<Property> properties) {

        for (Property prop : properties) {

            pointsOfInterest.add(new PointOfInterest(new LatLng(
                    prop.getLatitude(), prop.getLongtitude()), prop.getName(),
                    prop.getAddress1(), String.valueOf(prop.getId()),
                    String.valueOf(prop.getPropertyCategory()), "Property",
                    prop.getThumbnail(), prop.getLowRate(), prop
                    .getHighRate(), String.valueOf(prop.getRating()), "",prop.getPropertyCurrency()));

        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        // initMap copies zoomvel into latZoomLevel, so this nudge shifts the base for
        // onCameraChange's one-level test. Example: zoomvel 11 becomes 10.8; a camera zoom of 11
        // then differs by 0.2 and starts no reload.
        zoomvel = zoomvel - 0.2f;
        POIClicked = true;
        cameraMove = true;
        initMap(false);

        initClusterer();
        clusterer.forceUpdate();
    }

    /**
     * Removes, for each property, the first point whose id parses to the same long; points with
     * non-numeric ids throw and are skipped. The break is needed because removing through the list
     * and not the iterator would make the iterator's next call throw
     * ConcurrentModificationException. Matching is by id only, and a second point with the same id
     * stays.
     */
    private void removeProperty(List<Property> properties) {
        try {
            for (Property prop : properties) {

                Iterator<PointOfInterest> i = pointsOfInterest.iterator();
                while (i.hasNext()) {
                    PointOfInterest point = i.next();
                    try {
                        if (prop.getId() == Long.parseLong(point
                                .getId())) {
                            pointsOfInterest.remove(point);
                            break;
                        }

                    } catch (Exception e) {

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
        // Unlike reloadProperty's 0.2 drop, removal raises zoomvel by 0.2 before initMap copies it
        // into latZoomLevel.
        zoomvel = zoomvel + 0.2f;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();
    }

    /**
     * Same single-removal scan as removeProperty, matching each airport's numeric id against the
     * parsed point id.
     */
    private void removeAirport(List<AirPortDAO> airports) {

        try {
            for (AirPortDAO airport : airports) {

                Iterator<PointOfInterest> i = pointsOfInterest.iterator();
                while (i.hasNext()) {
                    PointOfInterest point = i.next();
                    try {
                        if (airport.getAirportId() == Long
                                .parseLong(point.getId())) {
                            pointsOfInterest.remove(point);
                            break;
                        }

                    } catch (Exception e) {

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
        zoomvel = zoomvel + 0.2f;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();
    }

    /**
     * Event ids are strings, so points are matched with equals; the first match per event is
     * removed, then the scan breaks before the iterator would see the changed list.
     */
    private void removeEvent(List<EventMainList> eventList) {
        try {
            for (EventMainList event : eventList) {

                Iterator<PointOfInterest> i = pointsOfInterest.iterator();
                while (i.hasNext()) {
                    PointOfInterest point = i.next();
                    try {
                        if (event.getEventId().equals(point.getId())) {

                            pointsOfInterest.remove(point);
                            break;
                        }

                    } catch (Exception e) {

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
        zoomvel = zoomvel + 0.2f;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();
    }

    /**
     * Places are matched by string id like events, removing at most one point per place.
     */
    private void removePlaces(List<Places> placesList) {
        try {
            for (Places places : placesList) {

                Iterator<PointOfInterest> i = pointsOfInterest.iterator();
                while (i.hasNext()) {
                    PointOfInterest point = i.next();
                    try {
                        if (places.getPlaceId().equals(point.getId())) {

                            pointsOfInterest.remove(point);
                            break;
                        }

                    } catch (Exception e) {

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
        zoomvel = zoomvel + 0.2f;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();
    }

    /**
     * Adds one "Region" point per region, at its center, with the subclass as category and the
     * region type text kept for initClusterer's POI-icon test.
     */
    private void reloadRegion(List<Region> regions) {

        for (Region reg : regions) {

            pointsOfInterest.add(new PointOfInterest(new LatLng(
                    reg.getCenterLatitude(), reg.getCenterLongtitude()), reg
                    .getName(), reg.getRegionLongName(), String.valueOf(reg
                    .getId()), reg.getSubclass(), "Region", "", "", "", "", reg.getRegionTypeText(),""));

        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        zoomvel = zoomvel + 0.2f;
        cameraMove = true;
        POIClicked = true;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();

    }

    /**
     * Airport coordinates are strings parsed here; a value that does not parse throws out of this
     * method before the map is refreshed, and the list's click handler catches it.
     */
    private void reloadAirport(List<AirPortDAO> airports) {

        for (AirPortDAO reg : airports) {

            pointsOfInterest.add(new PointOfInterest(new LatLng(Double
                    .parseDouble(reg.getLatitude()), Double.parseDouble(reg
                    .getLongitude())), reg.getAirportName(), reg
                    .getAirportCode(), String.valueOf(reg.getAirportId()),
                    "Airport", "Airport", "", "", "", "", "Airport",""));

        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        zoomvel = zoomvel + 0.2f;
        cameraMove = true;
        POIClicked = true;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();

    }

    /**
     * The point's name is the event's categories joined with ", " and its description is the event
     * date. Example: categories "Music" and "Jazz" give the name "Music, Jazz"; a null category
     * list leaves the name empty.
     */
    private void reloadEvents(List<EventMainList> events) {

        for (EventMainList reg : events) {
            String eventCategory = "";
            try {
                for (int k = 0; k < reg.getEventCategories().size(); k++) {
                    if (!eventCategory.equals("")) {
                        eventCategory += ", ";
                    }
                    eventCategory += reg.getEventCategories().get(k);
                }
            } catch (Exception e) {
            }

            pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                    .getLatitude(), reg.getLongitude()), eventCategory, reg
                    .getEventDate(), reg.getEventId(), "Event", "Event", "", "",
                    "", "", "Event",""));

        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        zoomvel = zoomvel + 0.2f;
        cameraMove = true;
        POIClicked = true;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();

    }

    /**
     * Adds one "Place" point per place, using the place category as description and the place id
     * as a string id.
     */
    private void reloadPLaces(List<Places> places) {

        for (Places reg : places) {

            pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                    .getPlaceLatitude(), reg.getPlaceLongitude()), reg
                    .getPlaceName(), reg.getPlaceCategory(), reg.getPlaceId(),
                    "Place", "Place", "", "", "", "", "Place",""));

        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        zoomvel = zoomvel + 0.2f;
        cameraMove = true;
        POIClicked = true;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();

    }

    /**
     * Same single-match removal as removeProperty, but matching region ids; zoomvel is lowered by
     * 0.2 here, where the other remove methods raise it.
     */
    private void removeRegion(List<Region> regions) {
        try {
            for (Region reg : regions) {

                Iterator<PointOfInterest> i = pointsOfInterest.iterator();
                while (i.hasNext()) {
                    PointOfInterest point = i.next();
                    try {
                        if (reg.getId() == Long.parseLong(point.getId())) {
                            pointsOfInterest.remove(point);
                            break;
                        }
                    } catch (Exception e) {

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryAdapter.notifyDataSetChanged();
        map.clear();

        zoomvel = zoomvel - 0.2f;
        cameraMove = true;
        POIClicked = true;
        initMap(false);
        initClusterer();
        clusterer.forceUpdate();

    }

    @Override
    public void setupView() {

    }

    // #################################################################################
    // LAUNCH CATEGORY LIST SELECTION
    // TITTLE
    private TextView tittle;

    /**
     * Built in the response callbacks and in initStartLocations together with categoryList; it
     * stays null until the first of these runs.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Created once in onResume for the current map; initClusterer and the cluster tap hand it the
     * current points.
     */
    Clusterer<PointOfInterest> clusterer;

    private boolean isMeasuring;

    Toast toast;

    // CHECK BOX COLOR SETTING
    private int colorCheckboxes[] = {R.drawable.checkbox,
            R.drawable.checkbox_airport, R.drawable.checkbox_all_inclusive,
            R.drawable.checkbox_resort, R.drawable.checkbox_hotel,
            R.drawable.checkbox_vacation, R.drawable.checkbox_bed_brekfast,
            R.drawable.checkbox, R.drawable.checkbox_resort};

    /*
     * **************************** **** DATA ITEMS * *************************
     */
    private List<Item> poiDisplayItems = new ArrayList<Item>();
    /**
     * The eight row labels, rebuilt in the same order by each callback and by initStartLocations;
     * the click handler, the count switch and colorCheckboxes all index by that order.
     */
    private List<String> categoryList = new ArrayList<String>();
    /**
     * propertyToReload and regionToReload are scratch copies, so the remove and reload methods
     * never iterate the live Items lists.
     */
    private List<Property> propertyToReload = new ArrayList<Property>();
    private List<Region> regionToReload = new ArrayList<Region>();

    /**
     * Positions as strings; duplicates are possible, which is why unchecking removes every copy.
     */
    private List<String> selectedPosition = new ArrayList<String>();

    /**
     * The Items lists drive the row counts and the category toggles; parseResponse and
     * createLocations replace them with each radius response.
     */
    private List<Property> ItemsHotel = new ArrayList<Property>();
    private List<Property> ItemsSuite = new ArrayList<Property>();
    private List<Property> ItemsResort = new ArrayList<Property>();
    private List<Property> ItemsVacation = new ArrayList<Property>();
    private List<Property> ItemsBed = new ArrayList<Property>();
    private List<Property> ItemsAll_Inclusive = new ArrayList<Property>();
    private List<AirPortDAO> ItemsAirport = new ArrayList<AirPortDAO>();
    private List<Region> ItemsPOI = new ArrayList<Region>();
    private List<Region> ItemsOther = new ArrayList<Region>();
    private List<Places> ItemsPlaces = new ArrayList<Places>();
    /**
     * The Start lists hold the launch items from initStartLocations and are merged back into the
     * Items lists on every rebuild, so launch data survives later radius loads.
     */
    private List<Places> ItemsPlacesStart = new ArrayList<Places>();
    private List<EventMainList> ItemsEventStart = new ArrayList<EventMainList>();
    private List<EventMainList> ItemsEvents = new ArrayList<EventMainList>();
    private List<Property> ItemsHotelStart = new ArrayList<Property>();
    private List<Region> ItemsPOIStart = new ArrayList<Region>();
    private List<Region> ItemsOtherStart = new ArrayList<Region>();

    /**
     * A copy of the points taken at the end of initStartLocations, before any radius load changes
     * pointsOfInterest.
     */
    List<PointOfInterest> pointsOfInterestAtLaunch = new ArrayList<PointOfInterest>();
    /*
     * ******************************************************************
     * ********************** LISTENER IMPLEMENTATION
     * **********************************
     */
    List<Long> idListForHotels = new ArrayList<Long>();
    @Override
    public void onLoadMoreRegionsCompletedListner(SeeMorePOIs pois) {

    }

    /**
     * Receives a hotel and POI radius response. If either list has entries and this is not the
     * first load, the map is cleared before the redraw. Labels and a fresh adapter are rebuilt on
     * every non-null response, then LoaderTaskMap parses and redraws. Responses with both lists
     * empty change nothing, because parseResponse then leaves isToLoad false.
     */
    @Override
    public void onLoadMapRadiusCompletedListner(SeeMoreRadiusPoints pois) {
        if(pois != null){
            try {
                if (pois.getServerResponce().getRegionRadiusHotelList()
                            .size() > 0
                            || pois.getServerResponce().getRegionRadiusPOIList()
                            .size() > 0) {
                    // On the first load the map is not cleared, so markers drawn from the launch
                    // data stay until LoaderTaskMap redraws.
                    if (!flagFirstTimeLoad) {
                        map.clear();
                    }
                }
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
                LoaderTaskMap loaderTask = new LoaderTaskMap(pois,false);
                loaderTask.execute();
            } catch (Exception e) {
            }

        }

    }

    /**
     * Receives an event and place response. Entries in either list lead to a parse and redraw in
     * event mode. An empty, failing or null response drops all events and places and removes the
     * event and place points recorded in pointsOfInterestholder before redrawing the rest.
     */
    @Override
    public void onLoadMapEventCompletedListner(SeeMoreRadiusPoints pois) {
        if(pois != null){
            boolean isError = false;
            try {
                if (pois.getServerResponce().getRegionRadiusEventList()
                        .size() > 0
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
                    LoaderTaskMap loaderTask = new LoaderTaskMap(pois,true);
                    loaderTask.execute();

                }else{


                    ItemsEvents.clear();
                    ItemsPlaces.clear();
                    // removeAll uses PointOfInterest's equals to drop the points createLocations
                    // copied into the holder; the map is then cleared and redrawn from what
                    // remains.
                    if(pointsOfInterestholder != null){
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
            if(isError){
                ItemsEvents.clear();
                ItemsPlaces.clear();
                if(pointsOfInterestholder != null){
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

        }else{
            ItemsEvents.clear();
            ItemsPlaces.clear();
            if(pointsOfInterestholder != null){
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

    // ############################################################

    String puneLocation = "pune,India";
    String mumbaiLocation = "Mumbai,India";
    /**
     * True until the first LoaderTaskMap redraw or list click. While true, getView forces every
     * row checked, the radius callback keeps the current markers, and initMap may move the camera.
     */
    private boolean flagFirstTimeLoad = true;

    /**
     * Working zoom level: set in onResume, truncated to a whole level in onCameraChange, nudged by
     * 0.2 in the reload and remove methods, and raised on info window taps.
     */
    private float zoomvel = 11;

    /**
     * The zoom of the last reload or initMap; starting at -1 makes the first camera change differ
     * by at least one level. Example: a first camera zoom of 11 gives |-1 - 11| = 12, so a load
     * starts.
     */
    private float latZoomLevel = -1;

    /**
     * Set before reloads and cleared by initMap and initFirstMap; initFirstMap reads it to choose
     * between the first point and the stored center.
     */
    private boolean cameraMove = false;

    /**
     * The last parsed response, replayed through createLocations when the "all" row is checked.
     */
    private SeeMoreRadiusPoints allPointsonMap;


    /**
     * Filled by initClusterer, keyed by the Marker objects the map returns; the info window
     * adapter and click listener look tapped markers up here.
     */
    HashMap<Marker, PointOfInterest> markers = new HashMap<Marker, PointOfInterest>();
    HashMap<Marker, Cluster> clusters = new HashMap<Marker, Cluster>();

    ListView categoryListView;
    Animation animationLeft;


    boolean isOpen = false;

    /**
     * Type codes for getMapMarkerLabel; any other value gets the "others" drawable, and the master
     * pin bypasses the codes through its current-icon flag.
     */
    private final int HOTEL_PIN = 0;
    private final int AIRPORT_PIN = 1;
    private final int DESTINATION_PIN = 2;
    private final int EVENTS_PIN = 3;
    private final int PLACES_PIN = 4;
    private final int POIS_PIN = 5;
    /**
     * Category flags start true, so every category shows on launch; the parsing methods add points
     * only for set flags but still count every item in the lists.
     */
    private boolean isAirportChecked = true;
    private boolean isDestinationChecked = true;
    private boolean isEventChecked = true;
    private boolean isPlacesChecked = true;
    private boolean isHotelsChecked = true;
    private boolean isPOIChecked = true;
    private boolean isOtheChecked = true;
    /**
     * Held so onPause and the next camera-driven load can cancel the pending request;
     * loadMoreTaskOther is assigned only on the camera-target path.
     */
    private LoadMoreMapPointsAsynckTask loadMoreTask = null;
    private LoadMorePointsOtherAsynckTask loadMoreTaskOther = null;








    /**
     * Builds one row per label in categoryList, with the item count from the matching Items list,
     * a category icon and a checkbox whose state follows selectedPosition.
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
            // getItem and getItemId return the row position itself, which the click handler uses
            // as the category index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on each call and ignores convertView; the ViewHolder only groups
         * the row's views locally and is not attached to the row.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder vh = new ViewHolder();
            final View view = inflater.inflate(R.layout.sliding_list_item, null);

            vh.categoryType = (TextView) view.findViewById(R.id.categoryType);

            vh.categorySelection = (CheckBox) view
                    .findViewById(R.id.categorySelection);
            vh.category_Icon = (ImageView) view.findViewById(R.id.category_Icon);
            int locCount = 0;
            int locCountSeven = 0;
            // The "all" row shows the sum of six lists. Example: 3 hotels, 1 airport, 2
            // destinations, 0 events, 4 places and 5 POIs give "(15)".
            int totalCount = ItemsHotel.size() + ItemsAirport.size()
                    + ItemsOther.size() + ItemsEvents.size()
                    + ItemsPlaces.size() + ItemsPOI.size();
            vh.category_Icon.setVisibility(View.VISIBLE);
            switch (position) {

                // Row 0 sets no icon, so it keeps the one from sliding_list_item.
                case 0:
                    locCount = totalCount;
                    break;
                case 1:
                    locCount = ItemsAirport.size();
                    vh.category_Icon.setImageResource(R.drawable.yellow_airport);
                    break;
                case 2:
                    locCount = ItemsOther.size();
                    vh.category_Icon.setImageResource(R.drawable.destination_circle);
                    break;
                case 3:
                    locCount = ItemsEvents.size();
                    vh.category_Icon.setImageResource(R.drawable.event_circle);
                    break;
                case 4:
                    locCount = ItemsHotel.size();
                    vh.category_Icon.setImageResource(R.drawable.hotel_circle);
                    break;
                case 5:
                    locCount = ItemsPlaces.size();
                    vh.category_Icon.setImageResource(R.drawable.places_circle);
                    break;
                case 6:
                    locCount = ItemsPOI.size();
                    vh.category_Icon.setImageResource(R.drawable.poi_circle);
                    break;
                // Row 7 shows a count of zero; locCountSeven is set to 0 here and nowhere else.
                case 7:
                    locCountSeven = 0;
                    vh.category_Icon.setImageResource(R.drawable.others_circle);
                    break;
                default:
                    break;

            }
            if (position == 7)
                vh.categoryType.setText(categoryList.get(position) + " ("
                        + locCountSeven + ")");
            else
                vh.categoryType.setText(categoryList.get(position) + " ("
                        + locCount + ")");
            // Checked rows get their category's coloured background from colorCheckboxes by
            // position; unchecked rows get the plain checkbox.
            if (selectedPosition.contains(String.valueOf(position))) {
                vh.categorySelection.setChecked(true);
                vh.categorySelection.setBackgroundResource(colorCheckboxes[position]);
            } else {
                vh.categorySelection.setChecked(false);
                vh.categorySelection
                        .setBackgroundResource(R.drawable.checkbox);

            }

            // During the first load every row drawn is added to selectedPosition and shown
            // checked, matching the all-true category flags.
            if (flagFirstTimeLoad) {
                if (!selectedPosition.contains(String.valueOf(position)))
                    selectedPosition.add(String.valueOf(position));
                vh.categorySelection.setChecked(true);
            }
            return view;
        }

        public class ViewHolder {
            TextView categoryType;
            CheckBox categorySelection;
            ImageView category_Icon;
        }

    }


    /**
     * Resets latZoomLevel to the current zoomvel, registers the camera listener and a marker click
     * handler, and moves the camera only when isFromStart is true. It ends by clearing cameraMove.
     */
    private void initMap(boolean isFromStart) {
        latZoomLevel = zoomvel;
        CameraPosition cameraPosition = null;
        try {
            LatLng locationLatLng;
            String name = "";
            if (regionType == 0) {
                locationLatLng = new LatLng(centerPointLat, centerPointLong);
                name = region.getName();
            } else {
                locationLatLng = new LatLng(centerPointLat, centerPointLong);
                name = property.getName();
            }

            cameraPosition = new CameraPosition.Builder()
                    .target(locationLatLng).zoom(zoomvel).build();
        } catch (Exception e) {
        }
        // Registered again on each call so camera changes reach onCameraChange after the touch
        // overlay or a cluster tap changes the listener.
        map.setOnCameraChangeListener(this);
        // SETTING CLICK LISTENER FOR MARKER

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            // Returning true consumes the tap, so the Maps API skips its default handling and the
            // info window shown here is the only response.
            @Override
            public boolean onMarkerClick(Marker marker) {

                marker.showInfoWindow();
                return true;
            }
        });

        // First load with more than one point: zoom to zoomvel, with POIClicked set so the
        // resulting camera change reloads around the original center. With fewer points, the
        // camera fits boundsForPoints with 50 px of padding.
        if (isFromStart) {
            if (pointsOfInterest.size() > 1) {
                POIClicked = true;
                map.animateCamera(CameraUpdateFactory.zoomTo(zoomvel));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                        boundsForPoints.build(), 50));
            }
        }

        cameraMove = false;

    }

    /**
     * When set, the next camera change that passes the threshold reloads around the original
     * region or property center and not the camera target; onCameraChange clears it after that
     * reload.
     */
    private boolean POIClicked = false;

    /**
     * Parses events and places from an event/place response into ItemsEvents and ItemsPlaces,
     * appending the launch copies from ItemsPlacesStart and ItemsEventStart. Points are added only
     * for checked categories. Runs on the UI thread from LoaderTaskMap.
     */
    private void createEventLocations(SeeMoreRadiusPoints pois) {
        // The bounds builder is replaced only if one already exists; otherwise it stays null and
        // each include below throws and is caught after the point has been added.
        if (boundsForPoints != null)
            boundsForPoints = new LatLngBounds.Builder();
        if (pointsOfInterest == null) {
            pointsOfInterest = new ArrayList<PointOfInterest>();
        } else {
            // Earlier event and place points are dropped; hotels, regions and airports stay.
            Iterator<PointOfInterest> it = pointsOfInterest.iterator();
            while (it.hasNext()) {
                String cat = it.next().getCategory();
                if ("Event".equals(cat) || "Place".equals(cat)) {
                    it.remove();
                }
            }
        }

        allPointsonMap = pois;

        try {
            ItemsPlaces = new ArrayList<Places>();
            List<Places> places = new ArrayList<Places>();
            // places refers to the response's own list, so the launch places are appended into the
            // response itself, and that list then becomes ItemsPlaces.
            places = pois.getServerResponce().getRegionRadiusPlaceList();
            places.addAll(ItemsPlacesStart);
            for (Places reg : places) {
                try {

                    if (isPlacesChecked) {
                        pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                                .getPlaceLatitude(), reg.getPlaceLongitude()), reg
                                .getPlaceName(), reg.getPlaceCategory(), reg.getPlaceId(),
                                "Place", "Place", reg.getPlaceImage(), "", "", "", "Place",""));
                    }
                    // Bounds grow for every place, checked or not, so a later fit covers the whole
                    // response.
                    boundsForPoints.include(new LatLng(reg.getPlaceLatitude(),
                            reg.getPlaceLongitude()));
                } catch (Exception e) {
                }

            }
            // A non-empty list is copied into the fresh ItemsPlaces; an empty one leaves
            // ItemsPlaces empty and the row count at zero.
            if (places.size() > 0) {
                ItemsPlaces.addAll(places);
            }else{
                ItemsPlaces.clear();
            }
        } catch (Exception e) {
        }

        try {
            ItemsEvents = new ArrayList<EventMainList>();
            List<EventMainList> event = new ArrayList<EventMainList>();
            // Events follow the same pattern: the response list gets the launch events appended
            // and is copied into a fresh ItemsEvents.
            event = pois.getServerResponce().getRegionRadiusEventList();
            event.addAll(ItemsEventStart);
            for (EventMainList reg : event) {
                try {

                    if (isEventChecked) {
                        String eventCategory = "";
                        try {
                            for (int k = 0; k < reg.getEventCategories().size(); k++) {
                                if (!eventCategory.equals("")) {
                                    eventCategory += ", ";
                                }
                                eventCategory += reg.getEventCategories().get(k);
                            }
                        } catch (Exception e) {
                        }
                        // Event points use the title as name and the joined categories as
                        // description, unlike reloadEvents.
                        pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                                .getLatitude(), reg.getLongitude()), reg
                                .getEventTitle(), eventCategory, reg
                                .getEventId(), "Event", "Event", reg.getImageUrl(), "", "", "", "Event","")
                        );
                    }
                    boundsForPoints.include(new LatLng(reg.getLatitude(), reg
                            .getLongitude()));
                } catch (Exception e) {
                }

            }
            if (event.size() > 0) {
                ItemsEvents.addAll(event);
            }else{
                ItemsEvents.clear();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Holds copies of the event and place points added by createLocations; the event callback
     * removes exactly these when a response brings no events or places. createEventLocations does
     * not update it.
     */
    List<PointOfInterest> pointsOfInterestholder;

    /**
     * Parses a response in onPreExecute and applies it in onPostExecute, both on the UI thread. Google Maps objects
     * must be used on the main thread, which is why initMap and initClusterer run in
     * onPostExecute. isEvent picks createEventLocations; otherwise createLocations is used.
     */
    public class LoaderTaskMap extends AsyncTask<Void, Void, Boolean> {
        /**
         * The response to parse; isToLoad is set only when parsing produced new lists, and isEvent
         * picks event mode.
         */
        SeeMoreRadiusPoints pointsToDisplay;
        boolean isToLoad = false;
        boolean isEvent =false;
        LoaderTaskMap(SeeMoreRadiusPoints pois,boolean isEventPlaces) {
            pointsToDisplay = pois;
            isEvent = isEventPlaces;
        }

        /**
         * onPreExecute runs on the UI thread before doInBackground, so the shared lists are
         * replaced before the background step.
         */
        @Override
        protected void onPreExecute() {
            parseResponse();


        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Always true. Only isToLoad tells onPostExecute whether to redraw.
            return true;
        }

        // Runs on the UI thread, so the shared lists are replaced only where the UI reads them.
        private void parseResponse() {
            try {
               if(isEvent){
                   createEventLocations(pointsToDisplay);
                   isToLoad = true;
               }else{
                   // A radius response with both the hotel and POI lists empty leaves every list
                   // untouched and isToLoad false, so nothing is redrawn.
                   if (pointsToDisplay.getServerResponce()
                           .getRegionRadiusHotelList().size() > 0
                           || pointsToDisplay.getServerResponce()
                           .getRegionRadiusPOIList().size() > 0) {

                       // The category lists are replaced before createLocations fills them; the
                       // old lists are not cleared, so copies held elsewhere keep their items.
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

            } catch (Exception exception) {
            }

        }

        /**
         * Hides the progress bar and, when parsing produced data, rebinds the adapter so counts
         * refresh. Radius mode calls initMap, which moves the camera only on the first load; event
         * mode clears the map. Both then redraw every point with initClusterer.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            try {

                progessBar.setVisibility(View.INVISIBLE);

                if(isToLoad){
                    categoryListView.setAdapter(categoryAdapter);

                    if(!isEvent){
                        initMap(flagFirstTimeLoad);
                    } else {
                        map.clear();
                    }
                    flagFirstTimeLoad = false;
                    initClusterer();
                }


            } catch (Exception e) {
            }

        }

    }

    public void setUpToolBarComponent() {

        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
                .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setVisibility(View.VISIBLE);

        // COPY RIGHT TAP EVENT
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Configuration.copyrightList = new ArrayList<>();
                        ((BaseActivity) getActivity())
                                .onCopyRightClick(getTextView(R.id.tittle)
                                        .getText().toString());
                    }
                });

        // CLICK MAP REPRESENTATION
        ((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Builds "geo:lat,lng?q=lat,lng(name)" and sends it straight to the Maps
                        // activity named in the intent. Example: a region at 48.85, 2.35 named X
                        // gives "geo:48.85,2.35?q=48.85,2.35(X)".
                        String uriBegin = "";
                        if (regionType == 0){
                            uriBegin =   "geo:" + region.getCenterLatitude() + ","
                                    + region.getCenterLongtitude();
                            String query = region.getCenterLatitude() + ","
                                    + region.getCenterLongtitude() + "(" + region.getName() + ")";
                            String uriString = uriBegin + "?q=" + query;
                            Uri uri = Uri.parse(uriString);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                            mapIntent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(mapIntent);
                        }
                        else{
                            uriBegin =   "geo:" + property.getLatitude() + ","
                                    + property.getLongtitude();
                            String query = property.getLatitude() + ","
                                    + property.getLongtitude() + "(" + property.getName() + ")";
                            String uriString = uriBegin + "?q=" + query;
                            Uri uri = Uri.parse(uriString);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                            mapIntent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(mapIntent);
                        }

                    }
                });

        // CLICK LEFT MENU REPRESENTATION
        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
                .setOnClickListener(new View.OnClickListener() {

                    // The left toolbar icon opens the pin board view, passing the current title.
                    @Override
                    public void onClick(View view) {

                        ((BaseActivity) getActivity())
                                .showPinBoardZoomContent(getTextView(
                                        R.id.tittle).getText().toString());

                    }
                });
    }

    // ##############################################################################

    /** **************************** AUTO LOADER SERVICES ********************* */

    @Override
    public void onCameraChange(CameraPosition position) {

        // The radius for a load is the distance from the visible north-east corner to the center,
        // converted from metres to miles, so it is half the visible diagonal. Example: 10,000 m
        // gives about 6.21 miles, under 7, so events and places load too.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        double lat = bounds.northeast.latitude;
        double lon = bounds.northeast.longitude;
        Location from1 = new Location("");
        from1.setLatitude(lat);
        from1.setLongitude(lon);
        Location to1 = new Location("");
        to1.setLatitude(position.target.latitude);
        to1.setLongitude(position.target.longitude);
        // The stored center follows the camera, so the next initMap and initFirstMap aim where the
        // user is looking.
        centerPointLat = position.target.latitude;
        centerPointLong = position.target.longitude;
        // The zoom is truncated to a whole level. Example: 11.7 becomes 11, so small pinches do
        // not reach the one-level test.
        zoomvel = (int) position.zoom;

        // getScrollPercentage also moves markerLocationLast to this target, so the scroll test
        // measures movement since the previous camera change, not since the last load.
        ArrayList<Float> scollPercentage = getScrollPercentage(position);

        // A load starts when the whole zoom differs from the last load's zoom by at least one, or
        // the target moved more than 10% of the screen width or height. Example: 120 px on a 1080
        // px wide screen is 11.1%.
        if (Math.abs(latZoomLevel - zoomvel) >= 1 || scollPercentage.get(0) > 10 || scollPercentage.get(1) > 10) {


            if (!POIClicked) {

                Location from = new Location("");
                from.setLatitude(lat);
                from.setLongitude(lon);
                Location to = new Location("");
                to.setLatitude(position.target.latitude);
                to.setLongitude(position.target.longitude);

                final float radiusMiles = (float) (from.distanceTo(to) * 0.000621371);
                Log.v("", "Camera Position" + radiusMiles);

                // Cancels the earlier hotel and region request so its late result cannot redraw
                // over the new area, and hides its progress and toast.
                if (loadMoreTask != null) {
                    loadMoreTask.cancel(true);
                    if (toast != null) {

                        toast.cancel();
                    }
                    progessBar.setVisibility(View.INVISIBLE);
                }

                // The zoom is recorded here as the base for the next threshold test, before the
                // new request returns.
                latZoomLevel = zoomvel;
                cameraMove = true;

                if (FileUtil.isNetworkAvailable(getActivity())) {

                    loadMoreTask = new LoadMoreMapPointsAsynckTask(
                            getActivity(), String.valueOf(position.target.latitude),
                            String.valueOf(position.target.longitude), String.valueOf(radiusMiles),this,false,progessBar,false);
                    // On API 11 and later executeOnExecutor with the thread pool lets the two
                    // tasks run in parallel instead of one after the other on the default serial
                    // executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        loadMoreTask
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {

                        loadMoreTask.execute();
                    }
                    // Events and places are requested only when the radius is under 7 miles; wider
                    // views clear those lists so their counts drop to zero, though existing
                    // markers stay until the next redraw.
                    if (radiusMiles < 7) {
                        loadMoreTaskOther = new LoadMorePointsOtherAsynckTask(
                                getActivity(), String.valueOf(position.target.latitude),
                                String.valueOf(position.target.longitude), String.valueOf(radiusMiles),this,false,progessBar,true);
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

                    // Without a network connection no request starts and an error dialog is shown.
                    FileUtil.CustomDialog(
                            getActivity(),
                            "Error",
                            getResources().getString(
                                    R.string.internetError));

                }
            } else {
                // After a programmatic move (POIClicked), the load centers on the original region
                // or property, and the radius becomes the distance from the visible north-east
                // corner to that center.
                double startLat = 0.0;
                double startLong = 0.0;
                if (regionType == 0) {
                    startLat = region.getCenterLatitude();
                    startLong = region.getCenterLongtitude();

                } else {
                    startLat = property.getLatitude();
                    startLong =  property.getLongtitude();
                }

                Location from = new Location("");
                from.setLatitude(lat);
                from.setLongitude(lon);
                Location to = new Location("");
                to.setLatitude(startLat);
                to.setLongitude(startLong);
                final float radiusMiles = (float) (from.distanceTo(to) * 0.000621371);
                if (FileUtil.isNetworkAvailable(getActivity())) {
                    // This path starts new tasks without cancelling the pending one; loadMoreTask
                    // is simply replaced, and the events and places task is kept only in a local
                    // variable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        loadMoreTask = new LoadMoreMapPointsAsynckTask(
                                getActivity(), String.valueOf(startLat),
                                String.valueOf(startLong), String.valueOf(radiusMiles),this,true,progessBar,false);
                        loadMoreTask
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        loadMoreTask = new LoadMoreMapPointsAsynckTask(
                                getActivity(), String.valueOf(startLat),
                                String.valueOf(startLong), String.valueOf(radiusMiles),this,true,progessBar,false);
                        loadMoreTask.execute();
                    }

                    if (radiusMiles < 7) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            LoadMorePointsOtherAsynckTask loadMoreTaskOther = new LoadMorePointsOtherAsynckTask(
                                    getActivity(), String.valueOf(startLat),
                                    String.valueOf(startLong), String.valueOf(radiusMiles),this,true,progessBar,true);
                            loadMoreTaskOther
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {
                            LoadMorePointsOtherAsynckTask loadMoreTask = new LoadMorePointsOtherAsynckTask(
                                    getActivity(), String.valueOf(startLat),
                                    String.valueOf(startLong), String.valueOf(radiusMiles),this,true,progessBar,true);
                            loadMoreTask.execute();

                        }


                    } else {
                        ItemsEvents.clear();
                        ItemsPlaces.clear();
                    }


                } else {

                    FileUtil.CustomDialog(
                            getActivity(),
                            "Error",
                            getResources().getString(
                                    R.string.internetError));

                }
                // Cleared so later user moves load around the camera target again.
                POIClicked = false;

            }


        }

    }

    // #############################################################################
    // PARSE POINT OF INTEREST

    private List<Property> AllProperty = new ArrayList<Property>();
    /**
     * Null until createLocations or initStartLocations builds it; initMap's fit needs it built,
     * with points included.
     */
    private LatLngBounds.Builder boundsForPoints = null;
    /**
     * Rebuilds pointsOfInterest and the per-category lists from a radius response plus the launch
     * copies in ItemsHotelStart, ItemsPOIStart and ItemsOtherStart. Only checked categories get
     * points, but every parsed item extends boundsForPoints. Runs on the UI thread, from
     * LoaderTaskMap or directly when "all" is selected.
     */
    private void createLocations(SeeMoreRadiusPoints pois) {
        // Unlike createEventLocations, this rebuilds the points from scratch, so every category is
        // re-added from the response and the Start lists.
        boundsForPoints = new LatLngBounds.Builder();

        pointsOfInterest = new ArrayList<PointOfInterest>();

        allPointsonMap = pois;

        if (regionType == 0) {
            region.getId();
        } else {
            property.getRegionId();
        }
        List<Property> nearbyAllProperty = new ArrayList<Property>();
        List<Region> nearbyAllRegions = new ArrayList<Region>();
        List<Region> nearbyAllExceptPOI = new ArrayList<Region>();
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
        List<Property> nearbyProperty = new ArrayList<Property>();


        // Drops repeated hotel ids and keeps the first one. Example: ids 5, 7, 5 give 5 and 7.
        // Launch hotels are appended afterwards without this check.
        idListForHotels.clear();
        for(Property p : nearbyAllProperty)
        {
            if(!idListForHotels.contains(p.getId())) {
                nearbyProperty.add(p);
                idListForHotels.add(p.getId());
            }
        }


        ItemsHotel = new ArrayList<Property>();

        ItemsHotel.addAll(nearbyProperty);
        ItemsHotel.addAll(ItemsHotelStart);

        if (regionType == 0) {
            region.getId();
        } else {
            property.getRegionId();
        }

        List<Region> searchablePOI = new ArrayList<Region>();
        List<Region> searchableOtherRegion = new ArrayList<Region>();
        // A null POI list ends the loop at once, so no regions are added.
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
            // Regions whose type is exactly "Point of Interest" go to the POI list; every other
            // type, including a null one (caught), goes to the other list.
            try{
                if(pois.getServerResponce()
                        .getRegionRadiusPOIList().get(i).getRegionType().equals("Point of Interest"))
                    nearbyAllRegions.add(regionTodisplay);
                else
                    nearbyAllExceptPOI.add(regionTodisplay);
            }catch (Exception e){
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

        ItemsOther = new ArrayList<Region>();
        ItemsPOI = new ArrayList<Region>();
        ItemsOther.addAll(ItemsOtherStart);
        ItemsPOI.addAll(ItemsPOIStart);
        ItemsPOI.addAll(searchablePOI);
        ItemsOther.addAll(searchableOtherRegion);

        // Every hotel extends the bounds, but only a set hotel flag adds its point; this pattern
        // repeats for each category below.
        for (Property prop : AllProperty) {


            try {
                if (isHotelsChecked) {

                    pointsOfInterest.add(new PointOfInterest(new LatLng(prop
                            .getLatitude(), prop.getLongtitude()), prop
                            .getName(), prop.getAddress1(), String.valueOf(prop
                            .getId()), String.valueOf(prop
                            .getPropertyCategory()), "Property", prop
                            .getThumbnail(), prop.getLowRate(), prop
                            .getHighRate(), String.valueOf(prop.getRating()), "",prop.getPropertyCurrency()));

                }
                boundsForPoints.include(new LatLng(prop.getLatitude(), prop
                        .getLongtitude()));

            } catch (Exception e) {
            }

        }

        for (Region reg : ItemsPOI) {
            try {

                if (isPOIChecked) {
                    pointsOfInterest
                            .add(new PointOfInterest(new LatLng(reg
                                    .getCenterLatitude(), reg
                                    .getCenterLongtitude()), reg.getName(), reg
                                    .getRegionLongName(), String.valueOf(reg
                                    .getId()), reg.getSubclass(), "Region", "",
                                    "", "", "", reg.getRegionTypeText(),""));
                }
                boundsForPoints.include(new LatLng(reg.getCenterLatitude(), reg
                        .getCenterLongtitude()));

            } catch (Exception e) {
            }
        }
        // For a property the id stays 0, so the skip below excludes only a region whose id equals
        // 0.
        Long idOfCurrentRegion = 0l;
        if (regionType == 0) {
            idOfCurrentRegion = region.getId();
        }

        for (Region reg : ItemsOther) {
            try {

                // skip the region the map was opened for
                if (idOfCurrentRegion == null || !idOfCurrentRegion.equals(reg.getId())) {
                    if (isDestinationChecked) {
                        pointsOfInterest
                                .add(new PointOfInterest(new LatLng(reg
                                        .getCenterLatitude(), reg
                                        .getCenterLongtitude()), reg.getName(),
                                        reg.getRegionLongName(), String
                                        .valueOf(reg.getId()), reg
                                        .getSubclass(), "Region", "", "", "",
                                        "", reg.getRegionTypeText(),""));
                    }
                    boundsForPoints.include(new LatLng(
                            reg.getCenterLatitude(), reg.getCenterLongtitude()));

                }

            } catch (Exception e) {
            }
        }

        // MAIN AND LOCATION ADDITION
        Long id = 0l;
        // The region or property itself is added, regardless of the category flags, unless an
        // equal point is already present; the test uses PointOfInterest's equals.
        if (regionType == 0) {
            LatLng ln = new LatLng(region.getCenterLatitude(),
                    region.getCenterLongtitude());
            String title = region.getName();
            id = region.getId();

            if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
                    String.valueOf(id), region.getSubclass(), "Region", "", "",
                    "", "", region.getRegionTypeText(),""))) {
                pointsOfInterest.add(new PointOfInterest(ln, title, "",
                        String.valueOf(id), region.getSubclass(), "Region",
                        "", "", "", "", region.getRegionTypeText(),""));
            }
        } else {
            LatLng ln = new LatLng(property.getLatitude(),
                    property.getLongtitude());
            String title = property.getName();
            id = property.getId();
            if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
                    String.valueOf(id), String.valueOf(property
                    .getPropertyCategory()), "Property", property
                    .getThumbnail(), property.getLowRate(), property
                    .getHighRate(), String.valueOf(property.getRating()), "",property.getPropertyCurrency()))) {
                pointsOfInterest.add(new PointOfInterest(ln, title, "", String
                        .valueOf(id), String.valueOf(property
                        .getPropertyCategory()), "Property", property
                        .getThumbnail(), property.getLowRate(), property
                        .getHighRate(), String.valueOf(property.getRating()),
                        "",property.getPropertyCurrency()));
            }

        }
        // Airport coordinates are parsed from strings, and one that fails is skipped by the inner
        // catch. A null airport list throws into the outer catch, leaving ItemsAirport empty.
        try {
            ItemsAirport = new ArrayList<AirPortDAO>();
            List<AirPortDAO> airports = new ArrayList<AirPortDAO>();
            airports = pois.getServerResponce()
                    .getRegionRadiusAirportList();
            for (AirPortDAO reg : airports) {
                try {

                    if (isAirportChecked) {
                        pointsOfInterest.add(new PointOfInterest(new LatLng(
                                Double.parseDouble(reg.getLatitude()),
                                Double.parseDouble(reg.getLongitude())), reg
                                .getAirportName(), reg.getAirportCode(),
                                String.valueOf(reg.getAirportId()), "Airport",
                                "Airport", "", "", "", "", "Airport",""));
                    }
                    boundsForPoints.include(new LatLng(Double.parseDouble(reg
                            .getLatitude()), Double.parseDouble(reg
                            .getLongitude())));
                } catch (Exception e) {
                }

            }
            if (airports.size() > 0)
                ItemsAirport.addAll(airports);
            else
                ItemsAirport.clear();
        } catch (Exception e) {
        }

        // Rebuilt on each call, so after a radius load it holds only the event and place points
        // added below.
        pointsOfInterestholder = new ArrayList<PointOfInterest>();

        try {
            List<Places> places = new ArrayList<Places>();
            // places is the same list object as ItemsPlaces, not a copy, so launch places missing
            // from it are appended to ItemsPlaces itself before ItemsPlaces is replaced below.
            places = ItemsPlaces;
            for (Places start : ItemsPlacesStart) {
                if (!places.contains(start)) {
                    places.add(start);
                }
            }
            // Places come from the previous ItemsPlaces plus the launch places, not from this
            // response, which has no place list in this path.
            for (Places reg : places) {
                try {

                    if (isPlacesChecked) {
                        pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                                .getPlaceLatitude(), reg.getPlaceLongitude()), reg
                                .getPlaceName(), reg.getPlaceCategory(), reg.getPlaceId(),
                                "Place", "Place", reg.getPlaceImage(), "", "", "", "Place",""));

                        pointsOfInterestholder.add(new PointOfInterest(new LatLng(reg
                                .getPlaceLatitude(), reg.getPlaceLongitude()), reg
                                .getPlaceName(), reg.getPlaceCategory(), reg.getPlaceId(),
                                "Place", "Place", reg.getPlaceImage(), "", "", "", "Place",""));


                    }
                    boundsForPoints.include(new LatLng(reg.getPlaceLatitude(),
                            reg.getPlaceLongitude()));
                } catch (Exception e) {
                }

            }
            // ItemsPlaces becomes a new list with the same items, so later changes to the merged
            // list do not reach it.
            if (places.size() > 0) {
                ItemsPlaces = new ArrayList<Places>();
                ItemsPlaces.addAll(places);
            }else{
                ItemsPlaces.clear();
            }
        } catch (Exception e) {
        }

        try {
            List<EventMainList> event = new ArrayList<EventMainList>();
            // event is the same list object as ItemsEvents, so the launch events are appended to
            // it directly, once.
            event = ItemsEvents;
            for (EventMainList start : ItemsEventStart) {
                if (!event.contains(start)) {
                    event.add(start);
                }
            }
            for (EventMainList reg : event) {
                try {

                    if (isEventChecked) {
                        String eventCategory = "";
                        try {
                            for (int k = 0; k < reg.getEventCategories().size(); k++) {
                                if (!eventCategory.equals("")) {
                                    eventCategory += ", ";
                                }
                                eventCategory += reg.getEventCategories().get(k);
                            }
                        } catch (Exception e) {
                        }
                        pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                                .getLatitude(), reg.getLongitude()), reg
                                .getEventTitle(), eventCategory, reg
                                .getEventId(), "Event", "Event", reg.getImageUrl(), "", "", "", "Event",""));

                        pointsOfInterestholder.add(new PointOfInterest(new LatLng(reg
                                .getLatitude(), reg.getLongitude()), reg
                                .getEventTitle(), eventCategory, reg
                                .getEventId(), "Event", "Event", reg.getImageUrl(), "",
                                "", "", "Event",""));
                    }
                    boundsForPoints.include(new LatLng(reg.getLatitude(), reg
                            .getLongitude()));
                } catch (Exception e) {
                }

            }
            // ItemsEvents is replaced by a copy in the same way, or left empty when no events
            // exist.
            if (event.size() > 0) {
                ItemsEvents = new ArrayList<EventMainList>();
                ItemsEvents.addAll(event);
            }else{
                ItemsEvents.clear();
            }


        } catch (Exception e) {
        }


    }

    /**
     * Places the first camera view. The target is the first point when cameraMove is set and
     * points exist, otherwise the stored center, at zoomLevelLaunch plus 0.5 (0.5 with no launch
     * zoom). POIClicked is set so the resulting camera change loads around the original center.
     * The animation callbacks do nothing.
     */
    private void initFirstMap() {
        POIClicked = true;
        CameraPosition cameraPosition = null;
        try {
            LatLng locationLatLng;
            String name = "";
            if (cameraMove) {
                if (pointsOfInterest.size() > 0) {
                    locationLatLng = pointsOfInterest.get(0).getLocationLatLng();
                    name = pointsOfInterest.get(0).getName();
                } else {
                    if (regionType == 0) {
                        locationLatLng = new LatLng(centerPointLat, centerPointLong);
                        name = region.getName();
                    } else {
                        locationLatLng = new LatLng(centerPointLat, centerPointLong);
                        name = property.getName();
                    }
                }

            } else {

                if (regionType == 0) {
                    locationLatLng = new LatLng(centerPointLat, centerPointLong);
                    name = region.getName();
                } else {
                    locationLatLng = new LatLng(centerPointLat, centerPointLong);
                    name = property.getName();
                }

            }

            cameraPosition = new CameraPosition.Builder()
                    .target(locationLatLng).zoom(zoomLevelLaunch + .5f).build();
        } catch (Exception e) {
        }

        map.setOnCameraChangeListener(this);

        map.animateCamera(
                CameraUpdateFactory.newCameraPosition(cameraPosition),
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

        // Cleared so later calls aim at the stored center again.
        cameraMove = false;

    }

    /**
     * Seeds the map from the static launch lists: builds the labels, selects every row and creates
     * the adapter. It converts launch hotels, regions and places into points and Start lists, then
     * moves the camera and draws markers. onResume calls it once per map creation.
     */
    private void initStartLocations() {
        boundsForPoints = new LatLngBounds.Builder();
        try {
            if (relatedHotelsLaunch.size() > 0 || relatedPoiLaunch.size() > 0) {

                map.clear();

            }
            categoryList = new ArrayList<String>();
            categoryList.add(getString(R.string.c_all));
            categoryList.add(getString(R.string.c_air));
            categoryList.add(getString(R.string.c_dest));
            categoryList.add(getString(R.string.c_eve));
            categoryList.add(getString(R.string.c_htls));
            categoryList.add(getString(R.string.c_plc));
            categoryList.add(getString(R.string.c_poi));
            categoryList.add(getString(R.string.c_othr));
            // All eight rows start selected, which matches the all-true category flags.
            for (int i = 0; i < 8; i++) {
                selectedPosition.add(String.valueOf(i));
            }

            categoryAdapter = new CategoryAdapter(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Property> nearbyAllProperty = new ArrayList<Property>();
        AllProperty = new ArrayList<Property>();
        List<Region> nearbyAllRegions = new ArrayList<Region>();
        List<Region> nearbyAllExceptPOI = new ArrayList<Region>();
        pointsOfInterest = new ArrayList<PointOfInterest>();
        try {
            // Launch hotels are copied into Property objects and included in the bounds; a null
            // hotel list throws into the catch and skips the hotel step.
            for (int i = 0; i < relatedHotelsLaunch.size(); i++) {

                Property propertyTodisplay = new Property();
                propertyTodisplay.setId(relatedHotelsLaunch.get(i).getId());
                propertyTodisplay.setName(relatedHotelsLaunch.get(i).getName());
                propertyTodisplay.setThumbnail(relatedHotelsLaunch.get(i)
                        .getThumbnail());
                propertyTodisplay.setLocation(relatedHotelsLaunch.get(i)
                        .getLocation());
                propertyTodisplay.setPropertyCategory(relatedHotelsLaunch
                        .get(i).getPropertyCategory());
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


            // ItemsHotelStart is appended to, not replaced; createLocations merges it into
            // ItemsHotel on every later response.
            ItemsHotel = new ArrayList<Property>();
            ItemsHotelStart.addAll(nearbyAllProperty);
            ItemsHotel.addAll(ItemsHotelStart);

            AllProperty.addAll(nearbyAllProperty);
        } catch (Exception e) {
        }
        if (regionType == 0) {
            region.getId();
        } else {
            property.getRegionId();
        }

        List<Region> searchablePOI = new ArrayList<Region>();
        List<Region> searchableOtherRegion = new ArrayList<Region>();
        // Launch regions are split exactly as in createLocations: type "Point of Interest" goes to
        // the POI list, anything else or a failing type goes to the other list.
        for (int i = 0; relatedPoiLaunch != null && i < relatedPoiLaunch.size(); i++) {

            Region regionTodisplay = new Region();
            regionTodisplay.setId(relatedPoiLaunch.get(i).getRegionID());
            regionTodisplay.setRegionID(relatedPoiLaunch.get(i).getRegionID());
            regionTodisplay.setRegionName(relatedPoiLaunch.get(i).getName());
            regionTodisplay.setRegionLongName(relatedPoiLaunch.get(i)
                    .getRegionNameLong());
            try {
                regionTodisplay.setRegionTypeText(relatedPoiLaunch.get(i).getRegionType());
            } catch (Exception e) {
            }
            regionTodisplay.setSubclass(relatedPoiLaunch.get(i).getRegionType());
            regionTodisplay.setCenterLatitude(relatedPoiLaunch.get(i)
                    .getCenterLatitudeSmall());
            regionTodisplay.setCenterLongtitude(relatedPoiLaunch.get(i)
                    .getCenterLongtitudeSmall());



            try {
                boundsForPoints.include(new LatLng(regionTodisplay.getCenterLatitude(),
                        regionTodisplay.getCenterLongtitude()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                if(relatedPoiLaunch.get(i).getRegionType().equals("Point of Interest"))
                    nearbyAllRegions.add(regionTodisplay);
                else
                    nearbyAllExceptPOI.add(regionTodisplay);
            }catch (Exception e){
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

        // The Start copies are what later rebuilds merge back in; ItemsPOI and ItemsOther here are
        // appended to rather than replaced.
        ItemsPOIStart.addAll(searchablePOI);
        ItemsPOI.addAll(ItemsPOIStart);
        ItemsOtherStart.addAll(searchableOtherRegion);
        ItemsOther.addAll(ItemsOtherStart);

        // Launch hotels and regions become points without checking the category flags.
        for (Property prop : AllProperty) {


            try {

                pointsOfInterest.add(new PointOfInterest(new LatLng(prop
                        .getLatitude(), prop.getLongtitude()), prop.getName(),
                        prop.getAddress1(), String.valueOf(prop.getId()), String
                        .valueOf(prop.getPropertyCategory()), "Property", prop
                        .getThumbnail(), prop.getLowRate(), prop.getHighRate(),
                        String.valueOf(prop.getRating()), "",prop.getPropertyCurrency()));
            } catch (Exception e) {
            }

        }

        for (Region reg : searchablePOI) {
            try {

                pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                        .getCenterLatitude(), reg.getCenterLongtitude()), reg
                        .getName(), reg.getRegionLongName(), String.valueOf(reg
                        .getId()), reg.getSubclass(), "Region", "", "", "", "",
                        reg.getRegionTypeText(),""));

            } catch (Exception e) {
            }
        }

        for (Region reg : searchableOtherRegion) {
            try {

                pointsOfInterest.add(new PointOfInterest(new LatLng(reg
                        .getCenterLatitude(), reg.getCenterLongtitude()), reg
                        .getName(), reg.getRegionLongName(), String.valueOf(reg
                        .getId()), reg.getSubclass(), "Region", "", "", "", "",
                        reg.getRegionTypeText(),""));

            } catch (Exception e) {
            }
        }
        // MAIN AND LOCATION ADDITION
        Long id = 0l;
        if (regionType == 0) {
            LatLng ln = new LatLng(region.getCenterLatitude(),
                    region.getCenterLongtitude());
            String title = region.getName();
            id = region.getId();

            if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
                    String.valueOf(id), region.getSubclass(), "Region", "", "",
                    "", "", region.getRegionTypeText(),""))) {
                pointsOfInterest.add(new PointOfInterest(ln, title, "",
                        String.valueOf(id), region.getSubclass(), "Region",
                        "", "", "", "", region.getRegionTypeText(),""));
            }
        } else {
            LatLng ln = new LatLng(property.getLatitude(),
                    property.getLongtitude());
            String title = property.getName();
            id = property.getId();

            if (!pointsOfInterest.contains(new PointOfInterest(ln, title, "",
                    String.valueOf(id), String.valueOf(property
                    .getPropertyCategory()), "Property", property
                    .getThumbnail(), property.getLowRate(), property
                    .getHighRate(), String.valueOf(property.getRating()), "",property.getPropertyCurrency()))) {
                pointsOfInterest.add(new PointOfInterest(ln, title, "", String
                        .valueOf(id), String.valueOf(property
                        .getPropertyCategory()), "Property", property
                        .getThumbnail(), property.getLowRate(), property
                        .getHighRate(), String.valueOf(property.getRating()),
                        "",property.getPropertyCurrency()));
            }
        }

        try {
            ItemsPlaces = new ArrayList<Places>();
            ItemsEvents = new ArrayList<EventMainList>();
            List<Places> places = new ArrayList<Places>();
            // The launch places list mixes places and events: an entry whose isPlace is false
            // becomes an EventMainList with one category in ItemsEventStart, and its point gets
            // category "Event".
            places = relatedPlacesLaunch;
            for (Places reg : places) {
                try {

                    if (isPlacesChecked) {
                        String cat = "Place";
                        if(!reg.isPlace()){
                            cat = "Event";
                            EventMainList eventList = new EventMainList();
                            eventList.setEventTitle(reg.getPlaceName());
                            List<String> categoryArray	= new ArrayList<String>();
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
                                .getPlaceName(), reg.getPlaceCategory(), reg.getPlaceId(),
                                cat, cat, reg.getPlaceImage(), "", "", "", cat,""));


                    }
                    boundsForPoints.include(new LatLng(reg.getPlaceLatitude(),
                            reg.getPlaceLongitude()));
                } catch (Exception e) {
                }

            }

            // If any event was found, ItemsPlacesStart takes only true places; otherwise every
            // entry counts as a place. Example: three entries with one event give one Start event
            // and two Start places.
            if (ItemsEventStart.size() > 0) {
                ItemsEvents.addAll(ItemsEventStart);
                for (Places reg : places) {
                    if (reg.isPlace()) {
                        ItemsPlacesStart.add(reg);
                    }
                }
                ItemsPlaces.addAll(ItemsPlacesStart);
            }else{
                ItemsEvents.clear();
                if (places.size() > 0) {

                    ItemsPlacesStart.addAll(places);
                    ItemsPlaces.addAll(ItemsPlacesStart);
                }else{
                    ItemsPlaces.clear();
                }
            }
        } catch (Exception e) {
        }

        pointsOfInterestAtLaunch = new ArrayList<PointOfInterest>();
        pointsOfInterestAtLaunch.addAll(pointsOfInterest);

        // The adapter is bound before the camera move and marker draw, so the counts shown match
        // the lists just built.
        categoryListView.setAdapter(categoryAdapter);

        initFirstMap();
        initClusterer();

    }

    /* #############################SCROLL GECTOR GET****************** */
    private ArrayList<Float> getScrollPercentage(CameraPosition position) {
        // Returns the horizontal and vertical distance, as percentages of the display's pixel
        // width and height, between the current target and the previous one, both projected with
        // the current projection. The first call measures from a fixed fallback coordinate.
        // Example: 216 px across a 1080 px wide display gives 20%.
        ArrayList<Float> list = new ArrayList<Float>();
        Projection projection = map.getProjection();

        LatLng markerLocation = position.target;
        Point screenPosition = projection.toScreenLocation(markerLocation);

        LatLng previousMarkerLocation = null;
        if (markerLocationLast != null)  previousMarkerLocation = markerLocationLast;
        else previousMarkerLocation =new LatLng(10.268992, 76.354183);
        markerLocationLast = markerLocation;
        Point previousScreenPosition = projection.toScreenLocation(previousMarkerLocation);

        int totalx;
        // Absolute pixel differences, so the direction of the scroll does not matter.
        if (screenPosition.x > previousScreenPosition.x) {
            totalx = screenPosition.x - previousScreenPosition.x;
        } else {
            totalx = previousScreenPosition.x - screenPosition.x;
        }

        int totaly;
        if (screenPosition.y > previousScreenPosition.y) {
            totaly = screenPosition.y - previousScreenPosition.y;
        } else {
            totaly = previousScreenPosition.y - screenPosition.y;
        }

        DisplayMetrics metrics1 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics1);
        // The whole display size is used, not the map view's size.
        double screen_height = (double) metrics1.heightPixels;
        double screen_width = (double) metrics1.widthPixels;
        float horizontalPercent = (float) (totalx / screen_width * 100);
        float verticalPercent = (float) (totaly / screen_height * 100);
        list.add(horizontalPercent);
        list.add(verticalPercent);
        return list;
    }

    /**
     * Decodes the current-location drawable when ISICONCURRENT is set, otherwise the drawable for
     * the pin type; any other type code gets the "others" drawable. The bitmap is copied to a
     * mutable ARGB_8888 bitmap, and on any failure the method returns null.
     */
    private Bitmap getMapMarkerLabel(String cnt, Context ctx,
                                     boolean ISICONCURRENT, int type) {

        Bitmap res = null;
        try {
            Resources r = ctx.getResources();
            if (ISICONCURRENT)
                res = BitmapFactory.decodeResource(r, R.drawable.current);

            else
                switch (type) {
                    case HOTEL_PIN:
                        res = BitmapFactory.decodeResource(r, R.drawable.hotel);
                        break;
                    case AIRPORT_PIN:
                        res = BitmapFactory
                                .decodeResource(r, R.drawable.airport);
                        break;
                    case DESTINATION_PIN:
                        res = BitmapFactory.decodeResource(r,
                                R.drawable.destination);
                        break;
                    case EVENTS_PIN:
                        res = BitmapFactory.decodeResource(r, R.drawable.event);
                        break;
                    case PLACES_PIN:
                        res = BitmapFactory
                                .decodeResource(r, R.drawable.places);
                        break;
                    case POIS_PIN:
                        res = BitmapFactory.decodeResource(r, R.drawable.poi);
                        break;


                    default:
                        res = BitmapFactory.decodeResource(r, R.drawable.others);
                        break;
                }

            res = res.copy(Bitmap.Config.ARGB_8888, true);

        } catch (Exception m) {
        }

        return res;

    }

    /**
     * Hands the current points to the clusterer, then adds one marker per point with an icon
     * chosen by category, type and region type, recording each marker in markers for the info
     * window handlers.
     */
    private void initClusterer() {
        clusterer.setPoints(pointsOfInterest);
        for (int i = 0; i < pointsOfInterest.size(); i++) {
            // Each point starts with the POI icon, which is kept when reading its category throws,
            // for example when the category is null.
            BitmapDescriptor pinDescripterIcon = BitmapDescriptorFactory
                    .fromBitmap(getMapMarkerLabel("", getActivity(),
                            false, POIS_PIN));
            PointOfInterest poi = pointsOfInterest.get(i);

            try {
                // Icon order: category Airport, Place or Event first, then type Property, then
                // region type "Point of Interest", and any other point gets the destination icon.
                if (poi.getCategory().trim().equals("Airport"))
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, AIRPORT_PIN));
                else if (poi.getCategory().trim().equals("Place"))
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, PLACES_PIN));
                else if (poi.getCategory().trim().equals("Event"))
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, EVENTS_PIN));
                else if (poi.getType().equalsIgnoreCase("Property"))
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, HOTEL_PIN));
                else if(poi.getRegionType().equals("Point of Interest"))
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, POIS_PIN));
                else
                    pinDescripterIcon = BitmapDescriptorFactory
                            .fromBitmap(getMapMarkerLabel("", getActivity(),
                                    false, DESTINATION_PIN));
            } catch (Exception e) {
            }
            Marker markerd = null;
            // The point at exactly the launch center is the master point. It gets the
            // current-location pin only when both the related POI and hotel lists are non-null;
            // otherwise no marker is added for it.
            if(pointsOfInterest.get(i).getPosition().latitude == centerPointLatLaunch && pointsOfInterest.get(i).getPosition().longitude == centerPointLongLaunch){
                try {
                    if(relatedPoiLaunch != null && relatedHotelsLaunch != null){
                        if(markerdMater != null && masterOption != null){
                            markerd = markerdMater;
                            markerd = map.addMarker(masterOption);

                        }else{
                            // The first draw builds and caches masterOption; later redraws re-add
                            // the cached options. The info window opens only when the marker is
                            // first created.
                            masterOption = new MarkerOptions()
                                    .position(
                                            pointsOfInterest.get(i).getPosition())
                                    .title(poi.getName())
                                    .snippet(poi.getDescription())
                                    .icon(BitmapDescriptorFactory
                                            .fromBitmap(getMapMarkerLabel(
                                                    "", getActivity(), true,10))
                                    );
                            markerd = map.addMarker(masterOption);
                            if(!isInfoVisible)
                                markerd.showInfoWindow();
                            markerdMater= markerd;
                        }

                        isInfoVisible = true;
                        // The master's entry is replaced so markers points to the marker on the
                        // map now.
                        if (markers.containsKey(markerd))
                            markers.remove(markerd);
                        markers.put(markerd, pointsOfInterest.get(i));
                    }
                } catch (Exception e) {
                }

            }else{
                // Every other point gets a plain marker titled with its name and with its
                // description as snippet, stored in markers so taps can find the point.
                markerd = map
                        .addMarker(new MarkerOptions()
                                .position(
                                        pointsOfInterest.get(i).getPosition())
                                .title(poi.getName())
                                .snippet(poi.getDescription())
                                .icon(pinDescripterIcon));
                markers.put(markerd, pointsOfInterest.get(i));
            }
        }


    }


}
