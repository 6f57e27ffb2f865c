/*
 * Shows one region's details on a phone as a strip of tabs (gallery, description, map, nearby
 * points, other regions, places, events, hotels) that grows as data arrives in stages. With a
 * network, a chain of LoadRegionDetailBreakAsync requests is started, and each reply's cache key
 * asks for the next part. Without a network, parts stored in the database are replayed one at a
 * time by loadOfflineRegion. Each part comes back through onRegionDescriptionCompletedListner,
 * which runs LoaderTask: its background step copies the part into shared fields chosen by
 * serviceCount, and its post step appends tab fragments, requests the next part and advances
 * serviceCount. When no part follows, an HTML page built from an asset template is loaded into the
 * WebView tv_web, and the share, reader, map and pinboard actions are unlocked.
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
import android.webkit.WebViewClient;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadOfflineRegionDetailAsyncTask;
import ru.sytero.asynctask.LoadRegionDetailBreakAsync;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.database.model.RegionOtherIfoData;
import ru.sytero.database.model.RegionWeatherData;
import ru.sytero.database.model.WikiDataDAO;
import ru.sytero.dialog.BookConfirmReaderSmartPhone;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.DetailsMapPhones;
import ru.sytero.smarphones.Fragment.view.EventSectionGroupPhone;
import ru.sytero.smarphones.Fragment.view.HotelSectionPhones;
import ru.sytero.smarphones.Fragment.view.POISectionPhone;
import ru.sytero.smarphones.Fragment.view.PlacesSectionGroupPhone;
import ru.sytero.smarphones.Fragment.view.RegionDescriptionPhones;
import ru.sytero.smarphones.Fragment.view.RegionImagePhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

/**
 * Fragment that owns the tab pager and the bottom toolbar, and acts as its own listener for loaded
 * region parts.
 */
