/*
 * Shows one event on a phone as swipeable tabs (description, map, hotels, places, points of
 * interest) and fills them in four steps, one after another. Data comes from network requests
 * (LoadEventDetails) or, when offline and a saved copy exists, from stored content
 * (LoadOfflineEventDetails); both get this fragment as their listener, and each response is handed
 * to a LoaderTask. The shared counter serviceCount decides which part of a response each
 * LoaderTask reads and which tab it adds. It only advances after a step finishes, so steps are
 * handled in order 0 to 3. When a response reports no more results, loading ends and the toolbar
 * actions unlock. An HTML summary built from an asset template is then rendered into a hidden
 * WebView for sharing, the reader dialog and email.
 */
package ru.sytero.smarphones.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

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
import ru.sytero.dialog.BookConfirmReaderSmartPhone;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.DetailsMapPhones;
import ru.sytero.smarphones.Fragment.view.EventDescriptionPhones;
import ru.sytero.smarphones.Fragment.view.HotelSectionPhones;
import ru.sytero.smarphones.Fragment.view.POISectionPhone;
import ru.sytero.smarphones.Fragment.view.PlacesSectionGroupPhone;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

/**
 * Phone screen of an event with its description, map, hotels, places and POI tabs.
 */
@SuppressLint("NewApi")
public class EventAllDetailsPhones extends FragmentBase implements PososockInterface.OnEventDescriptionCompletedListner, PososockInterface.OnBackroundImageLoadListner   {
	
