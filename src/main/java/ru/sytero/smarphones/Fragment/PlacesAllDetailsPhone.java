/*
 * Shows one place's details on a phone as a tabbed pager that grows as data arrives in four
 * ordered parts: place details, points of interest, events and hotels. onCreate starts either an
 * online request or an offline database read. Each result reaches
 * onPlacesDescriptionCompletedListner, which runs a LoaderTask. Its background step stores that
 * part in shared fields, and its main-thread step adds the part's tab and, when the response
 * reports more results, requests the next part. serviceCount and offlineCount track which part
 * comes next, and isStillLoading keeps the reader, share, pin and map actions locked until loading
 * ends. Those actions build an HTML page from an asset template.
 */
package ru.sytero.smarphones.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadOfflinePlacesDescription;
import ru.sytero.asynctask.LoadPlacesDetalAsycTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.DescriptionItem;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionBingData;
import ru.sytero.database.model.RegionWeatherData;
import ru.sytero.dialog.BookConfirmReaderSmartPhone;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.DetailsMapPhones;
import ru.sytero.smarphones.Fragment.view.EventSectionGroupPhone;
import ru.sytero.smarphones.Fragment.view.HotelSectionPhones;
import ru.sytero.smarphones.Fragment.view.POISectionPhone;
import ru.sytero.smarphones.Fragment.view.PlaceDescriptionPhone;
import ru.sytero.smarphones.Fragment.view.PlaceImageFragment;
import ru.sytero.smarphones.Fragment.view.PlacesSectionGroupPhone;
import ru.sytero.utils.FileUtil;

/**
 * Serves as the listener for both the online and the offline loaders; every loaded part comes back
 * through onPlacesDescriptionCompletedListner, and the image-load callback does nothing.
 */
public class PlacesAllDetailsPhone extends FragmentBase implements PososockInterface.OnPlacesDescriptionCompletedListner, PososockInterface.OnBackroundImageLoadListner {
	/**
	 * Id of the place, read from the arguments in onCreate and reused for every follow-up request
	 * and in the reader and share links.
	 */
	private String regionId;
	/**
	 * Detail record of the place, set from the details response and read by the toolbar actions
	 * and by createHtmlContent.
	 */
	private PlacesDetailDescriptionBreak1 place = null;
	private PlaceDescriptionPhone placesDescriptionFragment;
	Button shareButton, mapViewBtn, AddToPinBoard, readerView,filterSort,filterCategory;
	private PlaceImageFragment imgFragment=null;
	List<Item>searchableCity;

	private ViewPager pager;
	private DetailsMapPhones mapFragment;
	private PagerSlidingTabStrip tabs;
	private RelativeLayout bottomLay;
	/**
	 * Created once, either in setPagerView when tabs already exist or in the first
	 * LoaderTask.onPostExecute; later parts only notify it.
	 */
	private MyPlacePagerAdapter pagerAdapter;
	/**
	 * Whole details response; onResume reads place back out of it.
	 */
	PlcaesDetailMaster allRegionDetail = null;

	List<OfferRequestRelatedHotels> regionHotelListAll;
	List<OfferRequestRelatedPOI> regionPOIList;
	RegionWeatherData regionWhetherAll;
	private Region region = null;
	private Region parentRegion = null;
	List<Item> searchablePOI = new ArrayList<Item>();
	/**
	 * Points of interest shown in the POI tab, capped at 9 by the POI step of LoaderTask.
	 */
	List<Item> searchablePOIShadow = new ArrayList<Item>();
	/**
	 * Hotels shown in the hotel tab, capped at 6, while allSearchable keeps every hotel received.
	 */
	List<Item> searchable = new ArrayList<Item>();
	List<Item> allSearchable = new ArrayList<Item>();
	List<Item> searchableSubRegion = new ArrayList<Item>();
	List<Item> allSearchableSubRegion = new ArrayList<Item>();
	/**
	 * Full POI list handed to the POI tab next to its capped list.
	 */
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();

	/**
	 * Other places from the details response, capped at 9, which createHtmlContent turns into the
	 * places section of the page.
	 */
	List<Places> placesList = new ArrayList<Places>();

	/**
	 * Place images; the gallery tab is added only when this is non-empty, and the pin action loads
	 * each entry.
	 */
	List<PlaceImage> regionImageListAll=new ArrayList<PlaceImage>();
	List<DescriptionItem> regionBingDataAll = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionBingDataSorted = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionResultDataSorted = new ArrayList<DescriptionItem>();

	private ImageView DummyTransperent = null;
	/**
	 * LoaderTask appends each POI and hotel response to these lists, which also feed the map tab
	 * and createHtmlContent.
	 */
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Place name once details load; onResume sets it as the activity title and reports it with the
	 * screen view.
	 */
	private String title = "";
	String regionLink = "";
	String regionLinkDescription = "";
	/**
	 * Most recent online request, replaced each time a follow-up request starts.
	 */
	private LoadPlacesDetalAsycTask loadingTaskOnlineRef =null;
	/**
	 * Part number of the next response; LoaderTask increments it at the end of every
	 * onPostExecute, failures included, and values above 3 match no case.
	 */
	private int serviceCount =0;
	/**
	 * Flag from the last callback; an offline result skips the main-thread tab building for the
	 * first part.
	 */
	private boolean isOffline=false;

