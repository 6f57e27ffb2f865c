/*
 * Shows a list of places that can be sorted by distance, name or rating, or grouped by category in
 * a sticky-header list, and keeps a companion map fragment in step with the rows on screen. Data
 * arrives through setAllListData or setAllListDataAfterRemove (or setListToUpdate before the view
 * exists) and is copied into the working list listToSet. Both adapters read that same list object,
 * so every sort, filter, add or remove changes it in place and is followed by notifyDataSetChanged
 * and updateMapFragment. Tapping a filter bar sets SORTOPTION, flips isAsc and calls
 * sortingOptions. Scroll stops post to the mapUpdater handler, which sends the visible slice of
 * rows to the map.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

/**
 * Owns three lists: the working list shown to the user, a copy of the last full data set, and a
 * reference used to undo name and price filters. It also tracks the sort state and the visible row
 * range passed to the map.
 */
@SuppressLint("DefaultLocale")
public class PlacesFilterListFragment extends FragmentBase implements View.OnClickListener {

	/**
	 * Working list that both adapters hold by reference and that sorts and filters change in
	 * place. setListToUpdate swaps the object, which only reaches the adapters if it happens
	 * before setupView builds them.
	 */
	private List<FilterItems> listToSet = new ArrayList<FilterItems>();
	/**
	 * Copy of the last full data set. setRemoveListData and setAddListData change it alongside
	 * listToSet.
	 */
	private List<FilterItems> allListToSet = new ArrayList<FilterItems>();
	/**
	 * The caller's list from setAllListData, kept by reference and not copied. updateList refills
	 * listToSet from it, undoing name and price filters.
	 */
	private List<FilterItems> allListToSetToHoldData = new ArrayList<FilterItems>();
	private ListView listView;
	private String title = "";
	private PlacesandEventMapFilter mapFragment;
	/**
	 * Sort mode: 1 distance, 2 name, 3 rating, 4 category grouping. It starts at 3, so the sort
	 * run from setupView orders rows by rating.
	 */
	private int SORTOPTION = 3;
	/**
	 * Direction read by sortingOptions. False selects the descending comparators. It is shared by
	 * all four bars, so onClick flips whatever value the last bar left behind.
	 */
	private boolean isAsc = false;
	private PlacesListAdapterUpdate placesListAdapterUpdate;
	/**
	 * First visible row index sent to the map. It is written by the scroll listeners and by
	 * updateMapFragment.
	 */
	int first_visible_position = 0;
	private StickyListHeadersListView stickyList;
	/**
	 * Category key to item count. The header adapter uses it for getCount and uses its insertion
	 * order for header ids.
	 */
	private LinkedHashMap<String, Integer> categoryAll = new LinkedHashMap<String, Integer>();
	private PlacesListAdapterUpdateHeader headerAdapter;
	/**
	 * Last visible row index, inclusive. Its start value of 4 means a map update before any scroll
	 * sends rows 0 to 4.
	 */
	int last_visible_position = 4;

