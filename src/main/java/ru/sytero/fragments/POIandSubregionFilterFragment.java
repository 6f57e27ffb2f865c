/*
 * Shows a filterable list and a map of points of interest or, for type 4, subregions around a
 * region or property. newInstance packs the arguments, and onCreate reads them and starts a
 * LoadMoreItemsAsynckTask when the network is up. Once the view exists, onActivityCreated posts
 * the creation of the filter, list and map child fragments and fills them from the start list
 * passed in. When the task answers, onLoadMoreRegionsCompletedListner replaces the list, works out
 * each item's distance from the region or property, and counts items per category for the filter
 * panel.
 */
package ru.sytero.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadMoreItemsAsynckTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.fragments.view.POIandSubRegionsFilterLIst;
import ru.sytero.fragments.view.POIandSubregionFilters;
import ru.sytero.fragments.view.POInadSubRegionsMapFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class POIandSubregionFilterFragment	 extends FragmentBase implements PososockInterface.OnLoadMoreRegionsCompletedListner {

	/**
	 * Items currently handed to the list fragment; setStartPoints, setListData and each non-null
	 * loader result replace the whole list.
	 */
	private List<OfferRequestRelatedPOI> allRegions = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Running total of loaded items; it is never reset, so it adds up the sizes of every result
	 * this instance receives.
	 */
	private int totalSize = 0;
	private Long searchPhraseRegionID;
	/**
	 * Taken from the detail_item_name argument and shown underlined on the parent title button.
	 */
	private String DETAIL_ITEM_NAME;
	/**
	 * List passed in through newInstance and shown before the loader answers; it is null if the
	 * argument is missing.
	 */
	private List<OfferRequestRelatedPOI> itemListStart = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Per-category counts of the start list; the filter panel falls back to them when the loader
	 * returns no items.
	 */
	private LinkedHashMap<String, Integer> categoryStart = new LinkedHashMap<String, Integer>();
	private POIandSubregionFilters filterComponentFragment;
	/**
	 * Per-category counts of loaded items, keyed by display string; setupView creates it and each
	 * loader callback adds to it without clearing it.
	 */
	private LinkedHashMap<String, Integer> category;
	private POIandSubRegionsFilterLIst poiFilteListrFragment;
	private Region region;
	private Property property;
	
	private POInadSubRegionsMapFragment poitFilterMapFragment;
	/**
	 * Read from extra_type in onCreate; 4 selects subregions for the loader, the title and the
	 * category keys.
	 */
	private int type=1;
	/**
	 * Kept so onDestroy can cancel the running task.
	 */
	private LoadMoreItemsAsynckTask asynckTaslLoader;
	private SlidingDrawer slidingDrawer;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base class inflates hotel_filter_page; setupView failures are swallowed, so a view
		// is still returned.
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.hotel_filter_page);
		try {
			setupView();
		} catch (Exception ex) {
		}
		return v;
	}

	/**
	 * The list is cast to Serializable, so a list type that is not Serializable fails here with
	 * ClassCastException.
	 */
	public static POIandSubregionFilterFragment newInstance(Long regionID,
			Long CatergoryID, String TitleName, int type,
			List<OfferRequestRelatedPOI> itemList, Region parentRegion,
			Property currentProperty) {
		POIandSubregionFilterFragment pageFragment = new POIandSubregionFilterFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("category_id", CatergoryID);
		bundle.putString("detail_item_name", TitleName);
		bundle.putSerializable("serviceItemList",
				(Serializable) itemList);
		bundle.putInt("extra_type", type);
		// Each instance keeps its own region and property, also when it is recreated.
		bundle.putSerializable("region", parentRegion);
		bundle.putSerializable("property", currentProperty);
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		searchPhraseRegionID =  getArguments().getLong("category_id");
		DETAIL_ITEM_NAME = getArguments().getString("detail_item_name");
		type=getArguments().getInt("extra_type");
		region = (Region) getArguments().getSerializable("region");
		property = (Property) getArguments().getSerializable("property");
		try {
			// The cast is unchecked; a missing list yields null, which setStartPoints treats as no
			// start data.
			itemListStart = (List<OfferRequestRelatedPOI>)getArguments().getSerializable( "serviceItemList");
		} catch (Exception e) {
		}
		// Without a network no loader starts, so only the start list is shown and the loader
		// callback never runs.
		if (FileUtil.isNetworkAvailable(getActivity())) {
			// type 4 lists subregions, any other type lists points of interest
			if(type==4){
				asynckTaslLoader = new LoadMoreItemsAsynckTask(getActivity(),
						searchPhraseRegionID, "SUBREGIONS",
						POIandSubregionFilterFragment.this, 0, 0);
				asynckTaslLoader.execute();
			}
			else{
				// The loader is keyed by the category_id argument, unless the region is a
				// point of interest. In that case its parent region id is used. With no region,
				// the exception is swallowed, category stays empty and the argument id is kept.
				long id =searchPhraseRegionID;
				String category = "";
				try {
					category=region.getCategory();
				} catch (Exception e) 
				{
				}
				// a point of interest loads the points of its parent region
				if(category != null && category.equals("Point of Interest"))
				{
					id=region.getParentRegionId();
				}
				asynckTaslLoader = new LoadMoreItemsAsynckTask(getActivity(),
						id, "POI",
						POIandSubregionFilterFragment.this, 0, 0);
				asynckTaslLoader.execute();
			}
		} else {
			FileUtil.CustomDialog(
					getActivity(),
					"Error",
					getResources().getString(
							R.string.internetError));
		}
		super.onCreate(savedInstanceState);
	}

	public void setListData(List<OfferRequestRelatedPOI> listToSetFirst) {
		allRegions = listToSetFirst;
	}

	@Override
	public void setupView() {
	// The progress bar stays visible until the posted setup in onActivityCreated hides it.
	try {
		getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
	} catch (Exception e) {
	}
		// A fresh map on each view setup; onLoadMoreRegionsCompletedListner writes into it, so
		// setupView must have run before the loader answers.
		category=new LinkedHashMap<String, Integer>();
		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		if(type==4)
		{
			getTextView(R.id.tittle).setText(getString(R.string.destination));
		}
		else{
			getTextView(R.id.tittle).setText(getString(R.string.c_poi));
		}
		// CURRENTSCREEN is a static field in Configuration; onResume writes it again each time the
		// fragment comes back.
		Configuration.CURRENTSCREEN=getTextView(R.id.tittle).getText().toString();
		try {
			Configuration conf=new Configuration(getActivity());
			conf.setCommonSearchFields(view,getActivity());
			getButton(R.id.parenttittleFilter).setVisibility(View.VISIBLE);
			// Html.fromHtml renders the u tags, so the name shows underlined; any markup inside
			// the name is interpreted too.
			getButton(R.id.parenttittleFilter).setText(Html.fromHtml("<u>" + DETAIL_ITEM_NAME + "</u>"));
			getTextView(R.id.parenttittle).setVisibility(View.GONE);
		} catch (Exception e) {
		}
		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // With more than five entries, each click drops the entry at index 1 from both
				 // shared lists, keeping index 0 and keeping the lists aligned; six entries become
				 // five, eight become seven.
				 if(Configuration.BACKSTACK_ENTRIES.size() > 5)
				 {
					 Configuration.BACKSTACK_ENTRIES.remove(1);
					 Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				 }
				 FileUtil.setFragmentStackDropdown(getActivity());
				 if(Configuration.BACKSTACK_ENTRIES.size()>0){
					 ContentActivity.quickAction.show(v);
				 }
			
			}
		});
		Configuration configuration=new Configuration(getActivity());
		ContentActivity.databaseHelper=getHelper();
		// The first user detail holds the text NULL when nobody is logged in; then the login
		// button shows its label, otherwise it is blanked and logout is shown.
		if(!configuration.getUserDetail().get(0).equals("NULL")){
			getButton(R.id.loginBtn).setText("");
			getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);
		}
		else{
		getButton(R.id.loginBtn).setText(getResources().getString(R.string.login_btn_text));
		getButton(R.id.logoutBtn).setVisibility(View.GONE);
		}
		try {
			Configuration conf=new Configuration(getActivity());
			if(!conf.getCurrentShopName().equals("NULL")){
				getButton(R.id.shopSelectionSliding).setText(Html.fromHtml(conf.getCurrentShopName()));
				// The image loader reads what to load from the view's tag, so the tag is set
				// before load is called.
				ImageTag tag=imageTagFactory.build(conf.getCurrentShopImage(), getActivity());
				getImageView(R.id.shopiconSliding).setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopiconSliding));
				
			}
		} catch (Exception e) {
		}
		// Stored in static Configuration fields that other screens share.
		Configuration.setLoginButton(getButton(R.id.loginBtn));
		Configuration.setLogoutButton(getButton(R.id.logoutBtn));
		// Cleared so the frames that the posted setup adds start from an empty container.
		getLinearLayout(R.id.mainLinearLayout).removeAllViews();
		try {
			setUpSlidingView();

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			setUpToolBarComponent();
		} catch (Exception e) {
		}
		// The screen_type resource depends on the device configuration; on 7-inch tablets the
		// shared toolbar is hidden, elsewhere it is shown.
		if (getResources().getString(R.string.screen_type).equals(
				"7-inch-tablet")) {
			Configuration.TOOLBAR.setVisibility(View.GONE);

		} else {
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
		}
		try {
			ActivityWithToolbar.AddtoPinBoard
					.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		try {
			Configuration.CURRENTSCREEN=getTextView(R.id.tittle).getText().toString();
		} catch (Exception e) {
			
		}
		// Logs a screen view with the title just stored.
		FileUtil.googleAnalytics(getActivity(),Configuration.GOOGLE_ANALYTICS_PLACE_DETAIL_SCREEN, Configuration.CURRENTSCREEN);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The loader is started only in onCreate, so it is cancelled only when the fragment is
		// destroyed.
		if (asynckTaslLoader != null) {
			asynckTaslLoader.cancel(true);
		}
		super.onDestroy();
	}
	
	private void addPoiFilterListFragment() {
		try {
			// The first fill passes false; loaded and start data later pass true.
			poiFilteListrFragment.setListOfPOI(allRegions, false);
			poiFilteListrFragment.setType(type);
			// Added through the child manager, so the list lives and dies with this fragment.
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, poiFilteListrFragment).commit();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The posted steps run in this order on purpose: addPoiFilterComponentFragment creates
		// poiFilteListrFragment, which addPoiMapFragment and setStartPoints then use. If it is
		// moved later, the map fragment's setup throws inside its try and the map is never added.
		view.post(new Runnable() {
			// Posted to the view's queue, so it runs after this lifecycle callback returns.
			public void run() {
				addPoiFilterComponentFragment();
				addPoiMapFragment();
				setStartPoints(itemListStart);
				// The footer shows while the loader is pending; onLoadMoreRegionsCompletedListner
				// hides it.
				poiFilteListrFragment.setBottomFooterVisible();
				try {
					getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
				} catch (Exception e) 
				{
				}
			}
		});
	}
	

	private void addPoiFilterComponentFragment(){
		try {
		// A frame with the container's id is appended on every call, but the fragments below are
		// created only while filterComponentFragment is null.
		FrameLayout imgFrame = new FrameLayout(getActivity());
		imgFrame.setId(R.id.mainLinearLayout);
		LinearLayout ll=getLinearLayout(R.id.mainLinearLayout);
		ll.addView(imgFrame, new  FrameLayout.LayoutParams(
				 FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		if(filterComponentFragment==null){
			filterComponentFragment = POIandSubregionFilters.newInstance();
			// The filter starts with the map from setupView, which holds no counts until data
			// arrives.
			filterComponentFragment.setTotalCategoriesatLaunch(category);
			poiFilteListrFragment = POIandSubRegionsFilterLIst.newInstance();
			// Links the filter panel to the list fragment before either one is added.
			filterComponentFragment.setListFragment(poiFilteListrFragment);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, filterComponentFragment).commit();
			addPoiFilterListFragment();
			}
		}
		catch (Exception e) {
		}
	}
	
	private void addPoiMapFragment(){
		try {
		FrameLayout imgFrame = new FrameLayout(getActivity());
		imgFrame.setId(R.id.mainLinearLayout);
		LinearLayout ll=getLinearLayout(R.id.mainLinearLayout);
		ll.addView(imgFrame, new  FrameLayout.LayoutParams(
				 FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if(poitFilterMapFragment==null){
			// The map receives the same region and property that set the distance origin in this
			// class.
			poitFilterMapFragment= POInadSubRegionsMapFragment.newInstance(region,property);
			
			// Linked through the list fragment, which is why that fragment must exist first.
			poiFilteListrFragment.setMapFragment(poitFilterMapFragment);
			poitFilterMapFragment.setType(type);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, poitFilterMapFragment).commit();
			}
		}
		catch (Exception e) {
		}
	}
	@Override
	public void onLoadMoreRegionsCompletedListner(SeeMorePOIs pois) {
		// A null result is ignored, leaving the start data and the footer as they were.
		if(pois !=null)
		{	
			// The new list replaces the start list instead of adding to it.
			allRegions=new ArrayList<OfferRequestRelatedPOI>();
			if(this.type==4){
				allRegions.addAll(pois.getServerResponce().getSubRegionList());
			}
			else{
				allRegions.addAll(pois.getServerResponce().getRegionPOIList());
			}
		// Example: a first result of 12 items sets totalSize and the All entry to 12; a second
		// result of 5 on the same instance gives 17 while allRegions holds 5.
		totalSize += allRegions.size();
		// Both branches store the same value, so All holds totalSize afterwards.
		if (!category.containsKey(getString(R.string.all_category))) {
			category.put(getString(R.string.all_category), totalSize);
		} else {
			category.put(getString(R.string.all_category), totalSize);
		}
		int i = 0;
		// Distances are measured from the region's center if there is a region, else from the
		// property, else from 0, 0.
		double lat = 0.0,longi = 0.0;
		for (Item r : allRegions) {
			if(region!=null)
			{
			 lat=region.getCenterLatitude(); 
			 longi=region.getCenterLongtitude();
			}else if(property !=null){
				lat=property.getLatitude(); 
				longi=property.getLongtitude();
			}
			// A failure on one item is swallowed, that item keeps its old distance, and the loop
			// goes on.
			try {
				allRegions.get(i)
						.setDistance(
								""
										+ FileUtil
												.calculateDistance(
														lat,
														longi,
														allRegions
																.get(i)
																.getCenterLatitudeSmall(),
														allRegions
																.get(i)
																.getCenterLongtitudeSmall(),
														"K"));
			} catch (Exception e) {
			}
			// Items are counted under the display string for their subclass; example: subclasses
			// A, A, B in a fresh map give All 3, A 2, B 1, with All first because the map keeps
			// insertion order.
			if(this.type!=4){
			if (category.containsKey(getString(FileUtil
					.getStringRelatedToType(getActivity(), r.getSubclass())))) {
				category.put(
						getString(FileUtil.getStringRelatedToType(
								getActivity(), r.getSubclass())),
						category.get(getString(FileUtil.getStringRelatedToType(
								getActivity(), r.getSubclass()))) + 1);
			} else {
				category.put(getString(FileUtil.getStringRelatedToType(
						getActivity(), r.getSubclass())), 1);
			}
			}
			else{
				// The local String type shadows the int field, which is why the checks use
				// this.type; for subregions the region type, passed through
				// getStringwithoutBracket, picks the key, and an error skips only that item's
				// count.
				String type=r.getRegionType();
				type=FileUtil.getStringwithoutBracket(getActivity(), type);
				try {
					if (category.containsKey(getString(FileUtil
							.getStringRelatedToType(getActivity(), type)))) {

						category.put(
								getString(FileUtil.getStringRelatedToType(
										getActivity(), type)),
								category.get(getString(FileUtil.getStringRelatedToType(
										getActivity(), type))) + 1);
					} else {
						category.put(
								getString(FileUtil
										.getStringRelatedToType(getActivity(),type)), 1);
					}
				} catch (Exception e) {
				}
			}
			i++;
		}
		try {
			// The filter redraws with the updated counts.
			filterComponentFragment.getGroupView(category,true);
		} catch (Exception e) {
		}
		// With no items, the filter shows the start counts instead and the list keeps its current
		// contents.
		if (allRegions.size() > 0) {
			poiFilteListrFragment.setListOfPOI(allRegions, true);
			poiFilteListrFragment.setCategories(category);
			poiFilteListrFragment.setType(this.type);
		}
		else{
			filterComponentFragment.getGroupView(categoryStart,true);
		}
		// This is not inside a try, so the list fragment must already exist when the loader
		// answers.
		poiFilteListrFragment.setBottomFooterInVisible();
		}
	}

	private void setStartPoints(List<OfferRequestRelatedPOI> startList) {
		// A null start list changes nothing, and the list stays empty until the loader answers.
		if(startList!=null)
		{
		allRegions=new ArrayList<OfferRequestRelatedPOI>();
		allRegions.addAll(startList);
		// This local shadows the totalSize field, so start items never add to the loader's running
		// total.
		int totalSize = allRegions.size();
		// Rebuilt on each call, so these counts never build up the way category does.
		categoryStart =new LinkedHashMap<String, Integer>();
		if (!categoryStart.containsKey(getString(R.string.all_category))) {
			categoryStart.put(getString(R.string.all_category), totalSize);
		} else {
			categoryStart.put(getString(R.string.all_category), totalSize);
		}
		int i = 0;
		for (Item r : allRegions) {
			try {
				// Same distance origin as in the loader callback: region, then property, then 0,
				// 0.
				double lat=0.0, longi=0.0;
				if(region !=null){
				 lat=region.getCenterLatitude(); 
				 longi=region.getCenterLongtitude();
				}else if(property !=null){
					lat=property.getLatitude(); 
					longi=property.getLongtitude();
				}
				allRegions.get(i)
						.setDistance(
								""
										+ FileUtil
												.calculateDistance(
													lat,
													longi,
														allRegions
																.get(i)
																.getCenterLatitudeSmall(),
														allRegions
																.get(i)
																.getCenterLongtitudeSmall(),
														"K"));
			} catch (Exception e) {
			}
			
			if(this.type!=4){
			if (categoryStart.containsKey(getString(FileUtil
					.getStringRelatedToType(getActivity(), r.getSubclass())))) {
				categoryStart.put(
						getString(FileUtil.getStringRelatedToType(
								getActivity(), r.getSubclass())),
								categoryStart.get(getString(FileUtil.getStringRelatedToType(
										getActivity(), r.getSubclass()))) + 1);
			} else {
				categoryStart.put(getString(FileUtil.getStringRelatedToType(
						getActivity(), r.getSubclass())), 1);
			}
			}
			else{
				String type=r.getRegionType();
				type=FileUtil.getStringwithoutBracket(getActivity(), type);
				try {
					if (categoryStart.containsKey(getString(FileUtil
							.getStringRelatedToType(getActivity(), type)))) {
						categoryStart.put(
								getString(FileUtil.getStringRelatedToType(
										getActivity(), type)),
										categoryStart.get(getString(FileUtil.getStringRelatedToType(
												getActivity(), type))) + 1);
					} else {
						categoryStart.put(
								getString(FileUtil
										.getStringRelatedToType(getActivity(),type)), 1);
					}
				} catch (Exception e) {
				}
			}
			i++;
		}
		try {
			// The start counts become the filter's launch totals as well as its current view.
			filterComponentFragment.setTotalCategoriesatLaunch(categoryStart);
			filterComponentFragment.getGroupView(categoryStart,true);	
		} catch (Exception e) {
		}
		try {
			// The list gets the start items with the same true flag that loaded data uses.
			poiFilteListrFragment.setListOfPOI(allRegions, true);
		} catch (Exception e) {
		}
		// This runs outside the try, so poiFilteListrFragment must already exist, which
		// addPoiFilterComponentFragment ensures.
		poiFilteListrFragment.setCategories(categoryStart);
		poiFilteListrFragment.setType(this.type);
      }
	}
	/**
	 * Casts the host activity to BaseActivity; onResume calls this inside a try, so a failing cast
	 * there is swallowed.
	 */
	public void setUpToolBarComponent() {
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((BaseActivity) getActivity())
								.showPinBoardZoomContent(getTextView(
										R.id.tittle).getText().toString());
					}
				});
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Configuration.copyrightList = new ArrayList<>();
						((BaseActivity) getActivity())
								.onCopyRightClick(getTextView(R.id.tittle).getText().toString());
					}
				});
	}
	// sliding setup
		private void setUpSlidingView() {
			// Expects the inflated layout to hold a SlidingDrawer with id drawer; setupView calls
			// this inside a try.
			slidingDrawer = (SlidingDrawer) view.findViewById(R.id.drawer);

			slidingDrawer
					.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
						// The handle icon switches between the open and closed images to match the
						// drawer state.
						public void onDrawerOpened() {
							getImageView(R.id.handleImage).setImageResource(
									R.drawable.tap_menu_close);
						}
					});

			slidingDrawer
					.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
						public void onDrawerClosed() {
							getImageView(R.id.handleImage).setImageResource(
									R.drawable.tap_menu);
						}
					});

			// Tapping the content area closes the drawer.
			getRelativeLayout(R.id.content).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							slidingDrawer.close();
						}
					});
			// Opens the pin board for the current title, as the toolbar icon does in
			// setUpToolBarComponent.
			getImageView(R.id.imageView1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((BaseActivity) getActivity())
									.showPinBoardZoomContent(getTextView(
											R.id.tittle).getText().toString());
						}
					});
			// copyright button
			getButton(R.id.btn_copyRightFilter).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Configuration.copyrightList = new ArrayList<>();
							((BaseActivity) getActivity())
									.onCopyRightClick(getTextView(R.id.tittle).getText().toString());
						}
					});
			try {
				Configuration conf = new Configuration(getActivity());
				// show the current shop name and image
				if (!conf.getCurrentShopName().equals("NULL")) {
					getButton(R.id.shopSelectionSliding).setText(
							Html.fromHtml(conf.getCurrentShopName()));
					ImageTag tag = imageTagFactory.build(
							conf.getCurrentShopImage(), getActivity());
					getImageView(R.id.shopiconSliding).setTag(tag);
					TravelApplication.getImageLoader().getLoader()
							.load(getImageView(R.id.shopiconSliding));
				}
			} catch (Exception e) {
			}
		}
}
