/*
 * Shows the hotels of the current region in a list and lets the user filter and sort them.
 * onCreate starts a HotelFilterDAO request, and its callback fills the prepaid and postpaid lists.
 * loadMoreHotels then chains LoadMoreHotelsFilter requests, and each completed page is appended
 * and triggers the next until no sequence remains. Paging then ends by passing the price range to
 * the filter dialog and sorting by rating, highest first. commonFilters rebuilds the shown list
 * from the accumulated pages. The inner adapter reads allHotelListTemp directly, so each change to
 * it is followed by notifyDataSetChanged. currentRegion must be set before the fragment is
 * created.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ru.sytero.R;
import ru.sytero.asynctask.HotelFilterDAO;
import ru.sytero.asynctask.LoadMoreHotelsFilter;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * The first hotel request reports to onHotelFilterCompletedListner and each further page to
 * onLoadMoreHotelFilterCompletedListner; both callbacks change views and the adapter's list.
 */
public class HotelSectionPhones extends FragmentBase implements
		PososockInterface.OnHotelFilterCompletedListner, PososockInterface.OnLoadMoreHotelFilterCompletedListner {

	private ListView eventList;

	/**
	 * setupView builds the list only when this has items; setRegions replaces the reference rather
	 * than copying it.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private String tittle = "";
	private boolean isClickable = false;
	/**
	 * Hotels handed in through setOfferHotels. On the first getGroupView they are appended to the
	 * shown list, and setInitialPrices sorts this same list in place by total.
	 */
	private List<OfferRequestRelatedHotels> allHotelsToSend = new ArrayList<OfferRequestRelatedHotels>();
	private List<Item> itemList = new ArrayList<Item>();
	private boolean isLastseen = false;
	/**
	 * Must be set before onCreate and before any callback: its category picks the id sent to the
	 * server, and its centre coordinates feed every distance calculation.
	 */
	private Region currentRegion = null;
	private String screenTitle = "";
	/**
	 * Index of the checked radio button in the sort dialog, 0 to 6; the default 3 matches
	 * SORTOPTION 3 with isAscFlag false, which is rating, highest first.
	 */
	private int filterIndex = 3;

	private boolean isCountToShown = false;

	/**
	 * These two hold only the hotels of the latest response and are cleared or replaced before
	 * each refill.
	 */
	private List<OfferRequestRelatedHotels> prepaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	private List<OfferRequestRelatedHotels> postpaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Gathers the hotels of the first response; each load-more callback clears it so it then holds
	 * only that page.
	 */
	private List<OfferRequestRelatedHotels> allHotelList = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * The list on screen. The adapter keeps this same reference as its data, so it must be cleared
	 * and refilled, not reassigned, and each change needs notifyDataSetChanged.
	 */
	private List<OfferRequestRelatedHotels> allHotelListTemp = new ArrayList<OfferRequestRelatedHotels>();

	private RelativeLayout hotelsLayout;

	private TextView title;
	private HotelFilterDAO hotelFilterAsyck;
	public List<OfferRequestRelatedHotels> mainHotelList = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Every prepaid hotel from every page, in arrival order; commonFilters rebuilds the shown list
	 * from this and mainPostpaidHotelList, so a filter can be widened again without a new request.
	 */
	public List<OfferRequestRelatedHotels> mainPrepaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	public List<OfferRequestRelatedHotels> mainPostpaidHotelList = new ArrayList<OfferRequestRelatedHotels>();
	private Configuration configuration;
	private RelativeLayout botttomFooter;

	private HotelFilterResponce hotelFilterResponce;
	private HotelListAdapterUpdate adapter = null;
	/**
	 * Allows one retry of a failed or empty page: the first such page sends the request again with
	 * catcheKey and clears this flag; a later one ends paging.
	 */
	boolean isResponceFail = true;
	/**
	 * Sequence number of the last page received, stored as text and sent again when that page has
	 * to be retried.
	 */
	String catcheKey = "";
	public List<OfferRequestRelatedHotels> temporaryList = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Hotels of the most recent page only; commonFilters puts the ones still shown at the end of
	 * the price and rating sorts.
	 */
	public List<OfferRequestRelatedHotels> offlineHotels = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Accumulates, without filtering, the hotels from setOfferHotels, the first response and each
	 * page; showFilterDialog sorts it by total to bound the price slider.
	 */
	public List<OfferRequestRelatedHotels> holdList=new ArrayList<OfferRequestRelatedHotels>();
	private LoadMoreHotelsFilter loadMoreTaskGlobal;
	/**
	 * Query from the first response, reused by every load-more request.
	 */
	private String queryToRequest = "";
	/**
	 * Region id sent with load-more requests: the parent region for a Point of Interest, otherwise
	 * the region itself.
	 */
	Long idToSend = 0L;
	/**
	 * Sort key read by commonFilters: 1 price, 2 name, 3 rating, 4 distance; 0 keeps the filtered
	 * order.
	 */
	int SORTOPTION = 3;
	boolean isPostPaid = false;
	boolean all = true;
	/**
	 * A star range of exactly 0 to 5 switches the star filter off in commonFilters.
	 */
	float minstar = 0.0f;
	float maxstar = 5f;

	String sortName = "";
	/**
	 * Price bounds used by commonFilters, compared with each total truncated to an int.
	 */
	Integer minValue = 0;
	@SuppressLint("HandlerLeak")
	Integer maxValue = 10000000;
	private boolean isAscFlag = false;
	private boolean filterName = true;

	private boolean priceFilter = true;
	private boolean distanceFilter = true;
	private boolean rattingFilter = true;
	
	
	//AllFiltersValues
	private int minValueLauncherNo=0;
	private int maxValueLauncherNo=1000;
	private String CurrencyCodeString="";
	/**
	 * getGroupView takes its first-build branch while this is empty.
	 */
	private List<OfferRequestRelatedHotels> initList = new ArrayList<OfferRequestRelatedHotels>();
	private HotelFilterDialog filterDialog;
	/**
	 * The filter dialog's last selections, stored by setAllLastUpdate and handed back to the
	 * dialog in showFilterDialog.
	 */
	private boolean setIsPostPaid=false;
	private boolean setall=true;
	private int setminValue=0;
	private int setmaxValue=1000;
	private float setminStar=1f;
	private float setmaxStar=5f;
	private String setsortName="";
	private int setSORTOPTION=1;
	private boolean setASC=true;
	private boolean setIsPriceCancel=false;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception in this block is swallowed, so an unset region or a missing view silently
		// skips the request.
		try {
			// Without a network connection no request starts here.
			if (FileUtil.isNetworkAvailable(getActivity()))
				{
					Long idTosend = 0L;
					// A Point of Interest is searched through its parent region's id.
					if (currentRegion.getCategory().equals("Point of Interest")) {
						idTosend = currentRegion.getParentRegionId();
					} else {
						idTosend = currentRegion.getId();
	
					}
					
					hotelFilterAsyck = new HotelFilterDAO(getActivity(), idTosend,
							this,"");
					// From Honeycomb on, execute() runs tasks one after another on one shared
					// serial executor, so the thread pool lets this request run beside other
					// tasks.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						hotelFilterAsyck.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					else
						hotelFilterAsyck.execute(new Void[0]);
				}
			
			botttomFooter.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	
	/**
	 * Stores the filter dialog's last selections so that showFilterDialog can hand them back the
	 * next time it opens.
	 */
	public void setAllLastUpdate(boolean setIsPostPaidLast, boolean setallLast, int setminValueLast,
			int setmaxValueLast, float setminStarLast, float setmaxStarLast, String setsortNameLast, int setSORTOPTIONLast,
			boolean setASCLast, boolean setIsPriceCancelLast) {
		
		setIsPostPaid=setIsPostPaidLast;
		setall=setallLast;
		setminValue=setminValueLast;
		setmaxValue=setmaxValueLast;
		setminStar=setminStarLast;
		setmaxStar = setmaxStarLast;
		setsortName=setsortNameLast;
		setSORTOPTION = setSORTOPTIONLast;
		setASC=setASCLast;
		setIsPriceCancel=setIsPriceCancelLast;
	}
	
	
	public void setScreenTitle(String ScreenName) {
		screenTitle = ScreenName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.event_mobile);
		
		// The footer, configuration and list must exist before setupView, which may bind the
		// adapter to eventList.
		botttomFooter = (RelativeLayout) v.findViewById(R.id.botttomFooter);
		configuration = new Configuration(getActivity());
		eventList = (ListView) v.findViewById(R.id.detail_list);
		
		setupView();

		return v;
	}

	public void updatePriceValue(String currency, int min, int max){
		minValueLauncherNo=min;
		maxValueLauncherNo=max;
		CurrencyCodeString=currency;
		
	}
	
	/**
	 * Replaces what is shown without touching the accumulated lists, so a later commonFilters call
	 * rebuilds from those again; the adapter must already exist.
	 */
	public void resetList(List<OfferRequestRelatedHotels>List){
		
		allHotelListTemp.clear();
		allHotelListTemp.addAll(List);
	adapter.notifyDataSetChanged();
	}
	
	/**
	 * This does nothing until getGroupView has created filterDialog. holdList is sorted by total,
	 * ascending, so its first and last entries bound the price slider; the dialog gets a sorted copy
	 * of the shown list.
	 */
	public void showFilterDialog(){
		
		if(filterDialog!=null){
				
			FragmentManager fm = getFragmentManager();
			
			// With nothing shown, the dialog opens without new price bounds or last selections.
			if(allHotelListTemp.size()>0){
				
				// Sorting holdList by numeric total puts its cheapest entry first and its dearest
				// last, which is all the price update below reads.
				Collections.sort(holdList, new Comparator<OfferRequestRelatedHotels>() {
					public int compare(OfferRequestRelatedHotels object1,OfferRequestRelatedHotels object2) {
								return Double.compare(Double.parseDouble(object1.getTotal()),Double.parseDouble(object2.getTotal()));
									}
					});
				
				// A copy, so sorting by price for the dialog does not reorder the list on screen.
				List<OfferRequestRelatedHotels> sortedList = new ArrayList<OfferRequestRelatedHotels>(allHotelListTemp);
				Collections.sort(sortedList, new Comparator<OfferRequestRelatedHotels>() {
				public int compare(OfferRequestRelatedHotels object1,OfferRequestRelatedHotels object2) {
							return Double.compare(Double.parseDouble(object1.getTotal()),Double.parseDouble(object2.getTotal()));
								}
				});
			
				// Totals are truncated to int: totals 89.5 and 240.0 give bounds 89 and 240. An
				// unreadable total or an empty holdList skips only this update.
				try{
					
					filterDialog.updatePriceValue(allHotelListTemp.get(0).getPropertyCurrency(),(int) Double.parseDouble(holdList.get(0).getTotal()), (int) Double.parseDouble(holdList.get(holdList.size() - 1).getTotal()));
					}
					catch (Exception e) {
					}
				filterDialog.setAllLastUpdate(setIsPostPaid, setall, setminValue, setmaxValue, setminStar, setmaxStar, setsortName, setSORTOPTION, setASC, setIsPriceCancel);
				filterDialog.setLastSelectedList(sortedList);
			   }
				
				filterDialog.show(fm, "HotelFilter");
		}
	}
	
	/**
	 * Each radio button sets SORTOPTION, isAscFlag and filterIndex as soon as it is checked. Done
	 * reapplies the filters; closing keeps the new choice in the fields for the next commonFilters
	 * call.
	 */
	public void showSortDialog(){
		
		final Dialog dialog = new Dialog(getActivity(),R.style.AppBaseThemePhones);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar
		dialog.setContentView(R.layout.sort_dialog_hotels);
		
		RadioGroup sortGroup = (RadioGroup)dialog.findViewById(R.id.sortRadioGroup);
		  RadioButton atoz = (RadioButton)dialog.findViewById(R.id.atoz);
		  RadioButton ztoa = (RadioButton)dialog.findViewById(R.id.ztoa);
		  RadioButton ratingLtoH = (RadioButton)dialog.findViewById(R.id.rating_ltoh);
		  RadioButton ratingHtoL = (RadioButton)dialog.findViewById(R.id.rating_htol);
		  RadioButton distance = (RadioButton)dialog.findViewById(R.id.distance);
		  RadioButton pice_LH = (RadioButton)dialog.findViewById(R.id.price_ltoh);
		  RadioButton priceHL = (RadioButton)dialog.findViewById(R.id.price_htol);
		  
		  ImageView closeDialog = (ImageView)dialog.findViewById(R.id.closeDialog);
		  TextView btn_Done=(TextView)dialog.findViewById(R.id.btn_Done);
		// Restores the last choice; this runs before the change listener is attached, so it does
		// not touch the sort fields.
		if(filterIndex==0){
			atoz.setChecked(true);
		}else if(filterIndex==1){
			ztoa.setChecked(true);
		}else if(filterIndex==2){
			ratingLtoH.setChecked(true);
		}else if(filterIndex==3){
			ratingHtoL.setChecked(true);
		}else if(filterIndex==4){
			pice_LH.setChecked(true);
		}else if(filterIndex==5){
			priceHL.setChecked(true);
		}else if(filterIndex==6){
			distance.setChecked(true);
		}
		
		
		closeDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dismiss();	
			}
		});
		
		btn_Done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commonFilters sorts by the SORTOPTION and isAscFlag fields just set by the radio
				// buttons.
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, sortName, SORTOPTION, isAscFlag,true);
				dialog.dismiss();
			}
		});

		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.atoz:
					SORTOPTION = 2;
					isAscFlag = true;
					filterIndex=0;
					
					break;
					
				case R.id.ztoa:
					SORTOPTION = 2;
					isAscFlag = false;
					filterIndex=1;
					
					break;

				case R.id.rating_ltoh:
					SORTOPTION = 3;
					isAscFlag = true;
					filterIndex=2;
					break;

				case R.id.rating_htol:
					SORTOPTION = 3;
					isAscFlag = false;
					filterIndex=3;
					break;

					
				// Distance is offered only as nearest first.
				case R.id.distance:
					SORTOPTION = 4;
					isAscFlag = true;	
					filterIndex=6;
					break;
				case R.id.price_ltoh:
					SORTOPTION = 1;
					isAscFlag = true;
					filterIndex=4;
					break;

				case R.id.price_htol:
					SORTOPTION = 1;
					isAscFlag = false;
					filterIndex=5;
					break;

				
				}
			}
		});
		dialog.show();
	
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds the list only once regions has items; errors are printed and otherwise ignored.
	 */
	@Override
	public void setupView() {
		try {
			if (regions.size() > 0) {
				getGroupView();

			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Callers use this after setting regions and hotels to build or rebuild the list.
	 */
	public void setData() {

		setupView();

	}

	public List<Item> getRegions() {
		return regions;
	}

	public void setLastSeen(boolean isLastseenItem) {
		isLastseen = isLastseenItem;
	}

	public void setAllItemList(List<Item> listItems) {
		itemList.addAll(listItems);
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	public void hideSection() {
		title.setVisibility(View.GONE);
		hotelsLayout.setVisibility(View.GONE);
	}

	public void isCountToshown(boolean isShown) {
		isCountToShown = isShown;
	}

	public void setOfferHotels(List<OfferRequestRelatedHotels> allHotels) {
		allHotelsToSend = allHotels;
	}

	/**
	 * Creates a fresh filter dialog on each call, linked back to this fragment, then either builds
	 * the adapter or reapplies the current filters to the existing one.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView() {

		filterDialog = new HotelFilterDialog();
		filterDialog.setHotelListFragment(this);
		
		// First build: initList takes the current shown contents, then the hotels passed in are
		// appended and also recorded in holdList.
		if (initList.size() == 0) {
			initList.addAll(allHotelListTemp); 
			allHotelListTemp.addAll(allHotelsToSend);
			holdList.addAll(allHotelListTemp);
	    // The adapter keeps a reference to allHotelListTemp, not a copy.
	    adapter=new HotelListAdapterUpdate(allHotelListTemp);
			// Sorts allHotelsToSend, not the shown list, and sends its cheapest and dearest totals
			// to the new dialog.
			setInitialPrices(allHotelsToSend);
			eventList.setAdapter(adapter);
		} else {
			// Later builds reapply the filters using the dialog's last name text, setsortName,
			// rather than sortName.
			if(adapter!=null){
				adapter.notifyDataSetChanged();
				commonFilters(isPostPaid, all, minValue, maxValue, minstar,
						maxstar, setsortName, SORTOPTION, isAscFlag,true);
				eventList.setAdapter(adapter);
			}
		}

	}

	public void setClickable(boolean clickable) {
		isClickable = clickable;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void refreshView() {
	}

	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

	/**
	 * Handles the first response: copies its prepaid and postpaid hotels into the page, main and
	 * shown lists and starts the paging chain.
	 */
	@Override
	public void onHotelFilterCompletedListner(
			final HotelFilterResponce hotelFilterResponce, String query) {

		try {

			queryToRequest = query;

		} catch (Exception e) {
		}
		
		// Recomputed here because every load-more request sends idToSend.
		if (currentRegion.getCategory().equals("Point of Interest")) {
			idToSend = currentRegion.getParentRegionId();
		} else {
			idToSend = currentRegion.getId();
		}

		// A null response is ignored: no retry and no page request follow.
		if (hotelFilterResponce != null) {
		
            this.hotelFilterResponce=hotelFilterResponce;
			try {

				if (hotelFilterResponce.getServerResponce()
						.getPrepaidHotelListObj() != null) {

					// With prepaid hotels in the first response, both halves are copied and paging
					// starts through loadMoreHotels; with none, only a sequence string can start
					// paging.
					if (hotelFilterResponce.getServerResponce()
							.getPrepaidHotelListObj().getPrepaidHotelList()
							.size() > 0) {
						try {

							if (prepaidHotelList != null)
								prepaidHotelList.clear();
							if (postpaidHotelList != null)
								postpaidHotelList.clear();

							if (hotelFilterResponce.getServerResponce()
									.getPrepaidHotelListObj()
									.getPrepaidHotelList() != null) {
								prepaidHotelList
										.addAll(hotelFilterResponce
												.getServerResponce()
												.getPrepaidHotelListObj()
												.getPrepaidHotelList());

								if (prepaidHotelList != null
										&& prepaidHotelList.size() > 0) {

									// Appended rather than replaced, so the main lists grow with
									// every page and commonFilters can rebuild from them.
									mainPrepaidHotelList
											.addAll(prepaidHotelList);
								}

							}

							if (hotelFilterResponce.getServerResponce()
									.getPrepaidHotelListObj()
									.getPostpaidHotelList() != null) {
								postpaidHotelList
										.addAll(hotelFilterResponce
												.getServerResponce()
												.getPrepaidHotelListObj()
												.getPostpaidHotelList());

								if (postpaidHotelList != null
										&& postpaidHotelList.size() > 0) {

									mainPostpaidHotelList
											.addAll(postpaidHotelList);
								}
							}
							if (prepaidHotelList != null
									&& prepaidHotelList.size() > 0)
								allHotelList.addAll(prepaidHotelList);
							if (postpaidHotelList != null
									&& postpaidHotelList.size() > 0)
								allHotelList.addAll(postpaidHotelList);

						} catch (Exception e) {
						}
						// The shown list is rebuilt from allHotelList, dropping anything shown
						// before; holdList is only appended to.
						allHotelListTemp.clear();

						allHotelListTemp.addAll(allHotelList);
						holdList.addAll(allHotelListTemp);
						// The load-more task reports back on the main thread only after this
						// method returns, so its page is appended after the refill. A last page
						// is finalised here on the refilled list.
						loadMoreHotels();
						adapter.notifyDataSetChanged();

					} else {

						// An empty first page goes straight to the next page using its sequence
						// string; with a null sequence nothing more happens.
						String sequence = hotelFilterResponce
								.getServerResponce().getPrepaidHotelListObj()
								.getPrepaidMore().getSequenceString();
						if (sequence != null) {

							LoadMoreHotelsFilter task = new LoadMoreHotelsFilter(
									getActivity(), idToSend, query, sequence,
									this);

							// Runs through execute(), not the thread pool used for the first
							// request.
							task.execute();

						}

					}
				}
			} catch (Exception E) {
			}

		}
	}

	/**
	 * Handles each further page: appends it to the lists, sets every shown hotel's distance, then
	 * asks for the next page or, when none is left, sends the price range to the filter dialog and
	 * sorts by rating, highest first. A null or empty page is retried once.
	 */
	@Override
	public void onLoadMoreHotelFilterCompletedListner(
			HotelFilterResponce respoce) {
		if (respoce != null) {

			try {

				List<OfferRequestRelatedHotels> listToTempPosition = new ArrayList<OfferRequestRelatedHotels>();

				if (respoce.getServerResponce().getPrepaidHotelListObj() != null) {
					
					// Kept so that loadMoreHotels reads the paging state of this page.
					hotelFilterResponce=respoce;

					try {

						// Saved for a retry; if the sequence number cannot be read, the previous
						// key stays.
						catcheKey = String.valueOf(respoce.getServerResponce()
								.getPrepaidHotelListObj().getPrepaidMore()
								.getSequenceNumber());

					} catch (Exception e2) {

					}

					if (prepaidHotelList != null)
						prepaidHotelList.clear();
					if (postpaidHotelList != null)
						postpaidHotelList.clear();

					try {

						// From here these fields refer to the response's own lists.
						prepaidHotelList = respoce.getServerResponce()
								.getPrepaidHotelListObj().getPrepaidHotelList();
						if (prepaidHotelList != null
								&& prepaidHotelList.size() > 0) {
							// offlineHotels becomes this page's hotels, prepaid first, then
							// postpaid; it starts afresh for postpaid only when the page had no
							// prepaid hotels.
							offlineHotels = new ArrayList<OfferRequestRelatedHotels>();
							mainPrepaidHotelList.addAll(prepaidHotelList);
							offlineHotels.addAll(prepaidHotelList);

						}

						postpaidHotelList = respoce.getServerResponce()
								.getPrepaidHotelListObj()
								.getPostpaidHotelList();
						if (postpaidHotelList != null
								&& postpaidHotelList.size() > 0) {
							if (prepaidHotelList == null
									|| prepaidHotelList.size() == 0)
								offlineHotels = new ArrayList<OfferRequestRelatedHotels>();
							mainPostpaidHotelList.addAll(postpaidHotelList);
							offlineHotels.addAll(postpaidHotelList);

						}

					} catch (Exception e) {
					}

					// allHotelList is emptied so it then holds only this page.
					allHotelList.clear();
					listToTempPosition.addAll(allHotelList);

					if (prepaidHotelList != null && prepaidHotelList.size() > 0)
						allHotelList.addAll(prepaidHotelList);
					if (postpaidHotelList != null
							&& postpaidHotelList.size() > 0)
						allHotelList.addAll(postpaidHotelList);

					// The page is appended to what is shown without filtering, even when a filter
					// is set; filters apply again on the next commonFilters call.
					allHotelListTemp.addAll(allHotelList);
					holdList.addAll(allHotelList);
					// Distances are recomputed for every shown hotel from the region centre, not
					// only for the new page.
					for (OfferRequestRelatedHotels hotel : allHotelListTemp) {

						hotel.setProximityDistance(FileUtil.calculateDistance(
								currentRegion.getCenterLatitude(),
								currentRegion.getCenterLongtitude(),
								hotel.getLatitude(), hotel.getLongitude(), "K"));
					}

					if (adapter != null)
						adapter.notifyDataSetChanged();

					// When getPrepaidMore is null none of the branches below run, so the footer
					// and the order stay as they are.
					boolean prepaidMoreAvailable = false;
					String sequenceNumber = null;
					if (respoce.getServerResponce().getPrepaidHotelListObj()
							.getPrepaidMore() != null) {
						try {
							prepaidMoreAvailable = respoce.getServerResponce()
									.getPrepaidHotelListObj().getPrepaidMore()
									.isMoreResultsAvailable();
							sequenceNumber = respoce.getServerResponce()
									.getPrepaidHotelListObj().getPrepaidMore()
									.getSequenceString();
						} catch (Exception e) {
						}

						botttomFooter.setVisibility(View.GONE);
						// More results flagged, or a sequence string alone, continue the chain
						// through loadMoreHotels with the footer shown.
						if (prepaidMoreAvailable) {
							botttomFooter.setVisibility(View.VISIBLE);
							loadMoreHotels();
						} else if (sequenceNumber != null) {

							botttomFooter.setVisibility(View.VISIBLE);
							loadMoreHotels();
						} else {

							// Last page: sorting by total puts the cheapest first and the dearest
							// last, e.g. totals 120, 80 and 200 give a price range of 80 to 200.
							if (allHotelListTemp.size() > 0) {

								Collections
										.sort(allHotelListTemp,
												new Comparator<OfferRequestRelatedHotels>() {
													public int compare(
															OfferRequestRelatedHotels object1,
															OfferRequestRelatedHotels object2) {

														return Double
																.compare(Double
																		.parseDouble(object1
																				.getTotal()),
																		Double.parseDouble(object2
																				.getTotal()));

													}
												});
							}

							try {

								filterDialog.updatePriceText(allHotelListTemp.get(0)
										.getPropertyCurrency(), (int) Double
										.parseDouble(allHotelListTemp.get(
												0).getTotal()),
										(int) Double.parseDouble(allHotelListTemp.get(
												allHotelListTemp.size() - 1)
												.getTotal()));

							
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The rating sort, highest first, sets the final order shown; the
							// price sort above only served the range.
							Collections
									.sort(allHotelListTemp,
											new Comparator<OfferRequestRelatedHotels>() {
												public int compare(
														OfferRequestRelatedHotels s1,
														OfferRequestRelatedHotels s2) {

													return s2
															.getHotelRating()
															.compareTo(
																	s1.getHotelRating());

												}
											});
							if (adapter != null)
								adapter.notifyDataSetChanged();

						}
					}

				} else {
					// No hotel list in the response: the first time, the same page is asked for
					// again with catcheKey; after that, paging ends the same way as on a last
					// page.
					if (isResponceFail) {
						loadMoreTaskGlobal = new LoadMoreHotelsFilter(
								getActivity(), idToSend, queryToRequest,
								catcheKey, this);

						loadMoreTaskGlobal.execute();
						isResponceFail = false;
					} else {
						botttomFooter.setVisibility(View.GONE);

						if (allHotelListTemp.size() > 0) {

							Collections
									.sort(allHotelListTemp,
											new Comparator<OfferRequestRelatedHotels>() {
												public int compare(
														OfferRequestRelatedHotels object1,
														OfferRequestRelatedHotels object2) {

													return Double
															.compare(Double
																	.parseDouble(object1
																			.getTotal()),
																	Double.parseDouble(object2
																			.getTotal()));

												}
											});
						}

						if (adapter != null)
							adapter.notifyDataSetChanged();

						// With no hotels shown, get(0) throws and control passes to the catch
						// below.
						filterDialog.updatePriceText(allHotelListTemp.get(0)
								.getPropertyCurrency(), (int) Double.parseDouble(allHotelListTemp.get(0).getTotal()),
								(int) Double.parseDouble(allHotelListTemp.get(
										allHotelListTemp.size() - 1).getTotal()));

						

						Collections
								.sort(allHotelListTemp,
										new Comparator<OfferRequestRelatedHotels>() {
											public int compare(
													OfferRequestRelatedHotels s1,
													OfferRequestRelatedHotels s2) {

												return s2.getHotelRating()
														.compareTo(
																s1.getHotelRating());

											}
										});
						if (adapter != null)
							adapter.notifyDataSetChanged();

					}

				}

			} catch (Exception e) {

				// On any error, paging ends as on a last page; if that also throws, the method
				// returns before the final refresh.
				try {

					e.printStackTrace();

					botttomFooter.setVisibility(View.GONE);

					if (allHotelListTemp.size() > 0) {

						Collections
								.sort(allHotelListTemp,
										new Comparator<OfferRequestRelatedHotels>() {
											public int compare(
													OfferRequestRelatedHotels object1,
													OfferRequestRelatedHotels object2) {

												return Double
														.compare(Double
																.parseDouble(object1
																		.getTotal()),
																Double.parseDouble(object2
																		.getTotal()));

											}
										});
					}

					if (adapter != null)
						adapter.notifyDataSetChanged();

					filterDialog.updatePriceText(allHotelListTemp.get(0)
							.getPropertyCurrency(),(int)  Double.parseDouble(allHotelListTemp.get(0)
									.getTotal()),
							(int) Double.parseDouble(allHotelListTemp.get(allHotelListTemp.size() - 1)
									.getTotal()));

					

					Collections
							.sort(allHotelListTemp,
									new Comparator<OfferRequestRelatedHotels>() {
										public int compare(
												OfferRequestRelatedHotels s1,
												OfferRequestRelatedHotels s2) {

											return s2.getHotelRating()
													.compareTo(
															s1.getHotelRating());

										}
									});
					if (adapter != null)
						adapter.notifyDataSetChanged();
				} catch (Exception e3) {
					return;
				}

			}

			try {
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}

		} else {

			try {
				// A null page follows the same retry-once rule as a page without a hotel list.
				if (isResponceFail) {

					loadMoreTaskGlobal = new LoadMoreHotelsFilter(
							getActivity(), idToSend, queryToRequest,
							catcheKey, this);
					

					loadMoreTaskGlobal.execute();
					isResponceFail = false;
				} else {
					botttomFooter.setVisibility(View.GONE);

					if (allHotelListTemp.size() > 0) {

						Collections
								.sort(allHotelListTemp,
										new Comparator<OfferRequestRelatedHotels>() {
											public int compare(
													OfferRequestRelatedHotels object1,
													OfferRequestRelatedHotels object2) {

												return Double
														.compare(Double
																.parseDouble(object1
																		.getTotal()),
																Double.parseDouble(object2
																		.getTotal()));

											}
										});
					}

					if (adapter != null)
						adapter.notifyDataSetChanged();

					filterDialog.updatePriceText(allHotelListTemp.get(0)
							.getPropertyCurrency(), (int) Double.parseDouble(allHotelListTemp.get(0)
									.getTotal()),
							(int) Double.parseDouble(allHotelListTemp.get(allHotelListTemp.size() - 1)
									.getTotal()));

				

					Collections
							.sort(allHotelListTemp,
									new Comparator<OfferRequestRelatedHotels>() {
										public int compare(
												OfferRequestRelatedHotels s1,
												OfferRequestRelatedHotels s2) {

											return s2.getHotelRating()
													.compareTo(
															s1.getHotelRating());

										}
									});
					if (adapter != null)
						adapter.notifyDataSetChanged();

				}
			} catch (Exception e3) {
			}

		}

	}
	/**
	 * Decides from the stored response whether to request another page or finish. With more
	 * results flagged it shows the footer and sends the sequence number; with only a sequence
	 * string it sends that string; otherwise it hides the footer, sends the price range and sorts
	 * by rating.
	 */
	public void loadMoreHotels() {
		try {
			if (hotelFilterResponce != null) {
				boolean prepaidMore = false;
				String seqString = null;
				try {
					// Either value may fail to read; each then keeps its default, false or null.
					prepaidMore = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidMore().isMoreResultsAvailable();
					seqString = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidMore().getSequenceString();
				} catch(Exception e) { }
				if (prepaidMore) {
					botttomFooter.setVisibility(View.GONE);
					try {
						botttomFooter.setVisibility(View.VISIBLE);
					} catch(Exception e) {	}
					try {
						// The flagged case sends getSequenceNumber as text, while the branch below
						// sends getSequenceString.
						catcheKey = String.valueOf(hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidMore().getSequenceNumber());
					} catch(Exception e) {
					}
					if (!prepaidMore)
						catcheKey = "0";
					loadMoreTaskGlobal = new LoadMoreHotelsFilter(getActivity(), idToSend, queryToRequest, catcheKey, this);
					loadMoreTaskGlobal.execute();
				} else if (seqString != null) {
					loadMoreTaskGlobal = new LoadMoreHotelsFilter(getActivity(), idToSend, queryToRequest, seqString, this);
					loadMoreTaskGlobal.execute();
				} else {
					botttomFooter.setVisibility(View.GONE);
					if (allHotelListTemp.size() > 0) {
						Collections.sort(allHotelListTemp, new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels object1, OfferRequestRelatedHotels object2) {
								return Double.compare(Double.parseDouble(object1.getTotal()), Double.parseDouble(object2.getTotal()));
							}
						});
					}
					// Update Price Slider min & max values
					if (adapter != null) adapter.notifyDataSetChanged();
					try {
						filterDialog.updatePriceText(allHotelListTemp.get(0).getPropertyCurrency(), (int) Double.parseDouble(allHotelListTemp.get(0).getTotal()),
								(int) Double.parseDouble(allHotelListTemp.get(allHotelListTemp.size() - 1).getTotal()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The final rating sort is not refreshed here; both callers call
					// notifyDataSetChanged afterwards.
					if (allHotelListTemp.size() > 0) {
						Collections.sort(allHotelListTemp, new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1, OfferRequestRelatedHotels s2) {
								return s2.getHotelRating().compareTo(s1.getHotelRating());
							}
						});
					}
				}
			} else {
				// Without a stored response paging ends; the list is sorted by rating, highest
				// first, and the price text then takes the totals of the first and last entries in
				// that order.
				botttomFooter.setVisibility(View.GONE);
				if (allHotelListTemp.size() > 0) {
					Collections.sort(allHotelListTemp, new Comparator<OfferRequestRelatedHotels>() {
						public int compare(OfferRequestRelatedHotels s1, OfferRequestRelatedHotels s2) {
							return s2.getHotelRating().compareTo(s1.getHotelRating());
						}
					});
				}
				if (adapter != null) adapter.notifyDataSetChanged();
				try {
					filterDialog.updatePriceText(allHotelListTemp.get(0).getPropertyCurrency(), (int) Double.parseDouble(allHotelListTemp.get(0).getTotal()),
							(int) Double.parseDouble(allHotelListTemp.get(allHotelListTemp.size() - 1).getTotal()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (allHotelListTemp.size() > 0) {
					Collections.sort(allHotelListTemp, new Comparator<OfferRequestRelatedHotels>() {
						public int compare(OfferRequestRelatedHotels s1, OfferRequestRelatedHotels s2) {
							return s2.getHotelRating().compareTo(s1.getHotelRating());
						}
					});
				}
			}
		}catch(Exception E) {
			// On failure the footer is hidden and the price text is set from both ends of the
			// shown list.
			E.printStackTrace();
			botttomFooter.setVisibility(View.GONE);
			filterDialog.updatePriceText(allHotelListTemp.get(0).getPropertyCurrency(), (int) Double.parseDouble(allHotelListTemp.get(0).getTotal()),
					(int) Double.parseDouble(allHotelListTemp.get(allHotelListTemp.size() - 1).getTotal()));
		}
	}

	/**
	 * Sorts the given list in place by numeric total and sends its first currency and truncated
	 * cheapest and dearest totals to the filter dialog; totals 99.9 and 45.5 give 45 and 99. An
	 * unreadable total stops before the dialog is touched; an empty list leaves it unchanged.
	 */
	public void setInitialPrices(List<OfferRequestRelatedHotels> listToSetFirst) {
		try {

			Collections.sort(listToSetFirst,
					new Comparator<OfferRequestRelatedHotels>() {
						public int compare(OfferRequestRelatedHotels object1,
								OfferRequestRelatedHotels object2) {

							return Double.compare(Double.parseDouble(object1
									.getTotal()), Double.parseDouble(object2
									.getTotal()));

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {

			filterDialog.updatePriceText(listToSetFirst.get(0)
					.getPropertyCurrency(), (int) Double.parseDouble(listToSetFirst.get(0)
							.getTotal()),
					(int) Double.parseDouble(listToSetFirst.get(listToSetFirst.size() - 1)
							.getTotal()));
			

		} catch (Exception e2) {
		}

	}

	

	/**
	 * Rebuilds the shown list from the accumulated main lists, filters it by price, stars and
	 * name, sorts it by the current sort choice and scrolls back to the top.
	 */
	public void commonFilters(boolean isPostPaid, boolean all, int minPrice,
			int maxPrice, float minstar, float maxstar, String sortName,
			int sortOption, boolean isAsc, boolean isPriceCancel) {

		// The filter values are stored so that showSortDialog and getGroupView can reapply them
		// later.
		this.isPostPaid = isPostPaid;
		this.all = all;
		this.minValue = minPrice;
		this.maxValue = maxPrice;
		this.minstar = minstar;
		this.maxstar = maxstar;
		this.sortName = sortName;
		
		try {
			// With nothing accumulated yet the shown list is kept, so hotels from setOfferHotels
			// stay and are filtered in place below.
			if (mainPrepaidHotelList.size() > 0 || mainPostpaidHotelList.size() > 0)
				this.allHotelListTemp.clear();
		} catch (Exception e) {

			this.allHotelListTemp.clear();
		}

		List<OfferRequestRelatedHotels> tempList = new ArrayList<OfferRequestRelatedHotels>();
		
		// isPostPaid takes precedence over all; with both false only prepaid hotels remain.
		if (isPostPaid) {
			this.allHotelListTemp.addAll(mainPostpaidHotelList);
		} else if (all) {
			if (mainPrepaidHotelList.size() > 0)
				this.allHotelListTemp.addAll(mainPrepaidHotelList);
			if (mainPostpaidHotelList.size() > 0)
				this.allHotelListTemp.addAll(mainPostpaidHotelList);
		} else {
			this.allHotelListTemp.addAll(mainPrepaidHotelList);
		}
		for (OfferRequestRelatedHotels hotel : this.allHotelListTemp) {

			hotel.setProximityDistance(FileUtil.calculateDistance(
					currentRegion.getCenterLatitude(),
					currentRegion.getCenterLongtitude(), hotel.getLatitude(),
					hotel.getLongitude(), "K"));

		}
		// tempList only aliases allHotelListTemp; every removal below changes the shown list
		// itself.
		tempList = this.allHotelListTemp;
		// minMax
		Iterator<OfferRequestRelatedHotels> iter = this.allHotelListTemp
				.iterator();

		// Totals are truncated before comparing: with bounds 100 to 150, a total of 150.99 counts
		// as 150 and stays, while 99.99 counts as 99 and is removed. A total that does not parse
		// is kept.
		while (iter.hasNext()) {
			OfferRequestRelatedHotels element = iter.next();
			try {
				if ((int) Double.parseDouble(element.getTotal()) < minPrice
						|| (int) Double.parseDouble(element.getTotal()) > maxPrice) {
					iter.remove();
				}
			} catch (Exception e) {
			}
		}
		tempList = this.allHotelListTemp;
		if (!(minstar == 0.0f && maxstar == 5f)) {

			Iterator<OfferRequestRelatedHotels> starIter = this.allHotelListTemp
					.iterator();

			while (starIter.hasNext()) {
				OfferRequestRelatedHotels element = starIter.next();

				// Both bounds are inclusive, so with 3 to 4 a rating of exactly 4 stays.
				if (element.getHotelRating() < minstar
						|| element.getHotelRating() > maxstar)
					try {
						starIter.remove();
					} catch (Exception e) {
					}
			}
			tempList = this.allHotelListTemp;
		}
		// Keeps hotels whose lowercased name contains sortName as given, so the search text has to
		// be lower case to match.
		if (!sortName.equals("")) {

			for (int i = 0; i < tempList.size(); i++) {
				Iterator<OfferRequestRelatedHotels> nameIter = this.allHotelListTemp
						.iterator();
				while (nameIter.hasNext()) {
					OfferRequestRelatedHotels element = nameIter.next();

					if (!element.getName().toLowerCase().contains(sortName))

						try {
							nameIter.remove();
						} catch (Exception e) {
						}
				}

			}
			tempList = this.allHotelListTemp;
		}

		tempList = this.allHotelListTemp;
		// sorting follows the current sort selection; offline hotels stay at the end
		List<OfferRequestRelatedHotels> shownOffline = new ArrayList<OfferRequestRelatedHotels>(offlineHotels);
		// Only those latest-page hotels that survived the filters are put back after sorting.
		shownOffline.retainAll(this.allHotelListTemp);
		switch (SORTOPTION) {
		// 0 leaves the filtered order.
		case 0:
			break;

		case 1:
			if (isAscFlag) {

				// In the price and rating sorts, the hotels of the latest page (offlineHotels) are
				// taken out, the rest are sorted, and those still shown are appended again in their own
				// order. removeAll matches by equals. The name and distance sorts include those
				// hotels in the ordering.
				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(
									OfferRequestRelatedHotels object1,
									OfferRequestRelatedHotels object2) {
								return Double.compare(
										Double.parseDouble(object1.getTotal()),
										Double.parseDouble(object2.getTotal()));
							}
						});
				allHotelListTemp.addAll(shownOffline);
			} else {

				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(
									OfferRequestRelatedHotels object1,
									OfferRequestRelatedHotels object2) {

								return Double.compare(
										Double.parseDouble(object2.getTotal()),
										Double.parseDouble(object1.getTotal()));
							}
						});

				allHotelListTemp.addAll(shownOffline);
			}
			break;

		// The name sort ignores case and sorts the latest page together with the rest.
		case 2:
			if (isAscFlag) {

				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return s1.getName().compareToIgnoreCase(
										s2.getName());

							}
						});
			} else {
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return s2.getName()
										.compareToIgnoreCase(s1.getName());

							}
						});
			}
			break;

		case 3:
			if (isAscFlag) {

				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return s1.getHotelRating().compareTo(
										s2.getHotelRating());

							}
						});

				allHotelListTemp.addAll(shownOffline);
			} else {

				allHotelListTemp.removeAll(offlineHotels);
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return s2.getHotelRating().compareTo(
										s1.getHotelRating());

							}
						});
				allHotelListTemp.addAll(shownOffline);
			}

			break;

		// Uses the distances set in the loop above.
		case 4:
			if (isAscFlag) {
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return Double.compare(
										s1.getProximityDistance(),
										s2.getProximityDistance());

							}
						});
			} else {
				Collections.sort(this.allHotelListTemp,
						new Comparator<OfferRequestRelatedHotels>() {
							public int compare(OfferRequestRelatedHotels s1,
									OfferRequestRelatedHotels s2) {

								return Double.compare(
										s2.getProximityDistance(),
										s1.getProximityDistance());

							}
						});

			}
			break;
		}
		// Scrolls back to the first entry; errors, such as no adapter yet, are ignored.
		try {
			adapter.notifyDataSetChanged();
			eventList.setSelection(0);
		} catch (Exception E) {
		}

	}


	/**
	 * Binds hotels to rows of hotel_filter_row. It reads the list it was given directly, so
	 * changes made to allHotelListTemp appear after notifyDataSetChanged.
	 */
	class HotelListAdapterUpdate extends BaseAdapter {

		int layoutResourceId;
		List<OfferRequestRelatedHotels> data = new ArrayList<OfferRequestRelatedHotels>();
		LayoutInflater layout_inflate;

		public HotelListAdapterUpdate(List<OfferRequestRelatedHotels> listData) {
			
			data = listData;
			layout_inflate = LayoutInflater.from(getActivity());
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
			// The position doubles as the id, so ids change whenever the list is sorted.
			return position;

		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolderHotel holder = null;

			// Rows are inflated only when no recycled view is given; the holder kept in the tag
			// spares repeated view lookups.
			if (convertView == null) {
				
				holder = new ViewHolderHotel();

				try {
					convertView = layout_inflate.inflate(
							R.layout.hotel_filter_row, parent, false);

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
					
					holder.progessBarLoading=(ProgressBar)convertView.findViewById(R.id.progessBarLoading);

				} catch (Exception e) {
					e.printStackTrace();
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHotel) convertView.getTag();

			}

			// The rating badge address is built from the rating and stored as the view's tag.
			final String taImgUrl = "http://www.tripadvisor.com/img/cdsi/img2/ratings/traveler/"
					+ data.get(position).getTripAdvisorRating()
					+ "-12345-4.gif";
			try {
				// The badge shows only for a non-null, non-zero rating; otherwise it becomes
				// invisible but keeps its space.
				if (data.get(position).getTripAdvisorRating() != null
						&& data.get(position).getTripAdvisorRating().doubleValue() != 0.0
						&& !data.get(position).getTripAdvisorRating()
								.equals("")) {
					holder.ta_ratingBar.setTag(taImgUrl);
					holder.ta_ratingBar.setVisibility(View.VISIBLE);
				} else {
					holder.ta_ratingBar.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
			}

			// Up to two decimals: 3.456 shows as 3.46 and 2.0 as 2. A zero or unreadable distance
			// shows nothing.
			DecimalFormat f = new DecimalFormat("#0.##");
			float km = 0;
			try {
				km = Float.parseFloat(String.valueOf(data.get(position)
						.getProximityDistance()));
			} catch (Exception e) {
			}
			if (km != 0)
				holder.distanceOfHotel.setText(f.format(km)
						+ " "
						+ getString(R.string.distance_unit));
			else
				holder.distanceOfHotel.setText("");

			getResources().getColor(R.color.hotelmap_pin_color);

			try {
				if (data.get(position).getImage() != null
						&& !data.get(position).getImage().equals("")) {

					String imageUrl = data
							.get(position).getImage();

					// load the large image variant instead of the thumbnail
					if (imageUrl.contains("t.jpg")) {
						imageUrl = imageUrl.replace("t.jpg", "b.jpg");
					}

					// Captured as final for the callback, which hides it once the image load
					// ends.
					final ProgressBar progess=holder.progessBarLoading;
					
					// The spinner stays visible until Picasso reports success or an error.
					holder.progessBarLoading.setVisibility(View.VISIBLE);
					
					Picasso pica= Picasso.with(getActivity().getApplicationContext());
					pica.load(imageUrl)
							.placeholder(
									R.drawable.default_image)
							.error(R.drawable.default_image)
							.into(holder.iv_hotelImg, new Callback() {

								@Override
								public void onSuccess() {
									progess.setVisibility(View.GONE);
								}

								@Override
								public void onError() {
									progess.setVisibility(View.GONE);
								}
							});
				}
				
				
				
			} catch (Exception e) {
				// On any error the default image is shown.
				holder.iv_hotelImg.setImageResource(R.drawable.default_image);
			}

			// Only the hotelType "postpaid" shows the postpaid marker.
			if (data.get(position).getHotelType().equals("postpaid")) {
				holder.iv_postpaid.setVisibility(View.VISIBLE);
			} else {
				holder.iv_postpaid.setVisibility(View.GONE);
			}

		
			// The plain name is set first so it stays if the HTML version below fails.
			holder.nameOfHotel.setText(data.get(position).getName());

			try {

				holder.star_ratingBar.setRating((float) data.get(position)
						.getHotelRating().doubleValue());

				holder.nameOfHotel
						.setText(Html.fromHtml(data.get(position).getName()));

				// Sold-out rows show the sold label and hide the total.
				if (!data.get(position).getRoomsStatus().equals("sold-out")) {

					String priceForAvg = data.get(position).getTotal();

					// The per-night price is the total divided by the night count from
					// Configuration, e.g. 300 over 3 nights gives 100. An unreadable total shows
					// as 0.
					double display_priceDigit = 0.00;
					int totalNights = configuration.getNoOfNights();
					try {

						double total_priceDigit = Double
								.parseDouble(priceForAvg);
						display_priceDigit = total_priceDigit
								/ totalNights;

					} catch (Exception e) {
					}
					String price = Configuration
							.getPriceFromatWithoutDecimal(
									String.valueOf(display_priceDigit),
									getActivity(),
									data.get(position).getPropertyCurrency());

					holder.tv_price.setText(Html.fromHtml(price) + " "
							+ getString(R.string.per_night));
					
					try {
						String priceTotal = Configuration.getPriceFromatWithoutDecimal(
										data.get(position).getTotal(),
										getActivity(),
										data.get(position).getPropertyCurrency());
						// An empty formatted total hides the total line.
						if (!priceTotal.equals("")) {
							String formHtml = "<font color=#ff8400>"
									+ getString(R.string.total_room_pc) + " " + "</font> <font color=#ffffff>" + priceTotal
									+ "</font>";
							holder.tv_totalprice.setVisibility(View.VISIBLE);
							holder.tv_totalprice.setText(Html.fromHtml(formHtml));
						} else {
							holder.tv_totalprice.setVisibility(View.INVISIBLE);
						}
					} catch (Exception E) {
						holder.tv_totalprice.setVisibility(View.INVISIBLE);
					}
				
					
				} else {

					String formHtmlSold = "<font color=#D91044>"
							+ getString(R.string.sold) + " </font> ";
					holder.tv_price.setText(Html.fromHtml(formHtmlSold));
					holder.tv_totalprice.setVisibility(View.INVISIBLE);
				}

				// The listener is set on every bind, so a recycled row opens the hotel now at its
				// position.
				final Long hotelId = data.get(position).getId();

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (FileUtil
								.isNetworkAvailable(getActivity())) {
							try {
								// An id of 0 opens nothing; the details screen gets entries 0 and
								// 1 of getStartDate as its two dates, plus isLastseen.
								if (hotelId != 0) {
									((BaseActivityPhones) getActivity())
											.showPropertyAllDetails(hotelId,
													configuration.stringToDate(new Date(configuration.getStartDate().get(0))), configuration.stringToDate(new Date(configuration.getStartDate().get(1))),
													isLastseen);
								}
							} catch (Exception e1) {
							}

						} else {
							// Offline taps show an error dialog instead of opening details.
							FileUtil.CustomDialog(getActivity(),
									"Error",
									getResources().getString(R.string.internetError));
						}

					}
				});

			} catch (Exception e) {
			}
			return convertView;

		}
		/**
		 * Holds a row's views; filled once at inflation and reused with the recycled view.
		 */
		class ViewHolderHotel {

			RatingBar star_ratingBar;
			TextView nameOfHotel;
			TextView tv_price, tv_totalprice;
			ImageView iv_hotelImg;
			ImageView iv_postpaid;
			ImageView ta_ratingBar;
			TextView contentCountNumber;

			TextView distanceOfHotel;
			ProgressBar progessBarLoading;
		}
	}
	
	
}
