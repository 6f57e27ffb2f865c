package ru.sytero.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadSecodaryPage;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.database.model.LandingPageDataList;
import ru.sytero.database.model.LandingPageTopHotelandRegion;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionTracking;
import ru.sytero.database.model.TopActivity;
import ru.sytero.fragments.view.GroupFragmentHome;
import ru.sytero.fragments.view.LandingSearchSection;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

/**
 * Also serves as the load listener: the async task started in onCreate reports back through
 * onLoadSecondoryCompletedListner.
 */
public class SecondoryLandingScreen extends FragmentBase implements
		PososockInterface.OnLoadSecodoryPageCompletedListner {

	/**
	 * Static, so it is shared by every instance; onCreateView sets it from the arguments, and
	 * setupView and initGroups read it.
	 */
	private static String title = "";
	private LandingPageDAO landingDaoObj;
	private GroupFragmentHome lastSeenFragment;
	private Configuration configuration;
	/**
	 * Section groups already built, keyed by section title; initGroups skips a title that is
	 * already here, so two sections with the same title yield one group.
	 */
	private Map<String, Fragment> fragments;
	private RelativeLayout rootLayoutSecondery;
	private RelativeLayout landing_mageLayer;
	/**
	 * Static like shopId; holds -1 when the "extra_region" argument is absent.
	 */
	private static Long parentID;
	private LandingSearchSection searchSection;
	private GallerySecodaryLanding imgFragment;
	private static Long shopId;
	/**
	 * Incremented once per non-search section and once more per container group, then handed to
	 * each GroupFragmentHome; nothing resets it, so repeated initGroups calls keep counting up.
	 */
	private int indexPosition = 0;
	/**
	 * Becomes null if the "bgImage" argument is missing, which setupView treats like an empty
	 * string.
	 */
	private String bgImage = "";
	private BackroundImageLoader bg_loader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across activity recreation, so fields such as fragments,
		// searchSection and imgFragment survive and the load is not started again.
		setRetainInstance(true);
		fragments = new HashMap<String, Fragment>();
		parentID = this.getArguments().getLong("extra_region", -1);
		shopId = this.getArguments().getLong("SHOPID", -1);
		bgImage = this.getArguments().getString("bgImage");
		if (FileUtil.isNetworkAvailable(getActivity())) {
			Configuration.copyrightListActivities = new ArrayList<CopyRightInfoDAO>();
			((BaseActivity) getActivity()).showProgressDialog();
			// The parent id goes to the task as text, so a missing region travels as "-1".
			new LoadSecodaryPage(getActivity(), shopId,
					new Configuration(getActivity()).getLastUpdateDate(),
					parentID + "", this).execute();
		} else {
			// Failures from the cast or from hiding the dialog are ignored so the error dialog
			// still appears.
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {
			}
			FileUtil.CustomDialog(getActivity(), "Error", getResources()
					.getString(R.string.internetError));
		}
	}

	/**
	 * Packs the four values under the keys that onCreate and onCreateView read back; the two Long
	 * ids are unboxed by putLong, so both must be non-null.
	 */
	public static SecondoryLandingScreen newInstance(Long parentIDFrom,
			String titleText, Long ShopID, String bgImage) {
		SecondoryLandingScreen pageFragment = new SecondoryLandingScreen();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_region", parentIDFrom);
		bundle.putLong("SHOPID", ShopID);
		bundle.putString("title", titleText);
		bundle.putString("bgImage", bgImage);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The base class inflates the layout; the title and image loader must be set before
		// setupView, which uses both.
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.secodory_landing_fragment);
		rootLayoutSecondery = (RelativeLayout) v
				.findViewById(R.id.rootLayoutSecondery);
		landing_mageLayer = (RelativeLayout) v.findViewById(R.id.landing_Layer);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		title = this.getArguments().getString("title");
		bg_loader = new BackroundImageLoader(this.getActivity());
		setupView();
		return v;
	}

	@Override
	public void setupView() {
		try {
			Log.v("", "Bg Image secondery:: " + bgImage);
			// The background layer appears only for a non-empty path; the root layout is tagged
			// with that path and passed as the view the loader draws into.
			if (bgImage != null && !bgImage.equals("")) {
				bg_loader = new BackroundImageLoader(this.getActivity());
				landing_mageLayer.setVisibility(View.VISIBLE);
				rootLayoutSecondery.setTag(bgImage);
				bg_loader.DisplayImage(bgImage, getActivity(),
						rootLayoutSecondery);
			} else {
				landing_mageLayer.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
		getTextView(R.id.tittle).setText(title);
		// Publishes this page's title as the current screen for code that reads
		// Configuration.CURRENTSCREEN.
		Configuration.CURRENTSCREEN = title;
		configuration = new Configuration(getActivity());
		try {
			// A first user detail equal to the text "NULL" means no one is logged in; otherwise
			// the login button is blanked and logout is shown.
			if (!configuration.getUserDetail().get(0).equals("NULL")) {
				getButton(R.id.loginBtn).setText("");
				getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);
			} else {
				getButton(R.id.loginBtn).setText(
						getResources().getString(R.string.login_btn_text));
				getButton(R.id.logoutBtn).setVisibility(View.GONE);
			}
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
					getButton(R.id.logoutBtn), getActivity());
		} catch (Exception e) {

		}
		// Rebuilds the back-stack dropdown from Configuration.BACKSTACK_ENTRIES.
		FileUtil.setFragmentStackDropdown(getActivity());
		getTextView(R.id.tittle).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.v("", ""
								+ "Back stack enti "
								+ Configuration.BACKSTACK_ENTRIES.size());
						// Caps the history on each title tap: above five entries, the entry at
						// index 1 and its icon are removed together so both lists stay aligned,
						// and index 0 is kept. For example, 6 entries become 5; one removal
						// happens per tap.
						if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
							Configuration.BACKSTACK_ENTRIES.remove(1);
							Configuration.BACKSTACK_ENTRIES_ICON.remove(1);

						}
						FileUtil.setFragmentStackDropdown(getActivity());
						// The quick-action popup opens only when there is at least one entry to
						// show.
						if (Configuration.BACKSTACK_ENTRIES.size() > 0)
							ContentActivity.quickAction.show(v);
					}

				});
		// The load callback saves containers and regions through this static helper, so it relies
		// on this assignment having run.
		ContentActivity.databaseHelper = getHelper();
		if (ActivityWithToolbar.AddtoPinBoard != null)
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);

		// Same login check as above, but outside a try, so an exception from getUserDetail here
		// leaves setupView.
		if (!configuration.getUserDetail().get(0).equals("NULL")) {
			getButton(R.id.loginBtn).setText("");
			getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);
		} else {
			getButton(R.id.loginBtn).setText(
					getResources().getString(R.string.login_btn_text));
			getButton(R.id.logoutBtn).setVisibility(View.GONE);
		}
		// Registers this page's buttons in Configuration so other code can update them.
		Configuration.setLoginButton(getButton(R.id.loginBtn));

		Configuration.setLogoutButton(getButton(R.id.logoutBtn));
		try {
			// Copy-info buttons are shown while this page is active and hidden again in onPause.
			for (Button button : Configuration.getCopyInfoButton()) {
				button.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		try {
			for (Button button : Configuration.getCopyInfoButton()) {
				button.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The share button is hidden whenever this page comes to the front.
		if (ActivityWithToolbar.shareButton != null)
			ActivityWithToolbar.shareButton.setVisibility(View.GONE);
		try
		{
			setUpToolBarComponent();
		}
		catch(Exception ex)
		{
			
		}
		try {
			if (Configuration.copyrightListActivities.size() > 0) {
				Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
				Configuration.copyrightList
						.addAll(Configuration.copyrightListActivities);
			}
		} catch (Exception ex) {
		}
		super.onResume();
	}

	/**
	 * Builds the page body from landingDaoObj, so it may only run after the load callback sets
	 * that field. It clears the pinboard map and the container first.
	 */
	private void initGroups() {
		Configuration.pinboardItemsStatic = new HashMap<>();
		getLinearLayout(R.id.mainLinearLayout).removeAllViews();
		try {
			if (Configuration.copyrightListActivities.size() > 0) {
				Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
				Configuration.copyrightList
						.addAll(Configuration.copyrightListActivities);
			}
		} catch (Exception ex) {
		}

		// Sections are added in list order, so the child fragments appear in server order.
		for (int i = 0; i < landingDaoObj.getLandingList().size(); i++) {
			// This exact, case-sensitive "Search" match is checked before anything else; other
			// spellings are caught by the trimmed, case-insensitive check below.
			if (landingDaoObj.getLandingList().get(i).getType()
					.equals("Search")) {
				initSearchSection();

			} else {
				LandingPageDataList roots = new LandingPageDataList();
				try {
					roots = landingDaoObj.getLandingList().get(i);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Number of stored landing items whose parent_item_id is this section's id.
				Long totalcount = 0L;
				try {
					indexPosition++;
					if (!fragments.containsKey(roots.getTitle())) {
						List<Item> roots_items = new ArrayList<Item>();
						totalcount = getHelper().getLandingPageItemDao()
								.queryBuilder().setCountOf(true).where()
								.eq("parent_item_id", roots.getId())
								.countOf();
						if (roots.getType().trim().equalsIgnoreCase("search")) {
							initSearchSection();

						} else if (roots.getType().trim()
								.equalsIgnoreCase("lastSeen")) {
							initLastSeen(roots.getTitle());

						} else if (roots.getType().contains("container")
								|| roots.getType().contains("gallery")) {
							// Container entries are resolved to stored TopActivity rows by id.
							// Entries with a null or empty id are skipped, and a failed parse or
							// lookup of one entry is swallowed, so the rest still load. The group
							// is built whenever the response is non-empty, even if every lookup
							// fails.
							if (roots.getType().contains("container")) {
								try {
									if (roots.getServerResponce().size() > 0) {
										for (int j = 0; j < roots
												.getServerResponce().size(); j++) {
											try {
												if (roots.getServerResponce()
														.get(j).getId() != null
														&& !roots
																.getServerResponce()
																.get(j).getId()
																.equals("")) {
													TopActivity r = getHelper()
															.getTopActivityItemDao()
															.queryForId(
																	Long.valueOf(roots
																			.getServerResponce()
																			.get(j)
																			.getId()));
													TopActivity tactivity = getHelper()
															.getTopActivityItemDao()
															.queryForId(
																	Long.valueOf(roots
																			.getServerResponce()
																			.get(j)
																			.getId()));
													if (r != null) {
														roots_items.add(r);
													}
												}
											} catch (Exception ex) {
											}
										}
										// Containers advance the index a second time, on top of
										// the increment made for every section.
										indexPosition++;
										Log.d(getClass().getSimpleName(),
												"ItemSize "
														+ roots_items.size());
										GroupFragmentHome fr = new GroupFragmentHome();
										fr.setRegions(roots_items);
										fr.setCurrentActivityTitle(title);
										fr.setIndexPosition(indexPosition);
										fr.setTittle(roots.getTitle());
										fr.setTitleTextClickable(true);
										fr.isLaucherSection(true);
										fr.setClickable(true);
										getChildFragmentManager()
												.beginTransaction()
												.add(R.id.mainLinearLayout, fr)
												.commit();
										fragments.put(roots.getTitle(), fr);
									}

								} catch (Exception ex) {

								}
							} else {
								try {
									if (roots.getServerResponce().size() > 0) {
										// Only one gallery is built per instance. The gallery is
										// read back by section id, so it must have been saved by
										// the load callback.
										if (imgFragment == null) {
											String gallerytlt = "";
											if (title != null)
												gallerytlt = title;

											Gallery gallery = DatabaseQueryHelper
													.getGallery(
															Long.valueOf(roots.getId()),
															getHelper());

											imgFragment = GallerySecodaryLanding
													.newInstance(gallery,
															"", gallerytlt,
															false);
											FragmentTransaction ft = getChildFragmentManager()
													.beginTransaction();
											ft.add(R.id.mainLinearLayout,
													imgFragment).commit();
										}
									}

								} catch (Exception ex) {

								}
							}

						} else {
							// Remaining types list places. An entry with a region id resolves to a
							// Region; otherwise one with a hotel id resolves to a Property; an
							// entry with neither is skipped. A null lookup result is not added.
							if (roots.getServerResponce().size() > 0) {
								for (int j = 0; j < roots.getServerResponce()
										.size(); j++) {
									if (roots.getServerResponce().get(j)
											.getRegionId() != null
											&& !roots.getServerResponce()
													.get(j).getRegionId()
													.equals("")) {
										Region r = getHelper()
												.getRegionDao()
												.queryForId(
														Long.valueOf(roots
																.getServerResponce()
																.get(j)
																.getRegionId()));
										if (r != null) {
											roots_items.add(r);
										}
									} else if (roots.getServerResponce().get(j)
											.getHotelId() != null
											&& !roots.getServerResponce()
													.get(j).getHotelId()
													.equals("")) {
										Property r = getHelper()
												.getPropertyDao()
												.queryForId(
														Long.valueOf(roots
																.getServerResponce()
																.get(j)
																.getHotelId()));
										if (r != null) {
											roots_items.add(r);
										}
									}

								}
								GroupFragmentHome fr = new GroupFragmentHome();
								fr.setRegions(roots_items);
								fr.setIndexPosition(indexPosition);
								fr.setCurrentActivityTitle(title);
								fr.setTittle(roots.getTitle() + " <i>(see All "
										+ totalcount + " )</i>");
								fr.setTitleTextClickable(true);
								fr.isLaucherSection(true);
								fr.setTittle(roots.getTitle());
								fr.setClickable(true);
								getChildFragmentManager().beginTransaction()
										.add(R.id.mainLinearLayout, fr)
										.commit();
								fragments.put(roots.getTitle(), fr);
							}
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fills the recently-viewed group from the six newest tracking rows by date, plus the total
	 * row count.
	 */
	private void initLastSeen(String lasttitle) {
		List<RegionTracking> lastSeen = null;
		long totallastSeen = 0;
		try {
			lastSeen = getHelper()
					.getRegionTrackingDao().queryBuilder()
					.orderBy("date", false).limit(6L).query();
			totallastSeen = getHelper().getRegionTrackingDao().queryBuilder()
					.setCountOf(true).countOf();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		if (lastSeen.size() > 0) {
			try {
				List<Item> regions = new ArrayList<Item>();
				for (RegionTracking rt : lastSeen) {
					// Rows of type "region" load a Region and rows of type "property" load a
					// Property, both keyed by the row's region id; other types are skipped.
					if (rt.getType().equals("region")) {
						Region region = getHelper().getRegionDao()
								.queryForId(rt.getRegionId());
						regions.add(region);
					}

					else if (rt.getType().equals("property")) {
						Property property = getHelper()
								.getPropertyDao().queryForId(rt.getRegionId());
						regions.add(property);
					}
				}
				indexPosition++;
				// The group is added once, under tag "top", at fixed index 3. Later calls update
				// the existing fragment and call setupView instead of adding a second one.
				if (lastSeenFragment == null) {
					lastSeenFragment = new GroupFragmentHome();
					lastSeenFragment.setIndexPosition(3);
					lastSeenFragment.setCurrentActivityTitle(lasttitle);
					lastSeenFragment.setRegions(regions);
					// With more than six rows in total, the title becomes clickable as a launcher
					// section, since more rows exist than the group shows.
					if (totallastSeen > 6) {
						lastSeenFragment.setTittle(lasttitle);
						lastSeenFragment.setTitleTextClickable(true);
						lastSeenFragment.isLaucherSection(true);
					} else {
						lastSeenFragment.setTittle(lasttitle);
					}
					lastSeenFragment.setClickable(true);
					FragmentTransaction ft = getChildFragmentManager()
							.beginTransaction();
					ft.add(R.id.mainLinearLayout, lastSeenFragment, "top")
							.commit();

				} else {
					if (totallastSeen > 6) {
						lastSeenFragment.setTittle(lasttitle);
						lastSeenFragment.setTitleTextClickable(true);
						lastSeenFragment.isLaucherSection(true);
					}
					lastSeenFragment.setRegions(regions);
					lastSeenFragment.setIndexPosition(3);
					lastSeenFragment.setupView();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initSearchSection() {

		// Added once under tag "searchSection"; later search sections reuse it.
		if (searchSection == null) {
			searchSection = new LandingSearchSection();
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, searchSection, "searchSection")
					.commit();
		}

	}

	/**
	 * Saves everything the server sent before building the page. A null result is ignored.
	 */
	@Override
	public void onLoadSecondoryCompletedListner(LandingPageDAO landingDao) {
		if (landingDao != null) {
			landingDaoObj = landingDao;
			List<LandingPageDataList> listOflanf = new ArrayList<LandingPageDataList>();
			listOflanf = landingDaoObj.getLandingList();
			Log.v("", "LandingList  " + listOflanf.size());
			for (int i = 0; i < listOflanf.size(); i++) {
				// Each section type is matched exactly; container entries become TopActivity rows
				// saved through the static database helper.
				if (listOflanf.get(i).getType().equals("container")) {
					for (int k = 0; k < listOflanf.get(i).getServerResponce()
							.size(); k++) {
						TopActivity activity = new TopActivity();
						activity.setActivity_name(listOflanf.get(i)
								.getServerResponce().get(k).getNodeName());
						// An unparsable id leaves the activity's id unset, but the activity is
						// still saved below.
						try {
							activity.setId(Long.valueOf(listOflanf.get(i)
									.getServerResponce().get(k).getId()));
						} catch (Exception ex) {

						}
						activity.setActivity_thumbNail(listOflanf.get(i)
								.getServerResponce().get(k).getImage());
						activity.setBgImage(listOflanf.get(i)
								.getServerResponce().get(k)
								.getBackgroundImage());
						activity.setBgImageOwner(listOflanf.get(i)
								.getServerResponce().get(k)
								.getBgImageOwner());
						activity.setBgImageTitle(listOflanf.get(i)
								.getServerResponce().get(k).getBgImageTitle());
						activity.setActivity_image(listOflanf.get(i)
								.getServerResponce().get(k).getImage());
						try {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							String imageName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getImageTitleName();
							String autherName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getIamge_ownername();
							if (autherName.equals(""))
								autherName = "Undefined";
							if (imageName.equals(""))
								imageName = listOflanf.get(i)
										.getServerResponce().get(k)
										.getNodeName()
										+ " (" + k + ")";
							daoCopyright.setImageName(imageName);
							daoCopyright.setAutherName(autherName);
							Configuration.copyrightListActivities
									.add(daoCopyright);
						} catch (Exception ex) {
						}
						DatabaseQueryHelper.refreshActivitySaving(activity,
								ContentActivity.databaseHelper);
					}

				}
				if (listOflanf.get(i).getType().equals("gallery")) {

					// The gallery's id is the section id, which is the key initGroups later uses
					// to load it.
					Gallery gallery = new Gallery();
					List<Image> imageList = new ArrayList<Image>();
					gallery.setId(Long.valueOf(listOflanf.get(i).getId()));
					for (int k = 0; k < listOflanf.get(i).getServerResponce()
							.size(); k++) {
						Image images = new Image();
						images.setId(Long.valueOf(listOflanf.get(i)
								.getServerResponce().get(k).getId()));
						images.setImage(listOflanf.get(i).getServerResponce()
								.get(k).getImage());
						// The caption joins image title and owner with "-OR-", e.g.
						// "Sunset-OR-Owner".
						images.setCaption(listOflanf.get(i).getServerResponce()
								.get(k).getImageTitleName()
								+ "-OR-"
								+ listOflanf.get(i).getServerResponce().get(k)
										.getIamge_ownername());

						images.setThumbnail(listOflanf.get(i)
								.getServerResponce().get(k).getThumbNail());
						try {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							String imageName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getImageTitleName();
							String autherName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getIamge_ownername();
							// Unlike the other types, an empty gallery image name is kept as is;
							// only the author gets a default.
							if (autherName.equals(""))
								autherName = "Undefined";
							daoCopyright.setImageName(imageName);
							daoCopyright.setAutherName(autherName);
							Configuration.copyrightListActivities
									.add(daoCopyright);
						} catch (Exception ex) {
						}
						imageList.add(images);
					}
					gallery.setImages(imageList);
					try {
						DatabaseQueryHelper.saveGallery(gallery, getHelper());
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Property entries take their id from the hotel id and their region from the
				// parent hotel id.
				if (listOflanf.get(i).getType().equals("property")) {

					for (int k = 0; k < listOflanf.get(i).getServerResponce()
							.size(); k++) {
						Property property = new Property();
						property.setId(Long.valueOf(listOflanf.get(i)
								.getServerResponce().get(k).getHotelId()));
						property.setName(listOflanf.get(i).getServerResponce()
								.get(k).getHotelName());
						property.setRegionId(Long.valueOf(listOflanf.get(i)
								.getServerResponce().get(k).getParentHotelId()));
						property.setThumbnail(listOflanf.get(i)
								.getServerResponce().get(k).getThumbNail());
						property.setImage(listOflanf.get(i).getServerResponce()
								.get(k).getImage());
						// A missing or non-numeric category is ignored, and the property keeps its
						// default category.
						try {
							property.setPropertyCategory(Integer
									.parseInt(listOflanf.get(i)
											.getServerResponce().get(k)
											.getPropertyCategory()));
						} catch (Exception ex) {
						}
						try {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							String imageName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getImageTitleName();
							String autherName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getIamge_ownername();
							if (autherName.equals(""))
								autherName = "Undefined";
							if (imageName.equals(""))
								imageName = listOflanf.get(i)
										.getServerResponce().get(k)
										.getHotelName()
										+ " (" + k + ")";
							daoCopyright.setImageName(imageName);
							daoCopyright.setAutherName(autherName);
							Configuration.copyrightListActivities
									.add(daoCopyright);
						} catch (Exception ex) {
						}
						DatabaseQueryHelper.refreshPropertySaving(property,
								getHelper(), getActivity(), null);

					}

				}
				// Both id fields of the region are set from the same server region id.
				if (listOflanf.get(i).getType().equals("region")) {
					for (int k = 0; k < listOflanf.get(i).getServerResponce()
							.size(); k++) {
						Region region = new Region();
						region.setId(Long.valueOf(listOflanf.get(i)
								.getServerResponce().get(k).getRegionId()));
						region.setRegionName(listOflanf.get(i)
								.getServerResponce().get(k).getRegionName());
						region.setRegionID(Long.valueOf(listOflanf.get(i)
								.getServerResponce().get(k).getRegionId()));
						region.setThumbnail(listOflanf.get(i)
								.getServerResponce().get(k).getImage());
						region.setImage(listOflanf.get(i).getServerResponce()
								.get(k).getImage());
						region.setImageOwner(listOflanf.get(i)
								.getServerResponce().get(k).getIamge_ownername());
						region.setImageName(listOflanf.get(i)
								.getServerResponce().get(k).getImageTitleName());
						try {
							region.setRegionTypeText(listOflanf.get(i)
									.getServerResponce().get(k).getRegionType());
						} catch (Exception ex) {

						}
						try {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							String imageName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getImageTitleName();
							String autherName = landingDao.getLandingList()
									.get(i).getServerResponce().get(k)
									.getIamge_ownername();
							if (autherName.equals(""))
								autherName = "Undefined";
							if (imageName.equals(""))
								imageName = listOflanf.get(i)
										.getServerResponce().get(k)
										.getRegionName()
										+ " (" + k + ")";
							daoCopyright.setImageName(imageName);
							daoCopyright.setAutherName(autherName);
							Configuration.copyrightListActivities
									.add(daoCopyright);
						} catch (Exception ex) {
						}
						DatabaseQueryHelper.refreshRegionSaving(region,
								ContentActivity.databaseHelper, true,
								getActivity(), null);
					}
				}
			}
			// Hides progress and builds the page only after every section is saved, so the lookups
			// in initGroups find the new records.
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {
			}
			initGroups();
		}

	}

	/**
	 * Wires the activity toolbar for this page. onResume calls it inside a try, so a failure here
	 * does not stop the resume.
	 */
	@SuppressWarnings("deprecation")
	private void setUpToolBarComponent() {
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is reset to empty first, so a page with no gathered entries passes an
				// empty list rather than an earlier page's credits.
				Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
				try {
					if (Configuration.copyrightListActivities.size() > 0) {
						Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
						Configuration.copyrightList
								.addAll(Configuration.copyrightListActivities);
					}
				} catch (Exception ex) {
				}
				((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
			}
		});
		
		((BaseActivity) getActivity()).getButton(R.id.readerView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {
			
			// Opens the pinboard zoom view for the page whose title is currently shown.
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
			}
		});
	}

}
