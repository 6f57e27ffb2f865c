/*
 * Syncs the saved user's pinboards from the server into the local database, one board at a time,
 * on an IntentService worker thread. onHandleIntent first reorders the server list so that the
 * first board leads and a board named MY_BOOKINGS trails. For each board it then either updates
 * the local group row or adds a new one, and walks the board's items. For each item it picks a
 * local lookup, an update-or-add call and a cached detail object (place, event, property, booking
 * or region) by item type. Group rows and non-web-page item rows are rewritten only when the
 * server timestamp is larger than the stored one. Ids seen along the way are collected in the list
 * fields and handed to the helper per group and again after all groups. The configuration and the
 * database helper both come from the static ContentActivity.contentActivityRef.
 */
package ru.sytero.fragments.pinboards.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.j256.ormlite.stmt.SelectArg;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.utils.FileUtil;

/**
 * This class only retrieves updated pinboard groups and items to display within
 * the application it was implemented to synchronize data with local storage and
 * server because of that a check is done before updating a pinboard item to
 * compare the timestamp value.
 */
public class GetUpdatedPinBoards extends IntentService {

	/**
	 * Database helper taken from the running activity at the start of each pass; every DAO lookup
	 * and every add, update and delete call below goes through it.
	 */
	private DatabaseHelper helper;

	/**
	 * Server ids of the groups received in the current pass. It is rebuilt at the start of each
	 * pass and handed to deleteArraysOfGroupid once every group has been processed.
	 */
	private List<String> pinBoard_GroupTodelete = new ArrayList<String>();
	/**
	 * Distinct pin item ids of the group currently being processed. It is reset for each group and
	 * passed with that group's id to deleteArraysOfid after the group's items are handled.
	 */
	private List<String> pinBoard_ItemsTodelete = new ArrayList<String>();

	/**
	 * Web-page names already added in the current group. When two web-page entries in one group
	 * share a name, only the first reaches the add calls. It is reset per group.
	 */
	private List<String> ListToWebviewTlt = new ArrayList<String>();

	/**
	 * The name given to IntentService labels its worker thread. Nothing else is set up here,
	 * because the helper and the configuration are fetched again for each intent.
	 */
	public GetUpdatedPinBoards() {
		super("updatedPins");
	}


