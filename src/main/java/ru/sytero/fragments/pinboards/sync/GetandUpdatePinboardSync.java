/*
 * Two-way pinboard sync run as a background intent. When a user id is saved and the network is up,
 * it first pulls the server's pinboards into the local tables through getOnlinePinBoard. It then
 * sends the queued item deletions. Next it serialises every local pinboard group except id 2, with
 * its items, into one hand-built JSON object and uploads it. Server ids returned for uploaded
 * groups are written back through updateOnlineGroup, and a second pull follows. The fields
 * offlineList and offlineGroup carry not-yet-uploaded rows, snapshotted by the pull before
 * clearPins, into the upload step, so the pull must run before the JSON is built.
 */
package ru.sytero.fragments.pinboards.sync;

import static ru.sytero.ContentActivity.contentActivityRef;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.j256.ormlite.stmt.SelectArg;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import ru.sytero.BaseActivity;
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
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.pinboards.model.DeleteItemDAO;
import ru.sytero.fragments.pinboards.model.DeleteUpdatePinboard;
import ru.sytero.fragments.pinboards.model.GetOnLinePinboard;
import ru.sytero.fragments.pinboards.model.PInboardToServer;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.fragments.pinboards.model.UpdatedPinboardItem;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * IntentService runs onHandleIntent on its own worker thread, one queued intent at a time, so the
 * network and database calls below run off the UI thread. The fields below live on the service
 * instance and are read and overwritten by each run.
 */
