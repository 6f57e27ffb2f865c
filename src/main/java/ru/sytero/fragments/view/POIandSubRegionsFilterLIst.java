/*
 * Shows a list of points of interest (OfferRequestRelatedPOI) that the user can sort by name, by
 * distance or in a grouped category view, and filter by name or by category. It also keeps a
 * companion map fragment fed with the rows currently on screen. allListToSet holds the last full
 * set delivered by setListOfPOI with isNotify true. listToSet is the working list that both
 * adapters hold by reference, so every sort or filter changes it in place and then notifies the
 * adapters. Sorting, filtering and scrolling all end by slicing the visible range of listToSet and
 * passing it to mapFragment.setUpStartMap.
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
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

/**
 * setMapFragment must be called before any sort, filter or scroll reaches the map. Every map
 * update goes through mapFragment, and an exception there is caught and ignored.
 */
@SuppressLint({"DefaultLocale", "HandlerLeak"})
public class POIandSubRegionsFilterLIst extends FragmentBase implements View.OnClickListener {

	// Rows on screen. Both adapters hold this same object, so it must be changed in place (clear,
	// add, remove) and never reassigned.
	private List<OfferRequestRelatedPOI> listToSet = new ArrayList<OfferRequestRelatedPOI>();
	// Full set from the last setListOfPOI call with isNotify true. Category filters and
	// setRefreshListOfEvents rebuild listToSet from it. While it is empty, onCreateView shows the
	// bottom footer.
	private List<OfferRequestRelatedPOI> allListToSet = new ArrayList<OfferRequestRelatedPOI>();
	private ImageTagFactory customImage;
	private POIListAdapterUpdate adapter;
	private POIListAdapterUpdateHeader headerAdapter;
	// 1 sorts by name, 2 by distance, 3 groups by subclass or category in the sticky list.
	private int SORTOPTION = 1;
	private POInadSubRegionsMapFragment mapFragment;
	// Scratch copy that sortListOrders sorts and then copies back into listToSet.
	private List<OfferRequestRelatedPOI> tempListToSet = new ArrayList<OfferRequestRelatedPOI>();
	// One direction flag shared by all three sort controls. Each tap flips it before sorting, and
	// its meaning for each option is set out in sortListOrders.
	private boolean isAsc = false;
	// Set through setType. Value 4 selects the category-based branches; any other value selects
	// the subclass-based ones.
	private int typeOfRegion = 0;
	private StickyListHeadersListView stickyList;
	// Visible row range of the active list, with the last position inclusive, used to slice
	// listToSet for the map. Scroll listeners and both map update methods overwrite it.
	int first_visible_position = 0;
	int last_visible_position = 4;
	// Header labels mapped to counts. getHeaderId reads only the order of the keys, to give each
	// header a numeric id.
	private LinkedHashMap<String, Integer> categoryAll = new LinkedHashMap<String, Integer>();
	// Created without a Looper, so it runs on the thread that built the fragment. The scroll
	// callbacks hand off the map refresh with sendEmptyMessage, and the slice is taken from the
	// positions stored at that moment. Any exception, including a null mapFragment, is ignored.
	Handler mapUpdater = new Handler() {
		public void handleMessage(Message msg) {
			try {
				List<OfferRequestRelatedPOI> positioList = new ArrayList<OfferRequestRelatedPOI>();
				// last is inclusive, so first=2 and last=7 send rows 2 to 7 (six items). If the
				// list shrank below last, the range is clamped to the list size.
				int end = Math.min(last_visible_position + 1, listToSet.size());
				positioList.addAll(listToSet.subList(Math.min(first_visible_position, end), end));
				mapFragment.setUpStartMap(positioList, first_visible_position);
			} catch (Exception e) {
			}
		}
	};

	// No arguments are passed in. The list, type, categories and map fragment all arrive later
	// through setters.
	public static POIandSubRegionsFilterLIst newInstance() {
		POIandSubRegionsFilterLIst pageFragment = new POIandSubRegionsFilterLIst();

		return pageFragment;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the footer every time the fragment pauses. setBottomFooterVisible can show it
		// again.
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.event_filter_list);
		stickyList = (StickyListHeadersListView) view.findViewById(R.id.listSection);

