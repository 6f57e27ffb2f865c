/*
 * Shows the detail page of one event, which it fetches page by page from the network or from saved
 * offline content. From those pages it builds a title bar, a description, a map and hotel, place
 * and POI sections. Each page arrives through onEventDescriptionCompletedListner and goes to
 * LoaderTask. LoaderTask stores the section chosen by serviceCount in the background, then on the
 * UI thread adds the matching child fragment, asks for the next page and advances the counter.
 * After the last page, the fragment fills an HTML template with the collected data and unlocks the
 * toolbar actions (share, calendar, reader view, pin board), which all read the same event fields.
 */
package ru.sytero.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadEventDetails;
import ru.sytero.asynctask.LoadOfflineEventDetails;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.DescriptionItem;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionBingData;
import ru.sytero.database.model.RegionWeatherData;
import ru.sytero.fragments.view.DetailsMapFragment;
import ru.sytero.fragments.view.EventDescriptionTextFragment;
import ru.sytero.fragments.view.HotelsandSubregionFragment;
import ru.sytero.fragments.view.OfferDescriptionReaderViewFragment;
import ru.sytero.fragments.view.POISectionGroupFragment;
import ru.sytero.fragments.view.PlacesSectionGroup;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

/**
 * Listens both for event-detail pages and for background images. It keeps the loaded event, its
 * region and the related lists as state shared by the loader task, the child sections, the HTML
 * builder and the toolbar handlers.
 */
@SuppressLint({"InlinedApi", "SimpleDateFormat"})
public class EventDetailFragment extends FragmentBase implements PososockInterface.OnEventDescriptionCompletedListner, PososockInterface.OnBackroundImageLoadListner {


    // Created once, in addMapFragment on the hotel page. onCreateView treats its presence as proof
    // that content was already loaded and leaves the progress bar hidden.
    private Fragment mapFragment;
    // The hotel and places sections are each added at most once, guarded by the null check in
    // their add methods.
    private HotelsandSubregionFragment nearbyFragmentHotel;
    // Replaced on every addRegionCategoryView call that has POIs, because that method has no null
    // check of its own.
    private POISectionGroupFragment nearbyFragmentPOIGroup;
    private PlacesSectionGroup nearbyFragmentPlaces;
    // Receives the finished HTML page on the last page. The share handler then passes it to the
    // activity as the attachment source.
    private WebView tv_web;

    public EventDetailFragment() {
    }

    private String title;
    List<Item> searchableCity;
    private String regionId;

    // region is the event's own location, built from the event's title and coordinates.
    // parentRegion is the region the event belongs to, taken from the first page.
    private Region region = null, parentRegion = null;

    private EventMainList event = null;

    // Created on the first page only. The null check keeps later calls from adding a second
    // description.
    private EventDescriptionTextFragment eventDescriptionTextFragment = null;
    List<Item> searchablePOI = new ArrayList<Item>();
    // Holds at most the first nine related POIs, which is what the on-screen POI group shows.
    List<Item> searchablePOIShadow = new ArrayList<Item>();
    // searchable holds up to the first six related hotels for the hotel section; allSearchable
    // gets every hotel.
    List<Item> searchable = new ArrayList<Item>();
    List<Item> allSearchable = new ArrayList<Item>();
    List<Item> searchableSubRegion = new ArrayList<Item>();
    List<Item> allSearchableSubRegion = new ArrayList<Item>();
    // Every related POI, handed to the POI group as its full list.
    List<Item> allsearchablePOIShadow = new ArrayList<Item>();
    // The first page of event data, which is also given to the description fragment.
    EventDetailsMaster allEventDetail = null;

    List<OfferRequestRelatedHotels> regionHotelListAll;
    List<OfferRequestRelatedPOI> regionPOIList;
    List<String> regionImageListAll = new ArrayList<String>();
    List<DescriptionItem> regionBingDataAll = new ArrayList<DescriptionItem>();
    List<DescriptionItem> regionBingDataSorted = new ArrayList<DescriptionItem>();
    List<DescriptionItem> regionResultDataSorted = new ArrayList<DescriptionItem>();
    RegionWeatherData regionWhetherAll;

    // relatedPOI is swapped for the POI page's own list. relatedHotels accumulates hotels. Both
    // feed the sections and the HTML template.
    List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
    List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
    List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
    String regionLink = "";

    String regionLinkDescription = "";
    // Stopped in onPause.
    private BackroundImageLoader bg_loader = null;
    // The latest network request. A new one is stored here each time a further page is requested.
    private LoadEventDetails loadingTaskOnlineRef = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (Configuration.pinBoardTitleVisibility != null)
            Configuration.pinBoardTitleVisibility.setVisibility(View.VISIBLE);

        // The event's id. It is sent with every page request and appears in the shared links.
        regionId = getArguments().getString("extra_region");

        bg_loader = new BackroundImageLoader(getActivity());
        // True when the event may be read from saved offline content if there is no network.
        boolean isDbItem = getArguments().getBoolean("ISDBITEM");


