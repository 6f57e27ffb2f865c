/*
 * Shows a fixed, non-scrollable Google map of one region or property. A "current" pin marks its
 * centre and a numbered pin marks each related point, and the camera is fitted to all of them.
 * onActivityCreated attaches a child SupportMapFragment. The first onResume takes its GoogleMap
 * and calls setupView, which installs the listeners and then draws the points handed earlier to
 * setStartPoints, through setUpStartMap and updateMap. updateMapAfterFilter redraws from scratch
 * with a filtered list. markersList and boundsForPoints are shared by the drawing methods, the
 * info window, the touch listeners and the two full-screen buttons.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.mapcluster.PointOfInterest;
import ru.sytero.utils.FileUtil;

/**
 * Each instance keeps the region and property of its newInstance call in its arguments.
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class POInadSubRegionsMapFragment extends FragmentBase {

    // Looked up or created in onActivityCreated; onResume takes the GoogleMap from it.
    private SupportMapFragment mySupportMapFragment;

    // Null until the first onResume; setUpStartMap, updateMap and updateMapAfterFilter call
    // methods on it directly, so they need onResume to have run first.
    private GoogleMap myMap;

    // The root view inflated in onCreateView; setupView attaches the touch listener that re-fits
    // the camera to it.
    private View mapFrame;
    // Read in onCreate from the arguments, so they survive through saved state too.
    private Region region;
    private Property property;
    Button groupNameButton;

    // Request code handed to GooglePlayServicesUtil.getErrorDialog.
    final int RQS_GooglePlayServices = 1;

    // Maps each numbered pin back to its point, for the info window contents and for opening the
    // offer detail by id. The centre pin is never put here, so lookups for it return null.
    HashMap<Marker, PointOfInterest> markersList = new HashMap<Marker, PointOfInterest>();

    // Points in drawing order, rebuilt together with markersList.
    List<PointOfInterest> pointsOfLocation = new ArrayList<PointOfInterest>();

    // The points currently drawn; each update method clears it before refilling.
    private List<OfferRequestRelatedPOI> allPois = new ArrayList<OfferRequestRelatedPOI>();
    // updateMapAfterFilter clears this before refilling it; updateMap only appends. The
    // full-screen buttons look only at its size, to decide whether to pass the point lists on.
    private List<OfferRequestRelatedPOI> allPoisToSend = new ArrayList<OfferRequestRelatedPOI>();
    // Handed as it stands to getFullScreenMap by both full-screen buttons, as is relatedPlaces
    // below.
    private List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
    private List<OfferRequestRelatedPOI> relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
    // Points drawn by the setUpStartMap call at the end of setupView; setStartPoints replaces it.
    private List<OfferRequestRelatedPOI> itemListStart = new ArrayList<OfferRequestRelatedPOI>();
    private List<Places> relatedPlaces = new ArrayList<Places>();
    // Null until setUpStartMap or updateMapAfterFilter creates a new builder. updateMap calls
    // include on it outside any try, so it needs one of those two to have run first.
    private LatLngBounds.Builder boundsForPoints = null;
    // Built once, on the first updateMap call, and reused on later calls. Its position goes into
    // boundsForPoints only during that first build.
    MarkerOptions markeroptionsUpdate = null;

    // Android recreates fragments through a public no-argument constructor, so state travels in
    // the arguments set by newInstance.
    public POInadSubRegionsMapFragment() {
    }

    // Stores region and property in the arguments; region takes precedence over property
    // everywhere they are read.
    public static POInadSubRegionsMapFragment newInstance(Region region, Property property) {

        POInadSubRegionsMapFragment pageFragment = new POInadSubRegionsMapFragment();
        Bundle bundle = new Bundle();
        // Either value may be null; both types are stored with putSerializable.
        bundle.putSerializable("region", region);
        bundle.putSerializable("property", property);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments are present, as newInstance always sets them.
        region = (Region) getArguments().getSerializable("region");
        property = (Property) getArguments().getSerializable("property");
    }

    // Picks the pin artwork in getMapMarkerLabel. Each bitmap is drawn when its marker is added,
    // so setType must be called before the pins are drawn to have any effect on them.
    private int typeOfRegion = 0;

    public void setType(int type) {
        this.typeOfRegion = type;
    }

    // Value of typeOfRegion that selects the destination pin artwork and colour.
    private int DESTINATIONS = 4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager holds the map nested inside this fragment. Looking the map up
        // by id first reuses a map fragment that was restored from saved state, instead of adding
        // a second one.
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
        // Runs once; later resumes only reapply the gesture settings below.
        if (myMap == null) {

            myMap = mySupportMapFragment.getMap();
            // A transparent layer added with MATCH_PARENT both ways so it covers the whole map view
            // on top of its existing children.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((ViewGroup)mySupportMapFragment.getView()).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
           

            // setupView ends by drawing the start points, which fill boundsForPoints. If no point
            // was included, build() throws IllegalStateException, and the catch only logs it.
            try {
                setupView();
                // This overload takes the viewport size explicitly, here fragment_MapPointWidth +
                // 50 pixels on each side with 50 padding, so it can run before the map view has
                // been laid out.
                myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                        (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50,
                        (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, 50));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        if (myMap != null) {
            /* Lock map dragging */
            myMap.getUiSettings().setScrollGesturesEnabled(false);
            myMap.getUiSettings().setZoomControlsEnabled(false);
            myMap.getUiSettings().setZoomGesturesEnabled(false);
        }

    }

    
    /*
     * Code for only the first time so that only those POI's which should show
     * on map first will be uploaded
     */
    public void setStartPoints(List<OfferRequestRelatedPOI> itemListStartPoints) {
        // Copies into a new list, so later changes to the caller's list do not change the start
        // points.
        itemListStart = new ArrayList<OfferRequestRelatedPOI>();
        itemListStart.addAll(itemListStartPoints);
    }

    public void setUpStartMap(List<OfferRequestRelatedPOI> placesFilterResponce, int startPosition) {

        allPois = new ArrayList<OfferRequestRelatedPOI>();
        // Clearing removes every marker, the centre pin included; updateMap adds it again.
        myMap.clear();
        // A fresh builder makes the camera bounds cover only the points of this redraw.
        boundsForPoints = new LatLngBounds.Builder();

        markersList = new HashMap<Marker, PointOfInterest>();
        pointsOfLocation = new ArrayList<PointOfInterest>();

        // Pins are numbered after startPosition; setupView passes 0, so its pins read 1, 2, 3 and
        // so on.
        updateMap(placesFilterResponce, startPosition);

    }

    // With startPosition 10 and three points, the pins read 11, 12 and 13. The camera is fitted
    // even when Play Services is unavailable and nothing was added.
    public void updateMap(List<OfferRequestRelatedPOI> placesList, int startPosition) {

        allPois.clear();
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
            Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
        } else {
            Log.i(getClass().getSimpleName(), "Google Play Service available");
            try {
                // Initialising the maps library lets BitmapDescriptorFactory be used for the pin
                // icons below.
                MapsInitializer.initialize(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.i(getClass().getSimpleName(), mySupportMapFragment == null ? "null" : "not null");

            myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            /* Mark the region or, if there is none, the property */
            if (markeroptionsUpdate == null) {
                markeroptionsUpdate = new MarkerOptions();

                // If neither region nor property is set, the centre pin stays at 0,0 with an empty
                // title.
                Double lat = 0.0;
                Double longi = 0.0;
                String name = "";
                if (region != null) {
                    lat = region.getCenterLatitude();
                    longi = region.getCenterLongtitude();
                    name = region.getName();
                } else if (property != null) {
                    lat = property.getLatitude();
                    longi = property.getLongtitude();
                    name = property.getName();
                }

                markeroptionsUpdate.position(new LatLng(lat, longi));
                boundsForPoints.include(new LatLng(lat, longi));
                // The centre pin uses the "current" artwork with an empty label.
                markeroptionsUpdate.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true)));
                // Anchor 0.5,1 puts the bottom centre of the bitmap on the coordinate, so the
                // pin's tip marks the spot.
                markeroptionsUpdate.anchor(0.5f, 1);

                markeroptionsUpdate.title(name);
            }

            try {
                // A null list adds nothing here; the loop below then throws on size(), and the
                // outer catch goes straight on to adding the centre pin.
                if (placesList != null) {
                    allPois.addAll(placesList);
                }
            } catch (Exception ex) {

            }

            try {
                int pinPosition = startPosition;
                for (int i = 0; i < placesList.size(); i++) {
                    try {
                        double lati = placesList.get(i).getCenterLatitudeSmall();
                        double longLat = placesList.get(i).getCenterLongtitudeSmall();
                        // The counter advances only after both coordinates are read, so an item
                        // whose coordinates throw is skipped without using up a number.
                        pinPosition = pinPosition + 1;
                        Marker mark = myMap
                                .addMarker(new MarkerOptions()
                                        .position(new LatLng(lati, longLat))
                                        .title(placesList.get(i).getName())
                                        .icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(pinPosition + "", getActivity(),
                                                false))));

                        boundsForPoints.include(new LatLng(lati, longLat));

                        // The id and category are stored as strings; the info window click later
                        // parses the id back with Long.parseLong.
                        PointOfInterest poi =
                                new PointOfInterest(new LatLng(lati, longLat), placesList.get(i).getName(), "",
                                        String.valueOf(placesList.get(i).getId()),
                                        String.valueOf(placesList.get(i).getPropertyCategory()), "Region", "", "", "", "", "", "");

                        pointsOfLocation.add(poi);

                        markersList.put(mark, poi);

                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }

            allPoisToSend.addAll(allPois);

            // Added after the numbered pins, from the reused options, because setUpStartMap
            // cleared the map.
            myMap.addMarker(markeroptionsUpdate).setVisible(true);

        }

        try {
            // Uses the filter dimensions here: fragmentWidthFilter + 50 wide, fragmentHeight high,
            // with 50 padding.
            myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                    (int) getResources().getDimension(R.dimen.fragmentWidthFilter) + 50,
                    (int) getResources().getDimension(R.dimen.fragmentHeight), 50));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    
    
    // Replaces the markers on the map and resets boundsForPoints, markersList and
    // pointsOfLocation, so only the filtered points are in the camera bounds and in the lookup.
    public void updateMapAfterFilter(List<OfferRequestRelatedPOI> allFilteredPlacesList) {

        // Everything is reset before the availability check, so when Play Services is unavailable
        // the map is left empty.
        allPois.clear();
        myMap.clear();
        boundsForPoints = new LatLngBounds.Builder();
        markersList = new HashMap<Marker, PointOfInterest>();
        pointsOfLocation = new ArrayList<PointOfInterest>();
        allPoisToSend.clear();
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
            Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
        } else {
            Log.i(getClass().getSimpleName(), "Google Play Service available");
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
           
            Log.i(getClass().getSimpleName(), mySupportMapFragment == null ? "null" : "not null");

            myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            /* Mark the region or, if there is none, the property */

            MarkerOptions markeroptions = new MarkerOptions();
            // If anything here throws, the catch leaves the centre marker options partly filled.
            try {

                Double lat = 0.0;
                Double longi = 0.0;
                String name = "";
                if (region != null) {
                    lat = region.getCenterLatitude();
                    longi = region.getCenterLongtitude();
                    name = region.getName();
                } else if (property != null) {
                    lat = property.getLatitude();
                    longi = property.getLongtitude();
                    name = property.getName();
                }

                markeroptions.position(new LatLng(lat, longi));
                boundsForPoints.include(new LatLng(lat, longi));
                markeroptions.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("", getActivity(), true)));
                markeroptions.anchor(0.5f, 1);

                markeroptions.title(name);
            } catch (Exception ex) {

            }
            try {
                // A null list throws here and is ignored; allPois stays empty, so no numbered pins
                // are drawn, but the centre pin still is.
                allPois.addAll(allFilteredPlacesList);
            } catch (Exception ex) {

            }

            try {
                // Numbers start at 1 for each filtered list. Because i advances even when an item
                // throws, a skipped item leaves a gap, for example 1, 3.
                for (int i = 0; i < allPois.size(); i++) {
                    try {
                        double lati = allPois.get(i).getCenterLatitudeSmall();
                        double longLat = allPois.get(i).getCenterLongtitudeSmall();

                        Marker mark =
                                myMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(lati, longLat))
                                        .title(allPois.get(i).getName())
                                        .icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel((i + 1) + "", getActivity(), false))));

                        boundsForPoints.include(new LatLng(lati, longLat));

                        // Unlike updateMap, the currency of the point goes into the last field.
                        PointOfInterest poi =
                                new PointOfInterest(new LatLng(lati, longLat), allPois.get(i).getName(), "",
                                        String.valueOf(allPois.get(i).getId()),
                                        String.valueOf(allPois.get(i).getPropertyCategory()), "Region", "", "", "", "", "", allPois
                                                .get(i).getPropertyCurrency());

                        pointsOfLocation.add(poi);

                        markersList.put(mark, poi);

                    } catch (Exception ex) {
                    }

                }
            } catch (Exception ex) {
            }

            // The centre pin's info window is opened at once; because that pin is not in
            // markersList, the window shows its title.
            myMap.addMarker(markeroptions).showInfoWindow();

        }

        try {
            myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                    (int) getResources().getDimension(R.dimen.fragmentWidthFilter) + 50,
                    (int) getResources().getDimension(R.dimen.fragmentHeight), 50));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // allPoisToSend was cleared at the start, so it now holds exactly the points just drawn.
        allPoisToSend.addAll(allPois);
        Log.v("", "allHotels in filter Method  :: " + allPois.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_map);
        mapFrame = view;

        getTextView(R.id.groupNameSubTitle).setVisibility(View.GONE);
        try {
            // Full-screen button. type is 1 only when there is no region but there is a property;
            // otherwise it is 0, and the name stays empty if neither is set.
            getImageView(R.id.seeFullScreenBtnMap).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String name ="";
                    int type = 0; 
                    if (region != null)
                    {
                        name = region.getName();
                        type = 0 ;
                    }
                    else if (property != null)
                    {
                        name = property.getName();
                        type = 1;
                    }
                    
                    // Records a back-stack label before the full-screen map opens.
                    FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
                    FileUtil.setFragmentStackDropdown(getActivity());

                    try {

                        // When points were drawn, the lists and the current zoom go along so the
                        // full-screen map can open at the same zoom; otherwise nulls and zoom 0
                        // are passed.
                        if (allPoisToSend.size() > 0) {
                            ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,
                                    relatedHotels, allPois, relatedPlaces,
                                    myMap.getCameraPosition().zoom, 0);
                        } else {
                            ((BaseActivity) getActivity()).getFullScreenMap(region, property, type,
                                    null, null, relatedPlaces, 0, 0);

                        }

                    } catch (Exception ex) {

                    }

                }
            });

            // Second full-screen control, with the same label, type and argument rules as the
            // image button above.
            getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String name ="";
                    int type = 0; 
                    if (region != null)
                    {
                        name = region.getName();
                        type = 0 ;
                    }
                    else if (property != null)
                    {
                        name = property.getName();
                        type = 1;
                    }
                    
                    FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
                    FileUtil.setFragmentStackDropdown(getActivity());

                    try {

                        // Same as the other full-screen button.
                        if (allPoisToSend.size() > 0) {

                            
                            
                            ((BaseActivity) getActivity()).getFullScreenMap(region, property, type, relatedHotels,
                                   allPois, relatedPlaces, myMap.getCameraPosition().zoom, 0);

                        } else {

                            ((BaseActivity) getActivity()).getFullScreenMap(region, property, type, null, null, relatedPlaces, 0, 0);

                        }

                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception ex) {
        }

        return view;
    }

    @Override
    public void setupView() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            // Here the error dialog is shown. The listeners below are installed whether or not
            // Play Services is available.
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
            if (errorDialog != null) {
                errorDialog.show();
            }
            Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
        } else {
            Log.i(getClass().getSimpleName(), "Google Play Service available");
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
           

        }

        myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {

                // A map click fits the camera back to all drawn points, with padding 80 rather
                // than the 50 used elsewhere.
                myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                        (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, (int) getResources()
                                .getDimension(R.dimen.fragment_MapPointWidth) + 50, 80));

            }
        });

        myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker m) {
                return true;
            }
        });

        /* Showing Marker prosend on Map on Marker Click */
        myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false also lets the map's default marker-click behaviour run, which
                // centres the camera on the marker and opens its info window.
                marker.showInfoWindow();
                return false;
            }
        });

        /* Listener when touch event occurs inside INfoWindow */
        myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                try {
                    String name = "";
                    if (region != null) {
                        name = region.getName();

                    } else if (property != null) {
                        name = property.getName();

                    }

                    FileUtil.setBackStackEntryUI(name.toString(), "", 0, getActivity());
                    FileUtil.setFragmentStackDropdown(getActivity());
                } catch (Exception ex) {
                    return;

                }

                try {
                    Configuration conf = new Configuration(getActivity());
                    conf.setLastSearchText(markersList.get(marker).getName());
                    conf.setLastSearchPid(Long.parseLong(markersList.get(marker).getId()));
                    conf.setIsCurrentLocation(false);

                } catch (Exception ex) {

                }

                try {
                    ((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(Long.parseLong(markersList.get(marker)
                            .getId()), false);
                } catch (Exception ex) {

                }

            }
        });

        try {
            mapFrame.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Snaps the camera back to the drawn points, like a map click; returning false
                    // leaves the event unconsumed.
                    myMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(),
                            (int) getResources().getDimension(R.dimen.fragment_MapPointWidth) + 50, (int) getResources()
                                    .getDimension(R.dimen.fragment_MapPointWidth) + 50, 80));

                    return false;
                }
            });
        } catch (Exception ex) {
        }
        /* Info window adapter */

        myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker m) {
                // Returning null keeps the default window frame, and the map then asks
                // getInfoContents for the inner view.
                return null;

            }

            @Override
            public View getInfoContents(Marker marker) {

                // Inflated with a null parent, since the map renders the returned view itself.
                View v = getActivity().getLayoutInflater().inflate(R.layout.info_map_view_small, null);

                TextView tvTitle = (TextView) v.findViewById(R.id.poiTitle);
                ImageView icon = (ImageView) v.findViewById(R.id.categoryIcon);
                TextView poiPrice = (TextView) v.findViewById(R.id.poiPrice);

                TextView tvDescription = (TextView) v.findViewById(R.id.poiDescription);
                RatingBar ratting = (RatingBar) v.findViewById(R.id.star_ratingBar);

                // For a numbered pin only the name and description are shown. If either text is
                // null, Html.fromHtml throws and the catch hides or skips that text.
                if (markersList.containsKey(marker)) {
                    try {

                        icon.setVisibility(View.GONE);
                        tvTitle.setText(Html.fromHtml(markersList.get(marker).getName()));
                        poiPrice.setVisibility(View.GONE);
                        ratting.setVisibility(View.GONE);

                        try {
                            tvDescription.setText(Html.fromHtml(markersList.get(marker).getDescription()));
                        } catch (Exception ex) {
                            tvDescription.setVisibility(View.GONE);
                        }

                        
                    } catch (Exception ex) {
                    }
                } else {
                    // The centre pin branch shows the marker title and leaves the other views as
                    // the layout defines them.
                    tvTitle.setText(Html.fromHtml(marker.getTitle()));

                }

                return v;
            }
        });
        /* Listener for click event inside the InfoWindow */
        myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                try {
                    // Sets the nearby-points back-stack label and a new QuickAction on
                    // ContentActivity; if that fails, the click does nothing more.
                    FileUtil.setBackStackEntryUI(getString(R.string.nearby_POI_label), "", 0, getActivity());
                    FileUtil.setFragmentStackDropdown(getActivity());
                    ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
                } catch (Exception ex) {
                    return;
                }
                try {
                    // For the centre pin, markersList.get returns null and the call throws, so
                    // nothing is stored and the detail below is not opened either.
                    Configuration conf = new Configuration(getActivity());
                    conf.setLastSearchText(markersList.get(marker).getName());
                    conf.setLastSearchPid(Long.parseLong(markersList.get(marker).getId()));
                    conf.setIsCurrentLocation(false);
                }

                catch (Exception ex) {

                }

                try {
                    ((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(Long.parseLong(markersList.get(marker)
                            .getId()), false);
                }

                catch (Exception ex) {

                }

            }
        });

        try {
            // Draws the start points numbered from 1. This needs myMap, which onResume set before
            // calling setupView.
            setUpStartMap(itemListStart, 0);
        } catch (Exception ex) {
        }

    }

    /*
     * Code for the text and image in marker view
     */

    private Bitmap getMapMarkerLabel(String cnt, Context ctx, boolean iscurrent) {

        // If decoding or drawing throws, the result is null or an unlabelled copy, and that is
        // what gets returned.
        Bitmap res = null;
        try {
            Resources r = ctx.getResources();

            int colorOfText = Color.BLACK;
            // The centre pin gets the "current" artwork; other pins get the destination artwork
            // when typeOfRegion is 4, and the point artwork otherwise, each with its own text
            // colour.
            if (iscurrent) {
                res = BitmapFactory.decodeResource(r, R.drawable.current);

            } else if (typeOfRegion == DESTINATIONS)

            {
                res = BitmapFactory.decodeResource(r, R.drawable.destination_blank);
                colorOfText = getResources().getColor(R.color.otherDestination_pin_color);

            } else {
                res = BitmapFactory.decodeResource(r, R.drawable.poi_blank);
                colorOfText = getResources().getColor(R.color.poimap_pin_color);

            }

            // Decoded resource bitmaps may be immutable, and a Canvas needs a mutable bitmap, so
            // the pin is copied to a mutable ARGB_8888 bitmap before drawing.
            res = res.copy(Bitmap.Config.ARGB_8888, true);

            Canvas c = new Canvas(res);
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(colorOfText);

            int scaledSize = getResources().getDimensionPixelSize(R.dimen.mappincount);
            int scaledSizeSmall = getResources().getDimensionPixelSize(R.dimen.mappincountSmall);
            // Labels longer than two characters, such as "100", use the smaller size so they fit
            // on the pin.
            if (cnt.length() > 2)
                textPaint.setTextSize(scaledSizeSmall);
            else
                textPaint.setTextSize(scaledSize);

            // With CENTER alignment, x = width/2 centres the text. The baseline is a third of the
            // height plus a third of the text size; for a 90-pixel-high pin and a 30-pixel text
            // size, it is 30 + 10 = 40.
            c.drawText(String.valueOf(cnt), res.getWidth() / 2, res.getHeight() / 3 + textPaint.getTextSize() / 3, textPaint);

        } catch (Exception ex) {
        }

        return res;
    }

}