	//Tool bar buttons
	Button mapViewBtn;	
	Button eventButton;
	Button shareButton;
	/**
	 * Opens the reader dialog. Like the share, calendar, pin board and map buttons, it only shows
	 * a toast while isStillLoading is true.
	 */
	Button readerView;
	Button filterSort;
	/**
	 * Sort and category filter buttons act on the list tab named by currentVisibleFragment;
	 * onPageSelected shows them only on list tabs.
	 */
	Button filterCategory;
	Button AddToPinBoard;
	/**
	 * Map tab, created once on the hotel step from the hotel, POI and place lists of that step.
	 */
	private DetailsMapPhones  mapFragment = null;
	//Hotels,Places,POI Group Fragments reference
	private HotelSectionPhones nearbyFragmentHotel = null;
	private PlacesSectionGroupPhone  nearbyFragmentPlaces = null;
	private POISectionPhone   nearbyFragmentPOIGroup = null;
	//Horizontal Progeess reference
	private ProgressBar horizontalProgress;
	//Event details reference object
	private Region region=null,parentRegion=null;
	private EventMainList  event=null;	
	private EventDescriptionPhones  eventDescriptionTextFragment = null;
	List<Item> searchableCity;
	List<Item> searchablePOI = new ArrayList<Item>();
	/**
	 * First nine POIs of the POI step, shown in the POI tab; allsearchablePOIShadow below holds
	 * the full list.
	 */
	List<Item> searchablePOIShadow = new ArrayList<Item>();
	/**
	 * First six hotels of the hotel step, shown in the hotel tab; allSearchable keeps every hotel.
	 */
	List<Item> searchable = new ArrayList<Item>();
	List<Item> allSearchable = new ArrayList<Item>();
	List<Item> searchableSubRegion = new ArrayList<Item>();
	List<Item> allSearchableSubRegion = new ArrayList<Item>();
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();
	//List Instances Of hotels In region
	List<OfferRequestRelatedHotels> regionHotelListAll;
	List<OfferRequestRelatedPOI> regionPOIList;
	RegionWeatherData regionWhetherAll;
	EventDetailsMaster allEventDetail  = null;
	List<String> regionImageListAll = new ArrayList<String>();
	List<DescriptionItem> regionBingDataAll = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionBingDataSorted = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionResultDataSorted = new ArrayList<DescriptionItem>();
	/**
	 * POI list of the POI step, also read when building the HTML summary; that step replaces this
	 * list instead of appending to it.
	 */
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Every hotel of the hotel step, used by the hotel tab and by the HTML summary.
	 */
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
	//Page Title bar Text
    private String title="";
    String regionLink = "";
    String regionLinkDescription = "";
    //Background image downloader 
    private BackroundImageLoader bg_loader = null;
    private RelativeLayout bottomLay;	
    private String regionId;	
    //Service requested object reference
    private LoadEventDetails loadingTaskOnlineRef= null;
	//Index of the current loading step
	private int serviceCount = 0 ;
	private boolean isOffline = false;
	/**
	 * Step indexes shared by serviceCount and offlineCount: 0 description, 1 hotels, 2 places, 3
	 * POI.
	 */
	private final int EVENT_DESCRIPTION_FRAGMENT = 0;
	private final int HOTEL_FRAGMENT = 1;
	private final int PLACES_FRAGMENT = 2;
	private final int POI_FRAGMENT = 3;
	/**
	 * Next saved section to request; loadOfflineEvents advances it on every call.
	 */
	private int offlineCount = 0;
	/**
	 * Set only when content comes from the database, so follow-up parts are read from the next
	 * saved section instead of the network.
	 */
	private boolean loadOffline = false;
	/**
	 * Up to nine places from the places step, used for the HTML summary.
	 */
	List<Places> placesListToshare = new ArrayList<Places>();
	/**
	 * Hidden WebView that holds the rendered HTML summary; its drawing cache is enabled once
	 * loading ends, and share passes it as the attachment.
	 */
	private WebView tv_web;   
	private String htmlPdf="";
	/**
	 * Stays true until a step finishes with no more results, or until the screen pauses after the
	 * event object exists; toolbar actions check it before they read event or region.
	 */
	private boolean isStillLoading =true;
	private OfflineEventContent offlineContent;
	/**
	 * Tab fragments and their titles, kept in the same order; the pager adapter reads titles by
	 * the same index as fragments, so both are always appended together.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyEventPagerAdapter pagerAdapter;
	private List<String> titlesList = new ArrayList<String>();
	/**
	 * Title of the last list tab selected; the sort and filter buttons route on it. It is not
	 * reset when a non-list tab is shown.
	 */
	private String currentVisibleFragment = "";
	private boolean toolBarEvent = false;
	private ImageView DummyTransperent = null;// used for the pin board snapshot
	/**
	 * Stores regionId and isDbItem in the arguments. onCreate reads them back, so they also
	 * survive re-creation of the fragment.
	 */
	public static EventAllDetailsPhones newInstance(String regionId, Region parentRegion, boolean isDbItem) {	
        
		EventAllDetailsPhones pageFragment = new EventAllDetailsPhones();
    	Bundle bundle = new Bundle();
    	bundle.putString("extra_region", regionId);
    	bundle.putBoolean("ISDBITEM", isDbItem);
    	pageFragment.setArguments(bundle);
        return pageFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try {
		((BaseActivityPhones)getActivity()).viewProgress();
		regionId = getArguments().getString("extra_region");
		bg_loader = new BackroundImageLoader(getActivity()); 
		boolean isDbItem = getArguments().getBoolean("ISDBITEM");
		if(FileUtil.isNetworkAvailable(getActivity())){			
			// The first request carries no cache key and empty coordinates; onPostExecute sends
			// both with later requests.
			loadingTaskOnlineRef =  new LoadEventDetails(getActivity(),regionId,null,"",this);
			loadingTaskOnlineRef.execute();
		}
		else if(isDbItem){
			try {
				// Offline mode is set before the first load, so onPostExecute keeps reading saved
				// sections for the later steps.
				loadOffline = true;
				offlineContent = DatabaseQueryHelper.getOfflineEvents(regionId, getHelper(), getActivity());
				// Requests section 0, the description; later sections are requested one at a time
				// from onPostExecute.
				loadOfflineEvents(offlineContent);
			} catch (SQLException e) {
				e.printStackTrace();
			}catch(Exception e){}
		}else{
			((BaseActivityPhones)getActivity()).hideProgress();
			FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));			
		}	
		
		} catch (Exception e) {}
		
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		try {
			((BaseActivityPhones)getActivity()).setTitle(title);
		} catch (Exception e) {}
		try {
			setUpToolBarComponent();
		} catch (Exception e) {}		
		FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_EVENT_SCREEN, title);

	}
	
	@Override
	public void onPause() {	
		try {
			// Once an event object exists the toolbar unlocks on pause, even if later steps are
			// unfinished.
			if(event != null) isStillLoading = false;
			horizontalProgress.setVisibility(View.GONE);
		} catch (Exception e) {}
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated through the base class. The views looked up below are the ones
		// the toolbar and pager code use later, and the progress bar stays visible until a step
		// completes.
		View view = super.onCreateView(inflater, container, savedInstanceState,R.layout.landingscreen);
		tv_web = (WebView)view.findViewById(R.id.tv_web);
		bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
		horizontalProgress= (ProgressBar) view.findViewById(R.id.progessBarHorizontal);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);		
		DummyTransperent = (ImageView)view.findViewById(R.id.DummyTransperent);
		pager = (ViewPager) view.findViewById(R.id.pager);
		horizontalProgress.setVisibility(ProgressBar.VISIBLE);
		// These two calls must follow the lookups above, since they use the tabs, pager, buttons
		// and progress bar.
		setUpToolBarviews();		
		setPagerView();		
		return view;
	}
	
	/**
	 * Setting up tool bar views
	 */
	
	public void setUpToolBarviews() {
		// Buttons are found through the inherited view field, not the local view in onCreateView.
		shareButton = (Button) view.findViewById(R.id.shareButton);
		mapViewBtn = (Button) view.findViewById(R.id.mapViewBtn);
		AddToPinBoard = (Button) view.findViewById(R.id.AddToPinBoard);
		readerView = (Button) view.findViewById(R.id.readerView);
		eventButton = (Button) view.findViewById(R.id.eventButton);
		// The event button starts visible because the first tab added is the description.
		eventButton.setVisibility(View.VISIBLE);
		filterSort = (Button) view.findViewById(R.id.btnSortFilter);
		filterCategory = (Button) view.findViewById(R.id.btnCategoryFilter);		

	}
	
	/**
	 * Installs the tab listener that swaps the toolbar buttons. The adapter is attached only if
	 * tabs already exist; on a first creation the list is empty and LoaderTask attaches it
	 * instead.
	 */
	public void setPagerView(){
		try {
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// List tabs (POI, other regions, other places, the text_event_Title tab and
				// hotels) get the sort and filter buttons. Every other tab, such as the
				// description or map, gets share, map, pin board, reader and calendar.
				if(titlesList.get(position).equals(getString(R.string.nearby_POI_label)) || titlesList.get(position).equals(getString(R.string.other_regions)) || titlesList.get(position).equals(getString(R.string.other_places)) || titlesList.get(position).equals(getString(R.string.text_event_Title)) || titlesList.get(position).equals(getString(R.string.nearby_hotel_label))){
					shareButton.setVisibility(View.GONE);
					mapViewBtn.setVisibility(View.GONE);
					AddToPinBoard.setVisibility(View.GONE);
					readerView.setVisibility(View.GONE);
					filterSort.setVisibility(View.VISIBLE);
					filterCategory.setVisibility(View.VISIBLE);
					eventButton.setVisibility(View.GONE);
					currentVisibleFragment = titlesList.get(position);
				}else{
					shareButton.setVisibility(View.VISIBLE);
					mapViewBtn.setVisibility(View.VISIBLE);
					AddToPinBoard.setVisibility(View.VISIBLE);
					readerView.setVisibility(View.VISIBLE);
					eventButton.setVisibility(View.VISIBLE);
					filterSort.setVisibility(View.GONE);
					filterCategory.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {						
				
			}
		});
		if(fragmentsList.size() > 0){
			pagerAdapter = new MyEventPagerAdapter(getChildFragmentManager(), fragmentsList);
			pager.setAdapter(pagerAdapter);
			// Four dip between pages, converted to pixels for the screen density; for example,
			// density 2.0 gives 8 px.
			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			tabs.setViewPager(pager);
			horizontalProgress.setVisibility(ProgressBar.GONE);
		}
		} catch (Exception e) {}
	}

	@Override
	public void setupView() {
		}
	
	/**
	 * Setting up pin board item and title bar text.
	 */
	
	public void setupViewEvents() {	
		try {
		    Configuration.pinboardItemsStatic= new HashMap<String,String>();
			Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(event.getEventId()));
			Configuration.pinboardItemsStatic.put("ItemCategory", "");
			FileUtil.setFragmentStackDropdown(getActivity());
		} catch (Exception e) {}
		//Setting up Title bar Text
		title = event.getEventTitle();
		((BaseActivityPhones)getActivity()).setTitle(title);		
		// Also stored globally as the current screen name.
		Configuration.CURRENTSCREEN = title;
				
		} 
	
	/**
	 * Adding text fragment in tab.
	 */
	private void addEventDescriptionFragment(EventDetailsMaster eventDetail) {
		try {
		    if(eventDescriptionTextFragment == null){
		    	eventDescriptionTextFragment = EventDescriptionPhones.newInstance(eventDetail);
		    	fragmentsList.add(eventDescriptionTextFragment);
		    	titlesList.add(getString(R.string.text_event_description));
		    }				
		    	
			
		}catch (Exception e) {
        }	
	}
	/**
	 * Adds the map tab once from region and the given lists, so region must already be set by step
	 * 0.
	 */
	private void addMapFragment(List<OfferRequestRelatedHotels> relatedHotels,List<OfferRequestRelatedPOI> relatedPOI,List<Places> relatedPlaces) {		
			if(mapFragment == null){
				mapFragment = DetailsMapPhones.newInstance(region,relatedHotels,relatedPOI,relatedPlaces);
				mapFragment.isHotelCountToshow(true);
				titlesList.add(getString(R.string.map_link));
				fragmentsList.add(mapFragment);
				
			}}
	/**
	 * Adds the hotel tab once, and only if at least one hotel was collected. It passes a copy of
	 * searchable, so later changes to that list do not reach the tab.
	 */
	private void addCategoriesView() {
		if(nearbyFragmentHotel == null && searchable.size()>0){
			List<Item>hotelItems = new ArrayList<Item>();
			hotelItems.addAll(searchable);
			nearbyFragmentHotel = new HotelSectionPhones(); 	
			nearbyFragmentHotel.isCountToshown(true);
			nearbyFragmentHotel.setRegions(hotelItems);
			nearbyFragmentHotel.setCurrentRegion(region);
			nearbyFragmentHotel.setOfferHotels(relatedHotels);
			nearbyFragmentHotel.setClickable(true);
			titlesList.add(getString(R.string.nearby_hotel_label));
			fragmentsList.add(nearbyFragmentHotel);
			}}
	
	/**
	 * Adds the places tab once, and only when the list is non-empty.
	 */
	private void addPlacesCategoriesView(List<Places> listOfPlaces) {
		if(nearbyFragmentPlaces == null && listOfPlaces.size()> 0){
			nearbyFragmentPlaces = new PlacesSectionGroupPhone(false);
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentRegion(region);
			titlesList.add(getString(R.string.other_places));
			fragmentsList.add(nearbyFragmentPlaces);
			}}
	

	
	/**
	 * Has no once-only guard, so each call with POIs present adds a tab; in the code shown it is
	 * called only on the POI step.
	 */
	private void addRegionCategoryView() {
		if(searchablePOIShadow.size() > 0){
			nearbyFragmentPOIGroup= new POISectionPhone();
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			nearbyFragmentPOIGroup.setCurrentRegion(region);
			titlesList.add(getString(R.string.nearby_POI_label));
			fragmentsList.add(nearbyFragmentPOIGroup);
		}
	}
	
	
	@Override
	public void onBackroundImageLoadListner(Drawable backroundDrawable) {
		
		}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onEventDescriptionCompletedListner(EventDetailsMaster eventDetailMaster, boolean isOffline) {	
		try {
			if(eventDetailMaster!=null){
				if(serviceCount == 0 && !this.isOffline){
					allEventDetail = eventDetailMaster;
					Region placetoRegion = new Region();				
					// The event sits inside the list object of the event data.
					event = eventDetailMaster.getEventData().getEventListObj().getEventDetails();
					placetoRegion.setRegionName(event.getEventTitle());
					placetoRegion.setCenterLatitude(event.getLatitude());
					placetoRegion.setCenterLongtitude(event.getLongitude());
					placetoRegion.setRegionTypeText("City");
					region = placetoRegion;
					try {
						// The region data of the response supplies the ID. Any failure here skips
						// setupViewEvents, but the description tab is still added.
						parentRegion = eventDetailMaster.getEventData().getRegionData();
						try {
							region.setRegionID(parentRegion.getId());
						} catch (Exception e) {}
						setupViewEvents();
					} catch (Exception e) {}
					addEventDescriptionFragment(allEventDetail);
					
					// Step 0 still runs in LoaderTask, which saves the event to the database and
					// rebuilds region with the event ID.
					new LoaderTask().execute(allEventDetail);
					
					}
				else{
					new LoaderTask().execute(eventDetailMaster);
					}
				((BaseActivityPhones)getActivity()).hideProgress();
			}
			else{
				horizontalProgress.setVisibility(View.GONE);
				((BaseActivityPhones)getActivity()).hideProgress();
			}
		} catch (Exception e) {
			((BaseActivityPhones)getActivity()).hideProgress();
		}
		}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	public void setUpToolBarComponent() {	
		// Binds every toolbar listener. onResume calls it, so it reruns on each resume and
		// replaces the earlier listeners.
		bottomLay.setVisibility(View.VISIBLE);		
		filterSort.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Only the three list tabs that keep a fragment reference are routed; other list
				// titles, such as other regions, do nothing.
				if(currentVisibleFragment.equals(getString(R.string.nearby_POI_label))){
					nearbyFragmentPOIGroup.showSortDialog();
				}else if(currentVisibleFragment.equals(getString(R.string.other_places))){
					nearbyFragmentPlaces.showSortDialog();
				}else if(currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))){
					nearbyFragmentHotel.showSortDialog();
				}
			}
		});
		filterCategory.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(currentVisibleFragment.equals(getString(R.string.nearby_POI_label))){
					nearbyFragmentPOIGroup.showFilterDialog();
				}else if(currentVisibleFragment.equals(getString(R.string.other_places))){
					nearbyFragmentPlaces.showFilterDialog();
				}else if(currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))){
					nearbyFragmentHotel.showFilterDialog();
				}
			}
		});
		readerView.setOnClickListener(new View.OnClickListener() {			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if(!isStillLoading){
					String eventCategory = "";
					// Joins the categories with commas; for example, [Music, Jazz] gives "Music,
					// Jazz".
					for (int i = 0; i < event.getEventCategories().size(); i++) {
						if(!eventCategory.equals("")){
							eventCategory = eventCategory + ", ";
						}
						eventCategory = eventCategory + event.getEventCategories().get(i);						
					}
					String performer = "";
					try {
						// Only the first performer is shown; an empty list throws inside the try
						// and leaves performer empty.
						if(event.getPerformers().get(0)!=null && !event.getPerformers().get(0).equals("")){
							performer = getString(R.string.text_event_performer) + "<br />"+ event.getPerformers().get(0);
						}
					} catch (Exception e) {}
					String dateString = "";
					try {
						dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
					} catch (Exception e) {}
					String timeString = "";
					try {
						if(event.getEventTimeFromTo()!=null && !event.getEventTimeFromTo().equals("")){
							String separated[];
							// Splits the "from-to" value on the hyphen; for example, "18:00-21:00"
							// becomes two converted times joined by " : ". A value without a
							// hyphen throws on separated[1] and leaves timeString empty.
							separated = event.getEventTimeFromTo().split("-");
							String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
							String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
							timeString = timeString1 + " : " + timeString2;
							}

						}catch(Exception e){e.printStackTrace();}
					// Address parts are appended in order, skipping empty ones, with a space
					// before the city and commas before the rest. For example, address A, city B,
					// empty region, country C and postal code D give "A B, C, D.".
					String completeAddress = "";
					try {
						if(event.getAddress()!=null && !event.getAddress().equals("")){
							completeAddress = completeAddress + event.getAddress() ;
						}
					} catch (Exception e) {}
					try {
						if(event.getCity()!=null && !event.getCity().equals("")){
							completeAddress = completeAddress + " " + event.getCity();
						}
					} catch (Exception e) {}
					try {
						if(event.getRegion()!=null && !event.getRegion().equals("")){
							completeAddress = completeAddress + ", " + event.getRegion();
						}
					} catch (Exception e) {}
					try {
						if(event.getCountry()!=null && !event.getCountry().equals("")){
							completeAddress = completeAddress + ", " + event.getCountry();
						}
					} catch (Exception e) {}
					try {
						if(event.getPostalCode()!=null && !event.getPostalCode().equals("")){
							completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
						}
					} catch (Exception e) {}
					// Plain HTML text for the dialog body; setUpReaderContent builds a styled
					// variant of the same text for the full page.
					String eventDecription = eventCategory + "<br/>" + dateString + " \t&nbsp; \t&nbsp;  " + timeString + "<br/>" +
							completeAddress + "<br/>" + performer + "<br/>" + event.getDescription() + "<br/>" ;  
					
					String emailContent = setUpReaderContent();
					
					FragmentManager fm = getFragmentManager();
					// Event web link built from regionId and passed to the dialog.
					String emailSending = "https://guide.example/event/"+regionId;
					
					BookConfirmReaderSmartPhone descriptionReader = new BookConfirmReaderSmartPhone(emailContent,event.getEventTitle(),event.getImageUrl(),emailSending,eventDecription);
					Bundle bundle = new Bundle();
					bundle.putSerializable("description_image", event.getEventTitle());
					bundle.putString("description_name", eventDecription);					
					descriptionReader.setArguments(bundle);
					descriptionReader.show(fm, "dlg_edit_name");
					
					
				}else{
					 Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
		                 alert.setGravity(Gravity.CENTER, 0, 0);
		                 alert.show();
				}
			}
		});
	shareButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			// The share menu opens at once, while the attachment and email content are prepared in
			// the posted runnable.
			if(!isStillLoading){
			// The WebView is made visible first, and the work is posted so it runs on a later pass
			// of the UI thread, after that change.
			tv_web.setVisibility(WebView.VISIBLE);
			tv_web.post(new Runnable()  {
		    @Override
		    public void run() {
		    	String eventCategory = "";
				for (int i = 0; i < event.getEventCategories().size(); i++) {
					if(!eventCategory.equals("")){
						eventCategory = eventCategory + ", ";
					}
					eventCategory = eventCategory + event.getEventCategories().get(i);						
				}
				String performer = "";
				try {
					if(event.getPerformers().get(0)!=null && !event.getPerformers().get(0).equals("")){
						performer = getString(R.string.text_event_performer) + "<br />"+ event.getPerformers().get(0);
					}
				} catch (Exception e) {}
				String dateString = "";
				try {
					dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
				} catch (Exception e) {}
				String timeString = "";
				try {
					if(event.getEventTimeFromTo()!=null && !event.getEventTimeFromTo().equals("")){
						String separated[];
						separated = event.getEventTimeFromTo().split("-");
						String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
						String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
						timeString = timeString1 + " : " + timeString2;
						}

					}catch(Exception e){e.printStackTrace();}
				String completeAddress = "";
				try {
					if(event.getAddress()!=null && !event.getAddress().equals("")){
						completeAddress = completeAddress + event.getAddress() ;
					}
				} catch (Exception e) {}
				try {
					if(event.getCity()!=null && !event.getCity().equals("")){
						completeAddress = completeAddress + " " + event.getCity();
					}
				} catch (Exception e) {}
				try {
					if(event.getRegion()!=null && !event.getRegion().equals("")){
						completeAddress = completeAddress + ", " + event.getRegion();
					}
				} catch (Exception e) {}
				try {
					if(event.getCountry()!=null && !event.getCountry().equals("")){
						completeAddress = completeAddress + ", " + event.getCountry();
					}
				} catch (Exception e) {}
				try {
					if(event.getPostalCode()!=null && !event.getPostalCode().equals("")){
						completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
					}
				} catch (Exception e) {}
				String eventDecription = eventCategory + "<br/>" + dateString + " \t&nbsp; \t&nbsp;" + timeString + "<br/>" +
						completeAddress + "<br/>" + performer + "<br/>" + event.getDescription() + "<br/>" ;  
				
		    	// The full HTML page is rebuilt here rather than taken from htmlPdf.
		    	String emailContent = setUpReaderContent();
		    	String subject = "Trip Guide: "+event.getEventTitle();
	    										
			((BaseActivityPhones)getActivity()).sendAttachementPhones(tv_web,subject.trim());
			
			((BaseActivityPhones)getActivity()).sendEmailContentPhones(emailContent,"Trip Guide: "+event.getEventTitle(),"https://guide.example/event/"+regionId+"?shopId="+new Configuration(getActivity()).getCurrentShopId()+"",event.getImageUrl(),eventDecription);
		}});	      
			((BaseActivityPhones)getActivity()).showShareMenu(v);
			}else{
				 Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
	                 alert.setGravity(Gravity.CENTER, 0, 0);
	                 alert.show();
			}
			}
		});
	
	eventButton.setOnClickListener(new View.OnClickListener() {			
		@SuppressLint("InlinedApi")
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
		// Dates are parsed as yyyy-MM-dd, so the calendar entry runs from midnight of the start
		// date to midnight of the stop date in the default time zone. A missing or unparsable date
		// leaves that end at the current time.
		if(!isStillLoading){
		Calendar beginTime = Calendar.getInstance();
		try {
			SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = null;
			startDate = format.parse(event.getEventStartDate());
			beginTime.setTime(startDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}catch(Exception e){}
		Calendar endTime = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date endDate = null;
				endDate = format.parse(event.getEventStopDate());
				endTime.setTime(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}catch(Exception e){}
		// Opens the calendar's edit screen pre-filled with the times, the title, the description
		// and the city as location.
		Intent intent = new Intent(Intent.ACTION_EDIT)
		        .setType("vnd.android.cursor.item/event")
		        .setData(Events.CONTENT_URI)
		        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
		        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
		        .putExtra(Events.TITLE, event.getEventTitle())
		        .putExtra(Events.DESCRIPTION, event.getDescription())		        
		        .putExtra(Events.EVENT_LOCATION, event.getCity());
		startActivityForResult(intent, 200);
		}else{
			 Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
               alert.setGravity(Gravity.CENTER, 0, 0);
               alert.show();
		}
		}
	});
	AddToPinBoard.setOnClickListener(new View.OnClickListener() {			
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if(!isStillLoading){
				initImageLoader();
				// The pin board entry uses category "event" here, unlike the empty category set in
				// setupViewEvents.
				Configuration.pinboardItemsStatic= new HashMap<String,String>();
				Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(event.getEventId()));
				Configuration.pinboardItemsStatic.put("ItemCategory", "event");
				ImageView snapShot = DummyTransperent;
				try {
				    // The new View is replaced at once by the fragment's root view; its drawing
				    // cache becomes the snapshot shown on the transparent image handed to the pin
				    // board.
				    View view1 = new View(getActivity());    	    
				    view1 = EventAllDetailsPhones.this.view;    	   
				    view1.setDrawingCacheEnabled(true);
				    view1.buildDrawingCache();
				    Bitmap bm = view1.getDrawingCache();
				    snapShot.setBackgroundDrawable(new BitmapDrawable(bm)); 
				    } catch (Exception e) {}
				((BaseActivity) getActivity()).AddDescriptionToPinBoard(snapShot);
		}else{
			 Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
               alert.setGravity(Gravity.CENTER, 0, 0);
               alert.show();
		}
		}
	});

	mapViewBtn.setOnClickListener(new View.OnClickListener() {			
		@Override
		public void onClick(View v) {	
		if(!isStillLoading){		
		// Builds a geo URI with a labelled pin; for example, lat 10, lng 20 and name X give
		// geo:10,20?q=10,20(X). It is sent to the Google Maps app by class name, and startActivity
		// throws ActivityNotFoundException if that app is absent.
		String queryString = "geo:"+region.getCenterLatitude()+ ","+region.getCenterLongtitude()+"?q="+ region.getCenterLatitude()+","+region.getCenterLongtitude() + "(" + region.getName() + ")";
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(queryString));
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
	    startActivity(intent);
		}else{
			 Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
               alert.setGravity(Gravity.CENTER, 0, 0);
               alert.show();
		}
		}
	});
	}
	
	//Loads the next offline section, one per call
	private void loadOfflineEvents(OfflineEventContent offlineContent) throws SQLException {		
		// offlineCount picks the saved section that matches the step index. Calls after the fourth
		// request nothing but still advance the counter.
		switch (offlineCount) {
		case EVENT_DESCRIPTION_FRAGMENT:
				new LoadOfflineEventDetails(getActivity(),offlineContent.getRegionData(),this).execute();
			break;
		case HOTEL_FRAGMENT:
				new LoadOfflineEventDetails(getActivity(),offlineContent.getHotelData(),this).execute();
			break;

		case PLACES_FRAGMENT:
				new LoadOfflineEventDetails(getActivity(),offlineContent.getPlacesData(),this).execute();
			break;

		case POI_FRAGMENT:
				new LoadOfflineEventDetails(getActivity(),offlineContent.getPoiData(),this).execute();
			break;

		default:
			break;
		}
		offlineCount = offlineCount + 1;
		
	}
	
	/**
	 * Adapter over the same fragmentsList object, so tabs appended later appear once
	 * notifyDataSetChanged runs. Titles come from the outer titlesList by the same index.
	 */
	public class MyEventPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyEventPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
			super(fm);			
			fragments = fragmentsList;			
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
			Fragment fragment;
			// Both branches return the fragment at the given index.
			switch (position) {
			case 0:
				fragment = fragments.get(position);
				break;

			default:
				fragment = fragments.get(position);
				break;
			}

			return fragment;
		}
	}

	/**
	 * Processes one response for the current serviceCount step. doInBackground copies that step's
	 * data into the shared lists. onPostExecute, on the UI thread, requests the next part if more
	 * results exist, adds the step's tab and refreshes the pager. Exceptions in either phase are
	 * swallowed, and the counter still advances.
	 */
	public class LoaderTask extends AsyncTask<EventDetailsMaster, Void, Boolean> {

    	EventDetailsMaster detail;
    	List<OfferRequestRelatedHotels> regionHotelList;
		List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();	
		List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();
		List<Places> placesList = new ArrayList<Places>();
		List<EventMainList> eventList = new ArrayList<EventMainList>();
		List<String> placesImageList = new ArrayList<String>();    	
    	List<RegionBingData> regionBingData = new ArrayList<RegionBingData>();
    	EventListObj eventListObj;
    	Drawable backroundDrawable=null;
    	/**
    	 * Stays true unless this step requested another part; only then does the step finish the
    	 * loading.
    	 */
    	private boolean isCallFinished = true;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(EventDetailsMaster... params) {
			try {
		   detail = params[0];
		   // serviceCount is only advanced in onPostExecute, after this method returns, so this
		   // switch sees the step being processed.
		   switch (serviceCount) {
		   case EVENT_DESCRIPTION_FRAGMENT:
			    allEventDetail = detail;
				Region placetoRegion = new Region();				
				EventMainList eventDetails = allEventDetail.getEventData().getEventListObj().getEventDetails();
				event = eventDetails;
				try {
					// Copies the description into the details text before the event is stored.
					event.setDetailsText(event.getDescription());
				} catch (Exception e) {}
				// Records and saves the event in the local database.
				DatabaseQueryHelper.refreshEventsTracking(event, getHelper(), getActivity());
				DatabaseQueryHelper.refreshEventSaving(event, getHelper(),false,getActivity(),null);
				placetoRegion.setRegionName(eventDetails.getEventTitle());
				placetoRegion.setRegionIDString(eventDetails.getEventId());
				placetoRegion.setRegionName(event.getEventTitle());
				placetoRegion.setCenterLatitude(event.getLatitude());
				placetoRegion.setRegionTypeText("City");
				placetoRegion.setCenterLongtitude(event.getLongitude());
				region = placetoRegion;
				// Takes the ID from the region data the callback stored on the first response.
				region.setRegionID(parentRegion.getRegionID());
			break;
		case HOTEL_FRAGMENT:
			regionHotelList = detail.getEventData().getRegionHotelList();
			if(regionHotelList!= null){
				// relatedHotels and allSearchable get every hotel, while searchable gets at most
				// the first six; for example, 10 hotels give 6 entries and 4 hotels give 4.
				relatedHotels.addAll(regionHotelList);
				allSearchable.addAll(regionHotelList);
				if(relatedHotels.size()>6){					
					searchable.addAll(relatedHotels.subList(0, 6)); 					
				}else{
					searchable.addAll(relatedHotels);
				}
			}
			break; 
		case PLACES_FRAGMENT:			
			placesList = detail.getEventData().getPlacesListObj().getPlaesList();
			placesListToshare = new ArrayList<Places>();
			// Places are capped at nine, so 15 become the first 9; subList returns a view backed
			// by the response's list.
			if(placesList!=null && placesList.size()>9){
				placesList = placesList.subList(0, 9);
			}
			if(placesList!=null){
				placesListToshare = placesList;
			}
			break;
		case POI_FRAGMENT:
				// relatedPOI is replaced, not appended to, so it now refers to the response's own
				// list.
				regionPOIList = params[0].getEventData().getRegionPOIList();
				
			try {
				relatedPOI = regionPOIList ; 
				allsearchablePOIShadow.addAll(relatedPOI);
				if(relatedPOI.size()>9){
					// The POI tab shows at most the first nine; for example, 12 POIs give 9.
					searchablePOIShadow.addAll(relatedPOI.subList(0, 9)); 
				}else{
					searchablePOIShadow.addAll(relatedPOI);
				}
			} catch (Exception e) {}
			// With no POIs, relatedSunregions is appended to relatedPOI, which at this point is
			// the response's list.
			if(regionPOIList.size()==0) {
				 relatedPOI.addAll(relatedSunregions); 
			     }
			break;			
		}
		} catch (Exception e) {}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				((ContentActivity)getActivity()).hideProgressDialog();
			} catch (Exception e) {}
		try {
			
			// Current event coordinates sent with the next online request; for example, lat 10 and
			// lng 20 give "&lat=10&lng=20".
			String latLng = "&lat="+event.getLatitude()+"&lng="+ event.getLongitude();
		    // When more results exist, the next part is requested before this step's tab is added:
		    // online by the cache key, offline by loading the next saved section.
		    if(detail.getEventData().getMoreResult().isMoreResultsAvailable()){
			if(!loadOffline){
					String catcheKey = detail.getEventData().getMoreResult().getCacheKey();
					loadingTaskOnlineRef =  new LoadEventDetails(getActivity(),regionId,catcheKey,latLng,EventAllDetailsPhones.this);
					loadingTaskOnlineRef.execute();
					// Marks loading as unfinished, so the summary is not built and the toolbar
					// stays locked.
					isCallFinished = false;
			}else{
				loadOfflineEvents(offlineContent);
			}
						
			}
			// Steps 1 to 3 add their tabs here; the callback already added step 0's description
			// tab.
			switch (serviceCount) {			
			case HOTEL_FRAGMENT:
				addMapFragment(regionHotelList,regionPOIList,placesList);
				addCategoriesView();
				break;			
			case PLACES_FRAGMENT:
				addPlacesCategoriesView(placesList);
				break;
			case POI_FRAGMENT:
				try {					
					addRegionCategoryView();
				} catch (Exception e) {}
				
				break;			
			}
			
			// The pager gets its adapter on the first completed step and is only refreshed after
			// that, with the tab strip refreshed alongside it.
			if(pagerAdapter == null ){
				pagerAdapter = new MyEventPagerAdapter(getChildFragmentManager(), fragmentsList);
				pager.setAdapter(pagerAdapter);
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);
				tabs.setViewPager(pager);
			}else{
				pagerAdapter.notifyDataSetChanged();
				tabs.notifyDataSetChanged();
			}
			// Only a step with no further part renders the HTML summary into tv_web and unlocks
			// the toolbar.
			if(isCallFinished){
				horizontalProgress.setVisibility(ProgressBar.GONE);
				isStillLoading =false;
				htmlPdf = setUpReaderContent();   
				tv_web.loadDataWithBaseURL("",htmlPdf, "text/html", "UTF-8","");
				// The drawing cache is enabled so share can capture the rendered page as its
				// attachment.
				tv_web.setDrawingCacheEnabled(true); 	
			}
		
			// Advanced after all other work, and also in the catch, so a failed step is never
			// retried; the next response is handled as the following step.
			serviceCount = serviceCount + 1;
		} catch (Exception e) {
			serviceCount = serviceCount + 1;
		}
		}
	}

		/**
		 * Builds the full HTML page used for sharing and the reader. It wraps the same description
		 * text as the toolbar actions in a styled paragraph and puts it into the asset template,
		 * with the POI, place and hotel lists, notes and map links. Each placeholder token is
		 * replaced or blanked, and event and region must already be set.
		 */
		private String setUpReaderContent(){
			
			String eventCategory = "";
			for (int i = 0; i < event.getEventCategories().size(); i++) {
				if(!eventCategory.equals("")){
					eventCategory = eventCategory + ", ";
				}
				eventCategory = eventCategory + event.getEventCategories().get(i);						
			}
			String performer = "";
			try {
				if(event.getPerformers().get(0)!=null && !event.getPerformers().get(0).equals("")){
					performer = getString(R.string.text_event_performer) + "<br />"+ event.getPerformers().get(0);
				}
			} catch (Exception e) {}
			String dateString = "";
			try {
				dateString = Configuration.convertStringDateToLocaleFormat(event.getEventStartDate(), getActivity());
			} catch (Exception e) {}
			String timeString = "";
			try {
				if(event.getEventTimeFromTo()!=null && !event.getEventTimeFromTo().equals("")){
					String separated[];
					separated = event.getEventTimeFromTo().split("-");
					String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
					String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
					timeString = timeString1 + " : " + timeString2;
					}

				}catch(Exception e){e.printStackTrace();}
			String completeAddress = "";
			try {
				if(event.getAddress()!=null && !event.getAddress().equals("")){
					completeAddress = completeAddress + event.getAddress() ;
				}
			} catch (Exception e) {}
			try {
				if(event.getCity()!=null && !event.getCity().equals("")){
					completeAddress = completeAddress + " " + event.getCity();
				}
			} catch (Exception e) {}
			try {
				if(event.getRegion()!=null && !event.getRegion().equals("")){
					completeAddress = completeAddress + ", " + event.getRegion();
				}
			} catch (Exception e) {}
			try {
				if(event.getCountry()!=null && !event.getCountry().equals("")){
					completeAddress = completeAddress + ", " + event.getCountry();
				}
			} catch (Exception e) {}
			try {
				if(event.getPostalCode()!=null && !event.getPostalCode().equals("")){
					completeAddress = completeAddress + ", " + event.getPostalCode() + ".";
				}
			} catch (Exception e) {}
			// Same fields as the dialog text, wrapped in a paragraph that uses the template's
			// style class.
			String eventDecription = "<p class=\"ParagraphStyleClass\">" + eventCategory + "<br/>" + dateString + 
					"  \t&nbsp; \t&nbsp; " + timeString + "<br/>" +
					completeAddress + "<br/>" + performer + "<br/>" + 
					event.getDescription() + "<br/></p>";  
					InputStream is = null;
					String emailContent="";
					try {
						is = this.getResources().getAssets().open("index_Region_Phones.html");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
						String textfile = "";
						try {
							textfile = FileUtil.convertStreamToString(is);
						} catch (IOException e) {
							e.printStackTrace();
						}
					
						emailContent = textfile;
						try {
							// replaceAll treats its first argument as a regular expression; these
							// placeholder tokens contain no special characters, so they match as
							// plain text.
							emailContent = emailContent.replaceAll("Location on Map",getString(R.string.event_map));
						} catch (Exception e) {}
						try {
							if(relatedPOI.size()>0){
								// Each list is rendered with the argument 3 and, for POIs and
								// places, the region's center; inline width:inherit styles are
								// then removed.
								String poiHtml = FileUtil.createHTMLPOIContent(relatedPOI, getActivity(), 3,region.getCenterLatitude(),region.getCenterLongtitude());
								poiHtml = poiHtml.replaceAll("width:inherit;", "");
								// When the list is empty or rendering fails, the placeholder and
								// its note are blanked instead.
								emailContent = emailContent.replace("---POILIST---",poiHtml);
								emailContent = emailContent.replaceAll("---POI Note---", getString(R.string.region_poi_note));
							}else{
								emailContent = emailContent.replaceAll("---POILIST---","");
								emailContent = emailContent.replaceAll("---POI Note---", "");
							}
						} catch (Exception e) {
							emailContent = emailContent.replaceAll("---POILIST---","").replaceAll("---POI Note---", "");
						}
						try {
							if(placesListToshare.size()>0){
								String placesHtml = FileUtil.createHTMLPlacesContent(placesListToshare, getActivity(), 3,region.getCenterLatitude(),region.getCenterLongtitude());
								placesHtml = placesHtml.replaceAll("width:inherit;", "");
								emailContent = emailContent.replace("---PLACESLIST---",placesHtml);
							}else{
								emailContent = emailContent.replaceAll(" ---PLACESLIST---","");
							}
						} catch (Exception e) {
							emailContent = emailContent.replaceAll("---PLACESLIST---","");
						}
						try {
							if(relatedHotels.size()>0){
								String hotelHtml = FileUtil.createHTMLHotelContent(relatedHotels, getActivity(), 3);
								hotelHtml = hotelHtml.replaceAll("width:inherit;", "");
								emailContent = emailContent.replace(" ---HOTELLIST---",hotelHtml);
								emailContent = emailContent.replaceAll("---Hotel Note---", getString(R.string.region_hotel_note));
							}else{
								emailContent = emailContent.replaceAll(" ---HOTELLIST---","");
								emailContent = emailContent.replaceAll("---Hotel Note---", "");
							}
						} catch (Exception e) {
							emailContent = emailContent.replaceAll("---HOTELLIST---","").replaceAll("---Hotel Note---", "");
						}
						
						try {
							emailContent = emailContent.replaceAll("---Temp DIV---","");
						} catch (Exception e) {}
						
			

						try {
							emailContent = emailContent.replaceAll("---EVENTLIST---", "");
						} catch (Exception e) {}
						
						
						// One try covers this line and every replacement down to the map URLs, so
						// a failure here leaves all later placeholders in the page.
						try {
							emailContent = emailContent.replaceAll("---Travel Note---",FileUtil.getTravellingDetail(getActivity()));
							emailContent = emailContent.replaceAll(" ---Page Note---",getString(R.string.region_footer_note));
							
							emailContent = emailContent.replaceAll("---URL Of APP---","");
							emailContent = emailContent.replaceAll("---STORELINKS---","");
							// The hotel-name placeholder receives the event's name.
							emailContent = emailContent.replace("---Name Of Hotel---",event.getName());
						
						try {
							if(event.getImageUrl()!= null && !event.getImageUrl().equals("")){
								// The image block is inserted only when the event has a non-empty
								// image URL.
								emailContent = emailContent.replaceAll("<!-- Description and Image -->", getString(R.string.image_div));
							}
							
						} catch (Exception e) {
							emailContent = emailContent.replaceAll("<!-- Description and Image -->", "");					}
						// A null image URL becomes an empty string, because replace throws on a
						// null replacement.
						emailContent = emailContent.replace("---PROPRETYIMAGE---",event.getImageUrl() == null ? "" : event.getImageUrl());
					
						
						try {
							emailContent = emailContent.replace("---HOTEL DESCRIPTION---",eventDecription);
						} catch (Exception e) {
							emailContent = emailContent.replaceAll("---HOTEL DESCRIPTION---","");
						}
						emailContent = emailContent.replaceAll("---Ratting Div---","");
						
						// Map links centered on the region's coordinates at zoom 14: a dynamic map
						// link, then a 600x333 static map image with one red marker.
						emailContent = emailContent.replaceAll("--DYNAMICMAPURL---","https://maps.google.com/maps?q="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
						emailContent = emailContent.replaceAll("---STATICMAPURL---","http://maps.googleapis.com/maps/api/staticmap?center="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&size=600x333&markers=color:red%7Clabel:A%7C"+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
						
				} catch (Exception e) {}
						
			
		 // Returns the template text, only partly filled if a step above failed.
		 return emailContent;
		}
		
}