		// The footer shows only while no full list has been delivered yet.
		if (allListToSet.size() > 0) {
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
		} else {
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.VISIBLE);
		}
		customImage = imageTagFactorycustom;

		try {

			// The heading switches to the destination label for type 4, so typeOfRegion must
			// already be set when the view is created.
			if (typeOfRegion != 4) {
				getTextView(R.id.groupName).setText(R.string.c_poi);
			} else {
				getTextView(R.id.groupName).setText(R.string.destination);
			}
		} catch (Exception e) {
		}

		// setupView reads stickyList, customImage and typeOfRegion, so it runs only after all
		// three are assigned.
		setupView();

		return view;
	}

	// Any exception while showing the footer is ignored. setBottomFooterInVisible has no such
	// guard.
	public void setBottomFooterVisible() {
		try {
			getRelativeLayout(R.id.botttomFooter).setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}

	}

	public void setBottomFooterInVisible() {
		getRelativeLayout(R.id.botttomFooter).setVisibility(View.GONE);
	}

	// Without this, each map update throws inside its try block and the map is left unchanged.
	public void setMapFragment(POInadSubRegionsMapFragment mapFragmentFilter) {
		mapFragment = mapFragmentFilter;
	}

	// Sorts a copy of listToSet and writes it back in place, so the shared adapters see the new
	// order. Options 1 and 2 show the plain list; option 3 shows the sticky list. With isAsc true,
	// names run A to Z, distances largest first and groups A to Z. With isAsc false each order
	// reverses. Example: distances 3, 1, 2 with isAsc false become 1, 2, 3.
	public void sortListOrders(int sortOption) {
		tempListToSet = new ArrayList<OfferRequestRelatedPOI>();
		tempListToSet.addAll(listToSet);
		switch (sortOption) {
		case 1:
			getListView(R.id.listEvent).setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);

			if (isAsc) {
				Collections.sort(tempListToSet, new Comparator<OfferRequestRelatedPOI>() {

					public int compare(OfferRequestRelatedPOI s1, OfferRequestRelatedPOI s2) {

						return s1.getName().compareTo(s2.getName());
					}
				});
			} else {
				Collections.sort(tempListToSet, new Comparator<OfferRequestRelatedPOI>() {

					public int compare(OfferRequestRelatedPOI s1, OfferRequestRelatedPOI s2) {

						return s2.getName().compareTo(s1.getName());
					}
				});
			}

			break;
		case 2:
			getListView(R.id.listEvent).setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				// Compares Item, which OfferRequestRelatedPOI can be assigned to, and puts object2
				// first, so larger distances come first. Both distance strings are parsed here, so
				// a string that does not parse as a double makes the sort throw out of this
				// method.
				Collections.sort(tempListToSet, new Comparator<Item>() {

					public int compare(Item object1, Item object2) {
						return Double.compare(Double.parseDouble(object2.getDistance()), Double.parseDouble(object1.getDistance()));
					}
				});
			} else {
				Collections.sort(tempListToSet, new Comparator<OfferRequestRelatedPOI>() {

					public int compare(OfferRequestRelatedPOI object1, OfferRequestRelatedPOI object2) {
						return Double.compare(Double.parseDouble(object1.getDistance()), Double.parseDouble(object2.getDistance()));
					}
				});
			}
			break;
		case 3:
			getListView(R.id.listEvent).setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);
			if (isAsc) {
				Collections.sort(tempListToSet, new Comparator<OfferRequestRelatedPOI>() {

					public int compare(OfferRequestRelatedPOI s1, OfferRequestRelatedPOI s2) {
						// typeOfRegion is read on each compare, so type 4 groups by category and
						// every other type groups by subclass.
						if (typeOfRegion != 4) {
							return s1.getSubclass().compareTo(s2.getSubclass());
						} else {
							return s1.getCategory().compareTo(s2.getCategory());
						}

					}
				});
			} else {
				Collections.sort(tempListToSet, new Comparator<OfferRequestRelatedPOI>() {

					public int compare(OfferRequestRelatedPOI s1, OfferRequestRelatedPOI s2) {
						if (typeOfRegion != 4) {
							return s2.getSubclass().compareTo(s1.getSubclass());
						} else {
							return s2.getCategory().compareTo(s1.getCategory());
						}

					}
				});
			}

			break;
		}
		// The list is cleared and refilled rather than reassigned, because both adapters keep a
		// reference to this object.
		listToSet.clear();
		listToSet.addAll(tempListToSet);
		// For options 1 and 2 the plain list is refreshed and the map is fed from its visible
		// range. For option 3 a fresh header adapter built with the current categoryAll is set on
		// the sticky list, and the map is fed from the sticky list's range.
		if (sortOption != 3) {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			try {
				updateMapFragment();
			} catch (Exception e) {
			}
		} else {

			headerAdapter = new POIListAdapterUpdateHeader(getActivity(), R.layout.poi_section, listToSet, getActivity(), customImage, categoryAll);
			stickyList.setAdapter(headerAdapter);
			headerAdapter.notifyDataSetChanged();
			updateMapFragmentWithCategory();
		}

	}

	// Replaces the header map. A header adapter that already exists keeps the earlier map until
	// sortListOrders option 3 builds a new one.
	public void setCategories(LinkedHashMap<String, Integer> categoryAll) {
		this.categoryAll = categoryAll;
	}

	// Each tap highlights the chosen control, sets its sort option and flips isAsc before sorting.
	// Because isAsc is shared, the first tap after switching controls flips whatever direction the
	// previous control left. Example: after the default distance sort, isAsc is false, so tapping
	// the name control sets it true and sorts A to Z with the low icon.
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ly_price_filter:

			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);

			getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
			SORTOPTION = 1;

			if (isAsc) {
				getTextView(R.id.tv_price).setText(R.string.name_sub_text_reverse);

				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.high);
				isAsc = false;
				sortListOrders(SORTOPTION);
			} else {
				getTextView(R.id.tv_price).setText(R.string.name_sub_text);
				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.low);
				isAsc = true;
				sortListOrders(SORTOPTION);
			}
			break;
		case R.id.ly_distance:
			getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_border_selector);
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
			SORTOPTION = 2;
			// Going from true to false sorts nearest first with the high icon. Going from false to
			// true sorts largest first with the low icon.
			if (isAsc) {
				isAsc = false;
				sortListOrders(SORTOPTION);

				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.high);
				getImageView(R.id.iv_distnceIcon).setImageResource(R.drawable.alpha_shorting_de);

			} else {
				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.low);
				getImageView(R.id.iv_distnceIcon).setImageResource(R.drawable.alpha_shorting);

				isAsc = true;
				sortListOrders(SORTOPTION);
			}

			break;

		case R.id.tv_proxy:
			getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
			getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_borders);
			getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_border_selector);
			SORTOPTION = 3;

			// The grouped view has no direction icon. The flip only reverses the order of the
			// groups.
			if (isAsc) {
				isAsc = false;
				sortListOrders(SORTOPTION);

			} else {
				isAsc = true;
				sortListOrders(SORTOPTION);
			}

			break;

		}

	}

	// Hides the name filter control, wires the three sort controls to onClick, and hides the
	// distance control for type 4. Both adapters are built on listToSet itself. It ends with
	// sortDefalt, which needs the adapters to exist and be attached first.
	public void setupView() {
		getRelativeLayout(R.id.ly_name_filter).setVisibility(View.GONE);
		getRelativeLayout(R.id.ly_distance).setOnClickListener(this);
		getRelativeLayout(R.id.ly_distance).setVisibility(View.VISIBLE);
		getTextView(R.id.tv_price).setText(R.string.name_sub_text);
		getRelativeLayout(R.id.ly_price_filter).setOnClickListener(this);
		getTextView(R.id.tv_proxy).setOnClickListener(this);
		if (typeOfRegion == 4) {
			getRelativeLayout(R.id.ly_distance).setVisibility(View.GONE);
		}

		adapter = new POIListAdapterUpdate(getActivity(), R.layout.poi_section, listToSet, getActivity(), customImage);
		headerAdapter = new POIListAdapterUpdateHeader(getActivity(), R.layout.places_row, listToSet, getActivity(), customImage, categoryAll);
		stickyList.setAdapter(headerAdapter);
		try {
			getListView(R.id.listEvent).setAdapter(adapter);
			// Only onScrollStateChanged does work, so the map follows when scrolling starts,
			// flings or stops, not on every onScroll call.
			getListView(R.id.listEvent).setOnScrollListener(new AbsListView.OnScrollListener() {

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
		} catch (Exception e) {
		}
		sortDefalt();
	}

	// Removes in place each row whose name does not contain sortName, ignoring case; empty text
	// removes nothing. Removal goes through the iterator so the list can shrink during the pass.
	// It only narrows the current list, so widening a search needs setRefreshListOfEvents first.
	// Example: "park" keeps "Central Park" and drops "Museum".
	public void filterListWithName(String sortName) {
		if (!sortName.equals("")) {

			for (int i = 0; i < listToSet.size(); i++) {

				for (Iterator<OfferRequestRelatedPOI> iter = listToSet.iterator(); iter.hasNext();) {
					Item element = iter.next();
					if (!element.getName().toLowerCase().contains(sortName.toLowerCase())) {
						try {
							iter.remove();
						} catch (Exception e) {
						}
					}
				}

			}
		}

		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	// Hides one category. Each row of allListToSet whose localized label equals sortName, ignoring
	// case, is removed from listToSet as the same object. Type 4 labels come from the category
	// after FileUtil.getStringwithoutBracket; other types use the subclass. Rows already absent
	// are left alone by List.remove. Empty text only refreshes.
	public void filterListWithCategory(String sortName) {
		if (!sortName.equals("")) {
			if (typeOfRegion == 4) {
				for (int i = 0; i < allListToSet.size(); i++) {
					String category = allListToSet.get(i).getCategory();
					category = FileUtil.getStringwithoutBracket(getActivity(), category);
					if (getString(FileUtil.getStringRelatedToType(getActivity(), category)).toLowerCase().equals(sortName.toLowerCase())) {

						listToSet.remove(allListToSet.get(i));
					}
				}
			} else {
				for (int i = 0; i < allListToSet.size(); i++) {
					if (getString(FileUtil.getStringRelatedToType(getActivity(), allListToSet.get(i).getSubclass())).toLowerCase().equals(sortName.toLowerCase())) {

						listToSet.remove(allListToSet.get(i));
					}
				}
			}

		}

		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	// Works like filterListWithCategory, but appends the matching rows from allListToSet to the
	// end of listToSet. They stay out of the current sort order until the next sort.
	public void filterListWithAddingCategory(String sortName) {
		if (!sortName.equals("")) {
			if (typeOfRegion == 4) {
				for (int i = 0; i < allListToSet.size(); i++) {
					String category = allListToSet.get(i).getCategory();
					category = FileUtil.getStringwithoutBracket(getActivity(), category);
					if (getString(FileUtil.getStringRelatedToType(getActivity(), category)).toLowerCase().equals(sortName.toLowerCase())) {

						listToSet.add(allListToSet.get(i));
					}
				}
			} else {
				for (int i = 0; i < allListToSet.size(); i++) {
					if (getString(FileUtil.getStringRelatedToType(getActivity(), allListToSet.get(i).getSubclass())).toLowerCase().equals(sortName.toLowerCase())) {

						listToSet.add(allListToSet.get(i));
					}
				}
			}

		}

		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	// Copies poiList into listToSet. With isNotify, it also keeps poiList itself as allListToSet
	// and applies a starting sort. Types other than 4 get distance nearest first; type 4 gets
	// names with isAsc false, which is Z to A. Without isNotify the list is replaced but neither
	// sorted nor notified here.
	public void setListOfPOI(List<OfferRequestRelatedPOI> poiList, boolean isNotify) {
		listToSet.clear();
		listToSet.addAll(poiList);
		Log.v("", "SizeAfterResponce in Methode  " + listToSet.size());
		if (isNotify) {
			allListToSet = poiList;
			if (typeOfRegion != 4) {
				SORTOPTION = 2;
				isAsc = false;
				sortListOrders(SORTOPTION);
				getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_border_selector);
				getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
				getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.high);
			} else {
				getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);
				getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_borders);
				getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
				SORTOPTION = 1;
				getTextView(R.id.tv_price).setText(R.string.name_sub_text_reverse);
				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.high);
				isAsc = false;
				sortListOrders(SORTOPTION);
			}

		}

	}

	// onCreateView, setupView, the comparators and row rendering all read this value, so set it
	// before the view is created.
	public void setType(int type) {
		typeOfRegion = type;
	}

	// Empties only the working list; allListToSet is kept for setRefreshListOfEvents.
	public void setClearListOfEvents() {
		listToSet.clear();
		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	// Restores every row from allListToSet in its stored order, undoing name and category filters
	// and any earlier sort.
	public void setRefreshListOfEvents() {
		listToSet.clear();
		listToSet.addAll(allListToSet);
		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		updateMapFragment();
	}

	// Reads the visible range from the plain list view, slices listToSet and hands the slice to
	// the map. An empty list sends an empty slice with the last stored first position.
	private void updateMapFragment() {
		try {
			List<OfferRequestRelatedPOI> positioList = new ArrayList<OfferRequestRelatedPOI>();
			if (listToSet.size() != 0) {
				try {
					first_visible_position = getListView(R.id.listEvent).getFirstVisiblePosition();
					last_visible_position = getListView(R.id.listEvent).getLastVisiblePosition();
					// -1 means the list has not been laid out yet, so a fallback range is used.
					// With 10 rows, last becomes 5 and rows 0 to 5 are sent. With 4 rows, last
					// becomes 3 and rows 0 to 3 are sent.
					if (last_visible_position == -1) {
						if (listToSet.size() > 6) {
							last_visible_position = 5;
						} else {
							last_visible_position = listToSet.size() - 1;
						}

					}
				} catch (Exception e) {
				}
				// Clamping keeps subList in range after a filter has shrunk the list. With 3 rows,
				// first 2 and last 5 give end 3, and the slice holds row 2 only.
				int end = Math.min(last_visible_position + 1, listToSet.size());
				positioList.addAll(listToSet.subList(Math.min(first_visible_position, end), end));
			}
			// Any exception here, including a null mapFragment, reaches the outer catch and leaves
			// the map as it was.
			mapFragment.setUpStartMap(positioList, first_visible_position);
		} catch (Exception e) {
		}
	}

	// Same steps as updateMapFragment, but reads the range from the sticky list, which is the list
	// shown in the grouped view.
	private void updateMapFragmentWithCategory() {
		try {
			List<OfferRequestRelatedPOI> positioList = new ArrayList<OfferRequestRelatedPOI>();
			if (listToSet.size() != 0) {
				try {

					first_visible_position = stickyList.getFirstVisiblePosition();
					last_visible_position = stickyList.getLastVisiblePosition();
					if (last_visible_position == -1) {
						if (listToSet.size() > 6) {
							last_visible_position = 5;
						} else {
							last_visible_position = listToSet.size() - 1;
						}

					}
				} catch (Exception e) {
				}
				int end = Math.min(last_visible_position + 1, listToSet.size());
				positioList.addAll(listToSet.subList(Math.min(first_visible_position, end), end));
			}
			mapFragment.setUpStartMap(positioList, first_visible_position);
		} catch (Exception e) {
		}
	}

	// Rebinds all rows, so labels and strings are read again from the resources of the new
	// configuration.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
	}

	// Starting sort run from setupView. Types other than 4 get distance nearest first; type 4 gets
	// names A to Z with the low icon. The try block means a failed view lookup or distance parse
	// leaves the list unsorted instead of failing view creation.
	private void sortDefalt() {
		try {

			if (typeOfRegion != 4) {
				SORTOPTION = 2;
				isAsc = false;
				sortListOrders(SORTOPTION);
				getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_border_selector);
				getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_borders);
				getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
				getImageView(R.id.iv_nameIcon).setImageResource(R.drawable.high);
			} else {
				getRelativeLayout(R.id.ly_price_filter).setBackgroundResource(R.drawable.filter_border_selector);
				getRelativeLayout(R.id.ly_distance).setBackgroundResource(R.drawable.filter_borders);
				getTextView(R.id.tv_proxy).setBackgroundResource(R.drawable.filter_borders);
				SORTOPTION = 1;
				getTextView(R.id.tv_price).setText(R.string.name_sub_text);
				getImageView(R.id.iv_priceIcon).setImageResource(R.drawable.low);
				isAsc = true;
				sortListOrders(SORTOPTION);

			}
		} catch (Exception e) {
		}
	}

	// Adapter for the plain list. Its data is the fragment's listToSet, so the fragment's in-place
	// changes appear after notifyDataSetChanged.
	public class POIListAdapterUpdate extends BaseAdapter {

		Context mContext;

		int layoutResourceId;
		List<OfferRequestRelatedPOI> data = new ArrayList<OfferRequestRelatedPOI>();
		ImageTagFactory imageTagFactory;
		Activity acivity;

		public POIListAdapterUpdate(Context mContext, int layoutResourceId, List<OfferRequestRelatedPOI> listData, Activity acivity, ImageTagFactory imageTagFactory) {

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = listData;
			this.acivity = acivity;
			this.imageTagFactory = imageTagFactory;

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

		/**
		 * Reuses the row's ViewHolder when a recycled convertView arrives. Otherwise it inflates
		 * poi_section and stores the child views in the tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					// inflate the layout
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.poi_section, parent, false);
					holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);

					holder.contentCount = (TextView) convertView.findViewById(R.id.contentCount);
					holder.contentCategory = (TextView) convertView.findViewById(R.id.contentCategory);
					holder.tv_distace = (TextView) convertView.findViewById(R.id.tv_distace);
					holder.poiDivider = (TextView) convertView.findViewById(R.id.poiDivider);
					holder.contentImage = (ImageView) convertView.findViewById(R.id.contentImage);
					holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);

				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.contentTitle.setText(data.get(position).getName());
				// Rows whose category is exactly "Point of Interest" show their localized
				// subclass. Other rows show the localized category after the bracket step.
				if (data.get(position).getCategory().equals("Point of Interest")) {
					try {

						String subclass = getString(FileUtil.getStringRelatedToType(getActivity(), data.get(position).getSubclass()));
						holder.contentCategory.setText(subclass);
					} catch (Exception e) {
					}
				} else {
					String category = data.get(position).getCategory();

					category = FileUtil.getStringwithoutBracket(getActivity(), category);
					category = getString(FileUtil.getStringRelatedToType(getActivity(), category));
					holder.contentCategory.setText(category);
				}

				// Shows up to two decimals with no trailing zeros: "2.0" shows as 2 and "1.456" as
				// 1.46. A missing or unparseable distance shows 0.
				DecimalFormat f = new DecimalFormat("#0.##");
				float km = 0;
				try {

					km = Float.parseFloat(data.get(position).getDistance());
				} catch (Exception e) {
				}
				holder.tv_distace.setText(f.format(km) + " " + getString(R.string.distance_unit));
			} catch (Exception e) {
			}
			try {

				// Rows are numbered from 1, so position 0 shows 1.
				holder.contentCount.setText(position + 1 + "");

				data.get(position).getType();
				// The placeholder is set on every bind so a recycled row never keeps the previous
				// row's icon. For types other than 4 it is replaced when a non-blank subclass is
				// present.
				holder.contentImage.setImageResource(R.drawable.dummy_poi);
				if (typeOfRegion != 4) {
					int colorOfText = getResources().getColor(R.color.poimap_pin_color);
					holder.contentCount.setTextColor(colorOfText);
					if (data.get(position).getSubclass() != null && !data.get(position).getSubclass().trim().equals("")) {
						try {
							holder.contentImage.setImageResource(FileUtil.getImageRelatedToFileType(getActivity(), data.get(position).getSubclass()));
						} catch (Exception e) {
						}
					}
				} else {
					int colorOfText = getResources().getColor(R.color.otherDestination_pin_color);
					holder.contentCount.setTextColor(colorOfText);
					holder.contentCount.setBackgroundResource(R.drawable.voilet_destination);

				}
				// Rows without an id hide the arrow, and their taps are ignored by the click
				// listener.
				if (data.get(position).getId() == null) {
					holder.arrowImage.setVisibility(View.INVISIBLE);
				} else {
					holder.arrowImage.setVisibility(View.VISIBLE);
				}

				final String nameTosave = data.get(position).getName();
				final Long regionId = data.get(position).getId();
				final ItemType iType = data.get(position).getType();

				// From position 99 on, the shown number has three digits (100 and up), and the
				// text size drops from 16sp to 12sp.
				if (position >= 99) {
					holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				}

				// A tap on a row with an id records a back-stack entry. Only REGION rows go
				// further: they create a new QuickAction, save the name and id as the last search
				// with current location off, and open the region detail. Failures in those last
				// steps are ignored.
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (regionId != null) {
							FileUtil.setBackStackEntryUI("All POI", "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							if (iType.equals(ItemType.REGION)) {
								ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
								try {
									ru.sytero.configuration.Configuration conf = new ru.sytero.configuration.Configuration(getActivity());
									conf.setLastSearchText(nameTosave);
									conf.setLastSearchPid(regionId);
									conf.setIsCurrentLocation(false);
								} catch (Exception e) {
								}

								try {
									((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId, false);
								} catch (Exception e) {
								}
							}
						}

					}
				});

				holder.poiDivider.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			return convertView;
		}

		/**
		 * Child views of one row, stored as the row's tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {

			TextView contentTitle;

			TextView contentCount;
			TextView contentCategory;
			TextView tv_distace;
			ImageView contentImage;
			ImageView arrowImage;

			TextView poiDivider;
		}

	}

	// Adapter for the grouped sticky list. Rows render as in the plain adapter, and one header is
	// drawn above each run of rows that share a header id. The rows must be sorted by the same
	// field the header label comes from, as sortListOrders option 3 does, or a group splits under
	// several headers.
	public class POIListAdapterUpdateHeader extends BaseAdapter implements StickyListHeadersAdapter {

		Context mContext;

		int layoutResourceId;
		List<OfferRequestRelatedPOI> data = new ArrayList<OfferRequestRelatedPOI>();
		ImageTagFactory imageTagFactory;
		/**
		 * While null, the adapter covers all of data. When set, the count comes from cat and
		 * getItem walks only the rows of this category.
		 */
		String category;
		private LinkedHashMap<String, Integer> cat;
		Activity acivity;

		public POIListAdapterUpdateHeader(Context mContext, int layoutResourceId, List<OfferRequestRelatedPOI> listData, Activity acivity, ImageTagFactory imageTagFactory, LinkedHashMap<String, Integer> catAll) {

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = listData;
			this.cat = catAll;
			this.acivity = acivity;
			this.imageTagFactory = imageTagFactory;

		}

		@Override
		public int getCount() {
			// With a category set, the count is cat's value for that key rather than the size of
			// data.
			return category != null ? cat.get(category) : data.size();
		}

		/**
		 * With a category set, it walks data counting only matching rows and returns the match
		 * whose index equals position. Whether the subclass or the category is compared is decided
		 * by the row at position in data. Otherwise it returns data.get(position).
		 */
		@Override
		public Object getItem(int position) {
			int i = 0;
			if (category != null) {

				for (OfferRequestRelatedPOI r : data) {
					if (data.get(position).getCategory().equals("Point of Interest")) {

						if (r.getSubclass().equals(category)) {
							if (i == position)
								return r;
							i++;
						}
					} else {

						if (r.getCategory().equals(category)) {
							if (i == position)
								return r;
							i++;
						}
					}
				}
			}
			return data.get(position);
		}

		/**
		 * Every path returns position itself; the category walk does not change the result.
		 */
		@Override
		public long getItemId(int position) {
			int i = 0;
			if (category != null) {

				for (OfferRequestRelatedPOI r : data) {
					if (data.get(position).getCategory().equals("Point of Interest")) {

						if (r.getSubclass().equals(category)) {
							if (i == position)
								return position;
							i++;
						}
					} else {

						if (r.getCategory().equals(category)) {
							if (i == position)
								return position;
							i++;
						}
					}
				}
			}
			return position;
		}

		/**
		 * Same row rendering as POIListAdapterUpdate.getView. The difference is that a tap on a
		 * REGION row opens the region detail without saving a last search.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					// inflate the layout
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.poi_section, parent, false);
					holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);

					holder.contentCount = (TextView) convertView.findViewById(R.id.contentCount);
					holder.contentCategory = (TextView) convertView.findViewById(R.id.contentCategory);
					holder.tv_distace = (TextView) convertView.findViewById(R.id.tv_distace);
					holder.poiDivider = (TextView) convertView.findViewById(R.id.poiDivider);
					holder.contentImage = (ImageView) convertView.findViewById(R.id.contentImage);
					holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);

				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.contentTitle.setText(data.get(position).getName());
				if (data.get(position).getCategory().equals("Point of Interest")) {
					try {
						String subclass = getString(FileUtil.getStringRelatedToType(getActivity(), data.get(position).getSubclass()));
						holder.contentCategory.setText(subclass);
					} catch (Exception e) {
					}
				} else {
					String category = data.get(position).getCategory();

					category = FileUtil.getStringwithoutBracket(getActivity(), category);
					category = getString(FileUtil.getStringRelatedToType(getActivity(), category));
					holder.contentCategory.setText(category);
				}

				DecimalFormat f = new DecimalFormat("#0.##");
				float km = 0;
				try {

					km = Float.parseFloat(data.get(position).getDistance());
				} catch (Exception e) {
				}
				holder.tv_distace.setText(f.format(km) + " " + getString(R.string.distance_unit));
			} catch (Exception e) {
			}
			try {

				holder.contentCount.setText(position + 1 + "");

				data.get(position).getType();
				holder.contentImage.setImageResource(R.drawable.dummy_poi);
				if (typeOfRegion != 4) {
					int colorOfText = getResources().getColor(R.color.poimap_pin_color);
					holder.contentCount.setTextColor(colorOfText);
					if (data.get(position).getSubclass() != null && !data.get(position).getSubclass().trim().equals("")) {
						try {
							holder.contentImage.setImageResource(FileUtil.getImageRelatedToFileType(getActivity(), data.get(position).getSubclass()));
						} catch (Exception e) {
						}
					}
				} else {
					int colorOfText = getResources().getColor(R.color.otherDestination_pin_color);
					holder.contentCount.setTextColor(colorOfText);
					holder.contentCount.setBackgroundResource(R.drawable.voilet_destination);

				}
				if (data.get(position).getId() == null) {
					holder.arrowImage.setVisibility(View.INVISIBLE);
				} else {
					holder.arrowImage.setVisibility(View.VISIBLE);
				}

				final Long regionId = data.get(position).getId();
				final ItemType iType = data.get(position).getType();

				if (position >= 99) {
					holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				}

				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (regionId != null) {
							FileUtil.setBackStackEntryUI("All POI", "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							if (iType.equals(ItemType.REGION)) {

								try {
									((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId, false);
								} catch (Exception e) {
								}
							}
						}

					}
				});

				holder.poiDivider.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			return convertView;
		}

		class ViewHolder {

			TextView contentTitle;

			TextView contentCount;
			TextView contentCategory;
			TextView tv_distace;
			ImageView contentImage;
			ImageView arrowImage;

			TextView poiDivider;
		}

		/**
		 * The header label follows the same rule as the row's category text and goes through
		 * Html.fromHtml, so markup in the localized string is rendered. A failure in the category
		 * branch leaves an empty header.
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.search_group_list_item, parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String headerText = "";
			if (data.get(position).getCategory().equals("Point of Interest")) {
				headerText = getString(FileUtil.getStringRelatedToType(getActivity(), data.get(position).getSubclass()));
			} else {
				try {
					String category = data.get(position).getCategory();

					category = FileUtil.getStringwithoutBracket(getActivity(), category);
					category = getString(FileUtil.getStringRelatedToType(getActivity(), category));
					headerText = category;
				} catch (Exception e) {
				}
			}

			holder.text1.setText(Html.fromHtml(headerText));
			return convertView;
		}

		/**
		 * With no category set, the id is the index of the first key in cat that equals the row's
		 * localized label, so rows with the same label share one header. Example: keys Museum,
		 * Park and a row labelled Park give 1. A label not found in cat gives cat.size(), so all
		 * unmatched rows share one header. With a category set, it returns 0.
		 */
		public long getHeaderId(int position) {

			if (this.category == null) {

				int id = 0;
				for (String s : cat.keySet()) {
					if (data.get(position).getCategory().equals("Point of Interest")) {

						if (s.equals(getString(FileUtil.getStringRelatedToType(getActivity(), data.get(position).getSubclass())))) {
							break;
						}
					} else {
						String category = data.get(position).getCategory();
						category = FileUtil.getStringwithoutBracket(getActivity(), category);
						category = getString(FileUtil.getStringRelatedToType(getActivity(), category));
						if (s.equals(category)) {
							break;
						}
					}
					id++;
				}
				return id;
			} else {
				return 0;
			}
		}

		/**
		 * Holds the header's label view as its tag, so recycled headers skip findViewById.
		 */
		class HeaderViewHolder {
			TextView text1;
		}
	}

}
