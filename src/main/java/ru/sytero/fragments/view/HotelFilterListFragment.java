/*
 * Shows a scrollable list of hotel offers for a region and keeps it in step with a map fragment
 * and a filter panel fragment. setupListView takes a server response and merges its prepaid and
 * postpaid rows into allHotelListTemp, which is the very list the adapter displays. It stores each
 * row's distance from the region centre and then calls loadMoreHotels. That method starts a
 * LoadMoreHotelsFilter page task whose result returns through
 * onLoadMoreHotelFilterCompletedListner, which appends the page and calls loadMoreHotels again
 * until no page marker remains; the last step sorts by price to send the price range to the filter
 * panel, then leaves the list sorted by rating. setRegion must run before any of this, because
 * every distance pass reads currentRegionLoc.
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
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadMoreHotelsFilter;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.PrepaidMore;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

/** Display hotels list as per offer request and load more hotel listener handle
 * 
 * */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class HotelFilterListFragment extends FragmentBase implements
		View.OnClickListener, PososockInterface.OnLoadMoreHotelFilterCompletedListner {

	// The page task now running; onPause cancels it, and a new one replaces it each time
	// loadMoreHotels or the retry path starts a request.
	private LoadMoreHotelsFilter loadMoreTaskGlobal;
	// Holds the result of cancel(true) in onPause; when true, onResume clears it and calls
	// loadMoreHotels, which reads hotelFilterResponce, so the cancelled page is requested again
	// from the same response.
	private boolean isLoadMoreCancelled = false;

	RelativeLayout ly_name_filter, ly_rating_filter, ly_price_filter,
			ly_proxy, botttomFooter;
	// Query and region id from setupListView, passed unchanged to every LoadMoreHotelsFilter task.
	private String queryToRequest;
	private FilterComponentFragment filterComponentFragmentUpdate;
	HotelFilterMapFragment mapFragmentToupdate;

	// The response whose paging block decides the next request in loadMoreHotels; setupListView
	// sets it first, and each completed page that carries a hotel list object replaces it.
	private HotelFilterResponce hotelFilterResponce;
	// Rows of the current response or page only; each page callback reassigns these two references
	// to that page's own lists, so they never hold more than one page.
	private List<OfferRequestRelatedHotels> prepaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	private List<OfferRequestRelatedHotels> postpaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	// Scratch list for one response's rows, cleared and refilled in setupListView and in each page
	// callback before it is appended to allHotelListTemp.
	private List<OfferRequestRelatedHotels> allHotelList = new ArrayList<OfferRequestRelatedHotels>();
    // The list shown on screen: setupView hands this exact object to the adapter, so every method
    // edits it in place and then calls notifyDataSetChanged. Reassigning the field after setupView
    // would detach it from the adapter.
    private List<OfferRequestRelatedHotels> allHotelListTemp = new ArrayList<OfferRequestRelatedHotels>();	
	public List<OfferRequestRelatedHotels> mainHotelList = new ArrayList<OfferRequestRelatedHotels>();
	// Every prepaid and postpaid row received so far, appended page by page; commonFilters
	// rebuilds the shown list from these two, and clearListForUpdate is the only shown method that
	// empties them.
	public List<OfferRequestRelatedHotels> mainPrepaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	public List<OfferRequestRelatedHotels> mainPostpaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
    public List<OfferRequestRelatedHotels> temporaryList = new ArrayList<OfferRequestRelatedHotels>();
	// The list given to setInitialListData, kept by reference; setupView shows it when nothing
	// else is loaded, and from then on allHotelListTemp is that same list object.
	private List<OfferRequestRelatedHotels> initDisplayList = new ArrayList<OfferRequestRelatedHotels>();
	// Rows of the most recent page that had any rows; the price and rating sorts in commonFilters
	// keep these at the end of the list in arrival order.
	public List<OfferRequestRelatedHotels> offlineHotels =new ArrayList<OfferRequestRelatedHotels>();

	private HotelListAdapterUpdate adapter = null;
	private Long regionId = 0l;
	// Page key sent with the next request, taken from the last response's sequence number; the
	// single retry after a failed page also reuses it.
	String catcheKey = "";
	// Allows one retry: the first null or list-less page result restarts the request and sets this
	// to false. Nothing shown sets it back, so later failures go straight to the finishing sort.
	boolean isResponceFail = true;
	private Region currentRegionLoc;
	private ImageView iv_priceIcon, iv_nameIcon, iv_rattingIcon,
			iv_distnceIcon;

	private HotelImageLoader trImageLoader = null;
	View viewtoDisplay = null;

	/*
	 * Filter state
	 */
	int SORTOPTION = 3;
	// Source choice for commonFilters: isPostPaid shows only postpaid rows; otherwise all picks
	// both lists and false picks prepaid only. SORTOPTION above selects the sort key: 1 price, 2
	// name, 3 rating, 4 distance, with rating as the default.
	boolean isPostPaid = false, all = true;
	// Star range for the rating filter; the filter is skipped while the range is exactly 0 to 5.
	float minstar = 0.0f, maxstar = 5.000000f;
	String sortName = "";
	// Price range in whole currency units used by commonFilters; the defaults let through every
	// row whose total lies between 0 and 10000000.
	Integer minValue = 0;
	@SuppressLint("HandlerLeak")
	Integer maxValue = 10000000;
	private Configuration config;
	// isAscFlag is the direction the next sort uses. The other four flags remember, for each
	// header, which direction that header's next tap picks, and each one flips after every tap.
	private boolean isAscFlag = false, filterName = true, priceFilter = true,
			distanceFilter = true, rattingFilter = true;

	public static HotelFilterListFragment newInstance(
			List<OfferRequestRelatedHotels> listToSet) {

		HotelFilterListFragment pageFragment = new HotelFilterListFragment();
		return pageFragment;
	}

	// Must be called before setupView and setupListView; every distance pass reads the region
	// centre from this field.
	public void setRegion(Region region) {
		currentRegionLoc = region;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a task whose cancel reported success is restarted; any exception from the restart
		// is swallowed.
		if (isLoadMoreCancelled) {
			isLoadMoreCancelled = false;
			try {
				loadMoreHotels();
			} catch (Exception e) {
			}
		}
		

	}

	@Override
	public void onPause() {
		super.onPause();
		
		 // A page task that is cancelled here is restarted by onResume. If setupListView has
		 // not run yet, filterComponentFragmentUpdate is null and the catch absorbs the call.
		 if (loadMoreTaskGlobal != null) {
			try {
				isLoadMoreCancelled = loadMoreTaskGlobal.cancel(true);
				botttomFooter.setVisibility(View.GONE);
				filterComponentFragmentUpdate.setEnableComponent();
			} catch (Exception e) {
			}

		 }
	}

	// Binds the header views and the list, then calls setupView; the Configuration created here is
	// what the adapter reads the night count from.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewtoDisplay = inflater.inflate(R.layout.hotel_filter_list, container,
				false);
		config = new Configuration(getActivity());
		botttomFooter = (RelativeLayout) viewtoDisplay
				.findViewById(R.id.botttomFooter);
		hotelListView = (ListView) viewtoDisplay.findViewById(R.id.listHotel);
		ly_name_filter = (RelativeLayout) viewtoDisplay
				.findViewById(R.id.ly_name_filter);
		ly_rating_filter = (RelativeLayout) viewtoDisplay
				.findViewById(R.id.ly_rating_filter);
		// The rating header starts highlighted to match the default rating sort held in
		// SORTOPTION.
		ly_rating_filter
				.setBackgroundResource(R.drawable.filter_border_selector);
		ly_price_filter = (RelativeLayout) viewtoDisplay
				.findViewById(R.id.ly_price_filter);

		ly_proxy = (RelativeLayout) viewtoDisplay.findViewById(R.id.ly_proxy);

		ly_price_filter.setOnClickListener(this);
		ly_rating_filter.setOnClickListener(this);
		ly_proxy.setOnClickListener(this);
		ly_name_filter.setOnClickListener(this);

		iv_nameIcon = (ImageView) viewtoDisplay.findViewById(R.id.iv_nameIcon);
		iv_distnceIcon = (ImageView) viewtoDisplay
				.findViewById(R.id.iv_distnceIcon);
		iv_rattingIcon = (ImageView) viewtoDisplay
				.findViewById(R.id.iv_rattingIcon);
		iv_priceIcon = (ImageView) viewtoDisplay
				.findViewById(R.id.iv_priceIcon);

		// setupView reads currentRegionLoc for each row; without setRegion a non-empty list
		// throws, the catch swallows it, and no adapter is attached.
		try {

			setupView();

		} catch (Exception e) {

		}

		return viewtoDisplay;
	}

	// Clears only when asked; with false nothing happens.
	public void setupProgressInvisible(boolean isClearListData) {

		if (isClearListData) {
			clearListData();
		}

	}

	// Empties the per-response scratch list; the rows on screen live in allHotelListTemp and stay
	// as they are.
	public void clearListData() {

		try {
			allHotelList.clear();
		} catch (Exception e) {
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// Resets for a new search: empties the shown list and both accumulated main lists, and returns
	// all four headers to the unselected look. offlineHotels, the per-page lists and the direction
	// flags are left as they are.
	public void clearListForUpdate() {

		try {
			allHotelList.clear();
		} catch (Exception e) {
		}

		botttomFooter.setVisibility(View.GONE);
		allHotelListTemp.clear();
		mainPostpaidHotelList.clear();
		mainPrepaidHotelList.clear();
		// Needs an attached fragment: with no activity, getActivity() returns null and this call
		// throws without being caught.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ly_proxy.setBackgroundResource(R.drawable.filter_borders);
				ly_price_filter.setBackgroundResource(R.drawable.filter_borders);
				ly_rating_filter
						.setBackgroundResource(R.drawable.filter_borders);
				ly_name_filter.setBackgroundResource(R.drawable.filter_borders);
			}
		});

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// Loads the first response of a search. It resets the headers to the rating default, stores
	// the collaborators for later calls, copies the response's prepaid and then postpaid rows into
	// the shown list, and hands over to loadMoreHotels. The main lists are appended to here, so a
	// new search starts from empty main lists only after clearListForUpdate.
	public void setupListView(HotelFilterMapFragment mapFragment,
			FilterComponentFragment filterComponentFragment,
			HotelFilterResponce responce, String query, Long regionId) {

		// The whole header reset is guarded, so failures while setting backgrounds or posting to
		// the UI thread are skipped and the method continues.
		try {
			ly_rating_filter
					.setBackgroundResource(R.drawable.filter_border_selector);
			iv_nameIcon.setImageResource(R.drawable.low);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_name_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_price_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_proxy.setBackgroundResource(R.drawable.filter_borders);
				}
			});
		} catch (Exception e2) {
		}

		hotelFilterResponce = responce;
		queryToRequest = query;
		this.regionId = regionId;
		filterComponentFragmentUpdate = filterComponentFragment;
		mapFragmentToupdate = mapFragment;
		allHotelList.clear();
		hotelListView.setClickable(true);
		try {
			if (prepaidHotelList != null) {
				prepaidHotelList.clear();
			}
			if (postpaidHotelList != null) {
				postpaidHotelList.clear();
			}

			// Any null in this chain, such as a missing server response or hotel list object,
			// lands in the catch and leaves both per-response lists empty.
			if (responce.getServerResponce().getPrepaidHotelListObj()
					.getPrepaidHotelList() != null) {
				prepaidHotelList.addAll(responce.getServerResponce()
						.getPrepaidHotelListObj().getPrepaidHotelList());
				if (prepaidHotelList != null && prepaidHotelList.size() > 0) {
					mainPrepaidHotelList.addAll(prepaidHotelList);
				}
			}

			if (responce.getServerResponce().getPrepaidHotelListObj()
					.getPostpaidHotelList() != null) {
				postpaidHotelList.addAll(responce.getServerResponce()
						.getPrepaidHotelListObj().getPostpaidHotelList());
				if (postpaidHotelList != null && postpaidHotelList.size() > 0) {
					mainPostpaidHotelList.addAll(postpaidHotelList);
				}
			}

		} catch (Exception e) {
		}

		// The footer appears only when the response reports more pages. A null or false flag
		// leaves it as it was, and a broken response chain throws and hides it.
		try {
			PrepaidMore isPrepaidMore = responce.getServerResponce()
					.getPrepaidHotelListObj().getPrepaidMore();

			if (isPrepaidMore != null) {
				boolean moreAvailable = responce.getServerResponce()
						.getPrepaidHotelListObj().getPrepaidMore()
						.isMoreResultsAvailable();

				if (moreAvailable) {
					botttomFooter.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			botttomFooter.setVisibility(View.GONE);
		}

		if (prepaidHotelList != null && prepaidHotelList.size() > 0) {
			allHotelList.addAll(prepaidHotelList);
		}

		if (postpaidHotelList != null && postpaidHotelList.size() > 0) {
			allHotelList.addAll(postpaidHotelList);
		}
		// The shown list is rebuilt from this response alone, prepaid rows first, and keeps that
		// order until loadMoreHotels finishes paging.
		allHotelListTemp.clear();
		allHotelListTemp.addAll(allHotelList);

		
		// Distances are stored on the row objects, where the distance sort and the row text read
		// them later; if currentRegionLoc is unset this throws out of the method.
		for (OfferRequestRelatedHotels offerHotel : allHotelListTemp) {
			double distance = FileUtil.calculateDistance(
					currentRegionLoc.getCenterLatitude(),
					currentRegionLoc.getCenterLongtitude(),
					offerHotel.getLatitude(), offerHotel.getLongitude(), "K");
			offerHotel.setProximityDistance(distance);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Starts the first page request, or runs the finishing sort and price-range update at once
		// when the response offers no next page.
		loadMoreHotels();

	}

	/**
	 * 
	 * Apply the all Filters on list view
	 * 
	 * @param isPostPaid
	 *            - filter option only postpaid hotels
	 * @param all
	 *            - filter option display all hotels
	 * @param minPrice
	 *            - price filter
	 * @param maxPrice
	 * @param minstar
	 *            - rating filter
	 * @param maxstar
	 * @param sortName
	 *            - name filter
	 * @param sortOption
	 *            - not used; the order comes from SORTOPTION
	 * @param isAsc
	 *            - not used; the direction comes from isAscFlag
	 * @param isPriceCancel
	 *            - not used
	 * 
	 */
	public void commonFilters(boolean isPostPaid, boolean all, int minPrice,
			int maxPrice, float minstar, float maxstar, String sortName,
			int sortOption, boolean isAsc, boolean isPriceCancel) {

		// The stored values become the arguments that header taps pass back in, so a later sort
		// tap reapplies the same filters.
		this.isPostPaid = isPostPaid;
		this.all = all;
		this.minValue = minPrice;
		this.maxValue = maxPrice;
		this.minstar = minstar;
		this.maxstar = maxstar;
		this.sortName = sortName;

		// The working list is emptied only when a main list has rows. Otherwise the rows
		// chosen below are appended to whatever it already holds.
		try {
			if (mainPrepaidHotelList.size() > 0 || mainPostpaidHotelList.size() > 0) {
				allHotelListTemp.clear();

			}

		} catch (Exception e2) {
			allHotelListTemp.clear();
		}

		// Example: with isPostPaid false, all true, 3 prepaid and 2 postpaid rows, the list gets 5
		// rows, prepaid first; all false gives the 3 prepaid rows; isPostPaid true ignores all and
		// gives the 2 postpaid rows.
		if (isPostPaid) {

			allHotelListTemp.addAll(mainPostpaidHotelList);
		} else {
			if (all) {
				if (mainPrepaidHotelList.size() > 0) {
					allHotelListTemp.addAll(mainPrepaidHotelList);
				}
				if (mainPostpaidHotelList.size() > 0) {
					allHotelListTemp.addAll(mainPostpaidHotelList);
				}

			} else {

				allHotelListTemp.addAll(mainPrepaidHotelList);
			}
		}

		// Distances are recomputed for every row against the current region, so the distance sort
		// below compares values from one centre.
		for (OfferRequestRelatedHotels offerHotel : allHotelListTemp) {
			double distance = FileUtil.calculateDistance(
					currentRegionLoc.getCenterLatitude(),
					currentRegionLoc.getCenterLongtitude(),
					offerHotel.getLatitude(), offerHotel.getLongitude(), "K");
			offerHotel.setProximityDistance(distance);
		}

		// Filter price
		List<OfferRequestRelatedHotels> mFilterCommonList = allHotelListTemp;
		// mFilterCommonList is another name for allHotelListTemp, so each removal below drops the
		// row from the screen list directly.
		for (Iterator<OfferRequestRelatedHotels> iter = mFilterCommonList
				.iterator(); iter.hasNext();) {
			OfferRequestRelatedHotels element = iter.next();
			try {
				// Totals are truncated to int before comparing: a total of "1499.99" becomes 1499
				// and is removed when minPrice is 1500. A total that does not parse throws inside
				// the try, and the row is kept.
				if ((int) Double.parseDouble(element.getTotal()) < minPrice
						|| (int) Double.parseDouble(element.getTotal()) > maxPrice) {
					iter.remove();
				}

			} catch (Exception e) {
			}

		}
        // Filter rating
		if (minstar != 0.0f || maxstar != 5.0f) {
			// Example: with minstar 3 and maxstar 5, a row rated 2.5 is removed and rows rated 3
			// or 5 stay, since both ends are inclusive.
			for (Iterator<OfferRequestRelatedHotels> iter = mFilterCommonList
					.iterator(); iter.hasNext();) {
				OfferRequestRelatedHotels element = iter.next();
				if (element.getHotelRating() < minstar
						|| element.getHotelRating() > maxstar) {
					try {
						iter.remove();
					} catch (Exception e) {
					}

				}

			}
		}
		// Filter name
		if (!sortName.equals("")) {
			// Rows are dropped when their lower-cased name does not contain sortName exactly as
			// given, so "park" keeps "Grand Park" while "Park" drops it.
			for (int i = 0; i < mFilterCommonList.size(); i++) {
				for (Iterator<OfferRequestRelatedHotels> iter = allHotelListTemp
						.iterator(); iter.hasNext();) {
					OfferRequestRelatedHotels element = iter.next();
					if (!element.getName().toLowerCase().contains(sortName)) {
						try {
							iter.remove();
						} catch (Exception e) {
						}

					}

				}

			}
		}

		// A copy of the latest page's rows that survived the filters, in arrival order; retainAll
		// and removeAll match rows by equals.
		List<OfferRequestRelatedHotels> offlineTail = new ArrayList<OfferRequestRelatedHotels>(offlineHotels);
		offlineTail.retainAll(allHotelListTemp);
		// Change sort options
		switch (SORTOPTION) {
		// SORTOPTION 1 sorts by numeric total, ascending when isAscFlag is true. Latest-page rows
		// are taken out before the sort and offlineTail is appended after it, so they stay last in
		// arrival order: older totals 300 and 100 with a latest-page row at 50 end as 100, 300,
		// 50. A total that does not parse makes the comparator throw out of this method.
		case 1:
			if (isAscFlag) {
				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(allHotelListTemp, new Comparator() {
					public int compare(Object object1, Object object2) {
						return Double
								.compare(
										Double.parseDouble(((OfferRequestRelatedHotels) object1)
												.getTotal()),
										Double.parseDouble(((OfferRequestRelatedHotels) object2)
												.getTotal()));
					}
				});
				allHotelListTemp.addAll(offlineTail);
			} else {
				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(allHotelListTemp, new Comparator() {
					public int compare(Object object1, Object object2) {
						return Double
								.compare(
										Double.parseDouble(((OfferRequestRelatedHotels) object2)
												.getTotal()),
										Double.parseDouble(((OfferRequestRelatedHotels) object1)
												.getTotal()));
					}
				});
				allHotelListTemp.addAll(offlineTail);
			}

			break;

		// Name order ignores case and, unlike the price and rating sorts, places latest-page rows
		// among the rest.
		case 2:

			if (isAscFlag) {
				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return s1.getName().compareToIgnoreCase(
										s2.getName());
							}
						});
			} else {
				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return s2.getName().compareToIgnoreCase(
										s1.getName());
							}
						});
			}

			break;

		// Rating order, highest first when isAscFlag is false; latest-page rows again stay at the
		// end.
		case 3:
			if (isAscFlag) {
				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return s1.getHotelRating().compareTo(
										s2.getHotelRating());
							}
						});
				allHotelListTemp.addAll(offlineTail);
			} else {
				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return s2.getHotelRating().compareTo(
										s1.getHotelRating());
							}
						});
				allHotelListTemp.addAll(offlineTail);
			}

			break;

		// Distance order uses the values stored just above and, like the name sort, mixes in every
		// row.
		case 4:

			if (isAscFlag) {

				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return Double.compare(s1.getProximityDistance(),
										s2.getProximityDistance());
							}
						});
			} else {

				Collections.sort(allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							@Override
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {
								return Double.compare(s2.getProximityDistance(),
										s1.getProximityDistance());
							}
						});
			}
			break;
		}
		
		try {
			
			
			// Before setupView the adapter is null, and the exception also skips the scroll back
			// to the top.
			adapter.notifyDataSetChanged();
			hotelListView.setSelection(0);
		} catch (Exception e) {
		}
		
		
		
		try {
			// The map gets the first rows in the new order, with last_visible_position exclusive:
			// 10 rows give positions 0 to 3, 3 rows give 0 to 2.
			if(allHotelListTemp.size()>4){
				first_visible_position =0;
				last_visible_position = 4;
			}else{
				first_visible_position =0;
				last_visible_position = allHotelListTemp.size();
			}
			
			List<OfferRequestRelatedHotels> sortList = new ArrayList<OfferRequestRelatedHotels>();
			sortList.addAll(allHotelListTemp.subList(first_visible_position, last_visible_position));
			mapFragmentToupdate.updateMapAfterFilter(sortList, first_visible_position);
		} catch (Exception e) {
		}

	}

	// Decides the next paging step from hotelFilterResponce. When more results exist, catcheKey
	// built from the sequence number is sent; otherwise a non-null sequence string is sent as the
	// key. With neither, paging ends: the list is sorted by price so its first and last totals
	// give the range for the filter panel, then re-sorted by rating, highest first, which is the
	// order left on screen.
	public void loadMoreHotels() {

		try {
			if (hotelFilterResponce != null) {
				boolean prepaidMore = false;
				String seqString = null;
				// Both reads share one try, so a missing paging block leaves prepaidMore false and
				// seqString null, which selects the finishing branch.
				try {
					prepaidMore = hotelFilterResponce.getServerResponce()
							.getPrepaidHotelListObj().getPrepaidMore()
							.isMoreResultsAvailable();
					seqString = hotelFilterResponce.getServerResponce()
							.getPrepaidHotelListObj().getPrepaidMore()
							.getSequenceString();
				} catch (Exception e) {
				}

				if (prepaidMore) {
					botttomFooter.setVisibility(View.GONE);
					try {
						botttomFooter.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					// If the sequence number cannot be read, the previous catcheKey is sent again.
					try {
						catcheKey = String.valueOf(hotelFilterResponce
								.getServerResponce().getPrepaidHotelListObj()
								.getPrepaidMore().getSequenceNumber());
					} catch (Exception e) {
					}
					if (!prepaidMore) {
						catcheKey = "0";
					}

					loadMoreTaskGlobal = new LoadMoreHotelsFilter(
							getActivity(), regionId, queryToRequest, catcheKey,
							this);
					loadMoreTaskGlobal.execute();

				}else if(seqString!=null){
					loadMoreTaskGlobal = new LoadMoreHotelsFilter(
							getActivity(), regionId, queryToRequest, seqString,
							this);
					loadMoreTaskGlobal.execute();
				}
				else {
					botttomFooter.setVisibility(View.GONE);

					if (allHotelListTemp.size() > 0) {
						// Example: totals 120, 80 and 200 sort to 80, 120, 200, so the panel
						// receives 80 and 200 in the first row's currency; on an empty list get(0)
						// throws and only a stack trace is printed.
						Collections.sort(allHotelListTemp, new Comparator() {
							public int compare(Object object1, Object object2) {
								return Double
										.compare(
												Double.parseDouble(((OfferRequestRelatedHotels) object1)
														.getTotal()),
												Double.parseDouble(((OfferRequestRelatedHotels) object2)
														.getTotal()));
							}
						});
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					try {

						filterComponentFragmentUpdate.updatePriceText(
								(allHotelListTemp.get(0)).getPropertyCurrency(),
								(int) Double.parseDouble((allHotelListTemp
										.get(0)).getTotal()), (int) Double
										.parseDouble((allHotelListTemp
												.get(allHotelListTemp.size() - 1))
												.getTotal()));
					} catch (Exception e) {
						e.printStackTrace();
					}



					if (allHotelListTemp.size() > 0) {
						Collections.sort(allHotelListTemp,
								new Comparator<OfferRequestRelatedHotels>() {
									@Override
									public int compare(
											OfferRequestRelatedHotels s1,
											OfferRequestRelatedHotels s2) {
										return s2.getHotelRating().compareTo(
												s1.getHotelRating());
									}
								});
					}

				}

			} else {
				// Without a response, the rows are sorted by rating, highest first, before the
				// panel is given the totals of the first and last rows.
				botttomFooter.setVisibility(View.GONE);
				if (allHotelListTemp.size() > 0) {
					Collections.sort(allHotelListTemp,
							new Comparator<OfferRequestRelatedHotels>() {
								@Override
								public int compare(OfferRequestRelatedHotels s1,
										OfferRequestRelatedHotels s2) {
									return s2.getHotelRating().compareTo(
											s1.getHotelRating());
								}
							});
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				try {

					
					filterComponentFragmentUpdate.updatePriceText(
							(allHotelListTemp.get(0)).getPropertyCurrency(),
							(int) Double
									.parseDouble((allHotelListTemp.get(0))
											.getTotal()),
							(int) Double.parseDouble((allHotelListTemp
									.get(allHotelListTemp.size() - 1))
									.getTotal()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (allHotelListTemp.size() > 0) {
					Collections.sort(allHotelListTemp,
							new Comparator<OfferRequestRelatedHotels>() {
								@Override
								public int compare(OfferRequestRelatedHotels s1,
										OfferRequestRelatedHotels s2) {
									return s2.getHotelRating().compareTo(
											s1.getHotelRating());
								}
							});
				}

			}
		} catch (Exception e) {
			// Fallback when a step above throws: the footer is hidden and the range is sent from
			// the list's current order. This call has no guard, so an empty list throws
			// IndexOutOfBoundsException out of loadMoreHotels to its caller.
			e.printStackTrace();
			botttomFooter.setVisibility(View.GONE);
			
			filterComponentFragmentUpdate.updatePriceText(
					(allHotelListTemp.get(0)).getPropertyCurrency(),
					(int) Double.parseDouble((allHotelListTemp.get(0))
							.getTotal()),
					(int) Double.parseDouble((allHotelListTemp
							.get(allHotelListTemp.size() - 1)).getTotal()));

		}

	}

	// Created with the no-argument constructor, so it is bound to the Looper of the thread that
	// built the fragment. It sends the map the rows in the last stored visible range; if that
	// range no longer fits the list, subList throws and the map receives an empty list.
	Handler mapUpdater = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				 ArrayList<OfferRequestRelatedHotels> hotelList = new ArrayList<OfferRequestRelatedHotels>();
			        try {
			            hotelList.addAll(allHotelListTemp.subList(first_visible_position, last_visible_position));
			        } catch (Exception e) {
			        }
					mapFragmentToupdate.updateMapAfterFilter(
							hotelList, first_visible_position);
				} catch (Exception e) {
			}
		}
	};

	// Visible range for the map, first inclusive and last exclusive; a screen showing rows 3 to 7
	// stores 3 and 8.
	int first_visible_position = 0;
	int last_visible_position = 4;
	private ListView hotelListView = null;

	// The passed list is sorted by total in place, and setupView may later show this same object,
	// so the caller's list changes as the fragment works. A total that does not parse makes the
	// sort throw out of this method.
	public void setInitialListData(List<OfferRequestRelatedHotels> listToSetFirst) {
		initDisplayList = listToSetFirst;
		if(listToSetFirst.size()>0){
			Collections.sort(listToSetFirst, new Comparator() {
				public int compare(Object object1, Object object2) {
					return Double
							.compare(
									Double.parseDouble(((OfferRequestRelatedHotels) object1)
											.getTotal()),
									Double.parseDouble(((OfferRequestRelatedHotels) object2)
											.getTotal()));
				}
			});
		}
		
	}

	// Sorts the given list by total, gives the filter panel the lowest and highest totals, and
	// hands the list to the map with the current first visible position. A failure in the sort
	// skips both later steps; a failed price update is ignored silently.
	public void setInitialPrices(List<OfferRequestRelatedHotels> listToSetFirst,
			FilterComponentFragment componentFragmentUpdate, HotelFilterMapFragment mapFragment) {

		try {
			Collections.sort(listToSetFirst, new Comparator() {
				public int compare(Object object1, Object object2) {
					return Double
							.compare(
									Double.parseDouble(((OfferRequestRelatedHotels) object1)
											.getTotal()),
									Double.parseDouble(((OfferRequestRelatedHotels) object2)
											.getTotal()));
				}
			});
			
			try {
				componentFragmentUpdate.updatePriceText(
						(listToSetFirst.get(0)).getPropertyCurrency(),
						(int) Double
								.parseDouble((listToSetFirst.get(0))
										.getTotal()),
						(int) Double.parseDouble((listToSetFirst
								.get(listToSetFirst.size() - 1))
								.getTotal()));	
			} catch (Exception e) {
			}
		

		mapFragment.setInitialItems(listToSetFirst,
				first_visible_position);
		
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// Attaches the adapter. With nothing loaded yet it shows initDisplayList, reveals the footer
	// and makes the list unclickable; setupListView makes it clickable again.
	@Override
	public void setupView() {

		// When allHotelListTemp is empty the field is pointed at initDisplayList, so from here on
		// the shown list, the initial list and this field are one object.
		if (allHotelListTemp.size() == 0) {
			allHotelListTemp = initDisplayList;
			botttomFooter.setVisibility(View.VISIBLE);
			hotelListView.setClickable(false);
		} else {
			botttomFooter.setVisibility(View.GONE);
		}

		for (OfferRequestRelatedHotels offerHotel : allHotelListTemp) {
			double distance = FileUtil.calculateDistance(
					currentRegionLoc.getCenterLatitude(),
					currentRegionLoc.getCenterLongtitude(),
					offerHotel.getLatitude(), offerHotel.getLongitude(), "K");
			offerHotel.setProximityDistance(distance);
		}

		// The adapter keeps the allHotelListTemp reference it receives; later edits reach the
		// screen only because they change this same object.
		adapter = new HotelListAdapterUpdate(getActivity(),
				R.layout.hotel_filter_row, allHotelListTemp, getActivity(),
				imageTagFactorycustom);
		hotelListView.setAdapter(adapter);

		hotelListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The visible range is stored on every scroll state change, then the map is
				// refreshed through mapUpdater.
				first_visible_position = view.getFirstVisiblePosition();
				last_visible_position = view.getLastVisiblePosition() + 1;
				mapUpdater.sendEmptyMessage(0);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Configuration configuration = new Configuration(getActivity());
				// Only rows with an id open the details view. Both Configuration.getStartDate()
				// entries are read as Long milliseconds.
				if (((OfferRequestRelatedHotels) adapter.getItem(arg2))
						.getId() != null) {
					FileUtil.setBackStackEntryUI(
							"Hotel Filter", "", 0,
							getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					((BaseActivity) getActivity())
							.showofferDescriptionContent(
									((OfferRequestRelatedHotels) adapter
											.getItem(arg2)).getId(), Configuration
											.stringToDate(new Date(Configuration.getStartDate()
													.get(0))), Configuration
											.stringToDate(new Date(Configuration.getStartDate()
													.get(1))), false);
				}

			}
		});

	}

	// Row adapter over a list reference it shares with the fragment: count and items read that
	// list live, and item ids are simply positions.
	public class HotelListAdapterUpdate extends BaseAdapter {

		int layoutResourceId;
		LayoutInflater layout_inflate;
		Context mContext;
		HotelImageLoader hotelImgLoader = null;
		ImageTagFactory imageTagFactorycustom;
		List<OfferRequestRelatedHotels> data = new ArrayList<OfferRequestRelatedHotels>();

		Activity acivity;

		/**
		 * Also replaces the fragment's trImageLoader, which getView uses for rating images.
		 */
		public HotelListAdapterUpdate(Context context, int layoutResourceId,
				List<OfferRequestRelatedHotels> listData, Activity activity,
				ImageTagFactory imageTagFactory) {
			this.layoutResourceId = layoutResourceId;
			this.mContext = context;
			this.data = listData;
			this.acivity = activity;
			this.imageTagFactorycustom = imageTagFactory;
			trImageLoader = new HotelImageLoader(context);
			hotelImgLoader = new HotelImageLoader(context);
			layout_inflate = LayoutInflater.from(mContext);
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
		 * Recycles rows through a ViewHolderHotel kept in the view tag. Every choice below sets
		 * its view in both branches, so a recycled row does not show the previous hotel's values
		 * unless a try fails partway.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolderHotel holder;
			String taImgUrl;

			if (convertView == null) {

				holder = new ViewHolderHotel();
                try {
    				convertView = layout_inflate.inflate(R.layout.hotel_filter_row,
    						parent, false);
    				holder.iv_postpaid = (ImageView) convertView
    						.findViewById(R.id.iv_postpaid);
    				holder.iv_hotelImg = (ImageView) convertView
    						.findViewById(R.id.iv_hotelImg);
    				holder.nameOfHotel = (TextView) convertView
    						.findViewById(R.id.nameOfHotel);
    				holder.star_ratingBar = (RatingBar) convertView
    						.findViewById(R.id.star_ratingBar);
    				holder.ta_ratingBar = (ImageView) convertView
    						.findViewById(R.id.ta_ratingBar);
    				holder.tv_price = (TextView) convertView
    						.findViewById(R.id.tv_price);
    				holder.tv_totalprice = (TextView) convertView
    						.findViewById(R.id.tv_totalprice);
    				holder.contentCountNumber = (TextView) convertView
    						.findViewById(R.id.contentCountNumber);
    				holder.distanceOfHotel = (TextView) convertView
    				.findViewById(R.id.distanceOfHotel);

                } catch (Exception e) {
        			e.printStackTrace();
        		}


				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHotel) convertView.getTag();
				
			}
			// The rating image URL embeds the row's rating value and is used only when that rating
			// is present and non-zero; otherwise the image is made invisible and keeps its space.
			taImgUrl = "http://www.tripadvisor.com/img/cdsi/img2/ratings/traveler/"
					+ data.get(position).getTripAdvisorRating() + "-12345-4.gif";

			try {

				if (data.get(position).getTripAdvisorRating()!=null &&data.get(position).getTripAdvisorRating()!=0 && !data.get(position).getTripAdvisorRating().equals("")) {
					holder.ta_ratingBar.setTag(taImgUrl);
					holder.ta_ratingBar.setVisibility(View.VISIBLE);
					trImageLoader.DisplayImage(taImgUrl, holder.ta_ratingBar);
				} else {
					holder.ta_ratingBar.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e2) {
			}
			// Example: 3.456 shows as "3.46" and 2.0 as "2"; a distance of exactly 0, or one that
			// fails to parse, leaves the text empty.
			DecimalFormat f = new DecimalFormat("#0.##");
			float km = 0.0f;
			try {
				km = Float.parseFloat(String.valueOf(data.get(position).getProximityDistance()));
			} catch (Exception e2) {
			}
			
			if(km!=0){
				holder.distanceOfHotel.setText(f.format(km)+" "+getString(R.string.distance_unit));
			} else {
				holder.distanceOfHotel.setText("");
			}
			

			// Positions from 99 onward show badge numbers of 100 or more, which get 12sp text
			// instead of 16sp.
			if (position >= 99) {
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						12);
			} else {
				holder.contentCountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						16);
			}
			holder.contentCountNumber.setVisibility(View.VISIBLE);
			holder.contentCountNumber
					.setText("" + (position + 1));
			int colorOfText = getResources().getColor(
					R.color.hotelmap_pin_color);
			holder.contentCountNumber.setTextColor(colorOfText);
			// A recycled row can still have a load in flight for its old hotel; without a
			// thumbnail, cancelRequest stops that load from replacing the default image.
			try {
				if (data.get(position).getThumbnail()!=null && !data.get(position).getThumbnail().equals("")) {
					Picasso pica = Picasso.with(getActivity()
							.getApplicationContext());
					pica.load(data.get(position).getThumbnail())
							.placeholder(R.drawable.default_image_hotels)
							.error(R.drawable.default_image_hotels)
							.into(holder.iv_hotelImg);

				} else {
					Picasso.with(getActivity().getApplicationContext()).cancelRequest(holder.iv_hotelImg);
					holder.iv_hotelImg.setImageResource(R.drawable.default_image_hotels);
				}
			} catch (Exception e) {
				holder.iv_hotelImg.setImageResource(R.drawable.default_image);
			}

			// Only the exact value "postpaid" shows the postpaid marker.
			if (data.get(position).getHotelType().equals("postpaid"))
				holder.iv_postpaid.setVisibility(View.VISIBLE);
			else
				holder.iv_postpaid.setVisibility(View.GONE);

			holder.nameOfHotel.setText(data.get(position).getName());
			// The plain name is set first, so if reading the rating throws, the row still shows
			// the name as text while the HTML-decoded name, price and total are skipped.
			try {
				holder.star_ratingBar.setRating((float) data.get(position)
						.getHotelRating().doubleValue());
				holder.nameOfHotel.setText(Html.fromHtml(data.get(position)
						.getName()));
				String roomsStatus = data.get(position).getRoomsStatus();
				// Example: a total of "4500" over 3 nights shows 1500 per night; a total that does
				// not parse leaves the per-night figure at 0.
				if (!roomsStatus.equals("sold-out")) {
					String price_avg = data.get(position).getTotal();
					double display_priceDigit = 0.00;
					int totalNights = config.getNoOfNights();
					try {
						double total_priceDigit = Double.parseDouble(price_avg);
						display_priceDigit = total_priceDigit / totalNights;
					} catch (Exception e1) {
						
					}

					String price = Configuration.getPriceFromatWithoutDecimal(String
							.valueOf(display_priceDigit), getActivity(),data.get(position).getPropertyCurrency());
					holder.tv_price.setText(Html.fromHtml(price) + " "
							+ getString(R.string.per_night));

					

					try {
						String priceTotal = Configuration
								.getPriceFromatWithoutDecimal(data.get(position)
										.getTotal(), getActivity(),data.get(position).getPropertyCurrency());
						// An empty formatted total hides the total line instead of showing a bare
						// label.
						if(!priceTotal.equals("")){
							String formHtml = "<font color=#ff8400>"
									+ getString(R.string.total_room_pc)
									+ " "
									+ "</font> <font color=#ffffff>"
									+ priceTotal+"</font>";
							holder.tv_totalprice
									.setVisibility(View.VISIBLE);
							holder.tv_totalprice.setText(Html
									.fromHtml(formHtml));
						}else{
							holder.tv_totalprice.setVisibility(View.INVISIBLE);
						}
						
					} catch (Exception es) {
						holder.tv_totalprice
								.setVisibility(View.INVISIBLE);
					}

				} else {
					// Sold-out rows show only the red sold label, and the total line is hidden.
					String formHtml = "<font color=#D91044>"
							+ getString(R.string.sold) + " " + "</font> ";
					holder.tv_price.setText(Html.fromHtml(formHtml));
					holder.tv_totalprice
							.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
			}

			return convertView;
		}

		class ViewHolderHotel {

			ImageView iv_hotelImg, iv_postpaid;
			TextView nameOfHotel, contentCountNumber, distanceOfHotel;
			RatingBar star_ratingBar;
			ImageView ta_ratingBar;
			TextView tv_price;
			TextView tv_totalprice;

		}

	}

	// Empties the list the adapter shows and hides the footer.
	public void clearList() {
		botttomFooter.setVisibility(View.GONE);
		allHotelListTemp.clear();
	}

	public void hideBottomfooter() {
		botttomFooter.setVisibility(View.GONE);
		
	}

	// Each header stores its sort key in SORTOPTION, copies its own direction flag into isAscFlag
	// before calling commonFilters, because only isAscFlag decides the order, and then flips that
	// flag; the current filter values are passed back unchanged.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_price_filter:
			/*
			 * Set price Filter option
			 */
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_price_filter
							.setBackgroundResource(R.drawable.filter_border_selector);
					ly_name_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_rating_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_proxy.setBackgroundResource(R.drawable.filter_borders);
				}
			});
			// Example: the first price tap sorts ascending by total and shows the high icon; the
			// second sorts descending and shows the low icon. Each header keeps its own flag, so
			// switching headers does not reset another header's next direction.
			SORTOPTION = 1;
			isAscFlag = priceFilter;
			if (priceFilter) {
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, priceFilter, true);
				iv_priceIcon.setImageResource(R.drawable.high);
				priceFilter = false;
			} else {
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, priceFilter, true);
				iv_priceIcon.setImageResource(R.drawable.low);
				priceFilter = true;
			}
			break;

		case R.id.ly_name_filter:
			/*
			 * Set name Filter option
			 */
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_name_filter
							.setBackgroundResource(R.drawable.filter_border_selector);
					ly_price_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_rating_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_proxy.setBackgroundResource(R.drawable.filter_borders);
				}
			});
			SORTOPTION = 2;
			isAscFlag = filterName;
			if (filterName) {
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, true, true);
				iv_nameIcon.setImageResource(R.drawable.high);
				filterName = false;
			} else {

				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, false, true);
				iv_nameIcon.setImageResource(R.drawable.low);

				filterName = true;
			}

			break;
		case R.id.ly_proxy:
			/*
			 * Set proximity distance Filter option
			 */
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_rating_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_price_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_name_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_proxy.setBackgroundResource(R.drawable.filter_border_selector);
				}
			});
			// Distance taps use their own pair of icons for the two directions.
			SORTOPTION = 4;
			isAscFlag = distanceFilter;
			if (distanceFilter) {
				iv_distnceIcon
						.setImageResource(R.drawable.alpha_shorting);
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, distanceFilter, true);
				distanceFilter = false;
			} else {
				iv_distnceIcon
						.setImageResource(R.drawable.alpha_shorting_de);
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, distanceFilter, true);
				distanceFilter = true;
			}
			break;
		case R.id.ly_rating_filter:
			/*
			 * Set rattings Filter option
			 */
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_rating_filter
							.setBackgroundResource(R.drawable.filter_border_selector);
					ly_price_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_name_filter
							.setBackgroundResource(R.drawable.filter_borders);
					ly_proxy.setBackgroundResource(R.drawable.filter_borders);
				}
			});
			// rattingFilter starts true, so the first rating tap sorts lowest rated first, while
			// the rating order left by the paging steps is highest first.
			SORTOPTION = 3;
			isAscFlag = rattingFilter;
			if (rattingFilter) {
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, rattingFilter, true);
				iv_rattingIcon.setImageResource(R.drawable.high);
				rattingFilter = false;
			} else {
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, rattingFilter, true);
				iv_rattingIcon.setImageResource(R.drawable.low);

				rattingFilter = true;
			}

			break;

		}

	}

	// Receives each page result. A null result, or one without a hotel list object, is retried
	// once for the fragment's lifetime with the same catcheKey, and after that the list is
	// finished with the price-range and rating-sort steps. A page that has a hotel list object
	// becomes hotelFilterResponce, its rows are appended to the shown list and the main lists, and
	// loadMoreHotels runs again while the page reports more results or a sequence string.
	@Override
	public void onLoadMoreHotelFilterCompletedListner(
			HotelFilterResponce respoce) {
		if (respoce != null) {
			try {
				List<OfferRequestRelatedHotels> listToTempPosition = new ArrayList<OfferRequestRelatedHotels>();

				if (respoce.getServerResponce().getPrepaidHotelListObj() == null) {
					if (isResponceFail) {
						loadMoreTaskGlobal = new LoadMoreHotelsFilter(
								getActivity(), regionId, queryToRequest,
								catcheKey, this);
						loadMoreTaskGlobal.execute();
						isResponceFail = false;

					} else {

						// Finishing steps once the retry is used up: price sort, range to the
						// panel, rating sort, and the map reset to the first rows. The range call
						// here has no inner guard, so an empty list jumps to the outer catch,
						// which repeats these steps under its own guard.
						botttomFooter.setVisibility(View.GONE);
						if (allHotelListTemp.size() > 0) {
							Collections.sort(allHotelListTemp, new Comparator() {
								public int compare(Object object1, Object object2) {
									return Double
											.compare(
													Double.parseDouble(((OfferRequestRelatedHotels) object1)
															.getTotal()),
													Double.parseDouble(((OfferRequestRelatedHotels) object2)
															.getTotal()));
								}
							});
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						
						filterComponentFragmentUpdate.updatePriceText(
								(allHotelListTemp.get(0)).getPropertyCurrency(),
								(int) Double.parseDouble((allHotelListTemp
										.get(0)).getTotal()), (int) Double
										.parseDouble((allHotelListTemp
												.get(allHotelListTemp.size() - 1))
												.getTotal()));

						Collections.sort(allHotelListTemp,
								new Comparator<OfferRequestRelatedHotels>() {
									@Override
									public int compare(
											OfferRequestRelatedHotels s1,
											OfferRequestRelatedHotels s2) {
										return s2.getHotelRating().compareTo(
												s1.getHotelRating());
									}
								});
						
						try {
							if(allHotelListTemp.size()>4){
								first_visible_position =0;
								last_visible_position = 4;
							}else{
								first_visible_position =0;
								last_visible_position = allHotelListTemp.size();
							}
							
							List<OfferRequestRelatedHotels> sortList = new ArrayList<OfferRequestRelatedHotels>();
							sortList.addAll(allHotelListTemp.subList(first_visible_position, last_visible_position));
							mapFragmentToupdate.updateMapAfterFilter(sortList, first_visible_position);
						} catch (Exception e) {
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					// Stored before loadMoreHotels runs below, since that method reads the next
					// page marker from this field.
					hotelFilterResponce = respoce;

					try {
						catcheKey = String.valueOf(respoce.getServerResponce()
								.getPrepaidHotelListObj().getPrepaidMore()
								.getSequenceNumber());
					} catch (Exception e1) {
					}

					// These clears empty the previous page's lists; their rows were already added
					// to the main lists and the shown list, which keep them.
					if (prepaidHotelList != null) {
						prepaidHotelList.clear();
					}

					if (postpaidHotelList != null) {
						postpaidHotelList.clear();
					}

					try {
						prepaidHotelList = respoce.getServerResponce()
								.getPrepaidHotelListObj().getPrepaidHotelList();

						if (prepaidHotelList != null
								&& prepaidHotelList.size() > 0) {
							// offlineHotels is replaced only when this page has rows: prepaid rows
							// start a new list, and postpaid rows either join it or start one when
							// there were no prepaid rows. A page with no rows leaves the previous
							// set in place.
							offlineHotels = new ArrayList<OfferRequestRelatedHotels>();
							mainPrepaidHotelList.addAll(prepaidHotelList);
							offlineHotels.addAll(prepaidHotelList);
						}

						postpaidHotelList = respoce.getServerResponce()
								.getPrepaidHotelListObj().getPostpaidHotelList();

						if (postpaidHotelList != null
								&& postpaidHotelList.size() > 0) {
							if (prepaidHotelList == null
									|| prepaidHotelList.size() == 0)
								offlineHotels = new ArrayList<OfferRequestRelatedHotels>();
							mainPostpaidHotelList.addAll(postpaidHotelList);
							offlineHotels.addAll(postpaidHotelList);
						}
					} catch (Exception e5) {

					}

					// allHotelList now holds only this page, prepaid first; it is appended to
					// allHotelListTemp, so pages build up on screen in arrival order.
					allHotelList.clear();
				
					listToTempPosition.addAll(allHotelList);

					if (prepaidHotelList != null
							&& prepaidHotelList.size() > 0) {

						allHotelList.addAll(prepaidHotelList);
					}
					if (postpaidHotelList != null
							&& postpaidHotelList.size() > 0) {
						allHotelList.addAll(postpaidHotelList);
					}

					allHotelListTemp.addAll(allHotelList);

					// Distances are recomputed for every shown row, not only the new ones.
					for (OfferRequestRelatedHotels offerHotel : allHotelListTemp) {
						double distance = FileUtil.calculateDistance(
								currentRegionLoc.getCenterLatitude(),
								currentRegionLoc.getCenterLongtitude(),
								offerHotel.getLatitude(),
								offerHotel.getLongitude(), "K");
						offerHotel.setProximityDistance(distance);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					boolean prepaidMore = false;
					String seqString = null;
					// When the page has no paging block, none of the branches below run: the
					// footer stays as it was, and no finishing sort or price-range update happens.
					if (respoce.getServerResponce().getPrepaidHotelListObj()
							.getPrepaidMore() != null) {
						try {
							prepaidMore = respoce.getServerResponce()
									.getPrepaidHotelListObj().getPrepaidMore()
									.isMoreResultsAvailable();
							seqString = respoce.getServerResponce()
									.getPrepaidHotelListObj().getPrepaidMore()
									.getSequenceString();
						} catch (Exception e) {
						}

						botttomFooter.setVisibility(View.GONE);
						// The footer stays visible while further pages are requested;
						// loadMoreHotels reads hotelFilterResponce, set above, to build the next
						// request.
						if (prepaidMore) {
							botttomFooter.setVisibility(View.VISIBLE);

							loadMoreHotels();
						} else if(seqString!=null){
							
							botttomFooter.setVisibility(View.VISIBLE);
							loadMoreHotels();
						}else {

							// Last page: the same finishing steps as loadMoreHotels, plus the map
							// reset to up to four first rows; the range and map steps are guarded,
							// so an empty list only prints a stack trace.
							if (allHotelListTemp.size() > 0) {
								Collections.sort(allHotelListTemp,
										new Comparator() {
											public int compare(Object object1,
													Object object2) {
												return Double
														.compare(
																Double.parseDouble(((OfferRequestRelatedHotels) object1)
																		.getTotal()),
																Double.parseDouble(((OfferRequestRelatedHotels) object2)
																		.getTotal()));
											}
										});
							}

							try {

								filterComponentFragmentUpdate
										.updatePriceText(
												(allHotelListTemp.get(0))
														.getPropertyCurrency(),
												(int) Double
														.parseDouble((allHotelListTemp
																.get(0))
																.getTotal()),
												(int) Double
														.parseDouble((allHotelListTemp
																.get(allHotelListTemp
																		.size() - 1))
																.getTotal()));
							} catch (Exception e) {
								e.printStackTrace();
							}

							Collections
									.sort(allHotelListTemp,
											new Comparator<OfferRequestRelatedHotels>() {
												@Override
												public int compare(
														OfferRequestRelatedHotels s1,
														OfferRequestRelatedHotels s2) {
													return s2
															.getHotelRating()
															.compareTo(
																	s1.getHotelRating());
												}
											});
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

							try {
								if(allHotelListTemp.size()>4){
									first_visible_position =0;
									last_visible_position = 4;
								}else{
									first_visible_position =0;
									last_visible_position = allHotelListTemp.size();
								}
								List<OfferRequestRelatedHotels> sortList = new ArrayList<OfferRequestRelatedHotels>();
								sortList.addAll(allHotelListTemp.subList(first_visible_position, last_visible_position));
								mapFragmentToupdate.updateMapAfterFilter(sortList, first_visible_position);
							} catch (Exception e3) {
							}

						}
					}

				}

			} catch (Exception e1) {
				// Fallback for any failure while handling a page: the finishing steps run again,
				// and if they fail too the method returns without the final redraw below.
				try {
					e1.printStackTrace();
					
					botttomFooter.setVisibility(View.GONE);
					if (allHotelListTemp.size() > 0) {
						Collections.sort(allHotelListTemp, new Comparator() {
							public int compare(Object object1, Object object2) {
								return Double
										.compare(
												Double.parseDouble(((OfferRequestRelatedHotels) object1)
														.getTotal()),
												Double.parseDouble(((OfferRequestRelatedHotels) object2)
														.getTotal()));
							}
						});
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					

					filterComponentFragmentUpdate.updatePriceText(
							(allHotelListTemp.get(0)).getPropertyCurrency(),
							(int) Double.parseDouble((allHotelListTemp
									.get(0)).getTotal()), (int) Double
									.parseDouble((allHotelListTemp
											.get(allHotelListTemp.size() - 1))
											.getTotal()));

					Collections.sort(allHotelListTemp,
							new Comparator<OfferRequestRelatedHotels>() {
								@Override
								public int compare(
										OfferRequestRelatedHotels s1,
										OfferRequestRelatedHotels s2) {
									return s2.getHotelRating().compareTo(
											s1.getHotelRating());
								}
							});

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					return;
				}

			}

			// Final redraw for every path that did not return early.
			try {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

		} else {
			// A null result takes the same single retry as a result without a hotel list object;
			// the finishing steps after it share one try, so a failure stops them partway without
			// notice.
			try {
				if (isResponceFail) {
					loadMoreTaskGlobal = new LoadMoreHotelsFilter(
							getActivity(), regionId, queryToRequest, catcheKey,
							this);
					loadMoreTaskGlobal.execute();
					isResponceFail = false;

				} else {
					botttomFooter.setVisibility(View.GONE);
					if (allHotelListTemp.size() > 0) {
						Collections.sort(allHotelListTemp, new Comparator() {
							public int compare(Object object1, Object object2) {
								return Double
										.compare(
												Double.parseDouble(((OfferRequestRelatedHotels) object1)
														.getTotal()),
												Double.parseDouble(((OfferRequestRelatedHotels) object2)
														.getTotal()));
							}
						});
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					
					filterComponentFragmentUpdate.updatePriceText(
							(allHotelListTemp.get(0)).getPropertyCurrency(),
							(int) Double.parseDouble((allHotelListTemp
									.get(0)).getTotal()), (int) Double
									.parseDouble((allHotelListTemp
											.get(allHotelListTemp.size() - 1))
											.getTotal()));



					Collections.sort(allHotelListTemp,
							new Comparator<OfferRequestRelatedHotels>() {
								@Override
								public int compare(OfferRequestRelatedHotels s1,
										OfferRequestRelatedHotels s2) {
									return s2.getHotelRating().compareTo(
											s1.getHotelRating());
								}
							});

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}

		}
	}

}
