/*
 * Fetches events around a region's centre, or around a property's coordinates when no region is
 * given, one page at a time through LoadAllEventsService, and shows them in three child fragments:
 * a category section, an event list and a map. onCreate starts the first request, and setupView
 * prepares the header, the login buttons and the sliding drawer. onActivityCreated posts a
 * runnable that adds the child fragments. Each page returns through onEventFilterCompletedListner,
 * which appends the events to eventListTotal, updates the per-category counts, refreshes the
 * section and the list, and requests the next page while more results exist. reloadEvents resets
 * this accumulated state and starts over, and onPause cancels the pending request.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadAllEventsService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AllEventFilterMaster;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.view.EventCategorySectionFragment;
import ru.sytero.fragments.view.EventFilterListFragment;
import ru.sytero.fragments.view.PlacesandEventMapFilter;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * This handles the event filter Fragment
 * 
 * @See FragmentBase
 * @See PososockInterface.OnEventFilterCompletedListner
 */
public class EventsFilterFragment extends FragmentBase implements
		PososockInterface.OnEventFilterCompletedListner {
	private String nameTitle;
	private Region region;
	private Property property;
	private SlidingDrawer slidingDrawer;
	/**
	 * Running total of events received over all pages; it is stored as the count of the "all"
	 * category.
	 */
	private int totalSize = 0;
	private EventCategorySectionFragment filterComponentFragment;
	private EventFilterListFragment eventFilteListrFragment;
	private PlacesandEventMapFilter eventFilterMapFragment;
	/**
	 * Holds only the latest request. It is replaced for each page and cancelled by reloadEvents
	 * and onPause.
	 */
	private LoadAllEventsService filetrItemAsynckTask;
	/**
	 * Maps a category name to its event count. Insertion order is kept, and a put on an existing
	 * key keeps its position, so the "all" key stays where it was first added.
	 */
	private LinkedHashMap<String, Integer> category;
	private List<EventMainList> eventListTotal = new ArrayList<EventMainList>();
	/**
	 * Initial list given through setListData. It may still be null when the child fragments are
	 * built.
	 */
	private List<EventMainList> eventList;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.hotel_filter_page);
		try {
			setupView();

		} catch (Exception e) {
		}
		return v;

	}

	public static EventsFilterFragment newInstance(String name, String Id,
			Region currentRegion, Property currentProperty) {

		EventsFilterFragment pageFragment = new EventsFilterFragment();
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
		// Builds the location query from the region centre when a region is set, and from the
		// property otherwise, so one of the two must be non-null. For example, a centre of 55.75,
		// 37.61 gives "&lat=55.75&lng=37.61".
		String queryLatLong = "";
		nameTitle = getArguments().getString("name");
		region = (Region) getArguments().getSerializable("region");
		property = (Property) getArguments().getSerializable("property");
		if (region != null) {
			queryLatLong = "&lat=" + region.getCenterLatitude() + "&lng="
					+ region.getCenterLongtitude();
		} else {
			queryLatLong = "&lat=" + property.getLatitude() + "&lng="
					+ property.getLongtitude();
		}
		// With no network, no request is started and an error dialog is shown instead.
		if (FileUtil.isNetworkAvailable(getActivity())) {
			filetrItemAsynckTask = new LoadAllEventsService(getActivity(),
					queryLatLong, EventsFilterFragment.this);
			filetrItemAsynckTask.execute();
		} else {
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Clears the category counts, the total and the accumulated list, and empties both child
	 * fragments before fetching again, so new pages are counted from zero. It needs
	 * filterComponentFragment and eventFilteListrFragment, which are created only by the runnable
	 * posted in onActivityCreated.
	 */
	public void reloadEvents() {
		try{
		getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		} catch(Exception e){
			
		}
		category=new LinkedHashMap<String, Integer>();
		totalSize = 0;
		eventListTotal = new ArrayList<EventMainList>();
		filterComponentFragment.clearAllView();
		eventFilteListrFragment.setClearListOfEvents();

		String queryLatLong = "";
		if (region != null) {
			queryLatLong = "&lat=" + region.getCenterLatitude() + "&lng="
					+ region.getCenterLongtitude();
		} else {
			queryLatLong = "&lat=" + property.getLatitude() + "&lng="
					+ property.getLongtitude();
		}
		// The old request is cancelled before its field is overwritten by the new one.
		if (filetrItemAsynckTask != null) {
			filetrItemAsynckTask.cancel(true);
		}
		if (FileUtil.isNetworkAvailable(getActivity())) {
			filetrItemAsynckTask = new LoadAllEventsService(getActivity(),
					queryLatLong, EventsFilterFragment.this);
			filetrItemAsynckTask.execute();
		} else {
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
		}
	}

	/**
	 * The list is read by the runnable posted in onActivityCreated, so it must be set before that
	 * runnable runs for it to seed the list, the "all" count and the map.
	 */
	public void setListData(List<EventMainList> listToSetFirst) {
		eventList = listToSetFirst;
	}

	@Override
	public void setupView() {
		
		
		try{
		getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		} catch(Exception e){
			
		}
		category=new LinkedHashMap<String, Integer>();
		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		Configuration.CURRENTSCREEN = getString(R.string.c_eve);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setText(getString(R.string.c_eve));
		getButton(R.id.parenttittleFilter).setVisibility(View.VISIBLE);
		// The name given to newInstance appears underlined as the parent-title button.
		getButton(R.id.parenttittleFilter).setText(
				Html.fromHtml("<u>" + nameTitle + "</u>"));
		getTextView(R.id.parenttittle).setVisibility(View.GONE);
		try{
			new Configuration(getActivity()).setCommonSearchFields(view, getActivity());
			}catch(Exception e){
			}
		FileUtil.setFragmentStackDropdown(getActivity());

		// Backstack
		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}
				FileUtil.setFragmentStackDropdown(getActivity());
				if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
					ContentActivity.quickAction.show(v);
				}
			}

		});

		Configuration setting = new Configuration(getActivity());
		ContentActivity.databaseHelper = getHelper();
		// A first user detail equal to the string "NULL" counts as logged out: the login button
		// shows its text and logout is hidden. Otherwise the login text is cleared and logout is
		// shown.
		if (!setting.getUserDetail().get(0).equals("NULL")) {
			getButton(R.id.loginBtn).setText("");
			getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);
		} else {
			getButton(R.id.loginBtn).setText(
					getResources().getString(R.string.login_btn_text));
			getButton(R.id.logoutBtn).setVisibility(View.GONE);
		}
		// Registers these buttons in Configuration so other code can reach them.
		Configuration.setLoginButton(getButton(R.id.loginBtn));
		Configuration.setLogoutButton(getButton(R.id.logoutBtn));
		

		// The layout is emptied here; the child fragments' frames are added later by the posted
		// runnable.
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
			// The flag is true while this fragment is resumed and set back to false in onPause.
			Configuration.eventFilterReloadFlag = true;
		
			setUpToolBarComponent();
		}catch (Exception e) {
		}
		// A screen_type resource equal to "7-inch-tablet" hides the shared toolbar; any other
		// value shows it.
		if (getResources().getString(R.string.screen_type)
						.equals("7-inch-tablet")) {
			Configuration.TOOLBAR.setVisibility(View.GONE);
		}
		else{
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
		}
		try{
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);
			
		}catch (Exception e) {
		}
		try {
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
		} catch (Exception e) {

		}
	}

	

	@Override
	public void onPause() {
		super.onPause();
		Configuration.eventFilterReloadFlag = false;
		// A page request still running is cancelled, and onResume does not start a new one.
		if (filetrItemAsynckTask != null) {
			filetrItemAsynckTask.cancel(true);
		}
	}

	/**
	 * this will initialize all objects for filter screen
	 */
	private void addEventFilterListFragment() {
		// Seeds the category section with a single "all" entry sized to eventList, or 0 when it is
		// null; 12 events give "all"=12. The map is then cleared, so page results start from an
		// empty map.
		int sizeInitial = 0;
		try {
			if (eventList != null) {
				sizeInitial = eventList.size();
			}
			category=new LinkedHashMap<String, Integer>();
			category.put(getString(R.string.all_text), sizeInitial);
			filterComponentFragment.getGroupView(category,false);
			category.clear();
		} catch (Exception e) {

		}

		try {

			// The initial list is passed with false, while page results in
			// onEventFilterCompletedListner pass true.
			eventFilteListrFragment.setListOfEvents(eventList, false);

			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, eventFilteListrFragment).commit();
		} catch (Exception e) {

		}

	}

	/**
	 * All the operation to be performed after fragment has been attached to
	 * activity
	 * 
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Adding the children is deferred to a posted runnable that runs on the UI thread after
		// the current work. The section fragment must be added first because that step creates the
		// list fragment, which addEventMapFragment then links to the map.
		view.post(new Runnable() {

			@Override
			public void run() {
				addEventFilterComponentFragment();
				addEventMapFragment();
				try {
					int lastPOsition;
					List<FilterItems> items = new ArrayList<FilterItems>();
					// A null eventList makes addAll throw; the catch then skips the initial map
					// setup.
					items.addAll(eventList);

					// the map starts with at most the first five events
					if (items.size() > 5) {
						lastPOsition = 5;
					} else {
						lastPOsition = items.size();
					}

					// With 12 events the map gets indices 0 to 5; with 3 events it gets 0 to 3.
					eventFilterMapFragment.setUpStartMapList(items, 0,
							lastPOsition);

				} catch (Exception e) {
				}

				// The list footer is shown here and hidden again once the last page arrives.
				eventFilteListrFragment.setBottomFooterVisible();
				try {
						getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * This will create the start screen for eventFilter
	 */
	private void addEventFilterComponentFragment() {
		try {
			FrameLayout imgFrame = new FrameLayout(getActivity());
			imgFrame.setId(R.id.mainLinearLayout);
			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(imgFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			// The null check means the section and list fragments are created only once per
			// fragment instance.
			if (filterComponentFragment == null) {

				filterComponentFragment = EventCategorySectionFragment
						.newInstance();
				eventFilteListrFragment = EventFilterListFragment.newInstance();

				filterComponentFragment
						.setListFragment(eventFilteListrFragment);

				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, filterComponentFragment).commit();

				addEventFilterListFragment();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This will create the map for EventFilter
	 */
	private void addEventMapFragment() {
		try {
			FrameLayout imgFrame = new FrameLayout(getActivity());
			imgFrame.setId(R.id.mainLinearLayout);
			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(imgFrame, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (eventFilterMapFragment == null) {
				// The map gets the same property and region used for the query, and the list
				// fragment keeps a reference to it.
				eventFilterMapFragment = PlacesandEventMapFilter.newInstance(
						property, region, false);
				eventFilteListrFragment.setMapFragment(eventFilterMapFragment);
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, eventFilterMapFragment).commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called once for each page fetched. A null result or a null event list is ignored, and the
	 * footer is left unchanged.
	 */
	@Override
	public void onEventFilterCompletedListner(AllEventFilterMaster filterObject) {
		try{
		getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} catch(Exception e){
			
		}
		if (filterObject != null && filterObject.getEventData().getEventListObj().getEventList() != null) {

			List<EventMainList> eventListResponce = filterObject.getEventData().getEventListObj().getEventList();
			
			try {
				if (eventListResponce.size() > 0)
					eventListTotal.addAll(eventListResponce);
			} catch (Exception e) {
			}
			// Pages of 20 and then 7 events give totalSize 27, which is stored as the "all" count.
			totalSize = totalSize + eventListResponce.size();

			if (!category.containsKey(getString(R.string.all_text))) {

				category.put(getString(R.string.all_text), totalSize);
			} else {
				category.put(getString(R.string.all_text), totalSize);
			}

			// Each event is counted only under its first category. A page of Music, Music and
			// Sport adds 2 to Music and 1 to Sport.
			for (EventMainList r : eventListResponce) {

				if (category.containsKey(r.getEventCategories().get(0))) {
					category.put(
							r.getEventCategories().get(0),
							category.get(r.getEventCategories().get(0)) + 1);
				} else {
					category.put(r.getEventCategories().get(0), 1);
				}
			}
			// The section and the list are redrawn with the whole accumulated list, not just this
			// page, and only when it holds at least one event.
			if (eventListTotal.size() > 0) {
				filterComponentFragment.getGroupView(category,true);
				eventFilteListrFragment.setListOfEvents(eventListTotal, true);
				eventFilteListrFragment.setCategories(category);
				List<FilterItems> filterItems = new ArrayList<FilterItems>();
				filterItems.addAll(eventListTotal);
			}

			try {

				// When more results exist, the next request adds the returned sequence number to
				// the query, e.g. "&lat=55.75&lng=37.61&sequence=40". Its result comes back into
				// this method, so pages chain until none remain.
				if (filterObject.getEventData().getEventListObj()
						.getMoreResults().isMoreResultsAvailable()) {
					Long sequence = filterObject.getEventData()
							.getEventListObj().getMoreResults()
							.getSequenceNumber();

					String queryLatLong = "";
					if (region != null) {
						queryLatLong = "&lat=" + region.getCenterLatitude()
								+ "&lng=" + region.getCenterLongtitude()
								+ "&sequence=" + sequence;
					} else {
						queryLatLong = "&lat=" + property.getLatitude()
								+ "&lng=" + property.getLongtitude()
								+ "&sequence=" + sequence;
					}

					filetrItemAsynckTask = new LoadAllEventsService(
							getActivity(), queryLatLong,
							EventsFilterFragment.this);
					filetrItemAsynckTask.execute();

				} else {
					// The footer is hidden on the last page or when the paging data cannot be
					// read.
					eventFilteListrFragment.setBottomFooterInVisible();					
				}
			} catch (Exception e) {
				eventFilteListrFragment.setBottomFooterInVisible();
			}
		}
	}

	/**
	 * This will initialize on tool bar
	 */
	public void setUpToolBarComponent() {

		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {

					// The open-toolbar icon shows the pin-board zoom for this screen's title, as
					// imageView1 in the sliding view does.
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
						Configuration.copyrightList=new ArrayList<>();
									
						((BaseActivity) getActivity())
								.onCopyRightClick(getTextView(R.id.tittle)
										.getText().toString());
						
					}
				});

	}

	/**
	 * This will initialize the left slide menu
	 */
	private void setUpSlidingView() {
		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.drawer);

		/**
		 * register handler to run event on slidingDrawer open
		 */

		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
						getImageView(R.id.handleImage).setImageResource(
								R.drawable.tap_menu_close);

					}
				});

		/**
		 * register handler to run event on slidingDrawer Close
		 */
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						getImageView(R.id.handleImage).setImageResource(
								R.drawable.tap_menu);

					}
				});

		getRelativeLayout(R.id.content).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						slidingDrawer.close();

					}
				});

		getImageView(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((BaseActivity) getActivity())
						.showPinBoardZoomContent(getTextView(R.id.tittle)
								.getText().toString());

			}
		});

		getButton(R.id.btn_copyRightFilter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Configuration.copyrightList=new ArrayList<>();
						((BaseActivity) getActivity())
								.onCopyRightClick(getTextView(R.id.tittle)
										.getText().toString());
					}
				});

		try {
			Configuration conf = new Configuration(getActivity());
			// A shop name equal to "NULL" leaves the shop button and icon untouched.
			if (!conf.getCurrentShopName().equals("NULL")) {
				getButton(R.id.shopSelectionSliding).setText(Html.fromHtml(conf.getCurrentShopName()));

				ImageTag tag = imageTagFactory.build(conf.getCurrentShopImage(),
						getActivity());
				// The tag is set on the image view before load, which is given only that view.
				getImageView(R.id.shopiconSliding).setTag(tag);
				TravelApplication.getImageLoader().getLoader()
						.load(getImageView(R.id.shopiconSliding));
			}
		} catch (Exception e) {
		}
	}
}