	/**
	 * Runs on the IntentService worker thread, which handles intents one at a time, so the list
	 * fields are only reset and never shared between concurrent passes. The intent's extras are
	 * never read; each pass syncs the saved user's boards.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Any exception thrown outside a single group's processing ends the pass silently with
		// nothing logged. This covers a missing activity reference, a failed request and a null
		// board list.
		try {


			// The same Configuration instance supplies the saved user id sent to the server and
			// passed to every place, event and item add or update call below.
			Configuration cofiguration = new Configuration(ContentActivity.contentActivityRef);
			// The cast requires the static activity reference to be a BaseActivity. If it is null
			// or of another type, the exception falls to the outer catch and the pass does
			// nothing.
			helper = ((BaseActivity) ContentActivity.contentActivityRef)
					.getHelper();

			// The literal string NULL marks a missing saved user. In that case no request is made
			// and the local pin tables are left untouched.
			if (!cofiguration.getUserIdSaved().equals("NULL")) {
				// The saved user id fills both user arguments of getPinboard. The call returns its
				// result directly, so this worker thread waits for the server response before any
				// database work starts.
				List<PinboardsWithItems> listOfPinBoard = RequestManagerImpl
						.getClientInstance()
						.getPinboard(ContentActivity.contentActivityRef,
								cofiguration.getUserIdSaved(), cofiguration.getUserIdSaved()).getPinboardsWithItems();

				// Holds the first server board aside so it can be put back at the front after the
				// remaining boards are reversed.
				List<PinboardsWithItems> myPinnedItems = new ArrayList<PinboardsWithItems>();
				try {
					// On an empty list, get(0) throws IndexOutOfBoundsException, which the empty
					// catch absorbs. That leaves myPinnedItems empty and the board list unchanged.
					myPinnedItems.add(listOfPinBoard.get(0));
					listOfPinBoard.remove(0);

				} catch (Exception e) {
				}

				// Worked example of the reordering: the server sends A, B, C, D, and C is named
				// MY_BOOKINGS. Removing A leaves B, C, D. Index 1 is C, so it moves here, leaving
				// B, D. Reversing gives D, B. Prepending A and appending C gives A, D, B, C.
				List<PinboardsWithItems> myBookingItems = new ArrayList<PinboardsWithItems>();

				try {
					// The first board has already been removed, so index 1 here is the third board
					// of the server response. With fewer than two boards left, get(1) throws and
					// the empty catch ignores it.
					if (listOfPinBoard.get(1).getPinboardName().equals("MY_BOOKINGS")) {
						myBookingItems.add(listOfPinBoard.get(1));
						listOfPinBoard.remove(1);
					}

				} catch (Exception e) {
				}
				// Only the middle boards are reversed. The held-aside first board and the bookings
				// board are re-inserted afterwards at the front and the end.
				Collections.reverse(listOfPinBoard);

				listOfPinBoard.addAll(0, myPinnedItems);
				listOfPinBoard.addAll(myBookingItems);



				// Runs once per pass, before any group lookup, so the lookups below see the pin
				// tables in whatever state this call leaves them.
				helper.clearPins();

				// Recreated per pass so that group ids from an earlier intent are not carried into
				// this pass's group-level call.
				pinBoard_GroupTodelete = new ArrayList<String>();

				// Groups are processed in the reordered sequence. Each group has its own try, so a
				// failure in one group is printed and the loop continues with the next.
				for (final PinboardsWithItems pinBoardGroup : listOfPinBoard) {

					// Reset before the group's items are read so that the per-group call after the
					// item loop receives only this group's item ids.
					pinBoard_ItemsTodelete = new ArrayList<String>();
					pinBoard_GroupTodelete.add(pinBoardGroup.getPinboardId());

					try {

						pinBoard_GroupTodelete.add(pinBoardGroup
								.getPinboardId());

						// check if the group already exist to make a save
						// or update.
						List<PinboardGroup> groups = helper.getPinboardGroupDao().queryBuilder().where()
								.eq("_id", pinBoardGroup.getPinboardId()) 	.query();

						// A local group row with the same _id selects the update path. Otherwise
						// the else branch further down adds the group before handling its items.
						if (groups.size() > 0) {

							// The items sent by the server for this group. The loop below walks
							// them in server order.
							final List<PinboardOnlineItems> onlineItems = pinBoardGroup
									.getPinboardOnlineItems();



							// The server sends both flags as strings. Only exactly 1 sets a flag
							// to true; any other text leaves it false, and a null value throws and
							// aborts the group through its catch.
							boolean isPrivate = false;
							boolean isDefault = false;

							if (pinBoardGroup.getIsPrivate().equals("1")) {
								isPrivate = true;
							}

							if (pinBoardGroup.getIsDefault().equals("1")) {
								isDefault = true;
							}

							// check last update timestamp

							Long timeStamp = (long) 0;
							// A stored timestamp of null counts as 0, so any positive server
							// timestamp triggers the group update.
							if(groups.get(0).getTimestamp() != null){
								timeStamp = Long.valueOf(groups.get(0).getTimestamp());
							}
							// Logs the stored and server timestamps at verbose level. Long.valueOf
							// throws NumberFormatException for a non-numeric server value, which
							// aborts this group through its catch.
							Log.v("", "Tmestamp:: " + timeStamp + " "
									+ Long.valueOf(pinBoardGroup.getTimestampGroup()));
							// Worked example: stored 1500 and server 1700 give 1500 < 1700, so the
							// name, both flags and the timestamp are rewritten. An equal or older
							// server value leaves the group row untouched. The item loop below
							// runs in both cases.
							if (timeStamp < Long.valueOf(pinBoardGroup.getTimestampGroup())) {
								helper.updateGroupToPinBoard(
										pinBoardGroup.getPinboardName(),
										pinBoardGroup.getPinboardId(),
										isPrivate, isDefault, false, pinBoardGroup.getTimestampGroup());

							}


							// Reset per group so the web-page name check only suppresses repeats
							// within this group.
							ListToWebviewTlt = new ArrayList<String>();

							// Each server item is matched against local TravelBoard rows, then
							// updated or added. An extra detail object is cached according to the
							// item's type.
							for (PinboardOnlineItems online : onlineItems) {

								// Kept distinct so that the per-group call receives each pin item
								// id only once.
								if (!pinBoard_ItemsTodelete.contains(online
										.getPinItemId())) {
									pinBoard_ItemsTodelete.add(online
											.getPinItemId());
								}

								// Starts empty so that a lookup failure in the try below leaves
								// the item looking unsaved, which sends it down the add path.
								List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();

								// Places and events are matched by group and places_id. Web pages
								// are matched by pin id or name. Every other type is matched by
								// group and region_id.
								if (online.getItemType().equals("event")
										|| online.getItemType().equals("place")) {
									savedpinnedItem = helper.getTravelBoardDao()
											.queryBuilder().where()
											.eq("group_type", online.getPinboardId()).and()
											.eq("places_id", online.getItemTypeId()).query();
								} else {

									try {
										if (online.getItemType().equals(
												"webpage")) {
											// The page name arrives URL-encoded and is decoded
											// before it is compared with the stored name. A
											// malformed escape makes decode throw, and the
											// surrounding empty catch absorbs it.
											String nameOfItem = URLDecoder
													.decode(online
															.getPinItemName(),
															"UTF-8");
											// SelectArg binds the decoded name as a query
											// parameter, so quotes or other special characters in
											// a page name need no escaping in the SQL.
											SelectArg loc = new SelectArg(
													nameOfItem);

											// In ORMLite, and(2) joins the two preceding clauses
											// and or(2) joins the two resulting groups. The filter
											// is therefore (pined_item_id = pin id AND group_type
											// = board) OR (group_type = board AND name = decoded
											// name).
											savedpinnedItem = helper
													.getTravelBoardDao()
													.queryBuilder().where()
													.eq("pined_item_id", online.getPinItemId())
													.eq("group_type", online.getPinboardId()).and(2)
													.eq("group_type", online.getPinboardId())
													.eq("name", loc).and(2).or(2).query();

										} else {

											// Every type other than place, event and webpage is
											// looked up through region_id, including hotel,
											// property and booking items.
											savedpinnedItem = helper
													.getTravelBoardDao()
													.queryBuilder().where()
													.eq("group_type", online.getPinboardId()).and()
													.eq("region_id", online.getItemTypeId()).query();

										}
									} catch (Exception e) {
									}



								}

								// Any matching row, even if there are several, selects the update
								// path. Only the first row's timestamp is compared below.
								if (savedpinnedItem.size() > 0) {

									// Web pages are updated with no timestamp comparison, so both
									// the pinboard row and the web-view data are rewritten on
									// every pass.
									if (online.getItemType().equals("webpage")) {
										String nameOfItem = URLDecoder.decode(online
												.getPinItemName(), "UTF-8");

										// The pin item id is parsed as a long for the first
										// argument and passed as text again later. A non-numeric
										// pin id or shop id throws and aborts the group.
										helper.updateOnlineWebPageToPinboard(
												Long.valueOf(online.getPinItemId()),
												online.getItemType(),
												nameOfItem, Long.valueOf(online
														.getShopId()),
												online.getItemAddedBy(),
												online.getPinItemId(),
												online.getTimestampItem(), online.getPinboardId());

										// Keeps the web-view record, keyed by the numeric pin item
										// id, in step with the decoded name and the item type id.
										helper.updateWebViewData(
												Long.valueOf(online.getPinItemId()),
												nameOfItem,
												online.getItemTypeId());

									} else {

										String itemID = online.getItemTypeId();
										String itemCategory = online
												.getItemType();
										// The shop id for the pinboard row comes from the
										// configuration's current shop. The item's own shop id is
										// used only for the cached detail objects.
										long shopId = new Configuration(
												ContentActivity.contentActivityRef)
												.getCurrentShopId();

										if (itemCategory.equals("place")
												|| itemCategory.equals("event")) {

											// A null or empty stored timestamp counts as 0, so a
											// row without a timestamp is always refreshed.
											Long timeStampItem = (long) 0;
											if(savedpinnedItem.get(0).getTimestamp() != null
													&& !savedpinnedItem.get(0).getTimestamp().equals("")){
												timeStampItem = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
											}
											// Only a strictly newer server timestamp rewrites the
											// pinboard row. The detail object below is refreshed
											// regardless.
											if (timeStampItem < Long
													.valueOf(online.getTimestampItem())) {
												helper.updateOnlinePlacesEventToPinboard(
														itemID, itemCategory,
														shopId, online.getPinboardId(), cofiguration
																.getUserIdSaved(),
														online.getPinItemId(),
														online.getTimestampItem());
											}

											// The place or event detail object is rebuilt from the
											// item's extra data and handed to DatabaseQueryHelper
											// on every pass, whether or not the pinboard row
											// changed.
											if (itemCategory.equals("place")) {

												PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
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
												// A missing or non-numeric item shop id leaves the
												// place's shop id unset instead of aborting the
												// group.
												try {
													place.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												// Alongside the place, the refresh call receives
												// false and the item's shop id as a string.
												DatabaseQueryHelper
														.refreshPlacesSaving(
																place,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											} else {

												// Events follow the place handling, taking the
												// title, image and description from the item's extra
												// data.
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
													event.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												DatabaseQueryHelper
														.refreshEventSaving(
																event,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}

										} else {


											// Non-place items need a numeric item type id. Any
											// other text makes Long.valueOf throw
											// NumberFormatException, which ends this group's
											// processing through its catch.
											Long itemId = Long.valueOf(itemID);

											Long timeStampItem = (long) 0;
											if(savedpinnedItem.get(0).getTimestamp() != null){
												timeStampItem = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
											}
											if (timeStampItem < Long
													.valueOf(online.getTimestampItem())) {
												// Hotel, property, booking and region-style items
												// share this pinboard update, which is called only
												// when the server timestamp is newer.
												helper.updateOnlineItemToPinboard(
														itemId, itemCategory,
														shopId,
														online.getPinboardId(),
														cofiguration
																.getUserIdSaved(),
														online.getPinItemId(),
														online.getTimestampItem());
											}

											// Hotel and property items are cached as a Property
											// whose id is the item type id and whose thumbnail
											// reuses the main image.
											if (itemCategory.equals("hotel")
													|| itemCategory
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

												// The property refresh takes no boolean argument,
												// unlike the place, event and region refresh calls,
												// which each receive false.
												DatabaseQueryHelper
														.refreshPropertySaving(
																property,
																helper,
																ContentActivity.contentActivityRef,
																online.getShopId());

											} else if (itemCategory
													.equals("booking")) {

												// For bookings, the Property id comes from the extra
												// data's id rather than the item type id. The item
												// type id becomes the booking's region id.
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

												// The booking copies the Property's name and image
												// and records the board id as its group type. Rate
												// and response are set to null explicitly.
												MyBookings mybook = new MyBookings();
												mybook.setBookName(property
														.getName());
												mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
												mybook.setImageUrl(property
														.getImage());
												mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
												mybook.setShopID(shopId);
												// FileUtil.serializeObject turns the Property into
												// the form stored inside the booking row.
												mybook.setBookProperty(FileUtil.serializeObject(property));
												mybook.setBookRate(null);
												mybook.setBookResponce(null);

												try {
													List<MyBookings> myBooking = new ArrayList<MyBookings>();
													// A booking row is looked up by region_id alone,
													// across all groups and shops.
													myBooking = helper
															.getmyBookingsDao()
															.queryBuilder()
															.where()
															.eq("region_id",
																	Long.valueOf(online
																			.getItemTypeId())) .query();

													// A booking is created only when no row has that
													// region id, so an existing booking is never
													// overwritten here.
													if (myBooking.size() == 0) {
														helper.getmyBookingsDao().create(mybook);
													}

												} catch (SQLException e1) {
													// A database failure in the booking lookup or insert
													// is printed, and the item loop continues with the
													// next item.
													e1.printStackTrace();
												}

											} else {

												// Any category not matched above becomes a Region.
												// The category text is stored as the region type,
												// and the item type id serves as both the region id
												// and the row id.
												Region region = new Region();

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

												// The region refresh receives false and the item's
												// shop id string, like the place and event calls.
												DatabaseQueryHelper
														.refreshRegionSaving(
																region,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());
											}

										}

									}
								} else {

									// No local row matched, so the item is added. Web pages are
									// deduplicated within the group by their raw, still-encoded
									// name.
									if (online.getItemType().equals("webpage")) {

										if (!ListToWebviewTlt.contains(online
												.getPinItemName())) {

											ListToWebviewTlt.add(online
													.getPinItemName());

											String nameOfItem = URLDecoder
													.decode(online
															.getPinItemName(),
															"UTF-8");

											// Adds the pinboard row, then the web-view data, both
											// under the same numeric pin item id.
											helper.addOnlineWebPageToPinboard(
													Long.valueOf(online
															.getPinItemId()),
													online.getItemType(),
													nameOfItem,
													Long.valueOf(online
															.getShopId()),
													online.getItemAddedBy(),
													online.getPinItemId(),
													online.getTimestampItem(),
													online.getPinboardId());


											helper.addWebViewData(
													Long.valueOf(online
															.getPinItemId()),
													nameOfItem,
													online.getItemTypeId());

										}

									} else {
										// Add path for all non-web-page types. It uses the same
										// type dispatch as the update path but calls the add
										// methods with no timestamp check.
										String itemID = online.getItemTypeId();
										String itemCategory = online
												.getItemType();
										long shopId = new Configuration(
												ContentActivity.contentActivityRef)
												.getCurrentShopId();

										if (itemCategory.equals("place")
												|| itemCategory.equals("event")) {


											// New places and events are added with the
											// configuration's current shop, the board id, the
											// saved user id and the server item timestamp.
											helper.addOnlinePlacesEventToPinboard(
													itemID, itemCategory,
													shopId,
													online.getPinboardId(),
													cofiguration
															.getUserIdSaved(),
													online.getPinItemId(),
													online.getTimestampItem());

											// The detail object is cached right after the pinboard
											// row is added, using the same refresh calls as the
											// update path.
											if (itemCategory.equals("place")) {

												PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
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
													place.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												DatabaseQueryHelper
														.refreshPlacesSaving(
																place,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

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
													event.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}


												DatabaseQueryHelper
														.refreshEventSaving(
																event,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}

										} else {


											// The item type id must be numeric here as well; the
											// add call takes it as the item's id.
											Long itemId = Long.valueOf(itemID);

											helper.addOnlineItemToPinboard(
													itemId, itemCategory,
													shopId,
													online.getPinboardId(),
													cofiguration
															.getUserIdSaved(),
													online.getPinItemId(),
													online.getTimestampItem());

											if (itemCategory.equals("hotel")
													|| itemCategory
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
																helper,
																ContentActivity.contentActivityRef,
																online.getShopId());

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

												// Booking adds follow the same rule as updates: a
												// MyBookings row is inserted only if none exists for
												// that region id.
												MyBookings mybook = new MyBookings();
												mybook.setBookName(property
														.getName());
												mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
												mybook.setImageUrl(property
														.getImage());
												mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
												mybook.setShopID(shopId);
												mybook.setBookProperty(FileUtil.serializeObject(property));
												mybook.setBookRate(null);
												mybook.setBookResponce(null);

												try {
													List<MyBookings> myBooking = new ArrayList<MyBookings>();
													myBooking = helper
															.getmyBookingsDao()
															.queryBuilder().where().eq("region_id", Long.valueOf(online.getItemTypeId()))
															.query();

													if (myBooking.size() == 0) {

														helper.getmyBookingsDao()
																.create(mybook);
													}

												} catch (SQLException e1) {
													e1.printStackTrace();
												}

											} else {

												// Any remaining category is cached as a Region
												// carrying the category text, as on the update path.
												Region region = new Region();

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
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}
										}
									}
								}
							}


							// Reached only after every item of the group has been handled without
							// an escaping exception. It receives every distinct pin item id the
							// server listed for this group.
							helper.deleteArraysOfid(pinBoard_ItemsTodelete,
									pinBoardGroup.getPinboardId());

						} else {

							// No local group has this server id. The flags are parsed the same way
							// before deciding whether to update the default group or add a new
							// one.
							boolean isPrivate = false;
							boolean isDefault = false;

							if (pinBoardGroup.getIsPrivate().equals("1")) {
								isPrivate = true;
							}

							if (pinBoardGroup.getIsDefault().equals("1")) {
								isDefault = true;
							}

							// A default board other than MY_BOOKINGS is matched against the local
							// group with _id 1 instead of against its server id.
							if (isDefault && (!pinBoardGroup.getPinboardName().equals("MY_BOOKINGS"))) {

								List<PinboardGroup> groupDefault = new ArrayList<PinboardGroup>();

								// The id 1 is queried as a number, while the existing-group lookup
								// above uses the server's id string.
								groupDefault = helper.getPinboardGroupDao().queryBuilder().where().eq("_id", 1).query();

								if (groupDefault.size() > 0) {

									// A null or empty stored timestamp counts as 0, so any
									// positive server timestamp updates the row.
									Long timeStamp = (long) 0;
									if(groupDefault.get(0).getTimestamp() != null &&
											!groupDefault.get(0).getTimestamp().equals("")){
										timeStamp = Long.valueOf(groupDefault.get(0).getTimestamp());

									}

									// When the server copy is newer, the update passes the
									// server's name and id, true for the private flag whatever the
									// server sent, and true for the fifth argument, where the
									// existing-group update passes false.
									if(timeStamp < Long.valueOf(pinBoardGroup.getTimestampGroup())){
										helper.updateGroupToPinBoard(pinBoardGroup.getPinboardName(),
												pinBoardGroup.getPinboardId(), true, isDefault, true, pinBoardGroup.getTimestampGroup());

									}
								} else {
									// With no local group at id 1, the default board is added like
									// any other board, followed by its owner info.
									helper.addGroupToPinBoard(pinBoardGroup.getPinboardName(),
											pinBoardGroup.getPinboardId(),
											isPrivate, isDefault,
											pinBoardGroup.getTimestampGroup(), pinBoardGroup.getCreatedBy() );

									helper.addUser(pinBoardGroup.getPinboardOwnerInfo());

								}

							} else {
								// Every non-default board, and the MY_BOOKINGS board, is added
								// with its server flags, timestamp and creator. The owner info is
								// then saved through addUser.
								helper.addGroupToPinBoard(
										pinBoardGroup.getPinboardName(),
										pinBoardGroup.getPinboardId(),
										isPrivate, isDefault,
										pinBoardGroup.getTimestampGroup(), pinBoardGroup.getCreatedBy() );

								helper.addUser(pinBoardGroup.getPinboardOwnerInfo());
							}


							// The new group's items go through the same lookup, update-or-add and
							// detail caching as an existing group's items. The lookups still run
							// because item rows may already exist under this board id.
							final List<PinboardOnlineItems> onlineItems = pinBoardGroup
									.getPinboardOnlineItems();
							// Reset per group, as in the existing-group branch.
							ListToWebviewTlt = new ArrayList<String>();

							for (PinboardOnlineItems online : onlineItems) {

								// Collected distinct, as above, for this group's call after its
								// item loop.
								if (!pinBoard_ItemsTodelete.contains(online
										.getPinItemId())) {
									pinBoard_ItemsTodelete.add(online
											.getPinItemId());
								}

								// Empty by default, so a failed lookup leads to the add path.
								List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();

								if (online.getItemType().equals("event")
										|| online.getItemType().equals("place")) {
									savedpinnedItem = helper.getTravelBoardDao()
											.queryBuilder().where()
											.eq("group_type", online.getPinboardId()).and()
											.eq("places_id", online.getItemTypeId()).query();
								} else {
									try {
										if (online.getItemType().equals(
												"webpage")) {
											String nameOfItem = URLDecoder
													.decode(online
															.getPinItemName(),
															"UTF-8");
											SelectArg loc = new SelectArg(
													nameOfItem);

											// Same ORMLite filter as above: pin id and board, or
											// board and decoded name.
											savedpinnedItem = helper
													.getTravelBoardDao()
													.queryBuilder().where()
													.eq("pined_item_id", online.getPinItemId())
													.eq("group_type", online.getPinboardId()).and(2)
													.eq("group_type", online.getPinboardId())
													.eq("name", loc).and(2).or(2).query();

										} else {

											savedpinnedItem = helper
													.getTravelBoardDao()
													.queryBuilder().where()
													.eq("group_type", online.getPinboardId()).and()
													.eq("region_id", online.getItemTypeId()).query();

										}
									} catch (Exception e) {
									}

								}

								// Matching rows are updated. Web pages are always rewritten; other
								// types are rewritten only when newer.
								if (savedpinnedItem.size() > 0) {

									if (online.getItemType().equals("webpage")) {
										String nameOfItem = URLDecoder.decode(online
												.getPinItemName(), "UTF-8");

										helper.updateOnlineWebPageToPinboard(
												Long.valueOf(online
														.getPinItemId()),
												online.getItemType(),
												nameOfItem, Long.valueOf(online
														.getShopId()),
												online.getItemAddedBy(),
												online.getPinItemId(),
												online.getTimestampItem(), online.getPinboardId());

										helper.updateWebViewData(
												Long.valueOf(online.getPinItemId()),
												nameOfItem,
												online.getItemTypeId());


									} else {
										String itemID = online.getItemTypeId();
										String itemCategory = online
												.getItemType();
										long shopId = new Configuration(
												ContentActivity.contentActivityRef)
												.getCurrentShopId();

										if (itemCategory.equals("place")
												|| itemCategory.equals("event")) {

											Long timeStampItem = (long) 0;
											// Only a null stored timestamp is mapped to 0 here. A
											// non-null stored value is parsed as it is.
											if(savedpinnedItem.get(0).getTimestamp() != null){
												timeStampItem = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
											}
											if (timeStampItem < Long
													.valueOf(online.getTimestampItem())) {
												helper.updateOnlinePlacesEventToPinboard(
														itemID, itemCategory,
														shopId, online.getPinboardId(), cofiguration
																.getUserIdSaved(),
														online.getPinItemId(),
														online.getTimestampItem());
											}

											if (itemCategory.equals("place")) {

												PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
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
													place.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												// The place detail is refreshed with false and the
												// item's shop id string on every pass.
												DatabaseQueryHelper
														.refreshPlacesSaving(
																place,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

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
													event.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												DatabaseQueryHelper
														.refreshEventSaving(
																event,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}

										} else {


											Long itemId = Long.valueOf(itemID);

											Long timeStampItem = (long) 0;
											if(savedpinnedItem.get(0).getTimestamp() != null){
												timeStampItem = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
											}
											if (timeStampItem < Long
													.valueOf(online.getTimestampItem())) {
												// Rewrites the pinboard row for hotel, property,
												// booking and region-style items only when the
												// server timestamp is strictly larger.
												helper.updateOnlineItemToPinboard(
														itemId, itemCategory,
														shopId,
														online.getPinboardId(),
														cofiguration
																.getUserIdSaved(),
														online.getPinItemId(),
														online.getTimestampItem());
											}

											if (itemCategory.equals("hotel")
													|| itemCategory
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
																helper,
																ContentActivity.contentActivityRef,
																online.getShopId());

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
												mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
												mybook.setImageUrl(property
														.getImage());
												mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
												mybook.setShopID(shopId);
												mybook.setBookProperty(FileUtil.serializeObject(property));
												mybook.setBookRate(null);
												mybook.setBookResponce(null);

												try {
													List<MyBookings> myBooking = new ArrayList<MyBookings>();
													myBooking = helper
															.getmyBookingsDao()
															.queryBuilder()
															.where()
															.eq("region_id",
																	Long.valueOf(online
																			.getItemTypeId()))
															.query();

													// The booking insert is again skipped whenever any
													// row already has this region id.
													if (myBooking.size() == 0) {

														helper.getmyBookingsDao()
																.create(mybook);
													}

												} catch (SQLException e1) {
													e1.printStackTrace();
												}

											} else {

												Region region = new Region();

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
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}

										}

									}
								} else {

									// Web pages added in this branch are deduplicated by the name
									// in the item's extra data, not by the encoded pin item name
									// that the existing-group branch uses.
									if (online.getItemType().equals("webpage")) {

										if (!ListToWebviewTlt.contains(online
												.getPinboardItemMoreData()
												.getName())) {

											ListToWebviewTlt.add(online
													.getPinboardItemMoreData()
													.getName());

											// The stored name is still the decoded pin item name,
											// even though the repeat check above uses the extra
											// data's name.
											String nameOfItem = URLDecoder
													.decode(online
															.getPinItemName(),
															"UTF-8");

											helper.addOnlineWebPageToPinboard(
													Long.valueOf(online
															.getPinItemId()),
													online.getItemType(),
													nameOfItem,
													Long.valueOf(online
															.getShopId()),
													online.getItemAddedBy(),
													online.getPinItemId(),
													online.getTimestampItem(), online.getPinboardId());

											helper.addWebViewData(
													Long.valueOf(online
															.getPinItemId()),
													nameOfItem,
													online.getItemTypeId());


										}

									} else {
										String itemID = online.getItemTypeId();
										String itemCategory = online
												.getItemType();
										long shopId = new Configuration(
												ContentActivity.contentActivityRef)
												.getCurrentShopId();

										if (itemCategory.equals("place")
												|| itemCategory.equals("event")) {


											// Adds the place or event row without a timestamp
											// check, since no matching row was found.
											helper.addOnlinePlacesEventToPinboard(
													itemID, itemCategory,
													shopId,
													online.getPinboardId(),
													cofiguration
															.getUserIdSaved(),
													online.getPinItemId(),
													online.getTimestampItem());

											if (itemCategory.equals("place")) {

												PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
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
													place.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}

												DatabaseQueryHelper
														.refreshPlacesSaving(
																place,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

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
													event.setShopId(Long.valueOf(online
															.getShopId()));
												} catch (Exception e) {
												}
												DatabaseQueryHelper
														.refreshEventSaving(
																event,
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}

										} else {


											Long itemId = Long.valueOf(itemID);

											// Adds the numeric item row, then caches its detail
											// object by category.
											helper.addOnlineItemToPinboard(
													itemId, itemCategory,
													shopId,
													online.getPinboardId(),
													cofiguration
															.getUserIdSaved(),
													online.getPinItemId(),
													online.getTimestampItem());

											if (itemCategory.equals("hotel")
													|| itemCategory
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
																helper,
																ContentActivity.contentActivityRef,
																online.getShopId());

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
												mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
												mybook.setImageUrl(property
														.getImage());
												mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
												mybook.setShopID(shopId);
												mybook.setBookProperty(FileUtil.serializeObject(property));
												mybook.setBookRate(null);
												mybook.setBookResponce(null);

												try {
													List<MyBookings> myBooking = new ArrayList<MyBookings>();
													myBooking = helper
															.getmyBookingsDao()
															.queryBuilder()
															.where()
															.eq("region_id",
																	Long.valueOf(online
																			.getItemTypeId()))
															.query();

													// Inserted only when no booking shares the region
													// id.
													if (myBooking.size() == 0) {

														helper.getmyBookingsDao()
																.create(mybook);
													}

												} catch (SQLException e1) {
													e1.printStackTrace();
												}

											} else {

												Region region = new Region();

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
																helper,
																false,
																ContentActivity.contentActivityRef,
																online.getShopId());

											}
										}
									}
								}
							}
							// Receives the item ids gathered for the new group, after all of its
							// items are handled.
							helper.deleteArraysOfid(pinBoard_ItemsTodelete,
									pinBoardGroup.getPinboardId());

						}
					} catch (SQLException e1) {

						// SQL failures for a group are printed, and the loop moves on to the next
						// group.
						e1.printStackTrace();
					} catch (Exception e) {
						// Any other failure, such as a number parse or a null field, is printed
						// the same way. The rest of this group is skipped, including its call
						// after the item loop.
						e.printStackTrace();
					}

				}
				// Runs once after every group, with all group ids gathered during the pass. A
				// group that failed part way is still in the list, because its id was added before
				// that group's try.
				helper.deleteArraysOfGroupid(pinBoard_GroupTodelete);

			}
		} catch (Exception e) {
		}

	}


}