	/**
	 * Positions in the load sequence. serviceCount and offlineCount both run 0 = place details, 1
	 * = POI, 2 = events, 3 = hotels.
	 */
	private final int GALLARY_AND_MAP_FRAGMENT=0;
	private final int HOTEL_FRAGMENT=3;
	private final int EVENT_FRAGMENT=2;
	private final int POI_FRAGMENT=1;
	/**
	 * Next offline part to read; loadOfflinePlaces increments it after every call.
	 */
	private int offlineCount=0;
	/**
	 * Set when onCreate chose the database path, so later parts are read from offlineContent
	 * instead of the network.
	 */
	private boolean loadOffline=false;
	/**
	 * Offline data read in onCreate; if the query fails it stays null, the first offline load then
	 * throws, and the catch in onCreate ignores it.
	 */
	private OfflinePlacesContent offlineContent;
	/**
	 * Events of the event part, kept so createHtmlContent can fill the events section.
	 */
	List<EventMainList>eventListToShare = new ArrayList<EventMainList>();
	/**
	 * Page rendered into tv_web when loading ends; that WebView is what the share action attaches.
	 */
	private String htmlPdf="";
	/**
	 * True until loading ends, a null result arrives or the hotel part is handled; while set, the
	 * reader, share, pin and map buttons only show a toast.
	 */
	private boolean isStillLoading = true;
	/**
	 * Tab fragments in display order; titlesList holds their titles at the same indexes, so every
	 * adder appends to both lists together.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private List<String>titlesList=new ArrayList<String>();

	/**
	 * Title of the last list tab selected, used by the sort and filter buttons to pick a section;
	 * it is not cleared on other tabs, but those buttons are hidden there.
	 */
	private String currentVisibleFragment="";
	/**
	 * Starts the first load: online when a network is available, otherwise from the local database
	 * when the arguments mark the place as stored, otherwise an error dialog and no load at all.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		regionId = getArguments().getString("extra_region");
		((BaseActivityPhones)getActivity()).viewProgress();

		boolean isDbItem = getArguments().getBoolean("ISDBITEM");

		if (FileUtil.isNetworkAvailable(getActivity())) {

			// A null cache key and empty coordinates ask for the first part; follow-up requests
			// pass the cache key and coordinates taken from the previous response.
			loadingTaskOnlineRef = new LoadPlacesDetalAsycTask(getActivity(),regionId,null,"",this);
			loadingTaskOnlineRef.execute();

		} else if(isDbItem){

			try {
				// Set before the query so that LoaderTask keeps using the database for the later
				// parts.
				loadOffline=true;
				offlineContent = DatabaseQueryHelper.getOfflinePlaces(regionId, getHelper(),getActivity());
			} catch (SQLException e) {

				e.printStackTrace();
			} catch (Exception e1) {
	
			}


			try {

				// Reads part 0 because offlineCount is still 0; its result reaches
				// onPlacesDescriptionCompletedListner like an online one.
				loadOfflinePlaces(offlineContent);

			} catch (Exception e) {

			}

		} else {
			FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
		}

	}

	public static PlacesAllDetailsPhone newInstance(String regionID,
			Region parentRegion, boolean isDbItem) {
		// The arguments carry the place id and the database flag that onCreate reads back.
		PlacesAllDetailsPhone pageFragment = new PlacesAllDetailsPhone();

		Bundle bundle = new Bundle();
		bundle.putString("extra_region", regionID);
		bundle.putBoolean("ISDBITEM", isDbItem);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * Sets the toolbar handlers on every resume and restores the title; before details arrive
	 * allRegionDetail is null, the lookup throws into the empty catch and place stays as it was.
	 */
	@Override
	public void onResume() {

		super.onResume();
		try {
			setUpToolBarComponent();
		} catch (Exception exc) {

		}


		try {
			((BaseActivityPhones) getActivity()).setTitle(title);
			place = allRegionDetail.getResponce().getPlacesDetail().getPlaceDetail();
		} catch (Exception e) {

		}

		FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_PLACE_DETAIL_SCREEN, title);
	}

	/**
	 * Hides both progress indicators so none stays shown while the fragment is paused; any
	 * exception from the cast or lookup is ignored.
	 */
	@Override
	public void onPause() {
		try {
			((BaseActivityPhones)getActivity()).hideProgress();

			getProgressBar(R.id.progessBarHorizontal).setVisibility(View.GONE);

		} catch (Exception exc) {


		}

		super.onPause();

	}

	private HotelSectionPhones nearbyFragmentHotel;
	private POISectionPhone nearbyFragmentPOIGroup;
	private EventSectionGroupPhone nearbyFragmentEvent = null;
    private PlacesSectionGroupPhone nearbyFragmentPlaces;
     private WebView tv_web;
	/**
	 * Shows the horizontal progress bar and builds the pager; setPagerView attaches any tabs that
	 * were added before this view existed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = super.onCreateView(inflater, container, savedInstanceState,R.layout.landingscreen);
		tv_web = (WebView)view.findViewById(R.id.tv_web);
		bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);

		DummyTransperent = (ImageView) view.findViewById(R.id.DummyTransperent);

		getProgressBar(R.id.progessBarHorizontal).setVisibility(View.VISIBLE);

		setUpToolBarviews();
		setPagerView();

		return view;
	}

	/**
	 * Only looks up the buttons; their click handlers are set in setUpToolBarComponent from
	 * onResume, after the view exists.
	 */
	public void setUpToolBarviews(){

		shareButton = (Button) view.findViewById(R.id.shareButton);
		mapViewBtn = (Button) view.findViewById(R.id.mapViewBtn);
		AddToPinBoard = (Button) view.findViewById(R.id.AddToPinBoard);
		readerView = (Button) view.findViewById(R.id.readerView);
		filterSort =(Button)view.findViewById(R.id.btnSortFilter);
		filterCategory=(Button)view.findViewById(R.id.btnCategoryFilter);

	}

	public void setPagerView(){

		try {


			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


				@Override
				public void onPageSelected(int position) {
					// List tabs show the sort/filter buttons, the other tabs show the share/map/pin/reader buttons
					if (titlesList.get(position).equals(getString(R.string.nearby_POI_label)) || titlesList.get(position).equals(getString(R.string.other_regions)) || titlesList.get(position).equals(getString(R.string.other_places)) || titlesList.get(position).equals(getString(R.string.text_event_Title)) || titlesList.get(position).equals(getString(R.string.nearby_hotel_label))) {
						shareButton.setVisibility(View.GONE);
						mapViewBtn.setVisibility(View.GONE);
						AddToPinBoard.setVisibility(View.GONE);
						readerView.setVisibility(View.GONE);

						filterSort.setVisibility(View.VISIBLE);
						filterCategory.setVisibility(View.VISIBLE);
						currentVisibleFragment=titlesList.get(position);
					} else {
						
						shareButton.setVisibility(View.VISIBLE);
						mapViewBtn.setVisibility(View.VISIBLE);
						AddToPinBoard.setVisibility(View.VISIBLE);
						readerView.setVisibility(View.VISIBLE);

						filterSort.setVisibility(View.GONE);
						filterCategory.setVisibility(View.GONE);
					}

				}


				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}


				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});


			// With no tabs yet, creating the adapter is left to LoaderTask.onPostExecute; tabs
			// exist here when data arrived before the view was built.
			if(fragmentsList.size()>0) {
				pagerAdapter = new MyPlacePagerAdapter(getChildFragmentManager(), fragmentsList);
				pager.setAdapter(pagerAdapter);
				// Converts a 4 dp page gap to pixels, so on a screen with density 2.0 the gap is 8
				// px.
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);

				tabs.setViewPager(pager);
				getProgressBar(R.id.progessBarHorizontal).setVisibility(View.GONE);
			}

		} catch (Exception ext) {

		}


	}

	/**
	 * Records the place as the current pinboard item with an empty category, which the pin button
	 * later replaces with "place", and publishes the name as the title and current screen.
	 */
	public void setupViewPlaces(){

		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",
				String.valueOf(place.getPlaceId()));
		Configuration.pinboardItemsStatic.put("ItemCategory", "");
		FileUtil.setFragmentStackDropdown(getActivity());
		title = place.getPlaceName();
		((BaseActivityPhones)getActivity()).setTitle(title);
		Configuration.CURRENTSCREEN = title;
	}

	/**
	 * Adds the gallery tab at most once and only when regionImageListAll has images; the caller
	 * sets that list just before.
	 */
	private void addImageFragment(PlcaesDetailMaster regionDetail) {
		try {

			if (regionImageListAll != null
					&& regionImageListAll.size() > 0) {

				if (imgFragment == null) {


					imgFragment = PlaceImageFragment
							.newInstance(regionDetail);

					titlesList.add(getString(R.string.gallery_link));
					fragmentsList.add(imgFragment);



				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Adds the map tab once, and only when both coordinates are non-zero, so a place at latitude 0
	 * gets no map tab.
	 */
	private void addMapFragment(
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPOI,List<Places> relatedPlaces) {

		if (mapFragment==null
				&& (place.getPlaceLatitude() != 0 && place.getPlaceLongString() !=0 )) {

			mapFragment = DetailsMapPhones
					.newInstance(region,relatedHotels, relatedPOI,relatedPlaces);
			titlesList.add(getString(R.string.map_link));
			fragmentsList.add(mapFragment);



		}
	}

	/**
	 * Adds the description tab once; called right after the gallery adder, giving the order
	 * gallery, description, map, other places.
	 */
	private void addPlaceDescriptionTextFragment(
			PlcaesDetailMaster places) {

		if (placesDescriptionFragment == null) {
			placesDescriptionFragment = PlaceDescriptionPhone
					.newInstance(places);
			titlesList.add(getString(R.string.text_tilte_places));
			fragmentsList.add(placesDescriptionFragment);
		}

	}

	/**
	 * Adds the hotel tab once the hotel step has filled searchable, giving it a copy of up to 6
	 * hotels plus the related hotel list.
	 */
	private void addCategoriesView() {
		if (nearbyFragmentHotel == null && searchable.size() > 0) {
			List<Item> hotelItems = new ArrayList<Item>();
			hotelItems.addAll(searchable);
			nearbyFragmentHotel = new HotelSectionPhones();
			nearbyFragmentHotel
					.setRegions(hotelItems);
			nearbyFragmentHotel.setCurrentRegion(region);
			nearbyFragmentHotel.setOfferHotels(relatedHotels);
			titlesList.add(getString(R.string.nearby_hotel_label));
			fragmentsList.add(nearbyFragmentHotel);
		}
	}

	/**
	 * Adds the events tab once, and only for a non-empty list.
	 */
	private void addEventCategoriesView(List<EventMainList> listOfEvents) {

		if (nearbyFragmentEvent == null && listOfEvents.size()>0) {

			nearbyFragmentEvent = new EventSectionGroupPhone();
			nearbyFragmentEvent.setRegions(listOfEvents);
			nearbyFragmentEvent.setCurrentRegion(region);
			titlesList.add(getString(R.string.text_event_Title));
			fragmentsList.add(nearbyFragmentEvent);


		}

	}

	/**
	 * Adds the other-places tab once, and only for a non-empty list.
	 */
	private void addPlacesCategoriesView(List<Places> listOfPlaces) {

		if (nearbyFragmentPlaces == null && listOfPlaces.size()>0) {

			nearbyFragmentPlaces = new PlacesSectionGroupPhone(true);
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentRegion(region);
			titlesList.add(getString(R.string.other_places));
			fragmentsList.add(nearbyFragmentPlaces);



		}

	}

	/**
	 * Adds the POI tab with the capped list, the full list and the raw POI responses.
	 */
	private void addRegionCategoryView() {
		if (searchablePOIShadow.size() > 0) {
			nearbyFragmentPOIGroup = new POISectionPhone();
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup.setCurrentRegion(region);
			nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			titlesList.add(getString(R.string.nearby_POI_label));
			fragmentsList.add(nearbyFragmentPOIGroup);

		}
	}

	@Override
	public void onBackroundImageLoadListner(Drawable drawable) {

	}

	@Override
	public void setupView() {
		
	}

	/**
	 * Entry point for every loaded part, online or offline; a null result ends loading at once and
	 * requests nothing more.
	 */
	@Override
	public void onPlacesDescriptionCompletedListner(PlcaesDetailMaster places, boolean isOffline) {
		try {
			((BaseActivityPhones) getActivity()).hideProgress();
			this.isOffline = isOffline;

			if (places != null) {


				// Only the first online response builds the gallery, description, map and places
				// tabs here, on the main thread. Offline responses and all later ones go straight
				// to LoaderTask, whose GALLARY_AND_MAP_FRAGMENT case stores the details without adding
				// any tab.
				if (serviceCount == 0 && !this.isOffline) {

					allRegionDetail = places;

					// Builds a Region from the place so that the map and list sections, which take
					// a region, can centre on it.
					Region placetoRegion = new Region();
					PlacesDetailDescriptionBreak1 placesDetails = allRegionDetail.getResponce().getPlacesDetail().getPlaceDetail();

					place = placesDetails;
					placetoRegion.setRegionName(placesDetails.getPlaceName());
					placetoRegion.setCenterLatitude(placesDetails.getPlaceLatitude());
					placetoRegion.setCenterLongtitude(placesDetails.getPlaceLongString());
					placetoRegion.setRegionTypeText("City");
					// Set before addImageFragment because that method checks this list.
					regionImageListAll = place.getPlaceImages();

					try {
						if (place.getPlaceImages() != null && place.getPlaceImages().size() > 0) {
							addImageFragment(allRegionDetail);
						}

						addPlaceDescriptionTextFragment(allRegionDetail);

						region = placetoRegion;

						// This local list shadows the placesList field, which LoaderTask's first
						// case fills for createHtmlContent.
						List<Places> placesList = places.getResponce().getPlacesListObj().getPlaesList();
						// subList keeps the first 9 entries, so a list of 12 keeps indexes 0
						// through 8.
						if (placesList != null && placesList.size() > 9) {
							placesList = placesList.subList(0, 9);
						}
						List<PlaceImage> placesImageList = places.getResponce().getPlacesDetail().getPlaceDetail().getPlaceImages();
						regionImageListAll = placesImageList;
						try {
							if (placesImageList.size() > 0) {
								region.setThumbnail(placesImageList.get(0).getPlaceImage());
								region.setImage(placesImageList.get(0).getPlaceImage());
							}
						} catch (Exception exc) {

						}
						try {
							parentRegion = places.getResponce().getRegionData();
						} catch (Exception exc) {

						}

						// The hotel and POI lists are still empty here; they fill later as those
						// parts arrive.
						addMapFragment(relatedHotels, relatedPOI, placesList);

						setupViewPlaces();
						addPlacesCategoriesView(placesList);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// LoaderTask still runs for this part, so the place is saved to the database
					// and serviceCount moves on to the next part.
					LoaderTask loadTask = new LoaderTask();
					loadTask.execute(places);
				} else {
					LoaderTask loadTask = new LoaderTask();
					loadTask.execute(places);
				}
			} else {
				isStillLoading=false;
				getProgressBar(R.id.progessBarHorizontal).setVisibility(View.GONE);
			}
		}catch (Exception exc){}
	}

	/**
	 * Handles one loaded part: doInBackground stores it by serviceCount, and onPostExecute adds
	 * its tab, requests the next part and then increments serviceCount. The next request starts
	 * only from onPostExecute, so each part is stored before the next is asked for.
	 */
	public class LoaderTask extends AsyncTask<PlcaesDetailMaster, Void, Boolean> {
		PlcaesDetailMaster detail;
		EventListObj eventListObj;
		List<OfferRequestRelatedHotels> regionHotelList;
		List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();
		List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();
		List<EventMainList>eventList=new ArrayList<EventMainList>();
		List<PlaceImage> placesImageList = new ArrayList<PlaceImage>();

		List<RegionBingData> regionBingData = new ArrayList<RegionBingData>();
		Drawable backroundDrawable = null;
		/**
		 * Stays true unless this response requests more; onPostExecute ends loading only while it
		 * is true.
		 */
		private boolean isCallFinished = true;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(PlcaesDetailMaster... params) {
			try {
				detail = params[0];
				// serviceCount tells which part of the response arrived: 0 details, 1 POI, 2 events, 3 hotels
				switch (serviceCount) {
					case GALLARY_AND_MAP_FRAGMENT:
						allRegionDetail = detail;

						Region placetoRegion = new Region();
						PlacesDetailDescriptionBreak1 placesDetails = allRegionDetail.getResponce().getPlacesDetail().getPlaceDetail();
						place = placesDetails;

						try {
							// The tips list's toString becomes the details text; a missing tips
							// list throws and leaves that text as it was.
							place.setDetailsText(place.getPlaceTip().toString());
						} catch (Exception e) {

						}
						placetoRegion.setRegionIDString(placesDetails.getPlaceId());
						placetoRegion.setRegionName(placesDetails.getPlaceName());
						placetoRegion.setCenterLatitude(placesDetails.getPlaceLatitude());
						placetoRegion.setRegionTypeText("City");
						placetoRegion.setCenterLongtitude(placesDetails.getPlaceLongString());
						region = placetoRegion;
						// parentRegion is set only by the first online callback, so offline loads
						// skip this.
						if (parentRegion != null) {
							region.setRegionID(parentRegion.getId());
						}
						// Records and saves the place in the local database, here on the
						// background thread.
						DatabaseQueryHelper.refreshPlacesTracking(place, getHelper(), getActivity());
						DatabaseQueryHelper.refreshPlacesSaving(place, getHelper(), false, getActivity(), null);

						placesList = detail.getResponce().getPlacesListObj().getPlaesList();

						if (placesList != null && placesList.size() > 9) {
							placesList = placesList.subList(0, 9);
						}
						placesImageList = params[0].getResponce().getPlacesDetail().getPlaceDetail().getPlaceImages();
						regionImageListAll = placesImageList;
						if (placesImageList.size() > 0) {
							region.setThumbnail(placesImageList.get(0).getPlaceImage());
							region.setImage(placesImageList.get(0).getPlaceImage());
						}
						// One blank entry per image, so a place with 3 images gets 3 entries with
						// empty image and author names.
						Configuration.copyrightList=new ArrayList<CopyRightInfoDAO>();
						for(int i=0;i<placesImageList.size();i++) {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							daoCopyright.setImageName("");
							daoCopyright.setAutherName("");
							Configuration.copyrightList.add(daoCopyright);
						}
						break;
					case POI_FRAGMENT:

						regionPOIList = params[0].getResponce().getRegionPOIList();
						// This response's list is added to relatedPOI, the list the map tab already
						// holds. The POI tab gets at most
						// 9 items, while allsearchablePOIShadow keeps the full list for the same
						// section.
						relatedPOI.addAll(regionPOIList);
						allsearchablePOIShadow.addAll(relatedPOI);
						if (relatedPOI.size() > 9) {
							searchablePOIShadow.addAll(relatedPOI.subList(0, 9));
						} else {
							searchablePOIShadow.addAll(relatedPOI);
						}
						break;

					case EVENT_FRAGMENT:
						eventListObj = detail.getResponce().getEventListObj();
						// A missing event object throws here and the exception is swallowed,
						// leaving eventList empty, so no events tab is added.
						eventList = eventListObj.getEventfullArrayObject().getEventmainList();

						break;

					case HOTEL_FRAGMENT:
						regionHotelList = detail.getResponce().getRegionHotelList();

						// A null hotel list adds nothing, and the hotel tab then stays out because
						// searchable is empty.
						if (regionHotelList != null) {
							relatedHotels.addAll(regionHotelList);
							allSearchable.addAll(regionHotelList);
							// Cap of 6: with 10 hotels, searchable gets the first 6 and
							// allSearchable all 10.
							if (relatedHotels.size() > 6) {
								searchable.addAll(relatedHotels.subList(0, 6));
							} else {
								searchable.addAll(relatedHotels);
							}
						}
						break;

					default:
						break;
				}

			} catch (Exception ex) {

			}

			// Always reports success; a failure above just leaves that part's data unset.
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			try {
				// Hides the activity's dialog and registers the activity as the region load
				// listener; an activity of another type throws and this step is skipped.
				ContentActivity activity = (ContentActivity) getActivity();
				activity.hideProgressDialog();
				Configuration.regionLoadListner = (ActivityWithToolbar) getActivity();
			} catch (Exception exc) {

			}

			try {

				String catcheKey = "";
				// Coordinates sent with a follow-up request: latitude 48.85 and longitude 2.35
				// give "&lat=48.85&lng=2.35".
				String latLng = "&lat=" + place.getPlaceLatitude() + "&lng=" + place.getPlaceLongString();
				// A response marked as having more results starts the next part, online as a new
				// request with its cache key, offline by reading the next part of offlineContent.
				if (detail.getResponce().getMoreResult().isMoreResultsAvailable()) {

					if (!loadOffline) {
						catcheKey = detail.getResponce().getMoreResult().getCacheKey();

						loadingTaskOnlineRef = new LoadPlacesDetalAsycTask(getActivity(), regionId, catcheKey, latLng, PlacesAllDetailsPhone.this);
						loadingTaskOnlineRef.execute();
						isCallFinished = false;

					} else {
						loadOfflinePlaces(offlineContent);
						isCallFinished = false;
					}
				}
				// Adds the tab for the part stored in doInBackground; the details part had its
				// tabs added earlier in the callback.
				switch (serviceCount) {

					case POI_FRAGMENT:
						try {
							addRegionCategoryView();

						} catch (Exception ex) {
						}
						break;
					case EVENT_FRAGMENT:
						eventListToShare=eventList;
						addEventCategoriesView(eventList);

						break;
					case HOTEL_FRAGMENT:
						addCategoriesView();
						try {
							if (mapFragment != null) {
								// Passes the full hotel list to the map tab, which was created
								// before any hotels arrived.
								mapFragment.updateHotels(relatedHotels);
							}
						} catch (Exception ex) {
						}
						// Hotels are the last part, so the actions unlock here.
						isStillLoading = false;
						getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);

						break;
					default:
						break;
				}

				// The first completed part creates the adapter over fragmentsList; later parts
				// only notify it and the tab strip, since new tabs went into that same list.
				if(pagerAdapter==null){
					pagerAdapter = new MyPlacePagerAdapter(getChildFragmentManager(), fragmentsList);
					pager.setAdapter(pagerAdapter);
					final int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
									.getDisplayMetrics());
					pager.setPageMargin(pageMargin);

					tabs.setViewPager(pager);
				} else{
					pagerAdapter.notifyDataSetChanged();
					tabs.notifyDataSetChanged();

				}

				// Only a response that requested nothing further ends loading. It clears
				// isStillLoading, which unlocks the toolbar buttons, and renders the share
				// HTML into tv_web so it can be attached later.
				if(isCallFinished)
				{
					isStillLoading = false;
					getProgressBar(R.id.progessBarHorizontal).setVisibility(View.GONE);
					htmlPdf = createHtmlContent();
					tv_web.loadDataWithBaseURL("",htmlPdf, "text/html", "UTF-8", "");
					tv_web.setDrawingCacheEnabled(true);

				}
				// Incremented last so that the next response's doInBackground sees the next part
				// number; the catch below does the same so a failure does not stall the order.
				serviceCount++;
			} catch (Exception exc) {
				getProgressBar(R.id.progessBarHorizontal).setVisibility(View.GONE);
				serviceCount++;
			}
		}
	}

	/**
	 * Pages come from fragmentsList by reference and titles from titlesList at the same index, so
	 * appending to both lists and notifying shows a new tab.
	 */
	public class MyPlacePagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyPlacePagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
			super(fm);
			fragments=fragmentsList;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titlesList.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
    /**
     * Shows the bottom bar and sets the click handler of every button; it runs from onResume, so
     * the handlers are set again on each resume.
     */
    public void setUpToolBarComponent(){
			bottomLay.setVisibility(View.VISIBLE);
			filterSort.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Routes the sort request to the section whose tab was last selected.
					if (currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
						nearbyFragmentPOIGroup.showSortDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.other_places))) {
						nearbyFragmentPlaces.showSortDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
						nearbyFragmentEvent.showSortDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))) {
						nearbyFragmentHotel.showSortDialog();
					}
				}
			});
			
			filterCategory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
						nearbyFragmentPOIGroup.showFilterDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.other_places))) {
						nearbyFragmentPlaces.showFilterDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
						nearbyFragmentEvent.showFilterDialog();
					} else if (currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))) {
						nearbyFragmentHotel.showFilterDialog();
					}
				}
			});

			readerView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Builds the same summary as createHtmlContent but with h5 and h4 headings and
					// no style classes, then passes both the full page and this summary to the
					// reader dialog.
					if(!isStillLoading) {
						String emailContent = createHtmlContent();
					String placesCategory = "";
					// Categories are joined with commas, so ["Museum", "Park"] gives "Museum,
					// Park".
					for (int i = 0; i < place.getPlaceCategory().size(); i++) {
						if (!placesCategory.equals("")) {
							placesCategory += ", ";
						}
						placesCategory += escapeHtml(String.valueOf(place.getPlaceCategory().get(i)));
					}
					String HtmlPlacesTipText = "";
					try {
						for (int i = 0; i < place.getPlaceTip().size(); i++) {
							// Each tip is trimmed and wrapped in a list item; a null tips list
							// throws and leaves the text empty.
							HtmlPlacesTipText = HtmlPlacesTipText.trim() + "<li>" + escapeHtml(place.getPlaceTip().get(i).trim()) + "</li>";
						}
					} catch (Exception exc) {
					}
					if (!HtmlPlacesTipText.equals("")) {
						HtmlPlacesTipText = "<ul>" + HtmlPlacesTipText.trim() + "</ul>";
					}
					String Phone = escapeHtml(place.getPlacePhone());
					try {
						if (Phone != null && !Phone.equals("")) {
							Phone = "<h5>" + getString(R.string.text_phone) + "</h5>" + Phone + "<br/>";
						}
					} catch (Exception exc) {
					}

					String description = escapeHtml(place.getPlaceDescription());
					try {
						if (description != null && !description.equals("")) {
							description = description + "<br/>";
						}
					} catch (Exception exc) {
					}

					String HtmlDescriptionText = placesCategory + "<br/>" + escapeHtml(place.getPlaceAddress()) + ", " + escapeHtml(place.getPlaceCity()) + ", " + escapeHtml(place.getPlaceState()) + ", " + escapeHtml(place.getPlaceCountry()) + "<br/>" + Phone + description + "<h4>" + getString(R.string.text_user_tips) + "</h4>" + HtmlPlacesTipText;

					String emailSending = "https://guide-site.example/place/" + regionId;
					FragmentManager fm = getFragmentManager();

					// Uses the first place image, or none when the place has no images.
					PlaceImage firstImage = (place.getPlaceImages() != null && place.getPlaceImages().size() > 0) ? place.getPlaceImages().get(0) : null;
					BookConfirmReaderSmartPhone descriptionReader = new BookConfirmReaderSmartPhone(emailContent, place.getPlaceName(), firstImage != null ? firstImage.getPlaceImage() : "", emailSending, HtmlDescriptionText);
					Bundle bundle = new Bundle();
					bundle.putSerializable("description_image", firstImage);
					bundle.putString("description_name", HtmlDescriptionText);

					descriptionReader.setArguments(bundle);
					descriptionReader.show(fm, "dlg_edit_name");

				}else{
					Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
					alert.setGravity(Gravity.CENTER, 0, 0);
					alert.show();
				}
				}
			});
				
			shareButton.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					// The WebView is made visible and the work is posted to it, so it runs on a
					// later turn of the main thread, after the share menu call below has already
					// opened.
					if(!isStillLoading) {
						tv_web.setVisibility(View.VISIBLE);
						tv_web.post(new Runnable() {
							@Override
							public void run() {
								String emailContent = createHtmlContent();
								String placesCategory = "";
								for(int i=0;i<place.getPlaceCategory().size();i++){
									if(!placesCategory.equals("")){
										placesCategory +=", ";
									}
									placesCategory +=escapeHtml(String.valueOf(place.getPlaceCategory().get(i)));
								}
								String HtmlPlacesTipText="";
								try{
								for(int i=0;i<place.getPlaceTip().size();i++){
									HtmlPlacesTipText=HtmlPlacesTipText.trim()+"<li>"+escapeHtml(place.getPlaceTip().get(i).trim())+"</li>";								}
								}catch(Exception exc){}

								if(!HtmlPlacesTipText.equals("")){
									HtmlPlacesTipText="<ul>"+HtmlPlacesTipText.trim()+"</ul>";
								}
								String Phone=escapeHtml(place.getPlacePhone());
								try {
									if (Phone != null && !Phone.equals("")) {
										Phone = "<h5>" + getString(R.string.text_phone) + "</h5>" + Phone + "<br/>";
									}
								}catch(Exception exc){

								}
								String description=escapeHtml(place.getPlaceDescription());
								try {
									if (description != null && !description.equals("")) {
										description = description + "<br/>";
									}
								} catch(Exception exc){}

								String HtmlDescriptionText=placesCategory+"<br/>"+escapeHtml(place.getPlaceAddress())+", "+escapeHtml(place.getPlaceCity())+", "+escapeHtml(place.getPlaceState())+", "+escapeHtml(place.getPlaceCountry())+"<br/>"+Phone+description+"<h4>"+getString(R.string.text_user_tips)+"</h4>"+HtmlPlacesTipText;
								String subject="Sytero: " + place.getName();
								((BaseActivityPhones) getActivity()).sendAttachementPhones(tv_web,subject.trim());
								((BaseActivityPhones) getActivity()).sendEmailContentPhones(emailContent,"Sytero: " + place.getName(), "https://guide-site.example/place/"+regionId+"?shopId="+new Configuration(getActivity()).getCurrentShopId(),(place.getPlaceImages() != null && place.getPlaceImages().size() > 0) ? place.getPlaceImages().get(0).getPlaceImage() : "",HtmlDescriptionText);
								((BaseActivity) getActivity()).hideProgressDialog();
							}
						});
						((BaseActivityPhones) getActivity()).showShareMenu(v);
					}else{
						Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
						alert.setGravity(Gravity.CENTER, 0, 0);
						alert.show();
					}
				}
			});
			
			AddToPinBoard.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(!isStillLoading) {
						// A thread hands each place image to the app's image loader twice, once
						// through a full-image view and once through a thumbnail view, both with
						// the same URL.
						Thread _thread = new Thread() {

							@Override
							public void run() {


								initImageLoader();

								for (int i = 0; i < regionImageListAll.size(); i++) {

									ImageView iv = new ImageView(getActivity());
									ImageTag tag = imageTagFactory.build(regionImageListAll.get(i).getPlaceImage(), getActivity());
									iv.setTag(tag);
									TravelApplication.getImageLoader().getLoader().load(iv);

									ImageView thumb = new ImageView(getActivity());
									ImageTag tagThumb = imageTagFactory.build(regionImageListAll.get(i).getPlaceImage(), getActivity());
									thumb.setTag(tagThumb);
									TravelApplication.getImageLoader().getLoader().load(thumb);

								}


							}
						};
						_thread.start();

						// Marks this place as the pinboard item with category "place".
						Configuration.pinboardItemsStatic = new HashMap<String, String>();

						Configuration.pinboardItemsStatic.put("ItemID",
								String.valueOf(place.getPlaceId()));
						Configuration.pinboardItemsStatic.put("ItemCategory", "place");

						ImageView snapImage = DummyTransperent;
						try {
							// Takes the fragment's whole view from its drawing cache and sets it
							// as the background of the hidden image sent to the pinboard; if
							// capture fails, the image is sent without it.
							View temp = new View(getActivity());

							temp = view;
							temp.setDrawingCacheEnabled(true);
							temp.buildDrawingCache();
							Bitmap bm = temp.getDrawingCache();
							snapImage.setBackgroundDrawable(new BitmapDrawable(bm));


						} catch (Exception ex) {


						}

						((BaseActivity) getActivity()).AddDescriptionToPinBoard(snapImage);

					}else{
						Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
						alert.setGravity(Gravity.CENTER, 0, 0);
						alert.show();
					}
				}
			});
			
			mapViewBtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(!isStillLoading) {
						// Geo URI with the place as both centre and label: latitude 48.85,
						// longitude 2.35 and the name "Old Town" give
						// "geo:48.85,2.35?q=48.85,2.35(Old Town)".
						String queryString = "geo:" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "?q=" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "(" + region.getName() + ")";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(queryString));
						// Names the Google Maps activity by class, so the intent goes to that app
						// instead of a chooser.
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(intent);
					}else{
						Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
						alert.setGravity(Gravity.CENTER, 0, 0);
						alert.show();
					}
				}
			});
    }

	/**
	 * Starts the offline loader for the part named by offlineCount and then increments the count;
	 * after the hotel part a call starts nothing. Each loader reports back through
	 * onPlacesDescriptionCompletedListner.
	 */
	private void loadOfflinePlaces(OfflinePlacesContent offlineContent) throws SQLException {
		
		switch (offlineCount) {
		case GALLARY_AND_MAP_FRAGMENT:
			LoadOfflinePlacesDescription loadOfflionRegion = new LoadOfflinePlacesDescription(getActivity(), offlineContent.getRegionData(), this);
			loadOfflionRegion.execute();
			break;
		case POI_FRAGMENT:
			LoadOfflinePlacesDescription loadOfflionPOI = new LoadOfflinePlacesDescription(getActivity(), offlineContent.getPoiData(), this);
			loadOfflionPOI.execute();
			break;
		case EVENT_FRAGMENT:
			LoadOfflinePlacesDescription loadOfflionEvent = new LoadOfflinePlacesDescription(getActivity(), offlineContent.getEventData(), this);
			loadOfflionEvent.execute();
			break;
		case HOTEL_FRAGMENT:
			LoadOfflinePlacesDescription loadOfflionHotel = new LoadOfflinePlacesDescription(getActivity(), offlineContent.getHotelData(), this);
			loadOfflionHotel.execute();
			break;
		default:

			break;
		}
		offlineCount++;
	}
		
		
	/**
	 * Returns null for null and otherwise escapes HTML special characters, so "A & B" becomes "A
	 * &amp; B".
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Fills the asset template by replacing its placeholders with the place summary, the POI,
	 * event, places and hotel lists, the notes and the map links; a section with no data, or whose
	 * building fails, is replaced with nothing.
	 */
	private String createHtmlContent(){

		String placesCategory = "";
		for(int i=0;i<place.getPlaceCategory().size();i++){
			if(!placesCategory.equals("")){
				placesCategory +=", ";
			}
			placesCategory +=escapeHtml(String.valueOf(place.getPlaceCategory().get(i)));
		}
		String HtmlPlacesTipText="";
		try{
			for(int i=0;i<place.getPlaceTip().size();i++){
				HtmlPlacesTipText=HtmlPlacesTipText.trim()+"<li>"+escapeHtml(place.getPlaceTip().get(i).trim())+"</li>";								}
		}
		catch(Exception exc){}
		if(!HtmlPlacesTipText.equals("")){
			HtmlPlacesTipText="<ul class=\"ParagraphStyleClass\">"+HtmlPlacesTipText.trim()+"</ul>";
		}
		String Phone=escapeHtml(place.getPlacePhone());
		try {
			if (Phone != null && !Phone.equals("")) {
				// Uses h6 headings and the template's paragraph style class, unlike the summaries
				// built in the button handlers.
				Phone = "<h6>" + getString(R.string.text_phone) + "</h6>" + Phone + "<br/>";
			}
		}catch(Exception exc){}

		String description=escapeHtml(place.getPlaceDescription());
		try {
			if (description != null && !description.equals("")) {
				description = description + "<br/>";
			}
		} catch(Exception exc){}
		String HtmlDescriptionText="<p class=\"ParagraphStyleClass\">"+placesCategory+"<br/>"+escapeHtml(place.getPlaceAddress())+", "+escapeHtml(place.getPlaceCity())+", "+escapeHtml(place.getPlaceState())+", "+escapeHtml(place.getPlaceCountry())+"<br/></p>"+Phone+"<p class=\"ParagraphStyleClass\">"+description+"</p><h6>"+getString(R.string.text_user_tips)+"</h6>"+HtmlPlacesTipText;



		InputStream is = null;
		try {

			is = getResources().getAssets().open("index_Region_Phones.html");
		} catch (IOException e) {
		
			e.printStackTrace();
		}

		String textfile="";
		try {
			textfile= FileUtil.convertStreamToString(is);
		} catch (IOException e) {

			e.printStackTrace();
		}

		String emailContent=textfile;
		try {
			if (relatedPOI.size()>0) {
				// Strips "width:inherit;" from the generated POI HTML before putting it in the
				// template.
				String poiHtml= FileUtil.createHTMLPOIContent(relatedPOI,getActivity(),2,region.getCenterLatitude(),region.getCenterLongtitude()).replaceAll("width:inherit;","");
				emailContent = emailContent.replace("---POILIST---",poiHtml);
				emailContent = emailContent.replaceAll("---POI Note---",getString(R.string.region_poi_note));
			}else{
				emailContent = emailContent.replaceAll("---POILIST---","");
				emailContent = emailContent.replaceAll("---POI Note---","");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---POILIST---","");
			emailContent = emailContent.replaceAll("---POI Note---","");
		}
		try {
			emailContent = emailContent.replaceAll("Location on Map",getString(R.string.place_map));
		}catch(Exception exc){}

		try {
			if (eventListToShare.size()>0) {
				emailContent = emailContent.replace("---EVENTLIST---",FileUtil.createHTMLEventContent(eventListToShare, getActivity(),2));
			}else{
				emailContent = emailContent.replaceAll("---EVENTLIST---","");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---EVENTLIST---","");
		}

		try {
			if (placesList.size()>0) {
				emailContent = emailContent.replace("---PLACESLIST---",FileUtil.createHTMLPlacesContent(placesList, getActivity(),4,region.getCenterLatitude(),region.getCenterLongtitude()));
			}else{
				emailContent = emailContent.replaceAll("---PLACESLIST---","");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---PLACESLIST---","");
		}
		
		
		try {
			if (relatedHotels.size()>0) {
				// Strips "width:inherit;" from the generated hotel HTML before putting it in the
				// template.
				String hotelsHtml = FileUtil.createHTMLHotelContent(relatedHotels,getActivity(),2).replaceAll("width:inherit;","");
				emailContent = emailContent.replace(" ---HOTELLIST---",hotelsHtml);
				emailContent = emailContent.replaceAll("---Hotel Note---",getString(R.string.region_hotel_note));
			}else{
				emailContent = emailContent.replaceAll(" ---HOTELLIST---","");
				emailContent = emailContent.replaceAll("---Hotel Note---","");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---HOTELLIST---","").replaceAll("---Hotel Note---","");
		}
		
		
		
		try {
			emailContent = emailContent.replaceAll("---Temp DIV---","");
		}catch(Exception exc){}


		try {
			emailContent = emailContent.replaceAll("---Travel Note---",FileUtil.getTravellingDetail(getActivity()));
			emailContent = emailContent.replaceAll(" ---Page Note---",getString(R.string.region_footer_note));

			emailContent = emailContent.replaceAll("---URL Of APP---", "");
			emailContent = emailContent.replaceAll("---STORELINKS---","");


			emailContent = emailContent.replace("---Name Of Hotel---",escapeHtml(place.getName()));

			try {
				// Adds the image block only when there is a first image; an empty image list
				// throws here and the block is removed instead.
				if (place.getPlaceImages().get(0) != null && !place.getPlaceImages().get(0).equals("")) {
					emailContent = emailContent.replaceAll("<!-- Description and Image -->", getString(R.string.image_div));
				}
			}catch(Exception exc){
				emailContent = emailContent.replaceAll("<!-- Description and Image -->", "");
			}
			emailContent = emailContent.replaceAll("---PROPRETYIMAGE---", (place.getPlaceImages() != null && place.getPlaceImages().size() > 0) ? place.getPlaceImages().get(0).getPlaceImage() : "");

			emailContent = emailContent.replace("---HOTEL DESCRIPTION---",HtmlDescriptionText);

			emailContent = emailContent.replaceAll("---Ratting Div---","");
			
			// Dynamic map link centred on the place at zoom 14; latitude 48.85 and longitude 2.35
			// give the query "q=48.85,2.35".
			emailContent = emailContent.replaceAll("--DYNAMICMAPURL---", "https://maps.google.com/maps?q="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
			// Static map image of 600x333 with a red marker labelled A on the place; "%7C" is the
			// URL-encoded "|" that separates the marker options.
			emailContent = emailContent.replaceAll("---STATICMAPURL---","http://maps.googleapis.com/maps/api/staticmap?center="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&size=600x333&markers=color:red%7Clabel:A%7C"+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");

		}catch(Exception exc){}

		return emailContent;

	}	
}
