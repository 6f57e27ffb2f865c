/*
 * Shows a place's detail page and fills it in up to four stages: the place itself, nearby points
 * of interest, events and hotels. onCreate starts LoadPlacesDetalAsycTask when the network is up;
 * when it is down and the item is stored, it reads stored content and feeds it part by part
 * through loadOfflinePlaces. Every part comes back through onPlacesDescriptionCompletedListner,
 * which builds the header, image, description, map and related-places sections on the first online
 * response and then runs LoaderTask. LoaderTask picks the stage by serviceCount, copies that part
 * into shared fields, adds its section, and asks for the next part while the response says more
 * results exist. When the last part arrives, isStillLoading turns false, which unlocks the toolbar
 * actions, and createHtmlContent renders the shared lists into an HTML page.
 */
package ru.sytero.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ru.sytero.asynctask.LoadOfflinePlacesDescription;
import ru.sytero.asynctask.LoadPlacesDetalAsycTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.DescriptionItem;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionBingData;
import ru.sytero.database.model.RegionWeatherData;
import ru.sytero.fragments.view.DetailPlacesImageFragment;
import ru.sytero.fragments.view.DetailsMapFragment;
import ru.sytero.fragments.view.EventSectionGroup;
import ru.sytero.fragments.view.HotelsandSubregionFragment;
import ru.sytero.fragments.view.OfferDescriptionReaderViewFragment;
import ru.sytero.fragments.view.POISectionGroupFragment;
import ru.sytero.fragments.view.PlacesDescription;
import ru.sytero.fragments.view.PlacesSectionGroup;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * Receives each loaded part through the places-description callback. It is also registered as the
 * background-image listener, but that callback does nothing.
 */
