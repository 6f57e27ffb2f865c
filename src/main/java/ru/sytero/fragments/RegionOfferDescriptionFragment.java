/*
 * Shows one region's detail screen and fills it stage by stage as results arrive. onCreate starts
 * an online request, or, without a network, replays stored offline content. Results come back
 * through onRegionDescriptionCompletedListner, which builds the child sections on the first stage
 * and passes each result to a LoaderTask. LoaderTask picks the part to parse by serviceCount
 * (gallery, description, weather, points of interest and subregions, hotels, places, events),
 * updates the matching child fragment, and requests the next stage when the response reports more
 * results. The fragment fields hold the accumulated lists both steps share. When the last stage
 * ends, creteReaderContent turns the same fields into HTML for the reader dialog, the share mail
 * and the embedded WebView.
 */
package ru.sytero.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadOfflineRegionDetailAsyncTask;
import ru.sytero.asynctask.LoadRegionDetailBreakAsync;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.database.model.RegionOtherIfoData;
import ru.sytero.database.model.RegionWeatherData;
import ru.sytero.database.model.WikiDataDAO;
import ru.sytero.fragments.view.DetailsMapFragment;
import ru.sytero.fragments.view.DetailsRegionImageFragment;
import ru.sytero.fragments.view.EventSectionGroup;
import ru.sytero.fragments.view.HotelsandSubregionFragment;
import ru.sytero.fragments.view.OfferDescriptionReaderViewFragment;
import ru.sytero.fragments.view.POISectionGroupFragment;
import ru.sytero.fragments.view.PlacesSectionGroup;
import ru.sytero.fragments.view.RegionDescriptionTextFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

