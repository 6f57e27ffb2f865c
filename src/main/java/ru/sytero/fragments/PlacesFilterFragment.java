/*
 * Shows places around a region or a property, merged from several categories, in a filter screen
 * built from three child fragments: a category filter, a list and a map. onCreate reads the
 * arguments, takes coordinates from the region centre or else the property, and starts
 * LoadPlacesFilterItems with them; its result comes back through onPlacesFilterCompletedListner.
 * onCreateView sets up the title bar, login buttons and sliding drawer, and onActivityCreated
 * posts the creation of the child fragments. The callback tags each place with its category and
 * distance, then hands the merged list to the list fragment and the raw categories to the filter
 * fragment. onPause cancels a running load and onResume restarts it with the saved query.
 */
package ru.sytero.fragments;

import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadPlacesFilterItems;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.database.model.FilterPlacesObj;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.view.PlacesFilterCategory;
import ru.sytero.fragments.view.PlacesFilterListFragment;
import ru.sytero.fragments.view.PlacesandEventMapFilter;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * Implements the load listener itself, so the task started in onCreate reports straight back to
 * this fragment.
 */
public class PlacesFilterFragment extends FragmentBase implements PososockInterface.OnPlacesFilterCompletedListner {

	private String nameTitle;
	private Region  region;
	private Property property;
	/**
	 * Set only when the first load was started, so onResume can restart a cancelled load with the
	 * same coordinates.
	 */
	private String loadQuery;
	/**
	 * Display labels for the categories; the load callback reads indices 1 to 7, so the resource
	 * needs at least eight entries.
	 */
	private String[] categoryArray;
	/**
	 * Places shown before any load result; setListData replaces it, and it has to be set before
	 * the child fragments are created to have any effect.
	 */
	private List<Places> placesList = new ArrayList<Places>();
	/**
	 * Receives every placesList entry in addPlacesFilterListFragment; the same list object is
	 * passed to the list fragment twice.
	 */
	private List<FilterItems> filteredItem = new ArrayList<FilterItems>();
	private SlidingDrawer slidingDrawer;
	private LoadPlacesFilterItems filetrItemAsynckTask;
	/**
	 * Merged places from all categories; like responceListItems it is only ever added to, so each
	 * completed load appends to what earlier loads left.
	 */
	private List<Places> responceListWithPlaces = new ArrayList<Places>();
	private List<FilterItems> responceListItems = new ArrayList<FilterItems>();
	/**
	 * Reference point for every distance; stays 0.0 until onCreate copies it from the region or
	 * the property.
	 */
	private double latForDistance = 0.0;	
	private double longForDistance = 0.0;

	/**
	 * Mandatory Constructor.
	 */
	public PlacesFilterFragment() {
		super();
	}

