/*
 * Shows a phone list of points of interest, or of other destinations such as subregions, around a
 * region or property, with distances, sorting, category filters and paging from the server. The
 * caller sets the item list and the region or property before onCreate, which picks the mode from
 * the first item's category and, with at least 9 items and a network, asks for the first page of
 * 10. Each completed page in onLoadMoreRegionsCompletedListner is appended, counted per category,
 * sorted and filtered again, and the next page is requested until the server's total is reached.
 * poiListMain holds the rows shown and is sorted and filtered in place, while allListToSet keeps
 * everything loaded so that category filters can remove rows and bring them back. sortingOptions
 * switches between a plain list adapter and a sticky-header adapter grouped by category, and the
 * filter dialog is handed this fragment so it can call the filter methods.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ru.sytero.R;
import ru.sytero.asynctask.LoadMoreItemsAsynckTask;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * Acts as the click listener for the bottom bar buttons and as the callback that receives each
 * page loaded by LoadMoreItemsAsynckTask.
 */
@SuppressLint("InflateParams")
public class POISectionPhone extends FragmentBase implements View.OnClickListener,
		PososockInterface.OnLoadMoreRegionsCompletedListner {

	/**
	 * Set by setRegions and returned as is by getRegions.
	 */
	private List<Item> poiList = new ArrayList<Item>();
	private ListView poiListView;
	private Region currentRegion = null;
	private Property currentProperty = null;

	private List<Item> itemList = new ArrayList<Item>();
	/**
	 * Rows currently shown, read by both adapters. Sorting and filtering change it in place, and
	 * setStartPoints replaces it with a copy of the list given to setListOfItemsOfPOI.
	 */
	List<OfferRequestRelatedPOI> poiListMain = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Every item loaded so far, unfiltered. Category filters remove rows from poiListMain and take
	 * them back from here, and setupView seeds it only while it is empty.
	 */
	private List<OfferRequestRelatedPOI> allListToSet=new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Origin for the distances computed in setStartPoints, taken from the region centre or else
	 * from the property position.
	 */
	private double latTodistance = 0, longToDistance = 0;
	/**
	 * 1 for points of interest, or OTHERDESTINATIONS when the first item's category is not "Point
	 * of Interest". It selects the request kind, the field used as category and the forced name
	 * sort.
	 */
	private int typeOFDestinations = 1;
	private int typeOfRegion = 0;
	/**
	 * Running count of the items received from server pages, stored as the all-category count.
	 */
	private int totalSize = 0;
	private final int OTHERDESTINATIONS = 4;
	private Button sortBtn;
	private Button filterBtn;
	private Button moreBtn;
	/**
	 * Direction flag read by sortingOptions. For names true means A to Z, but for distance true
	 * means farthest first.
	 */
	private boolean isAsc = false;

	/**
	 * 1 sorts by name, 2 by distance and 3 groups by category in the sticky list. Any other value
	 * only refreshes the plain list.
	 */
	private int SORTOPTION=2;
	/**
	 * Index of the radio button checked in the sort dialog: 0 A to Z, 1 Z to A, 2 distance low to
	 * high, 3 high to low, 4 category. With the defaults 2 and isAsc false, the nearest rows come
	 * first.
	 */
	private int filterIndex=2;
	/**
	 * Insertion order matters here: getHeaderId numbers the sticky headers by the position of a
	 * label among these keys, or among categoryStart's until the first page has arrived. Kept
	 * when the view is recreated.
	 */
	private LinkedHashMap<String, Integer> category;
	/**
	 * Filter dialog state stored by setLastSelectedPosition and passed back in showFilterDialog,
	 * so the dialog reopens as it was left.
	 */
	private List<Long> selectedPosition = new ArrayList<Long>();
	private boolean isAllSelected = true;
	/**
	 * Offset of the last page requested. Each completed page adds 10 before the next request.
	 */
	private int startOffset = 0;
	/**
	 * True until the first server page arrives, which then replaces the initial items instead of
	 * adding to them.
	 */
	private boolean isStart = true;
	/**
	 * Category labels hidden by the filter, kept so that filterListWithCategoryList can hide them
	 * again in every newly loaded page. filterListWithAddingCategory takes a label back out.
	 */
	private List<String> lastUnselectedList=new ArrayList<String>();


	private StickyListHeadersListView stickyList;
	private View bottomBar;
	private POIListAdapterUpdate poiAdapter;
	private POIListAdapterUpdateHeader headerAdapter;
	private Long searchPhraseRegionID;
	private RelativeLayout botttomFooter;
	private POIFilterDialog filterComponentFragment;
	
	/**
	 * Looks up the lists and the bottom bar buttons, then calls setupView, which needs these views
	 * to exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.event_mobile);

		poiListView = (ListView) v.findViewById(R.id.detail_list);
		stickyList=(StickyListHeadersListView)view.findViewById(R.id.listSection);
		bottomBar = v.findViewById(R.id.filterbar);

		sortBtn = (Button) bottomBar.findViewById(R.id.sort);
		filterBtn = (Button) bottomBar.findViewById(R.id.filter);
		moreBtn = (Button) bottomBar.findViewById(R.id.more);
		sortBtn.setOnClickListener(this);

		// The footer is shown only on the first display when at least 9 items were given, the same
		// threshold at which onCreate starts paging. The page callback hides it once paging stops.
		botttomFooter=(RelativeLayout) v.findViewById(R.id.botttomFooter);
		if(isStart && poiListMain.size()>=9)
		{
			botttomFooter.setVisibility(View.VISIBLE);
		}

		filterBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		setupView();
		return v;
	}
	/**
	 * Task for the latest page request. Every new request replaces it.
	 */
	private LoadMoreItemsAsynckTask asynckTaslLoader;
	/**
	 * Needs setListOfItemsOfPOI and a region or property to be set first. It chooses the mode and
	 * starts the first page request before onCreateView runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Region id for server requests: the region's own id, or the property's region id when
			// only a property was set.
			if(currentRegion!=null)	{
				searchPhraseRegionID = currentRegion.getRegionID();
				}

			else if(currentProperty!=null)	{
				searchPhraseRegionID = currentProperty.getRegionId();
				}

			// The first item decides the mode, so an empty list throws here and the outer catch
			// ends onCreate without any request.
			typeOFDestinations=1;

			if(!poiListMain.get(0).getCategory().equals("Point of Interest")) {
				typeOFDestinations=OTHERDESTINATIONS;
			}			

			// Without a network an error dialog is shown and no page is requested.
			if (FileUtil.isNetworkAvailable(getActivity())) {
				// Fewer than 9 initial items are taken as the whole set, so paging does not start.
				if(poiListMain.size()>=9)
				{
					if(typeOFDestinations==OTHERDESTINATIONS) {

						asynckTaslLoader=new LoadMoreItemsAsynckTask(getActivity(),
								searchPhraseRegionID, "SUBREGIONS", this, 0, 10);
						// From Honeycomb on, execute() runs tasks one at a time on a shared serial
						// executor. The thread pool is named here so the request can run alongside
						// other tasks.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							asynckTaslLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
						} else {
							asynckTaslLoader.execute();

						}

					}
					else {

						// Unboxing the id throws when neither a region nor a property gave one,
						// and the outer catch swallows it.
						long id=searchPhraseRegionID;
						// This local String shadows the category map field inside this block. It
						// stays empty when currentRegion is null, because the call below throws
						// and is caught, so the plain id is kept.
						String category="";
						try {
							category=currentRegion.getCategory();
						}catch (Exception e) {
							// TODO: handle exception
						}
						if(category!=null )	{

							// When the region is itself a point of interest, the request goes to
							// its parent region instead.
							if(category.equals("Point of Interest"))
								id=currentRegion.getParentRegionId();

						}					
						
						asynckTaslLoader=new LoadMoreItemsAsynckTask(getActivity(),
								id, "POI", this, 0, 10);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							asynckTaslLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
						} else {
							asynckTaslLoader.execute();

						}

					}

				}

			} else {
				FileUtil.CustomDialog(
						getActivity(),
						"Error",
						getResources().getString(R.string.internetError));
			}

		} catch (Exception e) {
			// TODO: handle exception
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs setupView again. After the first call the full list is already seeded, so only the
	 * adapters and the sort are redone.
	 */
	public void setData() {
		setupView();

	}

	@Override
	public void onPause() {

		super.onPause();
	}
	public void setParentRegionID(Long regionID)
	{
	}

	/**
	 * Must run after the view lookups in onCreateView. On every call it also needs a region or a
	 * property, because it reads one of them as the origin.
	 */
	@Override
	public void setupView() {

		if(currentRegion!=null)	{
			latTodistance = currentRegion.getCenterLatitude();
			longToDistance = currentRegion.getCenterLongtitude();
		}

		else
		{
			latTodistance = currentProperty.getLatitude();
			longToDistance = currentProperty.getLongtitude();
		}

		// Created only once, so the counts already gathered from pages survive when the view is
		// recreated.
		if (category == null)
			category = new LinkedHashMap<String, Integer>();

		setAdapter();

		// The sort dialog offers no distance sort for other destinations, so name A to Z is forced
		// and the radio index is set to match.
		if(typeOFDestinations==OTHERDESTINATIONS) {
			SORTOPTION=1;
			filterIndex=0;
			isAsc=true;
		}
		
		sortingOptions(SORTOPTION);
		
	// Only the first setup computes distances, builds the start counts and seeds the full list.
	// Later recreations keep what paging has loaded.
	if(allListToSet.size()==0)
	{
		setStartPoints(poiListMain);
	allListToSet.addAll(poiListMain);
	}
	
	}

	public List<Item> getRegions() {
		return poiList;
	}

	/**
	 * Stores the caller's list as is. setStartPoints later puts a copy in its place.
	 */
	public void setListOfItemsOfPOI(List<OfferRequestRelatedPOI> poiList) {
		this.poiListMain = poiList;
	}

	public void setRegions(List<Item> regions) {
		this.poiList = regions;
	}

	public void setAllItemList(List<Item> listItems) {
		itemList.addAll(listItems);

	}
	/**
	 * Makes new adapters on every call. Only the plain one is attached here; sortingOptions
	 * attaches the header adapter to the sticky list when grouping by category.
	 */
	public void setAdapter() {

		poiAdapter = new POIListAdapterUpdate();
		poiListView.setAdapter(poiAdapter);
		
		headerAdapter=new POIListAdapterUpdateHeader();

	}

	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

	
	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}
	
	/**
	 * Empties the content grid before rebuilding the adapters.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) view
				.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		setAdapter();
	}

	/**
	 * Rebuilds the adapters after a configuration change without sorting again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setAdapter();

	}

	@Override
	public void onClick(View v) {
		// The more button also routes here but has no case, so its clicks do nothing.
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

	/**
	 * Handles one server page: on the first page it replaces the initial items, then appends the
	 * new rows, counts their categories, sorts and filters again, and requests the next page of 10
	 * until the offset reaches the server total.
	 */
	@Override
	public void onLoadMoreRegionsCompletedListner(SeeMorePOIs poiListsAll) {
		if(poiListsAll!=null) {
			// A missing or unparsable total leaves 0, so no further page is requested and the
			// footer is hidden.
			int totalServerCount=0;
			try {
				totalServerCount=Integer.parseInt(poiListsAll.getTotalCount());				
			} catch (Exception e) {
				// TODO: handle exception
				
			}
			
			List<OfferRequestRelatedPOI> poiListMainTemp = new ArrayList<OfferRequestRelatedPOI>();
			// The first page replaces the items handed in at the start, since server pages are
			// complete from offset 0.
			if(isStart) {
				poiListMain.clear();
				allListToSet.clear();
				isStart=false;
			}
			// Subregions are read in the other-destinations mode and points of interest otherwise,
			// matching the kind that was requested.
			if(typeOFDestinations==OTHERDESTINATIONS) {
				poiListMainTemp.addAll(poiListsAll.getServerResponce().getSubRegionList());
			}
			else {

				poiListMainTemp.addAll(poiListsAll.getServerResponce().getRegionPOIList());
			}
			totalSize=totalSize+poiListMainTemp.size();
			// Both branches store the running total. For example, pages of 10 and 7 store 10, then
			// 17.
			if (!category.containsKey(getString(R.string.all_category))) {
				category.put(
						getString(R.string.all_category),
						totalSize);
			} else {
				category.put(
						getString(R.string.all_category),
						totalSize);
			}

			int i=0;
			for (Item r : poiListMainTemp) {
				// The origin is read again for each item: the region centre first, else the
				// property. With neither it stays at 0,0.
				double lat=0,longi=0;
				
				if(currentRegion!=null)	{
					lat = currentRegion.getCenterLatitude();
					longi = currentRegion.getCenterLongtitude();
				}

				else if(currentProperty!=null)
				{
					lat = currentProperty.getLatitude();
					longi = currentProperty.getLongtitude();
				}
				
				// A failing distance calculation is ignored, and the item keeps whatever distance
				// it already had.
				try {
					poiListMainTemp
					.get(i)
					.setDistance(
							String.valueOf(FileUtil
									.calculateDistance(
											lat,
											longi,
											poiListMainTemp
											.get(i)
											.getCenterLatitudeSmall(),
											poiListMainTemp
											.get(i)
											.getCenterLongtitudeSmall(),
											"K")));
				} catch (Exception e) {
					// TODO: handle exception
				}

				// Counts are keyed by localized label: the subclass label for points of interest,
				// or the region type without brackets otherwise. For example, a label already
				// counted 3 times reaches 5 when this page brings two more.
				if(typeOFDestinations!=OTHERDESTINATIONS) {
					if (category.containsKey(getString(FileUtil
							.getStringRelatedToType(getActivity() ,r.getSubclass())))) {
						category.put(
								getString(FileUtil
										.getStringRelatedToType(getActivity() ,r.getSubclass())),
								category.get(getString(FileUtil
										.getStringRelatedToType(getActivity() ,r.getSubclass()))) + 1);
					} else {
						category.put(
								getString(FileUtil
										.getStringRelatedToType(getActivity() ,r.getSubclass())),
								1);
					}
				}
				else {
					try {
						// This local shadows the typeOfRegion field inside the loop.
						String typeOfRegion= r.getRegionType();
						typeOfRegion=FileUtil.getStringwithoutBracket(getActivity(), typeOfRegion);		
						if (category.containsKey(getString(FileUtil
								.getStringRelatedToType(getActivity() ,typeOfRegion)))) {
							category.put(
									getString(FileUtil
											.getStringRelatedToType(getActivity() ,typeOfRegion)),
									category.get(getString(FileUtil
											.getStringRelatedToType(getActivity() ,typeOfRegion))) + 1);
						} else {
							category.put(
									getString(FileUtil
											.getStringRelatedToType(getActivity() ,typeOfRegion)),
									1);
						}
						
					} catch (Exception e) {
						// TODO: handle exception
				
					}
				}
				i++;
			}


			// Refreshes the dialog's counts. When the dialog has not been made yet, the call
			// throws and is swallowed.
			try {
				filterComponentFragment.getGroupView(category, true);					
			} catch (Exception e) {
				// TODO: handle exception
			}
			// Both lists grow by the same items, so allListToSet stays the superset that filters
			// restore from.
			if(typeOFDestinations==OTHERDESTINATIONS) {
				poiListMain.addAll(poiListMainTemp);
				allListToSet.addAll(poiListMainTemp);
			}
			else {

				poiListMain.addAll(poiListMainTemp);
				allListToSet.addAll(poiListMainTemp);
			}
			
			if (poiListMain.size() > 0) {

				poiAdapter.notifyDataSetChanged();

				// As in setupView, other destinations are kept in name A to Z order after each
				// page.
				if(typeOFDestinations==OTHERDESTINATIONS) {
					SORTOPTION=1;
					filterIndex=0;
					isAsc=true;
				}
				
				sortingOptions(SORTOPTION);
				
				// Rows of this page in hidden categories are removed again. For example, with Park
				// hidden, the parks just appended are dropped here.
				try {
					if(lastUnselectedList.size()>0)
					{
						filterListWithCategoryList(lastUnselectedList);
					}
				} catch (Exception e) {
					// TODO: handle exception
				}
				
			} else {
				// With nothing to show, the dialog falls back to the start counts.
				filterComponentFragment.getGroupView(categoryStart, true);

			}

			if (FileUtil.isNetworkAvailable(getActivity())) {
				
				// Example: with a server total of 25, the next requests use offsets 10 and 20.
				// After the third page the offset reaches 30, so the footer is hidden.
				startOffset=startOffset+10;
				if(startOffset<totalServerCount)
				{
				if(typeOFDestinations==OTHERDESTINATIONS) {

					asynckTaslLoader=new LoadMoreItemsAsynckTask(getActivity(),
							searchPhraseRegionID, "SUBREGIONS", this, startOffset, 10);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						asynckTaslLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
					} else {
						asynckTaslLoader.execute();

					}

				}
				else {

					// The same id choice as in onCreate: the parent region when the current region
					// is itself a point of interest. The local String again shadows the map field.
					long id=searchPhraseRegionID;
					String category="";
					try {
						category=currentRegion.getCategory();
					}catch (Exception e) {
						// TODO: handle exception
					}
					if(category!=null )	{

						if(category.equals("Point of Interest"))
							id=currentRegion.getParentRegionId();

					}					
					
					asynckTaslLoader=new LoadMoreItemsAsynckTask(getActivity(),
							id, "POI", this,startOffset, 10);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						asynckTaslLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
					} else {
						asynckTaslLoader.execute();

					}


				}
				}				
				else
				{
					botttomFooter.setVisibility(View.GONE);
				}

			} else {
				// When the network drops during paging, the footer is hidden, an error is shown
				// and no further page is requested.
				botttomFooter.setVisibility(View.GONE);
				FileUtil.CustomDialog(
						getActivity(),
						"Error",
						getResources().getString(R.string.internetError));
			}

		}
		else {
			// A null page also ends paging.
			botttomFooter.setVisibility(View.GONE);			
		}
	}

	/**
	 * Sorts poiListMain in place by the chosen option, shows either the plain list or the sticky
	 * list, then refreshes the adapter of the list that is now visible.
	 */
	public void sortingOptions(int sortOption)
	{
		
		switch (sortOption) {
		case 1: {
			poiListView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			if (isAsc) {
				Collections.sort(poiListMain,
						new Comparator<OfferRequestRelatedPOI>() {
							@Override
							public int compare(OfferRequestRelatedPOI s1,
									OfferRequestRelatedPOI s2) {
								return s1.getName().compareTo(s2.getName());
							}
						});
			} else {
				Collections.sort(poiListMain,
						new Comparator<OfferRequestRelatedPOI>() {
							@Override
							public int compare(OfferRequestRelatedPOI s1,
									OfferRequestRelatedPOI s2) {
								return s2.getName().compareTo(s1.getName());
							}
						});
			}

			break;
		}

		// Distances are kept as strings and parsed on every comparison. A null or non-numeric
		// distance throws, the catch ends the sort, and the adapter below is still refreshed.
		case 2: {
			poiListView.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
			try {
				// isAsc true compares o2 to o1, so the farthest rows come first. The high-to-low
				// radio sets isAsc to true.
				if (isAsc) {

					Collections.sort(poiListMain, new Comparator<Item>() {
						@Override
						public int compare(Item o1, Item o2) {
							return Double.compare(Double.parseDouble(o2.getDistance()),
									Double.parseDouble(o1.getDistance()));
						}
					});
				} else

				{
					Collections.sort(poiListMain,
							new Comparator<OfferRequestRelatedPOI>() {
						@Override
						public int compare(OfferRequestRelatedPOI o1,
								OfferRequestRelatedPOI o2) {
							return Double.compare(Double.parseDouble(o1.getDistance()),
									Double.parseDouble(o2.getDistance()));
						}
					});
				}

				break;
			} catch (Exception e) {
				// TODO: handle exception
				break;
			}

		}
		
		// The grouping key is the raw subclass for points of interest, or the category otherwise,
		// so rows that share a header end up next to each other.
		case 3: {
			
			poiListView.setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);

			if (isAsc) {
				Collections.sort(poiListMain,
						new Comparator<OfferRequestRelatedPOI>() {
							@Override
							public int compare(OfferRequestRelatedPOI s1,
									OfferRequestRelatedPOI s2) {
								
								if(typeOFDestinations!=OTHERDESTINATIONS) {
									return s1.getSubclass().compareTo(s2.getSubclass());							
								}
									else
									{
									return s1.getCategory().compareTo(s2.getCategory());
									}
								
							}
						});
			} else {
				Collections.sort(poiListMain,
						new Comparator<OfferRequestRelatedPOI>() {
							@Override
							public int compare(OfferRequestRelatedPOI s1,
									OfferRequestRelatedPOI s2) {
								if(typeOFDestinations!=OTHERDESTINATIONS) {
									return s2.getSubclass().compareTo(s1.getSubclass());							
								}
									else
									{
							return s2.getCategory().compareTo(s1.getCategory());
									}
							}
						});
			}

			break;
			
		}


		default:
			break;
		}

		
		// The header adapter is attached to the sticky list on every category sort, because
		// setAdapter attaches only the plain one.
		if(sortOption!=3)
		{
			try {
				poiAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// TODO: handle exception
			}
		}
		else
		{
			stickyList.setAdapter(headerAdapter);			
			headerAdapter.notifyDataSetChanged();
			

		}

	}


	/**
	 * Plain row adapter over poiListMain, used for the name and distance orders.
	 */
	public class POIListAdapterUpdate extends BaseAdapter {

		public POIListAdapterUpdate() {}

		@Override
		public int getCount() {
			return poiListMain.size();
		}


		@Override
		public Object getItem(int position) {
			return poiListMain.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;

				// A row is inflated once and its child views are cached in the tag. A recycled row
				// reuses that holder.
				if (convertView == null) {
					holder  =  new ViewHolder();
					try {

						LayoutInflater inflater = LayoutInflater.from(getActivity());

						convertView = inflater.inflate(R.layout.poi_mobile_row, parent, false);

						holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);
						holder.contentCategory = (TextView) convertView.findViewById(R.id.contentCategory);
						holder.tv_distace = (TextView) convertView.findViewById(R.id.tv_distace);
						holder.contentImage = (ImageView) convertView.findViewById(R.id.contentImage);
						holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
						holder.poiImage = (ImageView) convertView.findViewById(R.id.iv_poi_image);
						holder.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
						
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}


				// when even the fallback image cannot be set, the text fields are skipped
				boolean imageFailed = false;

				try {
					final ProgressBar progessImg = holder.img_progress;
					// An empty URL shows the default image directly without starting Picasso. The
					// progress bar is hidden when the load succeeds or fails.
					if(!poiListMain.get(position).getPoiImageUrl_z().trim().equalsIgnoreCase("")) {

						String imgUrl = poiListMain.get(position)
								.getPoiImageUrl_z();
						Picasso pica = Picasso.with(getActivity());

						progessImg.setVisibility(View.VISIBLE);


						pica.load(imgUrl).placeholder(R.drawable.default_image)
								.error(R.drawable.default_image)
								.into(holder.poiImage, new Callback() {
									@Override
									public void onSuccess() {
										progessImg.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										progessImg.setVisibility(View.GONE);
									}
								});

					}
					else {

						holder.poiImage.setImageResource(R.drawable.default_image);
					}

				}catch (Exception e) {
					// A null image URL throws on trim and ends up here, which shows the default
					// image.
					try {
						holder.poiImage.setImageResource(R.drawable.default_image);
					} catch (Exception e2) {
						imageFailed = true;
					}

				}
				try {
				if (!imageFailed) {
				try {
					holder.contentTitle.setText(poiListMain.get(position).getName());
					// Points of interest show their subclass label. Other items show their
					// category with brackets removed, mapped to a label.
					if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
						try {
							String subclass = getString(FileUtil
									.getStringRelatedToType(getActivity() ,poiListMain.get(position)
											.getSubclass()));
							
							holder.contentCategory.setText(subclass);

						}catch (Exception e) {
							// TODO: handle exception
						}

					}
					else {
						String category= poiListMain.get(position).getCategory();
						category=FileUtil.getStringwithoutBracket(getActivity(), category);						

						category = getString(FileUtil
								.getStringRelatedToType(getActivity() ,category));
						
						holder.contentCategory.setText(category);

					}

					// The pattern keeps up to two decimals. For example, "3.14159" shows as 3.14
					// and "2" as 2, and an unparsable distance shows 0.
					DecimalFormat f = new DecimalFormat("#0.##");

					float km = 0;

					try {
						km = Float.parseFloat(poiListMain.get(position).getDistance());

					} catch (Exception e) {
						// TODO: handle exception
					}

					holder.tv_distace.setText(f.format(km) +" "+ getString(R.string.distance_unit));

				}catch (Exception e) {
					// TODO: handle exception
				}
				}

				final ItemType iType = poiListMain
						.get(position).getType();

				// The generic icon is set first because recycled rows would otherwise keep an old
				// image. It is replaced by the subclass icon only in point-of-interest mode when a
				// subclass is present.
				holder.contentImage.setImageResource(R.drawable.dummy_poi);
				if(typeOFDestinations!=OTHERDESTINATIONS) {
					getResources().getColor(
							R.color.poimap_pin_color);
					if(poiListMain.get(position)
							.getSubclass()!= null&&!poiListMain.get(position)
							.getSubclass().trim().equals("")) {
						try {

							holder.contentImage.setImageResource(FileUtil
									.getImageRelatedToFileType(getActivity() ,poiListMain
											.get(position).getSubclass()));
						} catch (Exception e) {
							// TODO: handle exception
						}					
					}					

				}
				// The arrow marks rows that can be opened; rows without an id cannot.
				if (poiListMain.get(position).getId() == null) {
					holder.arrowImage.setVisibility(View.INVISIBLE);
				} else {
					holder.arrowImage.setVisibility(View.VISIBLE);
				}

				final String nameTosave = poiListMain.get(position).getName();
				 
				final Long regionId = poiListMain.get(position).getId();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Only region items with an id navigate. The name and id are saved as the
						// last search, the current-location flag is cleared, and then the region
						// detail screen opens.
						if (regionId != null && iType.equals(ItemType.REGION)) {
							try {
								ru.sytero.configuration.Configuration conf = new ru.sytero.configuration.Configuration(
										getActivity());
								conf.setLastSearchText(nameTosave);
								conf.setLastSearchPid(regionId);
								conf.setIsCurrentLocation(false);
							} catch (Exception e) {
								// TODO: handle exception
							}
							try {
							((BaseActivityPhones) getActivity()).showRegionAllDetailFragment(regionId,false);
							} catch (Exception e) {
								// TODO: handle exception
							}

						}
					}
				});

			} catch (Exception e) {
				// TODO: handle exception
			}
			// Returned even after a failure above, which leaves the row partly filled.
			return convertView;
		}

		/**
		 * Child views of one row, cached so they are looked up only once.
		 */
		class ViewHolder {
			TextView contentTitle;
			TextView contentCategory;
			TextView tv_distace;
			ImageView contentImage;
			ImageView arrowImage;
			ImageView poiImage;
			ProgressBar img_progress;
		}
	

}
	/**
	 * Prepares the first display. It copies the given items into a new poiListMain, computes each
	 * distance from the origin, counts the items per label into categoryStart, and gives those
	 * counts to a new filter dialog.
	 */
	private void setStartPoints(List<OfferRequestRelatedPOI> start) {
		 filterComponentFragment=new POIFilterDialog();
		 // The dialog first receives the running category map, then categoryStart once the counts
		 // below are done.
		 filterComponentFragment.setTotalCategoriesatLaunch(category);
		if (start != null) {
			poiListMain = new ArrayList<OfferRequestRelatedPOI>();
			poiListMain.addAll(start);
			int totalSize= poiListMain.size();
			// A fresh map on every call, with the all-category entry put first so it stays the
			// first key. For example, items labeled Museum, Museum and Park give all 3, Museum 2
			// and Park 1.
			categoryStart = new LinkedHashMap<String, Integer>();

			if (!categoryStart.containsKey(getString(R.string.all_category))) {

				categoryStart.put(
						getString(R.string.all_category),
						totalSize);

			} else {
				categoryStart.put(
						getString(R.string.all_category),
						totalSize);

			}
		
// codes for filter functionality
			int i=0;
		for (Item r : poiListMain) {

		// Distances use the "K" unit argument and the origin set in setupView.
		try {
		poiListMain
		.get(i)
		.setDistance(
		String.valueOf(FileUtil
		.calculateDistance(
		latTodistance,
		longToDistance,
		poiListMain
		.get(i)
		.getCenterLatitudeSmall(),
		poiListMain
		.get(i)
		.getCenterLongtitudeSmall(),
		"K")));
		} catch (Exception e) {
		// TODO: handle exception
		}

		// A failing label lookup skips counting that item, and the loop goes on.
		try {
		if(typeOFDestinations!=OTHERDESTINATIONS) {
		if (categoryStart.containsKey(getString(FileUtil
		.getStringRelatedToType(getActivity() ,r.getSubclass())))) {
		categoryStart.put(
		getString(FileUtil
		.getStringRelatedToType(getActivity() ,r.getSubclass())),
		categoryStart.get(getString(FileUtil
		.getStringRelatedToType(getActivity() ,r.getSubclass()))) + 1);
		} else {
		categoryStart.put(
		getString(FileUtil
		.getStringRelatedToType(getActivity() ,r.getSubclass())),
		1);
		}
		}
		else {
								String typeOFthisRegion = r.getRegionType();
								typeOFthisRegion=FileUtil.getStringwithoutBracket(getActivity(), typeOFthisRegion);
								
								if (categoryStart.containsKey(getString(FileUtil
										.getStringRelatedToType(getActivity() ,typeOFthisRegion)))) {
									categoryStart.put(
											getString(FileUtil
													.getStringRelatedToType(getActivity() ,typeOFthisRegion)),
													categoryStart.get(getString(FileUtil
															.getStringRelatedToType(getActivity() ,typeOFthisRegion))) + 1);
								} else {
									categoryStart.put(
											getString(FileUtil
													.getStringRelatedToType(getActivity() ,typeOFthisRegion)),
											1);
								}
							}
		} catch (Exception e) {
		// TODO: handle exception
		}
		i=i+1;
		}

try {
filterComponentFragment.setTotalCategoriesatLaunch(categoryStart);
		filterComponentFragment.getGroupView(categoryStart,true);
		} catch (Exception e) {
		// TODO: handle exception
		}



		
		}
	}
	
	
	/**
	 * Works only after setStartPoints has made the dialog. The dialog gets this fragment, the rows
	 * shown and the last selection before it is shown.
	 */
	public void showFilterDialog() {

		if (filterComponentFragment != null) {
			FragmentManager fm = getFragmentManager();
			
			filterComponentFragment
					.setListFragment(POISectionPhone.this);
			filterComponentFragment.setAllList(poiListMain);
			filterComponentFragment.setLastSelectedPosition(selectedPosition,isAllSelected);
			filterComponentFragment.show(fm, "POIFilter");
		}


	}

	/**
	 * Builds the sort dialog each time, preselects the radio matching filterIndex, and applies the
	 * choice only on Done.
	 */
	public void showSortDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.AppBaseThemePhones);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.poi_sort_dialog);

		RadioGroup sortGroup = (RadioGroup) dialog.findViewById(R.id.sortRadioGroup);
		RadioButton atozSort = (RadioButton) dialog.findViewById(R.id.atoz);
		RadioButton ztoaSort = (RadioButton) dialog.findViewById(R.id.ztoa);
		RadioButton distanceLtoH = (RadioButton) dialog.findViewById(R.id.distance_ltoh);
		RadioButton distanceHtoL = (RadioButton) dialog.findViewById(R.id.distance_htol);
		RadioButton poiCategory=(RadioButton)dialog.findViewById(R.id.sort_category);
		// Distance choices are hidden for other destinations, matching the name sort forced for
		// them.
		if(typeOFDestinations==OTHERDESTINATIONS) {
			distanceLtoH.setVisibility(View.GONE);distanceHtoL.setVisibility(View.GONE);
		}
		
		ImageView closeDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
		TextView btn_Done = (TextView) dialog.findViewById(R.id.btn_Done);

		// The radios are checked before the change listener is attached, so the preselection does
		// not change the sort fields.
		if(filterIndex==0)
		{
			atozSort.setChecked(true);
		}
		else if(filterIndex==1)
		{
			ztoaSort.setChecked(true);
		}
		else if(filterIndex==2)
		{
			distanceLtoH.setChecked(true);
		}
		else if(filterIndex==3)
		{
			distanceHtoL.setChecked(true);
		}
		else if(filterIndex==4)

		{
			poiCategory.setChecked(true);
		}

		// Close
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_Done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortingOptions(SORTOPTION);

				dialog.dismiss();
			}
		});

		// Remembers the selected sort option; it is applied on Done
		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.atoz:
					SORTOPTION=1;
					isAsc = true;
					filterIndex=0;
					break;
				case R.id.ztoa:
					SORTOPTION=1;
					isAsc = false;
					filterIndex=1;
					break;

				// Low to high sets isAsc to false, which sortingOptions reads as nearest first.
				case R.id.distance_ltoh:
					SORTOPTION=2;
					isAsc = false;
					filterIndex=2;
					break;
				case R.id.distance_htol:
					SORTOPTION=2;
					isAsc = true;
					filterIndex=3;
					break;
				case R.id.sort_category:
					
					SORTOPTION=3;
					isAsc = true;
					filterIndex=4;
					break;					
				}
			}
		});

		dialog.show();

	}
	
	
	/**
	 * Shows a category again: removes it from the hidden list, appends every matching item from
	 * allListToSet, then sorts again. Items already shown would be appended a second time, so call
	 * this only for a category that is hidden.
	 */
	public  void filterListWithAddingCategory(String sortName)
	{

		// An empty name only sorts again.
		if (!sortName.equals("")) {
			
			try {
				if(lastUnselectedList.contains(sortName)) {
					lastUnselectedList.remove(sortName);
				}
				
			} catch (Exception e) {
				// TODO: handle exception
			}

			// Other destinations match on the category without brackets and points of interest on
			// the subclass; both are compared as lowercased labels.
			if(typeOFDestinations==OTHERDESTINATIONS) {
				for (int i = 0; i < allListToSet.size(); i++) {
					String category = allListToSet.get(i).getCategory();
					category=FileUtil.getStringwithoutBracket(getActivity(), category);	

					if (getString(FileUtil
							.getStringRelatedToType(getActivity() ,category)).toLowerCase()
							.equals(sortName.toLowerCase())) {
						poiListMain.add(allListToSet.get(i));

					}

				}
				
			}
			else
			{

			for (int i = 0; i < allListToSet.size(); i++) {

				if (getString(FileUtil
						.getStringRelatedToType(getActivity() ,allListToSet.get(i).getSubclass())).toLowerCase()
						.equals(sortName.toLowerCase())) {
					poiListMain.add(allListToSet.get(i));

				}

			}
			}
		}
		
		sortingOptions(SORTOPTION);
		
	}
	/**
	 * Keeps only the rows whose name contains the phrase, ignoring case. Nothing is sorted, and
	 * removed rows come back only when the list is refreshed, reset or a category is added again.
	 */
	public void filterListWithName(String sortName) {

		if (!sortName.equals("")) {
			// The first iterator pass already leaves only matching rows, so later passes remove
			// nothing.
			for (int i = 0; i < poiListMain.size(); i++) {				
				Iterator<OfferRequestRelatedPOI> iter = poiListMain.iterator();				
				while (iter.hasNext()) {
					Item element = iter.next();
					if (!element.getName().toLowerCase()
							.contains(sortName.toLowerCase())) {
						try {
							iter.remove();
						} catch (Exception e) {
							// TODO: handle
						}
					}
				}
			}
		}
		
		poiAdapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides a category: records the label, even when it is already recorded, removes each matching
	 * item from the shown rows, then sorts again.
	 */
	public void filterListWithCategory(String sortName) {

		if (!sortName.equals("")) {
			
			lastUnselectedList.add(sortName);

			if(typeOFDestinations==OTHERDESTINATIONS) {
				for (int i =0; i < allListToSet.size(); i++) {
					String category = allListToSet.get(i).getCategory();
					category=FileUtil.getStringwithoutBracket(getActivity(), category);	

					if (getString(FileUtil
							.getStringRelatedToType(getActivity() ,category)).toLowerCase()
							.equals(sortName.toLowerCase())) {
						// remove(Object) drops the first equal element, so each loaded item in the
						// category is removed once.
						poiListMain.remove(allListToSet.get(i));

					}

				}				
			}
			else
			{

				
			for (int i =0; i < allListToSet.size(); i++) {

				if (getString(FileUtil
						.getStringRelatedToType(getActivity() ,allListToSet.get(i).getSubclass())).toLowerCase()
						.equals(sortName.toLowerCase())) {
					poiListMain.remove(allListToSet.get(i));

				}

			}
			}
		}
		
		sortingOptions(SORTOPTION);
	
	}

	/**
	 * Hides every listed label again. It runs after each page so that new rows follow the current
	 * filter, and it leaves the given list unchanged.
	 */
	public  void filterListWithCategoryList(List<String> sortNameList)
	{
		
		for (int k = 0; k <sortNameList.size() ; k++) {
			if(typeOFDestinations==OTHERDESTINATIONS) {
				for (int i =0; i < allListToSet.size(); i++) {
					String category = allListToSet.get(i).getCategory();
					category=FileUtil.getStringwithoutBracket(getActivity(), category);	

					if (getString(FileUtil
							.getStringRelatedToType(getActivity() ,category)).toLowerCase()
							.equals(sortNameList.get(k).toLowerCase())) {
						poiListMain.remove(allListToSet.get(i));

					}

				}				
			}
			else
			{

				
			for (int i =0; i < allListToSet.size(); i++) {

				if (getString(FileUtil
						.getStringRelatedToType(getActivity() ,allListToSet.get(i).getSubclass())).toLowerCase()
						.equals(sortNameList.get(k).toLowerCase())) {
					poiListMain.remove(allListToSet.get(i));

				}

			}
			}
		}
	
		sortingOptions(SORTOPTION);		
	}
	
	/**
	 * Copies the given items into the shown list. Hidden labels are kept and nothing is sorted.
	 */
	public void resetList(List<OfferRequestRelatedPOI> resetList) {
		poiListMain.clear();
		poiListMain.addAll(resetList);
		poiAdapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Empties the shown rows and forgets the hidden labels. allListToSet keeps everything, so
	 * setRefreshListOfEvents can bring it back.
	 */
	public void setClearListOfEvents() {
		poiListMain.clear();
		lastUnselectedList.clear();
		poiAdapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();

	}

	/**
	 * Shows every loaded item again in the current sort order and forgets the hidden labels.
	 */
	public void setRefreshListOfEvents() {
		lastUnselectedList.clear();
		poiListMain.clear();
		poiListMain.addAll(allListToSet);
		poiAdapter.notifyDataSetChanged();
		headerAdapter.notifyDataSetChanged();
		sortingOptions(SORTOPTION);
	}	
	/**
	 * Label counts for the initial items, built in setStartPoints with the all-category entry
	 * first.
	 */
	private LinkedHashMap<String, Integer> categoryStart = new LinkedHashMap<String, Integer>();
	private String lastUnselectedCategory="";
	
	
	
	/**
	 * Adapter for the sticky list in category order. It numbers each row and asks for one header
	 * per label.
	 */
	public class POIListAdapterUpdateHeader extends BaseAdapter implements StickyListHeadersAdapter
	{
		
		class HeaderViewHolder {
			TextView text1;
		}

		@Override
		public int getCount() {
			// Without strCategory every row counts; with it, the count is that label's entry in
			// the category map.
			return strCategory != null ? category.get(strCategory) : poiListMain.size();

			
		}

		/**
		 * Label that limits the adapter to one category. While it is null, every row of
		 * poiListMain is used.
		 */
		String strCategory;

		@Override
		public Object getItem(int position) {
            // With strCategory set, this walks poiListMain and returns the position-th item whose
            // subclass (when the row at position is a point of interest) or category equals it. If
            // there is no such item, it returns the row at position.
            if (strCategory != null) {
                int i = 0;
                for (OfferRequestRelatedPOI r : poiListMain) {
                    if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
                        if (r.getSubclass().equals(strCategory)) {
                            if (i != position) {
                                i++;
                            } else {
                                return r;
                            }
                        }
                    }
                    else {
                        if (r.getCategory().equals(strCategory)) {
                            if (i != position) {
                                i++;
                            } else {
                                return r;
                            }
                        }
                    }
                }
            }
            return poiListMain.get(position);

		}

		@Override
		public long getItemId(int position) {
			// Every path returns position, so the walk does not change the id.
			if (strCategory != null) {
				int i = 0;
				for (OfferRequestRelatedPOI r : poiListMain) {
					if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
						if (r.getSubclass().equals(strCategory)) {
							if (i != position) {
								i++;
							} else {
								return position;
							}
						}
					}
					else {
						if (r.getCategory().equals(strCategory)) {
                            if (i != position) {
                                i++;
                            } else {
                                return position;
                            }
                        }

					}
				}
			}
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (convertView == null) {
                holder  =  new ViewHolder();
                try {

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    convertView = inflater.inflate(R.layout.poi_mobile_row, parent, false);

                    holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);
                    holder.contentCount = (TextView) convertView.findViewById(R.id.contentCount);
                    holder.contentCategory = (TextView) convertView.findViewById(R.id.contentCategory);
                    holder.tv_distace = (TextView) convertView.findViewById(R.id.tv_distace);
                    holder.contentImage = (ImageView) convertView.findViewById(R.id.contentImage);
                    holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
                    holder.poiImage = (ImageView) convertView.findViewById(R.id.iv_poi_image);
					holder.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
					
                    
                }catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}



			try {
				try {
					final ProgressBar progessImg = holder.img_progress;
					if(!poiListMain.get(position).getPoiImageUrl_z().trim().equalsIgnoreCase("")) {

						progessImg.setVisibility(View.VISIBLE);

						String imgUrl = poiListMain.get(position)
								.getPoiImageUrl_z();
						Picasso pica = Picasso.with(getActivity());
						
						
						pica.load(imgUrl).placeholder(R.drawable.default_image)
						        .error(R.drawable.default_image)
						        .into(holder.poiImage, new Callback() {
						    @Override
						    public void onSuccess() {						    	
						    	progessImg.setVisibility(View.GONE);
						    }

						    @Override
						    public void onError() {
						    	progessImg.setVisibility(View.GONE);
						    }
						});
				        
					}
					else {

						holder.poiImage.setImageResource(R.drawable.default_image);
					}

				}catch (Exception e) {
					try {
						holder.poiImage.setImageResource(R.drawable.default_image);
					} catch (Exception e2) {
						// If even the default image cannot be set, the row is returned without
						// text, number or click handler.
						return convertView;
					}

				}
			try {
				holder.contentTitle.setText(poiListMain.get(position).getName());
				if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
					try {
						String subclass = getString(FileUtil
								.getStringRelatedToType(getActivity() ,poiListMain.get(position)
										.getSubclass()));
						
						holder.contentCategory.setText(subclass);

					}catch (Exception e) {
						// TODO: handle exception
					}

				}
				else {
					String category= poiListMain.get(position).getCategory();
					category=FileUtil.getStringwithoutBracket(getActivity(), category);						

					category = getString(FileUtil
							.getStringRelatedToType(getActivity() ,category));
					
					holder.contentCategory.setText(category);

				}

				DecimalFormat f = new DecimalFormat("#0.##");

				float km = 0;
				try {
					km = Float.parseFloat(poiListMain.get(position).getDistance());

				} catch (Exception e) {
					// TODO: handle exception
				}

				holder.tv_distace.setText(f.format(km) +" "+ getString(R.string.distance_unit));
				
			}catch (Exception e) {
				// TODO: handle exception
			}

			// Row numbers start at 1, so position 0 shows 1.
			holder.contentCount.setText("" + (position + 1));

			ItemType iType = poiListMain
					.get(position).getType();

			holder.contentImage.setImageResource(R.drawable.dummy_poi);
			// Points of interest get the pin colour and their subclass icon. Other destinations
			// get their own colour on a violet badge.
			if(typeOFDestinations!=OTHERDESTINATIONS) {
				int colorOfText = getResources().getColor(
						R.color.poimap_pin_color);
				holder.contentCount.setTextColor(colorOfText);
				if(poiListMain.get(position)
						.getSubclass()!= null&&!poiListMain.get(position)
						.getSubclass().trim().equals("")) {
					try {

						holder.contentImage.setImageResource(FileUtil
								.getImageRelatedToFileType(getActivity() ,poiListMain
										.get(position).getSubclass()));
					} catch (Exception e) {
						// TODO: handle exception
					}					
				}					

			} else {
				int colorOfText = getResources().getColor(
						R.color.otherDestination_pin_color);
				holder.contentCount.setTextColor(colorOfText);
				
				holder.contentCount.setBackgroundResource(R.drawable.voilet_destination);

			}
			if (poiListMain.get(position).getId() == null) {
				holder.arrowImage.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowImage.setVisibility(View.VISIBLE);
			}

			// From position 99 on the number has three digits, such as 100, so it is drawn at 12
			// sp instead of 16.
			if (position >= 99) {
				holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						12);
			} else {
				holder.contentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						16);

			}
			final String nameTosave = poiListMain.get(position).getName();
			 
			final Long regionId = poiListMain.get(position).getId();
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Unlike the plain list, any row with an id opens, whatever its type.
					if (regionId != null) {
						try {
							ru.sytero.configuration.Configuration conf = new ru.sytero.configuration.Configuration(
									getActivity());
							conf.setLastSearchText(nameTosave);
							conf.setLastSearchPid(regionId);
							conf.setIsCurrentLocation(false);
						} catch (Exception e) {
							// TODO: handle exception
						}
						try {
						((BaseActivityPhones) getActivity()).showRegionAllDetailFragment(regionId,false);
						} catch (Exception e) {
							// TODO: handle exception
						}

					}
				}
			});

		} catch (Exception e) {
			// TODO: handle exception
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
			ImageView poiImage;
			ProgressBar img_progress;
		}
		
		

		/**
		 * The header text is the label of the row at position, the same label getHeaderId matches.
		 * Html.fromHtml renders any markup or entities in it.
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				 ViewGroup parent) {
			HeaderViewHolder holder;
			
			if (convertView == null) {
				holder = new HeaderViewHolder();
				
				LayoutInflater inflater = LayoutInflater.from(getActivity());

				convertView = inflater.inflate(R.layout.search_group_list_item, parent, false);
				
				holder.text1 = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
				
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String headerText="";
			
			if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
				headerText = getString(FileUtil
						.getStringRelatedToType(getActivity() ,poiListMain.get(position)
								.getSubclass()));

			}
			else {
				try {
					String category= poiListMain.get(position).getCategory();
					category=FileUtil.getStringwithoutBracket(getActivity(), category);						
					
					category = getString(FileUtil
							.getStringRelatedToType(getActivity() ,category));
					
					headerText=category;
					
				} catch (Exception e) {
					// TODO: handle exception
				}
			}
			
			holder.text1.setText(Html.fromHtml(headerText));
			return convertView;
		}

		/**
		 * For example, with the keys all, Museum and Park, a Park row gets 2. A label that is not
		 * among the keys gets the number of keys. Rows with equal ids must be adjacent, which the
		 * category sort provides. With strCategory set, every row gets 0 and all rows share one
		 * header.
		 */
		@Override
		public long getHeaderId(int position) {
			if (strCategory == null) {
				int id = 0;
                for (String s : (isStart ? categoryStart : category).keySet()) {
                    if (poiListMain.get(position).getCategory().equals("Point of Interest")) {
                        if (s.equals(getString(FileUtil
                                .getStringRelatedToType(getActivity() ,poiListMain.get(position)
                                        .getSubclass())))) {
                            break;
                        }
                        id++;
                    }
                    else {
                        String category= poiListMain.get(position).getCategory();
                        category=FileUtil.getStringwithoutBracket(getActivity(), category);

                        category = getString(FileUtil
                                .getStringRelatedToType(getActivity() ,category));
					
                        if (s.equals(category)) {
                            break;
                        }
                        id++;
                    }
                }
				return id;

			}

			return 0;
		}

	}
	

	/**
	 * Called with the dialog's selection and stores both values by reference. showFilterDialog
	 * passes them back the next time the dialog opens.
	 */
	public void setLastSelectedPosition(List<Long> selectedPosition,
			boolean isAllSelected) {

		this.selectedPosition = selectedPosition;
		this.isAllSelected = isAllSelected;
	}

}