public class RegionOfferDescriptionFragment extends FragmentBase implements
		PososockInterface.OnRegionDescriptionCompletedListner, PososockInterface.OnBackroundImageLoadListner {
	/**
	 * Most recent online stage request. Each new stage, the weather fallback and a reload replace
	 * it with a fresh task, since an AsyncTask instance can run only once.
	 */
	private LoadRegionDetailBreakAsync loadingTaskOnlineRef;
	/**
	 * Holds the region's background image; its tag is set to the image URL before the loader is
	 * asked to display it.
	 */
	private RelativeLayout DescriptionBGLayout;
	private RegionDescriptionTextFragment regionDescriptionTextFragment;
	/**
	 * Created on the first stage only. A reload reuses it through setUpGallery, and the weather
	 * stage calls it to show or hide its section.
	 */
	private DetailsRegionImageFragment imgFragment = null;
	/**
	 * Region to load, read from the arguments; -1 when the key is missing.
	 */
	private Long regionId;
	/**
	 * Stored content, used only when loading without a network; each offline stage reads one part
	 * of it.
	 */
	private OfflineRegionContent offlineContent;
	private String title;
	/**
	 * Non-null once the map child has been added; onCreateView uses that to decide whether the
	 * progress bar still needs to show.
	 */
	private Fragment mapFragment;

	private EventSectionGroup nearbyFragmentEvent;
	private POISectionGroupFragment nearbyFragmentPOIGroup;
	private POISectionGroupFragment nearbyFragmentSubregion;
	private HotelsandSubregionFragment nearbyFragmentHotel;
	private PlacesSectionGroup nearbyFragmentPlaces;

	List<Item> searchablePOI = new ArrayList<Item>();
	/**
	 * Up to the first nine points of interest, shown in the POI section; filled at stage 3 and
	 * emptied by a reload.
	 */
	List<Item> searchablePOIShadow = new ArrayList<Item>();
	List<OfferRequestRelatedPOI> regionPOIList;
	List<OfferRequestRelatedHotels> regionHotelListAll;
	/**
	 * Weather from stage 2; tempHtmlDiv reads it, and it stays null when no weather arrived.
	 */
	RegionWeatherData regionWhetherAll;
	/**
	 * Up to the first six hotels of relatedHotels, handed to the hotel section.
	 */
	List<Item> searchable = new ArrayList<Item>();
	/**
	 * All hotels of the hotel response; replaced, not appended to, at stage 4.
	 */
	List<Item> allSearchable = new ArrayList<Item>();
	/**
	 * Up to the first nine subregions, shown in the subregion section.
	 */
	List<Item> searchableSubRegion = new ArrayList<Item>();
	/**
	 * Every subregion received, given to the subregion section as its full list.
	 */
	List<Item> allSearchableSubRegion = new ArrayList<Item>();
	/**
	 * Every point of interest received, given to the POI section as its full list; subregions
	 * never enter it.
	 */
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();

	/**
	 * Full stage 0 response; its region data supplies the parent name shown by setupViewProperty.
	 */
	RegionDetails allRegionDetail = null;
	List<RegionImageData> regionImageListAll = new ArrayList<RegionImageData>();

	/**
	 * True once onCreate takes the offline path; later stages then advance through
	 * loadOfflineRegion instead of new online requests.
	 */
	private boolean loadOffline = false;
	List<RegionOtherIfoData> regionOtherIfoDataAll = new ArrayList<RegionOtherIfoData>();
	/**
	 * Reassigned at stage 3 to the response's POI list, which then is the same list object. When
	 * that list is empty, the subregions are appended to it, so the map and the reader still get
	 * entries.
	 */
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Hotels appended at stage 4 and read by the hotel section, the map and the reader HTML; a
	 * reload starts it empty.
	 */
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Subregions appended at stage 3.
	 */
	List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
	String regionLink = "";
	String regionLinkDescription = "";

	private Region region = null;
	/**
	 * Loads the background image; its thread is stopped in onPause.
	 */
	private BackroundImageLoader bg_loader = null;

	private RelativeLayout DescriptionBGLayoutLayer = null;
	/**
	 * Index of the online stage the next result is parsed as. LoaderTask advances it at the end of
	 * each onPostExecute, the null-weather fallback advances it too, and reloadregion resets it to
	 * 0.
	 */
	private int serviceCount = 0;
	/**
	 * Index of the next offline stage; loadOfflineRegion advances it after each dispatch.
	 */
	private int offlineCount = 0;
	/**
	 * Stage numbers in the order results are handled: 0 gallery, 1 description text, 2 weather, 3
	 * points of interest and subregions, 4 hotels, 5 places, 6 events. Both counters are compared
	 * against them.
	 */
	private final int GALLARY_FRAGMENT = 0, HOTEL_FRAGMENT = 4,
			WHETHER_FRAGMENT = 2, MAP_POI_FRAGMENT_FRAGMENT = 3,
			PLACES_FRAGMENT = 5, BING_RESULT_FRAGMENT_FRAGMENT = 1,
			EVENT_FRAGMENT = 6;
	/**
	 * Set only when stage 1 delivers non-empty text. It feeds the share mail, the reader dialog
	 * and the description placeholder.
	 */
	private WikiDataDAO wikiDataCurrentRegion = null;
	/**
	 * Set by reloadregion so that stage 0 refreshes the existing children instead of adding them
	 * again.
	 */
	private boolean isreloaded = false;
	/**
	 * Events and places as last shown; creteReaderContent builds the event and places lists of the
	 * HTML from these two fields.
	 */
	List<EventMainList> eventListToShare = new ArrayList<EventMainList>();
	List<Places> placeListToShare = new ArrayList<Places>();
	/**
	 * Renders htmlPdf once loading ends; the share action passes it as the attachment source.
	 */
	private WebView tv_web;
	/**
	 * Reader HTML rendered when the final stage completes, and sent as the mail body on share.
	 * Empty until then.
	 */
	private String htmlPdf = "";
	/**
	 * True while stages are still loading: toolbar actions (share, reader, map, pin board) run
	 * only while it is false. It starts true, is set true again whenever another stage request is started,
	 * and is cleared when the final stage completes.
	 */
	private boolean isStillLoading = true;

	/**
	 * Starts loading online when a network is available. Without one, it loads from stored content
	 * only if the arguments mark the region as stored; with neither, it shows an error dialog and
	 * requests nothing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The image, text, map and section parts are built anew when the region loads, so the ones
		// saved with a restored screen are not restored beside them.
		super.onCreate(null);
		if (Configuration.pinBoardTitleVisibility != null) {
			Configuration.pinBoardTitleVisibility.setVisibility(View.VISIBLE);
		}
		regionId = getArguments().getLong("extra_region", -1);

		// Must exist before the first result arrives, since onRegionDescriptionCompletedListner
		// displays the background through it.
		bg_loader = new BackroundImageLoader(getActivity());
		boolean isDbItem = getArguments().getBoolean("ISDBITEM");
		if (FileUtil.isNetworkAvailable(getActivity())) {
			// A null key asks for the first stage; the keys for later stages come from the
			// responses.
			loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(
					getActivity(), regionId, null, this);
				loadingTaskOnlineRef.execute();
		} else {
			if (isDbItem) {
				try {
					// Set before the first dispatch so that every later callback also takes the
					// offline branch.
					loadOffline = true;
					offlineContent = DatabaseQueryHelper.getOfflineRegion(
							regionId, getHelper(), getActivity());
					// Dispatches stage 0 and moves offlineCount to 1.
					loadOfflineRegion(offlineContent);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {

				}
			} else {
				FileUtil.CustomDialog(getActivity(), "Error",
						getResources().getString(R.string.internetError));
			}
		}
	}

	/**
	 * Builds the fragment with the two argument keys onCreate reads; the keys must stay in step
	 * with it.
	 */
	public static RegionOfferDescriptionFragment newInstance(Long regionId,
			boolean isDbItem) {
		RegionOfferDescriptionFragment pageFragment = new RegionOfferDescriptionFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_region", regionId);
		bundle.putBoolean("ISDBITEM", isDbItem);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * Loads the same region again from stage 0, and only online. The lists that later stages
	 * append to are replaced with empty ones first, and isreloaded makes stage 0 refresh the
	 * existing children rather than add new ones.
	 */
	public void reloadregion() {
		serviceCount = 0;
		if (FileUtil.isNetworkAvailable(getActivity())) {
			isreloaded = true;
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
			allsearchablePOIShadow = new ArrayList<Item>();
			searchableSubRegion = new ArrayList<Item>();
			allSearchableSubRegion = new ArrayList<Item>();
			relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();
			allSearchable = new ArrayList<Item>();
			searchable = new ArrayList<Item>();
			searchablePOI = new ArrayList<Item>();
			searchablePOIShadow = new ArrayList<Item>();
			relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
			regionOtherIfoDataAll = new ArrayList<RegionOtherIfoData>();
			loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(
					getActivity(), regionId, null, this);
			loadingTaskOnlineRef.execute();
		} else {
			FileUtil.CustomDialog(getActivity(), "Error",
					getResources().getString(R.string.internetError));
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Configuration.TOOLBAR.setVisibility(View.VISIBLE);
		// Queued on the root view so the toolbar and search fields are set up on the main thread
		// after this lifecycle call returns. Each step swallows its own failure, so the rest still
		// runs.
		view.post(new Runnable() {
			public void run() {
				try {
					setUpToolBarComponent();
				} catch (Exception ex) {
				}
				// Set while this screen is resumed; onPause clears it.
				Configuration.regionReloadFlag = true;
				try {
					Configuration conf = new Configuration(getActivity());

					conf.setCommonSearchFields(view, getActivity());

				} catch (Exception e) {
				}

				try {
					// The title text set by setupViewProperty becomes the screen name, which the
					// analytics call below then reports.
					Configuration.CURRENTSCREEN = getTextView(R.id.tittle)
							.getText().toString();
				} catch (Exception e) {
				}

				FileUtil.googleAnalytics(getActivity(),
						Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN,
						Configuration.CURRENTSCREEN);

			}
		});

	}

	@Override
	public void onPause() {
		// Everything is wrapped so that any failure still reaches super.onPause.
		try {
			Configuration.regionReloadFlag = false;
			try {
				for (Button button : Configuration.getCopyInfoButton()) {
					button.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			// Stops background image loading while the screen is not visible.
			bg_loader.stopThread();
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root is kept in view; the toolbar actions, the pin board snapshot and the posted
		// runnable all use it.
		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.region_detail_fragment);

		// The WebView receives the reader HTML only when the last stage completes.
		tv_web = (WebView) view.findViewById(R.id.tv_web);

		try {
			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.rlImageLayer);
			rl.setVisibility(View.VISIBLE);

			Configuration conf = new Configuration(getActivity());

			conf.setCommonSearchFields(view, getActivity());

		} catch (Exception e) {
		}

		// This fragment is registered in a static field that other screens read.
		Configuration.onBackroundImageLoad = this;
		try {
			// The pin board button belongs to the activity. A failure is logged, and the rest of
			// the view setup continues.
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
				getButton(R.id.logoutBtn), getActivity());

		DescriptionBGLayout = (RelativeLayout) view
				.findViewById(R.id.DescriptionBGLayout);

		DescriptionBGLayoutLayer = (RelativeLayout) view
				.findViewById(R.id.DescriptionBGLayoutLayer);

		// An existing map child means stage 0 already ran before this view was created, so the
		// progress bar starts hidden. Otherwise it shows until the last stage.
		if (mapFragment != null) {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} else {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void setupView() {

	}

	/**
	 * Fills the title bar from region, so it needs region and allRegionDetail from stage 0. It
	 * also stores the pin board id and category in the shared static map.
	 */
	public void setupViewProperty() {
		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",
				String.valueOf(region.getId()));
		Configuration.pinboardItemsStatic.put("ItemCategory",
				String.valueOf(region.getSubclass()));

		title = region.getName();
		Configuration.CURRENTSCREEN = region.getName();

		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setText(title);

		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("","Back stack enti "+Configuration.BACKSTACK_ENTRIES.size());
				// Keeps at most five back stack entries by removing the one at index 1, so index 0
				// survives. With six entries the second is dropped and five remain.
				if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}
				FileUtil.setFragmentStackDropdown(getActivity());
				// The dropdown opens only when there is at least one entry.
				if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
					ContentActivity.quickAction.show(v);
				}
			}
		});

		// The parent link is shown only for regions with a parent id. If the parent name is
		// missing, the divider check throws and the catch leaves the divider as it was.
		if (this.region.getCurrentparentRegionId() != null) {
			try {
				if (!allRegionDetail.getRegionData().getParentRegionName()
						.equals("")) {
					getTextView(R.id.tittleDivider)
							.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {

			}

			// Underlined through HTML so it reads as a link.
			getTextView(R.id.parenttittle).setText(
					Html.fromHtml("<u>"
							+ allRegionDetail.getRegionData()
									.getParentRegionName() + "</u>"));
			getTextView(R.id.parenttittle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Going to the parent needs the network. It records this region on the
							// back stack, saves the parent name and id as the last search, then
							// asks the activity to show the parent's detail.
							if (FileUtil.isNetworkAvailable(getActivity())) {

								FileUtil.setBackStackEntryUI(
										RegionOfferDescriptionFragment.this.region.getRegionName(),
										RegionOfferDescriptionFragment.this.region.getSubclass(),
										0, getActivity());

								FileUtil.setFragmentStackDropdown(getActivity());
								try {
									Configuration conf = new Configuration(
											getActivity());
									conf.setLastSearchText(getTextView(
											R.id.parenttittle).getText()
											.toString());
									conf.setLastSearchPid(RegionOfferDescriptionFragment.this.region
											.getCurrentparentRegionId());
									conf.setIsCurrentLocation(false);
								} catch (Exception e) {
								}

								try {
									((BaseActivity) getActivity())
											.showRegionOfferDetailFragmentContent(
													RegionOfferDescriptionFragment.this.region
															.getCurrentparentRegionId(),
													false);
								} catch (Exception ex) {

								}
							} else {
								FileUtil.CustomDialog(
										getActivity(),
										"Error",
										getResources().getString(
												R.string.internetError));
							}
						}
					});
		}
	}

	/**
	 * Adds a frame into the main layout, refreshes the stored gallery of region, and adds the
	 * image child once. Failures are swallowed, which leaves the screen without an image section.
	 */
	private void addImageFragment(RegionDetails regionDetail) {
		try {
			FrameLayout frame = new FrameLayout(getActivity());
			frame.setId(R.id.mainLinearLayout);

			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(frame, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

			DatabaseQueryHelper.refreshRegionGallery(this.region, getHelper());
			
			// Guarded so that a second call does not add a second image child.
			if (imgFragment == null) {
				imgFragment = DetailsRegionImageFragment
						.newInstance(regionDetail);
				FragmentTransaction ft = this
						.getChildFragmentManager().beginTransaction();
				ft.add(R.id.mainLinearLayout, imgFragment).commit();
			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Adds the text child once, starting from the empty WikiDataDAO passed at stage 0; the real
	 * text arrives later through loadDescription.
	 */
	private void addRegionDesriptionTextFragment(WikiDataDAO description) {
		try {
			if (regionDescriptionTextFragment == null) {
				regionDescriptionTextFragment = RegionDescriptionTextFragment
						.newInstance(description);

				regionDescriptionTextFragment.setDescriptionObj(description,
						this.region.getName(), this.region.getRegionNameLong(),
						regionOtherIfoDataAll);

				FragmentTransaction ft = this
						.getChildFragmentManager().beginTransaction();
				ft.add(R.id.mainLinearLayout, regionDescriptionTextFragment)
						.commit();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Pushes the stage 1 text into the existing text child; does nothing if that child was never
	 * added.
	 */
	private void loadDescription(WikiDataDAO description) {
		if (regionDescriptionTextFragment != null) {
			regionDescriptionTextFragment.setData(description, this.region
					.getName(), this.region.getRegionNameLong(),
					regionOtherIfoDataAll);
			regionDescriptionTextFragment.setDescriptionObj(description,
					this.region.getName(), this.region.getRegionNameLong(),
					regionOtherIfoDataAll);
		}
	}

	/**
	 * Adds the map child once, with its POIs capped at the first nine. At stage 0 both lists are
	 * still empty, so the map starts from empty lists until updateMap and updateHotels run.
	 */
	private void addMapFragment(List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPOI) {
		if (mapFragment == null) {
			try {
				if (relatedPOI.size() > 9) {
					relatedPOI = relatedPOI.subList(0, 9);
				}
			} catch (Exception e) {

			}

			mapFragment = DetailsMapFragment.newInstance(region, relatedHotels,
					relatedPOI, null);

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, mapFragment).commit();
		}

	}

	/**
	 * Replaces the map's POIs after stage 3; relatedPOI is passed uncapped here.
	 */
	private void updateMap(List<OfferRequestRelatedPOI> relatedPOI) {
		if (mapFragment != null) {
			((DetailsMapFragment) mapFragment).updatePOI(relatedPOI);
		}
	}

	/**
	 * Adds the hotel section once. It gets a new list holding the entries of searchable, so a
	 * later reassignment of that field does not change what was passed.
	 */
	private void addCategoriesView() {
		if (nearbyFragmentHotel == null) {
			List<Item> hotelItems = new ArrayList<Item>();
			hotelItems.addAll(searchable);
			this.nearbyFragmentHotel = new HotelsandSubregionFragment();
			this.nearbyFragmentHotel.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			this.nearbyFragmentHotel.setRegions(hotelItems);
			this.nearbyFragmentHotel.setCurrentRegion(this.region);
			this.nearbyFragmentHotel.setOfferHotels(relatedHotels);
			if (relatedHotels.size() > 6) {
				this.nearbyFragmentHotel
						.setTittle(getString(R.string.nearby_hotel_label));
			} else {
				this.nearbyFragmentHotel
						.setTittle(getString(R.string.nearby_hotel_label));
			}
			this.nearbyFragmentHotel.setClickable(true);

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, this.nearbyFragmentHotel).commit();
		}
	}

	/**
	 * Refreshes the hotel section after stage 4; with no hotels it hides the section instead.
	 */
	private void updateHotelSections() {
		if (nearbyFragmentHotel != null) {
			if (relatedHotels.size() > 0) {
				List<Item> hotelItems = new ArrayList<Item>();
				hotelItems.addAll(searchable);

				this.nearbyFragmentHotel.setScreenTitle(getTextView(R.id.tittle)
						.getText().toString());
				this.nearbyFragmentHotel.setRegions(hotelItems);
				this.nearbyFragmentHotel.setCurrentRegion(this.region);
				this.nearbyFragmentHotel.setOfferHotels(relatedHotels);

				if (relatedHotels.size() > 6) {
					this.nearbyFragmentHotel
							.setTittle(getString(R.string.nearby_hotel_label));
				} else {
					this.nearbyFragmentHotel
							.setTittle(getString(R.string.nearby_hotel_label));
				}

				this.nearbyFragmentHotel.setClickable(true);

				this.nearbyFragmentHotel.setData();
			} else {
				this.nearbyFragmentHotel.hideSection();
			}
		}
	}

	/**
	 * Adds the subregion section once, passing the field lists themselves rather than new lists.
	 */
	private void addSubRegionCategoriesView() {
		if (nearbyFragmentSubregion == null) {
			this.nearbyFragmentSubregion = new POISectionGroupFragment(true);
			this.nearbyFragmentSubregion.setScreenTitle(getTextView(
					R.id.tittle).getText().toString());
			this.nearbyFragmentSubregion.setRegions(searchableSubRegion);
			this.nearbyFragmentSubregion.setAllItemList(allSearchableSubRegion);
			this.nearbyFragmentSubregion.setListOfItemsOfPOI(relatedSunregions);
			this.nearbyFragmentSubregion.setClickable(true);
			this.nearbyFragmentSubregion.setCurrentRegion(this.region);
			this.nearbyFragmentSubregion.setTittle(getResources().getString(
					R.string.other_regions));

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, this.nearbyFragmentSubregion).commit();

		}

	}

	/**
	 * Refreshes the subregion section after stage 3. The lists are passed again because
	 * reloadregion replaces them with new ones.
	 */
	public void updateSubregionCategoryView() {
		if (nearbyFragmentSubregion != null) {
			this.nearbyFragmentSubregion.setScreenTitle(getTextView(
					R.id.tittle).getText().toString());
			this.nearbyFragmentSubregion.setRegions(searchableSubRegion);
			this.nearbyFragmentSubregion.setAllItemList(allSearchableSubRegion);
			this.nearbyFragmentSubregion.setListOfItemsOfPOI(relatedSunregions);
			this.nearbyFragmentSubregion.setClickable(true);
			this.nearbyFragmentSubregion.setCurrentRegion(this.region);
			this.nearbyFragmentSubregion.setTittle(getResources().getString(
					R.string.other_regions));

			this.nearbyFragmentSubregion.setData();

		}

	}

	/**
	 * Adds the places section once; at stage 0 it gets an empty list. Setup failures are
	 * swallowed, but the section is still added.
	 */
	private void addPlacesCategoriesView(List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces == null) {

			nearbyFragmentPlaces = new PlacesSectionGroup(false);
			try {
				this.nearbyFragmentPlaces.setScreenTitle(getTextView(
						R.id.tittle).getText().toString());
				this.nearbyFragmentPlaces.setRegions(listOfPlaces);
				this.nearbyFragmentPlaces.setCurrentRegion(this.region);
				if (listOfPlaces.size() > 6) {
					this.nearbyFragmentPlaces.setTittle(getResources()
							.getString(R.string.other_places));
				} else {
					this.nearbyFragmentPlaces.setTittle(getResources()
							.getString(R.string.other_places));
				}
			} catch (Exception e) {

			}

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();

			ft.add(R.id.mainLinearLayout, this.nearbyFragmentPlaces).commit();

		}

	}

	/**
	 * Refreshes the places section after stage 5 with at most nine places.
	 */
	private void updatePlaces(List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces != null) {

			this.nearbyFragmentPlaces.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			this.nearbyFragmentPlaces.setRegions(listOfPlaces);
			this.nearbyFragmentPlaces.setCurrentRegion(this.region);
			if (listOfPlaces.size() > 6) {
				this.nearbyFragmentPlaces.setTittle(getResources().getString(
						R.string.other_places));
			} else {
				this.nearbyFragmentPlaces.setTittle(getResources().getString(
						R.string.other_places));
			}

			this.nearbyFragmentPlaces.setData();
		}

	}

	/**
	 * Adds the event section once, capped to the first nine events; at stage 0 the list is empty.
	 */
	private void addEventCategoriesView(List<EventMainList> listOfEvents) {
		if (nearbyFragmentEvent == null) {
			try {
				if (listOfEvents.size() > 9) {
					listOfEvents = listOfEvents.subList(0, 9);
				}
			} catch (Exception e) {

			}

			this.nearbyFragmentEvent = new EventSectionGroup();
			this.nearbyFragmentEvent.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			this.nearbyFragmentEvent.setRegions(listOfEvents);
			this.nearbyFragmentEvent.setCurrentRegion(this.region);
			if (listOfEvents.size() > 6) {
				this.nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			} else {
				this.nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			}

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();

			ft.add(R.id.mainLinearLayout, this.nearbyFragmentEvent).commit();
		}

	}

	/**
	 * Refreshes events after stage 6. An empty list leaves the section unchanged rather than
	 * hiding it.
	 */
	private void updateEvents(List<EventMainList> listOfEvents) {
		if (nearbyFragmentEvent != null) {
			if (listOfEvents.size() > 0) {
				try {
					if (listOfEvents.size() > 9) {
						listOfEvents = listOfEvents.subList(0, 9);
					}
				} catch (Exception e) {

				}

				this.nearbyFragmentEvent.setScreenTitle(getTextView(R.id.tittle)
						.getText().toString());
				this.nearbyFragmentEvent.setRegions(listOfEvents);
				this.nearbyFragmentEvent.setCurrentRegion(this.region);
				if (listOfEvents.size() > 6) {
					this.nearbyFragmentEvent.setTittle(getResources()
							.getString(R.string.other_places));
				} else {
					this.nearbyFragmentEvent.setTittle(getResources()
							.getString(R.string.other_places));
				}

				this.nearbyFragmentEvent.setData();
			}

		}

	}

	/**
	 * Adds the POI section once with the capped list, the full list and relatedPOI.
	 */
	private void addRegionCategoryView() {
		if (nearbyFragmentPOIGroup == null) {
			nearbyFragmentPOIGroup = new POISectionGroupFragment(true);
			this.nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			this.nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			this.nearbyFragmentPOIGroup.setClickable(true);
			this.nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			this.nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			this.nearbyFragmentPOIGroup.setCurrentRegion(this.region);
			this.nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));

			FragmentTransaction ft = this
					.getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, this.nearbyFragmentPOIGroup).commit();

		}
	}

	/**
	 * Refreshes the POI section after stage 3 with the lists that stage just filled.
	 */
	private void updatePOIS() {
		if (nearbyFragmentPOIGroup != null) {
			this.nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			this.nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			this.nearbyFragmentPOIGroup.setClickable(true);
			this.nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			this.nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			this.nearbyFragmentPOIGroup.setCurrentRegion(this.region);
			this.nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
			this.nearbyFragmentPOIGroup.setData();

		}
	}

	/**
	 * Receives every stage result. A non-null result updates the background and is passed to a new
	 * LoaderTask; at stage 0 it first becomes the current region, and the children are built or
	 * refreshed. A null result moves to the next offline stage, or, online, ends loading except at
	 * the weather stage.
	 */
	@Override
	public void onRegionDescriptionCompletedListner(RegionDetails region,
			boolean isOffline) {
		if (region != null) {
			if (region.getRegionImageList() != null) {
				// Prefers the second image as background and falls back to the first: with three
				// images index 1 is used, with one image index 0. The overlay drawable is applied
				// only when an image is shown, and this runs for every result that carries an
				// image list.
				if (region.getRegionImageList().size() > 1) {
					DescriptionBGLayout.setTag(region.getRegionImageList()
							.get(1).getUrl_z());
					bg_loader.DisplayImage(region.getRegionImageList().get(1)
							.getUrl_z(), getActivity(), DescriptionBGLayout);
					if (DescriptionBGLayoutLayer != null)
						DescriptionBGLayoutLayer
								.setBackgroundResource(R.drawable.bgimagelayer);
				} else if (region.getRegionImageList().size() > 0) {
					DescriptionBGLayout.setTag(region.getRegionImageList()
							.get(0).getUrl_z());
					bg_loader.DisplayImage(region.getRegionImageList().get(0)
							.getUrl_z(), getActivity(), DescriptionBGLayout);
					if (DescriptionBGLayoutLayer != null)
						DescriptionBGLayoutLayer
								.setBackgroundResource(R.drawable.bgimagelayer);
				} else {
					if (DescriptionBGLayoutLayer != null)
						DescriptionBGLayoutLayer
								.setBackgroundColor(Color.TRANSPARENT);
				}

			}

			// Stage 0 must set region before LoaderTask and the children read it.
			if (serviceCount == GALLARY_FRAGMENT) {
				this.allRegionDetail = region;
				this.region = region.getRegionData();

				regionImageListAll = region.getRegionImageList();
				try {
					// On the first load the children are added in this order, each committed in
					// turn into the same container.
					if (!isreloaded) {
						setupViewProperty();
						addImageFragment(this.allRegionDetail);
						WikiDataDAO wikiDAOObject = new WikiDataDAO();
						// An empty description is shown first; stage 1 fills it.
						addRegionDesriptionTextFragment(wikiDAOObject);
						this.addMapFragment(relatedHotels, relatedPOI);
						addRegionCategoryView();
						addSubRegionCategoriesView();
						addCategoriesView();
						addPlacesCategoriesView(new ArrayList<Places>());
						addEventCategoriesView(new ArrayList<EventMainList>());
					} else {
						// On reload, the existing gallery and map are refreshed and the map is
						// cleared, since the new stages add their POIs and hotels again.
						imgFragment.setUpGallery(this.allRegionDetail);
						((DetailsMapFragment) mapFragment).setupView();
						((DetailsMapFragment) mapFragment).clearMap();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Parsing and the per-stage view updates go through LoaderTask at every stage.
				new LoaderTask().execute(region);
			} else {
				new LoaderTask().execute(region);
			}

		} else {
			try {
				// Offline, a null part just moves on to the next stored stage.
				if (loadOffline) {
					loadOfflineRegion(offlineContent);
				} else {
					// A null result at the weather stage (2) is not fatal. It re-requests with the
					// key "pnts" and advances serviceCount to 3, so the next response is parsed as
					// the points-of-interest and subregion stage. At any other stage a null result
					// ends loading. isStillLoading is then left true, so the toolbar actions
					// keep showing the loading toast.
					if (serviceCount == WHETHER_FRAGMENT) {
						loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(
								getActivity(), regionId, "pnts", this);
						loadingTaskOnlineRef.execute();
						serviceCount++;
					} else {
						// Any other null result ends online loading: progress is hidden, and
						// isStillLoading stays as it is.
						getProgressBar(R.id.progessBarLoading).setVisibility(
								View.GONE);
						try {
							((BaseActivity) getActivity()).hideProgressDialog();
						} catch (Exception e) {
						}
					}
				}

			} catch (Exception e) {
				getProgressBar(R.id.progessBarLoading)
						.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Does nothing when a background image finishes loading.
	 */
	@Override
	public void onBackroundImageLoadListner(Drawable drawable) {
	}

	/**
	 * This shows the toolbar buttons and binds their actions. Share, reader, map and pin board
	 * show a loading toast until isStillLoading has been cleared.
	 */
	public void setUpToolBarComponent() {

		((BaseActivity) getActivity()).getButton(R.id.readerView)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setVisibility(View.VISIBLE);

		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new View.OnClickListener() {
					// Opens the pin board zoom view for the current title.
					public void onClick(View v) {
						((BaseActivity) getActivity())
								.showPinBoardZoomContent(getTextView(
										R.id.tittle).getText().toString());
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
						for (int i = 0; i < regionImageListAll.size(); i++) {
							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							String imageTle = regionImageListAll.get(i)
									.getTitle();
							String authrName = regionImageListAll.get(i)
									.getOwnername();
							if (imageTle.equals("")) {
								imageTle = title + " (" + i + ")";
							}
							if (authrName.equals("")) {
								authrName = "";
							}
							daoCopyright.setImageName(imageTle);
							daoCopyright.setAutherName(authrName);
							Configuration.copyrightList.add(daoCopyright);
						}

						((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle)
								.getText().toString());
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Sharing needs the final HTML in htmlPdf, which exists only once loading
						// has ended.
						if (!isStillLoading) {
							try {
								// The mail content is prepared on a separate thread while the
								// share menu is shown at once on the main thread. If the
								// attachment step throws, the wiki text is not read, and the mail
								// goes without it.
								Thread _thread = new Thread() {
									public void run() {

										// The subject and the link both use the region name and
										// id; the link also carries the current shop id from
										// Configuration.
										String subject = "Wayfarer: "
												+ RegionOfferDescriptionFragment.this.region
														.getName();
										String wikidata = "";
										try {
											((ActivityWithToolbar) getActivity())
													.sendAttachementContent(
															tv_web, subject
																	.trim());
											wikidata = wikiDataCurrentRegion
													.getWikiText();
										} catch (Exception e) {
										}

										((ActivityWithToolbar) getActivity())
												.sendEmailContent(
														htmlPdf,
														"Wayfarer: "
																+ RegionOfferDescriptionFragment.this.region
																		.getName(),
														"https://travelguide.example/region/"
																+ RegionOfferDescriptionFragment.this.region
																		.getId()
																+ "?shopId="
																+ new Configuration(
																		getActivity())
																		.getCurrentShopId(),
														RegionOfferDescriptionFragment.this.region
																.getImage(),
														wikidata);

									}
								};

								_thread.start();
								((ActivityWithToolbar) getActivity())
										.showShareMenu(v);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							Toast alert = Toast
									.makeText(getActivity(),
											getString(R.string.loading_page_alert),
											Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.readerView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (!isStillLoading) {

								// The reader HTML is rebuilt on each open, so it reflects the
								// current fields.
								String html = creteReaderContent();
								String wikiText = "";
								try {
									wikiText = wikiDataCurrentRegion
											.getWikiText();
								} catch (Exception ex) {

								}

								FragmentManager fm = getFragmentManager();
								String readerImage = "";
								// The same region link that the share action uses.
								String emailSendingLink = "https://travelguide.example/region/"
										+ RegionOfferDescriptionFragment.this.region
												.getId()
										+ "?shopId="
										+ new Configuration(getActivity())
												.getCurrentShopId();
								// The first gallery image heads the reader; with no images an
								// empty string is passed.
								if (regionImageListAll.size() > 0) {
									readerImage = regionImageListAll.get(0)
											.getUrl_z();
								}
								OfferDescriptionReaderViewFragment descriptionReader = new OfferDescriptionReaderViewFragment(
										html,
										RegionOfferDescriptionFragment.this.region
												.getName(), readerImage,
										emailSendingLink, wikiText);
								// The image and the HTML are also placed in the dialog's arguments
								// under these keys.
								Bundle bundle = new Bundle();
								bundle.putSerializable("description_image",
										readerImage);
								bundle.putString("description_name", html);
								descriptionReader.setArguments(bundle);
								descriptionReader.show(fm, "dlg_edit_name");
							} else {
								Toast alert = Toast
										.makeText(getActivity(),
												getString(R.string.loading_page_alert),
												Toast.LENGTH_SHORT);
								alert.setGravity(Gravity.CENTER, 0, 0);
								alert.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isStillLoading) {
							// Builds a geo URI centred on the region with its name as the label:
							// latitude 48.85, longitude 2.35 and name Paris give
							// geo:48.85,2.35?q=48.85,2.35(Paris).
							String queryString = ("geo:" + RegionOfferDescriptionFragment.this.region
									.getCenterLatitude() + ","
									+ RegionOfferDescriptionFragment.this.region
											.getCenterLongtitude() + "?q="
									+ RegionOfferDescriptionFragment.this.region
											.getCenterLatitude() + ","
									+ RegionOfferDescriptionFragment.this.region
											.getCenterLongtitude() + "("
									+ RegionOfferDescriptionFragment.this.region
											.getName() + ")");

							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW, Uri
											.parse(queryString));
							// The intent is addressed to the Google Maps activity explicitly, by
							// package and class name.
							intent.setClassName("com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity");
							startActivity(intent);
						} else {
							Toast alert = Toast
									.makeText(getActivity(),
											getString(R.string.loading_page_alert),
											Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setOnClickListener(new View.OnClickListener() {									

					@Override
					public void onClick(View v) {
						if (!isStillLoading) {

							// Requests every gallery image at both the url_z and url_t sizes
							// through the shared image loader, on a separate thread.
							Thread _thread = new Thread() {
								public void run() {
									for (int i = 0; i < regionImageListAll
											.size(); i++) {

										ImageView iv = new ImageView(
												getActivity());
										ImageTag tag = imageTagFactory
												.build(regionImageListAll.get(i)
														.getUrl_z(),
														getActivity());
										iv.setTag(tag);
										TravelApplication.getImageLoader()
												.getLoader().load(iv);

										// Download thumbnail
										ImageView thumb = new ImageView(
												getActivity());
										ImageTag tagThumb = imageTagFactory
												.build(regionImageListAll.get(i)
														.getUrl_t(),
														getActivity());
										thumb.setTag(tagThumb);
										TravelApplication.getImageLoader()
												.getLoader().load(thumb);
									}

								};
							};
							_thread.start();

							// Stores the id and category for the pin board, as setupViewProperty
							// also does.
							Configuration.pinboardItemsStatic = new HashMap<String, String>();
							Configuration.pinboardItemsStatic
									.put("ItemID",
											String.valueOf(RegionOfferDescriptionFragment.this.region
													.getId()));
							Configuration.pinboardItemsStatic.put(
									"ItemCategory",
									String.valueOf(RegionOfferDescriptionFragment.this.region
											.getSubclass()));

							// Captures the fragment's root view from its drawing cache and sets it
							// as the background of the placeholder image, which is then added to
							// the pin board. If the capture fails, the image is still added
							// without a snapshot.
							ImageView snapImage = getImageView(R.id.DummyTransperent);
							try {
								View snapView = new View(getActivity());
								snapView = view;
								snapView.setDrawingCacheEnabled(true);
								snapView.buildDrawingCache();
								Bitmap bm = snapView.getDrawingCache();
								snapImage
										.setBackgroundDrawable(new BitmapDrawable(
												bm));

							} catch (Exception e) {
							}

							((BaseActivity) getActivity()).AddDescriptionToPinBoard(snapImage);
						} else {
							Toast alert = Toast
									.makeText(getActivity(),
											getString(R.string.loading_page_alert),
											Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}
					}
				});
	}

	/**
	 * Dispatches the stored part for the current offlineCount to a new offline task, with this
	 * fragment as its listener, then advances the counter. Past stage 6 nothing is dispatched, but
	 * the counter still advances.
	 */
	private void loadOfflineRegion(OfflineRegionContent offlineContent)
			throws SQLException {
		// LoaderTask still chooses what to parse by serviceCount, not by this counter.
		switch (offlineCount) {
		case GALLARY_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getRegionData(), this).execute();
			break;
		case BING_RESULT_FRAGMENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getWikiData(), this).execute();
			break;
		case WHETHER_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getWhetherData(), this).execute();
			break;
		case MAP_POI_FRAGMENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getPoiData(), this).execute();
			break;
		case HOTEL_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getHotelData(), this).execute();
			break;
		case PLACES_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getPlacesData(), this).execute();
			break;
		case EVENT_FRAGMENT:
			new LoadOfflineRegionDetailAsyncTask(getActivity(),
					offlineContent.getEventData(), this).execute();
			break;
		}
		offlineCount++;
	}

	/**
	 * Parses one stage result off the main thread and applies it on the main thread. Its own
	 * fields hold what doInBackground extracted until onPostExecute uses them; the fragment fields
	 * receive the accumulated lists.
	 */
	public class LoaderTask extends
			AsyncTask<RegionDetails, Void, Boolean> {
		RegionDetails detail;
		/**
		 * Shadows the fragment field of the same name, so stage 3 writes here, not to the
		 * fragment.
		 */
		List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();
		List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();
		List<Places> placesList = new ArrayList<Places>();
		List<OfferRequestRelatedHotels> regionHotelList;
		RegionWeatherData regionWhether;
		List<RegionImageData> regionImageList = new ArrayList<RegionImageData>();
		List<RegionOtherIfoData> regionOtherIfoData = new ArrayList<RegionOtherIfoData>();
		WikiDataDAO wikiData = null;
		List<EventMainList> eventList = new ArrayList<EventMainList>();
		EventListObj eventListObj;

		Drawable backroundDrawable = null;
		/**
		 * Set when this task started the follow-up request; only a task that did not is allowed to
		 * finish loading.
		 */
		boolean isServiceCalled = false;

		/**
		 * Selects the part to extract by serviceCount. Any exception is swallowed and true is
		 * still returned, so onPostExecute always runs its stage update with whatever was set.
		 */
		@SuppressWarnings("static-access")
		@Override
		protected Boolean doInBackground(RegionDetails... params) {
			try {
				detail = params[0];
				switch (serviceCount) {
				case GALLARY_FRAGMENT:
					// Stage 0 repeats what the listener already set, and takes the first image as
					// the region's thumbnail and main image.
					RegionOfferDescriptionFragment.this.allRegionDetail = detail;
					RegionOfferDescriptionFragment.this.region = params[0]
							.getRegionData();
					regionImageList = params[0].getRegionImageList();
					regionImageListAll = regionImageList;
					if (regionImageList.size() > 0) {
						RegionOfferDescriptionFragment.this.region
								.setThumbnail(regionImageList.get(0)
										.getUrl_t());
						RegionOfferDescriptionFragment.this.region.setImage(regionImageList
								.get(0).getUrl_z());
					}

					Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
					for (int i = 0; i < regionImageList.size(); i++) {
						CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
						daoCopyright.setImageName(regionImageList.get(i)
								.getTitle());
						daoCopyright.setAutherName(regionImageList.get(i)
								.getOwnername());
						Configuration.copyrightList.add(daoCopyright);
					}

					break;
				case BING_RESULT_FRAGMENT_FRAGMENT:
					wikiData = params[0].getWikidata();

					try {
						// Extra info entries are appended to the fragment list that the text child
						// was given at stage 0.
						regionOtherIfoData = params[0].getRegionOtherInfoData();

						RegionOfferDescriptionFragment.this.regionOtherIfoDataAll
								.addAll(regionOtherIfoData);

					} catch (Exception ex) {

					}

					try {
						Log.v("", "Details Text display " + wikiData.getWikiText());
						// The wiki text also becomes the region's details text; a missing wiki
						// object is swallowed.
						RegionOfferDescriptionFragment.this.region.setDetailsText(wikiData
								.getWikiText());
					} catch (Exception ex) {

					}
					break;
				case HOTEL_FRAGMENT:
					
					regionHotelList = params[0].getRegionHotelList();

					if (regionHotelList != null) {
						// Hotels are appended to relatedHotels, allSearchable holds only this
						// response's hotels, and searchable takes the first six of relatedHotels.
						// With 8 hotels, searchable gets 6 and the full list has 8.
						relatedHotels.addAll(regionHotelList);
						allSearchable = new ArrayList<Item>();
						allSearchable.addAll(regionHotelList);
						searchable = new ArrayList<Item>();
						if (relatedHotels.size() > 6) {
							searchable.addAll(relatedHotels.subList(0, 6));
						} else {
							searchable.addAll(relatedHotels);
						}
					}

					break;
				case MAP_POI_FRAGMENT_FRAGMENT:
					regionPOIList = params[0].getRegionPOIList();

					try {

						// relatedPOI becomes this response's list itself. If that list is null,
						// relatedPOI turns null and the block throws, which leaves the two section
						// lists unchanged.
						relatedPOI = regionPOIList;

						allsearchablePOIShadow.addAll(relatedPOI);

						// At most nine POIs go to the section: with 14, searchablePOIShadow gets
						// the first 9 while allsearchablePOIShadow gets all 14.
						if (relatedPOI.size() > 9) {

							searchablePOIShadow.addAll(relatedPOI.subList(0, 9));
						} else {
							searchablePOIShadow.addAll(relatedPOI);
						}
					} catch (Exception ex) {

					}

					regionSubRegionList = params[0].getSubRegionList();

					if (regionSubRegionList != null) {
						relatedSunregions.addAll(regionSubRegionList);
						allSearchableSubRegion.addAll(regionSubRegionList);
					}

					try {
						// The same cap of nine applies to subregions.
						if (relatedSunregions.size() > 9) {

							searchableSubRegion.addAll(relatedSunregions
									.subList(0, 9));
						} else {

							searchableSubRegion.addAll(relatedSunregions);
						}
					} catch (Exception ex) {

					}

					// With no POIs, the subregions stand in for them on the map and in the reader
					// list. Since relatedPOI is the response's list, this appends to that list
					// too. It runs after the section lists were filled, so those stay free of
					// subregions. A null POI list throws here, and the outer catch ends this
					// stage's parsing.
					if (regionPOIList.size() == 0) {
						relatedPOI.addAll(relatedSunregions);
					}

					break;
				case PLACES_FRAGMENT:
					// Places are capped at nine; a null list is passed on as null.
					placesList = detail.getPlacesContainer().getPlaesList();

					Log.v("WAYFARER", "placesList::" + placesList);
					if (placesList != null) {
						if (placesList.size() > 9) {
							placesList = placesList.subList(0, 9);
						}
					}
					break;
				case EVENT_FRAGMENT:
					// Events come from a nested container. A missing container throws and leaves
					// eventList as the empty list.
					eventListObj = detail.getEventListObj();
					eventList = eventListObj.getEventfullArrayObject()
							.getEventmainList();
					break;
				default:
					break;
				}

			} catch (Exception e) {
			}
			return true;
		}

		/**
		 * Runs on the main thread. It first starts the next request when one is needed, then
		 * applies this stage to the children, and finally either ends loading or leaves that to
		 * the next task.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				try {
					((BaseActivity) getActivity()).hideProgressDialog();

					// The activity is registered as the region load listener that stage 1
					// notifies.
					Configuration.regionLoadListner = (ActivityWithToolbar) getActivity();
				} catch (Exception ex) {

				}
				try {
					// A response flagged with more results leads to the next stage: online by
					// requesting its cache key, offline by dispatching the next stored part. This
					// starts before serviceCount is advanced at the end of this method.
					if (detail.getMoreResult().isMoreResultsAvailable()) {
						if (!loadOffline) {
							isServiceCalled = true;
							// Set again so that the toolbar actions wait for the next stage.
							isStillLoading = true;
							String catcheKey = detail.getMoreResult()
									.getCacheKey();

							loadingTaskOnlineRef = new LoadRegionDetailBreakAsync(
									getActivity(), regionId, catcheKey,
									RegionOfferDescriptionFragment.this);
							loadingTaskOnlineRef.execute();
						} else {
							loadOfflineRegion(offlineContent);
						}

					}
					switch (serviceCount) {
					case BING_RESULT_FRAGMENT_FRAGMENT:
						// Only non-empty text replaces the empty description and becomes the text
						// used by share and reader.
						if (wikiData != null) {
							try {
								if (!wikiData.getWikiText().equals("")) {
									wikiDataCurrentRegion = wikiData;
									loadDescription(wikiData);
								}

							} catch (Exception ex) {

							}
						}

						try {
							// Hands the region's image and name to the listener activity
							// registered above; failures are ignored.
							Configuration.regionLoadListner
									.onShowRegionLoadListner(
											 RegionOfferDescriptionFragment.this.region.getImage(),
											RegionOfferDescriptionFragment.this.regionLink,
											RegionOfferDescriptionFragment.this.region.getName(),
											RegionOfferDescriptionFragment.this.regionLinkDescription,
											RegionOfferDescriptionFragment.this.region);
						} catch (Exception e) {
						}

						// The loaded region is then recorded in the local database for tracking
						// and saving.
						DatabaseQueryHelper.refreshRegionTracking(region,
								getHelper(), getActivity());
						DatabaseQueryHelper.refreshRegionSaving(region,
								getHelper(), false, getActivity(), null);
						break;
					case WHETHER_FRAGMENT:

						RegionOfferDescriptionFragment.this.regionWhetherAll = detail
								.getRegionWhether();

						try {
							// The weather is shown with the image section if there are images, or
							// if both current and forecast weather exist. Otherwise, or on any
							// failure, the image section is hidden; for example, no images and no
							// forecast hide it.
							if (regionImageListAll.size() > 0
									|| (RegionOfferDescriptionFragment.this.regionWhetherAll.getMetaWhether() != null && RegionOfferDescriptionFragment.this.regionWhetherAll
											.getRegionForecast() != null)) {
								imgFragment.setUpWhetherData(detail);
							} else {
								imgFragment.hideImageSection();
							}
						} catch (Exception ex) {
							imgFragment.hideImageSection();
						}

						break;
					case MAP_POI_FRAGMENT_FRAGMENT:
						updateMap(relatedPOI);

						try {
							// The subregion section is refreshed only when there are subregions;
							// the POI section always is.
							if (searchableSubRegion.size() > 0) {
								updateSubregionCategoryView();
							}
							updatePOIS();
						} catch (Exception ex) {

						}

						break;
					case HOTEL_FRAGMENT:
						updateHotelSections();
						// The map gets the full hotel list, not the first six.
						if (mapFragment != null)
							((DetailsMapFragment) mapFragment)
									.updateHotels(relatedHotels);
						break;
					case PLACES_FRAGMENT:
						// Kept for creteReaderContent, which builds the places list of the reader
						// HTML from it.
						placeListToShare = placesList;
						updatePlaces(placesList);
						break;
					case EVENT_FRAGMENT:
						eventListToShare = eventList;
						updateEvents(eventList);
						break;
					default:
						break;
					}

					// Only the task that did not start a follow-up request finishes loading. It
					// clears isStillLoading, which enables the toolbar actions. It also
					// hides the progress bar and renders the reader HTML from everything gathered
					// so far.
					if (!isServiceCalled) {
						isStillLoading = false;
						getProgressBar(R.id.progessBarLoading).setVisibility(
								View.GONE);
						// creteReaderContent reads all fields filled by earlier stages, so it runs
						// only here, after the last.
						htmlPdf = creteReaderContent();
						tv_web.loadDataWithBaseURL("", htmlPdf, "text/html",
								"UTF-8", "");

						// Returning true keeps link taps from navigating inside this WebView.
						tv_web.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								return true;
							}
						});
					}

					// serviceCount advances in both paths, so a stage whose update throws is still
					// followed by the next one, though the end-of-loading block is skipped in that
					// case.
					serviceCount++;
				} catch (Exception ex) {
					serviceCount++;
				}
			} catch (Exception ex) {

			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the static registration only if it still points here, so a newer instance that
		// registered since keeps its entry.
		if (Configuration.onBackroundImageLoad == this) {
			Configuration.onBackroundImageLoad = null;
		}
		super.onDestroy();
	}

	/**
	 * Fills the weather template string from regionWhetherAll: the current temperature, plus the
	 * high and day name of forecast entries 1 to 4, each with a degree sign and the unit. A value
	 * that cannot be read blanks only its own placeholder; with no weather at all the result is
	 * empty.
	 */
	@SuppressLint("DefaultLocale")
	private String tempHtmlDiv() {
		String tempHtmlHeader = "";
		// Only logs the first two forecast day names; the result is not used.
		try {
			String forecastDay1 = (regionWhetherAll
					.getRegionForecast().get(1).getForeCastDay()).toLowerCase();
			String forecastDay2 = (regionWhetherAll
					.getRegionForecast().get(2).getForeCastDay()).toLowerCase();

			Log.v("", "TempString::: " + getString(FileUtil.getStringRelatedToType(getActivity(),forecastDay1))
					+ "   " + getString(FileUtil.getStringRelatedToType(getActivity(),forecastDay2)));

		} catch (Exception e1) {

		}

		RegionWeatherData regionWheather = regionWhetherAll;
		try {
			if (regionWheather == null) {
				tempHtmlHeader = "";
			} else {
				/**************** header info ******************************************/
				tempHtmlHeader = getResources().getString(
						R.string.region_temp_div);
				// A current temperature of 21 with unit C becomes 21°C.
				try {
					tempHtmlHeader = tempHtmlHeader.replaceAll("--Today Temp---", 
							regionWheather.getMetaWhether().getTempCurrent()
									.getTempActual() 
									+ "°"+ regionWhetherAll.getMetaWhether().getTempUnit());
				} catch (Exception e) {
					tempHtmlHeader = tempHtmlHeader.replaceAll("--Today Temp---", "");
				}

				try {

					// Day names are looked up as string resources from the lower-cased forecast
					// day; a missing entry or resource blanks the placeholder.
					String dayName = getString(FileUtil.getStringRelatedToType(
							getActivity(),regionWheather.getRegionForecast().get(1).getForeCastDay().toLowerCase()));

					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 1---", dayName);
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 1---", "");
				}

				try {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay1Temp---", 
							regionWheather.getRegionForecast().get(1).getForeCastHigh() + "°"
									+ regionWhetherAll.getMetaWhether().getTempUnit());
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay1Temp---", "");
				}

				
				try {

					String dayName = getString(FileUtil.getStringRelatedToType(
							getActivity(),(regionWheather
									.getRegionForecast().get(2).getForeCastDay()).toLowerCase()));

					tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 2---", dayName);
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll("---Next Day 2---", "");
				}

				try {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay2Temp---", 
							regionWheather.getRegionForecast().get(2)
										.getForeCastHigh()
									+ "°"
									+ regionWhetherAll.getMetaWhether().getTempUnit());
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(	"---NextDay2Temp---", "");
				}

				try {

					String dayName = getString(FileUtil.getStringRelatedToType(
							getActivity(),(regionWheather
									.getRegionForecast().get(3).getForeCastDay()).toLowerCase()));

					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 3---", dayName);
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 3---", "");
				}

				try {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay3Temp---", 
							regionWheather.getRegionForecast().get(3)
											.getForeCastHigh()
									+ "°"
									+ regionWhetherAll.getMetaWhether().getTempUnit());
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay3Temp---", ""); 
				}

				
				try {

					String dayName = getString(FileUtil.getStringRelatedToType(
							getActivity(),
							(regionWheather
									.getRegionForecast().get(4).getForeCastDay())
									.toLowerCase()));

					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 4---", dayName);
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---Next Day 4---", "");
				}

				try {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay4Temp---", 
							regionWheather.getRegionForecast().get(4).getForeCastHigh()
									+ "°"
									+ regionWhetherAll.getMetaWhether().getTempUnit());
				} catch (Exception ex) {
					tempHtmlHeader = tempHtmlHeader.replaceAll(
							"---NextDay4Temp---", "");
				}

				// The weather icon comes as an img tag. Removing the tag start, the closing slash
				// and the quotes leaves the bare URL, so <img src="a.png"/> gives a.png; other
				// text gives an empty source.
				String whetherImg = regionWheather.getMetaWhether()
						.getWhetherImage();
				String whetherURL = "";
				if (whetherImg.contains("<img src=")) {

					whetherURL = whetherImg.replaceAll("<img src=", "")
							.replaceAll("/>", "").replaceAll("\"", "");
				}

				tempHtmlHeader = tempHtmlHeader.replaceAll(
						"---TempImageSource---", whetherURL);
			}
		} catch (Exception e) {
			// Any failure outside the per-field blocks, such as a missing weather image, empties
			// the whole div.
			tempHtmlHeader = "";
			e.printStackTrace();
		}

		return tempHtmlHeader;
	}

	/**
	 * Loads the index_Region.html asset and replaces its placeholders with the region's lists,
	 * weather, image, description and map links, leaving sections empty where data is missing.
	 * List HTML goes in with replace, which takes text literally; most other values go through
	 * replaceAll, whose replacement text treats $ and backslash specially.
	 */
	private String creteReaderContent() {
		InputStream is = null;
		try {
			is = getResources().getAssets().open("index_Region.html");
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		/** Get the text file **/
		String textfile = "";
		try {
			textfile = FileUtil.convertStreamToString(is);
		} catch (IOException e) {

			e.printStackTrace();
		}

		String emailContent = textfile;

		/** POI***/
		try {
			// The POI list and its note appear together or not at all; any failure blanks both.
			// The list is built around the region centre coordinates passed here.
			if (relatedPOI.size() > 0) {

				emailContent = emailContent	.replace("---POILIST---",FileUtil.createHTMLPOIContent(
												relatedPOI,
												getActivity(),
												0,
												RegionOfferDescriptionFragment.this.region
														.getCenterLatitude(),
												RegionOfferDescriptionFragment.this.region
														.getCenterLongtitude()));
				emailContent = emailContent.replaceAll("---POI Note---",getString(R.string.region_poi_note));
			} else {
				emailContent = emailContent.replaceAll("---POILIST---", "");
				emailContent = emailContent.replaceAll("---POI Note---", "");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---POILIST---", "").replaceAll("---POI Note---", "");
		}

		/** map***/
		try {
			// The fixed map label in the template is swapped for the localized one.
			emailContent = emailContent.replaceAll("Location on Map",getString(R.string.region_map));
		} catch (Exception e) {

		}

		try {
			// Events and places come from the fields kept by stages 6 and 5, so they are empty
			// until those stages have run.
			if (eventListToShare.size() > 0) {
				emailContent = emailContent
						.replace(
								"---EVENTLIST---",
								FileUtil.createHTMLEventContent(eventListToShare,
										getActivity(), 0));
			} else {
				emailContent = emailContent.replaceAll("---EVENTLIST---", "");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---EVENTLIST---", "");
		}

		try {
			if (placeListToShare.size() > 0) {
				emailContent = emailContent
						.replace(
								"---PLACESLIST---",
								FileUtil.createHTMLRegionPlacesContent(
										placeListToShare, getActivity(), 0,
										RegionOfferDescriptionFragment.this.region
												.getCenterLatitude(),
										RegionOfferDescriptionFragment.this.region
												.getCenterLongtitude()));
			} else {
				emailContent = emailContent.replaceAll("---PLACESLIST---", "");
			}
		} catch (Exception e) {
			emailContent = emailContent.replaceAll("---PLACESLIST---", "");
		}

		try {
			// Hotels use the full relatedHotels list, not the six shown in the section.
			if (relatedHotels.size() > 0) {

				emailContent = emailContent	.replace("---HOTELLIST---",FileUtil.createHTMLHotelContent(
												relatedHotels, getActivity(), 0));
				emailContent = emailContent.replaceAll("---Hotel Note---",getString(R.string.region_hotel_note));
			} else {
				emailContent = emailContent.replaceAll("---HOTELLIST---", "");
				emailContent = emailContent.replaceAll("---Hotel Note---", "");
			}
		} catch (Exception e) {
			emailContent = emailContent	.replaceAll("---HOTELLIST---", "").replaceAll("---Hotel Note---", "");
		}

		try {
			// The weather div comes from tempHtmlDiv and is empty when no weather arrived.
			emailContent = emailContent.replaceAll("---Temp DIV---",
					tempHtmlDiv());
		} catch (Exception e) {
		}

		try {
			/** Travelling more ***/
			String customTravelNote = FileUtil.getTravellingDetail(getActivity());
			// One shared try covers the steps from here on. If a step throws, for example when
			// region is null, the placeholders after it stay in the output unreplaced.
			emailContent = emailContent.replaceAll("---Travel Note---",customTravelNote);

			String eventNote = getString(R.string.region_event_note);

			emailContent = emailContent.replaceAll("---Page Note---",eventNote);

			/** App url placeholder, left empty **/
			String appURL = "";
			emailContent = emailContent.replaceAll("---URL Of APP---", appURL);

			/** App store links placeholder, left empty **/
			String appStoreURL = "";
			emailContent = emailContent.replaceAll("---STORELINKS---",appStoreURL);

			/** Region name ****/
			emailContent = emailContent.replaceAll("---Name Of Hotel---",RegionOfferDescriptionFragment.this.region.getName());

			/***** Set Image html div **/
			try {
				// The image div replaces the marker only when the first image has a URL. With no
				// images the catch removes the marker; with an empty URL the marker stays as an
				// HTML comment. The div goes in before the image placeholder is filled, so a
				// placeholder inside it is filled too.
				if (regionImageListAll.get(0).getUrl_z() != null && !regionImageListAll.get(0).getUrl_z().equals("")) {
					emailContent = emailContent.replaceAll("<!-- Description and Image -->",getString(R.string.image_div));
				}
			} catch (Exception e) {
				emailContent = emailContent.replaceAll("<!-- Description and Image -->","");
			}
			/***** add image **/
			try {

				// The first image's url_z, or empty when there are no images.
				emailContent = emailContent.replaceAll("---PROPRETYIMAGE---",regionImageListAll.get(0).getUrl_z());
			} catch (Exception e) {
				emailContent = emailContent.replaceAll("---PROPRETYIMAGE---", "");
			}

			/***** Decription **/
			try {

				// The description, $ and \ included, is inserted literally. A
				// missing description throws, and the catch then leaves this section empty.
				emailContent = emailContent.replace("---HOTEL DESCRIPTION---",wikiDataCurrentRegion.getWikiText());
			} catch (Exception e) {
				emailContent = emailContent.replaceAll("---HOTEL DESCRIPTION---","");
			}
			/*** Rating placeholder, left empty ****/
			emailContent = emailContent.replaceAll("---Ratting Div---", "");

			/** Dynamic Url for map **/
			emailContent = emailContent
					.replaceAll(
							"--DYNAMICMAPURL---",
							"https://maps.google.com/maps?q="
									+ RegionOfferDescriptionFragment.this.region.getCenterLatitude() + ","
									+ RegionOfferDescriptionFragment.this.region.getCenterLongtitude()
									+ "&maptype=roadmap&zoom=14&sensor=false");
			/** Static image **/
			emailContent = emailContent
					.replaceAll(
							"---STATICMAPURL---",
							"http://maps.googleapis.com/maps/api/staticmap?center="
									+ RegionOfferDescriptionFragment.this.region.getCenterLatitude()
									+ ","
									+ RegionOfferDescriptionFragment.this.region.getCenterLongtitude()
									+ "&size=600x333&markers=color:red%7Clabel:A%7C"
									+ RegionOfferDescriptionFragment.this.region.getCenterLatitude()
									+ ","
									+ RegionOfferDescriptionFragment.this.region.getCenterLongtitude()
									+ "&maptype=roadmap&zoom=14&sensor=false");
		} catch (Exception e) {
		}

		return emailContent;
	}
}
