/*
 * Shows one hotel's details on a phone as tabbed pages (gallery, rooms, description, map, nearby
 * points, places, events) and builds an HTML digest of it for a reader dialog, sharing and the
 * pinboard. The data arrives in up to six chunks, either online through LoadOfferBeakingAsyncTask
 * or from the stored OfflineProperty through LoadOfflineHotelOfferDescription.
 * onDescriptionCompletedListner hands each chunk to a new OnlineLoaderTask. That task picks the
 * section by serviceCount, parses it off the main thread, then creates or fills the matching
 * pages. Each next chunk is requested from the previous chunk's onPostExecute. fragmentsList and
 * titlesList are parallel lists shared with the pager adapter and must change together.
 */
package ru.sytero.smarphones.Fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadOfferBeakingAsyncTask;
import ru.sytero.asynctask.LoadOfflineHotelOfferDescription;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestDescription;
import ru.sytero.database.model.OfferRequestHotelDescrition;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.OfferRequestRegionData;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.database.model.RoomImageList;
import ru.sytero.dialog.BookConfirmReaderSmartPhone;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.DetailHotelImageRooms;
import ru.sytero.smarphones.Fragment.view.DetailRoomListPhones;
import ru.sytero.smarphones.Fragment.view.EventSectionGroupPhone;
import ru.sytero.smarphones.Fragment.view.HotelDescriptionTextPhones;
import ru.sytero.smarphones.Fragment.view.POISectionPhone;
import ru.sytero.smarphones.Fragment.view.PlacesSectionGroupPhone;
import ru.sytero.smarphones.Fragment.view.PropertyMapPhones;
import ru.sytero.utils.FileUtil;

/**
 * Implements the four PososockInterface callbacks. Only onDescriptionCompletedListner and
 * onLoadRoomChangeListner do any work; the other two bodies are empty.
 */