	public static PlacesFilterListFragment newInstance() {
		PlacesFilterListFragment pageFragment = new PlacesFilterListFragment();
		return pageFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void onPause() {
		super.onPause();
		// The footer is hidden whenever the fragment leaves the foreground.
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_list);

		stickyList = (StickyListHeadersListView) view.findViewById(R.id.listSection);

		if (listToSet.size() > 0) {
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);

		} else {

			getRelativeLayout(R.id.botttomFooter).setVisibility(View.VISIBLE);

		}
		setupView();
		return view;
	};

	/**
	 * Sorts listToSet in place for the given option and the current isAsc, then shows either the
	 * plain list (options 1 to 3) or the sticky list (option 4). It refreshes the matching adapter
	 * and the map. Example: ratings 4.5, 3.0, 4.8 with option 3 and isAsc false come out as 4.8,
	 * 4.5, 3.0.
	 */
	public void sortingOptions(int sortOption) {
		switch (sortOption) {
		case 1:
			listView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(listToSet, new Comparator<FilterItems>() {
					@Override
					public int compare(FilterItems object1, FilterItems object2) {
						// Distances are compared through their own compareTo, so nearest comes
						// first when ascending.
						return object1.getPlaceDistance().compareTo(object2.getPlaceDistance());
					}
				});

			}

			else {
				Collections.sort(listToSet, new Comparator<FilterItems>() {
					@Override
					public int compare(FilterItems object1, FilterItems object2) {
						return object2.getPlaceDistance().compareTo(object1.getPlaceDistance());
					}

				});
			}
			break;
		case 2:
			listView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(listToSet, new Comparator<FilterItems>() {
					@Override
					public int compare(FilterItems item1, FilterItems item2) {
						// The comparison ignores case, so "apple" sorts before "Banana" when
						// ascending.
						return item1.getPlaceName().compareToIgnoreCase(item2.getPlaceName());
					}
				});

			}

			else

			{

				Collections.sort(listToSet, new Comparator<FilterItems>() {

					@Override
					public int compare(FilterItems item1, FilterItems item2) {
						return item2.getPlaceName().compareToIgnoreCase(item1.getPlaceName());
					}
				});
			}
			break;
		case 3:
			listView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(listToSet, new Comparator<FilterItems>() {

					@Override
					public int compare(FilterItems item1, FilterItems item2) {
						// Double.compare gives a total order over ratings, including equal and NaN
						// values.
						return Double.compare(item1.getPlaceRating(), item2.getPlaceRating());
					}
				});
			}

			else

			{

				Collections.sort(listToSet, new Comparator<FilterItems>() {

					@Override
					public int compare(FilterItems item1, FilterItems item2) {
						return Double.compare(item2.getPlaceRating(), item1.getPlaceRating());
					}
				});
			}
			break;
		case 4:
			// Category mode uses the sticky list so that each run of rows with the same type gets
			// a header. The plain list is hidden.
			listView.setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);
			if (isAsc) {

				try {

					Collections.sort(listToSet, new Comparator<FilterItems>() {

						@Override
						public int compare(FilterItems item1, FilterItems item2) {
							return item1.getSetTypeOfList().compareTo(item2.getSetTypeOfList());
						}
					});
				} catch (Exception e) {

				}
			}

			else

			{
				try {

					Collections.sort(listToSet, new Comparator<FilterItems>() {

						@Override
						public int compare(FilterItems item1, FilterItems item2) {
							return item2.getSetTypeOfList().compareTo(item1.getSetTypeOfList());
						}
					});
				} catch (Exception e) {

				}
			}
			break;

		}
		// Options 1 to 3 only need the plain adapter refreshed. A failure, for example before
		// setupView has created the adapter, is ignored.
		if (sortOption != 4) {
			try {
				placesListAdapterUpdate.notifyDataSetChanged();
			} catch (Exception e) {

			}
		} else {

			// Category mode builds a fresh header adapter each time, so it picks up the current
			// listToSet and the latest map passed to setCategories.
			headerAdapter = new PlacesListAdapterUpdateHeader(getActivity(), R.layout.places_row, listToSet, categoryAll);
			stickyList.setAdapter(headerAdapter);
			headerAdapter.notifyDataSetChanged();
		}

		// The map is refreshed after every sort so that its items follow the new row order.
		updateMapFragment();
	}

	@Override
	public void onClick(View v) {
		// Each bar highlights itself, resets the other three backgrounds, and mirrors the
		// selection onto the matching non-"_places" views. It then sets SORTOPTION and flips isAsc
		// before sorting. Example: after setupView leaves isAsc false, the first rating tap sorts
		// ascending and shows the "low" icon. A second tap sorts descending with "high".
		switch (v.getId()) {
		case R.id.ly_rating_filter_places:
			getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_borders);

			getRelativeLayout(R.id.ly_rating_filter).setSelected(true);
			getRelativeLayout(R.id.ly_price_filter).setSelected(false);
			getRelativeLayout(R.id.ly_name_filter).setSelected(false);
			getTextView(R.id.tv_proxy).setSelected(false);

			SORTOPTION = 3;
			if (isAsc) {
				isAsc = false;
				getImageView(R.id.iv_rattingIcon_places).setImageResource(R.drawable.high);
				sortingOptions(SORTOPTION);

			}

			else

			{

				isAsc = true;
				getImageView(R.id.iv_rattingIcon_places).setImageResource(R.drawable.low);
				sortingOptions(SORTOPTION);

			}
			break;
		case R.id.ly_name_filter_places:

			getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_borders);

			getRelativeLayout(R.id.ly_rating_filter).setSelected(false);
			getRelativeLayout(R.id.ly_price_filter).setSelected(false);
			getRelativeLayout(R.id.ly_name_filter).setSelected(true);
			getTextView(R.id.tv_proxy).setSelected(false);

			SORTOPTION = 2;
			if (isAsc) {

				isAsc = false;
				getImageView(R.id.iv_nameIcon_places).setImageResource(R.drawable.high);
				sortingOptions(SORTOPTION);

			}

			else

			{

				isAsc = true;
				getImageView(R.id.iv_nameIcon_places).setImageResource(R.drawable.low);
				sortingOptions(SORTOPTION);

			}
			break;
		case R.id.tv_proxy_places:
			getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_border_selector);

			getRelativeLayout(R.id.ly_rating_filter).setSelected(false);
			getRelativeLayout(R.id.ly_price_filter).setSelected(false);
			getRelativeLayout(R.id.ly_name_filter).setSelected(false);
			getTextView(R.id.tv_proxy).setSelected(true);

			// Distance shows its direction with the alpha_shorting icons rather than high and low.
			SORTOPTION = 1;
			if (isAsc) {
				getImageView(R.id.iv_distnceIconplace).setImageResource(R.drawable.alpha_shorting_de);
				isAsc = false;
				sortingOptions(SORTOPTION);

			}

			else

			{
				getImageView(R.id.iv_distnceIconplace).setImageResource(R.drawable.alpha_shorting);
				isAsc = true;
				sortingOptions(SORTOPTION);

			}
			break;
		case R.id.ly_price_filter_places:
			getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_borders);

			getRelativeLayout(R.id.ly_rating_filter).setSelected(false);
			getRelativeLayout(R.id.ly_price_filter).setSelected(true);
			getRelativeLayout(R.id.ly_name_filter).setSelected(false);
			getTextView(R.id.tv_proxy).setSelected(false);

			// This bar selects option 4, which groups rows by getSetTypeOfList in the sticky list.
			// No direction icon is changed here.
			SORTOPTION = 4;
			if (isAsc) {
				isAsc = false;
				sortingOptions(SORTOPTION);

			}

			else

			{
				isAsc = true;
				sortingOptions(SORTOPTION);

			}
			break;

		}
	}

	public void setListToUpdate(List<FilterItems> listToSetFirst) {
		this.listToSet = listToSetFirst;

	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Wires the four filter bars, shows the filter header, hides the sort header, and sets the
	 * default rating-descending state. It then creates both adapters over listToSet. Methods that
	 * notify the adapters without a try block depend on this having run.
	 */
	@Override
	public void setupView() {
		getTextView(R.id.groupName).setText(getTitle());
		getRelativeLayout(R.id.ly_name_filter_places).setOnClickListener(this);
		getRelativeLayout(R.id.ly_price_filter_places).setOnClickListener(this);
		getRelativeLayout(R.id.ly_rating_filter_places).setOnClickListener(this);
		getTextView(R.id.tv_proxy_places).setOnClickListener(this);

		View headerView = view.findViewById(R.id.filterSort);
		headerView.setVisibility(View.VISIBLE);
		LinearLayout sortHeaderView = (LinearLayout) view.findViewById(R.id.sortHeader);
		sortHeaderView.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.listHotel);

		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);

		getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_border_selector);
		getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_borders);
		getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_borders);
		getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_borders);

		isAsc = false;
		getImageView(R.id.iv_rattingIcon_places).setImageResource(R.drawable.high);
		// On the first run the adapters do not exist yet. The notify inside sortingOptions fails
		// and is caught, and the adapters created next read the list that is already sorted.
		sortingOptions(SORTOPTION);
		placesListAdapterUpdate = new PlacesListAdapterUpdate(getActivity(), R.layout.places_row, listToSet);

		listView.setAdapter(placesListAdapterUpdate);
		headerAdapter = new PlacesListAdapterUpdateHeader(getActivity(), R.layout.places_row, listToSet, categoryAll);
		stickyList.setAdapter(headerAdapter);
		// When the scroll state changes, the visible range is recorded and a message is posted to
		// mapUpdater, which hands that slice of rows to the map.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				first_visible_position = view.getFirstVisiblePosition();
				last_visible_position = view.getLastVisiblePosition();

				mapUpdater.sendEmptyMessage(0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});

		// Same as the plain list: both listeners write the shared position fields that mapUpdater
		// reads.
		stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				first_visible_position = view.getFirstVisiblePosition();
				last_visible_position = view.getLastVisiblePosition();
				mapUpdater.sendEmptyMessage(0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});

		// Tapping a sticky row records an "All Places" back-stack entry and opens the place
		// detail. The item is resolved through the plain adapter, which indexes listToSet directly
		// by position.
		stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FilterItems item = (FilterItems) placesListAdapterUpdate.getItem(position);
				if (item != null) {
					FileUtil.setBackStackEntryUI("All Places", "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
				}

				// The Region passes the place id, name and centre coordinates to the detail
				// screen. A new QuickAction is stored on ContentActivity first.
				Region region = new Region();
				region.setRegionIDString(item.getPlaceId());
				region.setRegionName(item.getPlaceName());
				region.setCenterLatitude(item.getPlaceLatitude());
				region.setCenterLongtitude(item.getPlaceLongitude());
				region.setRegionName(item.getPlaceName());
				ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);

				((BaseActivity) getActivity()).showPlacesDetailFragmentContent(item.getPlaceId(), region, false);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FilterItems item = (FilterItems) placesListAdapterUpdate.getItem(position);
				// BACKSTACK_ENTRIES and BACKSTACK_ENTRIES_ICON are parallel lists, so each add or
				// remove is done on both. Once a list has 6 or more entries, index 1 is dropped
				// before "Places" is appended. A 6-entry list therefore stays at 6, and entry 0 is
				// never removed.
				if (item != null) {

					// keep the back stack bounded by dropping the oldest entry after the root
					if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
						Configuration.BACKSTACK_ENTRIES.remove(1);
						Configuration.BACKSTACK_ENTRIES_ICON.remove(1);

					}
					Configuration.BACKSTACK_ENTRIES.add("Places");
					Configuration.BACKSTACK_ENTRIES_ICON.add(0);

				}

				Region region = new Region();
				region.setRegionIDString(item.getPlaceId());
				region.setRegionName(item.getPlaceName());
				region.setCenterLatitude(item.getPlaceLatitude());
				region.setCenterLongtitude(item.getPlaceLongitude());
				region.setRegionName(item.getPlaceName());
				ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
				((BaseActivity) getActivity()).showPlacesDetailFragmentContent(item.getPlaceId(), region, false);
			}
		});

	}

	/**
	 * The map is stored by reference and only reaches a header adapter when one is constructed, in
	 * setupView or in sort option 4.
	 */
	public void setCategories(LinkedHashMap<String, Integer> categoryAll) {
		this.categoryAll = categoryAll;
	}

	/**
	 * Removes from listToSet every item whose name does not contain sortName, ignoring case. For
	 * example, "caf" keeps "Cafe Roma" and drops "Park". An empty string removes nothing and only
	 * refreshes the views. The removal is permanent until updateList refills the list.
	 */
	public void updateListWithString(String sortName) {
		if (!sortName.equals("")) {
			for (int i = 0; i < listToSet.size(); i++) {
				Iterator<FilterItems> iterator = listToSet.iterator();

				while (iterator.hasNext()) {
					FilterItems element = iterator.next();
					if (!element.getPlaceName().toLowerCase().contains(sortName.toLowerCase())) {
						try {
							iterator.remove();

						} catch (Exception e) {
						}
					}

				}
			}

		}

		try {
			placesListAdapterUpdate.notifyDataSetChanged();
			headerAdapter.notifyDataSetChanged();
			updateMapFragment();

		} catch (Exception r) {
		}
	}

	/**
	 * Narrows listToSet in place by comparing each item's price with sortPrice, then refreshes
	 * both adapters and the map. updateList undoes this filter.
	 */
	public void updateListWithPrice(Long sortPrice) {

		for (int i = 0; i < listToSet.size(); i++) {
			Iterator<FilterItems> iterator = listToSet.iterator();

			while (iterator.hasNext()) {
				FilterItems element = iterator.next();
				if (element.getPlacePrice() != sortPrice) {
					try {

						iterator.remove();
					} catch (Exception e) {
					}
				}

			}
		}

		try {
			placesListAdapterUpdate.notifyDataSetChanged();
			headerAdapter.notifyDataSetChanged();
			updateMapFragment();

		} catch (Exception r) {
		}

	}

	/**
	 * Restores listToSet from allListToSetToHoldData in that list's own order, without re-sorting.
	 * The adapters are notified directly, so setupView must already have created them.
	 */
	public void updateList() {
		listToSet.clear();
		listToSet.addAll(allListToSetToHoldData);
		placesListAdapterUpdate.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	public void setClearOperation() {
		updateList();
	}

	/**
	 * Empties the working list only. The map then receives an empty slice while the stored
	 * positions stay unchanged.
	 */
	public void setClearList() {
		listToSet.clear();
		headerAdapter.notifyDataSetChanged();
		placesListAdapterUpdate.notifyDataSetChanged();
		updateMapFragment();

	}

	/**
	 * Replaces the data: listToSet is filled through the allListToSet copy, and the caller's list
	 * is kept by reference for updateList. With isToNotify, the UI resets to rating descending and
	 * sorts, which also refreshes the views. Without it, no adapter is notified.
	 */
	public void setAllListData(List<FilterItems> listToSetFomResponce, boolean isToNotify) {
		listToSet.clear();
		allListToSetToHoldData = listToSetFomResponce;
		allListToSet.clear();
		allListToSet.addAll(listToSetFomResponce);
		listToSet.addAll(allListToSet);
		if (isToNotify) {

			getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);

			getRelativeLayout(R.id.ly_rating_filter_places).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_price_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_name_filter_places).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy_places).setBackgroundResource(R.drawable.filter_borders);

			SORTOPTION = 3;
			isAsc = false;
			getImageView(R.id.iv_rattingIcon_places).setImageResource(R.drawable.high);
			sortingOptions(SORTOPTION);

		}
	}
	
	/**
	 * Same data replacement as setAllListData, but a re-sort keeps the user's current SORTOPTION
	 * and isAsc instead of resetting to rating.
	 */
	public void setAllListDataAfterRemove(List<FilterItems> listToSetFomResponce,boolean isToNotify) {
		listToSet.clear();
		allListToSetToHoldData = listToSetFomResponce;
		allListToSet.clear();
		allListToSet.addAll(listToSetFomResponce);
		listToSet.addAll(allListToSet);
		if (isToNotify) {
			sortingOptions(SORTOPTION);
		}
	}

	public void setMapFragment(PlacesandEventMapFilter mapFragment) {
		this.mapFragment = mapFragment;

	}

	/**
	 * Removes the given places from listToSet and allListToSet by equals. Because addAll below
	 * accepts List<Places>, Places elements are FilterItems. allListToSetToHoldData is untouched
	 * here and in setAddListData, so updateList rebuilds from the list passed to setAllListData.
	 */
	public void setRemoveListData(List<Places> places) {
		allListToSet.removeAll(places);
		listToSet.removeAll(places);
		headerAdapter.notifyDataSetChanged();
		placesListAdapterUpdate.notifyDataSetChanged();
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
		updateMapFragment();

	}

	/**
	 * Appends the places at the end of both lists without sorting, then refreshes both adapters
	 * and the map.
	 */
	public void setAddListData(List<Places> places) {
		allListToSet.addAll(places);

		listToSet.addAll(places);
		headerAdapter.notifyDataSetChanged();
		placesListAdapterUpdate.notifyDataSetChanged();
		updateMapFragment();
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);

	}

	/**
	 * The Handler is bound to the thread that creates the fragment, so map updates posted from the
	 * scroll listeners run there. Any exception, such as no map fragment having been set, is
	 * dropped.
	 */
	@SuppressLint("HandlerLeak")
	Handler mapUpdater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				List<FilterItems> positioList = new ArrayList<FilterItems>();

				// The last visible position is inclusive, so with first 2 and last 6 the map gets
				// rows 2 to 6 (five items). The range is clamped to the list size.
				int end = Math.min(last_visible_position + 1, listToSet.size());
				// Example: with 3 items, first 0 and last 5, end is 3 and rows 0 to 2 are sent. If
				// first is beyond end, the slice is empty.
				positioList.addAll(listToSet.subList(Math.min(first_visible_position, end), end));
				mapFragment.setUpStartMap(positioList, first_visible_position, last_visible_position);

			} catch (Exception e) {

			}
		}
	};

	/**
	 * Plain adapter over the same list object as listToSet. Position maps straight to an item, and
	 * the item id is the position.
	 */
	public class PlacesListAdapterUpdate extends BaseAdapter {
		List<FilterItems> data = new ArrayList<FilterItems>();
		Context mContext;
		int layoutResourceId;
		LayoutInflater layout_inflate;
		HotelImageLoader imageLoaderBack;
		Activity acivity;
		ImageTagFactory imageTagFactory;

		public PlacesListAdapterUpdate(Context mContext, int layoutResourceId, List<FilterItems> listData) {
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = listData;
			imageLoaderBack = new HotelImageLoader(mContext);

			layout_inflate = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: the holder is built once per inflated row and retrieved from the
			// tag afterwards.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layout_inflate.inflate(R.layout.places_row, parent, false);
				holder.tv_placeTitle = (TextView) convertView.findViewById(R.id.tv_placeTitle);
				holder.contentCount = (TextView) convertView.findViewById(R.id.contentCount);
				holder.tv_placeCategory = (TextView) convertView.findViewById(R.id.tv_placeCategory);
				holder.tv_placeDesc = (TextView) convertView.findViewById(R.id.tv_placeDesc);
				holder.iv_PlaceImage = (ImageView) convertView.findViewById(R.id.iv_PlaceImage);
				holder.contentCountNumber = (TextView) convertView.findViewById(R.id.contentCountNumber);
				holder.divider = (TextView) convertView.findViewById(R.id.dividerList);
				holder.tv_placeDistance = (TextView) convertView.findViewById(R.id.tv_placeDistance);
				holder.tv_placePrice = (TextView) convertView.findViewById(R.id.tv_placeRate);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			try {
				holder.tv_placeDistance.setVisibility(View.VISIBLE);
				holder.tv_placePrice.setVisibility(View.VISIBLE);

				// "#0.##" gives at most two decimals: 3.456 shows "3.46", 2.0 shows "2". A zero or
				// unparsable distance clears the text.
				DecimalFormat f = new DecimalFormat("#0.##");
				// The distance goes through String.valueOf and is then parsed, so a value that
				// does not parse leaves Km at 0 and the text blank.
				float Km = 0;
				try {
					Km = Float.parseFloat(String.valueOf(data.get(position).getPlaceDistance()));

				} catch (Exception e) {

				}

				if (Km != 0) {
					holder.tv_placeDistance.setText(f.format(Km) + " " + getString(R.string.distance_unit));
				} else {
					holder.tv_placeDistance.setText("");
				}

				try {
					holder.contentCountNumber.setVisibility(View.VISIBLE);
					// Row numbers are 1-based, so position 0 shows "1". From position 99, which
					// shows "100", the number shrinks to 11sp to fit three digits.
					holder.contentCountNumber.setText(position + 1 + "");
					int colorOfText = getResources().getColor(R.color.placesmap_pin_color);
					holder.contentCountNumber.setTextColor(colorOfText);
					if (position >= 99) {
						holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					} else
						holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				} catch (Exception e) {

				}

				try {
					String priceLevel = "";
					// Price levels 1 to 4 become that many "$" signs. Any other value shows an
					// empty string.
					if (data.get(position).getPlacePrice().longValue() == 1) {
						priceLevel = "$";
					} else if (data.get(position).getPlacePrice().longValue() == 2) {
						priceLevel = "$$";
					} else if (data.get(position).getPlacePrice().longValue() == 3) {
						priceLevel = "$$$";
					} else if (data.get(position).getPlacePrice().longValue() == 4) {
						priceLevel = "$$$$";
					}

					holder.tv_placePrice.setText(priceLevel);
				} catch (Exception e) {
				}

				holder.tv_placeTitle.setText(data.get(position).getPlaceName());

				double placesRate = data.get(position).getPlaceRating();
				// The rating is rounded to one place, then printed with exactly one decimal, so 4
				// shows "4.0". If formatting throws, the raw double is shown.
				double placeRateFormated = Configuration.round(placesRate, 1);

				DecimalFormat formatRate = new DecimalFormat("#0.0");
				try {
					holder.contentCount.setText("" + formatRate.format(placeRateFormated));
				} catch (Exception e) {
					holder.contentCount.setText("" + placesRate);

				}

				holder.tv_placeCategory.setText(data.get(position).getPlaceCategory());
				holder.tv_placeDesc.setText(data.get(position).getPlaceTip());
				try {
					// A blank image path skips loading and shows the default image. The URL is
					// stored as the view's tag before display.
					if (!data.get(position).getPlaceImage().trim().equalsIgnoreCase("")) {
						String imgUrl = data.get(position).getPlaceImage();
						// request the smaller thumbnail size
						if (imgUrl.contains("/200x200/")) {
							imgUrl = imgUrl.replaceAll("/200x200/", "/100x100/");
						}
						// The URL is stored as the image view's tag before loading.
						holder.iv_PlaceImage.setTag(imgUrl);
						imageLoaderBack.DisplayImage(imgUrl, holder.iv_PlaceImage);
					} else {
						holder.iv_PlaceImage.setTag(null);
						holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
					}

				} catch (Exception e) {

				}

				holder.divider.setVisibility(View.GONE);

			} catch (Exception r) {

			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_placeTitle, contentCount, tv_placeDesc, tv_placeCategory, contentCountNumber, divider, tv_placeDistance, tv_placePrice;

			ImageView iv_PlaceImage;
		}

	}

	/**
	 * Sticky-header adapter over the same list object. With category null, rows map straight to
	 * data positions and headers come from the item type. When category is set, count and item
	 * lookup are limited to items of that type.
	 */
	public class PlacesListAdapterUpdateHeader extends BaseAdapter implements StickyListHeadersAdapter {
		List<FilterItems> data = new ArrayList<FilterItems>();
		Context mContext;
		int layoutResourceId;
		LayoutInflater layout_inflate;
		HotelImageLoader imageLoaderBack;
		Activity acivity;
		ImageTagFactory imageTagFactory;
		String category;
		LinkedHashMap<String, Integer> cat = new LinkedHashMap<String, Integer>();

		public PlacesListAdapterUpdateHeader(Context mContext, int layoutResourceId, List<FilterItems> listData, LinkedHashMap<String, Integer> categories) {
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = listData;
			this.cat = categories;

			imageLoaderBack = new HotelImageLoader(mContext);

			layout_inflate = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (category != null) {
				// The count for a set category comes from the cat map, not from counting data.
				return cat.get(category);
			} else {
				return data.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Walks data and counts only items of the chosen type until reaching the requested
			// index. Example: types A, B, A, B with category B and position 1 returns the fourth
			// item.
			if (category != null) {
				int categoryCount = 0;

				for (FilterItems current : data) {
					{
						if (current.getSetTypeOfList().equals(category)) {
							if (categoryCount == position) {
								return current;
							} else {
								categoryCount++;
							}
						}
					}
				}
			}
			// no match within the category falls back to the plain position
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			int id = position;
			int count = 0;
			if (category != null) {
				for (FilterItems current : data) {
					{
						if (current.getSetTypeOfList().equals(category)) {
							if (count == position) {
								id = position;
								break;
							} else {
								count++;
							}
						}
					}
				}
			}

			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layout_inflate.inflate(R.layout.places_row, parent, false);
				holder.tv_placeTitle = (TextView) convertView.findViewById(R.id.tv_placeTitle);
				holder.contentCount = (TextView) convertView.findViewById(R.id.contentCount);
				holder.tv_placeCategory = (TextView) convertView.findViewById(R.id.tv_placeCategory);
				holder.tv_placeDesc = (TextView) convertView.findViewById(R.id.tv_placeDesc);
				holder.iv_PlaceImage = (ImageView) convertView.findViewById(R.id.iv_PlaceImage);
				holder.contentCountNumber = (TextView) convertView.findViewById(R.id.contentCountNumber);
				holder.divider = (TextView) convertView.findViewById(R.id.dividerList);
				holder.tv_placeDistance = (TextView) convertView.findViewById(R.id.tv_placeDistance);
				holder.tv_placePrice = (TextView) convertView.findViewById(R.id.tv_placeRate);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			try {
				holder.tv_placeDistance.setVisibility(View.VISIBLE);
				holder.tv_placePrice.setVisibility(View.VISIBLE);

				DecimalFormat f = new DecimalFormat("#0.##");
				float Km = 0;
				try {
					Km = Float.parseFloat(String.valueOf(data.get(position).getPlaceDistance()));

				} catch (Exception e) {

				}

				if (Km != 0) {
					holder.tv_placeDistance.setText(f.format(Km) + " " + getString(R.string.distance_unit));
				} else {
					holder.tv_placeDistance.setText("");
				}

				try {
					holder.contentCountNumber.setVisibility(View.VISIBLE);
					int colorOfText = getResources().getColor(R.color.placesmap_pin_color);
					holder.contentCountNumber.setTextColor(colorOfText);
					// Row rendering matches PlacesListAdapterUpdate.getView and indexes data
					// directly by position.
					holder.contentCountNumber.setText(position + 1 + "");
					if (position >= 99) {
						holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					} else
						holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				} catch (Exception e) {

				}

				try {
					String priceLevel = "";
					if (data.get(position).getPlacePrice().longValue() == 1) {
						priceLevel = "$";
					} else if (data.get(position).getPlacePrice().longValue() == 2) {
						priceLevel = "$$";
					} else if (data.get(position).getPlacePrice().longValue() == 3) {
						priceLevel = "$$$";
					} else if (data.get(position).getPlacePrice().longValue() == 4) {
						priceLevel = "$$$$";
					}

					holder.tv_placePrice.setText(priceLevel);
				} catch (Exception e) {
				}

				holder.tv_placeTitle.setText(data.get(position).getPlaceName());

				double placesRate = data.get(position).getPlaceRating();
				double placeRateFormated = Configuration.round(placesRate, 1);

				DecimalFormat formatRate = new DecimalFormat("#0.0");
				try {
					holder.contentCount.setText("" + formatRate.format(placeRateFormated));
				} catch (Exception e) {
					holder.contentCount.setText("" + placesRate);

				}

				holder.tv_placeCategory.setText(data.get(position).getPlaceCategory());
				holder.tv_placeDesc.setText(data.get(position).getPlaceTip());
				try {
					if (!data.get(position).getPlaceImage().trim().equalsIgnoreCase("")) {
						String imgUrl = data.get(position).getPlaceImage();
						// request the smaller thumbnail size
						if (imgUrl.contains("/200x200/")) {
							imgUrl = imgUrl.replaceAll("/200x200/", "/100x100/");
						}
						holder.iv_PlaceImage.setTag(imgUrl);
						imageLoaderBack.DisplayImage(imgUrl, holder.iv_PlaceImage);
					} else {
						holder.iv_PlaceImage.setTag(null);
						holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
					}

				} catch (Exception e) {

				}

				holder.divider.setVisibility(View.GONE);

			} catch (Exception r) {

			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_placeTitle, contentCount, tv_placeDesc, tv_placeCategory, contentCountNumber, divider, tv_placeDistance, tv_placePrice;

			ImageView iv_PlaceImage;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.search_group_list_item, parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			try {
				// The display text is parsed as HTML, so markup in it renders as formatting in the
				// header.
				String headerText = data.get(position).getSetTypeOfListDisplay();
				holder.text1.setText(Html.fromHtml(headerText));
			} catch (Exception e) {

			}

			return convertView;
		}

		@Override
		public long getHeaderId(int position) {

			// header id is the index of the item's category among the category keys
			int id = 0;
			// Counts the keys before the first one equal to the item's display type. With keys
			// Food, Parks, Shops, "Parks" gives 1 and an unknown type gives 3. StickyListHeaders
			// draws one header per run of equal ids.
			if (category == null) {
				for (String current : cat.keySet()) {
					{

						if (current.equals(data.get(position).getSetTypeOfListDisplay())) {
							break;
						}

						id++;

					}
				}
			} else {
				id = 0;
			}
			return id;

		}

		class HeaderViewHolder {
			TextView text1;

		}

	}

	/**
	 * Sends the map the rows currently visible in the plain ListView, even when the sticky list is
	 * shown. An empty list sends an empty slice with the previous positions.
	 */
	private void updateMapFragment() {
		try {
			List<FilterItems> positioList = new ArrayList<FilterItems>();

			if (listToSet.size() != 0) {
				try {

					first_visible_position = listView.getFirstVisiblePosition();
					last_visible_position = listView.getLastVisiblePosition();

					// list not laid out yet: guess the visible range
					if (last_visible_position == -1) {
						// Example: 10 items before layout gives last 5, so rows 0 to 5 are sent.
						// With 4 items, last becomes 3, covering all of them.
						if (listToSet.size() > 6) {
							last_visible_position = 5;
						} else {
							last_visible_position = listToSet.size() - 1;
						}
					}

				} catch (Exception e) {
				}

				// The range is clamped like the one in mapUpdater, so a last position past the
				// list size cannot overrun subList.
				int end = Math.min(last_visible_position + 1, listToSet.size());
				positioList.addAll(listToSet.subList(Math.min(first_visible_position, end), end));

			}
			mapFragment.setUpStartMap(positioList, first_visible_position, last_visible_position);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both adapters redraw after a configuration change so rows pick up the new resources.
		headerAdapter.notifyDataSetChanged();
		placesListAdapterUpdate.notifyDataSetChanged();
	}

}