	/**
	 * Created once in addPlacesFilterComponentFragment, together with the list fragment; the load
	 * callback and addplacesMapFragment both use them.
	 */
	private PlacesFilterCategory filterComponentFragment;
	private PlacesFilterListFragment placesFilteListrFragment;
	private PlacesandEventMapFilter placesFilterMapFragment;

	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_page);
		// Loaded before setupView; the load callback turns category keys into these labels.
		categoryArray = getResources().getStringArray(R.array.PlacesFilterCategory);	
		try
		{
			// Any failure during setup is swallowed, so the inflated view is still returned.
			setupView();
		}
		catch(Exception e){}
		return v;
	}



	/**
	 * Create a new instance of the fragment.
	 * 
	 * @param name
	 * @return PlacesFilterFragment
	 */
	public static PlacesFilterFragment newInstance(String name,String id,Region currentRegion,Property currentProperty) {
		PlacesFilterFragment pageFragment = new PlacesFilterFragment();
		// Each instance keeps the arguments it was created with, also when it is restored.
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putSerializable("region", currentRegion);
		bundle.putSerializable("property", currentProperty);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		String queryLatLong;
		nameTitle = getArguments().getString("name");
		region = (Region) getArguments().getSerializable("region");
		property = (Property) getArguments().getSerializable("property");
		
		// A region takes precedence; without one the property must be non-null, because its
		// coordinates are read directly. Example: a region centred at 55.75, 37.61 gives the query
		// &lat=55.75&lng=37.61.
		if(region!=null)
		{
			 queryLatLong = "&lat="+region.getCenterLatitude()+"&lng="+region.getCenterLongtitude();
			 latForDistance = region.getCenterLatitude();	
			 longForDistance = region.getCenterLongtitude();
		}
		else
		{
			queryLatLong = "&lat="+property.getLatitude()+"&lng="+property.getLongtitude();
			 latForDistance = property.getLatitude();	
			 longForDistance = property.getLongtitude();
		}
		// When offline, no task is created and loadQuery stays null, so onResume has nothing to
		// restart and only the error dialog is shown.
		if(FileUtil.isNetworkAvailable(getActivity())){
			loadQuery = queryLatLong;
			filetrItemAsynckTask = new LoadPlacesFilterItems(getActivity(), queryLatLong, this);
			filetrItemAsynckTask.execute();
		}
		else
		{
			FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
		}
		super.onCreate(savedInstanceState);
	}

	public void setListData(List<Places> listToSetFirst) {
		// Replaces the reference rather than copying the entries.
		placesList = listToSetFirst;	
	}

	@Override
	public void setupView() {

		try
		{
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		}
		catch(Exception e){}

		getTextView(R.id.tittle).setText(getString(R.string.c_plc));
		// Records the places title as the current screen in shared static state; onResume
		// refreshes it from the title text.
		Configuration.CURRENTSCREEN = getString(R.string.c_plc);
		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		getButton(R.id.parenttittleFilter).setVisibility(View.VISIBLE);
		// The parent button shows the name passed to newInstance, underlined through HTML markup.
		getButton(R.id.parenttittleFilter).setText(Html.fromHtml("<u>"+nameTitle+"</u>"));
		getTextView(R.id.parenttittle).setVisibility(View.GONE);

		try
		{
			new Configuration(getActivity()).setCommonSearchFields(view, getActivity());
		}
		catch(Exception e){}

		FileUtil.setFragmentStackDropdown(getActivity());

		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Keeps the back-stack dropdown to at most five entries by dropping index 1, so
				// the first entry stays; the icon list is trimmed at the same index to stay
				// parallel. Example: six entries become five, keeping entries 0 and 2 to 5.
				if(Configuration.BACKSTACK_ENTRIES.size()>5)
				{
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);

				}			

				FileUtil.setFragmentStackDropdown(getActivity());

				// The popup opens only when there is at least one entry to list.
				if(Configuration.BACKSTACK_ENTRIES.size()>0){            		

					ContentActivity.quickAction.show(v);
				}

			}
		});    
				Configuration configuration = new Configuration(getActivity());
				ContentActivity.databaseHelper = getHelper();

				// The first user detail holds the string "NULL" when nobody is logged in; a
				// logged-in user gets an empty login button and a visible logout button.
				if(!configuration.getUserDetail().get(0).equals("NULL")){
					getButton(R.id.loginBtn).setText("");
					getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);}
				else
				{
					getButton(R.id.loginBtn).setText(getResources().getString(R.string.login_btn_text));
					getButton(R.id.logoutBtn).setVisibility(View.GONE);
				}

				// Registers both buttons in shared static state so other screens can switch them.
				Configuration.setLoginButton(getButton(R.id.loginBtn));
				Configuration.setLogoutButton(getButton(R.id.logoutBtn));
				// Empties the container before the runnable posted in onActivityCreated appends
				// the child frames.
				getLinearLayout(R.id.mainLinearLayout).removeAllViews();
				try
				{
					setUpSlidingView();
				}
				catch(Exception e)
				{}
	}



	@Override
	public void onResume() {

		super.onResume();
		// A task cancelled in onPause is replaced by a new one, since an AsyncTask can be executed
		// only once.
		if (filetrItemAsynckTask != null && filetrItemAsynckTask.isCancelled()) {
			filetrItemAsynckTask = new LoadPlacesFilterItems(getActivity(), loadQuery, this);
			filetrItemAsynckTask.execute();
		}
		try 
		{
			setUpToolBarComponent();
		} 
		catch (Exception e1) {}

		// The 7-inch tablet layout hides the shared toolbar; all other screen types show it.
		if(getResources().getString(R.string.screen_type).equals("7-inch-tablet"))	
			Configuration.TOOLBAR.setVisibility(View.GONE);
		else
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);

		try{
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);			
		} 
		catch (Exception e1) {}

		try
		{
			// Resets the current screen name from the title, so it names this screen again after
			// returning to it.
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
		}
		catch(Exception e) {}

	}
	@Override
	public void onPause() {
		super.onPause();
		try
		{
			// Only a load still running is cancelled (cancel marks even a finished task as
			// cancelled); onResume restarts it.
			if (filetrItemAsynckTask != null && filetrItemAsynckTask.getStatus() != AsyncTask.Status.FINISHED) {
				filetrItemAsynckTask.cancel(true);
			}
		}
		catch(Exception e){}

	}

	private void addPlacesFilterListFragment()
	{
		try
		{
			// Each place gets its distance from the reference point before it is added; if the
			// calculation throws, the place is still added with its previous distance.
			for (int i = 0; i < placesList.size(); i++) {
				try
				{
					placesList.get(i).setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placesList.get(i).getPlaceLatitude(), placesList.get(i).getPlaceLongitude(), "K"));
		
				}
				catch(Exception e){}
				filteredItem.add(placesList.get(i));
			}
			placesFilteListrFragment.setAllListData(filteredItem,false);
			placesFilteListrFragment.setListToUpdate(filteredItem);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();	
			// Committed in its own transaction, after the category fragment that the caller has
			// already added.
			ft.add(R.id.mainLinearLayout, placesFilteListrFragment).commit();
		}
		catch(Exception e){}

	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Posting defers the child fragments until after this method returns. The category and
		// list fragments are added before the map, because the map step needs the list fragment to
		// exist already.
		view.post(new Runnable() {	
			@Override
			public void run() {

				addPlacesFilterComponentFragment();
				addplacesMapFragment();
				try
				{
					// Hidden once the child fragments are requested, not when the place data has
					// loaded.
					getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);       	  
				}
				catch(Exception e){}
			}
		});
	}

	
	private void addPlacesFilterComponentFragment() {
		try
		{
			// A new frame carrying the container's own id is appended on every call, while the
			// fragments below are created only on the first call.
			FrameLayout imgFrame = new FrameLayout(getActivity());
			imgFrame.setId(R.id.mainLinearLayout);		
			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(imgFrame,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT));

			if (filterComponentFragment == null)
			{
				filterComponentFragment= PlacesFilterCategory.newInstance();
				// The category fragment starts from placesList as it is now, so setListData must
				// come before this.
				filterComponentFragment.setAllPLacesListStrart(placesList);

				placesFilteListrFragment = PlacesFilterListFragment.newInstance();
				filterComponentFragment.setListFragment(placesFilteListrFragment);
				placesFilteListrFragment.setTitle(getString(R.string.c_plc));
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.add(R.id.mainLinearLayout, filterComponentFragment).commit();
				addPlacesFilterListFragment();
			}
		}
		catch(Exception e){}
	}
	private void addplacesMapFragment()
	{
		try
		{
			FrameLayout imgFrame = new FrameLayout(getActivity());
			imgFrame.setId(R.id.mainLinearLayout);		
			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(imgFrame,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT));
			
			if (placesFilterMapFragment == null){				
				// The map gets both the property and the region. It is handed to the list
				// fragment, so placesFilteListrFragment must already exist; otherwise the
				// exception is caught and no map is added.
				placesFilterMapFragment = PlacesandEventMapFilter.newInstance(property,region,true);
				placesFilteListrFragment.setMapFragment(placesFilterMapFragment);
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.add(R.id.mainLinearLayout, placesFilterMapFragment).commit();			
			}
		}
		catch(Exception e)
		{
		}
		
	}
	

	/**
	 * Count of each category label, built by the load callback in resource order and passed to the
	 * list fragment.
	 */
	private LinkedHashMap<String, Integer> category;

	@Override
	public void onPlacesFilterCompletedListner(FilterPlacesObj filterObject) {
		try
		{
			// A null result, or one without data, leaves every list unchanged.
			if(filterObject!=null)
			{
				if(filterObject.getFilterObjData() != null)	
				{
					// Seven categories follow, each in its own try block, so a missing category or
					// a label index outside categoryArray skips only that category.
					FilterPlacesDifferenrCategory  placesCategory = 	filterObject.getFilterObjData().getPlacesCategory();
					try
					{
						// Each category copies its places into a local list, setting the distance,
						// a fixed type key and a label at a fixed categoryArray index: food 1,
						// drinks 2, coffee 3, shops 4, arts 5, outdoors 6, sights 7.
						if(placesCategory.getArtsCategory().getListOfPLaces()!=null)
						{
							if(placesCategory.getArtsCategory().getListOfPLaces().size()>0){
								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getArtsCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getArtsCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
								
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("arts");
									placeItem.setSetTypeOfListDisplay(categoryArray[5]);
									list.add(placeItem);
								}
								// Places are appended in the order arts, coffee, drinks, food,
								// outdoors, shops, sights.
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}	

					try
					{
						if(placesCategory.getCoffeeCategory().getListOfPLaces()!=null)
						{
							if(placesCategory.getCoffeeCategory().getListOfPLaces().size()>0){
								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getCoffeeCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getCoffeeCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("coffee");
									placeItem.setSetTypeOfListDisplay(categoryArray[3]);
									list.add(placeItem);
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}	

					try
					{
						if(placesCategory.getDrinksCategory().getListOfPLaces()!=null)
						{
							
							if(placesCategory.getDrinksCategory().getListOfPLaces().size()>0){

								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getDrinksCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getDrinksCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("drinks");
									placeItem.setSetTypeOfListDisplay(categoryArray[2]);
									list.add(placeItem);
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}

					try
					{
						if(placesCategory.getFoodCategory().getListOfPLaces()!=null)
						{
							
							if(placesCategory.getFoodCategory().getListOfPLaces().size()>0){

								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getFoodCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getFoodCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("food");
									placeItem.setSetTypeOfListDisplay(categoryArray[1]);
									list.add(placeItem);
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}

					try
					{
						if(placesCategory.getOutdoorsCategory().getListOfPLaces()!=null)
						{
							
							if(placesCategory.getOutdoorsCategory().getListOfPLaces().size()>0){

								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getOutdoorsCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getOutdoorsCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("outdoors");
									placeItem.setSetTypeOfListDisplay(categoryArray[6]);
									list.add(placeItem);
		
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}

					try
					{
						if(placesCategory.getShopsCategory().getListOfPLaces()!=null)
						{
							if(placesCategory.getShopsCategory().getListOfPLaces().size()>0){

								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getShopsCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getShopsCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("shops");
									placeItem.setSetTypeOfListDisplay(categoryArray[4]);
									list.add(placeItem);
		
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e){}

					try
					{
						if(placesCategory.getSightsCategory().getListOfPLaces()!=null)
						{
							if(placesCategory.getSightsCategory().getListOfPLaces().size()>0){
								List<Places> list = new ArrayList<Places>();
								for (int i = 0; i < placesCategory.getSightsCategory().getListOfPLaces().size(); i++) {
									Places placeItem = placesCategory.getSightsCategory().getListOfPLaces().get(i);
									try
									{
										placeItem.setPlaceDistance(FileUtil.calculateDistance(latForDistance, longForDistance, placeItem.getPlaceLatitude(), placeItem.getPlaceLongitude(), "K"));
		
									}
									catch(Exception e)
									{
		
									}
									placeItem.setSetTypeOfList("sights");
									placeItem.setSetTypeOfListDisplay(categoryArray[7]);
									list.add(placeItem);
		
								}
								responceListWithPlaces.addAll(list);
							}
						}
					}
					catch(Exception e)
					{}
					
					// These calls need the child fragments created in onActivityCreated; if they
					// are not there yet, the outer catch prints the exception.
					responceListItems.addAll(responceListWithPlaces);
					placesFilteListrFragment.setAllListData(responceListItems,true);
					// The filter fragment gets the raw per-category data rather than the merged
					// list.
					filterComponentFragment.setResposeList(placesCategory,true);
					// Reads the labels again into a local that hides the field.
					String[] categoryArray = getResources().getStringArray(R.array.PlacesFilterCategory);
					category = new LinkedHashMap<String, Integer>();							
					// Index 0 is skipped, and a label repeated in the resource is counted once per
					// occurrence. Example: labels X, A, B, A give A=2, B=1, in that order.
					for (int i = 1; i < categoryArray.length; i++) {
						if(category.containsKey(categoryArray[i])){
							category.put(categoryArray[i],category.get(categoryArray[i])+1);
						}else
						{
							category.put(categoryArray[i],1);
						}
					}
					placesFilteListrFragment.setCategories(category);		
				}	
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}
	}

	public void setUpToolBarComponent()
	{


		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);


		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
			}
		});

		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Configuration.copyrightList = new ArrayList<>();
				((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());


			}

		});


	}


	private void setUpSlidingView(){		

		// setupView calls this inside a try, so a missing drawer stops only the rest of this
		// setup.
		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.drawer);

		slidingDrawer.setOnDrawerOpenListener
		(new SlidingDrawer.OnDrawerOpenListener()
		{
			@Override
			public void onDrawerOpened()
			{					
				// The handle icon follows the drawer state: the close icon when it is open, the
				// menu icon when it is closed.
				getImageView(R.id.handleImage).setImageResource(R.drawable.tap_menu_close);
			}

		});



		slidingDrawer.setOnDrawerCloseListener
		(new SlidingDrawer.OnDrawerCloseListener()
		{

			@Override
			public void onDrawerClosed()
			{

				getImageView(R.id.handleImage).setImageResource(R.drawable.tap_menu);

			}

		});

		getRelativeLayout(R.id.content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the content area closes the drawer.
				slidingDrawer.close();

			}
		});


		getImageView(R.id.imageView1).setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());


			}
		});



		getButton(R.id.btn_copyRightFilter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Configuration.copyrightList = new ArrayList<>();
				((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());


			}
		});



		try
		{
			Configuration conf = new Configuration(getActivity());
			// A stored shop name of "NULL" means no shop is chosen, and the shop area is left as
			// it is.
			if(!conf.getCurrentShopName().equals("NULL")){

				getButton(R.id.shopSelectionSliding).setText(Html.fromHtml(conf.getCurrentShopName()));
				// The image loader reads the tag set on the view to find out which image to load
				// into it.
				ImageTag tag = imageTagFactory.build(conf.getCurrentShopImage(), getActivity());
				getImageView(R.id.shopiconSliding).setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopiconSliding));
			}
		}catch(Exception e){}

	}
}