public class PropertyDetailsAllPhones extends FragmentBase implements
		PososockInterface.OnDescriptionCompletedListner, PososockInterface.OnShowRoomListListner,
		PososockInterface.OnShowReaderViewListner, PososockInterface.OnLoadRoomChangeListner {

	public static final int MAP_FRAGMENT_ID = 54365465;
	public static final int IMAGE_FRAGMENT_ID = 21343543;
	public static final int DESCRIPTION_FRAGMENT_ID = 12345346;
	private PropertyMapPhones mapFragment;
	public static HorizontalScrollView scrollView;
	/**
	 * The most recent chunk handed to OnlineLoaderTask. Its onPostExecute reads this chunk's
	 * more-results flag and cache key to decide whether and how to fetch the next chunk.
	 */
	OfferRequestDescription breakResponce;
	private EventSectionGroupPhone nearbyFragmentEvent;
	private PlacesSectionGroupPhone nearbyFragmentPlaces;
	private OfflineProperty offlineContent;
	private POISectionPhone nearbyFragmentPOIGroup;
	private OfferRequestRegionData OfferRequestRegionData = null;
	/**
	 * Set by onLoadRoomChangeListner. createAminityList turns its entries into amenity icons in
	 * the reader HTML.
	 */
	List<RoomAminitiesListName> roomAminityList = new ArrayList<RoomAminitiesListName>();
	/**
	 * Gallery images of the current hotel. Chunk 0 replaces this list, and the pinboard button
	 * walks it to preload each image and thumbnail.
	 */
	private List<Image> galleryViewItems = new ArrayList<Image>();
	private WebView tv_web;
	private HotelDescriptionTextPhones descFragment = null;
    /**
     * Set by reloadProperty so that chunk 0 refreshes the existing gallery page and restarts the
     * tab list instead of creating every page again.
     */
    private boolean isreloaded = false;
	private Long regionId;
	Button filterSort,filterCategory,mapViewBtn,readerView,shareButton,AddToPinBoard;
	private LoadOfferBeakingAsyncTask offerBrakingTask;
	private String arrivalDate, departureDate, title;
	private ImageView DummyTransperent = null;
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * searchablePOIShadow and searchable hold at most the first 10 POIs and first 6 hotels, while
	 * allsearchablePOIShadow and allSearchable hold every one. reloadProperty swaps all of them
	 * for empty lists before a new load.
	 */
	List<Item> searchablePOI = new ArrayList<Item>();
    List<Item> searchablePOIShadow = new ArrayList<Item>();
    List<Item> searchable = new ArrayList<Item>();
    List<Item> allSearchable = new ArrayList<Item>();
    List<Item> allsearchablePOIShadow = new ArrayList<Item>();
	DetailHotelImageRooms imgFragment = null;
	private DetailRoomListPhones roomListFragment;
	OfferRequestHotelSubResponce roomListResp;
	OfferRequestHotelDescrition descriptionHotel;
	OfferRequestRegionData regionData;
	private Property property;
	List<Item> searchableCity;
	/**
	 * Chunk indexes compared with serviceCount and offlineCount. POIs are index 2 and related
	 * hotels index 3, so POIs are handled before hotels.
	 */
	private final int GALLERYANDHOTELDATA = 0;
	private final int EXPEDIAROOMDATA = 1;
	private final int HOTELLISTDATA = 3;
	private final int REGIONPOIDATA = 2;
	private final int PLACESDATA = 4;
	private final int EVENTDATA = 5;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerHotelAdapter pagerAdapter;
	/**
	 * Index of the online chunk the next OnlineLoaderTask handles. It is incremented after every
	 * chunk, including one whose handling threw, and reset to 0 by reloadProperty.
	 */
	private int serviceCount = 0;
	private String readerImage ="";
	private ProgressBar horizontalProgress;
	List<OfferHotelRoomList> roomList = new ArrayList<OfferHotelRoomList>();
	List<RoomImageList> listOfImage = new ArrayList<RoomImageList>();
	/**
	 * Index of the stored chunk the next loadOfflineProperty call requests. Nothing in this class
	 * resets it.
	 */
	private int offlineCount = 0;
	private RelativeLayout bottomLay;
	/**
	 * True once onCreate chose the database path. It makes OnlineLoaderTask take further chunks
	 * from offlineContent instead of the network.
	 */
	private boolean loadOffline = false;
	/**
	 * Holds the reader HTML while readerViewContent builds it.
	 */
	private String emailContent = "", emailContentReaderView = "";
	/**
	 * Places from the places chunk, kept for the places section of the reader HTML.
	 */
	List<Places> placesListToShare = new ArrayList<Places>();
	/**
	 * Reader HTML loaded into tv_web after the last chunk. The share button sends tv_web itself as
	 * the attachment.
	 */
	private String htmlPdf = "";
    /**
     * The reader, share, map and pinboard buttons act only while this is false; otherwise they
     * show a loading toast. It starts true and becomes false after the last chunk or when the
     * offline path takes over.
     */
    private boolean isStillLoading = true;
	/**
	 * Pages and their tab titles by index. The adapter reads the count from fragmentsList and the
	 * titles from titlesList, so every add or clear must touch both lists at the same position.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private List<String> titlesList = new ArrayList<String>();
	private String fragmentTitle = "";
	/**
	 * Title of the last listing tab that was selected. The sort and filter buttons use it to pick
	 * which section opens its dialog; selecting a non-listing tab leaves it unchanged.
	 */
	private String currentVisibleFragment = "";

	/**
	 * Reads the arguments written by newInstance and starts the first chunk. With a network it
	 * asks the service directly. Without one it falls back to the stored copy only if ISDBITEM is
	 * true; otherwise it just shows the connection error. The host activity must be a
	 * BaseActivityPhones, since the casts are unchecked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivityPhones) getActivity()).viewProgress();
		regionId = getArguments().getLong("extra_region", -1);
		arrivalDate = getArguments().getString("arrivalDate");
		departureDate = getArguments().getString("departureDate");
        Log.d(getClass().getSimpleName(), "id " + regionId);
		boolean isDbItem = getArguments().getBoolean("ISDBITEM");
		if (FileUtil.isNetworkAvailable(getActivity())) {
			// Passes this fragment as the callback object. The null argument sits where later
			// requests pass the cache key taken from the previous chunk.
			offerBrakingTask = new LoadOfferBeakingAsyncTask(getActivity(),
					regionId, arrivalDate, departureDate, null, PropertyDetailsAllPhones.this);
			offerBrakingTask.execute();
		} else if (isDbItem) {
			try {
				// Set before loading so that later chunks also come from the database. With
				// offlineCount at 0, the call requests the hotel and gallery section first.
				loadOffline = true;
				offlineContent = DatabaseQueryHelper.getOfflineProperty(
						regionId, getHelper(), getActivity());
				loadOfflineProperty(offlineContent);
			} catch (SQLException e) {
				e.printStackTrace();
				((BaseActivityPhones) getActivity()).hideProgress();
				FileUtil.CustomDialog(getActivity(), "Error", getResources()
						.getString(R.string.internetError));
			} catch (Exception e) {
				((BaseActivityPhones) getActivity()).hideProgress();
				FileUtil.CustomDialog(getActivity(), "Error", getResources()
						.getString(R.string.internetError));
				
			}
		} else {
			FileUtil.CustomDialog(getActivity(), "Error", getResources()
					.getString(R.string.internetError));
		}
	}

	/**
	 * Starts a fresh online load for new dates while reusing the pages built earlier. serviceCount
	 * returns to 0 and the capped and full POI and hotel lists become new empty lists, so the
	 * coming chunks do not append to the previous results. isreloaded makes chunk 0 restart the
	 * tab list rather than build new pages. Without a network it shows the connection error and
	 * hides the loading bar.
	 */
	public void reloadProperty(String arrival, String departure) {
		this.serviceCount=0;
		if (FileUtil.isNetworkAvailable(getActivity())) {
            isreloaded=true;
            getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
            allsearchablePOIShadow = new ArrayList<Item>();
            allSearchable = new ArrayList<Item>();
            searchable = new ArrayList<Item>();
            searchablePOI = new ArrayList<Item>();
            searchablePOIShadow = new ArrayList<Item>();
			this.arrivalDate = arrival;
			this.departureDate = departure;
			offerBrakingTask = new LoadOfferBeakingAsyncTask(getActivity(),
					regionId, arrivalDate, departureDate, null, PropertyDetailsAllPhones.this);
			offerBrakingTask.execute();
		} else {
			FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
            getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the tab-change handler and, if pages already exist, binds a new adapter. It is
	 * called from onCreateView, where fragmentsList is usually still empty, so the adapter is
	 * normally created later by OnlineLoaderTask. Any exception here is swallowed.
	 */
	public void setPagerView() {
		try {
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// On a listing tab (nearby POIs, other regions, other places, events, nearby
					// hotels) the sort and filter buttons appear and the share, map, pinboard and
					// reader buttons are hidden. Any other tab shows the reverse set.
					if (titlesList.get(position).equals(
							getString(R.string.nearby_POI_label))
							|| titlesList.get(position).equals(
									getString(R.string.other_regions))
							|| titlesList.get(position).equals(
									getString(R.string.other_places))
							|| titlesList.get(position).equals(
									getString(R.string.text_event_Title))
							|| titlesList.get(position).equals(
                                    getString(R.string.nearby_hotel_label))) {
						shareButton.setVisibility(View.GONE);
						mapViewBtn.setVisibility(View.GONE);
						AddToPinBoard.setVisibility(View.GONE);
						readerView.setVisibility(View.GONE);
						filterSort.setVisibility(View.VISIBLE);
						filterCategory.setVisibility(View.VISIBLE);
						// Only listing tabs update currentVisibleFragment, which the sort and
						// filter handlers read.
						currentVisibleFragment = titlesList.get(position);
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
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			if (fragmentsList.size() > 0) {
				pagerAdapter = new MyPagerHotelAdapter(getChildFragmentManager(),
						fragmentsList);
				pager.setAdapter(pagerAdapter);
				// Converts 4 dp to pixels for the current screen; for example, a density of 2.0
				// gives 8 px between pages.
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);
				tabs.setViewPager(pager);
                horizontalProgress.setVisibility(View.GONE);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Packs the region id, stay dates and database flag under the keys that onCreate reads back.
	 */
	public static PropertyDetailsAllPhones newInstance(Long regionId,
			String arrivalDate, String departureDate, boolean isDbItem) {
		PropertyDetailsAllPhones pageFragment = new PropertyDetailsAllPhones();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_region", regionId);
		bundle.putString("arrivalDate", arrivalDate);
		bundle.putString("departureDate", departureDate);
		bundle.putBoolean("ISDBITEM", isDbItem);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * Re-applies the hotel name as the activity title; it stays empty until a chunk has named the
	 * hotel. Then it rebinds the toolbar buttons and passes the hotel screen constant and name to
	 * FileUtil.googleAnalytics on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseActivityPhones) getActivity()).setTitle(fragmentTitle);
		try {
			// Any exception while wiring the toolbar is ignored so the resume still completes.
			setUpToolBarComponent();
		} catch (Exception e) {
		}		
		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_HOTEL_SCREEN, fragmentTitle);
	}

	/**
	 * Clears the shared reload flag in Configuration and hides both progress indicators. Any
	 * exception while hiding them is ignored.
	 */
	@Override
	public void onPause() {
        Configuration.propertyReloadFlag = false;
		try {
			((BaseActivityPhones) getActivity()).hideProgress();
            horizontalProgress.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		super.onPause();
	}

	/**
	 * Inflates the landing screen through FragmentBase and looks up the views that later methods
	 * rely on. The toolbar buttons must be found here before setPagerView and
	 * setUpToolBarComponent use them. The horizontal bar stays visible until the pager is bound or
	 * loading ends.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.landingscreen);
		tv_web = (WebView) view.findViewById(R.id.tv_web);
		horizontalProgress = (ProgressBar) view
				.findViewById(R.id.progessBarHorizontal);
		bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
		DummyTransperent = (ImageView) view
				.findViewById(R.id.DummyTransperent);
		horizontalProgress.setVisibility(View.VISIBLE);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		
		setUpToolBarviews();
		setPagerView();
		return view;
	}

	/**
	 * Looks up the six toolbar buttons inside view, so onCreateView must have set view first.
	 */
	public void setUpToolBarviews() {
		shareButton = (Button) view.findViewById(R.id.shareButton);
		mapViewBtn = (Button) view.findViewById(R.id.mapViewBtn);
		AddToPinBoard = (Button) view.findViewById(R.id.AddToPinBoard);
		readerView = (Button) view.findViewById(R.id.readerView);
		filterSort = (Button) view.findViewById(R.id.btnSortFilter);
		filterCategory = (Button) view.findViewById(R.id.btnCategoryFilter);
	}

	@Override
	public void setupView() {
	}

	/**
	 * Publishes the current hotel's id and category in the shared static pinboard map and keeps
	 * the hotel name as title. It needs the property built by chunk 0.
	 */
	public void setupViewProperty() {
		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",
				String.valueOf(property.getId()));
		Configuration.pinboardItemsStatic.put("ItemCategory",
				String.valueOf(property.getCategory()));
		FileUtil.setFragmentStackDropdown(getActivity());
		title = property.getName();
	}

	/**
	 * Adds the gallery page as the first tab, but only when the hotel has a main image. A hotel
	 * without one gets no gallery tab, and the room tab then lands after whichever page came
	 * first. The gallery is refreshed from the database before it is handed to the page.
	 */
	private void addImageFragment() {
		if (property.getImage() != null) {
			DatabaseQueryHelper.refreshPropertyGallery(property, getHelper());
			imgFragment = DetailHotelImageRooms.newInstance(
					property.getGallery(), property.getImage(),
					property.getName(), PropertyDetailsAllPhones.this);
			imgFragment.setImageData(property.getGallery(),
					property.getImage(), property.getName());
			fragmentsList.add(imgFragment);
			titlesList.add(getString(R.string.gallery_link));
		}
	}

	/**
	 * Used on reload. It refreshes the existing gallery page with the new data and restarts both
	 * tab lists with that page alone, so later chunks append their pages again in the first-load
	 * order. It needs imgFragment from the first load.
	 */
	private void updateIMageData() {
		
		imgFragment.setImageData(property.getGallery(),
				property.getImage(), property.getName());
        imgFragment.updateImageFragment();
		fragmentsList.clear();
		titlesList.clear();
		fragmentsList.add(imgFragment);
		titlesList.add(getString(R.string.gallery_link));
	}

	/**
	 * Creates the description page once. The page is not added as a tab until the room chunk calls
	 * updateDescription.
	 */
	private void addDescriptionFragment(String description, OfferRequestHotelSubResponce roomListResp, Property property) {
		if (descFragment == null) {
			String properyImg = property.getImage();
			descFragment = HotelDescriptionTextPhones.newInstance(
					PropertyDetailsAllPhones.this, description,
					property.getGallery(),
					property.getName(), properyImg,
					roomListResp, property);
		}
	}

	/**
	 * Fills the description page and appends it as a tab. Nothing happens when the page or the
	 * description is null. It runs for the room chunk, which is why the page also receives the
	 * room response.
	 */
	private void updateDescription(String description, OfferRequestHotelSubResponce roomListResp, Property property) {
		if(descFragment!=null) {
			if(description !=null) {
				descFragment.setUpDescriptionObjs(PropertyDetailsAllPhones.this, description, property.getGallery(),
						property.getName(), property.getImage(), roomListResp, property);
				descFragment.setData();
				fragmentsList.add(descFragment);
				titlesList.add(getString(R.string.hotel_description_link));
			}
		}
	}

	/**
	 * Creates the room page during chunk 0, before any rooms are known. roomList and listOfImage
	 * are still the initial lists or those of an earlier load at this point. updateRoomList later
	 * adds the page as a tab.
	 */
	private void addRoomListFragment(OfferRequestHotelSubResponce descriptionHotel, List<OfferHotelRoomList> roomList, Property property, List<RoomImageList> listOfImage) {
		roomListFragment = DetailRoomListPhones.newInstance(descriptionHotel,
				PropertyDetailsAllPhones.this, roomList,
				property, listOfImage, imgFragment);
	}

	/**
	 * Fills the room page and puts its tab second. For example, tabs [gallery, description] become
	 * [gallery, rooms, description]; with no gallery, [description] becomes [description, rooms].
	 * The title is inserted at the same index so both lists stay aligned.
	 */
	private void updateRoomList(OfferRequestHotelSubResponce descriptionHotel, List<OfferHotelRoomList> roomList, Property property, List<RoomImageList> listOfImage) {
		roomListFragment.setOfferRequestHotelSubResponce(descriptionHotel,
				PropertyDetailsAllPhones.this, roomList,
				property, listOfImage, imgFragment);
		if (fragmentsList.size() >= 1) {
			fragmentsList.add(1, roomListFragment);
			titlesList.add(1, getString(R.string.roomlist_description_link));
		} else {
			fragmentsList.add(roomListFragment);
			titlesList.add(getString(R.string.roomlist_description_link));
		}
	}

	/**
	 * Creates the map page once, and only when both latitude and longitude are non-zero. Otherwise
	 * mapFragment stays null and updateMap adds no map tab.
	 */
	private void addMapFragment(List<OfferRequestRelatedHotels> relatedHotels, List<OfferRequestRelatedPOI> relatedPOI) {
		if (mapFragment == null) {
			if ((property.getLatitude()!=0) && (property.getLongtitude()!=0)) {
				mapFragment = PropertyMapPhones.newInstance(property, relatedHotels,
						relatedPOI);
				mapFragment.setUpMapObj(property,
						relatedHotels, relatedPOI);
			}
		}
	}

	/**
	 * Gives the map the hotel, related hotels and POIs, then appends the map tab. It does nothing
	 * when no map page was created.
	 */
	private void updateMap(List<OfferRequestRelatedHotels> relatedHotels, List<OfferRequestRelatedPOI> relatedPOI) {
		if (mapFragment != null) {
			mapFragment.setUpMapObj(property,
					relatedHotels, relatedPOI);
			mapFragment.setUpPOI(relatedPOI);
			fragmentsList.add(mapFragment);
			titlesList.add(getString(R.string.map_link));
		}
	}

	/**
	 * Creates a new POI page on each call. During chunk 0 the POI lists it receives have not yet
	 * been filled by the POI chunk.
	 */
	private void addRegionCategoryView() {
		nearbyFragmentPOIGroup = new POISectionPhone();
		nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
		nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
		nearbyFragmentPOIGroup.setCurrentProperty(property);
	}

	/**
	 * Appends the POI tab once POIs exist, passing the capped list, the full list and relatedPOI
	 * again. With no POIs the tab is left out.
	 */
	private void updatePOIS() {
		if ((nearbyFragmentPOIGroup  != null) && (relatedPOI.size() > 0)) {
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup.setCurrentProperty(property);
			nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			titlesList.add(getString(R.string.nearby_POI_label));
			fragmentsList.add(nearbyFragmentPOIGroup);
		}
	}

	/**
	 * Creates the events page once. During chunk 0 the list passed in is that task's empty event
	 * list, and updateEvents fills it later.
	 */
	private void addEventCategoriesView(
			List<EventMainList> listOfEvents) {
		if (nearbyFragmentEvent == null) {
			nearbyFragmentEvent = new EventSectionGroupPhone();
			nearbyFragmentEvent.setRegions(listOfEvents);
			nearbyFragmentEvent.setCurrentProperty(property);
		}

	}
	
	/**
	 * Appends the events tab with at most 9 events; for example, 14 events are cut to the first 9.
	 * An empty list adds no tab. subList returns a view of the caller's list.
	 */
	private void updateEvents(
			List<EventMainList> listOfEvents) {
    	if ((nearbyFragmentEvent  != null)&& (listOfEvents.size() > 0)) {
    		try {
				if(listOfEvents.size() > 9) 
					listOfEvents = listOfEvents.subList(0, 9);
			} catch (Exception e) {
			}
			nearbyFragmentEvent.setRegions(listOfEvents);
			nearbyFragmentEvent.setCurrentProperty(property);
			titlesList.add(getString(R.string.text_event_Title));
			fragmentsList.add(nearbyFragmentEvent);
		}
	}

	/**
	 * Creates the places page once. During chunk 0 its list is empty, and updatePlaces fills it
	 * later.
	 */
	private void addPlacesCategoriesView(
			List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces == null) {
			nearbyFragmentPlaces = new PlacesSectionGroupPhone(false);
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentProperty(property);
		}

	}

	/**
	 * Appends the places tab when the places chunk had entries. That list was already capped at 9
	 * in doInBackground.
	 */
	private void updatePlaces(
			List<Places> listOfPlaces) {
		if ((nearbyFragmentPlaces != null) && (listOfPlaces.size() > 0)) {
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentProperty(property);
			titlesList.add(getString(R.string.other_places));
			fragmentsList.add(nearbyFragmentPlaces);
		}
	}

	// //
	// OnCompleted Listner
	// //

	@Override
	public void onDescriptionCompletedListner(OfferRequestDescription description) {
		// Handles each chunk result: it hides the activity progress, then hands a non-null chunk
		// to a new OnlineLoaderTask. The title comes from descriptionHotel as stored by an earlier
		// chunk. Before chunk 0 has been handled that field is null, the lookup fails inside its
		// own try, and the title is left unchanged.
		try {
			((BaseActivityPhones) getActivity()).hideProgress();
			if (description != null) {
				try {
					((BaseActivityPhones) getActivity()).setTitle(descriptionHotel.getName());
                    fragmentTitle = descriptionHotel.getName();
				} catch (Exception e) {
				}
					
				new OnlineLoaderTask().execute(description);

			} else {
				// No chunk came back, so the horizontal bar stops and the next stored chunk is
				// requested instead; offlineCount decides which one.
				horizontalProgress.setVisibility(View.GONE);
				try {
					loadOfflineProperty(offlineContent);
				} catch (SQLException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					((BaseActivity)getActivity()).hideProgressDialog();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Empty; requesting the room list triggers nothing here.
	 */
	@Override
	public void onShowRoomListListner(View v) {
	}

	@Override
	public void onShowReaderViewListner(String Image, String description,
			String name, Property currentProperty) {
	}

	/**
	 * Shows the bottom toolbar and binds its six buttons. Sort and filter forward to the section
	 * named by currentVisibleFragment. For a listing tab with no branch, such as nearby hotels or
	 * other regions, they do nothing. Because this runs on every resume, each run replaces the
	 * listeners set before.
	 */
	public void setUpToolBarComponent() {
		bottomLay.setVisibility(View.VISIBLE);
		filterSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
					nearbyFragmentPOIGroup.showSortDialog();
				} else if(currentVisibleFragment.equals(getString(R.string.other_places))) {
					nearbyFragmentPlaces.showSortDialog();
			  } else if(currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
				nearbyFragmentEvent.showSortDialog();
			  }
			}
		});
		filterCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
					nearbyFragmentPOIGroup.showFilterDialog();
				} else if(currentVisibleFragment.equals(getString(R.string.other_places))) {
					nearbyFragmentPlaces.showFilterDialog();
			  } else if(currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
				nearbyFragmentEvent.showFilterDialog();
			  }
			}
		});
		readerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!isStillLoading) {
                    FragmentManager fm = getFragmentManager();
                    // Builds the reader HTML at click time, so the dialog uses the room, POI,
                    // places and amenity data held right now.
                    String content = readerViewContent();
                    try {
                        // The share link joins the property id with the current shop id from
                        // Configuration.
                        String emailSending = "https://travelguide.wayfarer.example/property/" + property.getId() + "?shopId=" + new Configuration(getActivity()).getCurrentShopId();
                        BookConfirmReaderSmartPhone descriptionReader = new BookConfirmReaderSmartPhone(content, fragmentTitle, property.getImage(), emailSending, descriptionHotel.getDescription());
                        Bundle bundle = new Bundle();
                        // The dialog receives the HTML both through its constructor and as
                        // description_name, with readerImage passed as description_image.
                        bundle.putSerializable("description_image", readerImage);
                        bundle.putString("description_name", content);
                        descriptionReader.setArguments(bundle);
                        descriptionReader.show(fm, "dlg_edit_name");
                    } catch (Exception e) {
                    }
                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
		    }
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!isStillLoading) {
                    // The WebView is made visible first, and the send is posted to its message
                    // queue. It therefore runs after this click handler returns, once the
                    // visibility change has been processed.
                    tv_web.setVisibility(View.VISIBLE);
                    tv_web.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String subject = "Wayfarer: " + property.getName();
                                ((BaseActivityPhones) getActivity()).sendAttachementPhones(tv_web, subject.trim());
                                ((BaseActivityPhones) getActivity()).sendEmailContentPhones(emailContent, "Wayfarer: " + property.getName(), "https://travelguide.wayfarer.example/property/" + property.getId() + "?shopId=" + new Configuration(getActivity()).getCurrentShopId(),
                                        property.getImage(), descriptionHotel.getDescription());
                            } catch (Exception e) {
                            }
                        }
                    });
                    ((BaseActivityPhones) getActivity()).showShareMenu(v);
                }else {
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
                    // Builds a geo URI with a labelled query; for example, latitude 48.85,
                    // longitude 2.35 and name Hotel give geo:48.85,2.35?q=48.85,2.35(Hotel).
                    String queryString = "geo:" + property.getLatitude() + "," + property.getLongtitude() + "?q=" + property.getLatitude() + "," + property.getLongtitude() + "(" + property.getName() + ")";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(queryString));
                    // Setting the class name restricts the intent to that one maps activity
                    // instead of letting the system choose a handler.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } else {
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
                    // preload gallery images and thumbnails for the pinboard
                    Thread _thread = new Thread() {
                        @Override
                        public void run() {
                            for (int i = 0; i < galleryViewItems.size(); i++) {
                                // Each pass creates throwaway ImageViews only to carry the image
                                // tags the loader needs. initImageLoader runs before
                                // imageTagFactory is used.
                                ImageView iv = new ImageView(getActivity());
                                initImageLoader();
                                ImageTag tag = imageTagFactory.build(
                                        galleryViewItems.get(i).getImage(), getActivity());
                                iv.setTag(tag);
                                TravelApplication.getImageLoader().getLoader()
                                        .load(iv);

                                ImageView thumb = new ImageView(getActivity());
                                ImageTag tagThumb = imageTagFactory.build(
                                        galleryViewItems.get(i).getThumbnail(),
                                        getActivity());
                                thumb.setTag(tagThumb);
                                TravelApplication.getImageLoader().getLoader()
                                        .load(thumb);
                            }
                        }
                    };
                    _thread.start();
                    // Rebuilds the same id and category entries as setupViewProperty, so the
                    // shared map describes this hotel at the moment it is pinned.
                    Configuration.pinboardItemsStatic = new HashMap<String, String>();
                    Configuration.pinboardItemsStatic.put("ItemID",
                            String.valueOf(property.getId()));
                    Configuration.pinboardItemsStatic.put("ItemCategory",
                            String.valueOf(property.getCategory()));
                    final ImageView snapImage = DummyTransperent;
                    try {
                        final View temp = new View(getActivity());
                        final View rootView = view;
                        // Snapshots the whole fragment view from its drawing cache and sets it as
                        // the background of the transparent placeholder, which is then passed to
                        // the activity's pinboard call. If the snapshot fails, the placeholder is
                        // passed as it was.
                        rootView.setDrawingCacheEnabled(true);
                        rootView.buildDrawingCache();
                        final Bitmap bm = rootView.getDrawingCache();
                        snapImage.setBackgroundDrawable(new BitmapDrawable(bm));
                    } catch (Exception e) {
                    }
                    ((BaseActivity) getActivity())
                            .AddDescriptionToPinBoard(snapImage);
                } else {
                    Toast alert = Toast.makeText(getActivity(), getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
                    alert.setGravity(Gravity.CENTER, 0, 0);
                    alert.show();
                }
			}
		});
	}

	/**
	 * Builds the hotel from a single response that carries every section at once, unlike
	 * OnlineLoaderTask. Its own fields shadow the fragment's room, description and region fields,
	 * but it writes the fragment's property, gallery, POI and hotel lists directly. On completion
	 * it saves the hotel, adds the gallery tab and creates the room, description, map and POI
	 * pages. A failed room call shows a dialog instead of creating the room page.
	 */
	public class LoaderTask extends
			AsyncTask<OfferRequestDescription, Void, Boolean> {

		OfferRequestHotelSubResponce roomListResp;
		OfferRequestHotelDescrition descriptionHotel;
		OfferRequestRegionData regionData;
		List<OfferHotelRoomList> roomList = new ArrayList<OfferHotelRoomList>();
		List<Places> placesList = new ArrayList<Places>();
		List<EventMainList> eventList = new ArrayList<EventMainList>();
		List<RoomImageList> listOfImage = new ArrayList<RoomImageList>();

		@Override
		protected Boolean doInBackground(OfferRequestDescription... args) {
			try {
				relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
				relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
				regionData = args[0].getHotelRegionData();
				relatedHotels = args[0].getOtherHotels();
				relatedPOI = args[0].getOtherPois();
				descriptionHotel = args[0].getOfferRequestHotelDescrition();
				roomListResp = args[0].getOfferRequestHotelSubResponce();
				try {
					listOfImage = args[0]
							.getOfferRequestHotelSubResponce()
							.getRoomImagesParentModel();
				} catch (Exception e) {
				}
				// Copies the rooms into a new list. If that copy throws, roomList stays empty and
				// parsing continues.
				if(roomListResp !=null) {

					try {
						roomList = new ArrayList<OfferHotelRoomList>();
						roomList.addAll(roomListResp.getOfferHotelRoomList());
						} catch (Exception e) {
							
						}
					
				}
				OfferRequestRegionData = regionData;
				property = new Property();
				galleryViewItems.addAll(descriptionHotel.getGalleryImages());
				property.setName(descriptionHotel.getName());
				try {
					// The main image is the hotel image if it is non-blank, otherwise the first
					// gallery image. With no gallery images get(0) throws, the catch absorbs it,
					// and the property keeps no image, which later means no gallery tab.
					if (descriptionHotel.getImage() != null && !descriptionHotel.getImage().trim().equalsIgnoreCase(""))
						property.setImage(descriptionHotel.getImage());						
					else 
						if (descriptionHotel
						.getGalleryImages() != null)
							property.setImage(descriptionHotel
									.getGalleryImages().get(0).getImage());
				} catch (Exception e) {
				}
				
				property.setThumbnail(descriptionHotel.getThumbnail());
				property.setLongtitude(descriptionHotel
						.getLongtitude());
				property.setLatitude(descriptionHotel
						.getLatitude());
				property.setId(descriptionHotel.getId());
				property.setPropertyCategory(descriptionHotel
						.getPropertyCategory());
				property.setRegionId(regionData.getRegion_id());
				property.setAddress1(descriptionHotel.getAddress1());
				property.setAddress2(descriptionHotel.getAddress2());
				property.setCity(descriptionHotel.getCity());
				property.setCountry(descriptionHotel.getCountry());
				property.setLowRate(descriptionHotel.getLowRate());
				property.setHighRate(descriptionHotel.getHighRate());
				property.setPropertyCurrency(descriptionHotel
						.getPropertyCurrency());
				property.setDetailsText(descriptionHotel.getDescription());

				// Only a non-empty gallery is attached and saved; otherwise the property has no
				// gallery.
				if (galleryViewItems.size() > 0) {
					Gallery gallery = new Gallery();
					gallery.setId(descriptionHotel.getId());
					gallery.setImages(galleryViewItems);
					property.setGallery(gallery);
					try {
						DatabaseQueryHelper.saveGallery(gallery, getHelper());
					} catch (SQLException e) {
						e.printStackTrace();
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}

				allSearchable
						.addAll(relatedHotels);
				// The quick lists are capped at 6 hotels and 10 POIs while the full lists keep all
				// of them; for example, 8 related hotels give 6 in searchable and 8 in
				// allSearchable.
				if (relatedHotels.size() > 6) {

					searchable
							.addAll(relatedHotels
									.subList(0, 6));
				} else {
					searchable
							.addAll(relatedHotels);
				}
				allsearchablePOIShadow
						.addAll(relatedPOI);
				if (relatedPOI.size() > 10) {
					searchablePOIShadow
							.addAll(relatedPOI
									.subList(0, 10));
				} else
					searchablePOIShadow.addAll(relatedPOI);

			} catch (Exception e) {
			}
			// Returns true even when parsing stopped part way, so onPostExecute works with
			// whatever fields were set.
			return true;
		};

		@Override
		protected void onPostExecute(Boolean result) {
			// Hides the dialog through ContentActivity; any exception, including a failed cast, is
			// ignored.
			try {
				((ContentActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {
			}
			try {
				DatabaseQueryHelper.refreshRegionTracking(property,
						getHelper(), getActivity());
				DatabaseQueryHelper.refreshPropertySaving(property,
						getHelper(), getActivity(), null);
				try {
					setupViewProperty();
				} catch (Exception e) {
				}
				addImageFragment();
				// A call status of exactly Fail shows the no-rooms dialog. Otherwise the room page
				// is created only when rooms exist.
				if (roomListResp.getMeta().getCallStatus().equals("Fail")) {
					FileUtil.CustomDialog(getActivity(), "No rooms available",
							getString(R.string.no_rooms));
				} else if (roomList.size() > 0) {
					addRoomListFragment(roomListResp, roomList,
							property, listOfImage);
				}
				addDescriptionFragment(
						descriptionHotel.getDescription(), roomListResp, property);
				addMapFragment(relatedHotels,
						relatedPOI);
				addRegionCategoryView();
				// Reports the region's path to the shared email listener held in Configuration.
				Configuration.onEmailSendingListner
						.onEmailSendingTextListner("property/"
								+ String.valueOf(regionId));
				getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Handles one chunk per instance. doInBackground parses the section chosen by serviceCount,
	 * and onPostExecute builds or fills the matching pages, advances serviceCount, and then starts
	 * the next chunk or finishes loading. Only placesList, eventList and eventListObj belong to
	 * the task; it reads and writes every other value on the fragment, so each chunk sees what
	 * earlier chunks stored.
	 */
	public class OnlineLoaderTask extends AsyncTask<OfferRequestDescription, Void, Boolean> {

		EventListObj eventListObj;

		List<Places> placesList = new ArrayList<Places>();
		List<EventMainList> eventList = new ArrayList<EventMainList>();

		@Override
		protected Boolean doInBackground(OfferRequestDescription... args) {
			try {
				
				breakResponce = args[0];
				// each response carries one section; serviceCount tells which
				switch (serviceCount) {
				case GALLERYANDHOTELDATA:
					regionData = args[0].getHotelRegionData();
					descriptionHotel = args[0].getOfferRequestHotelDescrition();
					OfferRequestRegionData = regionData;
					// Chunk 0 starts a new Property and gallery list. Every later chunk and the
					// reader HTML use this object.
					property = new Property();
					galleryViewItems = new ArrayList<Image>();
					if (args[0].getGalleryImages() != null) {
						galleryViewItems
								.addAll(args[0].getGalleryImages());
					}
					property.setName(descriptionHotel.getName());
					// If the gallery is empty, get(0) throws and the catch leaves the property
					// without an image, so addImageFragment adds no gallery tab.
					try {
						if (descriptionHotel.getImage() != null && !descriptionHotel.getImage().trim().equalsIgnoreCase("")) 
							property.setImage(descriptionHotel.getImage());
						else{
							if(galleryViewItems != null) // no default image: fall back to the first gallery image
								property.setImage(galleryViewItems.get(0).getImage());
						}
					} catch (Exception e) {
					}
					
					property.setThumbnail(descriptionHotel
							.getThumbnail());
					property.setLongtitude(descriptionHotel
							.getLongtitude());
					property.setLatitude(descriptionHotel
							.getLatitude());
					property.setId(descriptionHotel.getId());
					property.setPropertyCategory(descriptionHotel
							.getPropertyCategory());
					property.setRegionId(regionData.getRegion_id());
					property.setAddress1(descriptionHotel.getAddress1());
					property.setAddress2(descriptionHotel
							.getAddress2());
					property.setCity(descriptionHotel.getCity());
					property.setCountry(descriptionHotel
							.getCountry());
					property.setLowRate(descriptionHotel
							.getLowRate());
					property.setHighRate(descriptionHotel
							.getHighRate());
					property.setPropertyCurrency(descriptionHotel
							.getPropertyCurrency());
					property.setDetailsText(descriptionHotel
							.getDescription());

					if (galleryViewItems.size() > 0) {
						Gallery gallery = new Gallery();
						gallery.setId(descriptionHotel.getId());
						gallery.setImages(galleryViewItems);
						property.setGallery(gallery);
						try {
							DatabaseQueryHelper.saveGallery(gallery,
									getHelper());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else{ // no gallery images: build a gallery from the default image
						Gallery gallery = new Gallery();
						gallery.setId(descriptionHotel.getId());

						// Create an image list
						Image galImage = new Image();
						galImage.setCaption("");
						galImage.setImage(descriptionHotel.getImage());
						galImage.setThumbnail(descriptionHotel.getThumbnail());
						List<Image> imagesList = new ArrayList<Image>();
						imagesList.add(galImage);

						gallery.setImages(imagesList);
						property.setGallery(gallery);
						try {
							DatabaseQueryHelper.saveGallerywithDefaultImage(gallery,
									getHelper());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Both database updates run here on the worker thread, after the gallery has
					// been attached to the property.
					DatabaseQueryHelper.refreshRegionTracking(property,
							getHelper(), getActivity());
					DatabaseQueryHelper.refreshPropertySaving(property,
							getHelper(), getActivity(), null);
					break;
				case EXPEDIAROOMDATA:
					// The room response and room images go into the fragment's fields;
					// onPostExecute turns them into pages.
					roomListResp = args[0].getOfferRequestHotelSubResponce();

					try {
						listOfImage = args[0]
								.getOfferRequestHotelSubResponce()
								.getRoomImagesParentModel();
					} catch (Exception e) {
					}
					// When there is no room response, roomList keeps whatever it held before.
					if(roomListResp !=null) {
						roomList = new ArrayList<OfferHotelRoomList>();
						roomList.addAll(roomListResp.getOfferHotelRoomList());
					}
				
					
					break;
				case REGIONPOIDATA:
					// The full POI list goes to allsearchablePOIShadow and at most the first 10 to
					// searchablePOIShadow; for example, 14 POIs give 14 and 10.
					relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
					relatedPOI = args[0].getOtherPois();
					allsearchablePOIShadow
							.addAll(relatedPOI);
					if (relatedPOI.size() > 10)
						searchablePOIShadow
								.addAll(relatedPOI
										.subList(0, 10));
					else
						searchablePOIShadow.addAll(relatedPOI);

					break;
				case HOTELLISTDATA:
					// At most the first 6 related hotels go to searchable, and every one goes to
					// allSearchable.
					relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
					relatedHotels = args[0].getOtherHotels();
					allSearchable
							.addAll(relatedHotels);
					if (relatedHotels.size() > 6)
						searchable
								.addAll(relatedHotels
										.subList(0, 6));
					else
						searchable
								.addAll(relatedHotels);
					break;

				case PLACESDATA:
					// Places are capped at 9, keeping a subList view of the response's list.
					placesList = breakResponce.getPlacesContainer().getPlaesList();
					if(placesList !=null) {
						if(placesList.size() > 9)
							placesList = placesList.subList(0, 9);
					}
					break;
				case EVENTDATA:
					// Events are taken uncapped here; updateEvents cuts them to 9 later.
					eventListObj = breakResponce.getEventListObj();
					eventList = eventListObj
							.getEventfullArrayObject().getEventmainList();
					break;
				}
			} catch (Exception e) {
			}
			return true;
		};

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread and changes the tab lists for the chunk just parsed. A failure
			// anywhere in this switch is swallowed, and loading still moves on.
			try {
				switch (serviceCount) {
				case GALLERYANDHOTELDATA:
					try {
						setupViewProperty();
					} catch (Exception e) {
					}
					try {
						// On first load, every page is created now while rooms, POIs, places and
						// events are still empty, and only the gallery tab is added. On reload,
						// the pages are kept and the tab list restarts from the gallery.
						if (!isreloaded) {
							addImageFragment();

							addRoomListFragment(roomListResp, roomList,
									property, listOfImage);

							addDescriptionFragment(
									descriptionHotel.getDescription(), roomListResp, property);
							addMapFragment(relatedHotels,
									relatedPOI);
							addRegionCategoryView();
							addPlacesCategoriesView(placesList);
							addEventCategoriesView(eventList);
						} else {
							updateIMageData();
						}
					} catch (Exception e) {
					}
					break;
				case EXPEDIAROOMDATA:

					try {
					    
						// The description tab is added with the room chunk, before the room tab is
						// inserted below. That order is what puts rooms at index 1 and the
						// description after it.
						updateDescription(
								descriptionHotel.getDescription(), roomListResp, property);
					} catch (Exception e) {
					}

					// Exactly Fail marks rooms as unavailable on the description page, hides the
					// loading bar and adds no room tab. With rooms present the room tab is
					// inserted; with an empty list neither happens.
					if (roomListResp.getMeta().getCallStatus().equals("Fail")) {
						if (descFragment != null)
							descFragment.setNoroomAvailable();
                        getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
					} else if (roomList.size() > 0) {
						updateRoomList(roomListResp, roomList,
								property,listOfImage);
					}
					break;
				case HOTELLISTDATA:
					// Related hotels are only handed to the map; no tab is added for them.
					mapFragment.setUpProperties(relatedHotels);

					break;
				case REGIONPOIDATA:
					if (mapFragment != null){
						// When a map page exists, relatedPOI itself is trimmed to its first 10, so
						// the map and the POI tab from updatePOIS both see at most 10.
						// relatedHotels has not yet been replaced by the hotel chunk here; that
						// chunk gives hotels to the map separately.
						if (relatedPOI.size() > 10){
							relatedPOI = relatedPOI.subList(0, 10);
						}
						updateMap(relatedHotels,
								relatedPOI);
					
					}
					updatePOIS();
					break;
				case PLACESDATA:
					// Kept for the places section of the reader HTML.
					placesListToShare = placesList;
					updatePlaces(placesList);
					break;
				case EVENTDATA:
					updateEvents(eventList);
                    getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
					break;
				}
			} catch (Exception e) {
			}
			// Advances even when this chunk's handling threw, so a failed section does not block
			// the next request.
			serviceCount++;
			try {

				// If more results exist, the next chunk is requested: online with this response's
				// cache key, offline from offlineContent. If not, loading is finished, the toolbar
				// buttons are enabled, and the reader HTML is built and loaded into tv_web. If the
				// check itself throws, only the horizontal bar is hidden and isStillLoading stays
				// true.
				if (breakResponce.getMoreResultObj()
						.isMoreResultsAvailable()) {
					if (!loadOffline) {
						String ctcheKey = breakResponce.getMoreResultObj()
								.getCacheKey();
						offerBrakingTask = new LoadOfferBeakingAsyncTask(
								getActivity(), regionId, arrivalDate, departureDate, ctcheKey, PropertyDetailsAllPhones.this);
						offerBrakingTask.execute();
					} else {
                        isStillLoading=false;
						loadOfflineProperty(offlineContent);
					}
				} else {
                    isStillLoading=false;
					htmlPdf = readerViewContent();
					tv_web.loadDataWithBaseURL("", htmlPdf, "text/html",
							"UTF-8", "");
					
					// Drawing cache is enabled on the WebView that the share button passes to
					// sendAttachementPhones.
					tv_web.setDrawingCacheEnabled(true);
					horizontalProgress.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				horizontalProgress.setVisibility(View.GONE);
			}
			// The first completed chunk binds the adapter when none exists. Later chunks only
			// notify the adapter and the tab strip so that new tabs appear.
			if (pagerAdapter == null) {
				try {
					pagerAdapter = new MyPagerHotelAdapter(getChildFragmentManager(),
							fragmentsList);
					pager.setAdapter(pagerAdapter);
					final int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
									.getDisplayMetrics());
					pager.setPageMargin(pageMargin);
					tabs.setViewPager(pager);
				} catch (Exception e) {
				}

			} else {
				pagerAdapter.notifyDataSetChanged();
				tabs.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Requests the stored chunk that matches offlineCount, using the same indexes as serviceCount,
	 * and passes this fragment as the callback; then it advances offlineCount. Once the counter
	 * passes 5, no task starts but the counter still grows. It needs a non-null offlineContent.
	 */
	private void loadOfflineProperty(OfflineProperty offlineContent)
			throws SQLException {
		switch (offlineCount) {
		case GALLERYANDHOTELDATA:

			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getHotelRegionData(), PropertyDetailsAllPhones.this).execute();
			break;
		case EXPEDIAROOMDATA:
			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getExpediaData(), PropertyDetailsAllPhones.this).execute();
			break;
		case REGIONPOIDATA:
			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getPoiData(), PropertyDetailsAllPhones.this).execute();
			break;
		case HOTELLISTDATA:
			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getHotelData(), PropertyDetailsAllPhones.this).execute();
			break;
		case PLACESDATA:
			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getPlacesData(), PropertyDetailsAllPhones.this).execute();
			break;
		case EVENTDATA:
			new LoadOfflineHotelOfferDescription(getActivity(), offlineContent
					.getEventData(), PropertyDetailsAllPhones.this).execute();
			break;
		}
		offlineCount++;
	}

	/**
	 * Builds the stay line for the reader HTML as start - end followed by the localised night
	 * count in brackets, for example "A - B  (text for 3 nights)". The dates are built from values
	 * in Configuration's start date list at indexes 0 and 1. Any failure returns an empty string.
	 */
	private String nightsCount() {
		String nightsHtml = "";
		try {
			Resources resources = getResources();
			String nights = resources.getQuantityString(R.plurals.noOfnight,
					new Configuration(getActivity()).getNoOfNights(),
					new Configuration(getActivity()).getNoOfNights());
			Date startDateToSave = new Date(new Configuration(getActivity())
					.getStartDate().get(0));
			Date endDateToSave = new Date(Configuration
					.getStartDate().get(1));
			nightsHtml = Configuration.convertDateToLocaleFormat(
					startDateToSave, getActivity())
					+ " - "
					+ Configuration.convertDateToLocaleFormat(endDateToSave,
							getActivity()) + "  (" + nights + ")";
		} catch (Exception e) {		
		}
		return nightsHtml;
	}

	/**
	 * Builds the room table from the room response as a header, one row per room, then a footer.
	 * Rows alternate templates: even indexes use roomList_html and odd ones roomList2_html. Each
	 * row shows the room description and the total divided by the stay's nights; for example, a
	 * total of 450 over 3 nights is formatted from 150.0. A row whose total cannot be parsed or
	 * formatted is dropped.
	 */
	private String createHTMLRoomContent() {
		String roomHtmlHeader;
		String roomHtmlFooter;
		String roomHtml;
		String htmlRooms = "";
		roomHtmlHeader = getResources().getString(R.string.roomList_header);
		roomHtmlFooter = getResources().getString(R.string.roomList_footer);
		for (int i = 0; i < roomListResp.getOfferHotelRoomList().size(); i++) {
			if (i % 2 == 0) {
				roomHtml = getResources().getString(R.string.roomList_html);
			} else {
				roomHtml = getResources().getString(R.string.roomList2_html);
			}
			roomHtml = roomHtml
					.replaceAll(
							"---RoomName---",
							roomListResp.getOfferHotelRoomList().get(i)
									.getRoomTypeDescription());
			double total_priceDigit;
			int totalNights = new Configuration(getActivity()).getNoOfNights();
			try {
				total_priceDigit = Double.parseDouble(roomListResp.getOfferHotelRoomList().get(i).getTotal());
				String price = Configuration.getPriceFromatWithoutDecimal(String.valueOf(total_priceDigit/totalNights),getActivity(),roomListResp.getOfferHotelRoomList()
						.get(i).getCurrencyCode());
				// A $ in a replaceAll replacement is read as a group reference, so it is swapped
				// for its HTML entity, which renders the same.
				if(price.contains("$")){
					price=price.replace("$", "&#36;");
				}
				roomHtml = roomHtml
						.replaceAll("---Price---", price);
				htmlRooms += roomHtml;
			} catch (Exception e) {
			}
		}

		return roomHtmlHeader + htmlRooms + roomHtmlFooter;
	}

	/**
	 * Returns the guest text from the plural resources. With no children it is the adults text
	 * alone; otherwise the adults and children texts are joined by ", ". For example, 2 adults and
	 * 1 child give both texts joined.
	 */
	private String createAdultContent() {
		new Configuration(getActivity());
		String noOfGuestsString="";
		if (Configuration.getNoOfChild() == 0) {
			noOfGuestsString = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					Configuration.getNoOfAdult(),
					Configuration.getNoOfAdult());
		} else {
			noOfGuestsString = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					Configuration.getNoOfAdult(),
					Configuration.getNoOfAdult())
					+ ", "
					+ getResources().getQuantityString(
							R.plurals.noOfChildplural,
							Configuration.getNoOfChild(),
							Configuration.getNoOfChild());
		}
		return noOfGuestsString;

	}

	/**
	 * Turns the room amenities into a row of icon snippets for the reader HTML. Each amenity name
	 * is checked against seven keyword arrays, one per icon, by case-insensitive substring. Icons
	 * appear in the order their first matching amenity triggers them, in fixed array order within
	 * one amenity. Any exception, including a null list, returns the icons gathered so far.
	 */
	private String createAminityList() {
		String aminityString = getResources().getString(
				R.string.aminity_stringhtml);
		String aminity = "";
		try {
			if ((roomAminityList.size() >0) && (roomAminityList!= null)) {
				for (int i = 0; i < roomAminityList.size(); i++) {
					List<String> stringListAminitiesAC = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_ac));

					for (int j = 0; j < stringListAminitiesAC.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiesAC.get(j).toLowerCase())) {
							// Each icon is added at most once, because its path is searched for in
							// the text built so far; two amenities that both match the same
							// keyword array still give one icon.
							if (!aminity.contains("Amenities/ac-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/ac-1.png");
							}
						}
					}

					List<String> stringListAminitiesBar = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_bar));
					for (int j = 0; j < stringListAminitiesBar.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiesBar.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/bar-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/bar-1.png");
							}
						}
					}

					List<String> stringListAminities24Hr = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_24_Hour_check_in));
					for (int j = 0; j < stringListAminities24Hr.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminities24Hr.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/24Hr-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/24Hr-1.png");
							}
						}
					}

					List<String> stringListAminitiesGym = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_Gym));
					for (int j = 0; j < stringListAminitiesGym.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiesGym.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/gym-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/gym-1.png");
							}
						}
					}

					List<String> stringListAminitiesfood = Arrays
							.asList(getResources().getStringArray(
									R.array.aminities_food));
					for (int j = 0; j < stringListAminitiesfood.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiesfood.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/food-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/food-1.png");
							}
						}
					}

					List<String> stringListAminitiespool = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_swimming_pool));
					for (int j = 0; j < stringListAminitiespool.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiespool.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/swim-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/swim-1.png");
							}
						}
					}

					List<String> stringListAminitiesInternet = Arrays
							.asList(getResources().getStringArray(
									R.array.aminities_Internet));
					for (int j = 0; j < stringListAminitiesInternet.size(); j++) {
						if (roomAminityList.get(i).getAmenity().toLowerCase()
								.contains(stringListAminitiesInternet.get(j).toLowerCase())) {
							if (!aminity.contains("Amenities/wifi-1")) {
								aminity += aminityString
										.replaceAll("---AmenityICON---",
												"https://prod.wayfarer.example/clientMailImages/iOS/Amenities/wifi-1.png");
							}
						}
					}

				}
			}
		} catch (Exception e) {
		}
		return aminity;
	}

	/**
	 * Fills the property HTML template from the assets with the hotel's data, stores the result in
	 * emailContentReaderView and returns it. The rooms, POIs and places placeholders each get
	 * generated HTML when data exists and are removed when it does not or generation fails. The
	 * remaining placeholders are filled in one block, so an exception there leaves the later ones
	 * in the text. It needs property and descriptionHotel from chunk 0.
	 */
	private String readerViewContent() {
		InputStream is = null;
		// If the asset cannot be opened, is stays null and the error is only logged.
		try {
			is = getResources().getAssets().open("indexpropertyPhones.html");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String textfile = "";
		try {
			textfile = FileUtil.convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		emailContentReaderView = textfile;

		try {
			if(roomListResp.getOfferHotelRoomList().size() > 0){
				// Generated sections have width:inherit; stripped from their styles before
				// insertion.
				String roomContent = createHTMLRoomContent().replaceAll(
						"width:inherit;",
						"");
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---ROOMLIST---", roomContent);
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---ROOMLIST---", "");
			}
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---ROOMLIST---", "");
		}
		
		
		try {
			// Swaps the template's fixed map heading for the localised string.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"Hotel location on Map", getString(R.string.hotel_map));
		} catch (Exception e) {
		}
		try {
			if (relatedPOI != null && relatedPOI.size() > 0) {
				String poiContent = FileUtil.createHTMLPOIContent(
						relatedPOI, getActivity(), 1, property.getLatitude(),
						property.getLongtitude()).replaceAll("width:inherit;",
						"");
				// replace inserts the generated HTML literally, whereas replaceAll would treat any
				// $ or backslash in it as special.
				emailContentReaderView = emailContentReaderView.replace(
						"---POILIST---", poiContent);
			}else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---POILIST---", "");
			}
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---POILIST---", "");
		}

		try {
			if (placesListToShare != null && placesListToShare.size() > 0) {
				String placesContent = FileUtil.createHTMLPlacesContent(
						placesListToShare, getActivity(), 1, property.getLatitude(),
						property.getLongtitude()).replaceAll("width:inherit;",
						"");
				emailContentReaderView = emailContentReaderView.replace(
						"---PLACESLIST---", placesContent);
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---PLACESLIST---", "");
			}
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---PLACESLIST---", "");
		}
	
		try {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"--Night Html---", nightsCount());
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---Name Of Hotel---", property.getName());
			// The image block is inserted only when the property has an image. Its
			// ---PROPRETYIMAGE--- placeholder is then filled, from the gallery's default image
			// when the main image is blank.
			try {
				if (property.getImage() != null)
					emailContentReaderView = emailContentReaderView.replaceAll(
							"<!--HotelImage-->", getString(R.string.image_div));
					} catch (Exception e) {
						emailContentReaderView = emailContentReaderView.replaceAll(
								"<!--HotelImage-->", "");
					}

					if (property.getImage() != null){
						try {
							if (!property.getImage().trim().equalsIgnoreCase(""))
								emailContentReaderView = emailContentReaderView.replaceAll(
										"---PROPRETYIMAGE---", property.getImage());
							else
								emailContentReaderView = emailContentReaderView.replaceAll(
										"---PROPRETYIMAGE---", property.getGallery().getDefaultImage().getImage());
							} catch (Exception e) {
							
							}
						}
					
			// The description is passed through HtmlSpanner and turned into text before insertion,
			// also literally; the ---Ratting Div--- placeholder is then removed.
			String descriptionText = new HtmlSpanner()
					.fromHtml(descriptionHotel.getDescription()).toString()
					.replaceAll("<p>", "<p class=\"ParagraphStyleClass\">");
			emailContentReaderView = emailContentReaderView.replace(
					"---HOTEL DESCRIPTION---", descriptionText);
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---Ratting Div---", "");

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AdultCountHTML----", createAdultContent());

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AMENITY ICONS----", createAminityList());

			// Both map links are built from the property's coordinates at zoom 14; the static one
			// is a 600x333 image with a red A marker.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"--DYNAMICMAPURL---",
					"https://maps.google.com/maps?q="
					+ property.getLatitude() + ","
					+ property.getLongtitude() + "&maptype=roadmap&zoom=14&sensor=false");
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---STATICMAPURL---",
					"http://maps.googleapis.com/maps/api/staticmap?center="
							+ property.getLatitude() + ","
							+ property.getLongtitude()
							+ "&size=600x333&markers=color:red%7Clabel:A%7C"
							+ property.getLatitude() + ","
							+ property.getLongtitude()
							+ "&maptype=roadmap&zoom=14&sensor=false");

		} catch (Exception e) {
		}
		return emailContentReaderView;
	}

	/**
	 * Serves pages from the list it is given, which is the fragment's fragmentsList itself, and
	 * titles from titlesList at the same index. Both lists must therefore stay the same length.
	 */
	public class MyPagerHotelAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyPagerHotelAdapter(FragmentManager fm,
				List<Fragment> fragmentsList) {
			super(fm);
			this.fragments = fragmentsList;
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
			// Both branches return the page at the given index.
			switch (position) {
			case 0:
				return fragments.get(position);
			default:
				return fragments.get(position);
			}
		}

	}

	@Override
	public void onLoadRoomChangeListner(
            List<RoomAminitiesListName> getRoomAminityList) {
		// Keeps the given amenity list for createAminityList; the empty list assigned first is
		// replaced at once by the argument. A null argument leaves roomAminityList null, and
		// createAminityList then returns an empty string.
		this.roomAminityList = new ArrayList<RoomAminitiesListName>();
		this.roomAminityList = getRoomAminityList;
	}

}
