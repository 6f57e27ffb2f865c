/*
 * Builds a JSON description of the stored pinboards and their pinned items by string
 * concatenation, uploads it, records the server's ids for the boards and then backs up the
 * database. As an IntentService, onHandleIntent does the whole job on the worker thread. The
 * database helper and configuration both come from the static ContentActivity.contentActivityRef,
 * which must be a BaseActivity by the time an intent arrives. Boards come from the pinboard group
 * table and their items from the travel board table by group_type. Each item's name, image, shop
 * and description are read from the place, event, property, web page, booking or region table
 * according to its category.
 */
package ru.sytero.fragments.pinboards.sync;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.j256.ormlite.stmt.SelectArg;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.pinboards.model.PInboardToServer;
import ru.sytero.utils.FileUtil;

/**
 * Each intent triggers one full rebuild and upload of all boards. The intent's extras are never
 * read.
 */
public class UploadPinboardService extends IntentService {

    public UploadPinboardService() {
        // IntentService uses this name for its worker thread.
        super("UploadPinboardService");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            List<TravelBoard> travelList = new ArrayList<TravelBoard>();
        	List<PinboardGroup> groups = new ArrayList<PinboardGroup>();
        		
        	Configuration configuration = new Configuration(ContentActivity.contentActivityRef);
        	// A saved user id equal to the string "NULL" ends the run before any query, upload or
        	// backup.
        	if(configuration.getUserIdSaved().equals("NULL"))
        		return;
        	
        	// Board fragments are appended to finalJsonStringWhole, and jsonStrt and jsonend wrap
        	// the whole sequence in one outer object after the loop.
        	String finalJsonStringWhole = "";
        	String jsonStrt = "{";
        	String jsonend = "}";
        	String userID = "";
        	String lastEdit = "";
        	
            // When the helper is null, nothing is built, so lastEdit and userID stay empty.
            DatabaseHelper helper = ((BaseActivity)ContentActivity.contentActivityRef).getHelper();
            if (helper != null) {
            	groups = helper.getPinboardGroupDao().queryForAll();
              	try{
            		// groupIndex is increased only after a board is fully appended. This keeps the
            		// keys "0", "1" and so on contiguous, with a comma only before the second and
            		// later boards, even when group 2 or a failing board is dropped.
            		int groupIndex = 0;
                for (PinboardGroup group : groups) {
                	try{
                	long group_id_type = 0;
                	
                	try{
                		// A board with a null id is treated as id 0.
                		if(group.getId() == null)
                			group_id_type = 0;
                		else
                			group_id_type = group.getId();
                	}
                	catch(NullPointerException error){
                		
                	}
                	// group 2 is never uploaded
                	if(group_id_type == 2L)
            			continue;
                	
                	
                	String pinItems = "";
                	String pinItemsMain = "";
                	String jsonString = "";
                	String finalJsonString = "";
                	int pinboardType = 3;
                	// travelList is reassigned for every board, so after the loop it holds the
                	// items of the last board queried, which the upload check further down reads.
                	travelList = helper.getTravelBoardDao().queryBuilder().where().eq("group_type", group_id_type).query();
                	
                    int privateGr = (group.isPrivate()) ? 1 : 0;
                    
                    String pinboardName = group.getGroup_name();
                    
                    // A board counts as default either by its flag or by the name
                    // "MY_PINNED_ITEMS". For example, a default board named "Favourites" is sent
                    // as type 1 under the name MY_PINNED_ITEMS. Other boards keep type 3.
                    int isDef = (group.isDefault() || pinboardName.equals("MY_PINNED_ITEMS")) ? 1 : 0;
                	if(isDef == 1){
                		pinboardType = 1;
                		pinboardName = "MY_PINNED_ITEMS";
                	}else if(group_id_type == 2L){
                		pinboardType = 2;
                	}
                	// The same saved id is stored on every pass, so userID stays empty only when
                	// no board reaches this line.
                	userID = configuration.getUserIdSaved();
                	
                	String groupSeparator = "";
                	if(groupIndex != 0)
                		groupSeparator = ",";
                	
                	String pinboardToServerBoard = "";
                	
                	// pinboardId is an empty string until the board is flagged as uploaded, and
                	// after that it is the board's device id.
                	if(group.isUploaded())
                		pinboardToServerBoard = String.valueOf(group_id_type);
                	
                	try{
	                		// If escaping throws, the raw name is used as it is.
	                		pinboardName = StringEscapeUtils.escapeJson(pinboardName);
                	}catch(Exception error){
                		error.printStackTrace();
                	}
                	
                	// For board index 0 with id 5, name Trip, user 42 and neither flag set, this
                	// gives
                	// "0":{"pinboardId":"","pinboardName":"Trip","pinboardIdOnDevice":5,"isDefault":0,"isPrivate":0,"userId":42,"pinboardType":3,"pinboardItems":{.
                	// The numbers and userId are unquoted, and the fragment is left open for the
                	// items.
                	jsonString = groupSeparator + "\""+ groupIndex + "\""+":{\"pinboardId\":"
                            + "\"" + pinboardToServerBoard + "\""
                            + ",\"pinboardName\":" + "\"" + pinboardName + "\"" + 
                            ",\"pinboardIdOnDevice\":" + group_id_type + ",\"isDefault\":"
                            + isDef + ",\"isPrivate\":" + privateGr + ",\"userId\":" + userID + 
                            ","+"\"pinboardType\":" + pinboardType + 
                            ","+"\"pinboardItems\":" + "{";
                    
                    int itemIndex = 0;
                    
                    
                    
                	// Bracket rule: the last item adds "}" to close pinboardItems, and the code after
                	// the item loop adds "}" to close the board. An empty board gets both from the
                	// else branch below. With two items, indexes 0 and 1, the item at index 1
                	// (size - 1) closes the object.
                	if(travelList.size()>0) {
	                    for (TravelBoard pinnedItem : travelList) {
	                    	String pinItemTypeID = "";
	                    	// The configuration's current shop is the default and is kept whenever
	                    	// the lookup below finds no record.
	                    	String myShop = String.valueOf(configuration.getCurrentShopId());
	                    	String cat = pinnedItem.getCategory();
	                    	String pinItemType = cat;
	                    	List<PlacesDetailDescriptionBreak1> plcObj = new ArrayList<PlacesDetailDescriptionBreak1>();
	                    	List<EventMainList> eveObj = new ArrayList<EventMainList>();
	                    	List<Property> propertyObj = new ArrayList<Property>();
	                    	List<Region> regionObj = new ArrayList<Region>();
	                    	
	                    	String propcat = "";
	                    	String pinItemName = "";
	                    	String image = "";
	                    	String itemDescription = "";
	                    	
	                    	// When no place or event row matches, get(0) throws and the exception
	                    	// is swallowed. The item is still emitted, with an empty name, image
	                    	// and description and the default shop.
	                    	if(cat.equals("place") || cat.equals("event")){
	                    		
	                    		try {
									pinItemTypeID = String.valueOf(pinnedItem.getPlacesId());
									
									try{
									if(cat.equals("place")){
										plcObj = helper.getPlaceItemDao().queryBuilder().where().eq("place_id", pinItemTypeID).query();
										pinItemName = plcObj.get(0).getPlaceName();
										image = plcObj.get(0).getImage();
										myShop = String.valueOf(plcObj.get(0).getShopId());
										itemDescription = plcObj.get(0).getDetailsText();
									}else{
										eveObj = helper.getEventItemDao().queryBuilder().where().eq("event_id", pinItemTypeID).query();
										pinItemName = eveObj.get(0).getEventTitle();
										myShop = String.valueOf(eveObj.get(0).getShopId());
										image = eveObj.get(0).getImageUrl();
										itemDescription = eveObj.get(0).getDetailsText();
									}
									
									}catch(Exception err){}
								} catch (Exception e1) {
									
								}
	                    	
	                    	}else if(cat.equals("Hotels") || cat.equals("hotel") || cat.equals("property")){ 
	                    		// All three hotel spellings are sent as "hotel", and the property
	                    		// is found by using the item's region id as its _id. This is the
	                    		// only branch that fills propcat, which adds propertyCategory to
	                    		// itemMoreData.
	                    		pinItemType = "hotel";
	                    		
	                    		try{
	                    			pinItemTypeID = String.valueOf(pinnedItem.getRegionId());
	                    			propertyObj = helper.getPropertyDao().queryBuilder().where().eq("_id", pinItemTypeID).query();
	                    			pinItemName = propertyObj.get(0).getName();
	                    			image = propertyObj.get(0).getImage();
	                    			itemDescription = propertyObj.get(0).getDetailsText();
	                    			myShop = String.valueOf(propertyObj.get(0).getShopId());
	                    			propcat = ",\"propertyCategory\":" + "\"" + String.valueOf(propertyObj.get(0).getPropertyCategory()) + "\"";
	                    		}catch(Exception e){
	                    			e.printStackTrace();	
	                    		}
	                    	}else if(cat.equals("Webview") || cat.equals("webpage")){
	                    		pinItemType = "webpage";
	                    		
	                    		List<WebPages> webPage = new ArrayList<WebPages>();
	                    		pinItemName = pinnedItem.getRegionName();
	                    		// SelectArg passes the title to ORMLite as a bound argument, not
	                    		// as text inside the query.
	                    		SelectArg location = new SelectArg(pinItemName);
	                    		
	                    		try{
	                    			webPage = helper.getWebPageItemDao().queryBuilder().where().eq("TitleName", location).and().eq("TitleName", location).query();
		                    		
	                    			if(webPage.size()>0){
	                    				pinItemTypeID = webPage.get(0).getPage_url();
	                    			}
	                    		}catch(Exception e){
		                    	}
	                    		
	                    		// The name is sent URL-encoded, then JSON-escaped further down.
	                    		// pinItemTypeID is the page URL only when a page with that title
	                    		// exists; otherwise it is empty.
	                    		pinItemName =  URLEncoder.encode(pinItemName, "UTF-8");
	                    	}else if(cat.equals("booking")){
	                    		// A booking is matched on region_id. No description is read, so
	                    		// itemDescription is sent empty.
	                    		pinItemType = "booking";
	                    		pinItemTypeID = String.valueOf(pinnedItem.getRegionId());
	                    		List<MyBookings> book = new ArrayList<MyBookings>();
	                    		try{
	                    			book = helper.getmyBookingsDao().queryBuilder().where().eq("region_id", pinItemTypeID).query();
	                    			if(book.size()>0){
	                    				pinItemName = book.get(0).getBookName();
	                    				myShop = String.valueOf(book.get(0).getShopId());
	                    				image = book.get(0).getImageUrl();
	                    			}
	                    		}catch(Exception err){}
	                    	}else{
		                    	try{
		                    		// Any other category is sent as a region, looked up by the
		                    		// item's region id as _id.
		                    		pinItemTypeID = String.valueOf(pinnedItem.getRegionId());
		                    		pinItemType = "region";
		                    		regionObj = helper.getRegionDao().queryBuilder().where().eq("_id", pinItemTypeID).query();
		                    		pinItemName = regionObj.get(0).getName();
		                    		itemDescription = regionObj.get(0).getDetailsText();
		                    		myShop = String.valueOf(regionObj.get(0).getShopId());
		                    		image = regionObj.get(0).getImage();
		                    	}catch(Exception e){
		                    		e.printStackTrace();
		                    	}
	                    	}
	                    	
	                    	String itemSeparator = "";
	                    	if(itemIndex != 0)
	                    		itemSeparator = ",";
							
	                    	// pinItemId is filled only for items flagged as uploaded that have a
	                    	// pinned item id. Otherwise an empty string is sent.
	                    	String pinItemId = "";
	                    	
	                    	if(pinnedItem.isUploaded())
	                    		if(pinnedItem.getPinnedItemId() != null)
	                    			pinItemId = String.valueOf(pinnedItem.getPinnedItemId());
	                    	
	                    	if(pinItemType.equals("Webview") || pinItemType.equals("webpage")){
                            	pinItemName = StringEscapeUtils.escapeJson(pinItemName);
                            	
	                    		// A web page item puts the page URL under "url" in itemMoreData,
	                    		// in place of the id, name, image and description that other types
	                    		// carry.
	                    		pinItems = itemSeparator + "\""+ itemIndex + "\""+":{\"pinItemId\":" + "\"" + pinItemId + "\""+ ",\"pinItemType\":" + "\"" + pinItemType + "\""
	                            		+ ",\"pinItemTypeId\":" + "\"" + pinItemTypeID + "\""+ ",\"shopId\":" + "\"" + myShop + "\"" 
	                            		+ ",\"itemMoreData\":{" + "\"type\":" + "\"" + pinItemType + "\"" + ",\"url\":" + "\"" + pinItemTypeID + "\"" + "}"+",\"pinItemName\":" + "\"" + pinItemName + "\""+
	                            		"}";
	                    	}else{
	                    	
		                    	// Both values go into quoted JSON strings, so they are escaped
		                    	// just before the item string is built.
		                    	itemDescription = StringEscapeUtils.escapeJson(itemDescription);
		                    	pinItemName = StringEscapeUtils.escapeJson(pinItemName);
		                            	
		                            	
	                    		pinItems = itemSeparator + "\""+ itemIndex + "\""+":{\"pinItemId\":" + "\"" + pinItemId + "\""+ ",\"pinItemType\":" + "\"" + pinItemType + "\""
	                            		+ ",\"pinItemTypeId\":" + "\"" + pinItemTypeID + "\""+ ",\"shopId\":" + "\"" + myShop + "\"" 
	                            		+ ",\"itemMoreData\":{" + "\"type\":" + "\"" + pinItemType + "\"" + ",\"id\":" + "\"" + pinItemTypeID + "\"" + ",\"name\":" + "\"" + pinItemName + "\""+ propcat+ ",\"image\":" + "\"" + image + "\""+ ",\"itemDescription\":" + "\"" + itemDescription + "\""+ "}"+",\"pinItemName\":" + "\"" + pinItemName + "\""+
	                            		"}";
	                    	}
	                            
	                            // the last item also closes the pinboardItems object
	                            if(travelList.size() - 1 == itemIndex)
	                            	pinItems = pinItems + "}";
	                            
	                            // itemIndex drives both the comma separator and the size - 1 test
	                            // that closes pinboardItems.
	                            itemIndex++;
	                            
	                            pinItemsMain += pinItems;
	
	                        }
	                            // The items, whose last one already closed pinboardItems, are
	                            // joined to the board header, and the added "}" closes the board.
	                            jsonString = jsonString + pinItemsMain;
	                        	finalJsonString = jsonString + "}";
	                        	
	                        	// Boards are appended only here at the end, so a board that throws
	                        	// earlier adds nothing to the output.
	                        	finalJsonStringWhole = finalJsonStringWhole+finalJsonString;
	                    	}else{
	                    		
	                    		finalJsonString = jsonString + "}}";
                            	finalJsonStringWhole = finalJsonStringWhole+finalJsonString;
	                    	}
	                        
	                        groupIndex++;
                	}catch(Exception error){
                		// only this board is left out; the others are still uploaded
                		error.printStackTrace();
                	}
                	}
            
                
            	}catch(Exception error){
            		error.printStackTrace();
            	}
                	
                // For two boards this gives {"0":{...},"1":{...}}.
                lastEdit = jsonStrt+finalJsonStringWhole+jsonend;
                
                Log.v("Phososhok", "LAST EDIT::"+lastEdit);
                // longInfo logs the same text in chunks so that long payloads are not cut off.
                this.longInfo(lastEdit);
                
            }
			
			// Without a network the method returns here, so neither the upload nor the database
			// backup happens.
			if(!FileUtil.isNetworkAvailable(this))
				return;
             
            // skip the upload but still back up the database
            if(!((groups.size() == 1) && (travelList.size() == 0))) {
				PInboardToServer pinboarToServer = null;
				
				try{
					// A failed request leaves pinboarToServer null, so no ids are updated but the
					// backup below still runs.
					pinboarToServer = RequestManagerImpl.getClientInstance().uploadPinboard(ContentActivity.contentActivityRef,lastEdit, userID);
				}catch (Exception e){
					e.printStackTrace();
				}
	            
	
	            if(pinboarToServer != null) {
		            try {
						// On success, each updated pinboard in the reply passes its server id and
						// client id to updateOnlineGroup.
						if(pinboarToServer.getCallStatus().equalsIgnoreCase("success")) {
							// Both ids are parsed with Long.valueOf. A non-numeric id throws, the
							// catch below swallows it, and the remaining entries are not applied.
							for(int loopIndex = 0; loopIndex < pinboarToServer.getPinboardObj().getUpdatedPinboards().size(); loopIndex++){
								((BaseActivity)ContentActivity.contentActivityRef).getHelper().updateOnlineGroup(Long.valueOf(pinboarToServer.getPinboardObj().getUpdatedPinboards().get(loopIndex).getServerID()), Long.valueOf(pinboarToServer.getPinboardObj().getUpdatedPinboards().get(loopIndex).getClientId()));
							}
						 }
						else {
							// On any status other than success, a dialog is shown only when the
							// reply carries a presentation message.
							if(pinboarToServer.getPresentationMessage() != null)
								FileUtil.CustomDialog(ContentActivity.contentActivityRef, "Error", pinboarToServer.getPresentationMessage());
						}
					}catch(Exception errorSessionMap){
						
					}
	            }
            }
			
			try {
				// The backup runs whenever a network was available, whether or not the upload
				// succeeded.
				FileUtil.backupDatabase2("Sytero_AfterPinboardCreation_Sync");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
        } catch (Exception ex) {
        	// Anything thrown outside the inner handlers, such as a failed cast of
        	// contentActivityRef, ends the run with only a stack trace.
        	ex.printStackTrace();
        }
            
       
    }
    /**
     * Logs the string in chunks of 4000 characters by recursing on the remainder. A 9500-character
     * string logs 4000, then 4000, then the last 1500 with a leading space.
     */
    private void longInfo(String str) {
        if(str.length() > 4000) {
            Log.v("", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.v("", " "+str);
    }
}
