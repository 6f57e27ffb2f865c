package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.database.model.LandingPageDataList;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.LandingPageTopHotelandRegion;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;

/**
 * IntentService queues incoming intents and runs onHandleIntent for one at a time on a single
 * worker thread, so the fields below are not touched by two requests at once.
 */
public class LoadLandingPageDataService extends IntentService {
	/**
	 * Kept as a field because it is read again after the main try block to get the shop status for
	 * the broadcast.
	 */
	LandingPageDAO landingDao;
	/**
	 * Starts false and is set to true once the server response carries an update; it is sent as
	 * the UPDATEFLAG extra.
	 */
	private boolean updateFlag = false;

	public LoadLandingPageDataService() {
		// The string passed to the superclass is used as the name of the worker thread.
		super("LaucherScreenDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String date = intent.getStringExtra("DATE_FLAG");
		// When the intent has no SHOP_ID extra, the shop id falls back to 0.
		Long shopID =intent.getLongExtra("SHOP_ID", 0); // default shopId
		String shopStatus;
		try {
			// Blocking network call made on the worker thread; a null result or a false update
			// flag ends the method below.
			landingDao = RequestManagerImpl.getClientInstance()
					.executeLandingPageWithDateQuery(shopID,date,ContentActivity.contentActivityRef, "0");
			// One flat list collects header and child items from every group, in server order, and
			// is saved in a single call at the end.
			List<LandingPageItem> landingList = new ArrayList<LandingPageItem>();
			// nothing to store and nothing to report when there is no update
			if(landingDao == null || !landingDao.getUpdateFlag()){
				// This early return skips the completion broadcast, so listeners hear nothing when
				// there is no update.
				return;
			}
			updateFlag = true;
			// Old landing items for this shop are removed before the new ones are built; a failure
			// here is only printed and the rebuild still goes ahead.
			try {
				DatabaseQueryHelper.deleteLandingItem(shopID,((BaseActivity) ContentActivity.contentActivityRef)
						.getHelper());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Configuration.copyrightList = new ArrayList<CopyRightInfoDAO>();
			Configuration.copyrightListLanding = new ArrayList<CopyRightInfoDAO>();
			Configuration con = new Configuration(ContentActivity.contentActivityRef);
			// The server's last-update date is stored so the next request can send it back.
			con.setLastUpdateDate(landingDao.getLastDbUpdated());
			long idOfProperty =0;
			long idOfRegion = 0;
			long idOfActivity = 0;
			long idOfGallery = 0;
			LandingPageItem item = null;
			for(int k =0; k < landingDao.getLandingList().size();k++){
				Log.v("", "Type of group "+landingDao.getLandingList().get(k).getType());
				// Any exception inside one group abandons the rest of that group. Items already
				// added to landingList are kept, and the loop moves on to the next group.
				try{
					// if type is Property
					if(landingDao.getLandingList().get(k).getType().equals("property")){
						// Set to the current list size, but the first entry overwrites it with the
						// group id; an empty group runs no entries at all.
						idOfProperty =0;
						if(landingList.size()>0){
							 idOfProperty = landingList.size();
						}
						for(int i =0; i < landingDao.getLandingList().get(k).getServerResponce().size();i++){
							item = new LandingPageItem();
							// The first entry yields two items. Example: a property group with id
							// 7 and three hotels gives a header with id 7 and parent 1000, then
							// three hotel items with parent 7, four items in all.
							if(i == 0){
								// first entry: add the group header item, then the entry itself
								if(landingDao.getLandingList().get(k).getType().equals("property")){
										item.setParentId(1000L);
										item.setShop_id(con.getCurrentShopId());
										item.setShop_locale(con.getCurrentShopLocale());
										item.setTitle(landingDao.getLandingList().get(k).getTitle());
										idOfProperty = Long.valueOf(landingDao.getLandingList().get(k).getId());
										item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
										item.setCategory_type(landingDao.getLandingList().get(k).getType());
										landingList.add(item);
										item = new LandingPageItem();
										item.setHotelId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelId()));
										item.setShop_id(con.getCurrentShopId());
										item.setShop_locale(con.getCurrentShopLocale());
										item.setCategory_type(landingDao.getLandingList().get(k).getType());
										item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelName());
										item.setParentId(idOfProperty);
									}
							} else{
								// Later entries only get a child item; the parent id still holds
								// the group id set by the first entry.
								item.setParentId(idOfProperty);
								item.setShop_id(con.getCurrentShopId());
								item.setShop_locale(con.getCurrentShopLocale());
								// The category type is set inside this try; the hotel id is set
								// again just below outside it, so a bad id there throws to the
								// group-level catch.
								try{
									item.setHotelId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelId()));
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
								} catch(Exception e){};
								item.setHotelId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelId()));
								item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelName());
							}
							// Each hotel entry is also saved as a Property whose region id comes
							// from the entry's parent hotel id.
							Property property = new Property();
							property.setId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelId()));
							property.setName(landingDao.getLandingList().get(k).getServerResponce().get(i).getHotelName());
							property.setShop_id(shopID);
							property.setRegionId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getParentHotelId()));
							property.setThumbnail(landingDao.getLandingList().get(k).getServerResponce().get(i).getThumbNail());
							property.setImage(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							try{
								// A category that is missing or not an integer leaves the property
								// category unset instead of stopping the entry.
								property.setPropertyCategory(Integer.parseInt(landingDao.getLandingList().get(k).getServerResponce().get(i).getPropertyCategory()));
							} catch(Exception e){}
							DatabaseQueryHelper.refreshPropertySaving(property, 
									((BaseActivity) ContentActivity.contentActivityRef).getHelper(),ContentActivity.contentActivityRef,null);
							// Only the child item gets the last-update date; the header item added
							// above does not.
							item.setLastUpdatedDate(landingDao.getLastDbUpdated());
							landingList.add(item);
						}
					} else if(landingDao.getLandingList().get(k).getType().equals("region")){
						// Region groups follow the same header-then-children pattern as property
						// groups, saving each entry as a Region.
						idOfRegion =0;
						if(landingList.size()>0){
							 idOfRegion = landingList.size();
						}
						for(int i =0; i < landingDao.getLandingList().get(k).getServerResponce().size();i++){
							item = new LandingPageItem();
							if(i == 0){
								if(landingDao.getLandingList().get(k).getType().equals("region")){
									item = new LandingPageItem();
									item.setParentId(1000L);
									item.setTitle(landingDao.getLandingList().get(k).getTitle());
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									idOfRegion = Long.valueOf(landingDao.getLandingList().get(k).getId());
									item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
									landingList.add(item);
									item = new LandingPageItem();
									item.setParentId(idOfRegion);
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									item.setRegionId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionId()));
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionName());
								}
							} else{
								item.setParentId(idOfRegion);
								item.setShop_id(con.getCurrentShopId());
								item.setShop_locale(con.getCurrentShopLocale());
								item.setCategory_type(landingDao.getLandingList().get(k).getType());
								item.setRegionId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionId()));
								item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionName());
								CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
								String imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName();
								String autherName = landingDao.getLandingList().get(k).getServerResponce().get(i).getIamge_ownername();
								// An empty owner becomes "Undefined", and an empty image title
								// becomes the region name plus the entry index. For example, an
								// untitled third entry named Rome becomes "Rome (2)".
								if(autherName.equals("")){
									autherName = "Undefined";
								}
								if(imageName.equals("")){
									imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionName()+" ("+i+")";
								}
								daoCopyright.setImageName(imageName);
								daoCopyright.setAutherName(autherName);
								Configuration.copyrightList.add(daoCopyright);
								Configuration.copyrightListLanding.add(daoCopyright);
							}
							// Region id and regionID both take the entry's region id, and
							// thumbnail and image both take the entry's image.
							Region region = new Region();
							region.setId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionId()));
							region.setRegionName(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionName());
							region.setRegionID(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionId()));
							region.setShop_id(shopID);
							region.setThumbnail(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							region.setImage(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							region.setImageOwner(landingDao.getLandingList().get(k).getServerResponce().get(i).getIamge_ownername());
							region.setImageName(landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName());
							try{
								region.setRegionTypeText(landingDao.getLandingList().get(k).getServerResponce().get(i).getRegionType());
							} catch(Exception e){}
							DatabaseQueryHelper.refreshRegionSaving(region, 
									((BaseActivity) ContentActivity.contentActivityRef).getHelper(), true,ContentActivity.contentActivityRef,null);
							
							// The date is set on whichever item is current, so for the first entry
							// it lands on the child, not on the header.
							item.setLastUpdatedDate(landingDao.getLastDbUpdated());
							landingList.add(item);
						}
					
					} else if(landingDao.getLandingList().get(k).getType().equals("container")){
							// Container groups become TopActivity records; the group id is read
							// here and again for the header item.
							idOfActivity = Long.valueOf(landingDao.getLandingList().get(k).getId());
						for(int i =0; i < landingDao.getLandingList().get(k).getServerResponce().size();i++){
							item = new LandingPageItem();
							if(i == 0){
								if(landingDao.getLandingList().get(k).getType().equals("container")){
									item = new LandingPageItem();
									item.setParentId(1000L);
									item.setTitle(landingDao.getLandingList().get(k).getTitle());
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									idOfActivity = Long.valueOf(landingDao.getLandingList().get(k).getId());
									item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
									landingList.add(item);
									item = new LandingPageItem();
									item.setParentId(idOfActivity);
									item.setActivity_Id(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName());
								}
							} else{
								item.setParentId(idOfActivity);
								item.setActivity_Id(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
								item.setShop_id(con.getCurrentShopId());
								item.setShop_locale(con.getCurrentShopLocale());
								item.setCategory_type(landingDao.getLandingList().get(k).getType());
								item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName());
								
								CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
								String imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName();
								String autherName = landingDao.getLandingList().get(k).getServerResponce().get(i).getIamge_ownername();
								if(autherName.equals("")){
									autherName = "Undefined";
								}
								if(imageName.equals("")){
									imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName()+" ("+i+")";
								}
								daoCopyright.setImageName(imageName);
								daoCopyright.setAutherName(autherName);
								Configuration.copyrightList.add(daoCopyright);
								Configuration.copyrightListLanding.add(daoCopyright);
								
							}
							item.setLastUpdatedDate(landingDao.getLastDbUpdated());
							// Each container entry is saved as a TopActivity, with thumbnail and
							// image both taken from the entry's image.
							TopActivity activity = new TopActivity();
							activity.setActivity_name(landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName());
							try{
								activity.setId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
							} catch(Exception e){}
							activity.setActivity_thumbNail(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							activity.setActivity_image(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							activity.setBgImage(landingDao.getLandingList().get(k).getServerResponce().get(i).getBackgroundImage());
							activity.setBgImageOwner(landingDao.getLandingList().get(k).getServerResponce().get(i).getBgImageOwner());
							activity.setBgImageTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getBgImageTitle());
							activity.setUploadBy(landingDao.getLandingList().get(k).getServerResponce().get(i).getUploadBy());
							try{
								// A parent region id that is missing or not numeric is skipped and
								// leaves the field unset.
								activity.setParentRegionId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getParentRegionId()));
							} catch(Exception e){}
							DatabaseQueryHelper.refreshActivitySaving(activity, ((BaseActivity) ContentActivity.contentActivityRef).getHelper());
							landingList.add(item);
						}
					} else if(landingDao.getLandingList().get(k).getType().equals("gallery")){
							// Gallery groups collect one Image per entry and save the whole
							// gallery once, after the entry loop.
							idOfGallery = Long.valueOf(landingDao.getLandingList().get(k).getId());
						Gallery gallery = new Gallery();
						List<Image> imageList = new ArrayList<Image>();
						gallery.setId(idOfGallery);
						for(int i =0; i < landingDao.getLandingList().get(k).getServerResponce().size();i++){
							item = new LandingPageItem();
							if(i == 0){
								if(landingDao.getLandingList().get(k).getType().equals("gallery")){
									item = new LandingPageItem();
									item.setParentId(1000L);
									item.setTitle(landingDao.getLandingList().get(k).getTitle());
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									idOfGallery = Long.valueOf(landingDao.getLandingList().get(k).getId());
									item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
									landingList.add(item);
									item = new LandingPageItem();
									item.setParentId(idOfGallery);
									item.setShop_id(con.getCurrentShopId());
									item.setShop_locale(con.getCurrentShopLocale());
									item.setActivity_Id(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
									item.setCategory_type(landingDao.getLandingList().get(k).getType());
									item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName());
								}
							} else{
								item.setParentId(idOfGallery);
								item.setActivity_Id(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
								item.setShop_id(con.getCurrentShopId());
								item.setShop_locale(con.getCurrentShopLocale());
								item.setCategory_type(landingDao.getLandingList().get(k).getType());
								item.setTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName());
								
								CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
								String imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName();
								String autherName = landingDao.getLandingList().get(k).getServerResponce().get(i).getIamge_ownername();
								if(autherName.equals("")){
									autherName = "Undefined";
								}
								if(imageName.equals("")){
									imageName = landingDao.getLandingList().get(k).getServerResponce().get(i).getNodeName()+" ("+i+")";
								}
								daoCopyright.setImageName(imageName);
								daoCopyright.setAutherName(autherName);
								Configuration.copyrightList.add(daoCopyright);
								Configuration.copyrightListLanding.add(daoCopyright);
							}
							item.setLastUpdatedDate(landingDao.getLastDbUpdated());
							Image images = new Image();
							images.setId(Long.valueOf(landingDao.getLandingList().get(k).getServerResponce().get(i).getId()));
							images.setImage(landingDao.getLandingList().get(k).getServerResponce().get(i).getImage());
							try{
								// The caption joins title and owner with "-OR-", for example
								// "Sunset-OR-Undefined"; a failure leaves both caption and title
								// unset.
								images.setCaption(landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName()+"-OR-"+landingDao.getLandingList().get(k).getServerResponce().get(i).getIamge_ownername());
								images.setImageTitle(landingDao.getLandingList().get(k).getServerResponce().get(i).getImageTitleName());
							} catch(Exception e){}
							images.setThumbnail(landingDao.getLandingList().get(k).getServerResponce().get(i).getThumbNail());
							imageList.add(images);
							landingList.add(item);
						}
						// The gallery gets all of its images at once; a save failure is printed
						// and the loop carries on with the next group.
						gallery.setImages(imageList);
						try {
							DatabaseQueryHelper.saveGallery(gallery, ((BaseActivity) ContentActivity.contentActivityRef).getHelper());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(landingDao.getLandingList().get(k).getType().equals("search")){
						// Search groups add only a header item, with no children and no database
						// records.
						item = new LandingPageItem();
						item.setParentId(1000L);
						item.setTitle(landingDao.getLandingList().get(k).getTitle());
						item.setShop_id(con.getCurrentShopId());
						item.setShop_locale(con.getCurrentShopLocale());
						item.setCategory_type(landingDao.getLandingList().get(k).getType());
						item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
						landingList.add(item);
					} else if(landingDao.getLandingList().get(k).getType().equals("lastSeen")){
						// LastSeen groups likewise add only a header item.
						item = new LandingPageItem();
						item.setParentId(1000L);
						item.setId(Long.valueOf(landingDao.getLandingList().get(k).getId()));
						item.setShop_id(con.getCurrentShopId());
						item.setShop_locale(con.getCurrentShopLocale());
						item.setTitle(landingDao.getLandingList().get(k).getTitle());
						item.setCategory_type(landingDao.getLandingList().get(k).getType());
						landingList.add(item);
					}
				} catch(Exception e){}
				
			} 
			// All items gathered across groups are written in one call after the old ones were
			// deleted above.
			DatabaseQueryHelper.saveLandingData(landingList, ((BaseActivity) ContentActivity.contentActivityRef).getHelper());
			// Default status, used when the server's status cannot be read below.
			shopStatus = "avaliable";
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// Replaces the default with the server's status; if this throws, the default remains.
			shopStatus = landingDao.getShopStatus(); // set the flag value
		} catch (Exception e) {
		}
		try {
			// The action string must match the receiver registered on the content screen; a
			// failure to send is ignored.
			Intent broadcastIntent = new Intent();
			broadcastIntent.putExtra("Message", shopStatus);
			broadcastIntent.putExtra("UPDATEFLAG", updateFlag);
			broadcastIntent.setAction("ru.sytero.ContentActivity.LandingLoadCompletedReceiver");
			sendBroadcast(broadcastIntent);
		} catch (Exception e) {
		}
	}
}
