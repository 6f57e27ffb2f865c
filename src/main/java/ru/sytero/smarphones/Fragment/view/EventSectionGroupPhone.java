/*
 * Shows events near a region or property as a list that can be sorted and filtered, loaded from
 * the server page by page. setCurrentRegion or setCurrentProperty must be called before onCreate,
 * which starts LoadAllEventsService with that place's coordinates. Each finished page reaches
 * onEventFilterCompletedListner, which adds it to a running total, updates the per-category
 * counts, rebuilds the shown list and asks for the next page while the server reports more. Both
 * adapters render eventList, which sort and filter calls reorder or trim in place, while
 * allListToSet keeps every loaded event so hidden categories can be restored.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ru.sytero.R;
import ru.sytero.asynctask.LoadAllEventsService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AllEventFilterMaster;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

/**
 * Receives finished event loads and taps on the bottom bar's buttons. The filter dialog is given
 * this fragment through setListFragment, so it can call the public filter methods below.
 */
@SuppressLint("InflateParams")
public class EventSectionGroupPhone extends FragmentBase implements
		PososockInterface.OnEventFilterCompletedListner, View.OnClickListener {
	private View bottomBar;
	private ListView eventListView;
	private StickyListHeadersListView stickyList;
	private Button sortBtn, filterBtn, moreBtn;
	/**
	 * The list both adapters render. Sorting and every filter method change this list in place, so
	 * a filter also applies to the events the other sort modes show.
	 */
	private ArrayList<EventMainList> eventList = new ArrayList<EventMainList>();
	/**
	 * Every loaded event, kept unfiltered. The category filters look up matching events here and
	 * remove them from, or re-add them to, eventList.
	 */
	private List<EventMainList> allListToSet = new ArrayList<EventMainList>();
	private Region currentRegion = null;
	private Property currentProperty = null;
	/**
	 * Running count of events received over all pages. It becomes the value of the "all" entry in
	 * category.
	 */
	private int totalSize = 0;
	/**
	 * Maps each event's first category to its number of events, plus one "all" entry holding the
	 * total. As a LinkedHashMap it keeps insertion order, which getHeaderId relies on.
	 */
	private LinkedHashMap<String, Integer> category;
	/**
	 * SORTOPTION picks the sort (1 popularity, 2 start date, 4 first category). filterIndex
	 * remembers which of the five radio buttons was last checked, 0 to 4.
	 */
	private int SORTOPTION = 1, filterIndex = 0;
	/**
	 * Direction used by sortingOptions. setListOfEvents resets it to false on every page load.
	 */
	private boolean isAsc = false;
	private EventFilterDialog filterDialog;
	private EventListAdapter eventAdapter;
	private LoadAllEventsService filetrItemAsynckTask;
	private EventListAdapterUpdateHeader headerAdapter;
	private HotelImageLoader trImageLoader = null;
	/**
	 * Events from all pages received so far, in arrival order; this list is the source for
	 * allListToSet.
	 */
	private List<EventMainList> eventListTotal = new ArrayList<EventMainList>();
	/**
	 * Selection state reported back by the filter dialog, stored only so it can be handed back the
	 * next time the dialog opens.
	 */
	private List<Long> selectedPosition =new ArrayList<Long>();
	private boolean isAllSelected=true;
	/**
	 * Categories the user has hidden. They are applied again after each page load, because that
	 * load rebuilds eventList from the full set.
	 */
	private List<String> lastUnselectedList=new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.event_mobile);
		// The dialog must exist before any page arrives, since the load callback pushes category
		// counts into it; each view creation replaces it with a new instance.
		initializeFilterDialog();
		eventListView = (ListView) v.findViewById(R.id.detail_list);
		stickyList = (StickyListHeadersListView) view
				.findViewById(R.id.listSection);
		bottomBar = v.findViewById(R.id.filterbar);
		sortBtn = (Button) bottomBar.findViewById(R.id.sort);
		filterBtn = (Button) bottomBar.findViewById(R.id.filter);
		moreBtn = (Button) bottomBar.findViewById(R.id.more);
		sortBtn.setOnClickListener(this);
		filterBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		trImageLoader = new HotelImageLoader(getActivity());
		// Runs after the two list views are found, because setupView attaches the adapters to
		// them.
		setupView();
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the region's centre if a region was set, otherwise the property's coordinates. If
		// neither was set, currentProperty is null here and onCreate throws.
		String queryLatLong = "";
		if (currentRegion != null)
			queryLatLong = "&lat=" + currentRegion.getCenterLatitude() + "&lng="
					+ currentRegion.getCenterLongtitude();
		else
			queryLatLong = "&lat=" + currentProperty.getLatitude() + "&lng="
					+ currentProperty.getLongtitude();
		if (FileUtil.isNetworkAvailable(getActivity()))

		{
			filetrItemAsynckTask = new LoadAllEventsService(getActivity(),
					queryLatLong, this);
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
			// queue. The thread-pool executor lets this load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				filetrItemAsynckTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			else
				filetrItemAsynckTask.execute();
		} else {
			// Without a network only an error dialog is shown; no load starts and the list stays
			// empty.
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
		}
	}

	@Override
	public void setupView() {

		int sizeInitial = 0;
		// At this point the "all" count is simply the current list size, usually 0. The entry is
		// created only when no category map exists yet, so it stays the first key.
		if (eventList != null)
			sizeInitial = eventList.size();
		if (category == null) {
			category = new java.util.LinkedHashMap<String, Integer>();
			category.put(getString(R.string.all_text), sizeInitial);
		}
		eventAdapter = new EventListAdapter();
		eventListView.setAdapter(eventAdapter);
		headerAdapter = new EventListAdapterUpdateHeader();
		stickyList.setAdapter(headerAdapter);
		// With the field defaults (SORTOPTION 1, isAsc false) the first display is by popularity,
		// highest first.
		sortingOptions(SORTOPTION);
	}

	public void setCurrentRegion(Region Region) {
		this.currentRegion = Region;
	}

	public void setCurrentProperty(Property property) {
		this.currentProperty = property;
	}

	public void refreshView() {
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
	}

	public List<EventMainList> getRegions() {

		return eventList;
	}

	public void setRegions(List<EventMainList> regions) {

		// Copies the given list into a new one. The adapters read the field on each call, so they
		// pick up the copy, but no notify is sent here.
		eventList = new ArrayList<EventMainList>(regions);
	}

	@Override
	public void onEventFilterCompletedListner(
			AllEventFilterMaster filterObject) {
		// Hiding the loading spinner may fail, for example if the view is gone. The exception is
		// ignored so the result is still processed.
		try {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} catch (Exception e) {

		}
		if (filterObject != null) {
			// Assumes getEventData() and getEventListObj() are non-null; only the event list
			// itself is null-checked.
			if (filterObject.getEventData().getEventListObj().getEventList() != null) {
				List<EventMainList> eventListResponce = filterObject
						.getEventData().getEventListObj().getEventList();
				try {
					if (eventListResponce.size() > 0) {
						eventListTotal.addAll(eventListResponce);
					}
				} catch (Exception e2) {

				}

				// Counts every event from every page, so the "all" entry always equals the size of
				// eventListTotal. Both branches below store the same running total.
				totalSize = totalSize + eventListResponce.size();
				if (!category.containsKey(getString(R.string.all_text))) {
					category.put(getString(R.string.all_text), totalSize);
				} else {
					category.put(getString(R.string.all_text), totalSize);
				}
				// Counts by first category only. Example: a first page with first categories
				// Music, Music, Sports gives {all=3, Music=2, Sports=1}. Each event needs at least
				// one category, since get(0) on an empty list throws out of this method.
				for (EventMainList r : eventListResponce) {
					if (category.containsKey(r.getEventCategories().get(0))) {
						category.put(r.getEventCategories().get(0),
								category.get(r.getEventCategories().get(0)) + 1);
					} else {
						category.put(r.getEventCategories().get(0), 1);
					}
				}

				if (eventListTotal.size() > 0) {
					try {
						// Pushes the updated counts into the filter dialog; any exception it
						// throws is ignored.
						filterDialog.getGroupView(category, true);
					} catch (Exception e) {

					}
					// setListOfEvents appends to allListToSet without clearing it. Without this
					// clear, events from earlier pages would be added again on every page.
					allListToSet.clear();
					setListOfEvents(eventListTotal, true);

					setCategories(category);
					List<FilterItems> filterItems = new ArrayList<FilterItems>();
					filterItems.addAll(eventList);
					eventAdapter.notifyDataSetChanged();
					try {
						// setListOfEvents has just restored every event, so the categories the
						// user hid are removed again to keep the filter in force across pages.
						if(lastUnselectedList.size()>0)
						{
							filterListWithCategoryList(lastUnselectedList);
						}
					} catch (Exception e) {

					}

				}

				try {
					// Pages are chained: each callback starts the next request with the server's
					// sequence number until isMoreResultsAvailable() is false. Any exception here,
					// including a null getMoreResults(), ends the chain quietly.
					if (filterObject.getEventData().getEventListObj()
							.getMoreResults().isMoreResultsAvailable()) {
						Long sequence = filterObject.getEventData()
								.getEventListObj().getMoreResults()
								.getSequenceNumber();

						String queryLatLong = "";
						if (currentRegion != null)
							queryLatLong = "&lat="
									+ currentRegion.getCenterLatitude()
									+ "&lng="
									+ currentRegion.getCenterLongtitude()
									+ "&sequence=" + sequence;
						else
							queryLatLong = "&lat="
									+ currentProperty.getLatitude() + "&lng="
									+ currentProperty.getLongtitude()
									+ "&sequence=" + sequence;

						filetrItemAsynckTask = new LoadAllEventsService(
								getActivity(), queryLatLong, this);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							filetrItemAsynckTask.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[] {});
						else
							filetrItemAsynckTask.execute();

					}

				} catch (Exception e) {

				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The "more" button has a listener but no case here, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.sort:
			showSortDialog();
			break;
		case R.id.filter:
			showFilterDialog();
			break;

		default:
			break;
		}
	}

	public void showFilterDialog() {
		// filterDialog is null only until onCreateView has run.
		if (filterDialog != null) {
			FragmentManager fm = getFragmentManager();
			filterDialog.setListFragment(this);
			// The dialog receives the current, possibly already filtered, eventList together with
			// the saved selection and the full category counts.
			filterDialog.setAllList(eventList);
			filterDialog.setLastSelectedPosition(selectedPosition,isAllSelected);
			filterDialog.setTotalCategory(category);
			filterDialog.show(fm, "EventFilter");
		}
	}

	public void showSortDialog() {

		final Dialog dialog = new Dialog(getActivity(), R.style.AppBaseThemePhones);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.event_sort_dialog);
		RadioGroup sortGroup = (RadioGroup) dialog
				.findViewById(R.id.EventsortRadioGroup);
		RadioButton popularityLtoH = (RadioButton) dialog
				.findViewById(R.id.popu_ltoh);
		RadioButton popularityHtoL = (RadioButton) dialog
				.findViewById(R.id.popu_htol);
		RadioButton dateLtoH = (RadioButton) dialog
				.findViewById(R.id.date_ltoh);
		RadioButton dateHtoL = (RadioButton) dialog.findViewById(R.id.date_htol);
		RadioButton eventCategory = (RadioButton) dialog.findViewById(R.id.event_category);

		ImageView closeDialog = (ImageView) dialog
				.findViewById(R.id.closeDialog);
		TextView btn_Done = (TextView) dialog.findViewById(R.id.btn_Done);
		// Checks the radio button that matches the last choice: 0 popularity low→high, 1
		// popularity high→low, 2 date low→high, 3 date high→low, 4 category.
		if (filterIndex == 0)
			popularityLtoH.setChecked(true);
		else if (filterIndex == 1)
			popularityHtoL.setChecked(true);
		else if (filterIndex == 2)
			dateLtoH.setChecked(true);
		else if (filterIndex == 3)
			dateHtoL.setChecked(true);
		else if (filterIndex == 4)
			eventCategory.setChecked(true);
		
		// Closing without Done leaves the list as it is, but any radio change has already updated
		// SORTOPTION and isAsc, so the next sortingOptions call uses the new choice.
		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_Done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies whatever the radio listener last stored in SORTOPTION and isAsc.
				sortingOptions(SORTOPTION);
				dialog.dismiss();
			}
		});
		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Only records the choice; nothing is re-sorted until Done is tapped.
				switch (checkedId) {
				case R.id.popu_ltoh:
					SORTOPTION =1;
					isAsc = true;
					filterIndex=0;
					break;
				case R.id.popu_htol:
					SORTOPTION =1;
					isAsc = false;
					filterIndex=1;
					break;
				case R.id.date_ltoh:
					SORTOPTION =2;
					isAsc = true;
					filterIndex=2;
					break;
				case R.id.date_htol:
					SORTOPTION =2;
					isAsc = false;
					filterIndex=3;
					break;
				case R.id.event_category:
					SORTOPTION =4;
					isAsc = true;
					filterIndex=4;
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Sorts eventList in place and swaps between the two list views. Option 4 uses the
	 * sticky-header list so events with the same first category form a section; any other value
	 * leaves the order as it is but still notifies eventAdapter.
	 */
	public void sortingOptions(int sortOption) {
		switch (sortOption) {
		case 1:
			eventListView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList object1,
							EventMainList object2) {
						// Subtracting gives ascending order. Example: popularity 3 and 7 gives 3 -
						// 7 = -4, so the event with 3 comes first.
						return (object1.getPopularity() - object2
								.getPopularity());
					}
				});
			} else {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList object1,
							EventMainList object2) {
						return (object2.getPopularity() - object1
								.getPopularity());
					}
				});
			}

			break;
		case 2:
			eventListView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList s1, EventMainList s2) {
						// Only the day part is compared, so events on the same day compare equal.
						// Collections.sort is stable, so such events keep their earlier relative
						// order.
						return startOrNow(s1).compareTo(startOrNow(s2));
					}
				});
			} else {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList s1, EventMainList s2) {
						return startOrNow(s2).compareTo(startOrNow(s1));
					}
				});
			}
			break;

		case 4:

			eventListView.setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);

			if (isAsc) {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList s1, EventMainList s2) {					
						// String.compareTo is case-sensitive and compares by character value, so
						// an uppercase initial sorts before a lowercase one, for example "Zoo"
						// before "art".
						return s1.getEventCategories().get(0)
								.compareTo(s2.getEventCategories().get(0));
					}
				});
			} else {
				Collections.sort(eventList, new Comparator<EventMainList>() {

					@Override
					public int compare(EventMainList s1, EventMainList s2) {					
						return s2.getEventCategories().get(0)
								.compareTo(s1.getEventCategories().get(0));
					}
				});
			}

			break;

		default:
			break;
		}
		try {
		     // Only the adapter of the visible list is notified. The other one refreshes when its
		     // list is shown and notified later.
		     if(sortOption != 4){
			    eventAdapter.notifyDataSetChanged();
		        }else {
			headerAdapter.notifyDataSetChanged();
		        }
		} catch (Exception e) {

	     }
	}

	/**
	 * The event's start date parsed as yyyy-MM-dd. A start date that is null or fails to parse
	 * gives new Date(), so that event compares as the current moment.
	 */
	private static Date startOrNow(EventMainList event) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(event
					.getEventStartDate());
		} catch (Exception e) {
			return new Date();
		}
	}

	public void filterListWithName(String sortName) {
		// An empty name filters nothing and only refreshes both adapters.
		if (!sortName.equals("")) {
			{
				// The first pass through the iterator already removes every title that does not
				// match, case-insensitively; later passes find nothing left to remove. Removed
				// events return only through setRefreshListOfEvents, resetList or the category
				// methods.
				for(int i=0;i<eventList.size();i++)
				{
					Iterator<EventMainList> iter = eventList.iterator();
					while (iter.hasNext()) {
						EventMainList element = iter.next();
						if (!element.getEventTitle().toLowerCase().contains(sortName.toLowerCase())) {
							try {
								iter.remove();
							} catch (Exception e2) {
							
							}
						}
					}
				}

			}
			

		}

		headerAdapter.notifyDataSetChanged();
		eventAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);
	}
	public void setClearListOfEvents() {
		// Empties the shown list and forgets hidden categories, but keeps allListToSet, so
		// setRefreshListOfEvents can bring every event back.
		eventList.clear();
		lastUnselectedList.clear();
		eventAdapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);
	}
	public void filterListWithCategory(String sortName) {
		if (!sortName.equals("")) {
			// The category is recorded so it can be hidden again after later page loads.
			lastUnselectedList.add(sortName);
			for(int i=0;i<allListToSet.size();i++)
			{
				// Matches on the first category only. Events found in allListToSet are removed
				// from eventList by object, so a match that is already absent from eventList is
				// simply not found.
				if(allListToSet.get(i).getEventCategories().get(0).equals(sortName))
				{
					eventList.remove(allListToSet.get(i));
				}
			}
		}
		headerAdapter.notifyDataSetChanged();
		eventAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);
	}
	public void filterListWithCategoryList(List<String> sortName) {
		
		// Same removal as filterListWithCategory but for several categories at once, and it does
		// not add them to lastUnselectedList; the load callback uses it to apply that list again.
		for(int j=0;j<sortName.size();j++)
		{
			if (!sortName.get(j).equals("")) {
				for(int i=0;i<allListToSet.size();i++)
				{
					if(allListToSet.get(i).getEventCategories().get(0).equals(sortName.get(j)))
					{
						eventList.remove(allListToSet.get(i));
					}
				}
			}
		}
		headerAdapter.notifyDataSetChanged();
		eventAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);
	}
	public void setListOfEvents(List<EventMainList> evenetListPro,
			boolean isNotify) {
		// Replaces the shown list. With isNotify false nothing else happens: no sort and no
		// adapter notify.
		eventList.clear();
		eventList.addAll(evenetListPro);
		if (isNotify){
			// Appends to allListToSet rather than replacing it, so callers must clear allListToSet
			// first, as the load callback does. The sort then runs in descending order whatever
			// was chosen before.
			allListToSet.addAll(evenetListPro);
			isAsc = false;
			sortingOptions(SORTOPTION);
			
		}
			
	}

	public void setCategories(LinkedHashMap<String, Integer> categoryAll) {
		category = categoryAll;
	}

	public void initializeFilterDialog() {
		filterDialog = new EventFilterDialog();
		filterDialog.setListFragment(this);
	}

	public void resetList(List<EventMainList> resetList) {
		// Replaces the shown list and sorts it with the current settings; lastUnselectedList is
		// left as it is.
		eventList.clear();
		eventList.addAll(resetList);
		sortingOptions(SORTOPTION);
	}
	public void setLastSelectedPosition(List<Long> selectedList,boolean isAllSelected) {
		// Stores the list reference the dialog passes in, not a copy.
		selectedPosition=selectedList;
		this.isAllSelected=isAllSelected;
	}
	public void setRefreshListOfEvents() {
		eventList.clear();
		lastUnselectedList.clear();
		// Restores every loaded event in the current sort order and clears the hidden categories.
		eventList.addAll(allListToSet);
		sortingOptions(SORTOPTION);
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);
	}
	public void filterListWithAddingCategory(String sortName) {
		if (!sortName.equals("")) {
			
			// Removing the name from the hidden list first means the next page load will not hide
			// it again.
			lastUnselectedList.remove(sortName);
			Log.v("", "ListSize before add "+eventList.size());
			for(int i=0;i<allListToSet.size();i++)
			{
				if(allListToSet.get(i).getEventCategories().get(0).equals(sortName))
				{
					// Matching events are appended to the end of eventList without re-sorting. If
					// some were never removed, they now appear twice.
					eventList.add(allListToSet.get(i));
				}
			}

		}
		headerAdapter.notifyDataSetChanged();
		eventAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems = new ArrayList<FilterItems>();
		filterItems.addAll(eventList);

	}
	/**
	 * Rows for the plain list used by the popularity and date sorts; each position maps straight
	 * to eventList.
	 */
	public class EventListAdapter extends BaseAdapter {

		class ViewHolder {
			TextView contentCount, tv_placeTitle, tv_placeDesc,
					tv_placeCategory, tv_eventTime, tv_placeDistance;
			ImageView iv_PlaceImage;
			ProgressBar progress;
		}

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public Object getItem(int position) {
			return eventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Holder pattern: views are looked up once when a row is inflated and reused from the
			// tag when Android recycles the row.
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.event_mobile_section_row, parent, false);
					holder.tv_placeTitle = (TextView) convertView
							.findViewById(R.id.tv_placeTitle);
					holder.contentCount = (TextView) convertView
							.findViewById(R.id.contentCount);
					holder.tv_placeCategory = (TextView) convertView
							.findViewById(R.id.tv_placeCategory);
					holder.tv_placeDesc = (TextView) convertView
							.findViewById(R.id.tv_placeDesc);
					holder.iv_PlaceImage = (ImageView) convertView
							.findViewById(R.id.iv_PlaceImage);
					holder.tv_eventTime = (TextView) convertView
							.findViewById(R.id.tv_eventTime);
					holder.tv_placeDistance = (TextView) convertView
							.findViewById(R.id.tv_placeDistance);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progessBarLoading);
				} catch (Exception e) {
					e.printStackTrace();
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// A URL that is null or only blank falls through to the default image.
				if (eventList.get(position).getImageUrl() != null
						&& !eventList.get(position).getImageUrl().trim()
						.equalsIgnoreCase("")) {
					try {
						Picasso pica = Picasso.with(getActivity()
								.getApplicationContext());
						// The progress bar is hidden once the image load ends.
						final ProgressBar progess = holder.progress;
						// The spinner shows until Picasso reports success or failure; the default
						// image is shown as placeholder and on error.
						holder.progress.setVisibility(View.VISIBLE);
						pica.load(eventList.get(position).getImageUrl())
								.placeholder(R.drawable.default_image)
								.error(R.drawable.default_image)
								.into(holder.iv_PlaceImage, new Callback() {

									@Override
									public void onSuccess() {
										progess.setVisibility(View.GONE);

									}

									@Override
									public void onError() {
										progess.setVisibility(View.GONE);
									}
								});
					} catch (Exception e) {
					}

				} else {
					// A recycled row may still have a load pending from another position.
					// Cancelling it stops that image from arriving in this row later.
					Picasso.with(getActivity().getApplicationContext())
							.cancelRequest(holder.iv_PlaceImage);
					holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
					holder.progress.setVisibility(View.GONE);
				}

				String eventId = "";
				String eventCategory = "";
				// Joins every category with ", ". Example: ["Music", "Jazz"] gives "Music, Jazz".
				// The result goes through Html.fromHtml, so entities in category names are
				// decoded.
				for (int k = 0; k < eventList.get(position).getEventCategories()
						.size(); k++) {
					if (!eventCategory.equals(""))
						eventCategory = eventCategory + ", ";

					eventCategory = eventCategory
							+ eventList.get(position).getEventCategories()
									.get(k);
				}
				try {
					holder.tv_placeCategory.setText(""
							+ Html.fromHtml(eventCategory));
					String dateString = "";
					String endDateString = "";
					try {
						dateString = Configuration
								.convertStringDateToLocaleFormat(
										eventList.get(position)
												.getEventStartDate(),
										getActivity());
						endDateString = Configuration
								.convertStringDateToLocaleFormat(eventList
										.get(position).getEventEndDate(),
										getActivity());
					} catch (Exception e) {
					}

					String timeString = "";
					try {
						if (eventList.get(position).getEventTime() != null
								&& !eventList.get(position).getEventTime()
										.equals("")) {
							timeString = Configuration
									.convertStringTimeToLocaleFormat(eventList
											.get(position).getEventTime(),
											getActivity());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// One date is shown when the end date is empty or equal to the start,
					// otherwise "start - end". If conversion throws, both strings stay empty and
					// the row shows no date.
					if (endDateString.equals("")
							|| endDateString.equals(dateString)) {
						holder.tv_placeDesc.setText("" + dateString);
					} else {
						holder.tv_placeDesc
								.setText(dateString + " - " + endDateString);
					}
					holder.tv_placeDistance.setVisibility(View.INVISIBLE);
					holder.tv_eventTime.setVisibility(View.VISIBLE);
					holder.tv_eventTime.setText("" + timeString);
					holder.tv_placeTitle.setText(Html.fromHtml(eventList.get(
							position).getEventTitle()));
				} catch (Exception e) {
				}

				holder.contentCount.setVisibility(View.GONE);

				eventId = eventList.get(position).getEventId();
				// The id is copied to a final local so the click listener keeps the id of this
				// row's event.
				final String tappedEventId = eventId;
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens event details for this id with currentRegion, which is null when
						// the fragment was set up with a property.
						if (tappedEventId != null) {

							((BaseActivityPhones) getActivity())
									.showEventDeatilsPhone(tappedEventId,
											currentRegion,false);
						}

					}
				});

			} catch (Exception e) {

			}

			return convertView;
		}

	}

	/* Event list adapter update header */
	public class EventListAdapterUpdateHeader extends BaseAdapter implements
			StickyListHeadersAdapter {

		String categoryStr;

		/**
		 * With categoryStr null the count is the whole of eventList. Otherwise the count comes
		 * from the category map and is not checked against eventList.
		 */
		@Override
		public int getCount() {
			if (categoryStr == null)
				return eventList.size();
			return category.get(categoryStr);
		}

		@Override
		public Object getItem(int position) {
			// With a category set, returns the position-th event of that category, counted in
			// eventList order. Example: categories [Music, Sports, Music] and position 1 give the
			// third event. When no such event exists it falls back to eventList.get(position).
			int i = 0;
			if (categoryStr != null) {
				for (EventMainList r : eventList) {

					if (r.getEventCategories().get(0).equals(categoryStr)) {
						if (i == position) {
							return r;
						} else
							i++;
					}
				}
			}
			return eventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every path returns position, so the loop does not change the result.
			int i = 0;
			if (categoryStr != null) {
				for (EventMainList r : eventList) {

					if (r.getEventCategories().get(0).equals(categoryStr)) {
						if (i == position) {
							return position;
						} else
							i++;
					}
				}
			}
			return position;
		}

		class ViewHolder {
			TextView contentCount, tv_placeTitle, tv_placeDesc,
					tv_placeCategory, tv_eventTime, tv_placeDistance;
			ImageView iv_PlaceImage;
			ProgressBar progress;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Same holder-based binding as EventListAdapter; positions index eventList directly.
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.event_mobile_section_row, parent, false);
					holder.tv_placeTitle = (TextView) convertView
							.findViewById(R.id.tv_placeTitle);
					holder.contentCount = (TextView) convertView
							.findViewById(R.id.contentCount);
					holder.tv_placeCategory = (TextView) convertView
							.findViewById(R.id.tv_placeCategory);
					holder.tv_placeDesc = (TextView) convertView
							.findViewById(R.id.tv_placeDesc);
					holder.iv_PlaceImage = (ImageView) convertView
							.findViewById(R.id.iv_PlaceImage);
					holder.tv_eventTime = (TextView) convertView
							.findViewById(R.id.tv_eventTime);
					holder.tv_placeDistance = (TextView) convertView
							.findViewById(R.id.tv_placeDistance);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progessBarLoading);
				} catch (Exception e) {
					e.printStackTrace();
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				if (eventList.get(position).getImageUrl() != null
						&& !eventList.get(position).getImageUrl().trim()
						.equalsIgnoreCase("")) {
					try {
						Picasso pica = Picasso.with(getActivity()
								.getApplicationContext());
						final ProgressBar progess = holder.progress;
						holder.progress.setVisibility(View.VISIBLE);
						pica.load(eventList.get(position).getImageUrl())
								.placeholder(R.drawable.default_image)
								.error(R.drawable.default_image)
								.into(holder.iv_PlaceImage, new Callback() {

									@Override
									public void onSuccess() {
										progess.setVisibility(View.GONE);

									}

									@Override
									public void onError() {
										progess.setVisibility(View.GONE);
									}
								});
					} catch (Exception e) {
					}

				} else {
					Picasso.with(getActivity().getApplicationContext())
							.cancelRequest(holder.iv_PlaceImage);
					holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
					holder.progress.setVisibility(View.GONE);
				}

				String eventId = "";
				String eventCategory = "";
				for (int k = 0; k < eventList.get(position).getEventCategories()
						.size(); k++) {
					if (!eventCategory.equals(""))
						eventCategory = eventCategory + ", ";

					eventCategory = eventCategory
							+ eventList.get(position).getEventCategories()
									.get(k);
				}
				try {
					String dateString = "";
					String endDateString = "";
					try {
						dateString = Configuration
								.convertStringDateToLocaleFormat(
										eventList.get(position)
												.getEventStartDate(),
										getActivity());
						endDateString = Configuration
								.convertStringDateToLocaleFormat(eventList
										.get(position).getEventEndDate(),
										getActivity());
					} catch (Exception e) {
					}

					String timeString = "";
					try {
						if (eventList.get(position).getEventTime() != null
								&& !eventList.get(position).getEventTime()
										.equals("")) {
							timeString = Configuration
									.convertStringTimeToLocaleFormat(eventList
											.get(position).getEventTime(),
											getActivity());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					holder.tv_placeCategory.setText(""
							+ Html.fromHtml(eventCategory));
					if (endDateString.equals("")
							|| endDateString.equals(dateString)) {
						holder.tv_placeDesc.setText("" + dateString);
					} else {
						holder.tv_placeDesc
								.setText(dateString + " - " + endDateString);
					}
					holder.tv_placeDistance.setVisibility(View.INVISIBLE);
					holder.tv_eventTime.setVisibility(View.VISIBLE);
					holder.tv_eventTime.setText("" + timeString);
					holder.tv_placeTitle.setText(Html.fromHtml(eventList.get(
							position).getEventTitle()));
				} catch (Exception e) {
				}

				holder.contentCount.setVisibility(View.GONE);

				eventId = eventList.get(position).getEventId();
				final String tappedEventId = eventId;
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (tappedEventId != null) {

							((BaseActivityPhones) getActivity())
									.showEventDeatilsPhone(tappedEventId,
											currentRegion,false);
						}

					}
				});

			} catch (Exception e) {

			}

			return convertView;
		}

		@Override
		public View getHeaderView(final int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_group_list_item, parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// The section header text is the first category of the event at this position, decoded
			// through Html.fromHtml.
			String headerText = eventList.get(position).getEventCategories()
					.get(0);

			holder.text1.setText(Html.fromHtml(headerText));
			return convertView;
		}

		class HeaderViewHolder {
			TextView text1;
		}

		@Override
		public long getHeaderId(int position) {
			// The header id is the index of the event's first category among the category map
			// keys, in insertion order. Example: keys [all, Music, Sports] and an event in Sports
			// give id 2. A category that is not in the map gives the number of keys. Rows next to
			// each other with the same id share one sticky header, so sections are only whole when
			// the list is sorted by category.
			if (categoryStr == null) {
				int id = 0;
				for (String c : category.keySet()) {
					if (c.equals(eventList.get(position).getEventCategories()
							.get(0))) {
						break;
					}
					id++;
				}
				return id;
			}
			return 0;

		}

	}

}