public class PlacesDetailFragment extends FragmentBase implements
		PososockInterface.OnPlacesDescriptionCompletedListner,
		PososockInterface.OnBackroundImageLoadListner {

	private String title;
	private String regionId;
	/**
	 * Built from the place's name, coordinates and first image. It supplies the map coordinates
	 * for the map fragment, the geo intent and the map URLs in createHtmlContent.
	 */
	private Region region = null;
	/**
	 * Taken from the response's region data. It drives the underlined parent link in the title and
	 * supplies the id that LoaderTask puts into region.
	 */
	private Region parentRegion = null;
	/**
	 * The detail record of the current place. createHtmlContent and every toolbar handler read it,
	 * so it must be set before any of them runs.
	 */
	private PlacesDetailDescriptionBreak1 place = null;
	private PlacesSectionGroup nearbyFragmentPlaces;
	private EventSectionGroup nearbyFragmentEvent = null;
	private HotelsandSubregionFragment nearbyFragmentHotel;
	private POISectionGroupFragment nearbyFragmentPOIGroup;
	private DetailPlacesImageFragment imgFragment = null;
	private PlacesDescription placesDescriptionFragment;
	private DetailsMapFragment mapFragment;

	List<OfferRequestRelatedPOI> regionPOIList;
	List<OfferRequestRelatedHotels> regionHotelListAll;
	/**
	 * Up to 9 points of interest shown in the POI section; allsearchablePOIShadow keeps all of
	 * them.
	 */
	List<Item> searchablePOI = new ArrayList<Item>();
	List<Item> searchablePOIShadow = new ArrayList<Item>();
	/**
	 * Up to 6 hotels for the hotel section; allSearchable keeps every hotel received.
	 */
	List<Item> searchable = new ArrayList<Item>();
	List<Item> allSearchable = new ArrayList<Item>();
	List<Item> searchableSubRegion = new ArrayList<Item>();
	List<Item> allSearchableSubRegion = new ArrayList<Item>();
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();
	List<Item> searchableCity;
	PlcaesDetailMaster allRegionDetail = null;

	List<PlaceImage> regionImageListAll = new ArrayList<PlaceImage>();

	List<DescriptionItem> regionBingDataAll = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionBingDataSorted = new ArrayList<DescriptionItem>();
	List<DescriptionItem> regionResultDataSorted = new ArrayList<DescriptionItem>();

	RegionWeatherData regionWhetherAll;
	private WebView tv_web;

	/**
	 * These lists grow across stages, because each stage appends to them with addAll rather than
	 * replacing them.
	 */
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	List<OfferRequestRelatedPOI> relatedSunregions = new ArrayList<OfferRequestRelatedPOI>();

	String regionLink = "";
	String regionLinkDescription = "";

	/**
	 * The most recent online loader. It is replaced each time onPostExecute requests another part.
	 */
	private LoadPlacesDetalAsycTask loadingTaskOnlineRef = null;
	/**
	 * Index of the stage that the next LoaderTask handles, matching the constants below: 0 for
	 * details, 1 for POIs, 2 for events and 3 for hotels. Only LoaderTask.onPostExecute advances
	 * it.
	 */
	private int serviceCount = 0;
	private boolean isOffline = false;
	/**
	 * Stage numbers shared by serviceCount and offlineCount. The order of the stages comes from
	 * these values, not from the order in which they are declared.
	 */
	private final int GALLARY_AND_MAP_FRAGMENT = 0;
	private final int HOTEL_FRAGMENT = 3;
	private final int EVENT_FRAGMENT = 2;
	private final int POI_FRAGMENT = 1;
	/**
	 * Which stored part loadOfflinePlaces sends next, in the same stage order as serviceCount.
	 */
	private int offlineCount = 0;
	/**
	 * True once the offline path is chosen. onPostExecute then requests the next stored part
	 * instead of making a network call.
	 */
	private boolean loadOffline = false;
	/**
	 * Events from the event stage, which createHtmlContent puts into the shared page.
	 */
	List<EventMainList> eventListToShare = new ArrayList<EventMainList>();
	private OfflinePlacesContent offlineContent;
	List<Places> placesList = new ArrayList<Places>();
	/**
	 * The last HTML rendered into tv_web.
	 */
	private String htmlPdf = "";
	/**
	 * The share, reader and pin-board handlers refuse to act and show a toast while this is true.
	 */
	private boolean isStillLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pin-board title is a static view shared with the activity, so it is only touched
		// when it exists.
		if (Configuration.pinBoardTitleVisibility != null) {
			Configuration.pinBoardTitleVisibility.setVisibility(View.VISIBLE);
		}
		// These keys must match the ones written in newInstance.
		regionId = getArguments().getString("extra_region");
		boolean isDbItem = getArguments().getBoolean("ISDBITEM");
		// The network check alone chooses between the online loader and the stored copy.
		if (FileUtil.isNetworkAvailable(getActivity())) {
			loadingTaskOnlineRef = new LoadPlacesDetalAsycTask(getActivity(),
					regionId, null, "", this);
			loadingTaskOnlineRef.execute();
		} else {

			if (isDbItem) {
				try {
					// Set before the query so that onCreateView, which runs after onCreate, can
					// hide the spinner when offlineContent stays null.
					loadOffline = true;
					offlineContent = DatabaseQueryHelper.getOfflinePlaces(
							regionId, getHelper(), getActivity());
				} catch (java.sql.SQLException e1) {
					e1.printStackTrace();
				} catch (Exception e) {

				}
				try {
					// With null content the first stage's getRegionData call throws, so the error
					// dialog is shown and offlineCount is not advanced.
					loadOfflinePlaces(offlineContent);
				} catch (Exception ex) {
					FileUtil.CustomDialog(getActivity(), "Error",
							getResources().getString(R.string.internetError));
				}
			} else {
				// A stored copy is never consulted for items that are not marked ISDBITEM, so
				// offline they only show the error.
				FileUtil.CustomDialog(getActivity(), "Error",
						getResources().getString(R.string.internetError));
			}

		}
	}

	/**
	 * Only regionId and isDbItem go into the arguments. The parent region shown in the title is
	 * read from the loaded response instead.
	 */
	public static PlacesDetailFragment newInstance(String regionId,
			Region parentRegion, boolean isDbItem) {

		PlacesDetailFragment pageFragment = new PlacesDetailFragment();

		Bundle bundle = new Bundle();

		bundle.putString("extra_region", regionId);
		bundle.putBoolean("ISDBITEM", isDbItem);

		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each step has its own try, so a failure in one, for example a missing toolbar, does
			// not skip the steps after it.
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			setUpToolBarComponent();
		} catch (Exception ex) {

		}
		try {
			new Configuration(getActivity()).setCommonSearchFields(view,
					getActivity());
		} catch (Exception ex) {

		}
		// Before the first response allRegionDetail is null, the lookup throws, and place keeps
		// its previous value.
		try {
			place = allRegionDetail.getResponce().getPlacesDetail()
					.getPlaceDetail();
		} catch (Exception ex) {

		}
		try {
			// CURRENTSCREEN is read from the title view so the analytics call below reports the
			// screen name shown.
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
		} catch (Exception ex) {

		}
		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_PLACE_DETAIL_SCREEN,
				Configuration.CURRENTSCREEN);

	}

	@Override
	public void onPause() {
		// Hides the toolbar buttons that setUpToolBarComponent made visible, so the next screen
		// does not inherit them.
		try {
			for (Button button : Configuration.getCopyInfoButton()) {
				button.setVisibility(View.GONE);
			}
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);
		} catch (Exception ex) {

		}
		try {
			if (Configuration.READER_VIEW != null) {
				Configuration.READER_VIEW.setVisibility(View.GONE);
			}
			if (ActivityWithToolbar.shareButton != null) {
				ActivityWithToolbar.shareButton.setVisibility(View.GONE);
			}
			Configuration.MAP_VIEW.setVisibility(View.GONE);
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
			if (ActivityWithToolbar.reader != null) {
				ActivityWithToolbar.reader.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}

		super.onPause();
	}

	/**
	 * Init Views
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates region_detail_fragment and stores it in view, which the getters
		// used below depend on.
		this.view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.region_detail_fragment);
		// The WebView that receives the rendered page; the share handler also passes it to
		// sendAttachementContent.
		tv_web = ((WebView) this.view.findViewById(R.id.tv_web));
		try {
			new Configuration(getActivity()).setCommonSearchFields(view,
					getActivity());
		} catch (Exception ex) {

		}
		// Registers this fragment as the background image listener.
		Configuration.onBackroundImageLoad = this;
		FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
				getButton(R.id.logoutBtn), getActivity());

		// When the view is recreated while the fragment is kept, for example on return from the
		// back stack, the map already exists and loading has finished, so the spinner stays
		// hidden. It is also hidden when the stored content could not be read offline.
		if (mapFragment != null || (loadOffline && offlineContent == null)) {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} else {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		}
		return this.view;
	}

	@Override
	public void setupView() {

	}

	/**
	 * Shows the place name in the title bar and links the parent region.
	 */
	public void setupViewPlaces() {

		// A fresh map is created on each call. The category stays empty here, and the pin-board
		// button later sets it to "place".
		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",
				String.valueOf(place.getPlaceId()));
		Configuration.pinboardItemsStatic.put("ItemCategory", "");
		FileUtil.setFragmentStackDropdown(getActivity());
		title = place.getPlaceName();
		Configuration.CURRENTSCREEN = title;
		getTextView(R.id.tittle).setText(title);
		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Caps the dropdown history by dropping entry 1 from both parallel lists, which
				// keeps entry 0. With 6 entries one click leaves 5; only one entry is removed per
				// click.
				if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}

				FileUtil.setFragmentStackDropdown(getActivity());
				// The quick-action menu is shown only when there is at least one back-stack entry.
				if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
					ContentActivity.quickAction.show(v);
				}
			}
		});
		// When the parent has no id, the parent title is left as it was and gets no click handler.
		if (parentRegion.getId() != null) {
			getTextView(R.id.parenttittle).setText(
					Html.fromHtml("<u>" + parentRegion.getName() + "</u>"));

			getTextView(R.id.parenttittle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Going to the parent needs the network. The current title is first
							// pushed onto the back-stack UI, and the parent's name and id are
							// saved as the last search before the parent region screen opens.
							if (FileUtil.isNetworkAvailable(getActivity())) {
								FileUtil.setBackStackEntryUI(getTextView(
										R.id.tittle).getText().toString(), "",
										0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());

								try {
									Configuration conf = new Configuration(
											getActivity());
									conf.setLastSearchText(getTextView(
											R.id.parenttittle).getText()
											.toString());
									conf.setLastSearchPid(parentRegion.getId());
									conf.setIsCurrentLocation(false);
								} catch (Exception ex) {

								}
								try {
									((BaseActivity) getActivity())
											.showRegionOfferDetailFragmentContent(
													parentRegion.getId(), false);
								} catch (Exception e) {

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
	 * addImageFragment
	 * 
	 * @param regionDetail
	 */

	private void addImageFragment(PlcaesDetailMaster regionDetail) {
		// A new FrameLayout with the id mainLinearLayout is appended on every call, even when
		// imgFragment already exists. The child fragment is then added by that id.
		try {
			FrameLayout imgFrame = new FrameLayout(getActivity());
			imgFrame.setId(R.id.mainLinearLayout);
			LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
			ll.addView(imgFrame, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			if (regionImageListAll != null && regionImageListAll.size() > 0) {
				// At most one image fragment is ever created for this fragment instance.
				if (imgFragment == null) {
					imgFragment = DetailPlacesImageFragment
							.newInstance(regionDetail);
					FragmentTransaction ft = getChildFragmentManager()
							.beginTransaction();
					ft.add(R.id.mainLinearLayout, imgFragment).commit();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * addMapFragment
	 * 
	 * @param relatedHotels
	 * @param relatedPOI
	 * @param relatedPlaces
	 */
	private void addMapFragment(List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPOI, List<Places> relatedPlaces) {

		// The map is added once, and only when both coordinates are non-zero. For example, a place
		// at (0, 37.6) gets no map. At the first stage the hotel list is still empty; the hotel
		// stage fills it in later through updateHotels.
		if ((mapFragment == null)
				&& (place.getPlaceLatitude() != (double) 0 && place
						.getPlaceLongString() != (double) 0)) {
			mapFragment = DetailsMapFragment.newInstance(region, relatedHotels,
					relatedPOI, relatedPlaces);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, mapFragment).commit();
		}
	}

	/**
	 * addPlaceDescriptionTextFragment
	 * 
	 * @param description
	 */
	private void addPlaceDescriptionTextFragment(PlcaesDetailMaster description) {
		// The description section is added once per fragment instance.
		if (placesDescriptionFragment == null) {
			placesDescriptionFragment = PlacesDescription
					.newInstance(description);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, placesDescriptionFragment).commit();
		}
	}

	/**
	 * addCategoriesView
	 */
	private void addCategoriesView() {
		// The hotel section is built once, from the first 6 hotels collected in searchable. It is
		// copied into a new list so that later additions to searchable do not reach the section.
		if (nearbyFragmentHotel == null) {
			if (searchable.size() > 0) {
				List<Item> hotelItems = new ArrayList<Item>();
				hotelItems.addAll(searchable);
				nearbyFragmentHotel = new HotelsandSubregionFragment();
				nearbyFragmentHotel
						.setScreenTitle(getTextView(R.id.tittle).getText()
								.toString());
				nearbyFragmentHotel.setRegions(hotelItems);
				nearbyFragmentHotel.setCurrentRegion(region);
				nearbyFragmentHotel.setOfferHotels(relatedHotels);
				if (relatedHotels.size() > 6) {
					nearbyFragmentHotel
							.setTittle(getString(R.string.nearby_hotel_label));
				} else {
					nearbyFragmentHotel
							.setTittle(getString(R.string.nearby_hotel_label));
				}
				nearbyFragmentHotel.setClickable(true);
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, nearbyFragmentHotel).commit();

			}
		}
	}

	/**
	 * addEventCategoriesView
	 * 
	 * @param listOfEvents
	 */
	private void addEventCategoriesView(List<EventMainList> listOfEvents) {
		// The events section is built once and is skipped when the list is empty.
		if (nearbyFragmentEvent == null) {
			if (listOfEvents.size() > 0) {
				nearbyFragmentEvent = new EventSectionGroup();
				nearbyFragmentEvent.setScreenTitle(getTextView(R.id.tittle)
						.getText().toString());
				nearbyFragmentEvent.setRegions(listOfEvents);
				nearbyFragmentEvent.setCurrentRegion(region);
				if (listOfEvents.size() > 6) {
					nearbyFragmentEvent
							.setTittle(getResources().getString(R.string.other_places));
				} else {
					nearbyFragmentEvent
							.setTittle(getResources().getString(R.string.other_places));
				}
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, nearbyFragmentEvent).commit();
			}
		}
	}

	/**
	 * addPlacesCategoriesView
	 * 
	 * @param listOfPlaces
	 */
	private void addPlacesCategoriesView(List<Places> listOfPlaces) {
		// The related-places section is built once, from a list the caller has already cut to 9
		// entries.
		if (nearbyFragmentPlaces == null) {
			if (listOfPlaces.size() > 0) {
				nearbyFragmentPlaces = new PlacesSectionGroup(true);
				nearbyFragmentPlaces.setScreenTitle(getTextView(R.id.tittle)
						.getText().toString());
				nearbyFragmentPlaces.setRegions(listOfPlaces);
				nearbyFragmentPlaces.setCurrentRegion(region);
				if (listOfPlaces.size() > 6) {
					nearbyFragmentPlaces
							.setTittle(getResources().getString(R.string.other_places_similer));
				} else {
					nearbyFragmentPlaces
							.setTittle(getResources().getString(R.string.other_places_similer));
				}
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, nearbyFragmentPlaces).commit();
			}
		}
	}

	/**
	 * There is no check for an existing fragment here, so every call adds a new POI section; only
	 * the POI stage of LoaderTask calls it.
	 */
	private void addRegionCategoryView() {
		if (searchablePOIShadow.size() > 0) {
			nearbyFragmentPOIGroup = new POISectionGroupFragment(false);
			nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setClickable(true);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup.setCurrentRegion(region);
			nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, nearbyFragmentPOIGroup).commit();
		}
	}

	@Override
	public void onBackroundImageLoadListner(Drawable result) {
	}

	@Override
	public void onPlacesDescriptionCompletedListner(PlcaesDetailMaster place,
			boolean isOfflineData) {
		// Updated on every part received, whether or not it carries data.
		this.isOffline = isOfflineData;
		if (place != null) {

			// Full page setup happens only for the first online response. Offline parts and every
			// later stage go straight to LoaderTask, so stored content never adds the image,
			// description or map sections.
			if ((serviceCount == 0) && !isOfflineData) {
				allRegionDetail = place;

				Region placetoRegion = new Region();
				PlacesDetailDescriptionBreak1 placesDetail = allRegionDetail
						.getResponce().getPlacesDetail().getPlaceDetail();
				this.place = placesDetail;

				placetoRegion.setRegionName(place.getResponce()
						.getPlacesDetail().getPlaceDetail().getPlaceName());
				placetoRegion.setCenterLatitude(place.getResponce()
						.getPlacesDetail().getPlaceDetail().getPlaceLatitude());
				placetoRegion.setCenterLongtitude(place.getResponce()
						.getPlacesDetail().getPlaceDetail()
						.getPlaceLongString());
				placetoRegion.setRegionTypeText("City");
				// The email listener is a static hook; it receives the path "region/" followed by
				// the region id.
				Configuration.onEmailSendingListner
						.onEmailSendingTextListner("region/" + regionId);
				regionImageListAll = this.place.getPlaceImages();

				try {
					if (this.place.getPlaceImages() != null
							&& this.place.getPlaceImages().size() > 0) {
						addImageFragment(allRegionDetail);
					}

					addPlaceDescriptionTextFragment(allRegionDetail);
					List<OfferRequestRelatedHotels> regionSubRegionList = new ArrayList<OfferRequestRelatedHotels>();
					List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();
					this.region = placetoRegion;

					// Related places are cut to the first 9 by subList. For example, 14 places
					// become entries 0 to 8.
					List<Places> relatedPlaces = place.getResponce().getPlacesListObj().getPlaesList();
					if(relatedPlaces!=null && relatedPlaces.size()>9){
						relatedPlaces=relatedPlaces.subList(0, 9);
					}
					List<PlaceImage> placesImageList = place.getResponce()
							.getPlacesDetail().getPlaceDetail().getPlaceImages();
					this.regionImageListAll = placesImageList;
					try {
						// The first image becomes both the thumbnail and the image of region.
						if (placesImageList.size() > 0) {
							this.region.setThumbnail(placesImageList.get(0)
									.getPlaceImage());
							this.region.setImage(placesImageList.get(0)
									.getPlaceImage());
						}
					} catch (Exception ex) {

					}

					// parentRegion must be set before setupViewPlaces reads it, and before
					// LoaderTask stage 0 copies its id into region.
					try {
						this.parentRegion = place.getResponce()
								.getRegionData();
					} catch (Exception e) {
					}

					// The map is added before the title is set up, and the related-places section
					// after, because that section reads the title text.
					addMapFragment(relatedHotels, relatedPOI, relatedPlaces);
					setupViewPlaces();
					addPlacesCategoriesView(relatedPlaces);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// LoaderTask runs even when the setup above threw, so the later stages still load.
				new LoaderTask().execute(place);
			} else {
				new LoaderTask().execute(place);
			}
		} else {
			// A null part ends loading. isStillLoading turns false, which lets the toolbar
			// handlers run even though place may be unset.
			isStillLoading = false;
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);

		}
	}

	/**
	 * One instance handles one part. Background work copies data into the fragment's fields, and
	 * onPostExecute adds the matching section and requests the next part.
	 */
	public class LoaderTask extends AsyncTask<PlcaesDetailMaster, Void, Boolean> {

		List<OfferRequestRelatedHotels> regionHotelList;

		List<OfferRequestRelatedPOI> regionPOIList = new ArrayList<OfferRequestRelatedPOI>();

		List<OfferRequestRelatedPOI> regionSubRegionList = new ArrayList<OfferRequestRelatedPOI>();

		List<EventMainList> eventList = new ArrayList<EventMainList>();
		PlcaesDetailMaster detail;
		EventListObj eventListObj;
		List<PlaceImage> placesImageList = new ArrayList<PlaceImage>();
		List<RegionBingData> regionBingData = new ArrayList<RegionBingData>();
		Drawable backroundDrawable = null;
		private boolean isCallFinished = true;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(PlcaesDetailMaster... params) {

			try {

				detail = params[0];

				// Each service call delivers one part: details, POIs, events, hotels
				switch (serviceCount) {
				case GALLARY_AND_MAP_FRAGMENT:
					allRegionDetail = detail;
					Region placetoRegion = new Region();

					PlacesDetailDescriptionBreak1 placesDetail = allRegionDetail
							.getResponce().getPlacesDetail().getPlaceDetail();
					place = placesDetail;
					try{
						// The tip list is stored as its toString text. When there are no tips the
						// call throws and the error is ignored.
						place.setDetailsText(place.getPlaceTip().toString());
					}catch(Exception ex){
						
					}
					placetoRegion
							.setRegionIDString(placesDetail.getPlaceId());
					placetoRegion.setRegionName(placesDetail.getPlaceName());
					placetoRegion.setCenterLatitude(placesDetail
							.getPlaceLatitude());
					placetoRegion.setRegionTypeText("City");
					placetoRegion.setCenterLongtitude(placesDetail
							.getPlaceLongString());
					region = placetoRegion;
					// When a parent is known, region gets the parent's id rather than the place's
					// own id. parentRegion is set in onPlacesDescriptionCompletedListner before
					// this task starts for the first online response.
					if (parentRegion != null) {
						region.setRegionID(parentRegion.getId());
					}
					// Both database refresh calls run here on the worker thread, so they do not
					// block the UI.
					DatabaseQueryHelper.refreshPlacesTracking(place,
							getHelper(), getActivity());
					DatabaseQueryHelper.refreshPlacesSaving(place,
							getHelper(), false,getActivity(), null);
					// Related places for the shared page are cut to the first 9, the same limit
					// used in the callback.
					placesList = detail.getResponce().getPlacesListObj().getPlaesList();
					if(placesList!=null && placesList.size()>9){
						placesList=placesList.subList(0, 9);
					}
					placesImageList = params[0].getResponce()
							.getPlacesDetail().getPlaceDetail().getPlaceImages();
					regionImageListAll = placesImageList;
					if (placesImageList.size() > 0) {

						region.setThumbnail(placesImageList.get(0)
								.getPlaceImage());
						region.setImage(placesImageList.get(0)
								.getPlaceImage());
					}
					
					Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
					for (int i = 0; i < placesImageList.size(); i++) {

						CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
						daoCopyright.setImageName("");
						daoCopyright.setAutherName("");

						Configuration.copyrightList.add(daoCopyright);

					}
					break;

				// POIs are appended. With 12 POIs, all 12 go to allsearchablePOIShadow and the
				// first 9 to searchablePOIShadow. A null list throws in addAll, and the exception
				// is swallowed.
				case POI_FRAGMENT:
					regionPOIList = params[0].getResponce().getRegionPOIList();
					relatedPOI.addAll(regionPOIList);
					allsearchablePOIShadow.addAll(relatedPOI);
					if (relatedPOI.size() > 9) {
						searchablePOIShadow.addAll(relatedPOI.subList(0, 9));
					} else {
						searchablePOIShadow.addAll(relatedPOI);
					}
					break;
				// Events stay in the task's own field until onPostExecute copies them into
				// eventListToShare.
				case EVENT_FRAGMENT:
					eventListObj = detail.getResponce().getEventListObj();
					eventList = eventListObj.getEventfullArrayObject()
							.getEventmainList();

					break;
				// Hotels are appended. With 10 hotels, allSearchable gets 10 and searchable gets
				// the first 6. A null list is skipped.
				case HOTEL_FRAGMENT:
					regionHotelList = detail.getResponce().getRegionHotelList();
					if (regionHotelList != null) {
						relatedHotels.addAll(regionHotelList);
						allSearchable.addAll(regionHotelList);
						if (relatedHotels.size() > 6) {
							searchable.addAll(relatedHotels.subList(0, 6));
						} else {
							searchable.addAll(relatedHotels);
						}
					}
					break;

				}

			} catch (Exception ex) {

			}
			// Always returns true. A stage that fails is swallowed, and onPostExecute still runs
			// and advances serviceCount.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				((ContentActivity) getActivity()).hideProgressDialog();
				Configuration.regionLoadListner = (ActivityWithToolbar) getActivity();
			} catch (Exception ex) {

			}
			try {
				// The query suffix sent with the next request, for example "&lat=55.75&lng=37.61".
				String latLng = "&lat=" + place.getPlaceLatitude() + "&lng="
						+ place.getPlaceLongString();
				// More results means another part exists. Online, the next request carries the
				// response's cache key; offline, the next stored part is sent. Either way the page
				// is not finished yet.
				if (detail.getResponce().getMoreResult()
						.isMoreResultsAvailable()) {
					if (!loadOffline) {
						String catcheKey = detail.getResponce()
								.getMoreResult().getCacheKey();
						loadingTaskOnlineRef = new LoadPlacesDetalAsycTask(
								getActivity(), regionId, catcheKey, latLng,
								PlacesDetailFragment.this);
						loadingTaskOnlineRef.execute();
						isCallFinished = false;
					} else {
						loadOfflinePlaces(offlineContent);
						isCallFinished = false;
					}
				}

				switch (serviceCount) {
				// Stage 0 adds nothing here, because its sections were added in
				// onPlacesDescriptionCompletedListner.
				case GALLARY_AND_MAP_FRAGMENT:
					break;
				case POI_FRAGMENT:
					try {
						addRegionCategoryView();
					} catch (Exception ex) {
					}
					break;
				case EVENT_FRAGMENT:
					eventListToShare = eventList;
					addEventCategoriesView(eventList);
					break;
				case HOTEL_FRAGMENT:
					addCategoriesView();
					if (mapFragment != null) {
						// The map received an empty hotel list when it was created, so hotels are
						// pushed to it here.
						mapFragment.updateHotels(relatedHotels);
					}
					// The hotel stage also ends loading, even if the response still reported more
					// results.
					isStillLoading = false;
					getProgressBar(R.id.progessBarLoading).setVisibility(
							View.GONE);
					break;
				}

				// This runs only on the last response, the one without more results.
				// isStillLoading turns false here, which unlocks the share, reader and pin
				// board buttons, and the full page is rendered into tv_web.
				if (isCallFinished) {
					isStillLoading = false;
					htmlPdf = createHtmlContent();
					tv_web.loadDataWithBaseURL("", htmlPdf, "text/html", "UTF-8", "");
					tv_web.setDrawingCacheEnabled(true);
				}
				// serviceCount is advanced after the next request has been started. The next stage
				// relies on this increment happening before that request's response arrives. The
				// catch advances it too, so one failing stage does not stall the ones after it.
				serviceCount++;
			} catch (Exception ex) {
				serviceCount++;
			}

		}
	}

	private void loadOfflinePlaces(OfflinePlacesContent offlineContent)
			throws java.sql.SQLException {
		// The current offlineCount selects which stored part to send, and the count is advanced
		// after the send. Counts above 3 start nothing but are still incremented.
		switch (offlineCount) {
		case GALLARY_AND_MAP_FRAGMENT:
			new LoadOfflinePlacesDescription(getActivity(),
					offlineContent.getRegionData(), this).execute();
			break;
		case POI_FRAGMENT:
			new LoadOfflinePlacesDescription(getActivity(),
					offlineContent.getPoiData(), this).execute();
			break;
		case EVENT_FRAGMENT:
			new LoadOfflinePlacesDescription(getActivity(),
					offlineContent.getEventData(), this).execute();
			break;
		case HOTEL_FRAGMENT:
			new LoadOfflinePlacesDescription(getActivity(),
					offlineContent.getHotelData(), this).execute();
			break;
		}
		offlineCount++;

	}

	/**
	 * setUpToolBarComponent
	 */
	public void setUpToolBarComponent() {
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.readerView)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setVisibility(View.VISIBLE);

		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rebuilds the list with real names. For the title "Park", the images
						// become "Park", "Park (1) " and "Park (2) ", each with its image's
						// author.
						Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
						for (int i = 0; i < regionImageListAll.size(); i++) {

							CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
							if (i == 0) {
								daoCopyright.setImageName("" + title);
							} else {
								daoCopyright.setImageName(title + " (" + i
										+ ") ");
							}
							daoCopyright.setAutherName(regionImageListAll
									.get(i).getAuthorOfImage());

							Configuration.copyrightList.add(daoCopyright);

						}

						((BaseActivity) getActivity()).onCopyRightClick(getTextView(
								R.id.tittle).getText().toString());
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						if (!isStillLoading) {
							// The content is built on a worker thread while the share menu opens
							// at once. The email call passes the first place image, or an empty
							// one when the place has no images.
							Thread _thread = new Thread() {
								@Override
								public void run() {

									// The full shared page goes in the email body.
									// HtmlDescriptionText is a shorter summary passed alongside
									// it.
									String emailContent = createHtmlContent();
									String placesCategory = "";
									// Joins the categories with commas, the same way
									// createHtmlContent does.
									for (int i = 0; i < place
											.getPlaceCategory().size(); i++) {
										if (!placesCategory.equals("")) {
											placesCategory += ", ";
										}
										placesCategory += place
												.getPlaceCategory().get(i);
									}
									String HtmlPlacesTipText = "";
									try {
										for (int i = 0; i < place.getPlaceTip()
												.size(); i++) {
											HtmlPlacesTipText = HtmlPlacesTipText
													.trim()
													+ "<li>"
													+ place.getPlaceTip()
															.get(i).trim()
													+ "</li>";
										}
									} catch (Exception ex) {

									}
									if (!HtmlPlacesTipText.equals("")) {
										HtmlPlacesTipText = "<ul>"
												+ HtmlPlacesTipText.trim()
												+ "</ul>";
									}
									// An empty phone is left empty. A non-empty one is wrapped
									// with the localized phone heading.
									String Phone = place.getPlacePhone();
									if (Phone != null) {
										try {
											if (!Phone.equals("")) {
												Phone = "<h5>"
														+ getString(R.string.text_phone)
														+ "</h5>"
														+ place.getPlacePhone()
														+ "<br/>";
											}
										} catch (Exception ex) {

										}
									}
									String description = place
											.getPlaceDescription();
									if (description != null) {
										try {
											if (!description.equals("")) {
												description = place
														.getPlaceDescription()
														+ "<br/>";
											}
										} catch (Exception ex) {

										}
									}

									String HtmlDescriptionText = placesCategory
											+ "<br/>" + place.getPlaceAddress()
											+ ", " + place.getPlaceCity()
											+ ", " + place.getPlaceState()
											+ ", " + place.getPlaceCountry()
											+ "<br/>" + Phone + description
											+ "<h4>"
											+ getString(R.string.text_user_tips)
											+ "</h4>" + HtmlPlacesTipText;
									// The subject line is "TravelGuide: " followed by the place
									// name. The rendered WebView is sent as the attachment.
									String subject = "TravelGuide: "
											+ place.getName();
									((ActivityWithToolbar)getActivity()).sendAttachementContent(
											tv_web, subject.trim());
									((ActivityWithToolbar)getActivity()).sendEmailContent(
											emailContent,
											"TravelGuide: " + place.getName(),
											"https://travelguide.example/place/"
													+ regionId + "?shopId="
													+ new Configuration(getActivity())
													.getCurrentShopId(),
											place.getPlaceImages().size() > 0 ? place
													.getPlaceImages().get(0)
													.getPlaceImage() : "",
											HtmlDescriptionText);
									((BaseActivity) getActivity()).hideProgressDialog();
								}
							};

							// The share menu opens at once, without waiting for the thread to
							// finish building the content.
							_thread.start();
							((ActivityWithToolbar)getActivity()).showShareMenu(v);

						} else {
							Toast alert = Toast.makeText(getActivity(),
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
						if (!isStillLoading) {
							// Builds the same page and summary as the share button, but the link
							// it uses carries no shop id.
							String emailContent = createHtmlContent();
							String placesCategory = "";
							for (int i = 0; i < place.getPlaceCategory().size(); i++) {
								if (!placesCategory.equals("")) {
									placesCategory += ", ";
								}
								placesCategory += place.getPlaceCategory()
										.get(i);
							}
							String HtmlPlacesTipText = "";
							try {
								for (int i = 0; i < place.getPlaceTip().size(); i++) {
									HtmlPlacesTipText = HtmlPlacesTipText
											.trim()
											+ "<li>"
											+ place.getPlaceTip().get(i).trim()
											+ "</li>";
								}
							} catch (Exception ex) {

							}
							if (!HtmlPlacesTipText.equals("")) {
								HtmlPlacesTipText = "<ul>"
										+ HtmlPlacesTipText.trim() + "</ul>";
							}
							String Phone = place.getPlacePhone();
							if (Phone != null) {
								try {
									if (!Phone.equals("")) {
										Phone = "<h5>"
												+ getString(R.string.text_phone)
												+ "</h5>"
												+ place.getPlacePhone()
												+ "<br/>";
									}
								} catch (Exception ex) {

								}
							}
							String description = place.getPlaceDescription();
							if (description != null) {
								try {
									if (!description.equals("")) {
										description = place
												.getPlaceDescription()
												+ "<br/>";
									}
								} catch (Exception ex) {

								}
							}
							String HtmlDescriptionText = placesCategory
									+ "<br/>" + place.getPlaceAddress() + ", "
									+ place.getPlaceCity() + ", "
									+ place.getPlaceState() + ", "
									+ place.getPlaceCountry() + "<br/>" + Phone
									+ description + "<h4>"
									+ getString(R.string.text_user_tips)
									+ "</h4>" + HtmlPlacesTipText;
							String emailSending = "https://travelguide.example/place/"
									+ regionId;
							FragmentManager fm = getFragmentManager();
							// The reader view uses the first place image both as its header and as
							// a serializable argument, when the place has one.
							PlaceImage firstImage = place.getPlaceImages().size() > 0 ? place
									.getPlaceImages().get(0) : null;
							OfferDescriptionReaderViewFragment descriptionReader = new OfferDescriptionReaderViewFragment(
									emailContent, place.getPlaceName(),
									firstImage != null ? firstImage
											.getPlaceImage() : "", emailSending,
									HtmlDescriptionText);

							Bundle bundle = new Bundle();

							bundle.putSerializable("description_image",
									firstImage);
							bundle.putString("description_name",
									HtmlDescriptionText);

							descriptionReader.setArguments(bundle);

							// Shown as a dialog in the parent fragment manager under the tag
							// dlg_edit_name.
							descriptionReader.show(fm, "dlg_edit_name");

						} else {
							Toast alert = Toast.makeText(getActivity(),
									getString(R.string.loading_page_alert),
									Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}

					}
				});

		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds a geo URI such as "geo:55.75,37.61?q=55.75,37.61(Name)" and
						// targets the Maps activity by class name. If that activity is not
						// installed, startActivity throws ActivityNotFoundException, which is not
						// caught here.
						String queryString = "geo:" + region.getCenterLatitude()
								+ "," + region.getCenterLongtitude() + "?q="
								+ region.getCenterLatitude() + ","
								+ region.getCenterLongtitude() + "("
								+ region.getName() + ")";
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(queryString));
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);

					}
				});
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isStillLoading) {
							// On a worker thread, asks the image loader to load every place image
							// into two throwaway ImageViews, both tagged with the same image URL.
							Thread _thread = new Thread() {
								@Override
								public void run() {
									for (int i = 0; i < regionImageListAll
											.size(); i++) {
										ImageView iv = new ImageView(
												getActivity());

										ImageTag tag = imageTagFactory.build(
												regionImageListAll.get(i)
														.getPlaceImage(),
												getActivity());

										iv.setTag(tag);
										TravelApplication.getImageLoader()
												.getLoader().load(iv);

										ImageView thumb = new ImageView(
												getActivity());

										ImageTag tagThumb = imageTagFactory
												.build(regionImageListAll.get(
														i).getPlaceImage(),
														getActivity());

										thumb.setTag(tagThumb);
										TravelApplication.getImageLoader()
												.getLoader().load(thumb);
									}
								}
							};

							_thread.start();

							// Marks the pinned item as a place, using the place id.
							Configuration.pinboardItemsStatic = new HashMap<String, String>();
							Configuration.pinboardItemsStatic.put("ItemID",
									String.valueOf(place.getPlaceId()));
							Configuration.pinboardItemsStatic.put(
									"ItemCategory",
									"place");
							ImageView snapImage = getImageView(R.id.DummyTransperent);
							try {
								// Snapshots the fragment's root view through its drawing cache and
								// hands the bitmap to the pin board as the background of the
								// placeholder image.
								View temp = new View(getActivity());
								temp = view;
								temp.setDrawingCacheEnabled(true);
								temp.buildDrawingCache();
								Bitmap bm = temp.getDrawingCache();
								snapImage.setBackgroundDrawable(new BitmapDrawable(
										bm));

							} catch (Exception ex) {

							}
							((BaseActivity) getActivity())
									.AddDescriptionToPinBoard(snapImage);
						} else {
							Toast alert = Toast.makeText(getActivity(),
									getString(R.string.loading_page_alert),
									Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}

					}
				});

		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new View.OnClickListener() {

					// Opens the zoomed pin-board content, passing the current title.
					@Override
					public void onClick(View v) {
						((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(
								R.id.tittle).getText().toString());

					}
				});

	}

	/**
	 * Renders the shared page. It builds a summary from the place, loads the index_Region.html
	 * asset and replaces its placeholders with the lists collected by the stages. A section whose
	 * list is empty, or whose builder throws, has its placeholder removed.
	 */
	private String createHtmlContent() {
		String placesCategory = "";
		// Joins categories with ", ". For example, ["Museum", "Park"] becomes "Museum, Park".
		for (int i = 0; i < place.getPlaceCategory().size(); i++) {
			if (!placesCategory.equals("")) {
				placesCategory += ", ";
			}
			placesCategory += place.getPlaceCategory().get(i);
		}
		String HtmlPlacesTipText = "";
		try {
			// Each tip is trimmed and wrapped in li tags, and the items are then wrapped in ul
			// tags. With no tips the string stays empty and the ul tags are left out.
			for (int i = 0; i < place.getPlaceTip().size(); i++) {
				HtmlPlacesTipText = HtmlPlacesTipText.trim() + "<li>"
						+ place.getPlaceTip().get(i).trim() + "</li>";
			}
		} catch (Exception ex) {

		}
		if (!HtmlPlacesTipText.equals("")) {
			HtmlPlacesTipText = "<ul>" + HtmlPlacesTipText.trim() + "</ul>";
		}
		String Phone = place.getPlacePhone();
		if (Phone != null) {
			try {
				if (!Phone.equals("")) {
					Phone = "<h5>" + getString(R.string.text_phone)
							+ "</h5>" + place.getPlacePhone() + "<br/>";
				}
			} catch (Exception ex) {

			}
		}
		String description = place.getPlaceDescription();
		if (description != null) {
			try {
				if (!description.equals("")) {
					description = place.getPlaceDescription() + "<br/>";
				}
			} catch (Exception ex) {

			}
		}
		// Unlike the copies in the toolbar handlers, a null phone or description adds nothing
		// here.
		String HtmlDescriptionText = placesCategory + "<br/>"
				+ place.getPlaceAddress() + ", " + place.getPlaceCity() + ", "
				+ place.getPlaceState() + ", " + place.getPlaceCountry()
				+ "<br/>" + (Phone != null ? Phone : "")
				+ (description != null ? description : "") + "<h4>"
				+ getString(R.string.text_user_tips) + "</h4>"
				+ HtmlPlacesTipText;
		InputStream is = null;
		// When the asset cannot be opened, the error is printed and is stays null.
		try {
			is = getResources().getAssets().open("index_Region.html");
		} catch (IOException e) {

			e.printStackTrace();
		}
		String textfile = "";
		try {
			textfile = FileUtil.convertStreamToString(is);
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			// Generated lists are inserted with replace, which treats both arguments literally.
			// The fixed notes use replaceAll, whose pattern is a regular expression.
			if (relatedPOI.size() > 0) {
				textfile = textfile.replace("---POILIST---",
						FileUtil.createHTMLPOIContent(relatedPOI, getActivity(),
								2, region.getCenterLatitude(),
								region.getCenterLongtitude()));
				textfile = textfile.replaceAll("---POI Note---",
						getString(R.string.region_poi_note));
			} else {
				textfile = textfile.replaceAll("---POILIST---", "");
				textfile = textfile.replaceAll("---POI Note---", "");
			}

		} catch (Exception ex) {
			textfile = textfile.replaceAll("---POILIST---", "");
			textfile = textfile.replaceAll("---POI Note---", "");
		}

		try {
			textfile = textfile.replaceAll("Location on Map",
					getString(R.string.place_map));

		} catch (Exception ex) {
		}

		try {
			// Events come from eventListToShare, which is filled only after the event stage has
			// run.
			if (eventListToShare.size() > 0) {
				textfile = textfile.replace(
						"---EVENTLIST---",
						FileUtil.createHTMLEventContent(eventListToShare,
								getActivity(), 2));

			} else {
				textfile = textfile.replaceAll("---EVENTLIST---", "");
			}

		} catch (Exception ex) {
			textfile = textfile.replaceAll("---EVENTLIST---", "");
		}

		try {
			// placesList is checked for null because the first stage may have received no related
			// places.
			if (placesList != null && placesList.size() > 0) {
				textfile = textfile.replace(
						"---PLACESLIST---",
						FileUtil.createHTMLPlacesContent(placesList,
								getActivity(), 4, region.getCenterLatitude(),
								region.getCenterLongtitude()));

			} else {
				textfile = textfile.replaceAll("---PLACESLIST---", "");
			}

		} catch (Exception ex) {
			textfile = textfile.replaceAll("---PLACESLIST---", "");
		}

		try {
			// Hotels come from relatedHotels, which is empty until the hotel stage has run.
			if (relatedHotels.size() > 0) {
				textfile = textfile
						.replace("---HOTELLIST---", FileUtil
								.createHTMLHotelContent(relatedHotels, getActivity(),
										2));
				textfile = textfile.replaceAll("---Hotel Note---",
						getString(R.string.region_hotel_note));
			} else {
				textfile = textfile.replaceAll("---HOTELLIST---", "");
				textfile = textfile.replaceAll("---Hotel Note---", "");
			}

		} catch (Exception ex) {
			textfile = textfile.replaceAll("---HOTELLIST---", "");
			textfile = textfile.replaceAll("---Hotel Note---", "");
		}

		try {
			textfile = textfile.replaceAll("---Temp DIV---", "");

		} catch (Exception ex) {

		}

		// One try covers the rest, so an exception at any step leaves the remaining placeholders
		// unreplaced.
		try {
			textfile = textfile.replaceAll("---Travel Note---",
					FileUtil.getTravellingDetail(getActivity()));
			textfile = textfile.replaceAll("---Page Note---",
					getString(R.string.region_footer_note));
			textfile = textfile.replaceAll("---URL Of APP---", "");
			textfile = textfile.replaceAll("---STORELINKS---", "");
			textfile = textfile.replaceAll("---Name Of Hotel---", place.getName());
			try{
				// When the place has no images, get(0) throws and the image marker is removed
				// instead.
				if(place.getPlaceImages().get(0)!=null && ! place.getPlaceImages().get(0).equals("")){
					textfile = textfile.replaceAll("<!-- Description and Image -->", getString(R.string.image_div));
				}
			}catch(Exception ex){
				textfile = textfile.replaceAll("<!-- Description and Image -->", "");
			}
			// The property image URL is filled in only when at least one image exists.
			if (place.getPlaceImages().size() > 0) {
				textfile = textfile.replaceAll("---PROPRETYIMAGE---", place
						.getPlaceImages().get(0).getPlaceImage());
			}
			textfile = textfile.replace("---HOTEL DESCRIPTION---",
					HtmlDescriptionText);
			textfile = textfile.replaceAll("---Ratting Div---", "");
			// Both map URLs use region's center coordinates, with roadmap type and zoom 14.
			textfile = textfile.replaceAll("--DYNAMICMAPURL---",
					"https://maps.google.com/maps?q="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
			
			textfile = textfile.replaceAll("---STATICMAPURL---",
					"http://maps.googleapis.com/maps/api/staticmap?center="+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&size=600x333&markers=color:red%7Clabel:A%7C"+region.getCenterLatitude()+","+region.getCenterLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
	
			
		} catch (Exception ex) {

		}
		// Also called from the toolbar handlers, so it depends on place, region and the shared
		// lists being set.
		return textfile;
	}
}