public class GetandUpdatePinboardSync extends IntentService {
	/**
	 * Items of the group currently being serialised. After the group loop it still holds the last
	 * group's items, which the upload guard reads.
	 */
	List<TravelBoard> travelList = new ArrayList<TravelBoard>();
	/**
	 * Every local pinboard group read for the upload. Its size is also checked by the upload
	 * guard.
	 */
	List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
	/**
	 * Server pinboard ids recorded during the last pull, handed to deleteArraysOfGroupid once
	 * every server group has been processed.
	 */
	List<String> pinBoard_GroupTodelete = new ArrayList<String>();
	/**
	 * Server pin item ids for the one group being merged. It is reset for each group and passed to
	 * deleteArraysOfid together with that group's server id.
	 */
	List<String> pinBoard_ItemsTodelete = new ArrayList<String>();
	/**
	 * Set from the activity's helper only on the signed-in path, and kept between runs.
	 */
	DatabaseHelper helper;
	/**
	 * Snapshot of TravelBoard rows with is_uploaded false, taken by getOnlinePinBoard before
	 * clearPins, and merged into the upload JSON group by group.
	 */
	List<TravelBoard> offlineList = new ArrayList<TravelBoard>();
	/**
	 * Snapshot of PinboardGroup rows with is_uploaded false, taken at the same moment as
	 * offlineList.
	 */
	List<PinboardGroup> offlineGroup = new ArrayList<PinboardGroup>();
	public GetandUpdatePinboardSync() {
		// The string only names the IntentService worker thread.
		super("GetandUpdatePinboardSync");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		try{
			
			// Configuration is built on the shared activity reference, not on this service. A
			// saved user id equal to the string "NULL" marks a signed-out user, which skips the
			// sync.
			Configuration config = new Configuration(contentActivityRef);
			// pinboards are synced only for a signed-in user with a network connection
			if(!config.getUserIdSaved().equals("NULL") && FileUtil.isNetworkAvailable(contentActivityRef)){
				
				// The helper comes from the activity. A contentActivityRef that is not a
				// BaseActivity throws here, and the outer catch then skips every sync step.
				helper =((BaseActivity)contentActivityRef).getHelper();
				// The pull runs first and fills offlineList and offlineGroup for the merge below.
				// Anything it throws, including the null-response exception, jumps to the outer
				// catch, so no deletion or upload is sent.
				getOnlinePinBoard(helper, config);
			
				//##########Delete ALL
				
				try{
				// Deletion step. Its errors are caught here, so the upload below still runs after
				// a failed delete request.
				List<DeleteUpdatePinboard> travelListDelete = new ArrayList<DeleteUpdatePinboard>();
				try {
					
					if(config.getUserIdSaved().equals("NULL")){
						//No op do nothing
					}
					else if( helper != null){
						
						// Only queued item deletions are picked: rows with operation "Delete" and
						// isItem true. Group deletions are not sent here.
						travelListDelete = helper.getDeleteUpdatePinDao()
								.queryBuilder()
								.where().eq("operation", "Delete").and().eq("isItem", true).query();
						
						// i numbers the entries and decides whether a leading comma is needed.
						int i =0;
					
						String finaljsonString ="";
						for (DeleteUpdatePinboard queuedDelete : travelListDelete) {
							
							String seperatorString="";
							if(i != 0){
								seperatorString=",";
							}
							String itemID="";
							 itemID=  queuedDelete.getPinnedItemId();
							
							// Each queued row becomes one numbered member. For example, the first
							// row with item "7", group 3 and owner 12 gives
							// "0":{"pinItemId":"7","pinboardId":"3","ownerId":12}. ownerId is
							// written without quotes, and the item id is not escaped.
							String jsonString = seperatorString + "\"" + i + "\":" + "{" + "\"pinItemId\":" + "\"" + itemID + "\""+ ","+"\"pinboardId\":" + "\"" + queuedDelete.getGroup_type() + "\""+","+ "\"ownerId\":"+ queuedDelete.getUserId()
									+   "}";
							
							finaljsonString += jsonString;
							i++;	
						}
						
						// The wrapping braces turn the numbered members into one object keyed "0",
						// "1" and so on. An empty queue still yields "{}", and that is sent too.
						finaljsonString = "{" + finaljsonString +  "}";
						
						String debugFullString = finaljsonString;

						Log.v("", "DeleteJson "+debugFullString);
						
						// The request takes the JSON and the saved user id. Its reply and the same
						// queued rows are then passed together to settleDeleteQueue.
						DeleteItemDAO deleteDAO = RequestManagerImpl.getClientInstance().deteteOnlineItems(contentActivityRef, debugFullString, config.getUserIdSaved());
						helper.settleDeleteQueue(deleteDAO, travelListDelete);

					}

				} catch (Exception sqle) {
					sqle.printStackTrace();
				}
				}catch(Exception deletexp){
					deletexp.printStackTrace();
				}
				//##########################
				String finalJsonStringWhole = "";
				// jsonStrt and jsonend wrap all group entries into the top-level object once the
				// group loop ends.
				String jsonStrt = "{";
				String jsonend = "}";
				
				// g numbers only the group entries actually written, so skipping group 2 leaves no
				// gap in the keys. It also controls the leading comma.
				int g = 0;
				// userId stays empty when helper is null. It is then sent empty with the upload.
				String userId = "";
					
				if(helper != null){
					// Every local group is read, including ones not yet uploaded and ones just
					// written by the pull.
					pinGroup = helper.getPinboardGroupDao().queryForAll();
				

					for (PinboardGroup pinGoup : pinGroup) {
						// Group id 2 is left out of the upload entirely.
						if(pinGoup.getId()!=2){
						// Starting values for a plain user pinboard: isDefault 0 and type 3,
						// changed below for the default and MY_BOOKINGS groups.
						int isdefault = 0;
						int  pinboardType=3;
						String pinItemsMain = "";
						String jsonString = "";
						//Check if Group has any item
						travelList = helper.getTravelBoardDao()
								.queryBuilder()
								.where().eq("group_type", pinGoup.getId()).query();
					
						try{
						// Unuploaded items from the pre-pull snapshot are appended to the list
						// this group read from the table. A failure here is swallowed, and the
						// group is sent with whatever list it has.
						if(offlineList.size() > 0){
							//add missed Items======================================================================
							
							for(TravelBoard ItemResult : offlineList){
								
								// An offline item joins this group in three cases. Its group id
								// equals this group's id, compared as text. Its group id is 1 and
								// this group is named MY_PINNED_ITEMS. Or the unuploaded local
								// group with the item's group id, when not named MY_PINNED_ITEMS,
								// has the same name as this group.
								if(String.valueOf(ItemResult.getGroup_type()).equals(String.valueOf(pinGoup.getId()))){
									
									travelList.add(ItemResult);
									
								}else if(ItemResult.getGroup_type() == 1 && pinGoup.getGroup_name().equals("MY_PINNED_ITEMS")){
									travelList.add(ItemResult);
								}else{
									//search in offline Group for that item
									try{										
										List<PinboardGroup> offlineGroupList = new ArrayList<PinboardGroup>();
										
										// The lookup only matches a group with the item's group id
										// that is still unuploaded and not named MY_PINNED_ITEMS.
										// When its name equals the current group's name, the item
										// is placed in this group's list.
										offlineGroupList = helper.getPinboardGroupDao().queryBuilder().where().eq("_id", ItemResult.getGroup_type()).and().eq("is_uploaded", false).and().ne("group_name", "MY_PINNED_ITEMS").query();
										if(offlineGroupList.size() > 0 && offlineGroupList.get(0).getGroup_name().equals(pinGoup.getGroup_name())){
											
											ItemResult.setGroup_type(offlineGroupList.get(0).getId());
											travelList.add(ItemResult);
										}
										
										
									}catch(Exception ex){
										ex.printStackTrace();
									}
			
								}
							}
						}
						}catch(Exception ex){
							
						}
			
							// The private flag is sent as 1 or 0, not as a JSON boolean.
							int isprivate = 0;
							if (pinGoup.isPrivate()) {
								isprivate = 1;
							}
							String groupName="";
							groupName = pinGoup.getGroup_name();

							
							// Flag mapping, traced case by case. A default group named MY_BOOKINGS
							// sends isDefault 0 and type 2. Any other default group sends
							// isDefault 1 and type 1 under the name MY_PINNED_ITEMS. A non-default
							// group already named MY_PINNED_ITEMS is sent the same way. Every
							// other group keeps isDefault 0 and type 3.
							if (pinGoup.isDefault() ) {// check to set my all I saved to default
								if(groupName != null && groupName.equals("MY_BOOKINGS")){
									 isdefault=0;
									 pinboardType=2;
									 groupName="MY_BOOKINGS";
								}else{
								 isdefault=1;
								 pinboardType=1;
								 groupName="MY_PINNED_ITEMS";
								}
							}
							else{
								 if(groupName.equals("MY_PINNED_ITEMS")){
									 isdefault=1;
									 pinboardType=1;
									 groupName="MY_PINNED_ITEMS";
								 }else if(pinGoup.getId() == 2){
									 
									 pinboardType=2;
								 }
							}
							
							
							String seperatorString = "";

							// The saved user id is written unquoted into each group entry and also
							// sent as the request's user id.
							userId = config.getUserIdSaved();
							
								// seperate every group with , and the first
																	// one without
								if (g != 0) {
									// Every group entry except the first is preceded by a comma.
									seperatorString = ",";
								}
								
								String olineID ="";
								// A group not yet uploaded sends an empty pinboardId and is
								// identified only by pinboardIdOnDevice, its local id. The success
								// handler later pairs that local id with a server id.
								if (pinGoup.isUploaded()) {
									olineID = String.valueOf(pinGoup.getId());
								}
								
								try{
								// The name is JSON-escaped so that quotes or backslashes in it
								// keep the hand-built string valid. A failure leaves the name
								// unescaped.
								groupName = StringEscapeUtils.escapeJson(groupName);		
								}catch(Exception e){
									
								}
								
								
								
								// The group entry leaves pinboardItems open, to be closed below.
								// Trace: group 5, not uploaded, named Trip, no items, first entry:
								// "0":{"pinboardId":"","pinboardName":"Trip","pinboardIdOnDevice":5,"isDefault":0,"isPrivate":0,"userId":…,"pinboardType":3,"pinboardItems":{}.
								// The brace added after the item loop then closes the group.
								jsonString = seperatorString + "\"" + g + "\":" + "{" + "\"pinboardId\":" + "\"" + olineID + "\""+ ","+"\"pinboardName\":" + "\"" + groupName + "\""+
										","+ "\"pinboardIdOnDevice\":"+ pinGoup.getId() + ","+ "\"isDefault\":"+ isdefault
									+ ","+ "\"isPrivate\":"+ isprivate +","+ "\"userId\":"+ userId +","
									+"\"pinboardType\":" + pinboardType +
										"," + "\"pinboardItems\":"+"{";

								int i = 0;
								// For an empty list, pinboardItems is closed here, because the
								// close attached to the last item never runs.
								if (travelList.size() <= 0) {
									jsonString = jsonString + "}";
								}

								for (TravelBoard travelBoardItem : travelList) {
									
								String itemOnlineId = "";
								// The shop id defaults to the current shop and is replaced by the
								// looked-up row's shop when a row is found.
								String  itemShopId = String.valueOf(config.getCurrentShopId());
								// The stored category picks the table to read. Any unrecognised
								// category falls to the region branch at the end.
								String categoryOrType= travelBoardItem.getCategory();
								String detailsText= "";
								String propertyCategory="";
								
								//CHECK CATEGORIES-----------------------------------------------------------------------
				
								
								String nameOfItem ="";
								String image ="";
								// Place and event pins are keyed by their places id. A missing row
								// throws inside the try and is swallowed, which leaves name, image
								// and details empty and the shop at its default.
								if(categoryOrType.equals("place") || categoryOrType.equals("event")){
									
									try{
										
									itemOnlineId = String.valueOf(travelBoardItem.getPlacesId());
									
									if(categoryOrType.equals("place")){
										
										// Only the first row with a matching place_id is used. The
										// event branch below does the same with event_id.
										List<PlacesDetailDescriptionBreak1> placesObj = helper.getPlaceItemDao()
												.queryBuilder().where().eq("place_id", itemOnlineId).query();
										
											nameOfItem=placesObj.get(0).getPlaceName();

											image= placesObj.get(0).getImage();

											itemShopId = String.valueOf(placesObj.get(0).getShopId());
											 detailsText = placesObj.get(0).getDetailsText();
									}else{
										//Select Events
										List<EventMainList> eventObj = helper.getEventItemDao()
												.queryBuilder().where().eq("event_id", itemOnlineId).query();
										
											nameOfItem=eventObj.get(0).getEventTitle();

											image= eventObj.get(0).getImageUrl();

											itemShopId = String.valueOf(eventObj.get(0).getShopId());
										 detailsText = eventObj.get(0).getDetailsText()	;
									}
									}catch(Exception ex){
										
									}
								
								
								
								}else if(categoryOrType.equals("Hotels") || categoryOrType.equals("hotel") ||categoryOrType.equals("property") ){
									
									// Hotels, hotel and property are all sent as type hotel. They
									// are keyed by region id and read from Property by _id.
									try{
										//Region
									itemOnlineId = String.valueOf(travelBoardItem.getRegionId());
									categoryOrType= "hotel";
									
									
									
									List<Property> propertyObj = helper.getPropertyDao()
											.queryBuilder().where().eq("_id", itemOnlineId).query();
									
										nameOfItem=propertyObj.get(0).getName();

										image= propertyObj.get(0).getImage();

										itemShopId = String.valueOf(propertyObj.get(0).getShopId());
										 detailsText = propertyObj.get(0).getDetailsText()	;
										 // propertyCategory is a ready-made JSON fragment with its
										 // own leading comma, so it is spliced in only for hotel
										 // items. It is declared inside the loop, so every other
										 // item sends none.
										 propertyCategory = ",\"propertyCategory\":\""+ String.valueOf(propertyObj.get(0).getPropertyCategory())+ "\"";
										 
									}catch(Exception ex){
										ex.printStackTrace();
									}
									
									
								}else if(categoryOrType.equals("Webview") || categoryOrType.equals("webpage")){
									// Webview and webpage pins take their name from the stored
									// region name. The url sent as pinItemTypeId is the page_url
									// of the first WebPages row with that title, and stays empty
									// when none is found.
									categoryOrType= "webpage";
									nameOfItem = travelBoardItem.getRegionName();

									
									// SelectArg binds the title as a query argument instead of
									// writing it into the SQL text.
									SelectArg regionArg = new SelectArg(nameOfItem);
									try{
										
										List<WebPages> webPageObj = new ArrayList<WebPages>();
										webPageObj = helper.getWebPageItemDao()
												.queryBuilder().where().eq("TitleName", regionArg).and().eq("TitleName", regionArg).query();
										if(webPageObj.size() > 0){
											
											itemOnlineId= webPageObj.get(0).getPage_url();
											
										}
									}catch(Exception e){
										
									}
									
									
									// The name is URL-encoded with UTF-8 before sending.
									// getOnlinePinBoard decodes pinItemName the same way when it
									// matches webpage pins coming back.
									nameOfItem = URLEncoder.encode(nameOfItem, "UTF-8");
								}
								else if(categoryOrType.equals("booking") ){
									// Booking pins are keyed by region id. The first MyBookings
									// row with that region_id supplies name, image and shop. With
									// no row, name and image stay empty.
									categoryOrType= "booking";
									//Region
									itemOnlineId = String.valueOf(travelBoardItem.getRegionId());
									try{
									
									List<MyBookings> mybookings = new ArrayList<MyBookings>();
									mybookings = helper.getmyBookingsDao().queryBuilder().where().eq("region_id", itemOnlineId).query();
									if(mybookings.size() >0){
										
										nameOfItem=mybookings.get(0).getBookName();
										
										image=mybookings.get(0).getImageUrl();
										itemShopId=String.valueOf(mybookings.get(0).getShopId());

									}

									}catch(Exception ex){
										
									}
									
									
								}
								else{
								
									// Every other category is sent as region, read from Region by
									// _id. A missing row is logged and leaves the fields empty.
									try{
									//Region
									itemOnlineId = String.valueOf(travelBoardItem.getRegionId());
									categoryOrType= "region";
									
									List<Region> regionObj = helper.getRegionDao()
											.queryBuilder().where().eq("_id", itemOnlineId).query();
									
									nameOfItem=regionObj.get(0).getName();
									
									image=regionObj.get(0).getImage();
									itemShopId=String.valueOf(regionObj.get(0).getShopId());
											 detailsText = regionObj.get(0).getDetailsText()	;
									}catch(Exception ex2){
										ex2.printStackTrace();
									}
									
								}
								
									String ChildseperatorString = "";
									// seperate every item with , and the first
									// one without
									if (i != 0) {
										ChildseperatorString = ",";
									}
									// pinItemId is filled only for items already uploaded that
									// have a pinned item id. A new item goes out with an empty id.
									String PINNEDITEMID = "";
									if (travelBoardItem.isUploaded()) {
										if(travelBoardItem.getPinnedItemId() != null)
										PINNEDITEMID = String.valueOf(travelBoardItem.getPinnedItemId());
									}
									
									String pinItems;
									// Webpage entries carry only type and url in itemMoreData.
									// Other entries add id, name, image and itemDescription, plus
									// propertyCategory for hotels.
									if(categoryOrType.equals("Webview") || categoryOrType.equals("webpage")){
										try{
										// Escaping runs after URL encoding, so the sent name is
										// the escaped form of the encoded name.
										nameOfItem = StringEscapeUtils.escapeJson(nameOfItem);		
										}catch(Exception e){
											
										}
										
										pinItems = ChildseperatorString + "\"" + i + "\":" + "{" + "\"pinItemId\":" + "\"" + PINNEDITEMID + "\""
												+ ",\"pinItemType\":" + "\"" + categoryOrType + "\""
												+",\"pinItemTypeId\":" + "\""+ itemOnlineId + "\""+",\"shopId\":\""+ itemShopId+"\""+",\"itemMoreData\":{" + "\"type\":"+ "\""+ categoryOrType+ "\""
												+","+"\"url\":"+ "\""+itemOnlineId +"\""							
												+"}"
												+","+"\"pinItemName\":"+   "\""+nameOfItem + "\"" 
												+"}";
									}else
									{
										// Description and name are escaped before splicing. This
										// call is not wrapped in a try, so an exception here
										// leaves the item loop and reaches the outer catch.
										detailsText = StringEscapeUtils.escapeJson(detailsText);
										nameOfItem = StringEscapeUtils.escapeJson(nameOfItem);
										
										pinItems = ChildseperatorString + "\"" + i + "\":" + "{" + "\"pinItemId\":" + "\"" + PINNEDITEMID + "\""
												+ ",\"pinItemType\":" + "\"" + categoryOrType + "\""
												+",\"pinItemTypeId\":" + "\""+ itemOnlineId + "\""+",\"shopId\":\""+ itemShopId+"\""+",\"itemMoreData\":{" + "\"type\":"+ "\""+ categoryOrType+ "\""
												+","+"\"id\":"+ "\""+itemOnlineId +"\""+
												","+"\"name\":"+ "\""+nameOfItem +"\""
												+propertyCategory+
												","+"\"image\":"+"\""+image +"\""	+
												","+"\"itemDescription\":"+ "\""+detailsText +"\""							
												+"}"
												+","+"\"pinItemName\":"+  "\""+nameOfItem+ "\"" 
												+"}";
									
									}
									// check if end of list and close the items object
									if (travelList.size() - 1 == i) {
										// The last item also closes pinboardItems. With three
										// items this happens when i is 2.
										pinItems = pinItems + "}";
									}
									i++;
									pinItemsMain += pinItems;
			
							}

							// The closing brace ends this group's entry. Entries are concatenated
							// without a wrapper until the loop finishes.
							String finalJsonString = jsonString + pinItemsMain + "}";
							finalJsonStringWhole += finalJsonString;
							
							// g advances only for groups that were written.
							g++;
						}
					}

					// The outer braces make the top-level object keyed "0", "1" and so on, one key
					// per group. With no group written the result is "{}".
					finalJsonStringWhole = jsonStrt
							+ finalJsonStringWhole + jsonend;
						
					longInfo(finalJsonStringWhole);
				}
			
				//######################################
				if(FileUtil.isNetworkAvailable(this)){
					
					// The upload is skipped when exactly one local group exists and the last
					// serialised item list is empty. With helper null, the field values left from
					// initialisation or an earlier run are checked instead.
					if(!(pinGroup.size() == 1 && travelList.size() == 0)){
						
						PInboardToServer pinboarToServer = null;
						try{
						// A request failure is logged and leaves pinboarToServer null. In that
						// case neither the success nor the error handling runs.
						pinboarToServer = RequestManagerImpl.getClientInstance().
								uploadPinboard(contentActivityRef, finalJsonStringWhole, userId);
						
						}catch(Exception e){
							e.printStackTrace();
						}
						//publish result
						if(pinboarToServer != null){
						try{
							// The status check ignores case. On success, each updated pinboard's
							// server id and client id are parsed as longs and handed to
							// updateOnlineGroup. A non-numeric id throws, is swallowed, and stops
							// the remaining updates.
							if(pinboarToServer.getCallStatus().equalsIgnoreCase("success") ){
								
								for(int o=0; o<pinboarToServer.getPinboardObj().getUpdatedPinboards().size(); o++){
									
									UpdatedPinboardItem updatedPinboard = pinboarToServer.getPinboardObj().getUpdatedPinboards().get(o);
									((BaseActivity) contentActivityRef).getHelper().updateOnlineGroup(Long.valueOf(updatedPinboard.getServerID()), Long.valueOf(updatedPinboard.getClientId()));
									
								}
								
							}else{
								// On a non-success status, the server's presentation message is
								// shown in a dialog on the activity, and only when a message is
								// present.
								if(pinboarToServer.getPresentationMessage() != null)
								FileUtil.CustomDialog(contentActivityRef, "Error", pinboarToServer.getPresentationMessage());
							}
						}catch(Exception e){
							
						}
						}
						
					}
					
				}
			}
			
			//##########################################
			try{
				
			// A second pull follows the upload so the local tables are reloaded from the server
			// once more. It needs network and a signed-in user, and its errors are swallowed.
			if(FileUtil.isNetworkAvailable(this)){
				
				if(!config.getUserIdSaved().equals("NULL"))
				getOnlinePinBoard(helper, config);
			}
			}catch(Exception e){
				
			}
		}
		
		catch(Exception e)
		
		{
			// Failures of the first pull, including the null-response exception, land here. They
			// end the sync steps without a delete request or an upload.
			e.printStackTrace();
		}
		
		try{
			
		// The cast throws ClassCastException when the activity is not a BaseActivityPhones. That
		// is caught below, so no broadcast goes out. A null reference also sends nothing.
		if((BaseActivityPhones)contentActivityRef != null){
			
			
			Intent captionBroadCastIntent = new Intent();
			captionBroadCastIntent.putExtra("Message", "Done upload to PinBoard");
			captionBroadCastIntent.setAction("ru.sytero.smartphones.operationPinboardComplete");
			// The broadcast is reached after the sync steps whether they finished or failed, so
			// receivers for this action learn that the run ended, not that it succeeded.
			sendBroadcast(captionBroadCastIntent);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads pinboards from the server into the local tables. It snapshots unuploaded items and
	 * groups into offlineList and offlineGroup, calls clearPins, then merges each server pinboard
	 * and its items. Local group and pin rows are updated only when the server timestamp is
	 * strictly newer. Nothing here catches an error from the request or a null response, so it
	 * reaches the caller; a null response fails before clearPins runs.
	 */
	private void getOnlinePinBoard(DatabaseHelper helper, Configuration config){
		
		//On latest Call Get all offline items
		offlineList = new ArrayList<TravelBoard>();
		// Both snapshot lists are reset first. A failing query below then leaves them empty
		// instead of holding an earlier run's rows.
		offlineGroup = new ArrayList<PinboardGroup>();
		try{
		List<TravelBoard> offlineL = new ArrayList<TravelBoard>();
		// The count of all TravelBoard rows is only logged.
		offlineL = helper.getTravelBoardDao().queryForAll();
		
		Log.v("", ""+offlineL.size());
		
		// Only rows flagged is_uploaded false are kept for the upload merge in onHandleIntent.
		offlineList = helper.getTravelBoardDao().queryBuilder().where().eq("is_uploaded", false).query();
		
		offlineGroup = helper.getPinboardGroupDao().queryBuilder().where().eq("is_uploaded", false).query();
		
		}catch(Exception ex){
			
		}
		//###################
		

			GetOnLinePinboard resp = RequestManagerImpl.getClientInstance().getPinboard(contentActivityRef, config.getUserIdSaved(), config.getUserIdSaved());
		
			//Clear List and read again
			 
			if(resp == null){
				throw new IllegalStateException("No pinboard response");
			}
			// clearPins runs only after a non-null response and after the snapshot. The unuploaded
			// rows are therefore already held in memory when it runs.
			helper.clearPins();
			
			//################### sort the list to put my pinned items at top
			
			List<PinboardsWithItems> listOfPinBoard = new ArrayList<PinboardsWithItems>();
			// The server's list is reordered in place, and that order drives the merge loop.
			listOfPinBoard = resp.getPinboardsWithItems();
			
			List<PinboardsWithItems> firstPinboard = new ArrayList<PinboardsWithItems>();
			List<PinboardsWithItems> mybookingsList = new ArrayList<PinboardsWithItems>();
			
			try{
			// The first server pinboard is taken out to stay at the front. An empty list throws
			// here and is caught, leaving firstPinboard empty.
			firstPinboard.add(listOfPinBoard.get(0));
			listOfPinBoard.remove(0);
			}catch(Exception ex){
				
			}
			
			

			try{
				// Index 1 of the remaining list, the third server entry, is moved to the end only
				// when it is named MY_BOOKINGS. Fewer than two remaining entries throw, and the
				// exception is caught.
				if(listOfPinBoard.get(1).getPinboardName().equals("MY_BOOKINGS")){
					
					mybookingsList.add(listOfPinBoard.get(1));
					listOfPinBoard.remove(1);
				}
			}catch(Exception ex){
				
			}
			

			
			// Reorder trace: server [A, B, MY_BOOKINGS, C, D]. Removing A gives [B, MY_BOOKINGS,
			// C, D]. Removing MY_BOOKINGS gives [B, C, D]. Reversing gives [D, C, B]. The final
			// order is [A, D, C, B, MY_BOOKINGS].
			Collections.reverse(listOfPinBoard);
			listOfPinBoard.addAll(0, firstPinboard);
			listOfPinBoard.addAll(mybookingsList);

			// update Logic=================================================================================================
			
			pinBoard_GroupTodelete=new ArrayList<String>();
			
			// Each server pinboard is merged inside its own try, so one failing group does not
			// stop the others. A failure partway through a group skips its remaining items and its
			// deleteArraysOfid call.
			for (PinboardsWithItems pinBoardGroup : listOfPinBoard) {
				
				try{
					
				pinBoard_ItemsTodelete = new ArrayList<String>();

				// The server id is recorded before any lookup can fail. Even a group whose merge
				// fails is therefore passed to deleteArraysOfGroupid at the end.
				pinBoard_GroupTodelete.add(pinBoardGroup.getPinboardId());
				
				//If Group is not present then create the list

				List<PinboardGroup> groups = helper.getPinboardGroupDao()
						.queryBuilder().
						where().eq("_id", pinBoardGroup.getPinboardId()).query();

				// A server id with no local row takes the create branch. A known id takes the else
				// branch, which compares timestamps.
				if (groups.size() <= 0) {

					boolean isprivate = false;
					boolean isdefault = false;
					// Flags arrive as strings, and only "1" counts as true. A null flag throws
					// into the per-group catch.
					if (pinBoardGroup.getIsPrivate().equals("1")) {
						isprivate = true;
					}
				
					if (pinBoardGroup.getIsDefault().equals("1")) {
						isdefault = true;
					}

					// A default pinboard is first checked against the local group with id 1.
					if(isdefault){//check If an old default Group is present
						List<PinboardGroup> groupsDefault = new ArrayList<PinboardGroup>();
						//Get Group with ID 1

						groupsDefault = helper.getPinboardGroupDao()
								.queryBuilder().
								where().eq("_id", 1).query();
								
						if(groupsDefault.size()> 0){//if there is group with id =1
							
							
							// A missing or empty local timestamp counts as 0, so any positive
							// server timestamp wins. For example, local "" against server "1700"
							// gives 0 < 1700 and an update. Equal timestamps update nothing.
							Long ts = 0L;
							if (groupsDefault.get(0).getTimestamp() != null
									&& !groupsDefault.get(0).getTimestamp().equals("")) {

								ts= Long.valueOf(groupsDefault.get(0).getTimestamp());
							}
							
							
						// Long.valueOf throws NumberFormatException for a null or non-numeric
						// server timestamp, which ends this group in the catch. When group 1
						// exists but is not older, no group is created or updated, yet the items
						// below are still merged.
						if(ts < Long.valueOf(pinBoardGroup.getTimestampGroup())){// check if default group has a timestamp less than the new one
			
							//update Default
							helper.updateGroupToPinBoard(
									pinBoardGroup.getPinboardName(),
									pinBoardGroup.getPinboardId(),
									true, isdefault,true, pinBoardGroup.getTimestampGroup());
						}
							
						}else{//if not present then create a new one
							//creation of user
							
							helper.addGroupToPinBoard(
									pinBoardGroup.getPinboardName(),
									pinBoardGroup.getPinboardId(),
									isprivate, isdefault, pinBoardGroup.getTimestampGroup(),pinBoardGroup.getCreatedBy());
							
							
							// The owner info is stored each time a group is created from the
							// server.
							helper.addUser(pinBoardGroup.getPinboardOwnerInfo());
							
						}

					}else{//create new and add items
						//creation of user
						
						helper.addGroupToPinBoard(
								pinBoardGroup.getPinboardName(),
								pinBoardGroup.getPinboardId(),
								isprivate, isdefault, pinBoardGroup.getTimestampGroup(),pinBoardGroup.getCreatedBy());
						
						
						helper.addUser(pinBoardGroup.getPinboardOwnerInfo());
						
					}
					
					//Add Items to Group
					for (PinboardOnlineItems olineItems : pinBoardGroup.getPinboardOnlineItems()) {
						//if pin is my pined items
						try{
							// For the MY_PINNED_ITEMS pinboard, updateDefaultStticGroup is called
							// with 1 and the server id once per item, so an empty pinboard never
							// calls it.
							if(pinBoardGroup.getPinboardName().equals("MY_PINNED_ITEMS")){
								
								helper.updateDefaultStticGroup(1L, Long.valueOf(pinBoardGroup.getPinboardId()));
								
							}
						}catch(Exception e){
							
						}
						
						// The pin id is recorded before the existence lookup and without
						// duplicates. Pins that fail later in the merge are still in the list
						// handed to deleteArraysOfid.
						if(!pinBoard_ItemsTodelete.contains(olineItems.getPinItemId())){
							
							pinBoard_ItemsTodelete.add(olineItems.getPinItemId());
						}
						
						//check if the item is already saved in this group
						List<TravelBoard> items = new ArrayList<TravelBoard>();
						// The existence lookup depends on item type. Events and places match on
						// places_id, webpages on decoded name, and all others on region_id, each
						// within the server group id.
						if(olineItems.getItemType().equals("event") || olineItems.getItemType().equals("place")){
							
							  items = helper.getTravelBoardDao()
									.queryBuilder()
									.where().eq("group_type", olineItems.getPinboardId()).and().eq("places_id", olineItems.getItemTypeId()).query();

						}else{
							try{
								if(olineItems.getItemType().equals("webpage")){
									// The name is decoded with UTF-8, reversing the encoding the
									// upload applied, and then bound through SelectArg.
									String ItemName = URLDecoder.decode(olineItems.getPinItemName(), "UTF-8");
									 SelectArg regionArg = new SelectArg(ItemName);
									try{
									items = helper.getTravelBoardDao()
											.queryBuilder()
											.where().eq("name",regionArg).and().eq("group_type", olineItems.getPinboardId()).query();
									}catch(Exception e){
										
									}
								}else{
									
									  items = helper.getTravelBoardDao()
											.queryBuilder()
											.where().eq("group_type", olineItems.getPinboardId()).and().eq("region_id", olineItems.getItemTypeId()).query();
									
								}
							}catch(Exception e){
								
							}
						}
						
						// For an existing row, non-webpage pins get the timestamp check and cache
						// refresh. Webpage pins are only recorded in pinBoard_ItemsTodelete.
						if (items.size() > 0) {
							//if object here then update it when the server timestamp is newer
							
							if(!olineItems.getItemType().equals("webpage")){
								
								String itemTypeId = olineItems.getItemTypeId();
								
								String categoryItem = olineItems.getItemType();
								// A fresh Configuration is built for each item to read the current
								// shop id stored with the pin.
								long shop_id = new Configuration(contentActivityRef).getCurrentShopId();
								
								if(!categoryItem.equals("place") &&  !categoryItem.equals("event")){
									// Ids outside place and event must be numeric. Long.valueOf
									// throws otherwise, and the group's catch ends its merge.
									Long ItemID = Long.valueOf(itemTypeId);
									Long TS = 0L;
									if (items.get(0).getTimestamp() != null
											&& !items.get(0).getTimestamp().equals("")) {

										TS= Long.valueOf(items.get(0).getTimestamp());
									}
									// The pin row is updated only when the server's item timestamp
									// is strictly newer. The cache refresh below runs either way.
									if(TS < Long.valueOf(olineItems.getTimestampItem())){
										helper.updateOnlineItemToPinboard(ItemID, categoryItem, shop_id, olineItems.getPinboardId(), 
												config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
									}
									//ADD to Property, Booking Or Region Area
									if(categoryItem.equals("hotel") || categoryItem.equals("property") ){
										
										// Hotel and property data from itemMoreData fills a
										// Property with the pin's type id. An unparsable shop id
										// is swallowed and leaves the shop unset.
										Property hotels = new Property();
										hotels.setName(olineItems.getPinboardItemMoreData().getName());
										hotels.setImage(olineItems.getPinboardItemMoreData().getImage());
										hotels.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										hotels.setId(ItemID);
										hotels.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
											hotels.setShop_id(Long.valueOf(olineItems.getShopId()));
											}catch(Exception e){
												
											}
										
										// The built Property and the raw shop id string are passed
										// together to refreshPropertySaving.
										DatabaseQueryHelper.refreshPropertySaving(hotels,
												helper,contentActivityRef,olineItems.getShopId());
									}else if(categoryItem.equals("booking")){
										// For a booking, the Property id comes from itemMoreData's
										// id, not the pin's type id. The whole Property is
										// serialised into bookProperty.
										Property property  = new Property();
										property.setName(olineItems.getPinboardItemMoreData().getName());
										property.setImage(olineItems.getPinboardItemMoreData().getImage());
										property.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										property.setId(Long.valueOf(olineItems.getPinboardItemMoreData().getId()));
										
										MyBookings mybook = new MyBookings();
										mybook.setBookName(property.getName());
										mybook.setBookGroupType(Long.valueOf(olineItems.getPinboardId()));
										mybook.setImageUrl(property.getImage());
										mybook.setRegionId(Long.valueOf(olineItems.getItemTypeId()));
										mybook.setShopID(shop_id);
										mybook.setBookProperty(FileUtil.serializeObject(property));
										
										mybook.setBookRate(null);
										mybook.setBookResponce(null);
										
										try{
											List<MyBookings> existingBookings = new ArrayList<MyBookings>();
										
											existingBookings= helper.getmyBookingsDao().queryBuilder().where().eq("region_id",Long.valueOf(olineItems.getItemTypeId())).query();
											// A booking row is created only when none exists for
											// this region_id, so a repeated sync adds no second
											// row. Rate and response stay null.
											if(existingBookings.size() == 0){
												helper.getmyBookingsDao().create(mybook);													
											}
											}catch(SQLException sqd){
												sqd.printStackTrace();
											}
										
									}else{
										// Every other type is written as a Region whose region id
										// and row id both equal the item id, with the server
										// category as its type text.
										Region region = new Region();
										region.setRegionID(ItemID);
										region.setId(ItemID);
										region.setRegionName(olineItems.getPinboardItemMoreData().getName());
										region.setImage(olineItems.getPinboardItemMoreData().getImage());
										region.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										region.setRegionTypeText(categoryItem);
										region.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
										region.setShop_id(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshRegionSaving(region,
												helper,false,contentActivityRef,olineItems.getShopId());
									}
								}else{
									// Place and event ids are kept as strings and passed unparsed.
									Long TS = 0L;
									if (items.get(0).getTimestamp() != null
											&& !items.get(0).getTimestamp().equals("")) {

										TS= Long.valueOf(items.get(0).getTimestamp());
									}
									if(TS < Long.valueOf(olineItems.getTimestampItem())){
										helper.updateOnlinePlacesEventToPinboard(itemTypeId, categoryItem, shop_id, olineItems.getPinboardId(),
												config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
									}
									//ADD to Place Or Events Area
									if(categoryItem.equals("place")){
										// The place cache row takes its name, image and
										// description from itemMoreData, with its category fixed
										// to place.
										PlacesDetailDescriptionBreak1 placefav = new PlacesDetailDescriptionBreak1();
										placefav.setPlaceId(itemTypeId);
										placefav.setPlaceName(olineItems.getPinboardItemMoreData().getName());
										placefav.setCategory("place");
										placefav.setPlacePrimaryImages(olineItems.getPinboardItemMoreData().getImage());
										placefav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										try{
										placefav.setShopId(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshPlacesSaving(placefav,
												helper,false,contentActivityRef,olineItems.getShopId());
									}else{
										// Anything on this path that is not a place is treated as
										// an event.
										EventMainList eventfav = new EventMainList();
										eventfav.setEventId(itemTypeId);
										eventfav.setEventTitle(olineItems.getPinboardItemMoreData().getName());
										eventfav.setImageUrl(olineItems.getPinboardItemMoreData().getImage());
										eventfav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
										eventfav.setShopId(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshEventSaving(eventfav,
												helper,false,contentActivityRef,olineItems.getShopId());
									}
								}
							}

						}else if(!olineItems.getItemType().equals("webpage")){
							//if not saved yet then add it
							
							String itemTypeId = olineItems.getItemTypeId();
							
							// Pins missing locally are added. Webpage pins are never created on
							// this path.
							String categoryItem = olineItems.getItemType();
							
							long shop_id = new Configuration(contentActivityRef).getCurrentShopId();
							if(!categoryItem.equals("place") &&  !categoryItem.equals("event")){
								Long ItemID = Long.valueOf(itemTypeId);
								// Numeric ids go through addOnlineItemToPinboard. Place and event
								// string ids go through addOnlinePlacesEventToPinboard below.
								helper.addOnlineItemToPinboard(ItemID, categoryItem, shop_id, olineItems.getPinboardId(), 
										config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
								
								//ADD to Property, Booking Or Region Area
								if(categoryItem.equals("hotel") || categoryItem.equals("property") ){
									
									Property hotels = new Property();
									hotels.setName(olineItems.getPinboardItemMoreData().getName());
									hotels.setImage(olineItems.getPinboardItemMoreData().getImage());
									hotels.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									hotels.setId(ItemID);
									hotels.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									
									try{
										hotels.setShop_id(Long.valueOf(olineItems.getShopId()));
										}catch(Exception e){
											
										}
		
									DatabaseQueryHelper.refreshPropertySaving(hotels,
											helper,contentActivityRef,olineItems.getShopId());
								}else if(categoryItem.equals("booking")){
									Property property  = new Property();
									property.setName(olineItems.getPinboardItemMoreData().getName());
									property.setImage(olineItems.getPinboardItemMoreData().getImage());
									property.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									property.setId(Long.valueOf(olineItems.getPinboardItemMoreData().getId()));
									
									MyBookings mybook = new MyBookings();
									mybook.setBookName(property.getName());
									mybook.setBookGroupType(Long.valueOf(olineItems.getPinboardId()));
									mybook.setImageUrl(property.getImage());
									mybook.setRegionId(Long.valueOf(olineItems.getItemTypeId()));
									mybook.setShopID(shop_id);
									mybook.setBookProperty(FileUtil.serializeObject(property));
									
									mybook.setBookRate(null);
									mybook.setBookResponce(null);
									
									try{
										List<MyBookings> existingBookings = new ArrayList<MyBookings>();
									
										existingBookings= helper.getmyBookingsDao().queryBuilder().where().eq("region_id",Long.valueOf(olineItems.getItemTypeId())).query();
										if(existingBookings.size() == 0){
											helper.getmyBookingsDao().create(mybook);													
										}
										}catch(SQLException sqd){
											sqd.printStackTrace();
										}
									
								}else{
									Region region = new Region();
									region.setRegionID(ItemID);
									region.setId(ItemID);
									region.setRegionName(olineItems.getPinboardItemMoreData().getName());
									region.setImage(olineItems.getPinboardItemMoreData().getImage());
									region.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									region.setRegionTypeText(categoryItem);
									region.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									
									try{
									region.setShop_id(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshRegionSaving(region,
											helper,false,contentActivityRef,olineItems.getShopId());
								}
							}else{
								
								helper.addOnlinePlacesEventToPinboard(itemTypeId, categoryItem, shop_id, olineItems.getPinboardId(),
										config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
								
								//ADD to Place Or Events Area
								if(categoryItem.equals("place")){
									PlacesDetailDescriptionBreak1 placefav = new PlacesDetailDescriptionBreak1();
									placefav.setPlaceId(itemTypeId);
									placefav.setPlaceName(olineItems.getPinboardItemMoreData().getName());
									placefav.setCategory("place");
									placefav.setPlacePrimaryImages(olineItems.getPinboardItemMoreData().getImage());
									placefav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									try{
									placefav.setShopId(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshPlacesSaving(placefav,
											helper,false,contentActivityRef,olineItems.getShopId());
								}else{
									EventMainList eventfav = new EventMainList();
									eventfav.setEventId(itemTypeId);
									eventfav.setEventTitle(olineItems.getPinboardItemMoreData().getName());
									eventfav.setImageUrl(olineItems.getPinboardItemMoreData().getImage());
									eventfav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									
									try{
									eventfav.setShopId(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshEventSaving(eventfav,
											helper,false,contentActivityRef,olineItems.getShopId());
								}
							}
						}
					}
					
							// deleteArraysOfid receives every pin id the server listed for this
							// group, together with the server group id. Its errors are only
							// logged.
							try {

								//loop on Items of Group and if found any item not There then delete it
									
									helper.deleteArraysOfid(pinBoard_ItemsTodelete, pinBoardGroup.getPinboardId());

							} catch (Exception ex) {
								ex.printStackTrace();
							}
					
				} else {
					//Check timestamp of Group if is less than the newly created group timestamp then update the group and add missing Items
					
					List<PinboardOnlineItems> onlineItems = pinBoardGroup.getPinboardOnlineItems();
					
					boolean isprivate = false;
					boolean isdefault = false;
					if (pinBoardGroup.getIsPrivate().equals("1")) {
						isprivate = true;
					}
				
					if (pinBoardGroup.getIsDefault().equals("1")) {
						isdefault = true;
					}

					// The existing row's timestamp is read the same way, with a missing or empty
					// value counting as 0.
					Long ts = 0L;
					if (groups.get(0).getTimestamp() != null
							&& !groups.get(0).getTimestamp().equals("")) {

						ts= Long.valueOf(groups.get(0).getTimestamp());
					}
					
					// The same strict comparison applies here, but this call passes false where
					// the default-group call in the create branch passes true.
					if(ts < Long.valueOf(pinBoardGroup.getTimestampGroup())){
						helper.updateGroupToPinBoard(
								pinBoardGroup.getPinboardName(),
								pinBoardGroup.getPinboardId(),
								isprivate, isdefault,false, pinBoardGroup.getTimestampGroup());
					}
					
					//Add Items to Group
					for (PinboardOnlineItems olineItems : onlineItems) {
						//if pin is my pined items
						if(groups.get(0).getGroup_name().equals("MY_PINNED_ITEMS")){
							
							// Here the MY_PINNED_ITEMS check uses the local group's name and
							// passes the local row's id.
							helper.updateDefaultStticGroup(1L, groups.get(0).getId());
							
						}
						
						if(!pinBoard_ItemsTodelete.contains(olineItems.getPinItemId())){
							
							pinBoard_ItemsTodelete.add(olineItems.getPinItemId());
						}
						
						//check if the item is already saved in this group
						List<TravelBoard> tableExistenceItems = new ArrayList<TravelBoard>();
						// Unlike the create branch, every lookup here is wrapped. A failing lookup
						// leaves the list empty, and the pin is then handled as new.
						try{
							if(olineItems.getItemType().equals("event") || olineItems.getItemType().equals("place")){
								
								tableExistenceItems = helper.getTravelBoardDao()
										.queryBuilder()
										.where().eq("group_type", olineItems.getPinboardId()).and().eq("places_id", olineItems.getItemTypeId()).query();

							}else if(olineItems.getItemType().equals("webpage")){
								
								String ItemName = URLDecoder.decode(olineItems.getPinItemName(), "UTF-8");
								SelectArg regionArg = new SelectArg(ItemName);
								try{
								tableExistenceItems = helper.getTravelBoardDao()
										.queryBuilder()
										.where().eq("name",regionArg).and().eq("group_type", olineItems.getPinboardId()).query();
								}catch(Exception e){
									
								}
								
							}else{
								
								tableExistenceItems = helper.getTravelBoardDao()
										.queryBuilder()
										.where().eq("group_type", olineItems.getPinboardId()).and().eq("region_id", olineItems.getItemTypeId()).query();
								
							}
						}catch(Exception e){
							
						}
						
						if (tableExistenceItems.size() > 0) {
							//if already exits then update it when the server timestamp is newer
							
							if(!olineItems.getItemType().equals("webpage")){
								
								String itemTypeId = olineItems.getItemTypeId();
								
								String categoryItem = olineItems.getItemType();
								long shop_id = new Configuration(contentActivityRef).getCurrentShopId();
								
								if(!categoryItem.equals("place") &&  !categoryItem.equals("event")){
									Long ItemID = Long.valueOf(itemTypeId);
									Long TS = 0L;
									if (tableExistenceItems.get(0).getTimestamp() != null
											&& !tableExistenceItems.get(0).getTimestamp().equals("")) {

										TS= Long.valueOf(tableExistenceItems.get(0).getTimestamp());
									}
									if(TS < Long.valueOf(olineItems.getTimestampItem())){
										helper.updateOnlineItemToPinboard(ItemID, categoryItem, shop_id, olineItems.getPinboardId(), 
												config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
									}
									//ADD to Property, Booking Or Region Area
									if(categoryItem.equals("hotel") || categoryItem.equals("property") ){
										
										Property hotels = new Property();
										hotels.setName(olineItems.getPinboardItemMoreData().getName());
										hotels.setImage(olineItems.getPinboardItemMoreData().getImage());
										hotels.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										hotels.setId(ItemID);
										hotels.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
											hotels.setShop_id(Long.valueOf(olineItems.getShopId()));
											}catch(Exception e){
												
											}
										
										DatabaseQueryHelper.refreshPropertySaving(hotels,
												helper,contentActivityRef,olineItems.getShopId());
									}else if(categoryItem.equals("booking")){
										Property property  = new Property();
										property.setName(olineItems.getPinboardItemMoreData().getName());
										property.setImage(olineItems.getPinboardItemMoreData().getImage());
										property.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										property.setId(Long.valueOf(olineItems.getPinboardItemMoreData().getId()));
										
										MyBookings mybook = new MyBookings();
										mybook.setBookName(property.getName());
										mybook.setBookGroupType(Long.valueOf(olineItems.getPinboardId()));
										mybook.setImageUrl(property.getImage());
										mybook.setRegionId(Long.valueOf(olineItems.getItemTypeId()));
										mybook.setShopID(shop_id);
										mybook.setBookProperty(FileUtil.serializeObject(property));
										
										mybook.setBookRate(null);
										mybook.setBookResponce(null);
										
										try{
											List<MyBookings> existingBookings = new ArrayList<MyBookings>();
										
											existingBookings= helper.getmyBookingsDao().queryBuilder().where().eq("region_id",Long.valueOf(olineItems.getItemTypeId())).query();
											if(existingBookings.size() == 0){
												// The row is written only when no booking with that
												// region_id exists, here through createOrUpdate.
												helper.getmyBookingsDao().createOrUpdate(mybook);													
											}
											}catch(SQLException sqd){
												sqd.printStackTrace();
											}
										
									}else{
										Region region = new Region();
										region.setRegionID(ItemID);
										region.setId(ItemID);
										region.setRegionName(olineItems.getPinboardItemMoreData().getName());
										region.setImage(olineItems.getPinboardItemMoreData().getImage());
										region.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
										region.setRegionTypeText(categoryItem);
										region.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
										region.setShop_id(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshRegionSaving(region,
												helper,false,contentActivityRef,olineItems.getShopId());
									}
								}else{
									Long TS = 0L;
									if (tableExistenceItems.get(0).getTimestamp() != null
											&& !tableExistenceItems.get(0).getTimestamp().equals("")) {

										TS= Long.valueOf(tableExistenceItems.get(0).getTimestamp());
									}
									if(TS < Long.valueOf(olineItems.getTimestampItem())){
										helper.updateOnlinePlacesEventToPinboard(itemTypeId, categoryItem, shop_id, olineItems.getPinboardId(),
												config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
									}
									//ADD to Place Or Events Area
									if(categoryItem.equals("place")){
										PlacesDetailDescriptionBreak1 placefav = new PlacesDetailDescriptionBreak1();
										placefav.setPlaceId(itemTypeId);
										placefav.setPlaceName(olineItems.getPinboardItemMoreData().getName());
										placefav.setCategory("place");
										placefav.setPlacePrimaryImages(olineItems.getPinboardItemMoreData().getImage());
										placefav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										try{
										placefav.setShopId(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshPlacesSaving(placefav,
												helper,false,contentActivityRef,olineItems.getShopId());
									}else{
										EventMainList eventfav = new EventMainList();
										eventfav.setEventId(itemTypeId);
										eventfav.setEventTitle(olineItems.getPinboardItemMoreData().getName());
										eventfav.setImageUrl(olineItems.getPinboardItemMoreData().getImage());
										eventfav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
										
										try{
										eventfav.setShopId(Long.valueOf(olineItems.getShopId()));
										}catch(Exception ex){
											
										}
										DatabaseQueryHelper.refreshEventSaving(eventfav,
												helper,false,contentActivityRef,olineItems.getShopId());
									}
								}
							}
							
						} else if(!olineItems.getItemType().equals("webpage")){
							//if not saved yet then add it
							
							String itemTypeId = olineItems.getItemTypeId();
							
							// The add path repeats the create branch: numeric ids for hotel,
							// property, booking and region, string ids for place and event.
							String categoryItem = olineItems.getItemType();
							
							long shop_id = new Configuration(contentActivityRef).getCurrentShopId();
							if(!categoryItem.equals("place") &&  !categoryItem.equals("event")){
								Long ItemID = Long.valueOf(itemTypeId);
								helper.addOnlineItemToPinboard(ItemID, categoryItem, shop_id, olineItems.getPinboardId(), 
										config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
								
								//ADD to Property, Booking Or Region Area
								if(categoryItem.equals("hotel") || categoryItem.equals("property") ){
									
									Property hotels = new Property();
									hotels.setName(olineItems.getPinboardItemMoreData().getName());
									hotels.setImage(olineItems.getPinboardItemMoreData().getImage());
									hotels.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									hotels.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									// The order of the setters on this copy does not change the
									// Property that is saved.
									hotels.setId(ItemID);
									
									try{
										hotels.setShop_id(Long.valueOf(olineItems.getShopId()));
										}catch(Exception e){
											
										}
									DatabaseQueryHelper.refreshPropertySaving(hotels,
											helper,contentActivityRef,olineItems.getShopId());
								}else if(categoryItem.equals("booking")){
									Property property  = new Property();
									property.setName(olineItems.getPinboardItemMoreData().getName());
									property.setImage(olineItems.getPinboardItemMoreData().getImage());
									property.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									property.setId(Long.valueOf(olineItems.getPinboardItemMoreData().getId()));
									
									MyBookings mybook = new MyBookings();
									mybook.setBookName(property.getName());
									mybook.setBookGroupType(Long.valueOf(olineItems.getPinboardId()));
									mybook.setImageUrl(property.getImage());
									mybook.setRegionId(Long.valueOf(olineItems.getItemTypeId()));
									mybook.setShopID(shop_id);
									mybook.setBookProperty(FileUtil.serializeObject(property));
									
									mybook.setBookRate(null);
									mybook.setBookResponce(null);
									
									try{
										List<MyBookings> existingBookings = new ArrayList<MyBookings>();
									
										existingBookings= helper.getmyBookingsDao().queryBuilder().where().eq("region_id",Long.valueOf(olineItems.getItemTypeId())).query();
										if(existingBookings.size() == 0){
											helper.getmyBookingsDao().create(mybook);													
										}
										}catch(SQLException sqd){
											sqd.printStackTrace();
										}
									
								}else{
									Region region = new Region();
									region.setRegionID(ItemID);
									region.setId(ItemID);
									region.setRegionName(olineItems.getPinboardItemMoreData().getName());
									region.setImage(olineItems.getPinboardItemMoreData().getImage());
									region.setThumbnail(olineItems.getPinboardItemMoreData().getImage());
									region.setRegionTypeText(categoryItem);
									region.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									
									try{
									region.setShop_id(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshRegionSaving(region,
											helper,false,contentActivityRef,olineItems.getShopId());
								}
							}else{
								
								helper.addOnlinePlacesEventToPinboard(itemTypeId, categoryItem, shop_id, olineItems.getPinboardId(),
										config.getUserIdSaved(), olineItems.getPinItemId(), olineItems.getTimestampItem());
								
								//ADD to Place Or Events Area
								if(categoryItem.equals("place")){
									PlacesDetailDescriptionBreak1 placefav = new PlacesDetailDescriptionBreak1();
									placefav.setPlaceId(itemTypeId);
									placefav.setPlaceName(olineItems.getPinboardItemMoreData().getName());
									placefav.setCategory("place");
									placefav.setPlacePrimaryImages(olineItems.getPinboardItemMoreData().getImage());
									placefav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									try{
									placefav.setShopId(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshPlacesSaving(placefav,
											helper,false,contentActivityRef,olineItems.getShopId());
								}else{
									EventMainList eventfav = new EventMainList();
									eventfav.setEventId(itemTypeId);
									eventfav.setEventTitle(olineItems.getPinboardItemMoreData().getName());
									eventfav.setImageUrl(olineItems.getPinboardItemMoreData().getImage());
									eventfav.setDetailsText(olineItems.getPinboardItemMoreData().getItemDescription());
									
									try{
									eventfav.setShopId(Long.valueOf(olineItems.getShopId()));
									}catch(Exception ex){
										
									}
									DatabaseQueryHelper.refreshEventSaving(eventfav,
											helper,false,contentActivityRef,olineItems.getShopId());
								}
							}
						}
					}
					
							// Stale-pin handling for an existing group gets the same id list and
							// server group id as in the create branch.
							try {
					
									//loop on Items of Group and if found any item not There then delete it
										
										helper.deleteArraysOfid(pinBoard_ItemsTodelete, pinBoardGroup.getPinboardId());

								} catch (Exception ex) {
									ex.printStackTrace();
								}
								

						}
				}catch(SQLException exx){
					// Both SQLException and any other exception from one group are logged, and the
					// loop moves on to the next server pinboard.
					exx.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
				
			}
			// After every group, deleteArraysOfGroupid receives all recorded server pinboard ids.
			// Its errors are swallowed.
			try {
				
				//remove groups
				helper.deleteArraysOfGroupid(pinBoard_GroupTodelete);
			} catch (Exception ex) {
				
			}
		
	}

	private void longInfo(String str) {
	}
}
