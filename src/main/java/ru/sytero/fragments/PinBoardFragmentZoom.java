/*
 * Shows the user's pinboard groups as a row of child PinBoardGroupFragment columns and brings the
 * local ORMLite tables in line with the server's pinboards. onCreateView picks the empty-state
 * layout or the group row from local rows, then posts setupView and starts GetDataTask. setupView
 * wires the search box and calls initGroups, which builds one child fragment per group. When the
 * network is up and a user id is saved, GetDataTask fetches the online pinboards, reorders them,
 * and adds or updates local group, pin and detail rows; its onPostExecute clears the row and runs
 * setupView again. The fragments map, keyed by group name, is the shared state that lets
 * initGroups skip groups already on screen, and clearing it forces a full rebuild.
 */
package ru.sytero.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.PinBoardDummyGroup;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.pinboards.PinBoardGroupFragment;
import ru.sytero.fragments.pinboards.model.GetOnLinePinboard;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.utils.FileUtil;

/**
 * getHelper, getTextView, getButton, getLinearLayout, the view field and the four-argument
 * onCreateView all come from FragmentBase. Every database call below goes through getHelper, and
 * every group column is added with the child fragment manager into the layout with id
 * mainLinearLayout.
 */
public class PinBoardFragmentZoom extends FragmentBase {
	/**
	 * Public static handle to the instance whose onCreateView ran most recently, so other classes
	 * can reach the live pinboard screen. It is overwritten for each new view and never cleared in
	 * this class.
	 */
	public static PinBoardFragmentZoom refreshFragment;
	public static PinBoardGroupFragment sourceRefreshFragment = null;
	/**
	 * Pinboard ids seen during one sync. It is reset just before the group loop in doInBackground
	 * and handed to deleteArraysOfGroupid once every online group has been processed.
	 */
	private List<String> pinBoard_GroupTodelete = new ArrayList<String>();
	/**
	 * Online pin item ids of the group being synced. A fresh list is made for each group and
	 * duplicates are skipped; the list goes to deleteArraysOfid with that group's id after the
	 * group's items are processed.
	 */
	private List<String> pinBoard_ItemsTodelete = new ArrayList<String>();
	/**
	 * Search box of the landing layout. Submitting a query leaves the pinboard and opens the
	 * activity's public search with the typed keyword. Most calls on it sit in their own try
	 * blocks, so a failure there does not stop the surrounding setup.
	 */
	private SearchView piboardSearch;
	public static CheckBox groupselectioncheck = null;
	/**
	 * Shown in onPreExecute and hidden in onPostExecute of GetDataTask, so it stays visible for
	 * the whole background sync.
	 */
	private ProgressBar progessBarLoading;
	/**
	 * Bookings handed to a newly created MY_BOOKINGS fragment. It is replaced only when that
	 * fragment is first built, not when an existing one is refreshed.
	 */
	private List<Item> oldBookItems;
	/**
	 * Web page names already inserted for the group being synced. It is reset for each group, so a
	 * page name is inserted only once per group while its local row is still missing. The
	 * existing-group branch keys it by the pin item name; the new-group branch keys it by the name
	 * in the item's extra data.
	 */
	private List<String> ListToWebviewTlt = new ArrayList<String>();

	/**
	 * Runs once per instance because retainInstance is set. The fragments map made here therefore
	 * survives configuration changes, while onCreateView may run again for a new view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		fragments = new HashMap<String, Fragment>();
	}

	/**
	 * Stages a group fragment under a name in the static map. setupView later copies the staged
	 * entries into fragments, so initGroups treats that name as already shown. The static map
	 * starts null and is first created in onCreateView, so a call before any view exists throws.
	 */
	public static void addFragments(String name, PinBoardGroupFragment framentsgroup) {
		fragmentsStatic.put(name, framentsgroup);

	}

	/**
	 * Each step sits in its own try block with an empty catch. One failing step, such as a missing
	 * view or a host that is not a BaseActivity, therefore does not skip the later ones, and
	 * super.onResume still runs last.
	 */
	@Override
	public void onResume() {
		try {

			// Marks the page visible. refreshAlterFreshLogin and the AddGroupToPinBoard button
			// logic read this flag until onPause clears it.
			isPageinView = true;
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
					getButton(R.id.logoutBtn), getActivity());
			// Hides the soft keyboard that may still be attached to the search box's window.
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(piboardSearch.getWindowToken(), 0);

		} catch (Exception e) {

		}
		try {

			// The toolbar view is shared through Configuration; it is shown again and its buttons
			// are rewired through setUpToolBarEvent on every resume.
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			setUpToolBarEvent();
		} catch (Exception e) {

		}
		try {

			// Records the visible title in shared configuration; onCreateView sets the same value.
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
			piboardSearch.setFocusable(false);

		} catch (Exception e) {

		}
		try {

			// CHANGEINPINBOARD is a shared flag. When it is set, the groups are reread from the
			// database on resume and the flag is cleared, so the next resume does not repeat the
			// reread. initGroups only adds fragments for names not yet in fragments, so most shown
			// groups keep their fragment; MY_BOOKINGS is refreshed in place.
			if (Configuration.CHANGEINPINBOARD) {
				initGroups();
				Configuration.CHANGEINPINBOARD = false;
			}
		} catch (Exception e) {

		}
		try {
			piboardSearch.clearFocus();
		} catch (Exception e) {
		}

