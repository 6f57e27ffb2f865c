/*
 * Shows one hotel offer. It requests the offer in parts, builds a Property from the first part,
 * and fills one column with child fragments (image, rooms, description, map, nearby POIs, places,
 * events) as each part arrives. The fragment is handed to every load task as its listener, and
 * onDescriptionCompletedListner starts a new OnlineLoaderTask for each part it receives. That task
 * switches on serviceCount, stores results in shared fields in the background, adds or updates
 * fragments on the UI thread, and then bumps the count. After the last part, the stored fields are
 * merged into an HTML template for a hidden WebView, and the toolbar actions unlock.
 */
package ru.sytero.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LoadOfferBeakingAsyncTask;
import ru.sytero.asynctask.LoadOfflineHotelOfferDescription;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.EventListObj;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestDescription;
import ru.sytero.database.model.OfferRequestHotelDescrition;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.OfferRequestRegionData;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.database.model.RoomImageList;
import ru.sytero.fragments.view.DetailsImageFragment;
import ru.sytero.fragments.view.DetailsPropertyMapFragment;
import ru.sytero.fragments.view.DetailsRoomListFragment;
import ru.sytero.fragments.view.EventSectionGroup;
import ru.sytero.fragments.view.OfferDescriptionReaderViewFragment;
import ru.sytero.fragments.view.OfferDetailDesriptionFragment;
import ru.sytero.fragments.view.POISectionGroupFragment;
import ru.sytero.fragments.view.PlacesSectionGroup;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * DefaultLocale is suppressed because createAminityList calls toLowerCase without a locale. The
 * four listener interfaces are how child fragments and load tasks call back here. Only description
 * completion and room amenity changes have bodies.
 */
