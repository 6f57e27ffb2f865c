/*
 * Builds one card of the landing screen: a list of regions, properties, activities, places or
 * events, chosen by the landing item at this fragment's position. setAllLandingPageData supplies
 * the landing items and must be called before the view is created. setupView then queries the
 * database for that item's children, or for recently seen entries, and passes them to a
 * LandingPagesAdapter. Tapping a row opens the matching detail screen on the host activity, but
 * only while a network is available.
 */
package ru.sytero.smarphones.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionTracking;
import ru.sytero.database.model.TopActivity;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smartphones.viewadapter.LandingPagesAdapter;
import ru.sytero.utils.FileUtil;

public class LandingCardFragment extends FragmentBase implements
		AdapterView.OnItemClickListener {

	private static final String ARG_POSITION = "position";
	private static final String ARG_TITLES = "titles";
	private int position;
	private View rootView;
	private ListView landinglist;
	private LandingPagesAdapter adapter;
	/**
	 * Indexed by position, so it must hold more than position entries before the view is built.
	 */
	private List<LandingPageItem> items = new ArrayList<LandingPageItem>();
	private List<Item> itemList = new ArrayList<Item>();
	private String[] titles;

	public static LandingCardFragment newInstance(int position,
			List<String> TITLES) {
		LandingCardFragment fragment = new LandingCardFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		String[] TITLESArray = TITLES.toArray(new String[TITLES.size()]);
		args.putStringArray(ARG_TITLES, TITLESArray);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		titles = getArguments().getStringArray(ARG_TITLES);

	}

	/**
	 * Only stores the reference. setupView reads items as soon as the view is created, and if the
	 * list is too short the read throws and the card stays empty.
	 */
	public void setAllLandingPageData(List<LandingPageItem> items) {
		this.items = items;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.landing_pages_list, container,
				false);
		setupView();
		return rootView;
	}

	@Override
	public void setupView() {

		landinglist = (ListView) rootView.findViewById(R.id.listlanding);
		landinglist.setOnItemClickListener(this);
		// Needed only in the lastSeen case, which filters by the current shop.
		Configuration configuration = new Configuration(getActivity());
		// Reset on each call, so building the view again does not add the same entries twice.
		itemList = new ArrayList<Item>();
		try {
			// Region and property cards take at most 6 children. A child adds its region when
			// regionId is non-zero, otherwise its property when hotelId is non-zero, and is
			// skipped when both are missing. A row not found by queryForId is skipped.
			if (items.get(position).getCategory_type().trim()
					.equalsIgnoreCase("region")
					|| items.get(position).getCategory_type().trim()
							.equalsIgnoreCase("property")) {
				Log.d(getClass().getSimpleName(), "RootID"
						+ items.get(position).getId());
				// ORMLite query for the children whose parent_item_id is this item's id, capped at
				// six rows, with no explicit order.
				for (LandingPageItem child : getHelper().getLandingPageItemDao()
						.queryBuilder().limit(6l).where()
						.eq("parent_item_id", items.get(position).getId())
						.query()) {
					Log.d(getClass().getSimpleName(), "RegionID"
							+ child.getRegionId());
					if (child.getRegionId() != null
							&& child.getRegionId() != 0) {
						Region r = getHelper().getRegionDao().queryForId(
								child.getRegionId());
						Log.d(getClass().getSimpleName(),
								(r == null ? "r.null" + child.getRegionId()
										: r.getName()));
						if (r != null) {
							itemList.add(r);
						}
					} else if (child.getHotelId() != null
							&& child.getHotelId() != 0) {
						Property r = getHelper().getPropertyDao().queryForId(
								child.getHotelId());
						Log.d(getClass().getSimpleName(),
								(r == null ? "propr.null" + child.getHotelId()
										: r.getName()));
						if (r != null) {
							itemList.add(r);
						}
					}
				}

			} else {
				// Container cards list activities. A child with a non-zero activity id adds its
				// TopActivity if that row exists. A SQLException for one child is printed and the
				// loop moves on to the next child.
				if (items.get(position).getCategory_type().trim()
						.equalsIgnoreCase("container")) {
					for (LandingPageItem child : getHelper()
							.getLandingPageItemDao().queryBuilder()
							.limit(6l).where()
							.eq("parent_item_id", items.get(position).getId())
							.query()) {
						try {
							if (child.getActivity_Id() != null
									&& child.getActivity_Id() != 0) {
								TopActivity activity = getHelper().getTopActivityItemDao()
										.queryForId(child.getActivity_Id());
								TopActivity r = getHelper().getTopActivityItemDao()
										.queryForId(child.getActivity_Id());
								if (r != null) {
									itemList.add(r);
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}

					}

				} else {
					// Gallery cards add nothing here, so their list stays empty.
					if (items.get(position).getCategory_type().trim()
							.equalsIgnoreCase("gallery")) {

					} else if (items.get(position).getCategory_type().trim()
							.equalsIgnoreCase("lastSeen")) {
						// LastSeen
						List<RegionTracking> lastSeen = new ArrayList<RegionTracking>();
						try {
							// Takes the six newest tracking rows for the current shop, ordered by
							// date descending. On a SQLException the list stays empty and nothing
							// is added.
							lastSeen = getHelper().getRegionTrackingDao()
									.queryBuilder()
									.orderBy("date", false)
									.limit(6l)
									.where()
									.eq("shop_id",
											configuration.getCurrentShopId())
									.query();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (lastSeen.size() > 0) {
							try {
								List<Item> regions = new ArrayList<Item>();
								// Each row is resolved by its type. Regions and properties are
								// both looked up by getRegionId, and places and events by
								// getPlacesEventId. An unknown type or a missing row is skipped.
								for (RegionTracking rt : lastSeen) {
									if (rt.getType().equals("region")) {
										Region reg = getHelper().getRegionDao()
												.queryForId(rt.getRegionId());
										if (reg != null) {
											regions.add(reg);
										}
									} else if (rt.getType()
											.equals("property")) {
										Property prop = getHelper().getPropertyDao()
												.queryForId(rt.getRegionId());
										if (prop != null) {
											regions.add(prop);
										}
									} else if (rt.getType().equals("place")) {
										try {
											// get(0) takes the first matching place. When nothing
											// matches it throws IndexOutOfBoundsException, which
											// is caught, so that entry is dropped.
											regions.add(getHelper()
													.getPlaceItemDao()
													.queryBuilder()
													.where()
													.eq("place_id",
															rt.getPlacesEventId())
													.query().get(0));
										} catch (SQLException e) {
											e.printStackTrace();
										} catch (Exception e) {
										}
									} else if (rt.getType().equals("event")) {
										try {
											regions.add(getHelper()
													.getEventItemDao()
													.queryBuilder()
													.where()
													.eq("event_id",
															rt.getPlacesEventId())
													.query().get(0));
										} catch (SQLException e) {
											e.printStackTrace();
										} catch (Exception e) {
										}
									}

								}
								// Entries are collected separately and added in one step, so an
								// exception partway through the loop adds none of the lastSeen
								// entries.
								itemList.addAll(regions);

							} catch (SQLException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Runs after the outer catch, so a card whose item could not be read still gets an
		// adapter, over whatever itemList holds at that point.
		adapter = new LandingPagesAdapter(getActivity(),
				R.layout.launcher_content_layout, itemList, getActivity(),
				imageTagFactory);
		landinglist.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This position is the tapped row and shadows the field that holds the card's index. It
		// indexes itemList, the list the adapter shows.
		ItemType iType = itemList.get(position).getType();
		// Without a network connection no screen opens, and an error dialog is shown instead.
		if (FileUtil.isNetworkAvailable(getActivity())) {
			// When the shared back-stack lists hold more than five entries, the entry at index 1
			// is dropped from both and the first entry is kept. For example, six entries become
			// five.
			if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
				Configuration.BACKSTACK_ENTRIES.remove(1);
				Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
			}
			
			// Each type opens its own detail screen on the host activity. Places and events both
			// pass getPlaceId, and a type not listed here does nothing.
			if (iType.equals(ItemType.REGION)) {
				((BaseActivityPhones) getActivity()).showRegionAllDetailFragment(
						itemList.get(position).getId(), false);
			} else if (iType.equals(ItemType.PROPERTY)) {
				// The first two elements of getStartDate must be Long epoch milliseconds, or
				// reading them throws.
				Configuration configuration=new Configuration(getActivity());
				((BaseActivityPhones) getActivity()).showPropertyAllDetails(
						itemList.get(position).getId(),
						Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
						Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))),false);
			} else if (iType.equals(ItemType.ACTIVITY)) {
				// An exception while opening the activity layout is printed, and the tap has no
				// other effect.
				try {
					((BaseActivityPhones) getActivity()).addSecondaryLandingLayout(
							position, itemList.get(position).getName(),
							itemList.get(position).getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iType.equals(ItemType.PLACE)) {
				((BaseActivityPhones) getActivity()).showPlacesDeatilsPhone(itemList
						.get(position).getPlaceId(), null,false);
			} else if (iType.equals(ItemType.EVENT)) {
				((BaseActivityPhones) getActivity()).showEventDeatilsPhone(itemList
						.get(position).getPlaceId(), null,false);
			}
		} else
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));

	}

}
