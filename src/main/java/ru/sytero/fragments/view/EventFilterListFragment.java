/*
 * Shows a list of events that can be sorted by popularity, start date or first category, narrowed
 * by title text or category, and kept in step with a map fragment. Callers load events through
 * setListOfEvents, which copies them into listToSet and, when asked to notify, keeps the full list
 * in allListToSet and applies the default sort. The filter calls then edit listToSet in place,
 * using allListToSet as the source. Two adapters read the same listToSet object: a plain list and
 * a sticky-header list grouped by first category, and sortListOrders shows one and hides the
 * other. After each change, or when scrolling stops, the events between the tracked first and last
 * visible positions are passed to the map through setUpStartMap, so setMapFragment must be called
 * before these updates can reach the map.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

public class EventFilterListFragment extends FragmentBase implements View.OnClickListener{

	/**
	 * The list both adapters display. Both adapters hold this same object, so the code changes it
	 * with clear and addAll and never reassigns it; a new list here would leave the adapters
	 * showing stale data.
	 */
	private List<EventMainList> listToSet=new ArrayList<EventMainList>();
	private EventListAdapterUpdate adapter;
	private EventListAdapterUpdateHeader headerAdapter;
	private ImageTagFactory customImage;
	private PlacesandEventMapFilter mapFragment;
	private Region parentRegion;
	/**
	 * Full set of events from the last notifying setListOfEvents call. Category filters add and
	 * remove items by checking against it, and setRefreshListOfEvents restores listToSet from it.
	 */
	private List<EventMainList> allListToSet=new ArrayList<EventMainList>();
	private List<EventMainList> tempListToSet=new ArrayList<EventMainList>();
	/**
	 * Current sort mode: 1 is popularity, 2 is start date, 4 is first category. It is passed to
	 * sortListOrders, and any other value leaves the order as it is.
	 */
	private int SORTOPTION=1;
	/**
	 * Sort direction. onClick flips it before sorting, so the first click on a header sorts
	 * ascending when it starts false.
	 */
	private boolean isAsc=false;
	private StickyListHeadersListView stickyList;
	private HotelImageLoader trImageLoader=null;
	/**
	 * Inclusive window of list positions whose events go to the map. The scroll listeners and the
	 * two map update methods set it, and mapUpdater reads it.
	 */
	private int firstVisiblePosition =0;
	private int lastVisiblePosition=5;
	/**
	 * Category names mapped to counts. The header adapter uses the key order to give each category
	 * its header id and uses the count values in getCount.
	 */
	private LinkedHashMap<String, Integer> categoryAll=new LinkedHashMap<String, Integer>();
	public static EventFilterListFragment newInstance() 
	{
		EventFilterListFragment pageFragment = new EventFilterListFragment();
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the bottom footer whenever the fragment leaves the foreground.
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
	}
	public void setCurrentRegion(Region region){
		this.parentRegion=region;
	}
	public void setCategories(LinkedHashMap<String, Integer> categoryAll){
		this.categoryAll=categoryAll;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The footer is shown only while allListToSet is empty. That is the case before any
		// notifying setListOfEvents call, so the footer shows until events arrive.
		final View view = super.onCreateView(inflater, container, savedInstanceState,R.layout.event_filter_list);
		stickyList = (StickyListHeadersListView) view.findViewById(R.id.listSection);
		if(allListToSet.size()>0){
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
		}else{
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.VISIBLE);
		}
		// imageTagFactorycustom comes from FragmentBase, and both adapters receive it from
		// setupView, so it must be assigned before setupView runs.
		this.customImage=imageTagFactorycustom;
		trImageLoader=new HotelImageLoader(getActivity());
		setupView();
		return view;
	}
	/**
	 * Exceptions are swallowed here, so calling this before the view exists does nothing instead
	 * of failing.
	 */
	public void setBottomFooterVisible(){
		try{
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.VISIBLE);
		}catch(Exception e){

		}
	}
	public void setBottomFooterInVisible(){
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
	}
	public void setMapFragment(PlacesandEventMapFilter mapFragmentFilter){
		this.mapFragment=mapFragmentFilter;
	}
	/**
	 * Sorts a copy of listToSet and then copies the result back into the same list object, so the
	 * shared adapter reference stays valid. Options 1 and 2 show the plain list and option 4 shows
	 * the sticky-header list. Afterwards the map window is reset to the top.
	 */
	public void sortListOrders(int sortOption){
		tempListToSet=new ArrayList<EventMainList>();
		tempListToSet.addAll(listToSet);
		// Each case picks a comparator by isAsc. Popularity compares the integer values. Date
		// compares startOrNow values, so an event without a usable start date sorts as the current
		// moment. Category compares the first category string, so every event needs at least one
		// category.
		switch (sortOption) {
		case 1:
			getListView(R.id.listEvent).setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if(isAsc){
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList object1,EventMainList object2) {
						return object1.getPopularity()-object2.getPopularity();
					}
				});
			}else{
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList object1,EventMainList object2) {
						return object2.getPopularity() - object1.getPopularity();
					}
				});
			}
			break;
		case 2:
			getListView(R.id.listEvent).setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if(isAsc){
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList s1,EventMainList s2) {
						return startOrNow(s1).compareTo(startOrNow(s2));
					}
				});
			}else{
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList s1, EventMainList s2) {
						return startOrNow(s2).compareTo(startOrNow(s1));
					}
				});
			}
			break;
		case 4:
			getListView(R.id.listEvent).setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);
			if(isAsc){
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList s1, EventMainList s2) {
						return s1.getEventCategories().get(0).compareTo(s2.getEventCategories().get(0));
					}
				});
			}else{
				Collections.sort(tempListToSet,new Comparator<EventMainList>() {
					public int compare(EventMainList s1, EventMainList s2) {
						return s2.getEventCategories().get(0).compareTo(s1.getEventCategories().get(0));
					}
				});
			}
			break;
		default:
			break;
		}
		// clear and addAll rather than assignment: adapter and headerAdapter still point to
		// listToSet.
		listToSet.clear();
		listToSet.addAll(tempListToSet);
		if(sortOption!=4){
			adapter.notifyDataSetChanged();
		}else{
			// Category mode builds a fresh header adapter over listToSet and the current
			// categoryAll, so a map passed to setCategories after setupView takes effect here.
			headerAdapter=new EventListAdapterUpdateHeader(getActivity(), R.layout.event_section_row, listToSet, getActivity(), customImage,categoryAll);
			stickyList.setAdapter(headerAdapter);
			headerAdapter.notifyDataSetChanged();
		}
		// Scrolls the plain list back to the top. Any failure, for example a missing view, is
		// ignored.
		try{
			getListView(R.id.listEvent).setSelection(0);
			getListView(R.id.listEvent).smoothScrollToPosition(0);
		}catch (Exception e) {

		}
		// The map takes FilterItems, so the events are copied into a list of that type before the
		// window is reset to items 0 to 5.
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapafterFilterFragment(filterItems); 
	}
	/**
	 * The event's start date parsed as yyyy-MM-dd. A date that is missing or fails to parse counts
	 * as the current time, so that event sorts as "now".
	 */
	private static Date startOrNow(EventMainList event){
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(event.getEventStartDate());
		}catch(Exception e){
			return new Date();
		}
	}
	/**
	 * Forwards to updateMapFragment, which reads the plain list's current visible range instead of
	 * resetting the window to the top.
	 */
	public void onUpDateMap(List<FilterItems> filterItemsTemp){
		updateMapFragment(filterItemsTemp); 
	}
	/**
	 * A header click highlights that header, clears the other two, stores the sort mode and flips
	 * isAsc before sorting. Clicking the same header again reverses the order.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ly_price_filter:
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_name_filter).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
			SORTOPTION=1;
			// Price header icons: high marks descending and low marks ascending.
			if(isAsc){
				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.high);
				isAsc=false;
				sortListOrders(SORTOPTION);
			}else{
				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.low);
				isAsc=true;
				sortListOrders(SORTOPTION);
			}
			break;
		case R.id.ly_name_filter:
			getRelativeLayout(R.id.ly_name_filter).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
			SORTOPTION=2;
			// The name header uses the opposite icons: low when switching to descending and high
			// when switching to ascending.
			if(isAsc){
				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.low);
				isAsc=false;
				sortListOrders(SORTOPTION);
			}else{
				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.high);
				isAsc=true;
				sortListOrders(SORTOPTION);
			}
			break;
		case R.id.tv_proxy:
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_name_filter).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_border_selector);
			SORTOPTION=4;
			// The category header has no icon, so only the direction flips.
			if(isAsc){
				isAsc=false;
				sortListOrders(SORTOPTION);
			}else{
				isAsc=true;
				sortListOrders(SORTOPTION);
			}

			break;
		}
	}
	/**
	 * Wires the three sort headers to onClick, installs scroll listeners that refresh the map when
	 * scrolling starts or stops, and attaches both adapters to listToSet. The price header is
	 * highlighted to match the default popularity sort.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public void setupView() {
		getRelativeLayout(R.id.ly_name_filter).setOnClickListener(this);
		getRelativeLayout(R.id.ly_price_filter).setOnClickListener(this);
		getTextView(R.id.tv_proxy).setOnClickListener(this);
		// The visible range is captured only when the scroll state changes, not on every onScroll.
		// The map update is then posted through mapUpdater.
		getListView(R.id.listEvent).setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				 firstVisiblePosition = view.getFirstVisiblePosition();
				lastVisiblePosition = view.getLastVisiblePosition();
				mapUpdater.sendEmptyMessage(0);
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			}
		});
		stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				 firstVisiblePosition = view.getFirstVisiblePosition();
				 lastVisiblePosition = view.getLastVisiblePosition();
				mapUpdater.sendEmptyMessage(0);
			}

			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			}
		});
		// Both adapters get the same listToSet object, which is why later code only mutates it.
		adapter=new EventListAdapterUpdate(getActivity(), R.layout.event_section_row, listToSet, getActivity(), customImage);
		headerAdapter=new EventListAdapterUpdateHeader(getActivity(), R.layout.event_section_row, listToSet, getActivity(), customImage,categoryAll);
		stickyList.setAdapter(headerAdapter);
		try{
			getListView(R.id.listEvent).setAdapter(adapter);

		}catch(Exception e){

		}
		getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);
	}

	/**
	 * Keeps only events whose title contains sortName, ignoring case. For example, "jazz" keeps
	 * "Summer JAZZ Night". An empty sortName removes nothing. The outer loop reruns the same
	 * iterator pass, which changes nothing after the first pass. Removed items are not restored
	 * here; setRefreshListOfEvents does that.
	 */
	public void filterListWithName(String sortName){
		if(!sortName.equals("")){
			for(int i=0;i<listToSet.size();i++){
				Iterator<EventMainList> iterator = listToSet.iterator();
				while (iterator.hasNext()){
					EventMainList element = iterator.next();
					if (!(element.getEventTitle().toLowerCase().contains(sortName.toLowerCase()))) {
						try{
							iterator.remove();
						}catch(Exception e){

						}
					} 
				}

			}
		}
		headerAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapFragment(filterItems); 
	}

	/**
	 * Removes from listToSet each event in allListToSet whose first category equals sortName.
	 * List.remove(Object) drops the first equal element for each match, and events already absent
	 * are skipped.
	 */
	public void filterListWithCategory(String sortName){
		if(!sortName.equals("")){
			for(int i=0;i<allListToSet.size();i++){
				if(allListToSet.get(i).getEventCategories().get(0).equals(sortName)){
					listToSet.remove(allListToSet.get(i));
				}

			}
		}

		headerAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapFragment(filterItems); 
	}
	/**
	 * Appends the events from allListToSet whose first category equals sortName to the end of
	 * listToSet without sorting them. Calling it twice with the same name adds those events a
	 * second time.
	 */
	public void filterListWithAddingCategory(String sortName){
		if(!sortName.equals("")){
			Log.v("","ListSize before add "+listToSet.size());
			for(int i=0;i<allListToSet.size();i++){
				if(allListToSet.get(i).getEventCategories().get(0).equals(sortName)){
					listToSet.add(allListToSet.get(i));
				}
			}
		}
		headerAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapFragment(filterItems); 
	}
	/**
	 * Replaces the displayed events in place. When isNotify is false, only listToSet changes and
	 * no adapter is notified. When it is true, the given list object itself becomes allListToSet,
	 * the headers reset to descending popularity and sortListOrders refreshes the adapter and map.
	 */
	public void setListOfEvents(List<EventMainList> evenetList,boolean isNotify){
		listToSet.clear();
		listToSet.addAll(evenetList);
		if(isNotify){
			allListToSet=evenetList;
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_name_filter).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
			SORTOPTION=1;
			getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.high);
			isAsc=false;
			sortListOrders(SORTOPTION);
		}	
	}
	/**
	 * Empties the display and sends an empty list to the map. updateMapFragment then passes an
	 * empty slice along with the current window.
	 */
	public void setClearListOfEvents(){
		listToSet.clear();
		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapFragment(filterItems); 
	}
	/**
	 * Restores every event from allListToSet in its stored order, which drops the active filters
	 * and sort without touching the header styling.
	 */
	public void setRefreshListOfEvents(){
		listToSet.clear();
		listToSet.addAll(allListToSet);
		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		List<FilterItems> filterItems=new ArrayList<FilterItems>();
		filterItems.addAll(listToSet);
		updateMapFragment(filterItems); 
	}
	/**
	 * Passes the map the events in the plain list's visible range. Exceptions from the list or the
	 * map are ignored.
	 */
	private void updateMapFragment(List<FilterItems> filterItem){
		try{
			List<FilterItems> positioList=new ArrayList<FilterItems>();
			if(filterItem.size()!=0){
				try{

					firstVisiblePosition = getListView(R.id.listEvent).getFirstVisiblePosition();
					lastVisiblePosition = getListView(R.id.listEvent).getLastVisiblePosition();
					// A last position of -1 means the list has no laid-out rows. The window then
					// falls back to 0..5 when there are more than six items, or to the last index
					// of listToSet otherwise. For example, 4 items give 0..3.
					if(lastVisiblePosition==-1){
						if(filterItem.size()>6){
							lastVisiblePosition=5;
						}else{
							lastVisiblePosition=listToSet.size()-1;
						}
					}
				}catch(Exception ex){
				}
				// lastVisiblePosition is inclusive: firstVisiblePosition 0 and lastVisiblePosition 3
				// pass items 0, 1, 2 and 3.
				int end = Math.min(lastVisiblePosition + 1, filterItem.size());
				positioList.addAll(filterItem.subList(Math.min(firstVisiblePosition, end), end));
			}
			// An empty filterItem skips the slice, so the map gets an empty list but the previous
			// first and last positions.
			mapFragment.setUpStartMap(positioList, firstVisiblePosition , lastVisiblePosition);
		}catch(Exception e){

		}
	}

	/**
	 * Always resets the map window to the top of the list. With 10 items, the window is 0..5, so
	 * items 0 to 5 are passed. With 3 items, it is 0..2.
	 */
	private void updateMapafterFilterFragment(List<FilterItems> filterItem){
		try{
			List<FilterItems> positioList=new ArrayList<FilterItems>();
			if(filterItem.size()!=0){	
				try{
					if(filterItem.size()>0){
						firstVisiblePosition=0;
					}
					if(filterItem.size()>6){
						lastVisiblePosition=5;
					}else{
						lastVisiblePosition=filterItem.size()-1;
					}
				}catch(Exception ex){

				}
				int end = Math.min(lastVisiblePosition + 1, filterItem.size());
				positioList.addAll(filterItem.subList(Math.min(firstVisiblePosition, end), end));
			}
			mapFragment.setUpStartMap(positioList, firstVisiblePosition , lastVisiblePosition);
		}catch(Exception e){

		}
	}
	/**
	 * Runs when a scroll listener posts message 0. It slices listToSet with the stored window,
	 * clamped to the list size, and sends it to the map. For example, a window of 2..7 over 5
	 * items passes items 2 to 4. Handler() binds to the looper of the thread that creates the
	 * fragment.
	 */
	Handler mapUpdater = new Handler() {public void handleMessage(Message msg) { 
		try{
			List<FilterItems> positioList=new ArrayList<FilterItems>();
			int end = Math.min(lastVisiblePosition + 1, listToSet.size());
			positioList.addAll(listToSet.subList(Math.min(firstVisiblePosition, end), end));
			mapFragment.setUpStartMap(positioList, firstVisiblePosition , lastVisiblePosition); 
		}catch(Exception ex){
		}
	};
	};
	/**
	 * Plain-list adapter. Each row shows a 1-based number badge, image, categories, date range,
	 * time and title, and a tap opens the event detail.
	 */
	public class EventListAdapterUpdate extends BaseAdapter 
	{
		List<EventMainList> data = new ArrayList<EventMainList>();
		int layoutResourceId;
		Context mContext;
		Activity acivity;	
		ImageTagFactory imageTagFactory ;
		public EventListAdapterUpdate(Context mContext, int layoutResourceId,List<EventMainList> listData,Activity acivity,ImageTagFactory imageTagFactory)
		{
			super();

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			// Stores the caller's list reference, so changes to listToSet show after
			// notifyDataSetChanged.
			this.data = listData;
			this.acivity=acivity;
			this.imageTagFactory=imageTagFactory;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			// key is a final copy of position so the row's click listener can read it.
			final int key = position;
			if (convertView == null) 
			{
				holder = new ViewHolder();
				try{
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.event_section_row, parent, false);

					holder.tv_placeTitle = (TextView) convertView.findViewById(R.id.tv_placeTitle);
					holder.contentCount = (TextView)convertView.findViewById(R.id.contentCount);
					holder.contentCountNumber = (TextView)convertView.findViewById(R.id.contentCountNumber);
					holder.tv_placeCategory = (TextView)convertView.findViewById(R.id.tv_placeCategory);
					holder.tv_placeDesc=(TextView)convertView.findViewById(R.id.tv_placeDesc);
					holder.iv_PlaceImage=(ImageView)convertView.findViewById(R.id.iv_PlaceImage);
					holder.tv_eventTime=(TextView)convertView.findViewById(R.id.tv_eventTime);
					holder.tv_placeDistance=(TextView)convertView.findViewById(R.id.tv_placeDistance);
				}catch(Exception e){
					e.printStackTrace();

				}
				// The holder is reused through the view tag, so recycled rows skip findViewById.
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			holder.contentCountNumber.setVisibility(View.VISIBLE);
			holder.contentCountNumber.setBackgroundResource(R.drawable.green_event);
			// The badge number is position + 1. Positions above 99 show 101 or more and get a
			// smaller 12sp text so the three digits fit.
			holder.contentCountNumber.setText((position + 1) + "");
			int colorOfText = getResources().getColor(R.color.eventmap_pin_color);
			holder.contentCountNumber.setTextColor(colorOfText);
			if(position>99){
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			}else{
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
			try{
				// A missing or empty URL starts no load and shows the default image.
				if(data.get(key).getImageUrl()==null || data.get(key).getImageUrl().trim().equalsIgnoreCase("")){
					holder.iv_PlaceImage.setTag(null);
					holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
				}else{
					holder.iv_PlaceImage.setTag(data.get(key).getImageUrl());
					trImageLoader.DisplayImage(data.get(key).getImageUrl(), holder.iv_PlaceImage);
				}
				String eventCategory="";
				// Joins all categories with ", ". For example, Music and Festival become "Music,
				// Festival".
				for(int k=0;k<data.get(key).getEventCategories().size();k++){
					if(!eventCategory.equals("")){
						eventCategory+=", ";
					}
					eventCategory+=data.get(key).getEventCategories().get(k);
				}
				try{
					holder.tv_placeCategory.setText(""+Html.fromHtml(eventCategory));
					String dateString="";
					String endDateString="";
					try{
						dateString=ru.sytero.configuration.Configuration.convertStringDateToLocaleFormat(data.get(key).getEventStartDate(), getActivity());
						endDateString=ru.sytero.configuration.Configuration.convertStringDateToLocaleFormat(data.get(key).getEventEndDate(), getActivity());
					}catch(Exception e){

					}
					String timeString="";
					try{
						if(data.get(key).getEventTime()!=null && !data.get(key).getEventTime().equals("")){
							timeString=ru.sytero.configuration.Configuration.convertStringTimeToLocaleFormat(data.get(key).getEventTime(), getActivity());
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					// A distinct, non-empty end date gives "start — end". If the end date is empty
					// or equals the start, only the start date shows. If formatting the end date
					// fails, it stays empty.
					if(!endDateString.equals("") && !endDateString.equals(dateString)){
						holder.tv_placeDesc.setText(dateString+" — "+endDateString);
					}else{
						holder.tv_placeDesc.setText(""+dateString);
					}
					holder.tv_placeDistance.setVisibility(View.VISIBLE);
					holder.tv_placeDistance.setText(""+timeString);
					holder.tv_placeTitle.setText(Html.fromHtml(data.get(key).getEventTitle()));
				}catch(Exception e){

				}
				holder.contentCount.setVisibility(View.GONE);
				// The id is captured per bind, so a recycled row opens the event it currently
				// shows. A null id makes the tap do nothing.
				final String eventId=data.get(key).getEventId();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(eventId != null)
						{
							// Before showing the detail, the back-stack label and dropdown are set
							// and a new QuickAction is stored on ContentActivity.
							FileUtil.setBackStackEntryUI("All Events", "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							ContentActivity.quickAction=new QuickAction(ContentActivity.contentActivityRef);
							((BaseActivity)getActivity()).showEventDetailFragmentContent(eventId, parentRegion,false);
						}

					}
				});

			}catch(Exception ex){

			}
			return convertView;
		} 
		class ViewHolder 
		{
			TextView tv_placeTitle;
			TextView contentCount;
			TextView contentCountNumber;
			TextView tv_placeCategory;
			ImageView iv_PlaceImage;
			TextView tv_placeDesc;
			TextView tv_eventTime;
			TextView tv_placeDistance;

		}
	}

	/**
	 * Sticky-header adapter. Rows look like those of the plain adapter, and each header shows the
	 * event's first category. Header ids come from the key order of the category map, so a
	 * category's rows share one header when they sit next to each other, as they do after the
	 * category sort.
	 */
	@SuppressLint("InflateParams") 
	public class EventListAdapterUpdateHeader extends BaseAdapter implements StickyListHeadersAdapter
	{
		List<EventMainList> data = new ArrayList<EventMainList>();
		int layoutResourceId;
		Context mContext;
		Activity acivity;	
		ImageTagFactory imageTagFactory ;
		private LinkedHashMap<String, Integer> cat;
		public EventListAdapterUpdateHeader(Context mContext, int layoutResourceId,List<EventMainList> listData,Activity acivity,ImageTagFactory imageTagFactory,LinkedHashMap<String, Integer> categoryAll)
		{
			super();

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			// Shares the caller's list, which is listToSet in this fragment.
			this.data = listData;
			this.acivity=acivity;
			this.cat=categoryAll;
			this.imageTagFactory=imageTagFactory;
		}
		/**
		 * Optional category restriction. While it is null, the count and row lookups use the whole
		 * data list.
		 */
		String category;
		@Override
		public int getCount() {
			// With a category set, the count comes from the category map, so that map's value must
			// match the number of events in that category.
			return category != null ? cat.get(category) : data.size();
		}

		@Override
		public Object getItem(int position) {
			// With a category set, position counts only events whose first category matches. For
			// example, position 1 returns the second match. If there are fewer matches, it falls
			// back to data.get(position).
			if (category != null) {
				int i = 0;
				for (EventMainList p : data) {
					if (p.getEventCategories().get(0).equals(category)) {
						if (i == position)
							return p;
						i++;
					}
				}
			}
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns position whether or not a match is found.
			if (category != null) {
				int i = 0;
				for (EventMainList p : data) {
					if (p.getEventCategories().get(0).equals(category)) {
						if (i == position)
							return position;
						i++;
					}
				}
			}
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			if (convertView == null) 
			{
				holder = new ViewHolder();
				try{
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.event_section_row, parent, false);

					holder.tv_placeTitle = (TextView) convertView.findViewById(R.id.tv_placeTitle);
					holder.contentCount = (TextView)convertView.findViewById(R.id.contentCount);
					holder.contentCountNumber = (TextView)convertView.findViewById(R.id.contentCountNumber);
					holder.tv_placeCategory = (TextView)convertView.findViewById(R.id.tv_placeCategory);
					holder.tv_placeDesc=(TextView)convertView.findViewById(R.id.tv_placeDesc);
					holder.iv_PlaceImage=(ImageView)convertView.findViewById(R.id.iv_PlaceImage);
					holder.tv_eventTime=(TextView)convertView.findViewById(R.id.tv_eventTime);
					holder.tv_placeDistance=(TextView)convertView.findViewById(R.id.tv_placeDistance);
				}catch(Exception e){
					e.printStackTrace();

				}
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			if(position>99){
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			}else{
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
			holder.contentCountNumber.setVisibility(View.VISIBLE);
			int colorOfText = getResources().getColor(R.color.eventmap_pin_color);
			holder.contentCountNumber.setTextColor(colorOfText);
			holder.contentCountNumber.setBackgroundResource(R.drawable.green_event);
			holder.contentCountNumber.setText((position + 1) + "");
			if(position>99){
				holder.contentCountNumber.setTextSize(11);
			}
			try{
				// Rows read data.get(position) directly rather than through getItem, so the
				// category restriction does not affect what a row shows.
				if(data.get(position).getImageUrl()==null || data.get(position).getImageUrl().trim().equalsIgnoreCase("")){
					holder.iv_PlaceImage.setTag(null);
					holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
				}else{
					holder.iv_PlaceImage.setTag(data.get(position).getImageUrl());
					trImageLoader.DisplayImage(data.get(position).getImageUrl(), holder.iv_PlaceImage);
				}
				String eventCategory="";
				for(int k=0;k<data.get(position).getEventCategories().size();k++){
					if(!eventCategory.equals("")){
						eventCategory+=", ";
					}
					eventCategory+=data.get(position).getEventCategories().get(k);
				}
				try{
					String dateString="";
					String endDateString="";
					try{
						dateString=ru.sytero.configuration.Configuration.convertStringDateToLocaleFormat(data.get(position).getEventStartDate(), getActivity());
						endDateString=ru.sytero.configuration.Configuration.convertStringDateToLocaleFormat(data.get(position).getEventEndDate(), getActivity());
					}catch(Exception e){

					}
					String timeString="";
					try{
						if(data.get(position).getEventTime()!=null && !data.get(position).getEventTime().equals("")){
							timeString=ru.sytero.configuration.Configuration.convertStringTimeToLocaleFormat(data.get(position).getEventTime(), getActivity());
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					holder.tv_placeCategory.setText(""+Html.fromHtml(eventCategory));
					if(!endDateString.equals("") && !endDateString.equals(dateString)){
						holder.tv_placeDesc.setText(dateString+" — "+endDateString);
					}else{
						holder.tv_placeDesc.setText(""+dateString);
					}
					holder.tv_placeDistance.setVisibility(View.VISIBLE);
					holder.tv_placeDistance.setText(""+timeString);
					holder.tv_placeTitle.setText(Html.fromHtml(data.get(position).getEventTitle()));
				}catch(Exception e){

				}
				holder.contentCount.setVisibility(View.GONE);
				final String eventId=data.get(position).getEventId();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(eventId != null)
						{
							FileUtil.setBackStackEntryUI("All Events", "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							ContentActivity.quickAction=new QuickAction(ContentActivity.contentActivityRef);
							((BaseActivity)getActivity()).showEventDetailFragmentContent(eventId, parentRegion,false);
						}

					}
				});

			}catch(Exception ex){

			}
			return convertView;
		}
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_group_list_item, parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// The header text is the first category of the event at this position. Html.fromHtml
			// renders any markup in the category name.
			String headerText = data.get(position).getEventCategories().get(0);
			holder.text1.setText(Html.fromHtml(headerText));
			return convertView;
		}

		class HeaderViewHolder {
			TextView text1;
		}

		class ViewHolder 
		{
			TextView tv_placeTitle;
			TextView contentCount;
			TextView contentCountNumber;
			TextView tv_placeCategory;
			ImageView iv_PlaceImage;
			TextView tv_placeDesc;
			TextView tv_eventTime;
			TextView tv_placeDistance;

		}
		/**
		 * The header id is the index of the event's first category in the category map's key
		 * order. For example, keys Music, Theatre, Sport give Theatre the id 1. A category missing
		 * from the map gets the map's size. With a category set, every row has id 0.
		 */
		@Override
		public long getHeaderId(int position) {
			int id = 0;
			if (category == null) {
					for (String q : cat.keySet()) {
						if(q.equals(data.get(position).getEventCategories().get(0))){
							break;
						}
						id++;
					}
				return id;
			}
			return 0;
		}
	}
	/**
	 * Only the plain list adapter is refreshed after a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
	}
}