@SuppressLint("DefaultLocale")
public class PropertyOfferDescriptionFragment extends FragmentBase implements
		PososockInterface.OnDescriptionCompletedListner, PososockInterface.OnShowRoomListListner,
		PososockInterface.OnShowReaderViewListner, PososockInterface.OnLoadRoomChangeListner {

	public static final int DESCRIPTION_FRAGMENT_ID = 12345346;
	public static final int MAP_FRAGMENT_ID = 54365465;
	public static final int IMAGE_FRAGMENT_ID = 21343543;

	private Property property;
	private DetailsPropertyMapFragment mapFragment;
	private POISectionGroupFragment nearbyFragmentPOIGroup;
	private PlacesSectionGroup nearbyFragmentPlaces;
	private EventSectionGroup nearbyFragmentEvent;

	/**
	 * Replaced by onLoadRoomChangeListner and read only by createAminityList when the reader HTML
	 * is built.
	 */
	List<RoomAminitiesListName> roomAminityList = new ArrayList<RoomAminitiesListName>();
	/**
	 * Reset by reloadProperty. No shown code fills it.
	 */
	List<Item> searchablePOI = new ArrayList<Item>();
	/**
	 * First ten related POIs. This is the list the POI section shows. It is appended to by part 2,
	 * so reloadProperty must replace it first or the entries would double.
	 */
	List<Item> searchablePOIShadow = new ArrayList<Item>();

	/**
	 * First six related hotels. Appended to by part 3 and replaced by reloadProperty.
	 */
	List<Item> searchable = new ArrayList<Item>();
	/**
	 * Every related hotel, with no cap.
	 */
	List<Item> allSearchable = new ArrayList<Item>();
	/**
	 * Every related POI, with no cap, handed to the POI section as its full list.
	 */
	List<Item> allsearchablePOIShadow = new ArrayList<Item>();

	List<Item> searchableCity;
	/**
	 * The most recently started network request. Each continuation replaces it.
	 */
	private LoadOfferBeakingAsyncTask offerBrakingTask;

	/**
	 * Set by part 0 in OnlineLoaderTask. The LoaderTask keeps its own field of the same name
	 * instead.
	 */
	OfferRequestRegionData regionData;
	/**
	 * Set by part 1. The description and room sections, the reader HTML and the room rows all read
	 * it. It is null until part 1 has run.
	 */
	OfferRequestHotelSubResponce roomListResp;
	/**
	 * Set by part 0. The reader view and share actions read its description, so both need part 0
	 * to have succeeded.
	 */
	OfferRequestHotelDescrition descriptionHotel;
	private String title;
	private Long regionId;
	List<OfferRequestRelatedPOI> relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
	List<OfferRequestRelatedHotels> relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
	/**
	 * Region of the current property, shown as the clickable parent title. In expressions, the
	 * bare name means this field, not the type.
	 */
	private OfferRequestRegionData OfferRequestRegionData = null;
	private List<Image> galleryViewItems = new ArrayList<Image>();
	private OfferDetailDesriptionFragment descFragment = null;
	private String arrivalDate;
	private String departureDate;
	/**
	 * Once true it stays true, so every later part 0 only refreshes the image section instead of
	 * adding fragments again.
	 */
	private boolean isreloaded = false;

	/**
	 * Stays null when the property has no image. onCreateView reads it to tell a fresh load from a
	 * view that is being rebuilt.
	 */
	DetailsImageFragment imgFragment = null;
	/**
	 * Static, so it points at the scroll view of whichever instance created its view most
	 * recently.
	 */
	public static HorizontalScrollView scrollView;
	/**
	 * Part numbers in arrival order, shared by serviceCount and offlineCount. POIs come as part 2,
	 * before related hotels as part 3.
	 */
	private final int GALLERYANDHOTELDATA = 0,
			EXPEDIAROOMDATA = 1, HOTELLISTDATA = 3, REGIONPOIDATA = 2,
			PLACESDATA = 4, EVENTDATA = 5;
	/**
	 * Index of the part the next OnlineLoaderTask handles. It advances once per finished task,
	 * whatever the outcome, and reloadProperty resets it to 0.
	 */
	private int serviceCount = 0;
	/**
	 * Hidden WebView that receives the finished reader HTML. Share passes it as the attachment
	 * source.
	 */
	private WebView tv_web;
	/**
	 * Passed to the reader dialog under description_image.
	 */
	private String readerImage = "";
	List<OfferHotelRoomList> roomList = new ArrayList<OfferHotelRoomList>();
	List<RoomImageList> listOfImage = new ArrayList<RoomImageList>();
	/**
	 * Stored parts for offline use. It stays null when the online path was taken.
	 */
	private OfflineProperty offlineContent;
	/**
	 * Separate counter for offline parts. reloadProperty does not reset it.
	 */
	private int offlineCount = 0;
	/**
	 * True only when onCreate found no network and the property is stored. Continuations then read
	 * the next part from offlineContent instead of the network.
	 */
	private boolean loadOffline = false;
	private DetailsRoomListFragment roomListFragment;
	/**
	 * Body passed to sendEmailContent by the share action.
	 */
	private String emailContent = "";
	/**
	 * Working copy of the reader HTML. readerViewContent rebuilds it on each call.
	 */
	private String emailContentReaderView = "";
	/**
	 * The places list from part 4, already capped at nine entries, used for the reader HTML.
	 */
	List<Places> placesListToShare = new ArrayList<Places>();
	/**
	 * The HTML loaded into tv_web when loading ends.
	 */
	private String htmlPdf = "";
	/**
	 * True while parts are still loading. The reader view, pin board and share buttons only act
	 * when it is false. It turns false after the last part or when an
	 * offline part is started.
	 */
	private boolean isStillLoading = true;

	/**
	 * Starts the first load. With a network, part 0 is requested with a null cache key. Without
	 * one, a stored property is read from the database, and anything else shows the internet error
	 * dialog and loads nothing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The gallery, rooms, map and other parts are built anew when the property loads, so the
		// ones saved with a restored screen are not restored beside them.
		super.onCreate(null);
		// Missing arguments read as -1 for the id and null for the dates.
		regionId = getArguments().getLong("extra_region", -1);
		arrivalDate = getArguments().getString("arrivalDate");
		departureDate = getArguments().getString("departureDate");
		Log.d(getClass().getSimpleName(), "id " + regionId);
		boolean isDbItem = getArguments().getBoolean("ISDBITEM");
		if (FileUtil.isNetworkAvailable(getActivity())) {
			offerBrakingTask = new LoadOfferBeakingAsyncTask(getActivity(),
					regionId, arrivalDate, departureDate, null,
					PropertyOfferDescriptionFragment.this);
			offerBrakingTask.execute();
		} else {
			// Only items marked as stored can be shown offline. The SQLException is printed, while
			// any other failure is dropped silently.
			if (isDbItem) {
				try {
					loadOffline = true;
					offlineContent = DatabaseQueryHelper.getOfflineProperty(
							regionId, getHelper(), getActivity());
					loadOfflineProperty(offlineContent);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {

				}
			} else {
				FileUtil.CustomDialog(getActivity(), "Error", getResources()
						.getString(R.string.internetError));
			}
		}

	}

	/**
	 * Reloads with new dates: parts start again at 0, isreloaded makes each part update the
	 * existing sections, and the appended lists are replaced so old entries do not stay.
	 * serviceCount is reset before the network check, so it is 0 even when the dialog is shown
	 * instead.
	 */
	public void reloadProperty(String arrivalDateChanged, String departureDate) {
		serviceCount = GALLERYANDHOTELDATA;

		if (FileUtil.isNetworkAvailable(getActivity())) {
			isreloaded = true;
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
			allsearchablePOIShadow = new ArrayList<Item>();
			allSearchable = new ArrayList<Item>();
			searchable = new ArrayList<Item>();

			searchablePOI = new ArrayList<Item>();
			searchablePOIShadow = new ArrayList<Item>();
			// The second parameter hides the field, so `this` is needed to store it.
			this.arrivalDate = arrivalDateChanged;
			this.departureDate = departureDate;
			offerBrakingTask = new LoadOfferBeakingAsyncTask(getActivity(),
					regionId, arrivalDateChanged, departureDate, null,
					PropertyOfferDescriptionFragment.this);
			offerBrakingTask.execute();
		} else {
			FileUtil.CustomDialog(getActivity(), "Error", getResources()
					.getString(R.string.internetError));
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		}

	}

	/**
	 * Packs the four values under the keys that onCreate reads back.
	 */
	public static PropertyOfferDescriptionFragment newInstance(Long regionId,
			String arrivalDate, String departureDate, boolean isDbItem) {
		PropertyOfferDescriptionFragment pageFragment = new PropertyOfferDescriptionFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_region", regionId);
		bundle.putString("arrivalDate", arrivalDate);
		bundle.putString("departureDate", departureDate);
		bundle.putBoolean("ISDBITEM", isDbItem);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * Each step has its own try, so a failure in one (for example a missing toolbar) does not skip
	 * the next. The screen name for analytics comes from the current title text.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			setUpToolBarComponent();
		} catch (Exception w) {
		}

		try {
			new Configuration(getActivity()).setCommonSearchFields(view,
					getActivity());
		} catch (Exception c) {

		}

		// True only while this screen is resumed. onPause clears it.
		Configuration.propertyReloadFlag = true;
		try {
			for (Button button : Configuration.getCopyInfoButton()) {
				button.setVisibility(View.VISIBLE);
			}

		} catch (Exception r) {
		}
		Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();

		try {
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
		} catch (Exception n) {

		}
		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_HOTEL_SCREEN,
				Configuration.CURRENTSCREEN);
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause so the flag is already false for anything that runs during
		// the pause. The spinner is hidden so it does not stay over a paused screen.
		Configuration.propertyReloadFlag = false;
		try {
			getProgressBar(R.id.progessBarLoading)
					.setVisibility(View.GONE);
		} catch (Exception r) {

		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Clears the shared reader-view listener only if it is still this instance, so a newer
		// fragment's registration survives.
		if (Configuration.onSHowReaderView == PropertyOfferDescriptionFragment.this) {
			Configuration.onSHowReaderView = null;
		}
		super.onDestroyView();
	}

	/**
	 * Inflates the layout and registers this fragment in the shared Configuration fields. The
	 * spinner is hidden when the image section already exists, which means the view is being
	 * rebuilt after loading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.property_detail_fragment);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
		tv_web = (WebView) view.findViewById(R.id.tv_web);
		// Every new view registers this instance again. onDestroyView undoes it.
		Configuration.onSHowReaderView = PropertyOfferDescriptionFragment.this;

		new Configuration(getActivity()).setCommonSearchFields(view,
				getActivity());

		try {
			/**** Show the pin board button of the toolbar ****/
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
				getButton(R.id.logoutBtn), getActivity());

		if (imgFragment != null) {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} else {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Precondition: property is set, so it runs after part 0. It fills the pin board item map, the
	 * title and the parent region link.
	 */
	public void setupViewProperty() {

		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",
				String.valueOf(property.getId()));
		Configuration.pinboardItemsStatic.put("ItemCategory",
				String.valueOf(property.getCategory()));

		/************ Back Stack **********/
		FileUtil.setFragmentStackDropdown(getActivity());
		title = property.getName();

		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);

		getTextView(R.id.tittle).setText(title);
		Configuration.CURRENTSCREEN = title;
		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keeps the dropdown at five entries by dropping the second one. For example, 6
				// entries lose index 1 and 5 remain, with index 0 kept.
				if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}
				FileUtil.setFragmentStackDropdown(getActivity());
				if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
					ContentActivity.quickAction.show(v);
				}
			}
		});

		// The parent title is only filled and made clickable when part 0 supplied region data.
		if (OfferRequestRegionData != null) {
			getTextView(R.id.parenttittle).setText(
					OfferRequestRegionData.getRegionName());
			// Overwrites the plain text set just above with an underlined version of the same
			// name.
			getTextView(R.id.parenttittle).setText(
					Html.fromHtml("<u>"
							+ OfferRequestRegionData.getRegionName() + "</u>"));
			getTextView(R.id.parenttittle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/**
							 * Back Stack Data added
							 **/
							if (FileUtil.isNetworkAvailable(getActivity())) {

								// Records the current title as a back stack entry before leaving
								// for the region screen.
								FileUtil.setBackStackEntryUI(
										getTextView(R.id.tittle).getText()
												.toString(), "", 0,
										getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
								// Saves the region as the last search. A failure here is ignored
								// and navigation is still attempted.
								try {
									Configuration conf = new Configuration(
											getActivity());
									conf.setLastSearchText(getTextView(
											R.id.parenttittle).getText()
											.toString());
									conf.setLastSearchPid(OfferRequestRegionData
											.getRegion_id());
									conf.setIsCurrentLocation(false);

								} catch (Exception w) {

								}

								try {
									((BaseActivity) getActivity())
											.showRegionOfferDetailFragmentContent(
													OfferRequestRegionData
															.getRegion_id(),
													false);
								} catch (Exception ew) {

								}

							} else {
								FileUtil.CustomDialog(getActivity(), "Error",
										getResources().getString(
												R.string.internetError));
							}

						}
					});
		}
	}

	/**
	 * Adds the image section first, so it sits at the top of the column. Without a property image
	 * nothing is added and imgFragment stays null.
	 */
	private void addImageFragment() {
		/************** AddImage FRAGMENT ********/
		FrameLayout imgFrame = new FrameLayout(getActivity());
		imgFrame.setId(R.id.mainLinearLayout);
		LinearLayout linearLayout = getLinearLayout(R.id.mainLinearLayout);
		linearLayout.addView(imgFrame, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (property.getImage() != null) {
			// Reloads the gallery from the database before handing it to the image section.
			DatabaseQueryHelper.refreshPropertyGallery(property, getHelper());
			imgFragment = DetailsImageFragment.newInstance(property.getGallery(),
					property.getImage(), property.getName(),
					PropertyOfferDescriptionFragment.this);
			// Sets the same data again right after newInstance.
			imgFragment.setImageData(property.getGallery(), property.getImage(),
					property.getName());
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, imgFragment).commit();
		}

	}

	/**
	 * Precondition: imgFragment is not null. Otherwise this throws, and the caller's catch ignores
	 * it.
	 */
	private void updateIMageData() {
		/************** Update image FRAGMENT ********/
		imgFragment.setImageData(property.getGallery(),
				property.getImage(), property.getName());
		imgFragment.updateImageFragment();

	}

	/**
	 * Adds the description section at most once, because descFragment is only created while it is
	 * null.
	 */
	private void addDescriptionFragment(String description,
			OfferRequestHotelSubResponce roomListResp, Property property) {
		/*************** DESCRIPTION FRAGMENT ********/
		if (descFragment == null) {
			String properyImg = property.getImage();
			descFragment = OfferDetailDesriptionFragment.newInstance(
					PropertyOfferDescriptionFragment.this, description,
					property.getGallery(), property.getName(), properyImg,
					roomListResp, property);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.mainLinearLayout, descFragment).commit();
		}

	}

	/**
	 * Pushes new data into the existing description section and redraws it. It does nothing before
	 * the section exists.
	 */
	private void updateDescription(String description,
			OfferRequestHotelSubResponce roomListResp, Property property) {
		/*************** DESCRIPTION FRAGMENT ********/
		if (descFragment != null) {
			descFragment.setUpDescriptionObjs(
					PropertyOfferDescriptionFragment.this, description,
					property.getGallery(), property.getName(),
					property.getImage(), roomListResp, property);
			descFragment.setData();

		}

	}

	/**
	 * Has no guard, so each call adds another room section. Only a first load (isreloaded false)
	 * calls it.
	 */
	private void addRoomListFragment(
			final OfferRequestHotelSubResponce descriptionHotel2,
			List<OfferHotelRoomList> roomList, Property property,
			List<RoomImageList> listOfImage) {

		/*************** Rooms FRAGMENT ********/

		roomListFragment = DetailsRoomListFragment.newInstance(
				descriptionHotel2, PropertyOfferDescriptionFragment.this,
				roomList, property, listOfImage, imgFragment);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.mainLinearLayout, roomListFragment).commit();
	}

	private void updateRoomList(
			final OfferRequestHotelSubResponce descriptionHotel2,
			List<OfferHotelRoomList> roomList, Property property,
			List<RoomImageList> listOfImage) {

		/*************** Rooms FRAGMENT ********/

		roomListFragment.setOfferRequestHotelSubResponce(descriptionHotel2,
				PropertyOfferDescriptionFragment.this, roomList, property,
				listOfImage, imgFragment);
		roomListFragment.setData();

	}

	/**
	 * The map needs both coordinates to be non-zero. For example, a latitude of 0.0 with any
	 * longitude gives no map, and every later map update does nothing.
	 */
	private void addMapFragment(
			List<OfferRequestRelatedHotels> allrelatedHotels,
			List<OfferRequestRelatedPOI> allsearchablePOI) {

		if (mapFragment == null && property.getLatitude() != 0.0
				&& property.getLongtitude() != 0.0) {

			mapFragment = DetailsPropertyMapFragment.newInstance(property,
					allrelatedHotels, allsearchablePOI);
			mapFragment.setUpMapObj(property, allrelatedHotels,
					allsearchablePOI);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, mapFragment).commit();
		}
	}

	/**
	 * setUpPOI gets the same POI list that setUpMapObj already received.
	 */
	private void updateMap(List<OfferRequestRelatedHotels> allrelatedHotels,
						   List<OfferRequestRelatedPOI> allsearchablePOI) {

		if (mapFragment != null) {
			mapFragment.setUpMapObj(property, allrelatedHotels,
					allsearchablePOI);
			mapFragment.setUpPOI(allsearchablePOI);
		}
	}

	/**
	 * Passes the shadow lists themselves. Part 2 later fills them in place, and updatePOIS
	 * refreshes the section.
	 */
	private void addRegionCategoryView() {
		nearbyFragmentPOIGroup = new POISectionGroupFragment(true);
		nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle).getText()
				.toString());
		nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
		nearbyFragmentPOIGroup.setClickable(true);
		nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
		nearbyFragmentPOIGroup.setCurrentProperty(property);
		nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.mainLinearLayout, nearbyFragmentPOIGroup).commit();

	}

	/**
	 * Also hands over the raw relatedPOI list, which at this point holds at most ten entries if a
	 * map exists.
	 */
	private void updatePOIS() {
		if (nearbyFragmentPOIGroup != null) {
			nearbyFragmentPOIGroup.setScreenTitle(getTextView(R.id.tittle)
					.getText().toString());
			nearbyFragmentPOIGroup.setRegions(searchablePOIShadow);
			nearbyFragmentPOIGroup.setAllItemList(allsearchablePOIShadow);
			nearbyFragmentPOIGroup.setClickable(true);
			nearbyFragmentPOIGroup.setCurrentProperty(property);
			nearbyFragmentPOIGroup.setListOfItemsOfPOI(relatedPOI);
			nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
			nearbyFragmentPOIGroup.setData();

		}

	}

	/**
	 * Created once. Part 0 calls it with the task's empty event list, and part 5 fills it through
	 * updateEvents.
	 */
	private void addEventCategoriesView(List<EventMainList> listOfEvents) {
		if (nearbyFragmentEvent == null) {
			nearbyFragmentEvent = new EventSectionGroup();
			nearbyFragmentEvent.setScreenTitle(getTextView(R.id.tittle).getText()
					.toString());
			nearbyFragmentEvent.setRegions(listOfEvents);
			nearbyFragmentEvent.setCurrentProperty(property);
			if (listOfEvents.size() > 6) {
				nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			} else {
				nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			}
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, nearbyFragmentEvent).commit();
		}
	}

	/**
	 * An empty list leaves the section unchanged. More than nine events are cut to the first nine,
	 * so 12 events show 9.
	 */
	private void updateEvents(List<EventMainList> listOfEvents) {
		if (nearbyFragmentEvent != null && listOfEvents.size() > 0) {
			try {
				if (listOfEvents.size() > 9) {
					listOfEvents = listOfEvents.subList(0, 9);
				}
			} catch (Exception r) {

			}

			nearbyFragmentEvent.setScreenTitle(getTextView(R.id.tittle).getText()
					.toString());
			nearbyFragmentEvent.setRegions(listOfEvents);
			nearbyFragmentEvent.setCurrentProperty(property);
			if (listOfEvents.size() > 6) {
				nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			} else {
				nearbyFragmentEvent.setTittle(getResources().getString(
						R.string.other_places));
			}
			nearbyFragmentEvent.setData();
		}
	}

	/**
	 * Created once, with an empty list on first load, and filled when part 4 arrives.
	 */
	private void addPlacesCategoriesView(List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces == null) {
			nearbyFragmentPlaces = new PlacesSectionGroup(false);
			nearbyFragmentPlaces.setScreenTitle(getTextView(R.id.tittle).getText()
					.toString());
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentProperty(property);
			if (listOfPlaces.size() > 6) {
				nearbyFragmentPlaces.setTittle(getResources().getString(
						R.string.other_places));
			} else {
				nearbyFragmentPlaces.setTittle(getResources().getString(
						R.string.other_places));
			}
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.mainLinearLayout, nearbyFragmentPlaces).commit();
		}
	}

	/**
	 * Does nothing until the section exists, which is only after a first load.
	 */
	private void updatePlaces(List<Places> listOfPlaces) {
		if (nearbyFragmentPlaces != null) {

			nearbyFragmentPlaces.setScreenTitle(getTextView(R.id.tittle).getText()
					.toString());
			nearbyFragmentPlaces.setRegions(listOfPlaces);
			nearbyFragmentPlaces.setCurrentProperty(property);
			nearbyFragmentPlaces.setTittle(getResources().getString(
					R.string.other_places));
			nearbyFragmentPlaces.setData();
		}
	}

	@Override
	public void setupView() {

	}

	/**
	 * A non-null part is processed by a new OnlineLoaderTask. A null part hides the spinner and
	 * falls back to the stored offline data, and any failure there is printed.
	 */
	@Override
	public void onDescriptionCompletedListner(
			OfferRequestDescription description) {
		if (description != null) {
			new OnlineLoaderTask().execute(description);

		} else {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
			/**********
			 * READING IT FROM DATABASE
			 *****************/
			try {

				loadOfflineProperty(offlineContent);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();

			}
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
			} catch (Exception w) {

			}
		}

	}

	@Override
	public void onShowRoomListListner(View v) {

	}

	/**
	 * Builds the whole page from one response holding every part, instead of part by part. It
	 * shares the outer fields and the same caps as OnlineLoaderTask.
	 */
	public class LoaderTask extends
			AsyncTask<OfferRequestDescription, Void, Boolean> {

		OfferRequestRegionData regionData;
		OfferRequestHotelDescrition descriptionHotel;
		OfferRequestHotelSubResponce roomListResp;
		List<OfferHotelRoomList> roomList = new ArrayList<OfferHotelRoomList>();
		List<Places> placesList = new ArrayList<Places>();
		List<EventMainList> eventList = new ArrayList<EventMainList>();
		List<RoomImageList> listOfImage = new ArrayList<RoomImageList>();

		@Override
		protected Boolean doInBackground(OfferRequestDescription... params) {
			// One try covers the whole body, so a failure part-way leaves later fields unset while
			// the task still reports true.
			try {

				relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
				relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
				regionData = params[0].getHotelRegionData();
				relatedHotels = params[0].getOtherHotels();
				relatedPOI = params[0].getOtherPois();

				descriptionHotel = params[0].getOfferRequestHotelDescrition();
				roomListResp = params[0].getOfferRequestHotelSubResponce();
				try {
					listOfImage = params[0].getOfferRequestHotelSubResponce()
							.getRoomImagesParentModel();
				} catch (Exception a) {

				}
				// The room list is copied into a fresh list. A failure while copying leaves it
				// empty.
				if (roomListResp != null) {
					try {
						roomList = new ArrayList<OfferHotelRoomList>();
						roomList.addAll(roomListResp.getOfferHotelRoomList());
					} catch (Exception w) {

					}

				}

				// Publishes the region to the outer field that setupViewProperty reads.
				OfferRequestRegionData = regionData;
				property = new Property();
				// Appends to galleryViewItems without clearing it first.
				galleryViewItems.addAll(descriptionHotel.getGalleryImages());

				property.setName(descriptionHotel.getName());

				// Uses the hotel image unless it is blank, in which case the first gallery image
				// is used. If that lookup throws, the image stays unset.
				try {
					if (descriptionHotel.getImage() != null
							&& !descriptionHotel.getImage().trim()
									.equalsIgnoreCase("")) {
						property.setImage(descriptionHotel.getImage());
					} else {
						if (descriptionHotel.getGalleryImages() != null) {
							property.setImage(descriptionHotel
									.getGalleryImages().get(0).getImage());
						}

					}
				} catch (Exception e) {

				}
				property.setThumbnail(descriptionHotel.getThumbnail());
				property.setLongtitude(descriptionHotel.getLongtitude());
				property.setLatitude(descriptionHotel.getLatitude());
				property.setId(descriptionHotel.getId());
				property.setPropertyCategory(descriptionHotel
						.getPropertyCategory());
				property.setRegionId(regionData.getRegion_id());
				property.setAddress1(descriptionHotel.getAddress1());
				property.setAddress2(descriptionHotel.getAddress2());
				property.setCity(descriptionHotel.getCity());
				property.setCountry(descriptionHotel.getCountry());
				property.setLowRate(descriptionHotel.getLowRate());
				property.setHighRate(descriptionHotel.getHighRate());
				property.setPropertyCurrency(descriptionHotel
						.getPropertyCurrency());
				property.setDetailsText(descriptionHotel.getDescription());

				// The gallery is only attached and saved when at least one image arrived.
				if (galleryViewItems.size() > 0) {
					Gallery gallery = new Gallery();
					gallery.setId(descriptionHotel.getId());
					gallery.setImages(galleryViewItems);
					property.setGallery(gallery);

					try {
						DatabaseQueryHelper.saveGallery(gallery, getHelper());
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Hotels are capped at six and POIs at ten. For example, 8 hotels put 6 in
				// searchable and all 8 in allSearchable.
				allSearchable.addAll(relatedHotels);
				if (relatedHotels.size() > 6) {
					searchable.addAll(relatedHotels.subList(0, 6));
				} else {
					searchable.addAll(relatedHotels);
				}

				allsearchablePOIShadow.addAll(relatedPOI);
				if (relatedPOI.size() > 10) {
					searchablePOIShadow.addAll(relatedPOI.subList(0, 10));
				} else {
					searchablePOIShadow.addAll(relatedPOI);
				}

			} catch (Exception e) {

			}
			return true;

		}

		/**
		 * Runs on the UI thread. It saves tracking data, adds sections in column order and
		 * notifies the email listener. A failure anywhere stops the remaining steps without hiding
		 * the spinner.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				((ContentActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {

			}
			try {
				DatabaseQueryHelper.refreshRegionTracking(property, getHelper(),
						getActivity());
				DatabaseQueryHelper.refreshPropertySaving(property, getHelper(),
						getActivity(), null);

				try {
					setupViewProperty();
				} catch (Exception r) {

				}
				// addFragment
				addImageFragment();

				// The string "Fail" in the call status means no rooms. The dialog replaces the
				// room section and the description is still added. A null roomListResp throws here
				// instead.
				if (roomListResp.getMeta().getCallStatus().equals("Fail")) {
					FileUtil.CustomDialog(getActivity(), "No rooms available",
							getString(R.string.no_rooms));
				} else {
					// A successful response with zero rooms adds no room section.
					if (roomList.size() > 0) {
						addRoomListFragment(roomListResp, roomList, property,
								listOfImage);
					}

				}
				addDescriptionFragment(descriptionHotel.getDescription(),
						roomListResp, property);
				addMapFragment(relatedHotels, relatedPOI);
				/************** LIST of POI FRAGMENT ********/

				addRegionCategoryView();

				Configuration.onEmailSendingListner
						.onEmailSendingTextListner("property/"
								+ String.valueOf(regionId));

				getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
			} catch (Exception w) {
				
			}
		}
	}

	/**
	 * The part currently being handled. Both onPostExecute and the continuation read its
	 * more-results flag and cache key.
	 */
	OfferRequestDescription breakResponce;

	/**
	 * One instance is made per part, so placesList and eventList start empty in each. Part 0
	 * therefore builds the places and events sections with empty lists.
	 */
	public class OnlineLoaderTask extends
			AsyncTask<OfferRequestDescription, Void, Boolean> {

		EventListObj eventListObj;
		List<Places> placesList = new ArrayList<Places>();
		List<EventMainList> eventList = new ArrayList<EventMainList>();

		@Override
		protected Boolean doInBackground(OfferRequestDescription... params) {
			// All failures are swallowed and the task reports true, so onPostExecute runs for
			// every part, even one whose data was never read.
			try {

				breakResponce = params[0];
				switch (serviceCount) {
				/**** GALLERY AND HOTEL ****/
				case GALLERYANDHOTELDATA:
					regionData = params[0].getHotelRegionData();
					descriptionHotel = params[0].getOfferRequestHotelDescrition();

					OfferRequestRegionData = regionData;
					property = new Property();

					// Replaced rather than appended, so a reload starts from the new gallery.
					galleryViewItems = new ArrayList<Image>();
					if (params[0].getGalleryImages() != null) {
						galleryViewItems.addAll(params[0]
								.getGalleryImages());
					}

					property.setName(descriptionHotel.getName());


					// Falls back to the first gallery image when the hotel image is blank. With an
					// empty gallery, get(0) throws, the image stays unset, and addImageFragment
					// then adds no image section.
					try {
						if (descriptionHotel.getImage() != null
								&& !descriptionHotel.getImage().trim()
								.equalsIgnoreCase("")) {
							property.setImage(descriptionHotel.getImage());
						} else {
							if (galleryViewItems != null) {
								property.setImage(galleryViewItems.get(0)
										.getImage());
							}

						}
					} catch (Exception w) {

					}
					property.setThumbnail(descriptionHotel.getThumbnail());
					property.setLongtitude(descriptionHotel.getLongtitude());
					property.setLatitude(descriptionHotel.getLatitude());
					property.setId(descriptionHotel.getId());
					property.setPropertyCategory(descriptionHotel
							.getPropertyCategory());
					property.setRegionId(regionData.getRegion_id());
					property.setAddress1(descriptionHotel.getAddress1());
					property.setAddress2(descriptionHotel.getAddress2());
					property.setCity(descriptionHotel.getCity());
					property.setCountry(descriptionHotel.getCountry());
					property.setLowRate(descriptionHotel.getLowRate());
					property.setHighRate(descriptionHotel.getHighRate());
					property.setPropertyCurrency(descriptionHotel
							.getPropertyCurrency());
					property.setDetailsText(descriptionHotel.getDescription());


					// With images, they form the gallery. Without them, a one-image gallery is
					// built from the hotel image and thumbnail, but galleryViewItems stays empty.
					if (galleryViewItems.size() > 0) {
						Gallery gallery = new Gallery();
						gallery.setId(descriptionHotel.getId());

						gallery.setImages(galleryViewItems);
						property.setGallery(gallery);
						try {
							DatabaseQueryHelper.saveGallery(gallery,
									getHelper());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// No gallery: use the hotel image as the only one
						Gallery gallery = new Gallery();
						gallery.setId(descriptionHotel.getId());

						Image galImage = new Image();
						galImage.setCaption("");
						galImage.setImage(descriptionHotel.getImage());
						galImage.setThumbnail(descriptionHotel.getThumbnail());

						List<Image> imagesList = new ArrayList<Image>();
						imagesList.add(galImage);
						gallery.setImages(imagesList);
						property.setGallery(gallery);

						try {
							DatabaseQueryHelper.saveGallerywithDefaultImage(
									gallery, getHelper());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}


					// These database writes run on the background thread. A failure lands in the
					// outer catch.
					DatabaseQueryHelper.refreshRegionTracking(property,
							getHelper(), getActivity());
					DatabaseQueryHelper.refreshPropertySaving(property,
							getHelper(), getActivity(), null);


					break;

				/**** ROOM LIST ****/
				case EXPEDIAROOMDATA:
					// Part 1 only stores data. The description and room sections are refreshed in
					// onPostExecute.
					roomListResp = params[0].getOfferRequestHotelSubResponce();
					try {
						listOfImage = params[0].getOfferRequestHotelSubResponce()
								.getRoomImagesParentModel();
					} catch (Exception w) {

					}

					// Copies the rooms into a new list. If roomListResp is null, roomList keeps
					// its earlier value.
					if (roomListResp != null) {
						roomList = new ArrayList<OfferHotelRoomList>();
						roomList.addAll(roomListResp.getOfferHotelRoomList());
					}
					break;
				/**** POI ****/
				case REGIONPOIDATA:
					/*
					 * DEfining related POI Data
					 */

					relatedPOI = new ArrayList<OfferRequestRelatedPOI>();
					relatedPOI = params[0].getOtherPois();

					// Appends all POIs, then at most ten to the shadow list. For example, 14 POIs
					// give 14 and 10.
					allsearchablePOIShadow.addAll(relatedPOI);
					if (relatedPOI.size() > 10) {
						searchablePOIShadow.addAll(relatedPOI.subList(0, 10));
					} else {
						searchablePOIShadow.addAll(relatedPOI);
					}

					break;
				case HOTELLISTDATA:
					/*
					 * DEfining related hotels Data
					 */

					relatedHotels = new ArrayList<OfferRequestRelatedHotels>();
					relatedHotels = params[0].getOtherHotels();

					// Appends all hotels to allSearchable and at most six to searchable.
					allSearchable.addAll(relatedHotels);
					if (relatedHotels.size() > 6) {
						searchable.addAll(relatedHotels.subList(0, 6));
					} else {
						searchable.addAll(relatedHotels);
					}
					break;
				case PLACESDATA:
					// Places are capped at nine, and a null list is left as it is.
					placesList = breakResponce.getPlacesContainer()
							.getPlaesList();
					if (placesList != null && placesList.size() > 9) {
						placesList = placesList.subList(0, 9);
					}

					break;
				case EVENTDATA:
					// Any null in this getter chain throws, and eventList stays empty.
					eventListObj = breakResponce.getEventListObj();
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

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {

			try {

				// Same serviceCount value as in doInBackground, because the count only changes
				// after this switch.
				switch (serviceCount) {

				case GALLERYANDHOTELDATA:
					try {

						setupViewProperty();
					} catch (Exception r) {

					}

					try {
						// First load: adds every section in column order and notifies the email
						// listener with the property path. Reload: refreshes the image only, and
						// the later parts update the rest.
						if (!isreloaded) {
							addImageFragment();
							addRoomListFragment(roomListResp, roomList, property,
									listOfImage);
							addDescriptionFragment(descriptionHotel.getDescription(),
									roomListResp, property);
							addMapFragment(relatedHotels, relatedPOI);
							addRegionCategoryView();
							addPlacesCategoriesView(placesList);
							addEventCategoriesView(eventList);

							Configuration.onEmailSendingListner
									.onEmailSendingTextListner("property/"
											+ String.valueOf(regionId));

						} else {
							updateIMageData();
						}

					} catch (Exception w) {

					}
					break;

				case EXPEDIAROOMDATA:
					try {

						// Refreshes the description with the room response. A failure here does
						// not stop the room handling below.
						updateDescription(descriptionHotel.getDescription(),
								roomListResp, property);
					} catch (Exception w) {

					}
					// On "Fail" the description shows no rooms and the room list is hidden. The
					// break only leaves the switch, so the next part is still requested below.
					if (roomListResp.getMeta().getCallStatus().equals("Fail")) {

						if (descFragment != null) {
							descFragment.setNoroomAvailable();
						}
						if (roomListFragment != null) {
							roomListFragment.hideRoomList();
						}

						getProgressBar(R.id.progessBarLoading).setVisibility(
								View.GONE);

						break;
					} else {
						// A successful response with zero rooms leaves the room section as it was.
						if (roomList.size() > 0) {
							updateRoomList(roomListResp, roomList, property,
									listOfImage);
						}

					}

					break;
				case REGIONPOIDATA:
					/** Update poi ***/
					if (mapFragment != null) {
						// The map gets at most the first 10 POIs. A list of 10 or fewer is
						// passed whole.
						if (relatedPOI.size() > 10) {
							relatedPOI = relatedPOI.subList(0, 10);
						}
						// The trimmed list stays in relatedPOI, so the reader HTML built later
						// lists at most ten POIs whenever a map exists.
						updateMap(relatedHotels, relatedPOI);
					}
					updatePOIS();
					break;
				// mapFragment is null when the map was skipped for zero coordinates. The resulting
				// exception goes to the outer catch, and the count still advances.
				case HOTELLISTDATA:

					/** Update related Hotels ***/
					mapFragment.setUpProperties(relatedHotels);

					break;

				case PLACESDATA:
					// Kept for readerViewContent, which builds the places list from it.
					placesListToShare = placesList;
					updatePlaces(placesList);
					break;

				// Events are the last part, so the spinner is hidden here as well as after loading
				// ends.
				case EVENTDATA:
					updateEvents(eventList);
					getProgressBar(R.id.progessBarLoading).setVisibility(
							View.GONE);
					break;

				default:
					break;
				}

			} catch (Exception e) {

			}

			// Advances even when this part failed, so a bad part is skipped rather than retried.
			serviceCount = serviceCount + 1;

			/*
			 * Load the next part of the response, or finish loading
			 */
			try {
				// Any exception here, including a missing more-results object, only hides the
				// spinner; isStillLoading keeps its value.
				if (breakResponce.getMoreResultObj()
						.isMoreResultsAvailable()) {

					// Online, the next part is requested with the cache key from this response.
					// Offline, the next stored part is started and the buttons unlock at once.
					if (!loadOffline) {
						String ctcheKey = breakResponce.getMoreResultObj()
								.getCacheKey();

						offerBrakingTask = new LoadOfferBeakingAsyncTask(
								getActivity(), regionId, arrivalDate,
								departureDate, ctcheKey,
								PropertyOfferDescriptionFragment.this);
						offerBrakingTask.execute();
					} else {
						isStillLoading = false;
						loadOfflineProperty(offlineContent);
					}

				} else {
					// No more results, so loading is over. The reader HTML is built once, kept in
					// htmlPdf, and loaded into the hidden WebView with an empty base URL.
					isStillLoading = false;
					htmlPdf = readerViewContent();
					tv_web.loadDataWithBaseURL(
							"",
							htmlPdf,
							"text/html", "UTF-8", "");
					// Lets share read the WebView's drawing for the attachment.
					tv_web.setDrawingCacheEnabled(true);


					getProgressBar(R.id.progessBarLoading).setVisibility(
							View.GONE);

				}

			} catch (Exception w) {
				getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onShowReaderViewListner(String title, String content,
			String readerImages, Property currentProperty) {

	}

	// Setup top menu
	public void setUpToolBarComponent() {
		((BaseActivity) getActivity())
				.getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.readerView)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity())
				.getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity())
				.getButton(R.id.btn_copyRight).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
								for (int i = 0; i < galleryViewItems.size(); i++) {
									CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
									// The first image is named by the title alone, later
									// uncaptioned images get their index, and captioned ones get
									// title-caption. Example with title "Harbour Inn" and captions
									// "", "", "Pool": "Harbour Inn", "Harbour Inn (1) ", "Harbour
									// Inn-Pool".
									if (i == 0) {
										if (galleryViewItems.get(i).getCaption()
												.equals("")) {
											daoCopyright.setImageName(""
													+ title);
										} else {
											daoCopyright
													.setImageName(title
															+ "-"
															+ galleryViewItems
																	.get(i)
																	.getCaption());
										}

									} else {
										if (galleryViewItems.get(i).getCaption()
												.equals("")) {
											daoCopyright.setImageName(title
													+ " (" + i + ") ");
										} else {
											daoCopyright
													.setImageName(title
															+ "-"
															+ galleryViewItems
																	.get(i)
																	.getCaption());
										}

									}

									daoCopyright.setAutherName("Expedia");

									Configuration.copyrightList
											.add(daoCopyright);
								}

								((BaseActivity) getActivity())
										.onCopyRightClick(getTextView(
												R.id.tittle).getText()
												.toString());
							}
						});

		((BaseActivity) getActivity()).getButton(R.id.readerView)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Acts only after loading has ended. Otherwise a short centred toast is
						// shown.
						if (!isStillLoading) {

							FragmentManager fm = getFragmentManager();
							// The reader HTML is built again here rather than taken from htmlPdf.
							String content = readerViewContent();
							try {
								// The link to the property page carries the current shop id. A
								// missing property or description drops into the empty catch, and
								// no dialog is shown.
								String emailSending = "https://guide.example/property/"
										+ property.getId()
										+ "?shopId="
										+ new Configuration(getActivity())
												.getCurrentShopId();

								OfferDescriptionReaderViewFragment descriptionReader = new OfferDescriptionReaderViewFragment(
										content, getTextView(R.id.tittle)
												.getText().toString(),
										property.getImage(), emailSending,
										descriptionHotel.getDescription());

								Bundle bundle = new Bundle();
								bundle.putSerializable("description_image",
										readerImage);
								bundle.putString("description_name", content);
								descriptionReader.setArguments(bundle);

								descriptionReader.show(fm, "dlg_edit_name");

							} catch (Exception e) {
							}

						} else {
							/**** Alert Dialog box *****/
							Toast alert = Toast.makeText(
									getActivity(),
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
						// Builds a geo URI with a labelled pin. For lat 48.85, lng 2.35 and name
						// "Harbour Inn" it gives geo:48.85,2.35?q=48.85,2.35(Harbour Inn).
						String queryString = "geo:" + property.getLatitude()
								+ "," + property.getLongtitude() + "?q="
								+ property.getLatitude() + ","
								+ property.getLongtitude() + "("
								+ property.getName() + ")";

						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(queryString));

						// Names the maps app component explicitly instead of letting the system
						// choose a handler.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);

					}
				});

		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Acts only after loading. It caches gallery images in the background,
						// records the pin board item and hands a snapshot of the screen to the
						// activity.
						if (!isStillLoading) {
							/**** Caching the gallery images ****/
							Thread _thread = new Thread() {
								// Loads each image and thumbnail into throwaway views so the image
								// loader caches them.
								public void run() {

									for (int i = 0; i < galleryViewItems.size(); i++) {
										ImageView iv = new ImageView(getActivity());
										ImageTag tag = imageTagFactory
												.build(
														galleryViewItems.get(i).getImage(),
														getActivity());
										iv.setTag(tag);
										TravelApplication.getImageLoader().getLoader()
												.load(iv);

										/****** lOAD ThUMBNAL IMAGE *****/

										ImageView thumb = new ImageView(getActivity());
										ImageTag tagThumb = imageTagFactory
												.build(
														galleryViewItems.get(i).getThumbnail(),
														getActivity());
										thumb.setTag(tagThumb);
										TravelApplication.getImageLoader()
												.getLoader().load(thumb);

									}
								}
							};
							_thread.start();

							Configuration.pinboardItemsStatic = new HashMap<String, String>();
							Configuration.pinboardItemsStatic.put("ItemID",
									String.valueOf(property.getId()));
							Configuration.pinboardItemsStatic.put(
									"ItemCategory",
									String.valueOf(property.getCategory()));
							// The hidden image view carries the snapshot. If the capture fails, it
							// is passed on without a new background.
							ImageView snapImage = getImageView(R.id.DummyTransperent);
							try {
								View view = new View(getActivity());
								view = PropertyOfferDescriptionFragment.this.view;
								// Renders the fragment's root view into its drawing cache to get
								// the snapshot bitmap.
								view.setDrawingCacheEnabled(true);
								view.buildDrawingCache();
								Bitmap bm = view.getDrawingCache();
								snapImage
										.setBackgroundDrawable(new BitmapDrawable(
												bm));
							} catch (Exception w) {

							}
							((BaseActivity) getActivity())
									.AddDescriptionToPinBoard(snapImage);
						}

						else {
							/**** Alert Dialog box *****/
							Toast alert = Toast.makeText(
									getActivity(),
									getString(R.string.loading_page_alert),
									Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}
					}
				});

		((BaseActivity) getActivity()).getButton(R.id.shareButton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						// Acts only after loading. The email content is prepared on a separate
						// thread while the share menu opens at once on the UI thread.
						if (!isStillLoading) {

							Thread mThread = new Thread() {
								public void run() {
									try {
										String subject = "Travel Guide: "
												+ property.getName();
										((ActivityWithToolbar) getActivity())
												.sendAttachementContent(tv_web,
														subject.trim());


										((ActivityWithToolbar) getActivity())
												.sendEmailContent(
														emailContent,
														"Travel Guide: "
																+ property
																		.getName(),
														"https://guide.example/hotel/"
																+ property
																		.getId() + "?shopId=" + new Configuration(getActivity()).getCurrentShopId(),
														property.getImage(),
														descriptionHotel
																.getDescription());
									} catch (Exception e) {
									}
								}
							};
							mThread.start();
							((ActivityWithToolbar) getActivity())
									.showShareMenu(v);
						} else {
							/**** Alert Dialog box *****/
							Toast alert = Toast.makeText(
									getActivity(),
									getString(R.string.loading_page_alert),
									Toast.LENGTH_SHORT);
							alert.setGravity(Gravity.CENTER, 0, 0);
							alert.show();
						}
					}

				});

		((BaseActivity) getActivity())
				.getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((BaseActivity) getActivity())
								.showPinBoardZoomContent(getTextView(
										R.id.tittle).getText().toString());
						/**** Show Image in TopZoomSlider *****/
					}
				});
	}

	// Loading offline content

	private void loadOfflineProperty(OfflineProperty offlineContent)
			throws SQLException {
		// Starts loading the stored part for the current offlineCount and passes this fragment
		// along. Values above 5 start nothing, but the count still advances.
		switch (offlineCount) {
		case GALLERYANDHOTELDATA:
			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getHotelRegionData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;

		case EXPEDIAROOMDATA:

			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getExpediaData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;

		case REGIONPOIDATA:

			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getPoiData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;

		case HOTELLISTDATA:
			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getHotelData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;

		case PLACESDATA:
			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getPlacesData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;
		case EVENTDATA:
			new LoadOfflineHotelOfferDescription(getActivity(),
					offlineContent.getEventData(),
					PropertyOfferDescriptionFragment.this).execute();
			break;
		default:
			break;
		}
		// Advances even if the case threw, because the throw leaves the method before this line.
		offlineCount++;
	}

	// MAKE FOR READER VIEW
	private String nightsCount() {
		String nightsHtml = "";
		try {
			// The night count is passed twice: once to pick the plural form and once as the format
			// argument.
			String nights = getResources().getQuantityString(R.plurals.noOfnight,
					new Configuration(getActivity()).getNoOfNights(),
					new Configuration(getActivity()).getNoOfNights());
			Date startDateToSave = new Date(new Configuration(getActivity())
					.getStartDate().get(0));
			Date endDateToSave = new Date(new Configuration(getActivity())
					.getStartDate().get(1));
			nightsHtml = Configuration.convertDateToLocaleFormat(
					startDateToSave, getActivity())
					+ " - "
					+ Configuration.convertDateToLocaleFormat(endDateToSave,
							getActivity()) + "  (" + nights + ")";

		} catch (Exception w) {

		}
		return nightsHtml;

	}

	/**
	 * Builds one HTML row per room between the header and footer templates. Precondition:
	 * roomListResp and its room list are present, which the caller's try covers.
	 */
	private String createHTMLRoomContent() {
		String htmlRooms = "";
		String roomHtmlHeader = getResources().getString(R.string.roomList_header);
		String roomHtmlFooter = getResources().getString(R.string.roomList_footer);
		String roomHtml = "";
		for (int i = 0; i < roomListResp.getOfferHotelRoomList().size(); i++) {

			// Even and odd rows use two different templates, so the rows alternate.
			if (i % 2 == 0) {
				roomHtml = getResources().getString(R.string.roomList_html);
			} else {
				roomHtml = getResources().getString(R.string.roomList2_html);
			}

			roomHtml = roomHtml.replaceAll("---RoomName---",
					roomListResp.getOfferHotelRoomList().get(i)
							.getRoomTypeDescription());

			/*************** PRICE IS HERE ********************/
			int totalNights = new Configuration(getActivity()).getNoOfNights();

			try {

				// Price per night is the room total divided by the nights. For example, a total of
				// 300 over 3 nights gives 100.0, which is then formatted without decimals.
				double total_priceDigit = Double.parseDouble(roomListResp
						.getOfferHotelRoomList().get(i).getTotal());

				String price = Configuration.getPriceFromatWithoutDecimal(
						String.valueOf(total_priceDigit / totalNights),
						getActivity(), roomListResp.getOfferHotelRoomList()
								.get(i).getCurrencyCode());

				// A '$' in a replaceAll replacement is read as a group reference and throws, so it
				// is written as the HTML entity first.
				if (price.contains("$")) {
					price = price.replace("$", "&#36;");
				}
				// A room is only listed when its price could be formatted
				htmlRooms = htmlRooms + roomHtml.replaceAll("---Price---", price);
			} catch (Exception e) {

			}
			
		}

		return roomHtmlHeader + htmlRooms + roomHtmlFooter;
	}

	/**
	 * Gives the adult count in its plural form and adds the child count after a comma only when it
	 * is non-zero. Zero children shows adults only.
	 */
	private String createAdultContent() {
		String noOfGuestsString = "";
		if (new Configuration(getActivity()).getNoOfChild() == 0) {

			noOfGuestsString = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					new Configuration(getActivity()).getNoOfAdult(),
					new Configuration(getActivity()).getNoOfAdult());

		} else {

			noOfGuestsString = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					new Configuration(getActivity()).getNoOfAdult(),
					new Configuration(getActivity()).getNoOfAdult())
					+ ", "
					+ getResources().getQuantityString(R.plurals.noOfChildplural,
							new Configuration(getActivity()).getNoOfChild(),
							new Configuration(getActivity()).getNoOfChild());
		}

		return noOfGuestsString;

	}

	/**
	 * For each room amenity, checks seven keyword groups and adds each group's icon HTML at most
	 * once. Icons appear in the order their groups first match, and an exception keeps the icons
	 * added so far.
	 */
	private String createAminityList() {
		String aminity = "";
		String aminityString = getResources().getString(R.string.aminity_stringhtml);

		try {
			if (roomAminityList.size() > 0 && roomAminityList != null) {

				for (int i = 0; i < roomAminityList.size(); i++) {

					// Ac
					List<String> stringListAminitiesAC = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_ac));

					// A match is a case-insensitive substring test. For example, if an internet
					// keyword were "wifi", the amenity "Free WiFi" would match.
					for (int j = 0; j < stringListAminitiesAC.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiesAC.get(j)
												.toLowerCase())) {
							// The icon path already in the output marks the group as added, so a
							// second matching amenity adds nothing.
							if (!aminity.contains("Amenities/ac-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/ac-1.png");
							}

						}
					}

					// MAKE FOR BAR
					List<String> stringListAminitiesBar = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_bar));

					for (int j = 0; j < stringListAminitiesBar.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiesBar.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/bar-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/bar-1.png");
							}
						}
					}

					// Make for 24 Hour Check In
					List<String> stringListAminities24Hr = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_24_Hour_check_in));

					for (int j = 0; j < stringListAminities24Hr.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminities24Hr.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/24Hr-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/24Hr-1.png");
							}

						}
					}

					// Make for Gym
					List<String> stringListAminitiesGym = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_Gym));

					for (int j = 0; j < stringListAminitiesGym.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiesGym.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/gym-1")) {

								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/gym-1.png");
							}

						}
					}
					// Make for Food
					List<String> stringListAminitiesfood = Arrays
							.asList(getResources().getStringArray(
									R.array.aminities_food));

					for (int j = 0; j < stringListAminitiesfood.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiesfood.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/food-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/food-1.png");
							}

						}
					}
					List<String> stringListAminitiespool = Arrays
							.asList(getResources().getStringArray(
									R.array.amanities_swimming_pool));
					for (int j = 0; j < stringListAminitiespool.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiespool.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/swim-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/swim-1.png");
							}

						}
					}
					List<String> stringListAminitiesInternet = Arrays
							.asList(getResources().getStringArray(
									R.array.aminities_Internet));
					for (int j = 0; j < stringListAminitiesInternet.size(); j++) {
						if (roomAminityList
								.get(i)
								.getAmenity()
								.toLowerCase()
								.contains(
										stringListAminitiesInternet.get(j)
												.toLowerCase())) {
							if (!aminity.contains("Amenities/wifi-1")) {
								aminity = aminity
										+ aminityString
												.replaceAll(
														"---AmenityICON---",
														"https://media.example/clientMailImages/iOS/Amenities/wifi-1.png");
							}

						}
					}

				}
			}
		} catch (Exception w) {

		}
		return aminity;
	}

	/**
	 * Fills the HTML template from assets by replacing placeholders. Every replacement but the
	 * POI and places lists uses String.replaceAll, so each placeholder is a regular expression
	 * and a '$' or '\' in inserted text is read specially. An exception inside the last try block
	 * leaves every placeholder after it unreplaced. The result is also kept in emailContentReaderView.
	 */
	private String readerViewContent() {
		InputStream stream = null;

		// If the asset cannot be opened, the failure is printed and the stream stays null for the
		// conversion below.
		try {
			stream = getResources().getAssets().open("indexpropertyReader.html");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String textfile = "";

		try {
			textfile = FileUtil.convertStreamToString(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		emailContentReaderView = textfile;

		// TO MAKE ROOM LIST
		try {
			// Empty rooms and any failure, such as no room response yet, both blank the room
			// placeholder.
			if (roomListResp.getOfferHotelRoomList().size() > 0) {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---ROOMLIST---", createHTMLRoomContent());
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---ROOMLIST---", "");
			}
		} catch (Exception w) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---ROOMLIST---", "");
		}

		try {
			// Replaces a fixed English heading in the template with the localized one.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"Hotel location on Map", getString(R.string.hotel_map));
		} catch (Exception w) {

		}

		try {
			if (relatedPOI.size() > 0) {
				// Uses literal replace, so '$' or '\' in the generated POI HTML is inserted as
				// written.
				emailContentReaderView = emailContentReaderView.replace(
						"---POILIST---", FileUtil.createHTMLPOIContent(
								relatedPOI, getActivity(), 1,
								property.getLatitude(),
								property.getLongtitude()));
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---POILIST---", "");
			}
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---POILIST---", "");
		}

		try {

			// Uses literal replace for the places list too. The list comes from part 4.
			if (placesListToShare.size() > 0) {
				emailContentReaderView = emailContentReaderView
						.replace("---PLACESLIST---",
								FileUtil.createHTMLPlacesContent(
										placesListToShare, getActivity(), 1,
										property.getLatitude(),
										property.getLongtitude()));
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---PLACESLIST---", "");
			}
		} catch (Exception w) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---PLACESLIST---", "");
		}
		try {
			// These steps share one try. A failure here, for example a missing description, leaves
			// every later placeholder unreplaced.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"--Night Html---", nightsCount());

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---Name Of Hotel---", property.getName());

			try {
				// The image block is only inserted when an image exists. The image URL then goes
				// into the placeholder inside it.
				if (property.getImage() != null) {
					emailContentReaderView = emailContentReaderView
							.replaceAll("<!--HotelImage-->",
									getString(R.string.image_div));
				}
			} catch (Exception r) {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"<!--HotelImage-->", "");
			}
			// A blank image falls back to the gallery's default image. A failure leaves the
			// placeholder as it is.
			if (property.getImage() != null) {
				try {
					if (!property.getImage().trim().equalsIgnoreCase("")) {
						emailContentReaderView = emailContentReaderView
								.replaceAll("---PROPRETYIMAGE---",
										property.getImage());
					} else {
						emailContentReaderView = emailContentReaderView
								.replaceAll("---PROPRETYIMAGE---", property
										.getGallery().getDefaultImage()
										.getImage());
					}
				} catch (Exception q) {

				}
			}

			// The description is turned from HTML into plain text and inserted literally.
			emailContentReaderView = emailContentReaderView.replace(
					"---HOTEL DESCRIPTION---", new HtmlSpanner().fromHtml(
							descriptionHotel.getDescription()).toString());

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---Ratting Div---", "");

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AdultCountHTML----", createAdultContent());

			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AMENITY ICONS----", createAminityList());

			// Both map URLs are built from the property's coordinates at zoom 14.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"--DYNAMICMAPURL---", "https://maps.google.com/maps?q="
							+ property.getLatitude() + ","
							+ property.getLongtitude()
							+ "&maptype=roadmap&zoom=14&sensor=false");

			emailContentReaderView = emailContentReaderView
					.replaceAll(
							"---STATICMAPURL---",
							"http://maps.googleapis.com/maps/api/staticmap?center="
									+ property.getLatitude()
									+ ","
									+ property.getLongtitude()
									+ "&size=600x333&markers=color:red%7Clabel:A%7C"
									+ property.getLatitude()
									+ ","
									+ property.getLongtitude()
									+ "&maptype=roadmap&zoom=14&sensor=false");

		} catch (Exception e) {

		}
		return emailContentReaderView;
	}

	/**
	 * Keeps the caller's list itself rather than a copy. createAminityList reads it when the
	 * reader HTML is built.
	 */
	@Override
	public void onLoadRoomChangeListner(
			List<RoomAminitiesListName> roomAmenities) {
		roomAminityList = new ArrayList<RoomAminitiesListName>();
		roomAminityList = roomAmenities;

	}
}