		super.onResume();

	}

	/**
	 * Public static views assigned in onCreateView and reachable from other classes. They point at
	 * the views of the most recently created layout.
	 */
	public static HorizontalScrollView scrollView;
	public static RelativeLayout layerBackround;
	private RelativeLayout trash;
	/**
	 * Maps a group name to the child fragment for every group currently added to mainLinearLayout.
	 * initGroups skips names already present. The map is cleared whenever the layout is emptied,
	 * so a rebuild adds every group again; groups with the same name share one entry.
	 */
	private Map<String, Fragment> fragments;
	/**
	 * Static staging map filled by addFragments. It is recreated in onCreateView and drained into
	 * fragments by setupView.
	 */
	private static Map<String, Fragment> fragmentsStatic;

	/**
	 * Kept across initGroups calls so that a later call refreshes this fragment in place instead
	 * of adding a second MY_BOOKINGS column.
	 */
	PinBoardGroupFragment myBookingsFragment;

	/**
	 * Finds the views, decides from local rows whether the empty state or the group row is shown,
	 * and adjusts the shared toolbar buttons. It then posts setupView and the sync task.
	 * Exceptions from this setup are printed, and the inflated view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.pinboard_landing_page);
		try {
			// A new view starts with an empty staging map, which discards anything staged for an
			// earlier view.
			fragmentsStatic = new HashMap<String, Fragment>();
			getTextView(R.id.tittle).setText(getString(R.string.pinboardTitle));
			getTextView(R.id.tittle).setVisibility(View.VISIBLE);

			progessBarLoading = (ProgressBar) v
					.findViewById(R.id.progessBarLoadingPin);

			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
			refreshFragment = this;
			scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView);
			trash = (RelativeLayout) v.findViewById(R.id.trash);
			layerBackround = (RelativeLayout) v
					.findViewById(R.id.layerBackround);
			infoLayout = (RelativeLayout) v.findViewById(R.id.infoLayout);
			piboardSearch = (SearchView) v.findViewById(R.id.piboardSearch);
			List<TravelBoard> items = new ArrayList<TravelBoard>();
			List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
			// These are local rows only. If a query throws, both lists stay empty and the
			// empty-state branch below is taken.
			try {
				items = getHelper().getTravelBoardDao().queryForAll();
				pinGroup = getHelper().getPinboardGroupDao().queryForAll();

			} catch (SQLException e) {
				e.printStackTrace();

			}

			// The empty state is used when there are no pinned items and at most two groups.
			// initGroups uses a stricter test of fewer than two groups. With no items and exactly
			// two groups, the info layout shown here is therefore switched back to the group row
			// once the posted setupView runs.
			if (items.size() <= 0 && pinGroup.size() <= 2) {
				scrollView.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
				if (Configuration.pinboardAddGroup != null)
					Configuration.pinboardAddGroup.setVisibility(View.GONE);

			} else {
				scrollView.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
				((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE);

				if (Configuration.pinboardAddGroup != null)
					Configuration.pinboardAddGroup.setVisibility(View.VISIBLE);
			}

			// Caps the shared back stack. With more than five entries, the entry at index 1 is
			// dropped and index 0 is kept; the icon list loses the same index, so the two lists
			// stay aligned. Six entries become five, and only one entry is removed per call.
			if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
				Configuration.BACKSTACK_ENTRIES.remove(1);
				Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
			}

			// The organise and shared-state buttons are hidden only when both the organise and the
			// add-group buttons exist.
			if (Configuration.pinboardOrganise != null
					&& Configuration.pinboardAddGroup != null) {
				Configuration.pinboardOrganise.setVisibility(View.GONE);
				if (Configuration.sharedButtonVisibility != null)
					Configuration.sharedButtonVisibility
							.setVisibility(View.GONE);
			}

			// The shared add-to-pinboard control is not offered on this page.
			if (Configuration.addtoPinboardVisibility != null)
				Configuration.addtoPinboardVisibility.setVisibility(View.GONE);

			// Tapping the title rebuilds the fragment stack dropdown before showing it, so the
			// dropdown lists the current back stack entries.
			getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FileUtil.setFragmentStackDropdown(getActivity());
					ContentActivity.quickAction.show(v);

				}
			});
			// Posting queues the work on the view's message queue, so setupView runs after
			// onCreateView has returned and the layout is attached, and child fragments can be
			// added to mainLinearLayout. Local groups appear first; GetDataTask then syncs and
			// rebuilds the row if the server returned data.
			view.post(new Runnable() {
				@Override
				public void run() {
					setupView();
					new GetDataTask().execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// isPageinView is true only between onResume and onPause. Because the instance is
		// retained, it can still be true when the view is recreated while the page is showing.
		if (isPageinView)
			((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE);

		return v;
	}

	/**
	 * Syncs the online pinboards into the local tables in the background. doInBackground always
	 * returns null; the outcome is carried by listOfPinBoard, which onPostExecute reads to decide
	 * whether to rebuild the group row.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Stays null when offline, when no user id is saved, or when the request fails before
		 * assignment; onPostExecute then leaves the current views alone.
		 */
		List<PinboardsWithItems> listOfPinBoard;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progessBarLoading.setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}
		}

		/**
		 * The whole sync runs inside one try with an empty catch, so any failure outside the
		 * per-group try simply ends the sync. onPostExecute still runs afterwards.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			// Online Connectivity
			if (FileUtil.isNetworkAvailable(getActivity())) {
				// One Configuration object supplies the saved user id for the request and for
				// every pin row written below.
				Configuration cofiguration = new Configuration(getActivity());

				try {
					// The saved user id reads as the string NULL when no user is stored, and the
					// sync is skipped in that case.
					if (!cofiguration.getUserIdSaved().equals("NULL")) {

						// The saved user id is passed as both user arguments of the request.
						GetOnLinePinboard resp = RequestManagerImpl
								.getClientInstance().getPinboard(getActivity(),
										cofiguration.getUserIdSaved(),
										cofiguration.getUserIdSaved());
						listOfPinBoard = new ArrayList<PinboardsWithItems>();
						// Groups
						listOfPinBoard = resp.getPinboardsWithItems();
						// Reorders the online list before saving. The first entry is set aside.
						// The entry now at index 1, third in the original list, is set aside if it
						// is MY_BOOKINGS. The rest is reversed, and the two set-aside entries go
						// to the front and back. Example: [P, A, B, C, D] with B named MY_BOOKINGS
						// becomes [P, D, C, A, B].
						if (listOfPinBoard != null && listOfPinBoard.size() > 0) {
							List<PinboardsWithItems> myPinnedItems = new ArrayList<PinboardsWithItems>();
							try {
								myPinnedItems.add(listOfPinBoard.get(0));
								listOfPinBoard.remove(0);
							} catch (Exception e) {
							}
							List<PinboardsWithItems> myBookingItems = new ArrayList<PinboardsWithItems>();
							// With fewer than two remaining entries, get(1) throws, the catch
							// swallows the exception, and no bookings entry is moved.
							try {
								if (listOfPinBoard.get(1).getPinboardName()
										.equals("MY_BOOKINGS")) {
									myBookingItems.add(listOfPinBoard.get(1));
									listOfPinBoard.remove(1);
								}
							} catch (Exception e) {
							}
							Collections.reverse(listOfPinBoard);
							listOfPinBoard.addAll(0, myPinnedItems);

							listOfPinBoard.addAll(myBookingItems);

							getHelper().clearPins();
							pinBoard_GroupTodelete = new ArrayList<String>();
							for (PinboardsWithItems pinBoardGroup : listOfPinBoard) {
								// Item ids are tracked per group, so each group's deleteArraysOfid
								// call sees only that group's online items.
								pinBoard_ItemsTodelete = new ArrayList<String>();
								// The id is recorded before the per-group try, so it is in the
								// list even when processing that group fails.
								pinBoard_GroupTodelete.add(pinBoardGroup
										.getPinboardId());
								try {
									pinBoard_GroupTodelete
											.add(pinBoardGroup.getPinboardId());
									// A local group row whose _id equals the online pinboard id
									// means the group was synced before, and it is updated here.
									// Otherwise the group is created in the branch further down.
									List<PinboardGroup> groups = getHelper()
											.getPinboardGroupDao()
											.queryBuilder().where()
											.eq("_id", pinBoardGroup.getPinboardId())
											.query();
									// If already Pinned Groups

									if (groups.size() > 0) {
										// The items are processed whether or not the group row
										// itself was newer.
										List<PinboardOnlineItems> onlineItems = pinBoardGroup
												.getPinboardOnlineItems();

										boolean isPrivate = false;
										boolean isDefault = false;
										// The flags arrive as strings, and only 1 counts as true.
										// A null flag throws here; the per-group catch prints the
										// exception and the rest of the group is skipped.
										if (pinBoardGroup.getIsPrivate()
												.equals("1"))
											isPrivate = true;
										if (pinBoardGroup.getIsDefault().equals("1"))
											isDefault = true;

										// A missing local timestamp counts as 0, so any positive
										// online timestamp is newer. Timestamps are parsed with
										// Long.valueOf, so a non-numeric value throws and ends
										// this group's processing.
										Long timeStamp = 0l;
										if (groups.get(0).getTimestamp() != null)
											timeStamp = Long.valueOf(groups.get(0).getTimestamp());

										// The local group is rewritten only when the online copy
										// is strictly newer. A local 100 against an online 120
										// updates the row; equal values leave it.
										if (timeStamp < Long
												.valueOf(pinBoardGroup
														.getTimestampGroup())) {
											getHelper().updateGroupToPinBoard(
													pinBoardGroup.getPinboardName(),
													pinBoardGroup.getPinboardId(),
													isPrivate,
													isDefault,
													false,
													pinBoardGroup.getTimestampGroup()
															);
										}
										// Reset for each group, so web page names are deduplicated
										// within one group only.
										ListToWebviewTlt = new ArrayList<String>();
										for (PinboardOnlineItems online : onlineItems) {

											// The id is recorded for every online item, whatever
											// its type and whether or not its row is saved below.
											if (!pinBoard_ItemsTodelete
													.contains(online
															.getPinItemId()))
												pinBoard_ItemsTodelete
														.add(online
																.getPinItemId());
											List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();
											// Finds the local row for this online item. Events and
											// places match on group and places_id, web pages on
											// the clauses below, and every other type on group and
											// region_id. An empty result sends the item to the
											// insert branch.
											if (online.getItemType().equals(
													"event")
													|| online
															.getItemType()
															.equals("place"))
												savedpinnedItem = getHelper()
														.getTravelBoardDao()
														.queryBuilder()
														.where()
														.eq("group_type",online
																.getPinboardId())
														.and()
														.eq("places_id",online
																.getItemTypeId())
														.query();
											else {

												// A failing lookup is swallowed and leaves the
												// result empty, so the item is then treated as new
												// and inserted.
												try {

													if (online.getItemType()
															.equals("webpage")) {
														// Item names arrive URL-encoded. Decoding them as
														// UTF-8 turns %20 or + into spaces, so the name can
														// match the stored one.
														String nameOfItem = java.net.URLDecoder
																.decode(online
																		.getPinItemName(),
																		"UTF-8");
														// SelectArg binds the name as a query argument, so
														// quotes in the name are not read as SQL. In
														// ORMLite, and(2) joins the two clauses before it
														// and or(2) joins the two groups, which gives
														// (pined_item_id and group_type) or (group_type and
														// name).
														SelectArg locationArg = new SelectArg(
																nameOfItem);
														savedpinnedItem = getHelper()
																.getTravelBoardDao()
																.queryBuilder()
																.where()
																.eq("pined_item_id",
																		online.getPinItemId())
																.eq("group_type",
																		online.getPinboardId())
																.and(2)
																.eq("group_type",
																		online.getPinboardId())
																.eq("name",
																		locationArg)
																.and(2).or(2)
																.query();

													} else
														savedpinnedItem = getHelper()
																.getTravelBoardDao()
																.queryBuilder()
																.where()
																.eq("group_type",

																		online.getPinboardId())
																.and()
																.eq("region_id",online
																		.getItemTypeId())
																.query();

												} catch (Exception e) {

												}
											}
											// For an existing local row, web pages are always
											// rewritten. Other types have their pin row rewritten
											// only when the online timestamp is newer, and their
											// detail rows are refreshed either way.
											if (savedpinnedItem.size() > 0) {
												// Already present Item

												if (online.getItemType().equals("webpage")) {
													// Web page rows are updated without a timestamp
													// check, together with their web view data, which is
													// keyed by the pin item id.
													String nameOfItem = null;
													nameOfItem = java.net.URLDecoder
															.decode(online
																	.getPinItemName(),
																	"UTF-8");
													getHelper()
															.updateOnlineWebPageToPinboard(
																	Long.valueOf(online
																			.getPinItemId()),
																	online.getItemType(),
																	nameOfItem,
																	Long.valueOf(online.getShopId()),
																	online.getItemAddedBy(),
																	online.getPinItemId(),
																	online.getTimestampItem(),
																	online.getPinboardId()
																	);
													getHelper()
															.updateWebViewData(
																	Long.valueOf(online
																			.getPinItemId()),
																	nameOfItem,
																	online.getItemTypeId());

												} else {
													String itemID = online
															.getItemTypeId();
													String itemCategory = online
															.getItemType();
													// The pin row is stored under the currently selected
													// shop id from Configuration, while the detail rows
													// below take the shop id sent with the item.
													long shopId = new Configuration(
															getActivity())
															.getCurrentShopId();
													// Every type except places and events is keyed by a
													// numeric id. A non-numeric item type id throws and
													// ends this group's processing.
													if (!itemCategory
															.equals("place")
															&& !itemCategory
																	.equals("event")) {
														Long itemId = Long
																.valueOf(itemID);
														Long timeStampItem = 0l;
														if (savedpinnedItem
																.get(0)
																.getTimestamp() != null)
															timeStampItem = Long
																	.valueOf(savedpinnedItem
																			.get(0)
																			.getTimestamp());
														// Same rule as for groups: the pin row is rewritten
														// only when the online timestamp is strictly greater
														// than the stored one.
														if (timeStampItem < Long.valueOf(online
																.getTimestampItem()))
															getHelper()
																	.updateOnlineItemToPinboard(
																			itemId,
																			itemCategory,
																			shopId,
																			online.getPinboardId(),
																			cofiguration
																					.getUserIdSaved(),
																			online.getPinItemId(),
																			online.getTimestampItem()
																			);

														// Hotel and property pins refresh a Property detail
														// row built from the item's extra data. This runs
														// even when the pin row itself was not newer.
														if (itemCategory.equals("hotel") || itemCategory.equals("property")) {
															Property property = new Property();
															property.setName(online.getPinboardItemMoreData().getName());
															property.setImage(online.getPinboardItemMoreData().getImage());
															property.setThumbnail(online.getPinboardItemMoreData().getImage());
															property.setId(itemId);
															property.setDetailsText(online.getPinboardItemMoreData().getItemDescription());

															// A missing or non-numeric shop id leaves the shop
															// id unset instead of failing the item.
															try {
																property.setShop_id(Long.valueOf(online.getShopId()));
															} catch (Exception e) {
															}

															DatabaseQueryHelper
																	.refreshPropertySaving(
																			property,
																			getHelper(),
																			getActivity(),
																			online.getShopId()
																			);
														} else if (itemCategory
																.equals("booking")) {
															// A booking is stored as a MyBookings row that holds
															// the serialized Property. The property id comes
															// from the extra data, and the region id is the item
															// type id.
															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setId(Long
																	.valueOf(online
																			.getPinboardItemMoreData()
																			.getId()));
															MyBookings mybook = new MyBookings();
															mybook.setBookName(property
																	.getName());
															mybook.setBookGroupType(Long
																	.valueOf(online
																			.getPinboardId()));
															mybook.setImageUrl(property
																	.getImage());
															mybook.setRegionId(Long
																	.valueOf(online
																			.getItemTypeId()));
															mybook.setShopID(shopId);
															mybook.setBookProperty(FileUtil
																	.serializeObject(property));
															mybook.setBookRate(null);
															mybook.setBookResponce(null);
															// A booking is created only when none exists for the
															// same region_id. An existing booking is left
															// unchanged, so repeated syncs do not duplicate it.
															try {
																List<MyBookings> anyBookingPresent = new ArrayList<MyBookings>();
																anyBookingPresent = getHelper()
																		.getmyBookingsDao()
																		.queryBuilder()
																		.where()
																		.eq("region_id",
																				Long.valueOf(online
																						.getItemTypeId()))
																		.query();
																if (anyBookingPresent
																		.size() == 0)
																	getHelper()
																			.getmyBookingsDao()
																			.create(mybook);
															} catch (SQLException e) {

																e.printStackTrace();
															}
														} else {
															// Any other type that is not a place or an event is
															// saved as a Region. Its region id and id are both
															// the item id, and its type text is the item type.
															Region region = new Region();
															region.setRegionID(itemId);
															region.setId(itemId);
															region.setRegionName(online.getPinboardItemMoreData().getName());
															region.setImage(online.getPinboardItemMoreData().getImage());
															region.setThumbnail(online.getPinboardItemMoreData().getImage());
															region.setRegionTypeText(itemCategory);
															region.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
															try {
																region.setShop_id(Long.valueOf(online.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshRegionSaving(
																			region,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId());
														}

													} else {
														// Places and events keep their string id and go
														// through the places-and-events table methods.
														String itemId = itemID;
														Long timeStampItem = 0l;
														if (savedpinnedItem.get(0).getTimestamp() != null)
															timeStampItem = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
														// Places and events follow the same strictly-newer
														// rule for their pin row, and their detail row is
														// refreshed either way.
														if (timeStampItem < Long.valueOf(online.getTimestampItem()))
															getHelper()
																	.updateOnlinePlacesEventToPinboard(
																			itemId,
																			itemCategory,
																			shopId,
																			online.getPinboardId(),
																			cofiguration.getUserIdSaved(),
																			online.getPinItemId(),
																			online.getTimestampItem());
														// Anything in this branch that is not a place is
														// handled as an event.
														if (itemCategory.equals("place")) {
															PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();

															place.setPlaceId(itemID);
															place.setPlaceName(online.getPinboardItemMoreData().getName());
															place.setCategory("place");
															place.setPlacePrimaryImages(online.getPinboardItemMoreData().getImage());
															place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());

															try {
																place.setShopId(Long.valueOf(online.getShopId()));
															} catch (Exception e) {
															}

															DatabaseQueryHelper
																	.refreshPlacesSaving(
																			place,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId());
														} else {
															EventMainList event = new EventMainList();
															event.setEventId(itemID);
															event.setEventTitle(online.getPinboardItemMoreData().getName());
															event.setImageUrl(online.getPinboardItemMoreData().getImage());
															event.setDetailsText(online.getPinboardItemMoreData().getItemDescription());

															try {
																event.setShopId(Long.valueOf(online.getShopId()));
															} catch (Exception e) {
															}

															DatabaseQueryHelper
																	.refreshEventSaving(
																			event,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId());
														}
													}
												}

											} else {
												// Non existing item for online
												if (online.getItemType().equals("webpage")) {
													// Only the first item with a given name in this
													// group is inserted, and later items with the same
													// name are skipped. Their ids are still in the list
													// passed to deleteArraysOfid.
													if (!ListToWebviewTlt.contains(online.getPinItemName())) {
														ListToWebviewTlt.add(online.getPinItemName());
														String nameOfItem = null;
														nameOfItem = java.net.URLDecoder
																.decode(online
																		.getPinItemName(),
																		"UTF-8");

														// Inserts the pin row and its web view data, both
														// keyed by the pin item id parsed as a Long.
														getHelper()
																.addOnlineWebPageToPinboard(
																		Long.valueOf(online
																				.getPinItemId()),
																		online.getItemType(),
																		nameOfItem,
																		Long.valueOf(online.getShopId()),
																		online.getItemAddedBy(),
																		online.getPinItemId(),
																		online.getTimestampItem(),
																		online.getPinboardId()
																		);
														getHelper()
																.addWebViewData(
																		Long.valueOf(online
																				.getPinItemId()),
																		nameOfItem,
																		online.getItemTypeId()
																		);
													}

												} else {
													// New non-web items follow the same type split as
													// the update branch, but their rows are added
													// without any timestamp comparison.
													String itemID = online
															.getItemTypeId();
													String itemCategory = online
															.getItemType();
													long shopId = new Configuration(
															getActivity())
															.getCurrentShopId();
													if (!itemCategory
															.equals("place")
															&& !itemCategory
																	.equals("event")) {
														Long itemId = Long
																.valueOf(itemID);
														getHelper()
																.addOnlineItemToPinboard(
																		itemId,
																		itemCategory,
																		shopId,
																		online.getPinboardId(),
																		cofiguration
																				.getUserIdSaved(),
																		online.getPinItemId(),
																		online.getTimestampItem()
																		);

														if (itemCategory
																.equals("hotel") || itemCategory
																		.equals("property")) {
															Property property = new Property();

															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());

															property.setId(itemId);
															property.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																property.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshPropertySaving(
																			property,
																			getHelper(),
																			getActivity(),
																			online.getShopId()
																			);
														} else if (itemCategory
																.equals("booking")) {
															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setId(Long
																	.valueOf(online
																			.getPinboardItemMoreData()
																			.getId()));
															MyBookings mybook = new MyBookings();
															mybook.setBookName(property
																	.getName());
															mybook.setBookGroupType(Long
																	.valueOf(online
																			.getPinboardId()));
															mybook.setImageUrl(property
																	.getImage());
															mybook.setRegionId(Long
																	.valueOf(online
																			.getItemTypeId()));
															mybook.setShopID(shopId);
															mybook.setBookProperty(FileUtil
																	.serializeObject(property));
															mybook.setBookRate(null);
															mybook.setBookResponce(null);
															try {
																List<MyBookings> anyBookingPresent = new ArrayList<MyBookings>();
																anyBookingPresent = getHelper()
																		.getmyBookingsDao()
																		.queryBuilder()
																		.where()
																		.eq("region_id",
																				Long.valueOf(online
																						.getItemTypeId()))
																		.query();
																if (anyBookingPresent
																		.size() == 0)
																	getHelper()
																			.getmyBookingsDao()
																			.create(mybook);
															} catch (SQLException e) {

																e.printStackTrace();
															}
														} else {
															// region
															Region region = new Region();
															// Update pinboad
															// details
															region.setRegionID(itemId);
															region.setId(itemId);
															region.setRegionName(online
																	.getPinboardItemMoreData()
																	.getName());
															region.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setRegionTypeText(itemCategory);
															region.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																region.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshRegionSaving(
																			region,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}

													} else {
														// Places and events are added by their string id
														// through the places-and-events method.
														String itemId = itemID;
														getHelper()
																.addOnlinePlacesEventToPinboard(
																		itemId,
																		itemCategory,
																		shopId,
																		online.getPinboardId(),
																		cofiguration
																				.getUserIdSaved(),
																		online.getPinItemId(),
																		online.getTimestampItem()
																		);
														if (itemCategory
																.equals("place")) {
															PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
															// Update pinboad
															// details
															place.setPlaceId(itemID);
															place.setPlaceName(online
																	.getPinboardItemMoreData()
																	.getName());
															place.setCategory("place");
															place.setPlacePrimaryImages(online
																	.getPinboardItemMoreData()
																	.getImage());
															place.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																place.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshPlacesSaving(
																			place,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														} else {

															EventMainList event = new EventMainList();
															event.setEventId(itemID);
															event.setEventTitle(online
																	.getPinboardItemMoreData()
																	.getName());
															event.setImageUrl(online
																	.getPinboardItemMoreData()
																	.getImage());
															event.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																event.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshEventSaving(
																			event,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}
													}
												}
											}

										}
										// Runs after every item of an existing group, with all the
										// online item ids of that group.
										getHelper().deleteArraysOfid(pinBoard_ItemsTodelete,pinBoardGroup.getPinboardId());
									} else {
										// The group is not stored locally yet. It is either added
										// or merged into the local default group, and its items
										// are then processed the same way as above.
										List<PinboardOnlineItems> onlineItems = pinBoardGroup
												.getPinboardOnlineItems();

										boolean isPrivate = false;
										boolean isDefault = false;
										if (pinBoardGroup.getIsPrivate()
												.equals("1"))
											isPrivate = true;
										if (pinBoardGroup.getIsDefault().equals("1"))
											isDefault = true;

										// An online default group other than MY_BOOKINGS is mapped
										// onto the local group with _id 1 when that row exists,
										// instead of being added as a new group.
										if (isDefault
												&& !pinBoardGroup
														.getPinboardName()
														.equals("MY_BOOKINGS")) {
											List<PinboardGroup> groupDefault = new ArrayList<PinboardGroup>();
											groupDefault = getHelper()
													.getPinboardGroupDao()
													.queryBuilder()
													.where()
													.eq("_id", 1)
													.query();
											// When the row with _id 1 exists, it is rewritten with
											// the online name and id only when the online
											// timestamp is newer, and always as private. A null or
											// empty local timestamp is treated as 0.
											if (groupDefault.size() > 0) {

												Long timeStamp = 0l;
												if (groupDefault.get(0).getTimestamp() != null
														&& !groupDefault.get(0)
																.getTimestamp()
																.equals(""))
													timeStamp = Long.valueOf(groupDefault.get(0).getTimestamp());
												// Example: an empty local timestamp and an online 50
												// give 0 < 50, so the default group row is
												// rewritten.
												if (timeStamp < Long
														.valueOf(pinBoardGroup
																.getTimestampGroup()))
													getHelper()
															.updateGroupToPinBoard(
																	pinBoardGroup
																			.getPinboardName(),
																	pinBoardGroup
																			.getPinboardId(),
																	true,
																	isDefault,
																	true,
																	pinBoardGroup.getTimestampGroup()
																	);
											} else {

												// With no local group at _id 1, the default group is
												// added like any other group, together with its
												// owner's user record.
												getHelper()
														.addGroupToPinBoard(
																pinBoardGroup
																		.getPinboardName(),
																pinBoardGroup
																		.getPinboardId(),
																isPrivate,
																isDefault,
																pinBoardGroup
																		.getTimestampGroup(),
																pinBoardGroup
																		.getCreatedBy()
																		);
												getHelper()
														.addUser(pinBoardGroup
																.getPinboardOwnerInfo());
											}
										} else {

											// Non-default groups and MY_BOOKINGS are added
											// directly, together with the owner's user record.
											getHelper()
													.addGroupToPinBoard(
															pinBoardGroup
																	.getPinboardName(),
															pinBoardGroup
																	.getPinboardId(),
															isPrivate,
															isDefault,
															pinBoardGroup
																	.getTimestampGroup(),
															pinBoardGroup
																	.getCreatedBy());
											getHelper().addUser(
													pinBoardGroup.getPinboardOwnerInfo());
										}

										// Adding Item Group to Pinboard
										ListToWebviewTlt = new ArrayList<String>();
										// Same per-item sync as for existing groups; the only
										// difference is the name used for web page deduplication
										// below.
										for (PinboardOnlineItems online : onlineItems) {

											if (!pinBoard_ItemsTodelete
													.contains(online
															.getPinItemId()))
												pinBoard_ItemsTodelete
														.add(online
																.getPinItemId());
											List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();
											if (online.getItemType().equals(
													"event")
													|| online
															.getItemType()
															.equals("place"))
												savedpinnedItem = getHelper()
														.getTravelBoardDao()
														.queryBuilder()
														.where()

														.eq("group_type",
																online.getPinboardId())
														.and()
														.eq("places_id",
																online.getItemTypeId())
														.query();
											else {

												try {

													if (online.getItemType()
															.equals("webpage")) {
														String nameOfItem = java.net.URLDecoder
																.decode(online
																		.getPinItemName(),
																		"UTF-8");
														SelectArg locationArg = new SelectArg(
																nameOfItem);
														savedpinnedItem = getHelper()
																.getTravelBoardDao()
																.queryBuilder()
																.where()
																.eq("pined_item_id",
																		online.getPinItemId())
																.eq("group_type",
																		online.getPinboardId())
																.and(2)
																.eq("group_type",
																		online.getPinboardId())
																.eq("name",
																		locationArg)
																.and(2).or(2)
																.query();

													} else
														savedpinnedItem = getHelper()
																.getTravelBoardDao()
																.queryBuilder()
																.where()
																.eq("group_type",
																		online.getPinboardId())
																.and()
																.eq("region_id",online
																		.getItemTypeId())
																.query();

												} catch (Exception e) {

												}
											}
											// Pins that already exist in a newly added group are
											// updated with the same rules as in the existing-group
											// branch.
											if (savedpinnedItem.size() > 0) {
												// Already present Item

												if (online.getItemType().equals("webpage")) {
													String nameOfItem = null;
													nameOfItem = java.net.URLDecoder
															.decode(online
																	.getPinItemName(),
																	"UTF-8");
													getHelper()
															.updateOnlineWebPageToPinboard(
																	Long.valueOf(online
																			.getPinItemId()),
																	online.getItemType(),
																	nameOfItem,
																	Long.valueOf(online.getShopId()),
																	online.getItemAddedBy(),
																	online.getPinItemId(),
																	online.getTimestampItem(),
																	online.getPinboardId()
																	);
													getHelper()
															.updateWebViewData(
																	Long.valueOf(online
																			.getPinItemId()),
																	nameOfItem,
																	online.getItemTypeId()
																	);

												} else {
													String itemID = online
															.getItemTypeId();
													String itemCategory = online
															.getItemType();
													long shopId = new Configuration(
															getActivity())
															.getCurrentShopId();
													if (!itemCategory
															.equals("place")
															&& !itemCategory
																	.equals("event")) {
														Long itemId = Long
																.valueOf(itemID);
														Long timeStampItem = 0l;
														if (savedpinnedItem
																.get(0)
																.getTimestamp() != null)
															timeStampItem = Long
																	.valueOf(savedpinnedItem
																			.get(0)
																			.getTimestamp());
														if (timeStampItem < Long.valueOf(online
																.getTimestampItem()))
															getHelper()
																	.updateOnlineItemToPinboard(
																			itemId,
																			itemCategory,
																			shopId,
																			online.getPinboardId(),
																			cofiguration
																					.getUserIdSaved(),
																			online.getPinItemId(),
																			online.getTimestampItem()
																			);

														if (itemCategory.equals("hotel") || itemCategory.equals("property")) {

															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());

															property.setId(itemId);
															property.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																property.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshPropertySaving(
																			property,
																			getHelper(),
																			getActivity(),
																			online.getShopId()
																			);
														} else if (itemCategory
																.equals("booking")) {
															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setId(Long
																	.valueOf(online
																			.getPinboardItemMoreData()
																			.getId()));
															MyBookings mybook = new MyBookings();
															mybook.setBookName(property
																	.getName());
															mybook.setBookGroupType(Long
																	.valueOf(online
																			.getPinboardId()));
															mybook.setImageUrl(property
																	.getImage());
															mybook.setRegionId(Long
																	.valueOf(online
																			.getItemTypeId()));
															mybook.setShopID(shopId);
															mybook.setBookProperty(FileUtil
																	.serializeObject(property));
															mybook.setBookRate(null);
															mybook.setBookResponce(null);
															try {
																List<MyBookings> anyBookingPresent = new ArrayList<MyBookings>();
																anyBookingPresent = getHelper()
																		.getmyBookingsDao()
																		.queryBuilder()
																		.where()
																		.eq("region_id",
																				Long.valueOf(online
																						.getItemTypeId()))
																		.query();
																if (anyBookingPresent
																		.size() == 0)
																	getHelper()
																			.getmyBookingsDao()
																			.create(mybook);
															} catch (SQLException e) {
																e.printStackTrace();
															}
														} else {
															Region region = new Region();
															// Update pinboad
															// details
															region.setRegionID(itemId);
															region.setId(itemId);
															region.setRegionName(online
																	.getPinboardItemMoreData()
																	.getName());
															region.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setRegionTypeText(itemCategory);
															region.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																region.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}

															DatabaseQueryHelper
																	.refreshRegionSaving(
																			region,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}

													} else {
														String itemId = itemID;
														Long timeStampItem = 0l;
														if (savedpinnedItem
																.get(0)
																.getTimestamp() != null)
															timeStampItem = Long
																	.valueOf(savedpinnedItem
																			.get(0)
																			.getTimestamp());
														if (timeStampItem < Long.valueOf(online
																.getTimestampItem()))

															getHelper()
																	.updateOnlinePlacesEventToPinboard(
																			itemId,
																			itemCategory,
																			shopId,
																			online.getPinboardId(),
																			cofiguration
																					.getUserIdSaved(),
																			online.getPinItemId(),
																			online.getTimestampItem()
																			);
														if (itemCategory
																.equals("place")) {
															PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
															// Update pinboad
															// details
															place.setPlaceId(itemID);
															place.setPlaceName(online
																	.getPinboardItemMoreData()
																	.getName());
															place.setCategory("place");
															place.setPlacePrimaryImages(online
																	.getPinboardItemMoreData()
																	.getImage());
															place.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																place.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}
															DatabaseQueryHelper
																	.refreshPlacesSaving(
																			place,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														} else {

															EventMainList event = new EventMainList();
															event.setEventId(itemID);
															event.setEventTitle(online
																	.getPinboardItemMoreData()
																	.getName());
															event.setImageUrl(online
																	.getPinboardItemMoreData()
																	.getImage());
															event.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																event.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {
															}

															DatabaseQueryHelper
																	.refreshEventSaving(
																			event,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}
													}
												}
											}
											// Non present
											else {
												// pinboard item
												if (online.getItemType().equals("webpage")) {
													// Deduplication here is keyed by the name in the
													// item's extra data, while the inserted row still
													// uses the decoded pin item name.
													if (!ListToWebviewTlt.contains(online.getPinboardItemMoreData().getName())) {
														ListToWebviewTlt.add(online.getPinboardItemMoreData().getName());
														String nameOfItem = null;
														nameOfItem = java.net.URLDecoder
																.decode(online
																		.getPinItemName(),
																		"UTF-8");

														getHelper()
																.addOnlineWebPageToPinboard(
																		Long.valueOf(online
																				.getPinItemId()),
																		online.getItemType(),
																		nameOfItem,
																		Long.valueOf(online.getShopId()),
																		online.getItemAddedBy(),
																		online.getPinItemId(),
																		online.getTimestampItem(),
																		online.getPinboardId()
																		);
														getHelper()
																.addWebViewData(
																		Long.valueOf(online
																				.getPinItemId()),
																		nameOfItem,
																		online.getItemTypeId()
																		);
													}

												} else {
													String itemID = online
															.getItemTypeId();
													String itemCategory = online
															.getItemType();
													long shopId = new Configuration(
															getActivity())
															.getCurrentShopId();
													if (!itemCategory.equals("place")
															&& !itemCategory.equals("event")) {
														Long itemId = Long.valueOf(itemID);
														getHelper().addOnlineItemToPinboard(
																		itemId,
																		itemCategory,
																		shopId,
																		online.getPinboardId(),
																		cofiguration.getUserIdSaved(),
																		online.getPinItemId(),
																		online.getTimestampItem()
																		);

														if (itemCategory.equals("hotel") || itemCategory.equals("property")) {

															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());

															property.setId(itemId);
															property.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																property.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {

															}

															DatabaseQueryHelper
																	.refreshPropertySaving(
																			property,
																			getHelper(),
																			getActivity(),
																			online.getShopId()
																			);
														} else if (itemCategory
																.equals("booking")) {
															Property property = new Property();
															property.setName(online
																	.getPinboardItemMoreData()
																	.getName());
															property.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															property.setId(Long
																	.valueOf(online
																			.getPinboardItemMoreData()
																			.getId()));
															MyBookings mybook = new MyBookings();
															mybook.setBookName(property
																	.getName());
															mybook.setBookGroupType(Long
																	.valueOf(online
																			.getPinboardId()));
															mybook.setImageUrl(property
																	.getImage());
															mybook.setRegionId(Long
																	.valueOf(online
																			.getItemTypeId()));
															mybook.setShopID(shopId);
															mybook.setBookProperty(FileUtil
																	.serializeObject(property));
															mybook.setBookRate(null);
															mybook.setBookResponce(null);
															try {
																List<MyBookings> anyBookingPresent = new ArrayList<MyBookings>();
																anyBookingPresent = getHelper()
																		.getmyBookingsDao()
																		.queryBuilder()
																		.where()
																		.eq("region_id",
																				Long.valueOf(online
																						.getItemTypeId()))
																		.query();
																if (anyBookingPresent
																		.size() == 0)
																	getHelper()
																			.getmyBookingsDao()
																			.create(mybook);
															} catch (SQLException e) {

																e.printStackTrace();
															}
														} else {
															// region
															Region region = new Region();
															// Update pinboad
															// details
															region.setRegionID(itemId);
															region.setId(itemId);
															region.setRegionName(online
																	.getPinboardItemMoreData()
																	.getName());
															region.setImage(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setThumbnail(online
																	.getPinboardItemMoreData()
																	.getImage());
															region.setRegionTypeText(itemCategory);
															region.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																region.setShop_id(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {

															}

															DatabaseQueryHelper
																	.refreshRegionSaving(
																			region,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}

													} else {
														String itemId = itemID;
														getHelper()
																.addOnlinePlacesEventToPinboard(
																		itemId,
																		itemCategory,
																		shopId,
																		online.getPinboardId(),
																		cofiguration
																				.getUserIdSaved(),
																		online.getPinItemId(),
																		online.getTimestampItem()
																		);
														if (itemCategory
																.equals("place")) {
															PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
															// Update pinboad
															// details
															place.setPlaceId(itemID);
															place.setPlaceName(online
																	.getPinboardItemMoreData()
																	.getName());
															place.setCategory("place");
															place.setPlacePrimaryImages(online
																	.getPinboardItemMoreData()
																	.getImage());
															place.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																place.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {

															}
															DatabaseQueryHelper
																	.refreshPlacesSaving(
																			place,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														} else {

															EventMainList event = new EventMainList();
															event.setEventId(itemID);
															event.setEventTitle(online
																	.getPinboardItemMoreData()
																	.getName());
															event.setImageUrl(online
																	.getPinboardItemMoreData()
																	.getImage());
															event.setDetailsText(online
																	.getPinboardItemMoreData()
																	.getItemDescription());
															try {
																event.setShopId(Long
																		.valueOf(online
																				.getShopId()));
															} catch (Exception e) {

															}
															DatabaseQueryHelper
																	.refreshEventSaving(
																			event,
																			getHelper(),
																			false,
																			getActivity(),
																			online.getShopId()
																			);
														}
													}
												}
											}

										}
										// Called once per new group after its items, with that
										// group's online item ids.
										getHelper().deleteArraysOfid(pinBoard_ItemsTodelete,pinBoardGroup.getPinboardId());
									}
								} catch (SQLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Runs after the loop with every online pinboard id seen in this sync.
							getHelper().deleteArraysOfGroupid(pinBoard_GroupTodelete);
						}
					}
				} catch (Exception e) {
				}

			}

			// No result is needed, because listOfPinBoard carries the outcome.
			return null;
		}

		/**
		 * Runs on the UI thread. The group row is emptied and rebuilt from the updated tables only
		 * when the server returned at least one pinboard; otherwise the groups built by the first
		 * setupView stay as they are.
		 */
		@Override
		protected void onPostExecute(String[] result) {
			try {
				progessBarLoading.setVisibility(View.GONE);
			} catch (Exception e) {

			}
			try {
				// fragments is cleared together with the layout so the two stay in step, and
				// initGroups then adds a fragment for every group again.
				if (listOfPinBoard != null && listOfPinBoard.size() > 0) {
					getLinearLayout(R.id.mainLinearLayout).removeAllViews();
					fragments.clear();
					setupView();

				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Redraws every group in the current order, because isInOrder makes initGroups empty the
	 * layout and the fragments map first. setupView catches its own exceptions, so the flag is
	 * reset afterwards.
	 */
	public void setOrderView() {
		isInOrder = true;
		setupView();
		isInOrder = false;
	}

	/**
	 * True only while setOrderView runs; initGroups reads it.
	 */
	private boolean isInOrder = false;
	private RelativeLayout infoLayout;

	/**
	 * Called after the view is laid out, after each sync that returned data, from setOrderView and
	 * on logout. It moves staged fragments into fragments, wires the search box, then builds the
	 * group row.
	 */
	@Override
	public void setupView() {
		try {
			piboardSearch.clearFocus();
		} catch (Exception e1) {
		}

		try {
			// Staged entries are copied once and the staging map is replaced. Their names then
			// count as already shown, so initGroups adds no second fragment for them.
			if (fragmentsStatic != null && fragmentsStatic.size() > 0) {
				fragments.putAll(fragmentsStatic);
				fragmentsStatic = new HashMap<String, Fragment>();
			}
			piboardSearch.setFocusable(false);
			piboardSearch
					.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View view, boolean hasFocus) {

						}

					});
			// Submitting a search hides the keyboard, records the pinboard title as a back stack
			// entry and refreshes the dropdown, then hands the keyword to the activity's public
			// search.
			piboardSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String filterKeyword) {
					try {

						InputMethodManager mgr = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(piboardSearch.getWindowToken(), 0);
					} catch (Exception e) {

					}
					FileUtil.setBackStackEntryUI(
							getString(R.string.pinboardTitle), "", 0,
							getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					piboardSearch.setFocusable(false);
					((BaseActivity) getActivity())
							.showPublicSearchContent(filterKeyword);
					// Returning false lets the SearchView also run its default submit action.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Typing does nothing here, and returning false leaves the SearchView to its
					// default behaviour.
					return false;
				}
			});

			initGroups();
		} catch (Exception e1) {
			e1.printStackTrace();

		}

	}

	/**
	 * Reads groups and pins from the local tables, chooses the empty state or the group row,
	 * orders the groups, and adds a child fragment for each group not already in fragments. The
	 * MY_BOOKINGS column is created or refreshed from the bookings table. An exception outside the
	 * per-group tries ends the loop, so later groups get no fragment.
	 */
	private void initGroups() {

		List<TravelBoard> itemsOFBoard = new ArrayList<TravelBoard>();

		List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
		// On failure both lists stay empty, and the empty state is shown.
		try {
			itemsOFBoard = getHelper().getTravelBoardDao().queryForAll();
			pinGroup = getHelper().getPinboardGroupDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// No pins and fewer than two groups shows the empty state and also hides the trash target.
		if (itemsOFBoard.size() <= 0 && pinGroup.size() < 2) {
			scrollView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			trash.setVisibility(View.GONE);

		} else {
			// The activity's add-group button is shown only while the page is in view; the shared
			// add-group control is shown whenever it exists.
			scrollView.setVisibility(View.VISIBLE);
			trash.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			if (isPageinView)
				((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE);

			if (Configuration.pinboardAddGroup != null)
				Configuration.pinboardAddGroup.setVisibility(View.VISIBLE);

			// Row count of the group most recently given a new fragment; it is reset only once per
			// call.
			Long totalcount = 0l;

			try {

				// There is no ordering clause, so groups come in whatever order the database
				// returns them, and that order feeds the sorting below.
				List<PinboardGroup> groups = getHelper().getPinboardGroupDao().queryBuilder().query();

				// In reorder mode all columns are removed first, so every group below is added
				// again in the new order.
				if (isInOrder) {
					getLinearLayout(R.id.mainLinearLayout).removeAllViews();
					fragments.clear();
				}
				List<PinboardGroup> sortedUserPinboard = new ArrayList<PinboardGroup>();
				List<PinboardGroup> sortedOtherPinboard = new ArrayList<PinboardGroup>();
				List<PinboardGroup> bookingPinboard = new ArrayList<PinboardGroup>();
				// A group belongs to the user when it has no owner (null or "NULL") or its owner
				// equals the saved user id. Only the user's own MY_BOOKINGS group is moved to the
				// end; a MY_BOOKINGS group owned by someone else stays with the other users' groups.
				for (PinboardGroup group : groups) {
					if (group.getOwnerId() == null || group.getOwnerId().equals("NULL")
							|| group.getOwnerId().equals(
									new Configuration(getActivity())
											.getUserIdSaved())) {
						if (group.getGroup_name() != null
								&& group.getGroup_name().equals("MY_BOOKINGS"))
							bookingPinboard.add(group);
						else
							sortedUserPinboard.add(group);
					} else
						sortedOtherPinboard.add(group);
				}
				// Keep the first own group in front, newest of the rest after it
				if (!sortedUserPinboard.isEmpty()) {
					PinboardGroup FirstGroup = sortedUserPinboard.get(0);
					sortedUserPinboard.remove(0);
					Collections.reverse(sortedUserPinboard);
					sortedUserPinboard.add(0, FirstGroup);
				}
				Collections.reverse(sortedOtherPinboard);

				// Final display order is own groups (first one fixed, the rest reversed), then
				// other users' groups reversed, then MY_BOOKINGS. Example: own [A, B, C], others
				// [X, Y] and bookings [M] give [A, C, B, Y, X, M]. If there are no own groups,
				// the order starts with the other users' groups.
				groups = new ArrayList<PinboardGroup>();
				groups.addAll(sortedUserPinboard);
				groups.addAll(sortedOtherPinboard);

				groups.addAll(bookingPinboard);

				for (PinboardGroup group : groups) {

					// Unnamed groups are treated as MY_PINNED_ITEMS. This changes only the
					// in-memory object; nothing here writes it back.
					if (group.getGroup_name() == null)
						group.setGroup_name("MY_PINNED_ITEMS");

					if (group.getGroup_name().equals("MY_BOOKINGS")) {

						// Counts the pins stored under the bookings group. With none, no bookings
						// column is created or refreshed at all.
						long childWithPublicContainingBookingID = getHelper()
								.getTravelBoardDao().queryBuilder()
								.setCountOf(true).where()
								.eq("group_type", group.getId()).countOf();

						if (childWithPublicContainingBookingID > 0) {
							// The first time, a fragment is built and added. When it is already
							// shown, its items are rebuilt and the existing fragment is refreshed.
							if (!fragments.containsKey(group.getGroup_name())) {
								ArrayList<Item> items = new ArrayList<Item>();
								oldBookItems = new ArrayList<Item>();
								// Each pin in the bookings group points, through its region id, at
								// booking rows. Every matching booking is added with its id
								// overwritten by that region id. Example: a pin with region id 42
								// and two bookings for 42 adds both, each with id 42.
								Iterator<TravelBoard> iterator = getHelper()
										.getTravelBoardDao().queryBuilder()
										.where()
										.eq("group_type", group.getId())
										.query().iterator();

								while (iterator.hasNext()) {
									TravelBoard child = iterator.next();
									List<MyBookings> bookings;
									bookings = getHelper().getmyBookingsDao()
											.queryBuilder().where()
											.eq("region_id", child.getRegionId()).query();
									try {
										// An exception while copying stops the remaining bookings
										// of that pin but not the other pins.
										for (int l = 0; l < bookings.size(); l++) {
											bookings.get(l)
													.setId(child.getRegionId());
											items.add(bookings.get(l));

											oldBookItems.add(bookings.get(l));
										}
									} catch (Exception e) {
									}
								}
								// The fragment receives its owner, items, title, group id and
								// clickable state before it is added to mainLinearLayout.
								myBookingsFragment = new PinBoardGroupFragment();
								myBookingsFragment.setOwnerId(group
										.getOwnerId());
								myBookingsFragment.setRegions(items);
								myBookingsFragment.setTittleGroup(group
										.getGroup_name());
								// A view keeps only one drag listener, so each call replaces the
								// trash target's listener; the fragment configured last in this
								// call owns it.
								trash.setOnDragListener(myBookingsFragment
										.setTrashListner());
								myBookingsFragment.setTittle(group
										.getGroup_name());
								myBookingsFragment.setGroupID(group.getId());
								myBookingsFragment.setClickable(true);
								FragmentTransaction ft = getChildFragmentManager()
										.beginTransaction();
								ft.add(R.id.mainLinearLayout,
										myBookingsFragment).commit();
								fragments.put(group.getGroup_name(),
										myBookingsFragment);
								// Registered in the activity's refresh list and in fragments, so
								// the next initGroups refreshes this fragment instead of adding
								// another.
								ContentActivity.fragmentsToRefresh
										.add(myBookingsFragment);
								continue;
							} else {

								// Adding new Item on present group
								ArrayList<Item> items = new ArrayList<Item>();
								Iterator<TravelBoard> iterator = getHelper()
										.getTravelBoardDao().queryBuilder()
										.where()
										.eq("group_type", group.getId())
										.query().iterator();
								while (iterator.hasNext()) {
									TravelBoard child = iterator.next();
									List<MyBookings> bookings;
									bookings = getHelper().getmyBookingsDao()
											.queryBuilder().where()
											.eq("region_id", child.getRegionId()).query();

									try {
										for (int l = 0; l < bookings.size(); l++) {
											bookings.get(l)
													.setId(child.getRegionId());
											items.add(bookings.get(l));

										}
									} catch (Exception e) {
									}
								}
								// The existing fragment gets a freshly built item list, and a
								// failing refreshView is ignored.
								myBookingsFragment.setRegions(items);
								myBookingsFragment.setTittleGroup(group
										.getGroup_name());
								trash.setOnDragListener(myBookingsFragment.setTrashListner());
								myBookingsFragment.setTittle(group.getGroup_name());
								myBookingsFragment.setGroupID(group.getId());
								myBookingsFragment.setClickable(true);
								ContentActivity.fragmentsToRefresh
										.add(myBookingsFragment);
								try {
									myBookingsFragment.refreshView();
								} catch (Exception e) {
								}
								continue;
							}
						}
					} else {
						// Groups already shown are left as they are. Their items change on screen
						// only after fragments is cleared, which happens on sync, reorder or
						// logout.
						if (!fragments.containsKey(group.getGroup_name())) {
							List<Item> items = new ArrayList<Item>();
							// Read failures for this group's pins are printed, and the fragment is
							// still built from the items gathered before the failure. A null
							// category, for example, throws inside the loop and ends it early.
							try {

								// Total pins in this group; it is used only when choosing the
								// title below.
								totalcount = getHelper().getTravelBoardDao()
										.queryBuilder().setCountOf(true).where()
										.eq("group_type", group.getId())
										.countOf();

								getHelper().getTravelBoardDao()
										.queryBuilder().where()
										.eq("group_type", group.getId())
										.query();
								// Every pin of the group, each turned into a display item
								// according to its category.
								List<TravelBoard> items1 = getHelper()
										.getTravelBoardDao().queryBuilder()
										.where()
										.eq("group_type", group.getId())
										.query();
								Iterator<TravelBoard> iterator = items1
										.iterator();

								while (iterator.hasNext()) {
									TravelBoard child = iterator.next();
									// Categories Hotels, hotel and property, in any letter case,
									// are read from the property table; every other category picks
									// its table in the branches below.
									if (!(child.getCategory()
											.equalsIgnoreCase("Hotels"))
											&& !(child.getCategory()
													.equalsIgnoreCase("hotel"))
											&& !(child.getCategory()
													.equalsIgnoreCase("property"))) {
										if (child.getCategory()
												.equalsIgnoreCase(
														"TopActivity")) {
											// TopActivity pins are looked up by their region id.
											TopActivity pinnedItem = getHelper()
													.getTopActivityItemDao()
													.queryForId(
															child.getRegionId());
											items.add(pinnedItem);

										} else if (child.getCategory()
												.equalsIgnoreCase("webpage")) {
											// Web page pins are matched on the stored title, and
											// also on _id when the pin carries a pinned item id.
											// Only the first match is used, and only when it has
											// both a title and a URL; it is shown as a webpage
											// Region.
											try {
												SelectArg locationArg = new SelectArg(
														child.getRegionName());
												List<WebPages> pages = new ArrayList<WebPages>();

												if (child.getPinnedItemId() != null) {
													pages = getHelper()
															.getWebPageItemDao()
															.queryBuilder()
															.where()
															.eq("_id",
																	child.getPinnedItemId())
															.and()
															.eq("TitleName",
																	locationArg)
															.query();
												} else {

													pages = getHelper()
															.getWebPageItemDao()
															.queryBuilder()
															.where()
															.eq("TitleName",
																	locationArg)
															.query();
												}
												if (pages.size() > 0) {
													for (int k = 0; k < 1; k++) {
														if (pages.get(k)
																.getPageTitle() != null
																&& pages.get(
																		k)
																		.getPage_url() != null) {
															Region region = new Region();
															region.setRegionName(pages
																	.get(k)
																	.getPageTitle());

															region.setId(pages
																	.get(k)
																	.getId());

															region.setCategory("webpage");
															region.setRegionDetailWebUrl(pages
																	.get(k)
																	.getPage_url());
															items.add(region);

														}
													}
												}
											} catch (Exception e) {

												e.printStackTrace();
											}

										} else if (child.getCategory()
												.equalsIgnoreCase("place")) {

											// The first place with the pin's places id is shown.
											// With none, get(0) throws, the catch skips the pin,
											// and the loop goes on.
											try {
												List<PlacesDetailDescriptionBreak1> places = getHelper()
														.getPlaceItemDao()
														.queryBuilder()
														.where()
														.eq("place_id",
																child.getPlacesId())
														.query();

												items.add(places
														.get(0));
											} catch (Exception e) {
											}
											// Place
										} else if (child.getCategory()
												.equalsIgnoreCase("event")) {
											// Event
											try {
												// Events follow the same rule: only the first match
												// is used, and no match means the pin is skipped.
												List<EventMainList> events = getHelper()
														.getEventItemDao()
														.queryBuilder()
														.where()
														.eq("event_id",
																child.getPlacesId())
														.query();
												items.add(events.get(0));
											} catch (Exception e) {
											}

										} else {

											// Every other category is read from the region table
											// by region id, and a missing region is skipped.
											Region region = getHelper()
													.getRegionDao()
													.queryForId(
															child.getRegionId());
											if (region != null)
												items.add(region);

										}

									} else {

										// A missing property row is skipped without an error.
										Property property = getHelper()
												.getPropertyDao()
												.queryForId(
														child.getRegionId());
										// Properties whose category is booking are left out of
										// ordinary groups; bookings are shown from the bookings
										// table in the MY_BOOKINGS column instead.
										if (property != null && !property.getCategory()
												.equals("booking"))
											items.add(property);
									}
								}

							} catch (SQLException e) {

								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d(this.getClass().getSimpleName(), "ItemSize "
									+ items.size());
							// Each new group fragment is registered in fragments under the group
							// name, which stops the next initGroups call from adding it again.
							PinBoardGroupFragment gf = new PinBoardGroupFragment();

							gf.setOwnerId(group.getOwnerId());
							gf.setRegions(items);
							if (group.getGroup_name() == null)
								gf.setTittleGroup(getResources().getString(
										R.string.default_group_title));
							else
								gf.setTittleGroup(group.getGroup_name());
							trash.setOnDragListener(gf.setTrashListner());
							if (totalcount > 5)

								if (group.getGroup_name() == null)
									gf.setTittle(getResources().getString(
											R.string.default_group_title));
								else
									gf.setTittle(group.getGroup_name());
							else if (group.getGroup_name() == null)
								gf.setTittle(getResources().getString(
										R.string.default_group_title));
							else
								gf.setTittle(group.getGroup_name());

							gf.setGroupID(group.getId());
							gf.setClickable(true);
							// commit schedules the transaction, so the fragment attaches on the
							// main thread after this method returns, in the loop's order.
							FragmentTransaction ft = getChildFragmentManager()
									.beginTransaction();
							ft.add(R.id.mainLinearLayout, gf).commit();
							fragments.put(group.getGroup_name(), gf);
							ContentActivity.fragmentsToRefresh.add(gf);

						}

					}

				}

				// An existing dummy fragment is removed and rebuilt. When none exists the method
				// returns here, so the steps below only replace a dummy fragment that is already
				// there.
				if (gfforDummy != null) {
					FragmentTransaction ft = getChildFragmentManager()
							.beginTransaction();
					ft.remove(gfforDummy);
					ft.commit();
				} else
					return;

				// Falls back to Unknown when the dummy group table is empty or unreadable, since
				// get(0) then throws and the exception is caught.
				String dummyGroupTitledb = "Unknown";
				try {
					List<PinBoardDummyGroup> listOFdummyGroup = getHelper()
							.getPinboardDummyGroupDao().queryForAll();
					dummyGroupTitledb = listOFdummyGroup.get(0)
							.getDummy_group_name();

				} catch (SQLException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				// The dummy column is an empty, clickable group. Because it is configured last, it
				// also takes over the trash listener.
				gfforDummy = new PinBoardGroupFragment();
				List<Item> itemsBlank = new ArrayList<Item>();

				gfforDummy.setRegions(itemsBlank);
				gfforDummy.setTittleGroup(dummyGroupTitledb);
				gfforDummy.setTittle(dummyGroupTitledb);
				gfforDummy.setClickable(true);
				trash.setOnDragListener(gfforDummy.setTrashListner());
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, gfforDummy).commit();
				// Keyed by its title, so a real group with the same name shares the entry.
				fragments.put(dummyGroupTitledb, gfforDummy);
				ContentActivity.fragmentsToRefresh.add((gfforDummy));

			} catch (SQLException e1) {

				e1.printStackTrace();

			} catch (Exception e1) {
			}

		}
	}

	/**
	 * The dummy group column currently added, if any; initGroups removes it before building a new
	 * one.
	 */
	private PinBoardGroupFragment gfforDummy;

	public void setUpToolBarEvent() {
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.INVISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ActivityWithToolbar) getActivity()).showPinboardShareMenu(v);
			}
		});
		((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).AddGroupDialogueToPinBoard();

			}
		});
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Configuration.copyrightList = new ArrayList<>();
				((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());

			}
		});
	}

	/**
	 * Clears isPageinView so that a login refresh is no longer started for this page, and raises
	 * the shared onPinBoardClosed flag for other code to read.
	 */
	@Override
	public void onPause() {
		super.onPause();

		isPageinView = false;
		Configuration.onPinBoardClosed = true;

	}

	/**
	 * True between onResume and onPause.
	 */
	boolean isPageinView = false;

	/**
	 * Starts a new sync only when the login happened on this page and the page is visible.
	 * Otherwise nothing happens, and the next onCreateView starts the sync.
	 */
	public void refreshAlterFreshLogin(boolean isLoginOnPage) {
		if (isLoginOnPage) {
			if (isPageinView)
				new GetDataTask().execute();
		}
	}

	/**
	 * Empties the row and the fragments map, then rebuilds every group from the local tables
	 * without any network request.
	 */
	public void RefreshPinsonLogout(boolean isLoginOnPage) {
		getLinearLayout(R.id.mainLinearLayout).removeAllViews();
		fragments.clear();
		setupView();
	}
}
