/*
 * Shows one page of a landing-page pager. It takes the entry at the stored position of a list
 * handed in by setAllLandingPageData and turns it either into database items for a list or into an
 * embedded gallery child fragment. newInstance stores the position in the arguments and onCreate
 * reads it back. onCreateView inflates the layout and runs setupView, so the data list must be set
 * before the view is built. Tapping a row, with network available, trims the shared back-stack
 * lists and asks the host activity to open a region or activity screen.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingPageDataList;
import ru.sytero.database.model.LandingPageTopHotelandRegion;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.GallerySecodaryLanding;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smartphones.viewadapter.LandingPagesAdapter;
import ru.sytero.utils.FileUtil;

public class SecondaryChildFragment extends FragmentBase implements
		OnItemClickListener {
	private static final String ARG_POSITION = "position";
	private static final String ARG_TITLES = "titles";

	private int position;
	private String[] titles;
	private List<LandingPageDataList> items = new ArrayList<LandingPageDataList>();
	private ListView landinglist;

	private List<Item> itemList = new ArrayList<Item>();
	private LandingPagesAdapter adapter;
	private View rootView;

	public static SecondaryChildFragment newInstance(int position,
			List<String> TITLES) {
		SecondaryChildFragment f = new SecondaryChildFragment();

		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		String[] TITLESArray = TITLES.toArray(new String[TITLES.size()]);
		b.putStringArray(ARG_TITLES, TITLESArray);
		f.setArguments(b);
		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		position = getArguments().getInt(ARG_POSITION);
		titles = getArguments().getStringArray(ARG_TITLES);

	}

	/**
	 * The list is replaced, not copied. setupView reads it by index, so it needs at least position
	 * + 1 entries when the view is built.
	 */
	public void setAllLandingPageData(List<LandingPageDataList> itemsToSet) {
		this.items = itemsToSet;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (View) inflater.inflate(R.layout.landing_pages_list,
				container, false);
		setupView();

		return rootView;

	}

	@Override
	public void setupView() {
		landinglist = (ListView) rootView.findViewById(R.id.listlanding);
		landinglist.setOnItemClickListener(this);

		itemList = new ArrayList<Item>();
		LandingPageDataList roots = new LandingPageDataList();
		// With no entry at position (for example an empty list and position 0), the error is
		// printed and roots stays a new instance. Anything that then throws falls to the outer
		// catch.
		try {
			roots = items.get(position);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			// Types are matched by substring, and container or node is checked before gallery.
			// Container and node types list TopActivity rows, and gallery types embed a gallery.
			// Every other type lists regions and hotels, except lastSeen (trimmed, any case),
			// which leaves the list empty.
			if (!roots.getType().trim().equalsIgnoreCase("lastSeen")) {
				if (roots.getType().contains("container")
						|| roots.getType().contains("gallery")
						|| roots.getType().contains("node")) {
					if (roots.getType().contains("container")
							|| roots.getType().contains("node")) {
						if (roots.getServerResponce().size() > 0) {
							for (int j = 0; j < roots.getServerResponce()
									.size(); j++) {
								// Each entry has its own catch, so an id that Long.valueOf can't
								// parse, such as "abc", skips only that entry.
								try {
									if (roots.getServerResponce().get(j)
											.getId() != null
											&& !roots.getServerResponce()
													.get(j).getId().equals("")) {
										TopActivity activity = (TopActivity) getHelper()
												.getTopActivityItemDao()
												.queryForId(
														Long.valueOf(roots
																.getServerResponce()
																.get(j).getId()));
										TopActivity r = getHelper()
												.getTopActivityItemDao()
												.queryForId(
														Long.valueOf(roots
																.getServerResponce()
																.get(j).getId()));
										// Ids with no matching row are left out rather than added
										// as null.
										if (r != null) {
											(itemList).add(r);
										}

									}
								} catch (Exception e) {
								}
							}
						}
					} else if (roots.getType().contains("gallery")) {
						if (roots.getServerResponce().size() > 0) {
							String gallerytlt = roots.getTitle();

							// The gallery is loaded by the page's own id and titled with the page
							// title. The response entries only have to be non-empty. itemList
							// stays empty, so the list below has no rows.
							GallerySecodaryLanding imgFragment = GallerySecodaryLanding
									.newInstance(DatabaseQueryHelper.getGallery(
											Long.valueOf(roots.getId()), getHelper()), "",
											gallerytlt, true);
							getChildFragmentManager()
									.beginTransaction()
									.add(R.id.mainLinearLayout, imgFragment)
									.commit();
						}
					}
				} else {
					if (roots.getServerResponce().size() > 0) {

						// A region id wins over a hotel id in the same entry. There is no
						// per-entry catch here, so one unparsable id ends the loop through the
						// outer catch and drops the entries after it.
						for (int j = 0; j < roots.getServerResponce().size(); j++) {

							if (roots.getServerResponce().get(j).getRegionId() != null
									&& !roots.getServerResponce().get(j)
											.getRegionId().equals("")) {
								Region r = getHelper()
										.getRegionDao()
										.queryForId(
												Long.valueOf(roots
														.getServerResponce()
														.get(j).getRegionId()));
								if (r != null) {
									(itemList).add(r);
								}

							} else if (roots.getServerResponce().get(j)
									.getHotelId() != null
									&& !roots.getServerResponce().get(j)
											.getHotelId().equals("")) {
								Property r = getHelper()
										.getPropertyDao()
										.queryForId(
												Long.valueOf(roots
														.getServerResponce()
														.get(j).getHotelId()));
								if (r != null) {
									(itemList).add(r);
								}

							}
						}
					}

				}
			}
		} catch (Exception e) {

		}

		// This is reached even after a failure above, so the list gets an adapter, empty at worst.
		adapter = new LandingPagesAdapter(getActivity(),
				R.layout.launcher_content_layout, itemList, getActivity(),
				imageTagFactory);
		landinglist.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This position is the tapped row and shadows the page-position field. itemList indexes
		// match the adapter's rows.
		ItemType iType = itemList.get(position).getType();

		if (FileUtil.isNetworkAvailable(getActivity())) {
			// With more than five entries, index 1 is dropped from both parallel lists, keeping
			// the first. One entry goes per tap, so seven entries become six.
			if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
				Configuration.BACKSTACK_ENTRIES.remove(1);
				Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
			}
			// Only REGION and ACTIVITY rows call into the host activity. An activity row passes
			// its row index, name and id to open a further secondary landing page.
			if (iType.equals(ItemType.REGION)) {
				try {
					((BaseActivityPhones) getActivity())
							.showRegionAllDetailFragment(itemList
									.get(position).getId(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (iType.equals(ItemType.PROPERTY)) {

			} else if (iType.equals(ItemType.ACTIVITY)) {
				try {
					((BaseActivityPhones) getActivity())
							.addSecondaryLandingLayout(position, itemList
									.get(position).getName(),
									itemList.get(position).getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iType.equals(ItemType.PLACE)) {
			} else if (iType.equals(ItemType.EVENT)) {
			}
		} else {
			// Without a network the back-stack lists are left untouched.
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
		}

	}

}