        // With a network, a first request goes out without a cache key and with empty coordinates.
        // Its pages come back to this fragment as the listener, which starts the page chain.
        if (FileUtil.isNetworkAvailable(getActivity())) {
            loadingTaskOnlineRef = new LoadEventDetails(getActivity(), regionId, null, "", this);
            loadingTaskOnlineRef.execute();
        } else {

            if (isDbItem) {
                try {
                    // loadOffline makes onPostExecute take further sections from offlineContent
                    // instead of requesting them from the network.
                    loadOffline = true;
                    offlineContent = DatabaseQueryHelper.getOfflineEvents(regionId, getHelper(), getActivity());
                    // offlineCount is still zero here, so this call starts the description
                    // section.
                    loadOfflineEvents(offlineContent);
                } catch (SQLException e1) {
                    // A database error is only printed, so the page stays empty and no dialog
                    // appears. Any other failure shows the connection error dialog.
                    e1.printStackTrace();
                } catch (Exception e) {
                    FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
                }
            } else {
                // With neither a network nor offline data there is nothing to show.
                FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
            }

        }
    }

    /**
     * Loads the next offline section (region, hotels, places, POI) on each call.
     */
    private void loadOfflineEvents(OfflineEventContent offlineContent) throws SQLException {
        // The section constants double as offline steps, so the offline chain runs in the same
        // order as serviceCount. Each task reports to onEventDescriptionCompletedListner just as a
        // network page does.
        switch (offlineCount) {
            case EVENT_DESCRIPTION_FRAGMENT:
                new LoadOfflineEventDetails(getActivity(), offlineContent.getRegionData(), this).execute();
                break;
            case HOTEL_FRAGMENT:
                new LoadOfflineEventDetails(getActivity(), offlineContent.getHotelData(), this).execute();
                break;
            case PLACES_FRAGMENT:
                new LoadOfflineEventDetails(getActivity(), offlineContent.getPlacesData(), this).execute();
                break;
            case POI_FRAGMENT:
                new LoadOfflineEventDetails(getActivity(), offlineContent.getPoiData(), this).execute();
                break;
            default:
                break;
        }
        // The counter is incremented even past the last section. A fifth call therefore hits
        // default and starts nothing.
        offlineCount++;
    }

    // Packs the event id and the offline flag under the keys that onCreate reads back.
    public static EventDetailFragment newInstance(String regionId, Region parentRegion, boolean isDbItem) {

        EventDetailFragment pageFragment = new EventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_region", regionId);
        bundle.putBoolean("ISDBITEM", isDbItem);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each toolbar step has its own try, so a failure in one still lets the others run.
        try {
            Configuration.TOOLBAR.setVisibility(View.VISIBLE);
            setUpToolBarComponent();
        } catch (Exception e) {
        }
        try {
            new Configuration(getActivity()).setCommonSearchFields(view, getActivity());
        } catch (Exception e) {
        }
        try {
            // The screen name comes from the title view, which is only filled after the first page
            // has arrived.
            Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
        } catch (Exception e) {
        }
        Configuration.copyrightList = new ArrayList<>();

        // Logs the screen view for analytics under the screen name found above.
        FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_EVENT_SCREEN, Configuration.CURRENTSCREEN);

    }

    @Override
    public void onPause() {

        // Hides the event-only toolbar buttons so that other screens don't show them. The outer
        // try swallows errors, so one missing view skips every step after it.
        try {
            ActivityWithToolbar.eventButton.setVisibility(View.GONE);
            try {
                for (Button button : Configuration.getCopyInfoButton()) {
                    button.setVisibility(View.GONE);
                }
                ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            if (ActivityWithToolbar.reader != null)
                ActivityWithToolbar.reader.setVisibility(View.GONE);
            // Stops background image loading while the page is not visible.
            bg_loader.stopThread();
            if (ActivityWithToolbar.shareButton != null)
                ActivityWithToolbar.shareButton.setVisibility(View.GONE);
            Configuration.MAP_VIEW.setVisibility(View.GONE);
            // After a pause, the actions unlock as soon as the event itself is loaded, even if
            // later sections are still pending.
            isStillLoading = event == null;
            getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout and keeps it in view, which getTextView and the other
        // lookups rely on.
        view = super.onCreateView(inflater, container, savedInstanceState, R.layout.region_detail_fragment);


        tv_web = (WebView) view.findViewById(R.id.tv_web);
        try {
            new Configuration(getActivity()).setCommonSearchFields(view, getActivity());
        } catch (Exception e) {
        }

        // Registers this fragment as the shared listener for background images.
        Configuration.onBackroundImageLoad = this;

        FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn), getActivity());

        // The map fragment exists only after the hotel page was handled, so a recreated view skips
        // the spinner.
        if (mapFragment != null) {
            getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
        } else {
            getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
        }

        return view;
    }

    // Needs event and parentRegion to be set. A null parentRegion throws at the parent check, and
    // the caller catches it after the title is already filled.
    public void setupViewEvents() {

        // Writes pin-board data with an empty category. The pin-board button later rewrites it
        // with the category event.
        Configuration.pinboardItemsStatic = new HashMap<String, String>();
        Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(event.getEventId()));
        Configuration.pinboardItemsStatic.put("ItemCategory", "");

        FileUtil.setFragmentStackDropdown(getActivity());

        title = event.getEventTitle();
        Configuration.CURRENTSCREEN = title;

        getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
        getTextView(R.id.tittle).setVisibility(View.VISIBLE);
        getTextView(R.id.tittle).setSelected(true);
        getTextView(R.id.tittle).setText(title);

        getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the history dropdown short by dropping the entry at index 1 once there are
                // more than five, so the first entry stays. Six entries become five.
                if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
                    Configuration.BACKSTACK_ENTRIES.remove(1);
                    Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
                }
                FileUtil.setFragmentStackDropdown(getActivity());
                // The quick-action menu opens only when there is history to show.
                if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
                    ContentActivity.quickAction.show(v);
                }

            }
        });
        // Only a parent with an id gets the underlined, clickable link.
        if (parentRegion.getId() != null) {
            getTextView(R.id.parenttittle).setText(Html.fromHtml("<u>" + parentRegion.getName() + "</u>"));
            getTextView(R.id.parenttittle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileUtil.isNetworkAvailable(getActivity())) {
                        // Records the current event in the history before moving to the parent
                        // region.
                        FileUtil.setBackStackEntryUI(getTextView(R.id.tittle).getText().toString(), "", 0, getActivity());
                        FileUtil.setFragmentStackDropdown(getActivity());
                        try {
                            // Stores the parent's name and id as the last search, marked as not
                            // the current location, so the next screen starts from the parent.
                            Configuration conf = new Configuration(getActivity());
                            conf.setLastSearchText(getTextView(R.id.parenttittle).getText().toString());
                            conf.setLastSearchPid(parentRegion.getId());
                            conf.setIsCurrentLocation(false);
                        } catch (Exception e) {
                        }
                        try {
                            ((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(parentRegion.getId(), false);
                        } catch (Exception e) {
                        }
                    } else {
                        FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
                    }
                }
            });
        }
    }

    // Adds a new frame to the main layout on every call. The description fragment is committed
    // into the main container only on the first call.
    private void addEventDescriptionFragment(EventDetailsMaster eventDetail) {

        try {
            FrameLayout imgFrame;
            imgFrame = new FrameLayout(getActivity());
            imgFrame.setId(R.id.mainLinearLayout);
            LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
            ll.addView(imgFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (eventDescriptionTextFragment == null) {
                eventDescriptionTextFragment = EventDescriptionTextFragment.newInstance(eventDetail);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.mainLinearLayout, eventDescriptionTextFragment).commit();
            }
        } catch (Exception e) {
        }
    }

    // Builds the map once, from region and the lists passed on that first call. Later calls do
    // nothing.
    private void addMapFragment(List<OfferRequestRelatedHotels> relatedHotels, List<OfferRequestRelatedPOI> relatedPOI,
                                List<Places> relatedPlaces) {
        if (mapFragment == null) {
            mapFragment = DetailsMapFragment.newInstance(region, relatedHotels, relatedPOI, relatedPlaces);
            ((DetailsMapFragment) mapFragment).isHotelCountToshow(true);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mainLinearLayout, mapFragment).commit();
        }
    }

    // Shows the hotel section once, and only when at least one hotel is known. searchable is
    // copied into a new list, so later additions to searchable don't reach the list given to the
    // section.
    private void addCategoriesView() {
        if (nearbyFragmentHotel == null && searchable.size() > 0) {
            List<Item> hotelItems = new ArrayList<Item>();
            hotelItems.addAll(searchable);
            nearbyFragmentHotel = new HotelsandSubregionFragment();
            nearbyFragmentHotel.setScreenTitle(getTextView(R.id.tittle).getText().toString());
            nearbyFragmentHotel.isCountToshown(true);
            nearbyFragmentHotel.setRegions(hotelItems);
            nearbyFragmentHotel.setCurrentRegion(region);
            nearbyFragmentHotel.setOfferHotels(relatedHotels);

            if (relatedHotels.size() > 6) {
                nearbyFragmentHotel.setTittle(getString(R.string.nearby_hotel_label));
            } else {
                nearbyFragmentHotel.setTittle(getString(R.string.nearby_hotel_label));
            }
            nearbyFragmentHotel.setClickable(true);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mainLinearLayout, nearbyFragmentHotel).commit();
        }
    }

    // Shows the places section once, for a non-empty list. A null list throws here, and the
    // caller's catch then still advances serviceCount.
    private void addPlacesCategoriesView(List<Places> listOfPlaces) {
        if (nearbyFragmentPlaces == null && listOfPlaces.size() > 0) {
            nearbyFragmentPlaces = new PlacesSectionGroup(false);
            nearbyFragmentPlaces.setScreenTitle(getTextView(R.id.tittle).getText().toString());
            nearbyFragmentPlaces.setRegions(listOfPlaces);
            nearbyFragmentPlaces.setCurrentRegion(region);

            if (listOfPlaces.size() > 6) {
                nearbyFragmentPlaces.setTittle(getResources().getString(R.string.other_places));
            } else {
                nearbyFragmentPlaces.setTittle(getResources().getString(R.string.other_places));
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mainLinearLayout, nearbyFragmentPlaces).commit();
        }
    }

    // Builds the POI group from the first nine POIs, the full list and the page's POI objects,
    // centred on region. It is called only for the POI page.
    private void addRegionCategoryView() {
        if (searchablePOIShadow.size() > 0) {
            nearbyFragmentPOIGroup = new POISectionGroupFragment(false);
            nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle).getText().toString());
            nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
            nearbyFragmentPOIGroup.setClickable(true);
            nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
            nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
            nearbyFragmentPOIGroup.setCurrentRegion(region);
            if (relatedPOI.size() > 8) {

                nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
            } else {
                nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mainLinearLayout, nearbyFragmentPOIGroup).commit();
        }
    }

    // Section indices used by serviceCount, offlineCount and the switches in loadOfflineEvents and
    // LoaderTask. They fix the order: description, hotels, places, POI.
    private final int EVENT_DESCRIPTION_FRAGMENT = 0;
    private final int HOTEL_FRAGMENT = 1;
    private final int PLACES_FRAGMENT = 2;
    private final int POI_FRAGMENT = 3;

    // Number of pages handled so far. LoaderTask reads it to pick the section, and onPostExecute
    // increments it after every page, whether it failed or not.
    private int serviceCount = 0;

    // Read only by the first-page check in onEventDescriptionCompletedListner, which tests this
    // field rather than the callback parameter of the same name.
    private boolean isOffline = false;
    // Counts the offline sections already started, from zero up. offlineContent holds what was
    // read from the database in onCreate.
    private int offlineCount = 0;
    private OfflineEventContent offlineContent;
    private boolean loadOffline = false;

    // Empty body; the views are set up in setupViewEvents once data arrives.
    @Override
    public void setupView() {

    }

    // Empty body: the drawable handed to this listener is not used.
    @Override
    public void onBackroundImageLoadListner(Drawable drawable) {

    }

    @Override
    public void onEventDescriptionCompletedListner(EventDetailsMaster eventDetailMaster, boolean isOffline) {
        /**
         * Once the event details arrive, set up the title and the description fragment
         * and load the related hotels, places and POI in a background task
         */

        try {
            if (eventDetailMaster != null) {
                // While serviceCount is still zero, the first page sets up the title, the region
                // and the description at once on the UI thread. Every later page goes straight to
                // LoaderTask, which reads its section from serviceCount.
                if (serviceCount == 0 && !this.isOffline) {
                    allEventDetail = eventDetailMaster;
                    Region placetoRegion = new Region();
                    // The event itself sits inside the event list object of the page data.
                    event = eventDetailMaster.getEventData().getEventListObj().getEventDetails();

                    placetoRegion.setRegionName(event.getEventTitle());
                    placetoRegion.setCenterLatitude(event.getLatitude());
                    placetoRegion.setCenterLongtitude(event.getLongitude());
                    placetoRegion.setRegionTypeText("City");
                    // region is the event's own place, not the parent, so the map and the map
                    // links in the HTML centre on the event.
                    region = placetoRegion;

                    try {
                        parentRegion = eventDetailMaster.getEventData().getRegionData();
                        try {
                            // The event region borrows the parent's id. Without a parent, the
                            // error is ignored and the id stays unset.
                            region.setRegionID(parentRegion.getId());
                        } catch (Exception e) {
                        }
                        setupViewEvents();
                    } catch (Exception e) {
                    }

                    addEventDescriptionFragment(allEventDetail);

                    // With serviceCount at zero, LoaderTask re-reads the event, stores it in the
                    // database and finishes the region on a background thread.
                    new LoaderTask().execute(allEventDetail);
                } else {
                    new LoaderTask().execute(eventDetailMaster);
                }


            } else {
                // A null page ends the wait: the spinner is hidden, but isStillLoading keeps its
                // value.
                getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
            }
        } catch (Exception e) {


        }
    }

    // Handles one page per run. doInBackground copies the section named by serviceCount into the
    // fragment's lists. onPostExecute requests the next page, adds the section's view and, on the
    // last page, builds the HTML. The task's own lists start empty, so sections not handled in a
    // run stay empty.
    public class LoaderTask extends AsyncTask<EventDetailsMaster, Void, Boolean> {
        List<OfferRequestRelatedHotels> regionHotelList;
        List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();
        List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();
        List<Places> placesList = new ArrayList<Places>();
        List<EventMainList> eventList = new ArrayList<EventMainList>();
        List<String> placesImageList = new ArrayList<String>();
        List<RegionBingData> regionBingData = new ArrayList<RegionBingData>();
        Drawable backroundDrawable = null;
        /**
         * Stays true unless onPostExecute starts another network request. True means this page is
         * treated as the last one.
         */
        private boolean isCallFinished = true;
        EventDetailsMaster detail;
        EventListObj eventListObj;

        @Override
        protected Boolean doInBackground(EventDetailsMaster... params) {
            try {
                detail = params[0];
                // Runs off the UI thread but writes the fragment's shared fields. The UI thread
                // reads them in onPostExecute.
                switch (serviceCount) {
                    case EVENT_DESCRIPTION_FRAGMENT:
                        allEventDetail = detail;
                        Region placetoRegion = new Region();
                        EventMainList eventDetails = allEventDetail.getEventData().getEventListObj().getEventDetails();
                        event = eventDetails;
                        try {
                            // Copies the description into the details text. A failure leaves the
                            // details text unchanged.
                            event.setDetailsText(event.getDescription());
                        } catch (Exception e) {
                        }
                        // Records tracking data and saves the event in the database, on this
                        // background thread.
                        DatabaseQueryHelper.refreshEventsTracking(event, getHelper(), getActivity());
                        DatabaseQueryHelper.refreshEventSaving(event, getHelper(), false, getActivity(), null);
                        placetoRegion.setRegionName(eventDetails.getEventTitle());
                        placetoRegion.setRegionIDString(eventDetails.getEventId());
                        placetoRegion.setRegionName(event.getEventTitle());
                        placetoRegion.setCenterLatitude(event.getLatitude());
                        placetoRegion.setRegionTypeText("City");
                        placetoRegion.setCenterLongtitude(event.getLongitude());
                        region = placetoRegion;
                        // Needs parentRegion from the first-page callback. If it is null, the
                        // throw is swallowed here after region was already replaced, so region has
                        // no id.
                        region.setRegionID(parentRegion.getRegionID());
                        break;
                    case HOTEL_FRAGMENT:
                        regionHotelList = detail.getEventData().getRegionHotelList();
                        if (regionHotelList != null) {

                            // Hotels are added to relatedHotels and allSearchable. searchable
                            // takes the first six of relatedHotels: with eight hotels, all eight
                            // go to allSearchable and the first six to searchable.
                            relatedHotels.addAll(regionHotelList);
                            allSearchable.addAll(regionHotelList);
                            if (relatedHotels.size() > 6) {
                                searchable.addAll(relatedHotels.subList(0, 6));
                            } else {
                                searchable.addAll(relatedHotels);
                            }

                        }
                        break;
                    case PLACES_FRAGMENT:
                        placesList = detail.getEventData().getPlacesListObj().getPlaesList();
                        // The full list is kept for the HTML page, and only the on-screen list is
                        // cut to the first nine. Twelve places give nine on screen and twelve in
                        // the page.
                        placesListToshare = placesList;
                        if (placesList != null && placesList.size() > 9) {
                            placesList = placesList.subList(0, 9);
                        }
                        break;
                    case POI_FRAGMENT:
                        regionPOIList = params[0].getEventData().getRegionPOIList();
                        try {
                            // relatedPOI becomes the very list from the response, so the addAll in
                            // the empty case below writes into that list.
                            relatedPOI = regionPOIList;
                            allsearchablePOIShadow.addAll(relatedPOI);
                            // With eleven POIs, all eleven go to allsearchablePOIShadow and the
                            // first nine to searchablePOIShadow. A null list throws here, and
                            // relatedPOI stays null.
                            if (relatedPOI.size() > 9) {
                                searchablePOIShadow.addAll(relatedPOI.subList(0, 9));
                            } else {
                                searchablePOIShadow.addAll(relatedPOI);
                            }
                        } catch (Exception e) {
                        }
                        // When the POI page is empty, relatedSunregions is added in its place.
                        if (regionPOIList.size() == 0) {
                            relatedPOI.addAll(relatedSunregions);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            // Always reports true, because the errors above are swallowed. onPostExecute therefore
            // runs for every page.
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                ((ContentActivity) getActivity()).hideProgressDialog();
                Configuration.regionLoadListner = (ActivityWithToolbar) getActivity();
            } catch (Exception e) {

            }


            try {
                // Coordinates are sent as query parameters. Latitude 48.1 and longitude 11.5 give
                // &lat=48.1&lng=11.5.
                String latLng = "&lat=" + event.getLatitude() + "&lng=" + event.getLongitude();
                // The page data says whether another page exists. If so, the next one is requested
                // with its cache key online, or the next stored section is started offline. This
                // page's view is still added below.
                if (detail.getEventData().getMoreResult().isMoreResultsAvailable()) {
                    if (!loadOffline) {
                        String catcheKey = detail.getEventData().getMoreResult().getCacheKey();
                        loadingTaskOnlineRef = new LoadEventDetails(getActivity(), regionId, catcheKey, latLng, EventDetailFragment.this);
                        loadingTaskOnlineRef.execute();
                        isCallFinished = false;
                    } else {
                        loadOfflineEvents(offlineContent);
                    }
                }
                switch (serviceCount) {


                    case HOTEL_FRAGMENT:
                        // The map gets only this page's hotels, because this task's regionPOIList
                        // and placesList are still empty on the hotel page.
                        addMapFragment(regionHotelList, regionPOIList, placesList);
                        addCategoriesView();
                        break;
                    case PLACES_FRAGMENT:
                        addPlacesCategoriesView(placesList);
                        break;
                    case POI_FRAGMENT:
                        try {
                            addRegionCategoryView();

                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;

                }
                // Final page: hide the spinner, unlock the toolbar actions and render the HTML
                // into tv_web, which sharing later attaches.
                if (isCallFinished) {
                    getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
                    isStillLoading = false;
                    htmlPdf = setUpReaderContent();
                    tv_web.loadDataWithBaseURL("", htmlPdf, "text/html", "UTF-8", "");
                    tv_web.setDrawingCacheEnabled(true);
                }
                // Advanced on both paths so the next page is read as the next section. After an
                // exception, the final block is skipped for this page.
                serviceCount++;
            } catch (Exception e) {
                serviceCount++;
            }
        }

    }

    // Gates the share, calendar, reader and pin-board actions. It is cleared on the final page, or
    // on pause once the event is known.
    private boolean isStillLoading = true;

    // Shows the event toolbar buttons and wires their handlers. It is called from onResume, so the
    // handlers are set again on every resume. The handlers that need the loaded page check
    // isStillLoading and otherwise show a centred loading toast.
    public void setUpToolBarComponent() {
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.readerView).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.mapViewBtn).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.shareButton).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.eventButton).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(final View v) {
                if (!isStillLoading) {

                    // Builds the summary and the HTML page on a separate thread, while the share
                    // menu opens at once on the UI thread.
                    final Thread mThread = new Thread() {
                        @Override
                        public void run() {
                            String eventCategory = "";
                            // Categories are joined with commas: Music and Jazz give "Music,
                            // Jazz".
                            for (int i = 0; i < event.getEventCategories().size(); i++) {
                                if (!eventCategory.equals("")) {
                                    eventCategory = eventCategory + ", ";
                                }
                                eventCategory = eventCategory + event.getEventCategories().get(i);
                            }

                            String performer = "";
                            try {
                                // Only the first performer is used. An empty list throws, and
                                // performer stays empty.
                                if ((event.getPerformers().get(0) != null) && !event.getPerformers().get(0).equals("")) {
                                    performer = getString(R.string.text_event_performer) + "<br />" + event.getPerformers().get(0);
                                }
                            } catch (Exception e) {
                            }

                            String dateString = "";
                            try {
                                dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
                            } catch (Exception e) {
                            }

                            String timeString = "";
                            try {
                                if (event.getEventTimeFromTo() != null && !event.getEventTimeFromTo().equals("")) {
                                    // A range such as 18:00-20:00 is split on the dash into two
                                    // times, each localised and shown as "start : end". Without a
                                    // dash, the second index throws and the time stays empty.
                                    String[] separated = event.getEventTimeFromTo().split("-");
                                    String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
                                    String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
                                    timeString = timeString1 + " : " + timeString2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Address parts are appended in order with their separators. Address
                            // A, city C, region R, country N and postal code P give "A C, R, N,
                            // P." with a final dot. Null or empty parts are skipped.
                            String completeAddress = "";


                            try {
                                if (event.getAddress() != null && !event.getAddress().equals("")) {
                                    completeAddress = completeAddress + event.getAddress();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (event.getCity() != null && !event.getCity().equals("")) {
                                    completeAddress = completeAddress + " " + event.getCity();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (event.getRegion() != null && !event.getRegion().equals("")) {
                                    completeAddress = completeAddress + ", " + event.getRegion();
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (event.getCountry() != null && !event.getCountry().equals("")) {
                                    completeAddress = completeAddress + ", " + event.getCountry();
                                }
                            } catch (Exception e) {
                            }

                            try {
                                if (event.getPostalCode() != null && !event.getPostalCode().equals("")) {
                                    completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
                                }
                            } catch (Exception e) {
                            }

                            // The summary puts categories, date and time, address, performer and
                            // description on separate lines. It is passed to the email alongside
                            // the full HTML page.
                            String eventDecription = eventCategory + "<br/>" +
                                    dateString + " \t&nbsp; \t&nbsp;" + timeString + "<br/>" + completeAddress + "<br/>" +
                                    performer + "<br/>" + event.getDescription() + "<br/>";


                            // The full HTML page is rebuilt here from the same shared state as the
                            // rendered one.
                            String emailContent = setUpReaderContent();
                            String subject = "Travel Guide: " + event.getEventTitle();
                            ((ActivityWithToolbar) getActivity()).sendAttachementContent(tv_web, subject.trim());
                            ((ActivityWithToolbar) getActivity()).sendEmailContent(emailContent, "Travel Guide: " + event.getEventTitle(), "https://travelguide.example/event/" + regionId + "?shopId=" + new Configuration(getActivity()).getCurrentShopId(), event.getImageUrl(), eventDecription);
                        }
                    };
                    mThread.start();
                    ((ActivityWithToolbar) getActivity()).showShareMenu(v);
                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
            }
        });
        ((BaseActivity) getActivity()).getButton(R.id.eventButton).setOnClickListener(new View.OnClickListener() {


            @SuppressLint("InlinedApi")
            @Override
            public void onClick(final View v) {
                if (!isStillLoading) {
                    // Dates are parsed as yyyy-MM-dd, so a date-only string becomes local
                    // midnight. A parse failure keeps the current time.
                    Calendar beginTime = Calendar.getInstance();

                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        beginTime.setTime(formatter.parse(event.getEventStartDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }


                    Calendar endTime = Calendar.getInstance();

                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        endTime.setTime(formatter.parse(event.getEventStopDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }


                    // Opens the calendar's edit screen prefilled with the start and end times, the
                    // title, the description and the city as location.
                    Intent intent = new Intent(Intent.ACTION_EDIT)
                            .setType("vnd.android.cursor.item/event")
                            .setData(CalendarContract.Events.CONTENT_URI)

                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                                    beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                                    endTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE,
                                    event.getEventTitle())
                            .putExtra(CalendarContract.Events.DESCRIPTION,
                                    event.getDescription())
                            .putExtra(CalendarContract.Events.EVENT_LOCATION,
                                    event.getCity());


                    startActivityForResult(intent, 200);

                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
            }

        });


        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Configuration.copyrightList = new ArrayList<>();
                ((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());


            }
        });
        ((BaseActivity) getActivity()).getButton(R.id.readerView).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!isStillLoading) {
                    String eventCategory = "";
                    for (int i = 0; i < event.getEventCategories().size(); i++) {
                        if (!eventCategory.equals("")) {
                            eventCategory = eventCategory + ", ";
                        }
                        eventCategory = eventCategory + event.getEventCategories().get(i);
                    }

                    String performer = "";
                    try {
                        if ((event.getPerformers().get(0) != null) && !event.getPerformers().get(0).equals("")) {
                            performer = getString(R.string.text_event_performer) + "<br />" + event.getPerformers().get(0);
                        }
                    } catch (Exception e) {
                    }

                    String dateString = "";
                    try {
                        dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
                    } catch (Exception e) {
                    }
                    String timeString = "";
                    try {
                        if (event.getEventTimeFromTo() != null && !event.getEventTimeFromTo().equals("")) {
                            String[] separated = event.getEventTimeFromTo().split("-");
                            String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
                            String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
                            timeString = timeString1 + " : " + timeString2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String completeAddress = "";


                    try {
                        if (event.getAddress() != null && !event.getAddress().equals("")) {
                            completeAddress = completeAddress + event.getAddress();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (event.getCity() != null && !event.getCity().equals("")) {
                            completeAddress = completeAddress + " " + event.getCity();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (event.getRegion() != null && !event.getRegion().equals("")) {
                            completeAddress = completeAddress + ", " + event.getRegion();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (event.getCountry() != null && !event.getCountry().equals("")) {
                            completeAddress = completeAddress + ", " + event.getCountry();
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (event.getPostalCode() != null && !event.getPostalCode().equals("")) {
                            completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
                        }
                    } catch (Exception e) {
                    }

                    String eventDecription = eventCategory + "<br/>" +
                            dateString + " \t&nbsp; \t&nbsp;  " + timeString + "<br/>" + completeAddress + "<br/>" +
                            performer + "<br/>" + event.getDescription() + "<br/>";


                    String emailContent = setUpReaderContent();


                    // Shows a dialog with the HTML page, title, image, event link and summary. The
                    // bundle also carries the title and the summary.
                    FragmentManager fm = getFragmentManager();
                    String emailSending = "https://travelguide.example/event/" + regionId;
                    OfferDescriptionReaderViewFragment descriptionReader = new OfferDescriptionReaderViewFragment(emailContent, event.getEventTitle(), event.getImageUrl(), emailSending, eventDecription);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("description_image", event.getEventTitle());
                    bundle.putString("description_name", eventDecription);
                    descriptionReader.setArguments(bundle);
                    descriptionReader.show(fm, "dlg_edit_name");
                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
            }
        });


        ((BaseActivity) getActivity()).getButton(R.id.mapViewBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Builds a geo URI centred on the event region with a labelled pin. Latitude 48.1,
                // longitude 11.5 and name X give geo:48.1,11.5?q=48.1,11.5(X).
                String queryString = "geo:" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "?q=" +
                        region.getCenterLatitude() + "," + region.getCenterLongtitude() + "(" +
                        region.getName() + ")";

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(queryString));
                // Addressed by class name to the maps app's activity, so no app chooser is shown.
                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(i);
            }
        });
        ((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!isStillLoading) {
                    // Marks the pin-board item with the category event; setupViewEvents writes an
                    // empty category instead.
                    Configuration.pinboardItemsStatic = new HashMap<String, String>();
                    Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(event.getEventId()));
                    Configuration.pinboardItemsStatic.put("ItemCategory", "event");

                    ImageView snapImage = getImageView(R.id.DummyTransperent);
                    try {
                        // The fragment root's drawing cache gives a snapshot of the screen. It
                        // becomes the background of the transparent image passed to the pin board.
                        View mainLayout = new View(getActivity());
                        mainLayout = view;
                        mainLayout.setDrawingCacheEnabled(true);
                        mainLayout.buildDrawingCache();
                        Bitmap bm = mainLayout.getDrawingCache();
                        Drawable bd = new BitmapDrawable(bm);
                        snapImage.setBackgroundDrawable(bd);
                    } catch (Exception e) {
                    }
                    ((BaseActivity) getActivity()).AddDescriptionToPinBoard(snapImage);
                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
            }
        });


        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
            }
        });
    }

    // The HTML page built on the final page.
    private String htmlPdf = "";

    // Full places list used for the HTML page, unlike the nine-item list shown on screen.
    List<Places> placesListToshare = new ArrayList<Places>();
    List<EventMainList> eventList = new ArrayList<EventMainList>();

    // Fills the index_Region.html asset with the event summary, the related POI, places and
    // hotels, and map links, then returns the HTML. It needs event and region to be set. Each list
    // step has its own fallback, so a failure blanks that part rather than the page.
    private String setUpReaderContent() {

        String eventCategory = "";
        for (int i = 0; i < event.getEventCategories().size(); i++) {
            if (!eventCategory.equals("")) {
                eventCategory = eventCategory + ", ";
            }
            eventCategory = eventCategory + event.getEventCategories().get(i);
        }

        String performer = "";
        try {
            if ((event.getPerformers().get(0) != null) && !event.getPerformers().get(0).equals("")) {
                performer = getString(R.string.text_event_performer) + "<br />" + event.getPerformers().get(0);
            }
        } catch (Exception e) {
        }

        String dateString = "";
        try {
            dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
        } catch (Exception e) {
        }

        String timeString = "";
        try {
            if (event.getEventTimeFromTo() != null && !event.getEventTimeFromTo().equals("")) {
                String[] separated = event.getEventTimeFromTo().split("-");
                String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
                String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
                timeString = timeString1 + " : " + timeString2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String completeAddress = "";


        try {
            if (event.getAddress() != null && !event.getAddress().equals("")) {
                completeAddress = completeAddress + event.getAddress();
            }
        } catch (Exception e) {
        }
        try {
            if (event.getCity() != null && !event.getCity().equals("")) {
                completeAddress = completeAddress + " " + event.getCity();
            }
        } catch (Exception e) {
        }
        try {
            if (event.getRegion() != null && !event.getRegion().equals("")) {
                completeAddress = completeAddress + ", " + event.getRegion();
            }
        } catch (Exception e) {
        }
        try {
            if (event.getCountry() != null && !event.getCountry().equals("")) {
                completeAddress = completeAddress + ", " + event.getCountry();
            }
        } catch (Exception e) {
        }

        try {
            if (event.getPostalCode() != null && !event.getPostalCode().equals("")) {
                completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
            }
        } catch (Exception e) {
        }

        String eventDecription = eventCategory + "<br/>" +
                dateString + "  \t&nbsp; \t&nbsp; " + timeString + "<br/>" + completeAddress + "<br/>" +
                performer + "<br/>" + event.getDescription() + "<br/>";

        InputStream is = null;
        // If the asset cannot be opened, the stream stays null. If conversion then fails, textfile
        // stays empty.
        try {
            is = getResources().getAssets().open("index_Region.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String textfile = "";

        try {
            textfile = FileUtil.convertStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String emailContent = textfile;
        try {
            // The template's map heading is swapped for the localised label. replaceAll reads its
            // first argument as a regular expression, and these markers contain no regex
            // characters.
            emailContent = emailContent.replaceAll("Location on Map", getString(R.string.event_map));
        } catch (Exception e) {

        }
        // With POIs, the list HTML and its note fill the two markers. With none, or on any error,
        // both markers are removed.
        try {
            if (relatedPOI.size() > 0) {
                // replace inserts the generated HTML literally, whereas replaceAll would interpret
                // $ and backslashes in it.
                emailContent = emailContent.replace("---POILIST---", FileUtil.createHTMLPOIContent(relatedPOI, getActivity(), 3, region.getCenterLatitude(), region.getCenterLongtitude()));
                emailContent = emailContent.replaceAll("---POI Note---", getString(R.string.region_poi_note));
            } else {
                emailContent = emailContent.replaceAll("---POILIST---", "");
                emailContent = emailContent.replaceAll("---POI Note---", "");
            }
        } catch (Exception e) {
            emailContent = emailContent.replaceAll("---POILIST---", "");
            emailContent = emailContent.replaceAll("---POI Note---", "");
        }


        try {
            if (placesListToshare.size() > 0) {
                // Uses placesListToshare, the full places list rather than the nine shown on
                // screen.
                emailContent = emailContent.replace("---PLACESLIST---", FileUtil.createHTMLPlacesContent(placesListToshare, getActivity(), 2, region.getCenterLatitude(), region.getCenterLongtitude()));

            } else {
                emailContent = emailContent.replaceAll("---PLACESLIST---", "");

            }
        } catch (Exception e) {
            emailContent = emailContent.replaceAll("---PLACESLIST---", "");

        }

        try {
            // Same pattern as the POI block: the hotel list HTML and its note, or both markers
            // removed.
            if (relatedHotels.size() > 0) {
                emailContent = emailContent.replace("---HOTELLIST---", FileUtil.createHTMLHotelContent(relatedHotels, getActivity(), 3));
                emailContent = emailContent.replaceAll("---Hotel Note---", getString(R.string.region_hotel_note));
            } else {
                emailContent = emailContent.replaceAll("---HOTELLIST---", "");
                emailContent = emailContent.replaceAll("---Hotel Note---", "");
            }
        } catch (Exception e) {
            emailContent = emailContent.replaceAll("---HOTELLIST---", "");
            emailContent = emailContent.replaceAll("---Hotel Note---", "");
        }
        try {
            // Removes template sections this page does not use.
            emailContent = emailContent.replaceAll("---Temp DIV---", "");
        } catch (Exception e) {
        }
        try {
            emailContent = emailContent.replaceAll("---EVENTLIST---", "");
        } catch (Exception e) {
        }
        // The remaining steps share one try. If any step throws, such as replace with a null event
        // name, every marker after it stays in the page.
        try {
            emailContent = emailContent.replaceAll("---Travel Note---", FileUtil.getTravellingDetail(getActivity()));
            emailContent = emailContent.replaceAll("---Page Note---", getString(R.string.region_footer_note));
            emailContent = emailContent.replaceAll("---URL Of APP---", "");
            emailContent = emailContent.replaceAll("---STORELINKS---", "");


            emailContent = emailContent.replace("---Name Of Hotel---", event.getName());
            try {
                // The image block is added only for a non-empty image URL. Its own marker then
                // gets the URL, or an empty string when the URL is null.
                if (event.getImageUrl() != null && !event.getImageUrl().equals("")) {
                    emailContent = emailContent.replaceAll("<!-- Description and Image -->", getString(R.string.image_div));
                }
            } catch (Exception e) {
                emailContent = emailContent.replaceAll("<!-- Description and Image -->", "");
            }
            emailContent = emailContent.replace("---PROPRETYIMAGE---", event.getImageUrl() == null ? "" : event.getImageUrl());
            emailContent = emailContent.replace("---HOTEL DESCRIPTION---", eventDecription);

            emailContent = emailContent.replaceAll("---Ratting Div---", "");
            // Both map links use the region centre: latitude 48.1 and longitude 11.5 give
            // q=48.1,11.5 at zoom 14.
            emailContent = emailContent.replaceAll("--DYNAMICMAPURL---", "https://maps.google.com/maps?q=" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "&maptype=roadmap&zoom=14&sensor=false");
            emailContent = emailContent.replaceAll("---STATICMAPURL---", "http://maps.googleapis.com/maps/api/staticmap?center=" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "&size=600x333&markers=color:red%7Clabel:A%7C" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "&maptype=roadmap&zoom=14&sensor=false");
        } catch (Exception e) {

        }
        return emailContent;

    }

}