public class RegionAllDetailsPhone extends FragmentBase implements
		PososockInterface.OnRegionDescriptionCompletedListner, PososockInterface.OnBackroundImageLoadListner {
	View rootView;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;
	private RegionImagePhones imgFragment;
	private String title;
	private HotelSectionPhones nearbyFragmentHotel;
	private POISectionPhone nearbyFragmentPOIGroup;
	private POISectionPhone nearbyFragmentSubregion;
	private PlacesSectionGroupPhone nearbyFragmentPlaces;
	private EventSectionGroupPhone nearbyFragmentEvent;
    private OfflineRegionContent offlineContent;

	private RegionDescriptionPhones regionDescriptionTextFragment;
	private DetailsMapPhones mapFragment;
	private RelativeLayout rlImageLayer;
	private Long regionId;
	/**
	 * Holds the tab fragments in display order. MyPagerAdapter holds this same list, so appending
	 * here and then calling notifyDataSetChanged adds a tab. Every add must be paired with an add
	 * to titlesList, which supplies the tab labels by position.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	private List<String> titlesList = new ArrayList<String>();
	private Region region = null;
	/**
	 * Filled by LoaderTask's point stage. The shadow lists hold at most the first 9 points or
	 * subregions for the list tabs, and the all… lists hold every one. searchable and
	 * allSearchable play the same roles for hotels, with a cap of 6.
	 */
	List<Item> searchablePOI = new ArrayList<Item>();
	List<Item> searchablePOIShadow = new ArrayList<Item>();
	List<Item> searchable = new ArrayList<Item>();
	List<Item> allSearchable = new ArrayList<Item>();
	List<Item> searchableSubRegion = new ArrayList<Item>();
	List<Item> allSearchableSubRegion = new ArrayList<Item>();
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();
	List<Item> searchableCity;
	RegionDetails allRegionDetail = null;
	List<RegionImageData> regionImageListAll = new ArrayList<RegionImageData>();
	/**
	 * Set to true once the fragment replays stored content. It decides whether a further part is
	 * fetched from the network or replayed from offlineContent.
	 */
	private boolean loadOffline = false;
	List<RegionOtherIfoData> regionOtherIfoDataAll = new ArrayList<RegionOtherIfoData>();
	private WebView tv_web;
	Button shareButton, mapViewBtn, readerView, AddToPinBoard, filterSort,
			filterCategory;
	private ImageView DummyTransperent = null;
	private RelativeLayout bottomLay;

	/**
	 * relatedPOI and relatedHotels feed the map and the reader page. relatedPOI is replaced by the
	 * point stage's list, while relatedHotels only grows.
	 */
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	List<OfferRequestRelatedHotels> regionHotelListAll;
	List<OfferRequestRelatedPOI> regionPOIList;
	RegionWeatherData regionWhetherAll;

	List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
	List<Places> placesList = new ArrayList<Places>();
	/**
	 * Both stay empty strings; they are passed to the region load listener after the description
	 * part.
	 */
	String regionLink = "";
	String regionLinkDescription = "";

	private BackroundImageLoader bg_loader = null;
	private RelativeLayout DescriptionBGLayout;
	private RelativeLayout DescriptionBGLayoutLayer = null;
	/**
	 * Holds the latest network request; it is replaced each time the chain moves on to another
	 * part.
	 */
	private LoadRegionDetailBreakAsync loadingTaskOnlineRef = null;
	Configuration configuration;
	boolean isDbItem;
	private ProgressBar horizontalProgress;

	/**
	 * Index of the part that the next reply belongs to, in the order of the constants below.
	 * LoaderTask reads it in both of its steps and increments it only at the end of onPostExecute.
	 */
	private int serviceCount = 0;
	/**
	 * Index of the next stored part that loadOfflineRegion will replay. It advances on every call,
	 * even when no case matches.
	 */
	private int offlineCount = 0;
	/**
	 * Part indices shared by serviceCount and offlineCount: 0 is the region data with its gallery,
	 * 1 the description text, 2 weather, 3 points and subregions, 4 hotels, 5 places, 6 events.
	 */
	private final int	GALLARY_FRAGMENT =0;
	private final int	HOTEL_FRAGMENT =4;
	private final int	WHETHER_FRAGMENT =2; 
	private final int	MAP_POI_FRAGMENT_FRAGMENT =3;
	private final int	PLACES_FRAGMENT =5;
	private final int	BING_RESULT_FRAGMENT_FRAGMENT =1;
	private final int	EVENT_FRAGMENT =6;

	/**
	 * Kept only when its text is non-empty. The text fills the reader page and the share mail;
	 * while this is null, those parts stay empty.
	 */
	private WikiDataDAO wikiDataCurrentRegion = null;
	/**
	 * While this is true, the first part does not add the gallery tab.
	 */
	private boolean isreloaded = false;
	/**
	 * The full event list used for the reader page, unlike the events tab, which is capped at 9.
	 */
	List<EventMainList> eventListToShare = new ArrayList<EventMainList>();
	/**
	 * HTML of the reader page. It is rebuilt when loading ends and sent by the share action.
	 */
	private String htmlPdf = "";
	/**
	 * Starts true and is set true again whenever another online request is chained. While it is
	 * true, share, reader, map and pinboard only show a toast.
	 */
	private boolean isStillLoading = true;
	/**
	 * Holds the region name once the first part arrives; it is used as the screen title and the
	 * analytics label.
	 */
	String fragmentTitle = "";
	/**
	 * Label of the last list-type tab selected; the sort and filter buttons dispatch on it.
	 */
	private String currentVisibleFragment = "";

	/**
	 * The region id and the flag saying whether the region is stored in the database travel in the
	 * arguments bundle, so they survive re-creation of the fragment.
	 */
	public static RegionAllDetailsPhone newInstance(Long regionId,boolean isDbItem) {
		RegionAllDetailsPhone f = new RegionAllDetailsPhone();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_region", regionId);
		bundle.putBoolean("ISDBITEM",isDbItem);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id reads as -1.
		regionId = getArguments().getLong("extra_region", -1);
		bg_loader = new BackroundImageLoader(getActivity());
		isDbItem = getArguments().getBoolean("ISDBITEM");
		// Loading starts here, before onCreateView has looked up any views.
		loadAsyncTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
				// Inflates the landing layout and looks up the views that the loading steps and
				// the toolbar write to. The horizontal bar stays visible until loading ends.
				rootView = inflater.inflate(R.layout.landingscreen, container,
						false);
				rlImageLayer = (RelativeLayout) rootView
						.findViewById(R.id.rlImageLayer);
				bottomLay = (RelativeLayout) rootView
						.findViewById(R.id.bottomLay);
				horizontalProgress = (ProgressBar) rootView
						.findViewById(R.id.progessBarHorizontal);
				DummyTransperent = (ImageView) rootView
						.findViewById(R.id.DummyTransperent);
				tv_web = (WebView) rootView.findViewById(R.id.tv_web);
				tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
				pager = (ViewPager) rootView.findViewById(R.id.pager);
				horizontalProgress.setVisibility(View.VISIBLE);
				setUpToolBarviews();
				// setPagerView attaches an adapter only when tabs already exist, as when the view
				// is re-created after parts have arrived. Otherwise LoaderTask attaches it on its
				// first post step.
				setPagerView();
				return rootView;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivityPhones) getActivity()).setTitle(fragmentTitle);
		// A failure while binding the toolbar is swallowed so that the analytics call still runs.
		// The title restored above stays empty until the first part arrives.
		try {
			setUpToolBarComponent();
		} catch (Exception e) {

		}
		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN,
				fragmentTitle);
	}

	/**
	 * Only looks the buttons up. Listeners come from setUpToolBarComponent in onResume, and
	 * visibility comes from the page-change listener.
	 */
	public void setUpToolBarviews() {
		shareButton =  (Button) rootView.findViewById(R.id.shareButton);
		mapViewBtn =  (Button) rootView.findViewById(R.id.mapViewBtn);
		AddToPinBoard = (Button) rootView
				.findViewById(R.id.AddToPinBoard);
		readerView =  (Button) rootView.findViewById(R.id.readerView);
		filterSort =  (Button) rootView.findViewById(R.id.btnSortFilter);
		filterCategory =  (Button) rootView.findViewById(R.id.btnCategoryFilter);
	}

	private void loadAsyncTask() {
		((BaseActivityPhones)getActivity()).viewProgress();
		// check if we have network, if we have start background task to load
		// details
		if (FileUtil.isNetworkAvailable(getActivity())) {
			loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(getActivity(), regionId,
					null, this);
			loadingTaskOnlineRef.execute();
		} 
		else  if (isDbItem) {
			try {
				// Set before replay starts so that every later step continues from offlineContent
				// rather than from the network.
				loadOffline = true;
				offlineContent = DatabaseQueryHelper.getOfflineRegion(
						regionId, getHelper(),getActivity());
				loadOfflineRegion(offlineContent);
			} catch (SQLException e1) {
				e1.printStackTrace();
			} catch(Exception e)
			{
				
			}
		}
		else
		{
			// With neither a network nor a stored copy, only an error dialog is shown, and no part
			// is ever delivered.
			FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
		}

		// When this is called from onCreate, the progress bar has not been looked up yet; the try
		// absorbs that case.
		try {
			horizontalProgress.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	public void setPagerView() {
		try {
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// The five list-type tabs (points, other regions, places, events, hotels) swap
					// the share, map, pinboard and reader buttons for sort and filter; any other
					// tab swaps them back. Tabs are matched by label, so titlesList must hold
					// these same strings.
					if (titlesList.get(arg0).equals(
							getString(R.string.nearby_POI_label))
							|| titlesList.get(arg0).equals(
									getString(R.string.other_regions))
							|| titlesList.get(arg0).equals(
									getString(R.string.other_places))
							|| titlesList.get(arg0).equals(
									getString(R.string.text_event_Title))
							|| titlesList.get(arg0).equals(
									getString(R.string.nearby_hotel_label))) {
						shareButton.setVisibility(View.GONE);
						mapViewBtn.setVisibility(View.GONE);
						AddToPinBoard.setVisibility(View.GONE);
						readerView.setVisibility(View.GONE);
						filterSort.setVisibility(View.VISIBLE);
						filterCategory.setVisibility(View.VISIBLE);
						// Recorded only for list tabs. After a swipe to another tab it still names
						// the last list tab, whose sort and filter buttons are then hidden.
						currentVisibleFragment = titlesList.get(arg0);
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

		// With no tabs yet, the adapter is left unset; LoaderTask creates it on its first post
		// step.
		if (fragmentsList.size() > 0) {
			pagerAdapter = new MyPagerAdapter(getChildFragmentManager(),
					fragmentsList);
				pager.setAdapter(pagerAdapter);
				// Sets a 4 dp gap between pages, converted to pixels for the screen density: 8 px
				// at density 2.
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);

				tabs.setViewPager(pager);

				horizontalProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		
		// Uses the second image as the background when there are at least two, else the first;
		// with no images nothing is shown. The URL is also stored as the layout's tag.
		try {
			if(allRegionDetail!=null && allRegionDetail.getRegionImageList()!=null)
			{
			if (allRegionDetail.getRegionImageList().size() > 1) {
				rlImageLayer.setTag(allRegionDetail.getRegionImageList().get(1)
						.getUrl_z());
				bg_loader.DisplayImage(allRegionDetail.getRegionImageList()
						.get(1).getUrl_z(), getActivity(), rlImageLayer);
			} else if (allRegionDetail.getRegionImageList().size() > 0) {
				rlImageLayer.setTag(allRegionDetail.getRegionImageList().get(0)
						.getUrl_z());
				bg_loader.DisplayImage(allRegionDetail.getRegionImageList()
						.get(0).getUrl_z(), getActivity(), rlImageLayer);
			}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void setupView() {

	}


	@Override
	public void onBackroundImageLoadListner(Drawable drawable) {

	}

	@Override
	public void
			onRegionDescriptionCompletedListner(RegionDetails region,
					boolean isOffline) {
		// A null part means the reply for the current stage was empty.
		if(region == null)
		{
			horizontalProgress.setVisibility(View.GONE);
			try {
				if (!loadOffline) {
					// an empty weather step is followed by the points request
					if (serviceCount == WHETHER_FRAGMENT) {
						loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(getActivity(), regionId,
								"pnts", this);
						loadingTaskOnlineRef.execute();
						// serviceCount is advanced here because LoaderTask, which normally
						// increments it, does not run for an empty part.
						serviceCount++;
					} else {
						((BaseActivity) getActivity()).hideProgressDialog();
						// No further stage follows, so the toolbar is unlocked with what has
						// loaded so far.
						if (this.region != null) {
							isStillLoading = false;
							htmlPdf = creteReaderContent();
							tv_web.loadDataWithBaseURL("", htmlPdf, "text/html", "UTF-8", "");
							tv_web.setDrawingCacheEnabled(true);
						}
					}
				} else {
					// Offline, an empty stored part is skipped. The count is advanced to stay
					// level with offlineCount, and the next stored part is replayed.
					serviceCount++;
					loadOfflineRegion(offlineContent);
				}
			} catch (Exception e) {

			}
		}
		else
		{
			((BaseActivityPhones) getActivity()).hideProgress();
			
		
		// Same background choice as in setPagerView: the second image when there are two or more.
		if (region.getRegionImageList() != null) {
			if (region.getRegionImageList().size() > 1) {
				rlImageLayer.setTag(region.getRegionImageList().get(1)
						.getUrl_z());
				bg_loader.DisplayImage(region.getRegionImageList().get(1)
						.getUrl_z(), getActivity(), rlImageLayer);
			} else if (region.getRegionImageList().size() > 0) {
				rlImageLayer.setTag(region.getRegionImageList().get(0)
						.getUrl_z());
				bg_loader.DisplayImage(region.getRegionImageList().get(0)
						.getUrl_z(), getActivity(), rlImageLayer);
			}
		}
		// The first part also carries the region record. It sets the title and the fields that
		// later parts and the toolbar read, and adds the gallery as tab 0 before LoaderTask runs.
		if (serviceCount == 0) {
			((BaseActivityPhones) getActivity()).setTitle(region
					.getRegionData().getName());
			fragmentTitle = region.getRegionData().getName();
			allRegionDetail = region;
			this.region = region.getRegionData();
			regionImageListAll = region.getRegionImageList();
			try {
				if (!isreloaded) {
					addImageFragment(allRegionDetail);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// LoaderTask copies the part in the background and adds the matching tab on the main
			// thread.
			new LoaderTask().execute(region);

		} else {
			new LoaderTask().execute(region);
		}

	}
}
/**
 * Refreshes the region's stored gallery and adds the gallery tab once. It runs on the first part,
 * when no other tab exists, so the gallery becomes tab 0; the weather step relies on this when it
 * casts fragmentsList.get(0).
 */
private void addImageFragment(RegionDetails regionDetail)
{
	try {
		DatabaseQueryHelper.refreshRegionGallery(region, getHelper());
		if (imgFragment == null)
		{
			imgFragment = RegionImagePhones
					.newInstance(regionDetail);
			imgFragment.setRegionDetails(regionDetail);
			fragmentsList.add(imgFragment);
			titlesList.add(getString(R.string.gallery_link));
		}
		
		
	} catch (Exception e) {

	}
}
	/**
	 * Adds the description tab once, passing the region's short and long names and the extra info
	 * rows gathered by the description part.
	 */
	private void loadDescription(WikiDataDAO description)
	{
		try {
			if (regionDescriptionTextFragment == null) {
				regionDescriptionTextFragment = RegionDescriptionPhones
						.newInstance(description);
				regionDescriptionTextFragment.setDescriptionObj(description,
						region.getName(), region.getRegionNameLong(),
						regionOtherIfoDataAll);
				regionDescriptionTextFragment.setData(
						description, region.getName(),
						region.getRegionNameLong(), regionOtherIfoDataAll);
				regionDescriptionTextFragment.setDescriptionObj(description,
						region.getName(), region.getRegionNameLong(),
						regionOtherIfoDataAll);
				titlesList.add(getString(R.string.description_link));
				fragmentsList.add(regionDescriptionTextFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the map tab with at most the first 9 points; reassigning the parameter leaves the
	 * relatedPOI field whole. For example, 15 points put points 0 to 8 on the map. Hotels are
	 * those known at this point; the hotel part later passes its list through
	 * mapFragment.updateHotels.
	 */
	private void updateMap(List<OfferRequestRelatedPOI> relatedPOI) {
		try {
			if (relatedPOI.size() > 9)
				relatedPOI = relatedPOI.subList(0, 9);
		} catch (Exception e) {

		}
		mapFragment = DetailsMapPhones.newInstance(region,
				relatedHotels, relatedPOI, null);
		titlesList.add(getString(R.string.map_link));
		fragmentsList.add(mapFragment);
	}

	/**
	 * Adds the hotel tab only once, and only when hotels have arrived. The tab gets a copy of
	 * searchable (the first 6 hotels) plus the full relatedHotels list.
	 */
	private void updateHotelSections() {
		if (nearbyFragmentHotel == null && relatedHotels.size() > 0) {
			List<Item> hotelItems = new ArrayList<Item>();
			hotelItems.addAll(searchable);
			nearbyFragmentHotel = new HotelSectionPhones();
			nearbyFragmentHotel.setClickable(true);
			nearbyFragmentHotel.setRegions(hotelItems);
			nearbyFragmentHotel.setCurrentRegion(region);
			nearbyFragmentHotel.setOfferHotels(relatedHotels);
			nearbyFragmentHotel.setClickable(true);
			nearbyFragmentHotel.setData();
			titlesList.add(getString(R.string.nearby_hotel_label));
			fragmentsList.add(nearbyFragmentHotel);
		}
	}

	/**
	 * Adds the other-regions tab once, giving it the first 9 subregions, the full list and the
	 * related subregion records as separate inputs.
	 */
	public void updateSubregionCategoryView() {
		if (nearbyFragmentSubregion == null && relatedSunregions.size() > 0) {
			nearbyFragmentSubregion = new POISectionPhone();
			nearbyFragmentSubregion.setRegions(searchableSubRegion);
			nearbyFragmentSubregion.setAllItemList(allSearchableSubRegion);
			nearbyFragmentSubregion
					.setListOfItemsOfPOI((relatedSunregions));
			nearbyFragmentSubregion.setCurrentRegion(region);
			titlesList.add(getString(R.string.other_regions));
			fragmentsList.add(nearbyFragmentSubregion);
		}
	}
	
	
	/**
	 * Adds the places tab once, when the places part holds at least one place. A null list lands
	 * in the catch and adds nothing.
	 */
	private void updatePlaces(List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces == null) {
			try {
				if (listOfPlaces.size() > 0) {
					nearbyFragmentPlaces = new PlacesSectionGroupPhone(false);

					nearbyFragmentPlaces.setRegions(listOfPlaces);
					nearbyFragmentPlaces.setCurrentRegion(region);
					titlesList.add(getString(R.string.other_places));
					fragmentsList.add(nearbyFragmentPlaces);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Hides both progress indicators when the fragment is paused. Failures, such as a missing
	 * activity or view, are swallowed.
	 */
	@Override
	public void onPause() {
		super.onPause();

		try {
			((BaseActivityPhones) getActivity()).hideProgress();
			horizontalProgress.setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}
	/**
	 * Adds the events tab with at most the first 9 events; an empty list adds no tab.
	 */
	private void updateEvents(List<EventMainList> listOfEvents) {

		nearbyFragmentEvent = new EventSectionGroupPhone();
		if (nearbyFragmentEvent != null && listOfEvents.size() > 0) {
			try {
				if (listOfEvents.size() > 9)
					listOfEvents = listOfEvents.subList(0, 9);
			} catch (Exception e) {

			}
			if (listOfEvents.size() > 0) {
				nearbyFragmentEvent.setRegions(listOfEvents);
				nearbyFragmentEvent.setCurrentRegion(region);
				titlesList.add(getString(R.string.text_event_Title));
				fragmentsList.add(nearbyFragmentEvent);
			}
		}
	}

	/**
	 * Adds the nearby points tab once, fed by the capped and full shadow lists and by relatedPOI.
	 */
	private void updatePOIS() {
		if (nearbyFragmentPOIGroup == null && relatedPOI.size() > 0) {
			nearbyFragmentPOIGroup = new POISectionPhone();
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup
					.setListOfItemsOfPOI((relatedPOI));
			nearbyFragmentPOIGroup.setCurrentRegion(region);
			titlesList.add(getString(R.string.nearby_POI_label));
			fragmentsList.add(nearbyFragmentPOIGroup);
		}
	}
	/**
	 * Replays the stored part indexed by offlineCount through LoadOfflineRegionDetailAsyncTask,
	 * which reports back to this fragment as a network reply does. offlineCount advances after
	 * every call, so calls must come once per part and in order: the first call replays region
	 * data, the second the description, and so on. An index past 6 starts nothing but still
	 * advances the count.
	 */
	private void loadOfflineRegion(OfflineRegionContent offlineContent) throws SQLException
	{
		switch (offlineCount) {
		case GALLARY_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getRegionData(),this).execute();  
			break;
		case BING_RESULT_FRAGMENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getWikiData(),this).execute();
			break;
		case WHETHER_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getWhetherData(),this).execute();
			break;
		case MAP_POI_FRAGMENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getPoiData(),this).execute();
			break;
		case HOTEL_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getHotelData(),this).execute();
			break;
		case PLACES_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getPlacesData(),this).execute();
			break;
		case EVENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),offlineContent.getEventData(),this).execute();
			break;

		}
		
		offlineCount++;
		
	}

	/**
	 * Shows the bottom bar and binds every toolbar button. Share, reader, map and pinboard stay
	 * inert while isStillLoading is true.
	 */
	public void setUpToolBarComponent() {
		bottomLay.setVisibility(View.VISIBLE);
		// Sort goes to the tab named by currentVisibleFragment. Before any list tab has been
		// selected, that value is empty and the click does nothing.
		filterSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
					nearbyFragmentPOIGroup.showSortDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.other_regions))) {
					nearbyFragmentSubregion.showSortDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.other_places))) {
					nearbyFragmentPlaces.showSortDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
					nearbyFragmentEvent.showSortDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))) {
					nearbyFragmentHotel.showSortDialog();
				}

			}
		});
		// Filter uses the same label dispatch as sort.
		filterCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentVisibleFragment.equals(getString(R.string.nearby_POI_label))) {
					nearbyFragmentPOIGroup.showFilterDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.other_regions))) {
					nearbyFragmentSubregion.showFilterDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.other_places))) {
					nearbyFragmentPlaces.showFilterDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.text_event_Title))) {
					nearbyFragmentEvent.showFilterDialog();
				} else if (currentVisibleFragment.equals(getString(R.string.nearby_hotel_label))) {
					nearbyFragmentHotel.showFilterDialog();
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isStillLoading)
				{
						try {
							// The WebView holding the reader page is made visible, and sending is
							// posted to run on a later pass of the main loop, after this click
							// returns. The share menu is shown right away.
							tv_web.setVisibility(View.VISIBLE);
							tv_web.post(new Runnable() {
								public void run() {
									String subject = "Sytero: " + region.getName();
									String wikidata = "";
									// Missing description text leaves wikidata empty, and
									// attachment failures are swallowed so the mail is still
									// built. Its subject is a fixed prefix plus the region name,
									// and its link carries the region id and the current shop id.
									try {
										((BaseActivityPhones) getActivity())
												.sendAttachementPhones(tv_web,
														subject.trim());
										wikidata = wikiDataCurrentRegion
												.getWikiText();
									} catch (Exception e) {

									}
									((BaseActivityPhones) getActivity())
											.sendEmailContentPhones(
													htmlPdf,
													"Sytero: "
															+ region.getName(),
													"https://travelguide.example/region/"
															+ region.getId()
															+ "?shopId="
															+ new Configuration(
																	getActivity())
																	.getCurrentShopId(),
													region.getImage(), wikidata);
								}
							});
							((BaseActivityPhones) getActivity())
									.showShareMenu(v);

						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}else {
					Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
					alert.setGravity(Gravity.CENTER, 0, 0);
					alert.show();
				}
					  
			}
		});
		readerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if(!isStillLoading)
					{
					// Rebuilds the page rather than reusing htmlPdf, and logs it in chunks through
					// longInfo.
					String html = creteReaderContent();
					longInfo(html);
					String wikiText = "";
					try {
						wikiText = wikiDataCurrentRegion.getWikiText();
					} catch (Exception e) {

					}
					android.support.v4.app.FragmentManager fm = getFragmentManager();
					String readerImage = "";
					// The link is built from the region id and the current shop id. The reader
					// image is the first gallery image, or empty when there is none.
					String emailSendingLink = "https://travelguide.example/region/"
							+ region.getId() + "?shopId="
							+ new Configuration(getActivity()).getCurrentShopId();
					if (regionImageListAll.size() > 0) {
						readerImage = regionImageListAll.get(0).getUrl_z();
					}
					// The dialog also gets the image and the HTML through its arguments bundle.
					BookConfirmReaderSmartPhone descriptionReader = new BookConfirmReaderSmartPhone(
							html, region.getName(), readerImage,
							emailSendingLink, wikiText);
					Bundle bundle = new Bundle();
					bundle.putSerializable("description_image", readerImage);
					bundle.putString("description_name", html);
					descriptionReader.setArguments(bundle);

					descriptionReader.show(fm, "dlg_edit_name");
					}
					else {
						Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
						alert.setGravity(Gravity.CENTER, 0, 0);
						alert.show();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});
		mapViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isStillLoading)
				{
			    // Builds a geo URI centred on the region with a labelled pin and sends it to one
			    // fixed maps activity class. For example, centre 55.75, 37.62 and name N give
			    // geo:55.75,37.62?q=55.75,37.62(N).
			    String queryString = "geo:" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "?q=" + region.getCenterLatitude() + "," + region.getCenterLongtitude() + "(" + region.getName() + ")";    
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(queryString));
			    intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
			    startActivity(intent);
				}
				else {
					Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
					alert.setGravity(Gravity.CENTER, 0, 0);
					alert.show();
				}
			}
		});
		AddToPinBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isStillLoading)
				{
				// preload full images and thumbnails for the pinboard
				Thread _thread = new Thread() {
					@Override
					public void run() {
						// Each gallery image is requested twice, at full size and as a thumbnail,
						// through ImageViews that are never attached to the screen.
						for (int i = 0; i < regionImageListAll.size(); i++) {
							ImageView iv = new ImageView(getActivity());
							initImageLoader();
							ImageTag tag = imageTagFactory.build(regionImageListAll.get(i).getUrl_z(), getActivity());
							iv.setTag(tag);
							TravelApplication.getImageLoader().getLoader().load(iv);

							ImageView thumb = new ImageView(getActivity());
							ImageTag tagThumb = imageTagFactory.build(regionImageListAll.get(i).getUrl_t(), getActivity());
							thumb.setTag(tagThumb);
							TravelApplication.getImageLoader().getLoader().load(thumb);
						}
					}
				};
				_thread.start();
				// The pinboard item is described by a new static map holding the region id and
				// subclass as strings; it replaces any earlier item.
				Configuration.pinboardItemsStatic = new HashMap<>();
				Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(region.getId()));
				Configuration.pinboardItemsStatic.put("ItemCategory",String.valueOf(region.getSubclass()));

				// A snapshot of the whole fragment view, taken from its drawing cache, becomes the
				// background of DummyTransperent, which is what is handed to the pinboard. If the
				// snapshot fails, the image is passed on without it.
				ImageView snapImage = DummyTransperent;
				try {
					View temp = new View(getActivity());
					temp = rootView;
					temp.setDrawingCacheEnabled(true);
					temp.buildDrawingCache();
					Bitmap bm = temp.getDrawingCache();
					snapImage.setBackgroundDrawable(new BitmapDrawable(bm));

				} catch (Exception e) {

				}
				((BaseActivity) getActivity())
						.AddDescriptionToPinBoard(snapImage);
				}
				else {
					Toast alert = Toast.makeText(getActivity(),getString(R.string.loading_page_alert), Toast.LENGTH_SHORT);
					alert.setGravity(Gravity.CENTER, 0, 0);
					alert.show();
				}
			}
		});
	}
	/**
	 * Fills the asset template index_Region_Phones.html section by section. Each section sits in
	 * its own try, so a failure blanks only its own markers. Lists go in with replace, which
	 * inserts text literally; single values go in with replaceAll, which treats $ and backslash in
	 * the replacement as special.
	 */
	private String creteReaderContent()
	{
		InputStream is = null;
		try {
			is = getResources().getAssets().open(
					"index_Region_Phones.html");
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
		if(relatedPOI.size()>0)
		{
			// The point list HTML is computed against the region centre, and inline width:inherit
			// styles are stripped before insertion.
			String poiHtml = FileUtil.createHTMLPOIContent(relatedPOI, getActivity(),0,region.getCenterLatitude(),region.getCenterLongtitude());
			poiHtml = poiHtml.replaceAll("width:inherit;","");
			emailContent = emailContent.replace("---POILIST---",poiHtml);
			emailContent = emailContent.replaceAll("---POI Note---",getString(R.string.region_poi_note));
		}
		else
		{
			emailContent = emailContent.replaceAll("---POILIST---","");
			emailContent = emailContent.replaceAll("---POI Note---","");
		}
		}catch (Exception e) {
			emailContent = emailContent.replaceAll("---POILIST---","");
			emailContent = emailContent.replaceAll("---POI Note---","");
		}
		
		try {
		emailContent = emailContent.replaceAll("Location on Map",getString(R.string.region_map));
		}catch(Exception e){}
		
		try {
		if (eventListToShare.size() > 0) {
			emailContent = emailContent.replace("---EVENTLIST---",FileUtil.createHTMLEventContent(eventListToShare, getActivity(),0));
		}
		else
		{
			emailContent = emailContent.replaceAll("---EVENTLIST---","");
		}
		}catch (Exception e) {
			emailContent = emailContent.replaceAll("---EVENTLIST---","");
		}

		try {
		if(placesList.size()>0)
		{
			emailContent = emailContent.replace("---PLACESLIST---",FileUtil.createHTMLRegionPlacesContent(placesList, getActivity(),0,region.getCenterLatitude(),region.getCenterLongtitude()));
		}
		else
		{
			emailContent = emailContent.replaceAll("---PLACESLIST---","");
		}
		}catch (Exception e) {
			emailContent = emailContent.replaceAll("---PLACESLIST---","");
		}
		
		try {
		if(relatedHotels.size()>0)
		{
			emailContent = emailContent.replace("---HOTELLIST---",FileUtil.createHTMLHotelContent(relatedHotels, getActivity(), 0));
			emailContent = emailContent.replaceAll("---Hotel Note---",getString(R.string.region_hotel_note));
		}
		else
		{
			emailContent = emailContent.replaceAll("---HOTELLIST---","");
			emailContent = emailContent.replaceAll("---Hotel Note---","");
		}
		}catch (Exception e) {
			emailContent = emailContent.replaceAll("---HOTELLIST---","").replaceAll("---Hotel Note---","");
		}
		
		try {
		emailContent = emailContent.replaceAll("---Temp DIV---",tempHtmlDiv());
		}
		catch(Exception e)
		{
			
		}
		
		try {
		emailContent = emailContent.replaceAll("---Travel Note---",FileUtil.getTravellingDetail(getActivity()));
		emailContent = emailContent.replaceAll("---Page Note---",getString(R.string.region_footer_note));
		emailContent = emailContent.replaceAll("---URL Of APP---","");
		emailContent = emailContent.replaceAll("---STORELINKS---","");
		emailContent = emailContent.replace("---Name Of Hotel---",region.getName());
		try
		{
			// The image block is inserted only when the first gallery image has a non-empty URL.
			// With no images the index throws, and the marker is blanked.
			if(regionImageListAll.get(0).getUrl_z() !=null && !regionImageListAll.get(0).getUrl_z().equals(""))
			{
		emailContent = emailContent.replaceAll("<!-- Description and Image -->",getString(R.string.image_div));
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("<!-- Description and Image -->","");
		}
		try {
		emailContent = emailContent.replaceAll("---PROPRETYIMAGE---",regionImageListAll.get(0).getUrl_z());
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---PROPRETYIMAGE---","");
		}
		
		try {
		// Every <p> in the description gets the ParagraphStyleClass class.
		String description = wikiDataCurrentRegion.getWikiText().replaceAll("<p>", "<p class=\"ParagraphStyleClass\">");
		emailContent = emailContent.replace("---HOTEL DESCRIPTION---",description);
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---HOTEL DESCRIPTION---","");
		}
		
		emailContent = emailContent.replaceAll("---Ratting Div---","");
		
		// Both map URLs use the region centre at zoom 14; the static one is 600 by 333 with one
		// red pin labelled A.
		emailContent = emailContent.replaceAll("--DYNAMICMAPURL---","https://maps.google.com/maps?q="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
		emailContent = emailContent.replaceAll("---STATICMAPURL---","http://maps.googleapis.com/maps/api/staticmap?center="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&size=600x333&markers=color:"+"red"+"%7Clabel:"+"A"+"%7C"+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
		}
		catch (Exception e) {
		}
		return emailContent;
		
	
	}
	/**
	 * Fills the weather block template from R.string.region_temp_div. It inserts today's
	 * temperature with its unit, then forecast entries 1 to 4, each as a day name and a high;
	 * entry 0 is not used. Each marker falls back to empty on its own, and without weather data
	 * the result is empty.
	 */
	@SuppressLint("DefaultLocale")
	private String tempHtmlDiv()
	{
		String tempHtmlHeader = "";
	try
	{
		// Only logs the first two day names; a failure here changes nothing.
		String dayName1 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(1).getForeCastDay().toLowerCase()));
		String dayName2 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(2).getForeCastDay().toLowerCase()));
		Log.v("", "TempString::: "+dayName1+"   "+dayName2);
	} catch (Exception e) {
		
	}
		// This local copy holds the same object as the field it shadows.
		RegionWeatherData regionWhetherAll = this.regionWhetherAll;
		try
		{
		if(regionWhetherAll!=null)
		{
		tempHtmlHeader = getResources().getString(R.string.region_temp_div);
			try {
				// For example, an actual temperature of 21 and unit C give 21°C.
				tempHtmlHeader = tempHtmlHeader.replaceAll("--Today Temp---",this.regionWhetherAll.getMetaWhether().getTempCurrent().getTempActual()+"°"+this.regionWhetherAll.getMetaWhether().getTempUnit());
			} catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("--Today Temp---","");
			}
		
			try {
				String dayName1 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(1).getForeCastDay().toLowerCase()));
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 1---",dayName1);
			}catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 1---","");
			}
			
			try {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay1Temp---",this.regionWhetherAll.getRegionForecast().get(1).getForeCastHigh()+"°"+this.regionWhetherAll.getMetaWhether().getTempUnit());
			} catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay1Temp---","");
			}
		
			try {
				String dayName2 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(2).getForeCastDay().toLowerCase()));
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 2---",dayName2);
			}catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 2---","");
			}
		
			try {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay2Temp---",this.regionWhetherAll.getRegionForecast().get(2).getForeCastHigh()+"°"+this.regionWhetherAll.getMetaWhether().getTempUnit());
			} catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay2Temp---","");
			}
		
			try {
				String dayName3 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(3).getForeCastDay().toLowerCase()));
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 3---",dayName3);
			}catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 3---","");
			}
			try {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay3Temp---",this.regionWhetherAll.getRegionForecast().get(3).getForeCastHigh()+"°"+this.regionWhetherAll.getMetaWhether().getTempUnit());
			} catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay3Temp---","");
			}
		
			try {
				String dayName4 = getString(FileUtil.getStringRelatedToType(getActivity(), regionWhetherAll.getRegionForecast().get(4).getForeCastDay().toLowerCase()));
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 4---",dayName4);
			}catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 4---","");
			}
			try {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay4Temp---",this.regionWhetherAll.getRegionForecast().get(4).getForeCastHigh()+"°"+this.regionWhetherAll.getMetaWhether().getTempUnit());
			} catch (Exception e) {
				tempHtmlHeader = tempHtmlHeader.replaceAll("---NextDay4Temp---","");
			}
			String whetherImg = this.regionWhetherAll.getMetaWhether().getWhetherImage();
			String whetherURL="";
			// The icon URL is cut out of an img tag: removing <img src=, /> and quotes turns <img
			// src="a.png"/> into a.png. Without a tag, the marker becomes empty.
			if(whetherImg.contains("<img src="))
			{
				whetherURL = whetherImg.replaceAll("<img src=","").replaceAll("/>","").replaceAll("\"", "");
			}
					tempHtmlHeader = tempHtmlHeader.replaceAll("---TempImageSource---",whetherURL); 
		}
		}catch (Exception e) {
			// Any failure outside the per-marker tries, such as missing current weather data,
			// drops the whole block.
			tempHtmlHeader = "";
			e.printStackTrace();
		}
		return tempHtmlHeader;
	}
	

	/**
	 * Logs str in pieces of at most 4000 characters, recursing on the rest; 9000 characters give
	 * entries of 4000, 4000 and 1000.
	 */
	private void longInfo(String str) {
		if(str.length() > 4000) {
			Log.v("","" +str.substring(0, 4000));
			longInfo(str.substring(4000));
		} else
			Log.v(""," " +str);
	}
	/**
	 * Handles one delivered part. doInBackground copies it into the fragment's shared fields
	 * according to serviceCount, and onPostExecute, on the main thread, chains the next request
	 * and updates the tabs. The instance fields are per-part scratch values; only those of the
	 * current part are set.
	 */
	public class LoaderTask extends AsyncTask<RegionDetails, Void, Boolean> {
		RegionDetails detail;
		RegionWeatherData regionWhether;
		List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();
		List<OfferRequestRelatedHotels> regionHotelList;
		List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();
		List<RegionImageData> regionImageList = new ArrayList<RegionImageData>();
		List<RegionOtherIfoData> regionOtherIfoData= new ArrayList<RegionOtherIfoData>();
		WikiDataDAO wikiData = null;
		List<EventMainList> eventList = new ArrayList<EventMainList>();
		EventListObj eventListObj;
		Drawable backroundDrawable = null;
		boolean isServiceCalled = false;
		

		@Override
		protected Boolean doInBackground(RegionDetails... params) {
			try {

				 detail = params[0];
				// serviceCount still names this part, because it is only incremented at the end of
				// onPostExecute.
				switch (serviceCount) {
				case GALLARY_FRAGMENT:
					allRegionDetail = detail;
					region = params[0].getRegionData();
					regionImageList = params[0].getRegionImageList();
					regionImageListAll = regionImageList;
					// The first image becomes the region's thumbnail and image; with no images,
					// both are left as they are.
					if(regionImageList.size()>0)
					{
					region.setThumbnail(regionImageList.get(0)
							.getUrl_t());
					region.setImage(regionImageList.get(0)
							.getUrl_z());
					}

					// Rebuilt for each region, with one entry per image holding its title and
					// owner.
					Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
					for (int i = 0; i < regionImageList.size(); i++) {
						CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
						daoCopyright.setImageName(regionImageList.get(i)
								.getTitle());
						daoCopyright.setAutherName(regionImageList.get(i)
								.getOwnername());
						Configuration.copyrightList.add(daoCopyright);
					}
					break;
				case MAP_POI_FRAGMENT_FRAGMENT:
					regionPOIList = params[0].getRegionPOIList();
					try {
						// relatedPOI becomes this part's list; every point goes to the full list
						// and the first 9 to the shown list. For example, 12 points give lists of
						// 12 and 9.
						relatedPOI = regionPOIList;
						allsearchablePOIShadow
								.addAll(relatedPOI);
						if (relatedPOI.size() > 9) {
							searchablePOIShadow.addAll(relatedPOI.subList(
									0, 9));
						} else {
							searchablePOIShadow.addAll(relatedPOI);
						}
					} catch (Exception e) {

					}
					regionSubRegionList = params[0].getSubRegionList();
					if (regionSubRegionList != null) {
						relatedSunregions.addAll(regionSubRegionList);
						allSearchableSubRegion.addAll(regionSubRegionList);
					}
					try {
						if (relatedSunregions.size() > 9) {
							searchableSubRegion.addAll(relatedSunregions.subList(0,9));
						} else {
							searchableSubRegion.addAll(relatedSunregions);
						}
					} catch (Exception e) {

					}
					// With no points, subregions are added into relatedPOI (the part's own list
					// object) so that the map and the reader page still get places. The shadow
					// lists were filled before this and get none of them.
					if (regionPOIList.size() == 0)
						relatedPOI
								.addAll(relatedSunregions);

					break;
				case HOTEL_FRAGMENT:
					regionHotelList = params[0].getRegionHotelList();
					if (regionHotelList != null) {
						relatedHotels.addAll(regionHotelList);
						allSearchable = new ArrayList<Item>();
						allSearchable.addAll(regionHotelList);
						searchable = new ArrayList<Item>();
						// allSearchable and searchable are rebuilt rather than appended, and the
						// shown list is capped at 6. For example, 10 hotels give lists of 10 and
						// 6.
						if (relatedHotels.size() > 6) {
							searchable
									.addAll(relatedHotels.subList(0, 6));
						} else {
							searchable.addAll(relatedHotels);
						}
					}
					break;

				case	PLACES_FRAGMENT:
					// Capped to the first 9 places as a subList view of the part's list.
					placesList = detail.getPlacesContainer().getPlaesList();
					if(placesList!=null)
					{ 
						if(placesList.size()>9)
						{
							placesList = placesList.subList(0, 9);
						}
					}
					break;
				case EVENT_FRAGMENT:
					eventListObj = detail.getEventListObj();
					eventList = eventListObj.getEventfullArrayObject().getEventmainList();
					break;
				case	BING_RESULT_FRAGMENT_FRAGMENT:
					wikiData = params[0].getWikidata();
					try {
					regionOtherIfoData = params[0].getRegionOtherInfoData();
					regionOtherIfoDataAll.addAll(regionOtherIfoData);
					}catch(Exception e)
					{
						
					}
					try {
					// The description text also becomes the region's details text.
					region.setDetailsText(wikiData.getWikiText());
					}catch(Exception e)
					{
						
					}
					break;
				}

			} catch (Exception e) {

			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
				// Registers the hosting activity as the static region load listener used after the
				// description part; failures are swallowed.
				Configuration.regionLoadListner = (ActivityWithToolbar) getActivity();
			} catch (Exception e) {

			}

			try {
				
					// A reply saying more results exist chains the next request with its cache
					// key, and online it sets isStillLoading back to true; offline, the next
					// stored part is replayed instead.
					if(detail.getMoreResult().isMoreResultsAvailable())
					{
						if(!loadOffline)
						{
								isServiceCalled = true;
								isStillLoading = true;
								String catcheKey = detail.getMoreResult().getCacheKey();
								loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(getActivity(), regionId,catcheKey, RegionAllDetailsPhone.this);
								loadingTaskOnlineRef.execute();
						 }
						else
						{
							loadOfflineRegion(offlineContent);
						}
					}
					else
					{
						isServiceCalled = false;
					}
				
				switch (serviceCount) {

				case BING_RESULT_FRAGMENT_FRAGMENT:
					// An empty description text adds no tab and leaves wikiDataCurrentRegion
					// unset.
					if (wikiData != null){
						try {
							if(!wikiData.getWikiText().equals(""))
							{
								wikiDataCurrentRegion = wikiData;
								loadDescription(wikiData);	
							}
						} catch (Exception e) {
						}
						
					}
						try
						{
						Configuration.regionLoadListner.onShowRegionLoadListner(region.getImage(),regionLink,region.getName(),regionLinkDescription,region);
						}
						catch (Exception e) {
						}
						
						  // The region is then passed to the tracking and saving refreshes of
						  // DatabaseQueryHelper.
						  DatabaseQueryHelper.refreshRegionTracking(region,getHelper(),getActivity());
							DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), false,getActivity(),null);
					break;
				case WHETHER_FRAGMENT:
					regionWhetherAll = detail.getRegionWhether();
				
					try
						{
						// Weather goes to the gallery tab at index 0 when there are images, or
						// when the weather has both current data and a forecast. Otherwise, or on
						// failure, the image section is hidden; for example, no images and null
						// weather throw here and so hide it.
						if(regionImageListAll.size()>0 || ( !(regionWhetherAll.getMetaWhether() == null || regionWhetherAll.getRegionForecast()==null)))
						{
						((RegionImagePhones)fragmentsList.get(0)).setUpWhetherData(detail);
						}
						else
						{
						imgFragment.hideImageSection();
						}
					}
					catch(Exception e)
					{
						imgFragment.hideImageSection();
					}
				
					break;
				case MAP_POI_FRAGMENT_FRAGMENT:
					// Adds the map tab first, then other regions when there are any, then points,
					// so those tabs appear in that order.
					updateMap(relatedPOI);
					try {
						if(searchableSubRegion.size()>0)
						{
							updateSubregionCategoryView();
						}
						updatePOIS();
					} catch (Exception e) {

					}
					break;
				case HOTEL_FRAGMENT:
					updateHotelSections();
					// Hotels arrive after the map was built, so they are handed to it here.
					try {
						if (mapFragment != null)
							mapFragment.updateHotels(relatedHotels);
					} catch (Exception e) {
					}
					break;

				case PLACES_FRAGMENT:
					updatePlaces(placesList);
					break;
				case EVENT_FRAGMENT:
					eventListToShare = eventList;
					updateEvents(eventList);
					break;

				}
				// The first post step attaches the adapter if setPagerView found no tabs. Later
				// steps refresh the adapter and the tab strip so that new tabs appear.
				if (pagerAdapter == null) {
					
					pagerAdapter = new MyPagerAdapter(getChildFragmentManager(),fragmentsList);
					pager.setAdapter(pagerAdapter);
					final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
					pager.setPageMargin(pageMargin);
					tabs.setViewPager(pager);
				} else {
					pagerAdapter.notifyDataSetChanged();
					tabs.notifyDataSetChanged();
				}
				// On the last part, this unlocks the toolbar, hides the bar and renders the reader
				// page into tv_web. Link taps are consumed, so the view does not navigate.
				if(!isServiceCalled)
				{
					isStillLoading = false;
					horizontalProgress.setVisibility(View.GONE);
					htmlPdf = creteReaderContent();
					tv_web.loadDataWithBaseURL("", htmlPdf,"text/html", "UTF-8", "");
					tv_web.setDrawingCacheEnabled(true);
					tv_web.setWebViewClient(new WebViewClient() {
		                public boolean shouldOverrideUrlLoading(WebView view, String url){
		                    return true;
		            }
		        });
				}
				
				// Advanced on success and on failure alike, so the next reply is read as the next
				// part.
				serviceCount++;

			} catch (Exception e) {
				serviceCount++;
				horizontalProgress.setVisibility(View.GONE);

			}
			
		}
	}

	/**
	 * Pager adapter over the same list object as fragmentsList, so tabs appended there count once
	 * notifyDataSetChanged is called. Labels come from titlesList at the same position.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager supportFragmentManager,
				List<Fragment> fragments) {
			super(supportFragmentManager);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titlesList.get(position);

		}

		@Override
		public int getCount() {
			// The count follows fragmentsList, so titlesList must be at least as long for
			// getPageTitle.
			return this.fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Both branches return the fragment at the given position.
			Fragment fragment;
			switch (position) {
			case 0:

				fragment = this.fragments.get(position);
				break;
			default:
				fragment = this.fragments.get(position);
			}
			return fragment;

		}
	}
}
