/*
 * Shows a phone list of nearby places around a region's centre or a property's location, with a
 * bottom bar for sorting and filtering. Places handed in through setRegions get distances and are
 * copied into placesList, which is the only list the adapter reads. Sorts, filters and resets all
 * rewrite placesList in place, and most end by notifying the adapter. If places were handed in and
 * the network is up, onCreate starts a background request; its callback rebuilds regions from
 * seven category lists, passes the categories to the filter dialog and rebuilds placesList without
 * duplicate ids. The filter dialog calls back into the public update methods to narrow or restore
 * the list, and setCurrentRegion or setCurrentProperty must be called before the fragment is
 * created because onCreate reads them.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ru.sytero.R;
import ru.sytero.asynctask.LoadPlacesFilterItems;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.database.model.FilterPlacesObj;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

/**
 * Acts as the click listener for the bottom bar buttons and as the receiver of the category filter
 * request result.
 */
@SuppressLint("InflateParams")
public class PlacesSectionGroupPhone extends FragmentBase implements
		View.OnClickListener, PososockInterface.OnPlacesFilterCompletedListner {

	private View bottomBar;
	private Button sortBtn;
	/**
	 * Display labels for the categories, loaded in onCreateView; the filter callback labels each
	 * category by a fixed index into this array, using indices 1 through 7.
	 */
	private String[] categoryArray;
	private Button filterBtn, moreBtn;
	private PlacesListAdapter placesAdapter;
	/**
	 * Source places. setRegions stores the caller's list itself, so the clear in the filter
	 * callback also empties the caller's list.
	 */
	private List<Places> regions = new ArrayList<Places>();
	/**
	 * The rows the adapter shows. Places objects are added to it directly, so every place serves
	 * as a FilterItems.
	 */
	private List<FilterItems> placesList = new ArrayList<FilterItems>();
	private Region currentRegion = null;
	private Property currentProperty = null;
	private boolean isCountShown = false;
	/**
	 * Category groups from the last filter response. It stays null until a response arrives, and
	 * showFilterDialog only refills the dialog from it once it is set.
	 */
	FilterPlacesDifferenrCategory placesCategory;
	private ListView placesListView;
	private String screenTitle = "";
	/**
	 * Reference point for every distance: the region centre when a region is set, otherwise the
	 * property location.
	 */
	private double latTodistance = 0;
	private double longToDistance = 0;
	/**
	 * SORTOPTION picks the sort key in sortingOptions (1 distance, 2 name, 3 rating), and isAsc
	 * picks the direction. The defaults of 3 and false sort by rating from high to low.
	 */
	private boolean isAsc = false;
	private int SORTOPTION = 3;
	/**
	 * Records which sort radio button is checked (0 to 4), so the sort dialog can reopen with the
	 * same choice.
	 */
	private int filterIndex = 3;
	private LoadPlacesFilterItems filetrItemAsynckTask;
	private PlacesFilterDialog filterDialog;
	/**
	 * allListToSet is the de-duplicated baseline that updateList restores. allListToSetToHoldData
	 * keeps the raw list it was built from.
	 */
	private List<FilterItems> allListToSet = new ArrayList<FilterItems>();
	private List<FilterItems> allListToSetToHoldData = new ArrayList<FilterItems>();
	/**
	 * The filter dialog's last selection. It is handed back to the dialog each time the dialog
	 * reopens.
	 */
	private List<Long> selectedPosition=new ArrayList<Long>();
	private boolean isAllSelected=true;
	
	public PlacesSectionGroupPhone() {
	}

	public PlacesSectionGroupPhone(boolean isCountShowParam) {
		isCountShown = isCountShowParam;
	}

	public void setScreenTitle(String ScreenName) {
		screenTitle = ScreenName;
	}

	/**
	 * Builds a new filter dialog for each view creation and seeds it with the current regions.
	 * showFilterDialog does nothing until this has run.
	 */
	private void initializeFilter() {
		filterDialog = new PlacesFilterDialog();
		filterDialog.setAllPLacesListStrart(regions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.event_mobile);
		bottomBar = v.findViewById(R.id.filterbar);
		sortBtn = (Button) bottomBar.findViewById(R.id.sort);
		filterBtn = (Button) bottomBar.findViewById(R.id.filter);
		moreBtn = (Button) bottomBar.findViewById(R.id.more);

		sortBtn.setOnClickListener(this);
		filterBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);

		placesListView = (ListView) v.findViewById(R.id.detail_list);
		// Both the reference-point lookup and the first setupView run inside this try. An
		// exception from either is swallowed, so the list can be left without an adapter; later
		// notify calls fall into their own catch blocks.
		try {
			if (currentRegion != null) {
				latTodistance = currentRegion.getCenterLatitude();
				longToDistance = currentRegion.getCenterLongtitude();
			} else {
				latTodistance = currentProperty.getLatitude();
				longToDistance = currentProperty.getLongtitude();
			}
			setupView();
		} catch (Exception e) {

		}
		// This must be loaded before a filter response is handled, because each category there
		// takes its display label from this array.
		categoryArray = this.getResources().getStringArray(
				R.array.PlacesFilterCategory);
		initializeFilter();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the query suffix from the same source as the distance reference point; for
		// example, lat 55.75 and lng 37.62 give "&lat=55.75&lng=37.62".
		String queryLatLong = "";
		if (currentRegion != null) {
			queryLatLong = "&lat=" + currentRegion.getCenterLatitude()
					+ "&lng=" + currentRegion.getCenterLongtitude();
		} else {
			queryLatLong = "&lat=" + currentProperty.getLatitude() + "&lng="
					+ currentProperty.getLongtitude();
		}
		if (FileUtil.isNetworkAvailable(getActivity())) {
			// The filter request gives the filter dialog its categories, and its result later
			// replaces regions entirely.
			if (regions.size() > 0) {
				filetrItemAsynckTask = new LoadPlacesFilterItems(getActivity(),
						queryLatLong, this);
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared
				// thread. The thread pool executor lets this request run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					filetrItemAsynckTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					filetrItemAsynckTask.execute();
				}
			}
		} else {
			// Without a network only the error dialog is shown, so the list keeps just the places
			// handed in.
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
		}
	}

	public void setData() {
		setupView();
	}

	/**
	 * Rebuilds placesList from regions only when it is empty, so a later call keeps a list that is
	 * already filtered or loaded. It then installs a fresh adapter and applies the current sort.
	 */
	@Override
	public void setupView() {
		if (placesList.size() == 0) {
			addPlacesToList();
		}
		getGroupView();
		sortingOptions(SORTOPTION);
	}

	/**
	 * Replaces placesList with a new list of every region, in order and without removing
	 * duplicates. Before adding each place, it stamps the place with its distance from the
	 * reference point using FileUtil.calculateDistance. A place whose distance fails to compute
	 * keeps its earlier distance and is still added.
	 */
	private void addPlacesToList() {
		try {
			placesList = new ArrayList<FilterItems>();
			for (int i = 0; i < regions.size(); i++) {
				try {
					regions.get(i).setPlaceDistance(
							FileUtil.calculateDistance(latTodistance,
									longToDistance, regions.get(i)
											.getPlaceLatitude(), regions.get(i)
											.getPlaceLongitude(), "K"));
				} catch (Exception e) {

				}
				placesList.add(regions.get(i));
			}
		} catch (Exception e) {

		}
	}

	public List<Places> getRegions() {
		return regions;
	}

	/**
	 * Must be called before onCreate, because the request only starts when this list is non-empty.
	 */
	public void setRegions(List<Places> regions) {
		this.regions = regions;
	}

	/**
	 * Installs a new adapter on every call. A tap reads placesList at the tapped position, which
	 * matches the row because the adapter shows placesList in order.
	 */
	public void getGroupView() {
		placesAdapter = new PlacesListAdapter();
		placesListView.setAdapter(placesAdapter);
		placesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (FileUtil.isNetworkAvailable(getActivity())) {
						// A tapped item with no place id is ignored. The details screen also
						// receives the current region, which may be null when a property was used.
						if (placesList.get(position).getPlaceId() != null) {
							((BaseActivityPhones) getActivity())
									.showPlacesDeatilsPhone(
											placesList
													.get(position).getPlaceId(),
											currentRegion,
											false);
						}
					} else {
						FileUtil.CustomDialog(getActivity(), "Error",
								getResources().getString(R.string.internetError));
					}
				} catch (Exception e) {

				}
			}
		});
	}

	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}

	/**
	 * Empties contentGrid in the base fragment's view and then reattaches a fresh list adapter.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) this.view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	@Override
	public void onClick(View v) {
		// The more button has this listener too, but it has no case here, so tapping it does
		// nothing.
		switch (v.getId()) {
		case R.id.sort:
			showSortDialog();
			break;
		case R.id.filter:
			showFilterDialog();
			break;
		}
	}

	/**
	 * Hands the dialog this fragment, the list currently shown and the last selection. Once a
	 * filter response has arrived, the dialog's lists are cleared and refilled from those
	 * categories, so the response replaces the shown list as the dialog's source.
	 */
	public void showFilterDialog() {
		if (filterDialog != null) {
			FragmentManager fm = getFragmentManager();
			filterDialog.setListFragment(this);
			filterDialog.setAllList(placesList);
			filterDialog.setLastSelectedPosition(selectedPosition,isAllSelected);
			if (placesCategory != null) {
				filterDialog.clearAllList();
				filterDialog.setResposeList(placesCategory, true);
			}
			filterDialog.show(fm, "EventFilter");
		}
	}

	/**
	 * The radio buttons only update SORTOPTION, isAsc and filterIndex; the list is re-sorted only
	 * when Done is pressed. Closing with the X image keeps the new choice, so the next sort uses
	 * it. For example, choosing Z to A sets SORTOPTION 2 with isAsc false, and Done then sorts
	 * names in descending order.
	 */
	public void showSortDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.AppBaseThemePhones);
		// setting custom layout to dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sort_dialog);

		final RadioGroup sortGroup = (RadioGroup) dialog
				.findViewById(R.id.sortRadioGroup);
		final RadioButton atoz, ztoa, ratingLtoH, ratingHtoL, distance;
		atoz = (RadioButton) dialog.findViewById(R.id.atoz);
		ztoa = (RadioButton) dialog.findViewById(R.id.ztoa);
		ratingLtoH = (RadioButton) dialog.findViewById(R.id.rating_ltoh);
		ratingHtoL = (RadioButton) dialog.findViewById(R.id.rating_htol);
		distance = (RadioButton) dialog.findViewById(R.id.distance);
		ImageView closeDialog = (ImageView) dialog
				.findViewById(R.id.closeDialog);
		final TextView btn_Done = (TextView) dialog.findViewById(R.id.btn_Done);
		// The buttons are checked before the change listener is attached further down, so this
		// preselection does not change the stored sort fields.
		if (filterIndex == 0) {
			atoz.setChecked(true);
		} else if (filterIndex == 1) {
			ztoa.setChecked(true);
		} else if (filterIndex == 2) {
			ratingLtoH.setChecked(true);
		} else if (filterIndex == 3) {
			ratingHtoL.setChecked(true);
		} else if (filterIndex == 4) {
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
				sortingOptions(SORTOPTION);
				dialog.dismiss();
			}
		});

		sortGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.atoz:
							SORTOPTION = 2;
							isAsc = true;
							filterIndex = 0;
							break;

						case R.id.ztoa:
							SORTOPTION = 2;
							isAsc = false;
							filterIndex = 1;
							break;
						case R.id.rating_ltoh:
							SORTOPTION = 3;
							isAsc = true;
							filterIndex = 2;
							break;

						case R.id.rating_htol:
							SORTOPTION = 3;
							isAsc = false;
							filterIndex = 3;
							break;
						case R.id.distance:
							SORTOPTION = 1;
							isAsc = true;
							filterIndex = 4;
							break;
						default:
							break;
						}
					}
				});
		dialog.show();

	}

	/**
	 * Sorts placesList in place and then notifies the adapter. An option other than 1, 2 or 3
	 * leaves the order unchanged but still notifies. Collections.sort is stable, so items with
	 * equal keys keep their previous relative order.
	 */
	public void sortingOptions(int sortOption) {
		switch (sortOption) {
		case 1:
			if (isAsc) {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems object1, FilterItems object2) {
						// Distances are compared through the compareTo of the object
						// getPlaceDistance returns, so a null distance on the left side throws.
						return object1.getPlaceDistance().compareTo(
								object2.getPlaceDistance());
					}
				});
			} else {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems object1, FilterItems object2) {
						return object2.getPlaceDistance().compareTo(
								object1.getPlaceDistance());
					}
				});
			}
			break;
		case 2:
			if (isAsc) {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems s1, FilterItems s2) {
						// Names are compared without regard to case, so "apple" and "Apple" count
						// as equal and keep their prior order.
						return s1.getPlaceName().compareToIgnoreCase(
								s2.getPlaceName());
					}
				});
			} else {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems s1, FilterItems s2) {
						return s2.getPlaceName().compareToIgnoreCase(
								s1.getPlaceName());
					}
				});
			}
			break;
		case 3:
			if (isAsc) {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems s1, FilterItems s2) {
						return Double.compare(s1.getPlaceRating(),
								s2.getPlaceRating());
					}
				});
			} else {
				Collections.sort(placesList, new Comparator<FilterItems>() {
					public int compare(FilterItems s1, FilterItems s2) {
						return Double.compare(s2.getPlaceRating(),
								s1.getPlaceRating());
					}
				});
			}
			break;
		}

		// placesAdapter stays null until getGroupView has run. The catch lets a sort happen before
		// any list view exists.
		try {
			placesAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	// **************filetr Asynck Task Response **************//
	@Override
	public void onPlacesFilterCompletedListner(
			FilterPlacesObj filterObject) {
		// regions is cleared even when the response is null, which leaves it empty while
		// placesList keeps its old rows. The seven categories are then read in a fixed order:
		// arts, coffee, drinks, food, outdoors, shops and sights. Each category has its own try,
		// so a missing or failing category is skipped without affecting the others.
		regions.clear();
		if (filterObject != null) {
			try {
				if (filterObject.getFilterObjData() != null) {
					// Kept so that showFilterDialog can refill the dialog from these categories
					// later.
					placesCategory = filterObject.getFilterObjData()
							.getPlacesCategory();
					try {
						if (placesCategory.getArtsCategory().getListOfPLaces() != null
								&& placesCategory.getArtsCategory()
										.getListOfPLaces().size() > 0) {
							// Places are collected in a temporary list, so an exception partway
							// through a category drops the whole category rather than adding only
							// part of it.
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getArtsCategory().getListOfPLaces().size(); i++) {
								Places placeItem = placesCategory
										.getArtsCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								// Each place gets an internal type tag and a display label from
								// categoryArray. The indices are fixed: arts 5, coffee 3, drinks
								// 2, food 1, outdoors 6, shops 4 and sights 7.
								placeItem.setSetTypeOfList("arts");
								placeItem.setSetTypeOfListDisplay(categoryArray[5]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getCoffeeCategory()
								.getListOfPLaces() != null
								&& placesCategory.getCoffeeCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getCoffeeCategory().getListOfPLaces()
									.size(); i++) {
								Places placeItem = placesCategory
										.getCoffeeCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("coffee");
								placeItem.setSetTypeOfListDisplay(categoryArray[3]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getDrinksCategory()
								.getListOfPLaces() != null
								&& placesCategory.getDrinksCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getDrinksCategory().getListOfPLaces()
									.size(); i++) {
								Places placeItem = placesCategory
										.getDrinksCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("drinks");
								placeItem.setSetTypeOfListDisplay(categoryArray[2]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getFoodCategory().getListOfPLaces() != null
								&& placesCategory.getFoodCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory.getFoodCategory()
									.getListOfPLaces().size(); i++) {
								Places placeItem = placesCategory
										.getFoodCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("food");
								placeItem.setSetTypeOfListDisplay(categoryArray[1]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getOutdoorsCategory()
								.getListOfPLaces() != null
								&& placesCategory.getOutdoorsCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getOutdoorsCategory().getListOfPLaces()
									.size(); i++) {
								Places placeItem = placesCategory
										.getOutdoorsCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("outdoors");
								placeItem.setSetTypeOfListDisplay(categoryArray[6]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getShopsCategory()
								.getListOfPLaces() != null
								&& placesCategory.getShopsCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getShopsCategory().getListOfPLaces()
									.size(); i++) {
								Places placeItem = placesCategory
										.getShopsCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("shops");
								placeItem.setSetTypeOfListDisplay(categoryArray[4]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						if (placesCategory.getSightsCategory()
								.getListOfPLaces() != null
								&& placesCategory.getSightsCategory()
										.getListOfPLaces().size() > 0) {
							List<Places> list = new ArrayList<Places>();
							for (int i = 0; i < placesCategory
									.getSightsCategory().getListOfPLaces()
									.size(); i++) {
								Places placeItem = placesCategory
										.getSightsCategory().getListOfPLaces()
										.get(i);
								try {
									placeItem.setPlaceDistance(FileUtil
											.calculateDistance(latTodistance,
													longToDistance, placeItem
															.getPlaceLatitude(),
													placeItem
															.getPlaceLongitude(),
													"K"));
								} catch (Exception e) {

								}
								placeItem.setSetTypeOfList("sights");
								placeItem.setSetTypeOfListDisplay(categoryArray[7]);
								list.add(placeItem);
							}
							regions.addAll(list);
						}
					} catch (Exception e) {
					}
					try {
						// Passes the categories to the filter dialog. A failure here is ignored so
						// the list still rebuilds.
						filterDialog.setResposeList(placesCategory, true);
					} catch (Exception e) {
					}
					// Keeps the first entry for each place id in regions order. For example, a
					// place listed under both coffee and food appears once, as the coffee entry.
					placesList.clear();
					List<String> idsOfPlace = new ArrayList<String>();
					for (Places place : regions) {
						if (!idsOfPlace.contains(place.getPlaceId())) {
							placesList.add(place);
							idsOfPlace.add(place.getPlaceId());
						}
					}
					sortingOptions(SORTOPTION);
					placesAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Only failures outside the per-category blocks reach this point.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads placesList on every call, so any change to that list needs notifyDataSetChanged before
	 * the ListView next lays out. Item ids are simply positions.
	 */
	public class PlacesListAdapter extends BaseAdapter {

		LayoutInflater layout_inflate = LayoutInflater
				.from(getActivity());
		HotelImageLoader imageLoaderBack = new HotelImageLoader(getActivity());
		ImageTagFactory imageTagFactory;

		@Override
		public int getCount() {
			return placesList.size();
		}

		@Override
		public Object getItem(int position) {
			return placesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// Each newly inflated row looks up its child views once and stores them in the tag.
			// Recycled rows reuse the stored holder, so every field below is set on every call to
			// overwrite the previous row's content.
			if (convertView == null) {

				ViewHolder viewHolder = new ViewHolder();
				convertView = layout_inflate.inflate(
						R.layout.event_mobile_section_row, parent, false);

				holder = new ViewHolder();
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
				holder.tv_placeDistance = (TextView) convertView
						.findViewById(R.id.tv_placeDistance);
				holder.tv_placePrice = (TextView) convertView
						.findViewById(R.id.tv_placeRate);
				holder.progress = (ProgressBar) convertView
						.findViewById(R.id.progessBarLoading);

				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();

			try {
				holder.tv_placeDistance.setVisibility(View.VISIBLE);
				holder.tv_placePrice.setVisibility(View.VISIBLE);

				// "#0.##" shows at most two decimals, so 3.456 becomes "3.46" and 2.0 becomes "2".
				DecimalFormat f = new DecimalFormat("#0.##");
				float km = 0;
				try {
					// The distance is parsed from its string form; a null or non-numeric value
					// leaves km at 0.
					km = Float.parseFloat(String
							.valueOf(placesList.get(position).getPlaceDistance()));
				} catch (Exception e) {

				}
				// A zero or unparseable distance clears the distance text on this row view.
				if (km != 0) {
					holder.tv_placeDistance
							.setText(f.format(km)
									+ " "
									+ getString(R.string.distance_unit));
				} else {
					holder.tv_placeDistance.setText("");
				}
				try {
					// Price levels 1 to 4 map to that many "$" signs. Any other value gives empty
					// text, which also clears a recycled row.
					String price = "";
					if (placesList.get(position).getPlacePrice() == 1) {
						price = "$";
					} else if (placesList.get(position).getPlacePrice() == 2) {
						price = "$$";
					} else if (placesList.get(position).getPlacePrice() == 3) {
						price = "$$$";
					} else if (placesList.get(position).getPlacePrice() == 4) {
						price = "$$$$";
					}
					holder.tv_placePrice.setText(price);
				} catch (Exception e) {

				}
				holder.tv_placeTitle.setText(placesList.get(position).getPlaceName());
				double placesRate = placesList.get(position).getPlaceRating();
				double placeRateFormated = Configuration.round(placesRate, 1);
				// "#0.0" always shows one decimal, so a rating of 4 is shown as "4.0". If
				// formatting throws, the raw rating is shown instead.
				DecimalFormat formatRate = new DecimalFormat("#0.0");
				holder.contentCount.setVisibility(View.VISIBLE);
				try {
					holder.contentCount.setText("" + formatRate.format(placeRateFormated));
				} catch (Exception e) {
					holder.contentCount.setText("" + placesRate);
				}

				holder.tv_placeCategory
						.setText(placesList.get(position).getPlaceCategory());
				holder.tv_placeDesc.setText(placesList.get(position).getPlaceTip());

				// An empty or blank image string skips loading and shows the default image.
				if (!placesList.get(position).getPlaceImage().trim()
						.equalsIgnoreCase("")) {

					String imgUrl = placesList.get(position).getPlaceImage();
					// A "/200x200/" path segment is rewritten, so ".../200x200/a.jpg" becomes
					// ".../600x600/a.jpg".
					if (imgUrl.contains("/200x200/")) {
						imgUrl = imgUrl.replaceAll("/200x200/", "/600x600/");
					}
					Picasso pica = Picasso.with(getActivity()
							.getApplicationContext());
					final ProgressBar progess = holder.progress;
					// The spinner is hidden once loading succeeds or fails.
					holder.progress.setVisibility(View.VISIBLE);
					pica.load(imgUrl)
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
				} else {
					// Cancelling any pending request for this recycled row stops an earlier row's
					// image from arriving after the default image is set.
					Picasso.with(getActivity().getApplicationContext())
							.cancelRequest(holder.iv_PlaceImage);
					holder.progress.setVisibility(View.GONE);
					holder.iv_PlaceImage.setImageResource(R.drawable.default_image);
				}
			} catch (Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_placeTitle, contentCount, tv_placeCategory,
					tv_placeDesc, tv_placeDistance, tv_placePrice;
			ImageView iv_PlaceImage;
			ProgressBar progress;
		}

	}

	/**
	 * Throws if no adapter has been installed yet, since this notify is not guarded.
	 */
	public void setClearList() {
		placesList.clear();
		placesAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the shown list with a de-duplicated copy of the given list, keeping the first entry
	 * for each id, and saves that copy in allListToSet as the baseline for updateList. When
	 * isToNotify is false, no sort runs and the adapter was only notified by setClearList while
	 * the list was empty.
	 */
	public void setAllListDataAfterRemove(List<FilterItems> listToSetFomResponce,
			boolean isToNotify) {
		placesList.clear();
		setClearList();
		allListToSetToHoldData = listToSetFomResponce;
		allListToSet.clear();
		List<String> idsOfPlace = new ArrayList<String>();
		for (FilterItems place : listToSetFomResponce) {
			if (!idsOfPlace.contains(place.getPlaceId())) {
				allListToSet.add(place);
				idsOfPlace.add(place.getPlaceId());
			}
		}
		placesList.addAll(allListToSet);
		if (isToNotify) {
			sortingOptions(SORTOPTION);
		}
	}

	/**
	 * Keeps only places whose name contains the text, ignoring case; for example, "caf" keeps
	 * "Blue Cafe". Removals add up across calls, and only updateList or resetList bring places
	 * back. An empty text leaves the list as it is but still notifies.
	 */
	public void updateListWithString(String sortName) {
		if (!sortName.equals("")) {
			for (int i = 0; i < placesList.size(); i++) {
				for (Iterator<FilterItems> iter = placesList.iterator(); iter
						.hasNext();) {
					FilterItems element = iter.next();
					if (!element.getPlaceName().toLowerCase()
							.contains(sortName.toLowerCase())) {
						try {
							iter.remove();
						} catch (Exception e) {
						}
					}
				}
			}
		}
		try {
			placesAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Removes every place whose price level differs from sortPrice, then notifies the adapter.
	 * Like the name filter, its removals add up across calls.
	 */
	public void updateListWithPrice(Long sortPrice) {
		for (int i = 0; i < placesList.size(); i++) {
			for (Iterator<FilterItems> iter = placesList.iterator(); iter
					.hasNext();) {
				FilterItems element = iter.next();
				if (element.getPlacePrice() != sortPrice) {
					try {
						iter.remove();
					} catch (Exception e) {
					}
				}
			}
		}
		try {
			placesAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Restores the baseline saved by setAllListDataAfterRemove and sorts it with the current sort
	 * choice.
	 */
	public void setClearOperation() {
		updateList();
	}

	/**
	 * Rebuilds the shown list from the given list, keeping the first entry for each id, and sorts
	 * it. It does not change the baseline that updateList restores.
	 */
	public void resetList(List<FilterItems> resetList) {
		placesList.clear();
		List<String> idsOfPlace = new ArrayList<String>();
		for (FilterItems place : resetList) {
			if (!idsOfPlace.contains(place.getPlaceId())) {
				placesList.add(place);
				idsOfPlace.add(place.getPlaceId());
			}
		}
		sortingOptions(SORTOPTION);
	}

	/**
	 * Restores the shown list from allListToSet, which is empty until setAllListDataAfterRemove
	 * has run.
	 */
	public void updateList() {
		placesList.clear();
		List<String> idsOfPlace = new ArrayList<String>();
		for (FilterItems place : allListToSet) {
			if (!idsOfPlace.contains(place.getPlaceId())) {
				placesList.add(place);
				idsOfPlace.add(place.getPlaceId());
			}
		}
		sortingOptions(SORTOPTION);
	}
	
	/**
	 * Stores the filter dialog's selection so that showFilterDialog can hand it back the next time
	 * the dialog opens.
	 */
	public void setLastSelectedPosition(List<Long> selectedList,boolean isAllSelected) {
		this.selectedPosition = selectedList;
		this.isAllSelected=isAllSelected;
	}
}
