/*
 * Runs on the service's worker thread for each intent and handles an "add to pin board" request
 * whose kind comes from the "typeOfItem" extra. For "Hotels" it fetches the offer description for
 * the dates and id in the intent. It copies the hotel and region data into a Property, saves any
 * gallery images, and then creates the property row through the shared database helper in
 * ContentActivity. "TopActivity" and every other category instead hand the id to a landing-page or
 * region-detail request. Every path ends by broadcasting the same completion action, so the
 * receiver in ContentActivity hears back once per intent.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.OfferRequestHotelDescrition;
import ru.sytero.database.model.OfferRequestRegionData;
import ru.sytero.database.model.OfferStatusReuestDescription;
import ru.sytero.database.model.Property;
import ru.sytero.interfaces.PososockInterface;

public class AddPinBoardService extends IntentService{
	
	/**
	 * These fields are instance state that is overwritten at the start of each intent. Intents are
	 * handled one at a time, so one request's values never mix with another's.
	 */
	Long HotelId = 0L;
	String category = "";
	PososockInterface.OnAddToPinCompletedListner listner;
	OfferStatusReuestDescription offerResponce;
	String arrival;
	String departure;

	public AddPinBoardService() {
		super("AddPinBoardService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// This catch swallows everything, including the NullPointerException when the "typeOfItem"
		// extra is missing. In that case the completion broadcast is still sent.
		try{
		// A missing "extra_region" extra gives 0, which is still sent on as the id.
		HotelId = intent.getLongExtra(
				"extra_region", 0);
			
		arrival = intent.getStringExtra("arrivalDate");
		departure = intent.getStringExtra("departureDate");
		category = intent.getStringExtra("typeOfItem");
		Log.v("Service ","Category in Service  ::::::  "+category);
		// The comparison trims but keeps case, so " Hotels " takes this branch while "hotels"
		// falls through to the region-detail branch at the end.
		if(category.trim().equals("Hotels")){
		// Resetting here means that when the request below throws, the response from an earlier
		// intent is not saved again under this one.
		offerResponce = null;
		try{
		offerResponce = RequestManagerImpl
				.getClientInstance()
				.executeOfferDescriptionQuery(arrival, departure,
						HotelId, ContentActivity.contentActivityRef);
		}
		catch ( ClientProtocolException e)
		{
			e.printStackTrace();
		}

		catch ( IOException e1)
		{
			e1.printStackTrace();
		}
		

		// Save in Database
		if (offerResponce != null) {
			
			// If getResponce() returns null, this line throws into the outer catch, which still
			// sends the completion broadcast.
			OfferRequestRegionData regionData = offerResponce.getResponce().getHotelRegionData();
			OfferRequestHotelDescrition descriptionHotel = offerResponce.getResponce().getOfferRequestHotelDescrition();
			List<Image> galleryViewItems = new ArrayList<Image>();
			Property property = new Property();
			// A null image list makes addAll throw; the catch leaves the list empty, so no gallery
			// is built below.
			try{
				galleryViewItems.addAll(descriptionHotel.getGalleryImages());
			}catch(Exception e){
				
			}
			// The setters run in order, and the first one that throws skips the rest. The property
			// is still created at the end with only the fields set before the failure.
			try{
				property.setName(descriptionHotel.getName());
				property.setImage(descriptionHotel.getImage());
				property.setThumbnail(descriptionHotel.getThumbnail());
				property.setLongtitude(descriptionHotel.getLongtitude());
				property.setLatitude(descriptionHotel.getLatitude());
				property.setId(descriptionHotel.getId());
				property.setPropertyCategory(descriptionHotel.getPropertyCategory());
				property.setRegionId(regionData.getRegion_id());
				property.setAddress1(descriptionHotel.getAddress1());
				property.setAddress2(descriptionHotel.getAddress2());
				property.setCity(descriptionHotel.getCity());
				property.setCountry(descriptionHotel.getCountry());
				property.setLowRate(descriptionHotel.getLowRate());
				property.setHighRate(descriptionHotel.getHighRate());
				property.setPropertyCurrency(descriptionHotel.getPropertyCurrency());
			}catch(Exception e){
				
			}
				
			// A gallery is built only when at least one image was copied, and it reuses the hotel
			// id as its own id.
			if(galleryViewItems.size()>0){
				Gallery gallery = new Gallery();
				gallery.setId(descriptionHotel.getId());
				gallery.setImages(galleryViewItems);
				property.setGallery(gallery);
				try {
					// The gallery is saved before the property row is created. A failed gallery
					// save is only printed and does not stop the property insert.
					DatabaseQueryHelper.saveGallery(gallery, ContentActivity.databaseHelper);
				} catch (SQLException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			
			try {
				ContentActivity.databaseHelper.getPropertyDao().create(property);
			} catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
			
		}
			// This broadcast is sent whether or not a response arrived or was saved, so it signals
			// that the work finished, not that it succeeded.
			Intent broadcastIntent = new Intent();
	        broadcastIntent.putExtra("Message", "Done Adding to PinBoard");
	        broadcastIntent.setAction("ru.sytero.ContentActivity.operationPinboardCompletedReceiver");
	        sendBroadcast(broadcastIntent);
		}
		else if (category.trim().equals("TopActivity")){
			
			// The id travels as a string here, with fixed values for the first two arguments.
			RequestManagerImpl
			.getClientInstance()
			.executeLandingPageWithDateQuery(0L,"(null)",
			ContentActivity.contentActivityRef,String.valueOf(HotelId));
			
			Intent broadcastIntent = new Intent();
		    broadcastIntent.putExtra("Message", "Done Adding to PinBoard");
		    broadcastIntent.setAction("ru.sytero.ContentActivity.operationPinboardCompletedReceiver");
		    sendBroadcast(broadcastIntent);
			}
		else {
			
			RequestManagerImpl
			.getClientInstance()
			.executeRegionDetailQuery(HotelId,
			ContentActivity.contentActivityRef,null);
			
			Intent broadcastIntent = new Intent();
		    broadcastIntent.putExtra("Message", "Done Adding to PinBoard");
		    broadcastIntent.setAction("ru.sytero.ContentActivity.operationPinboardCompletedReceiver");
		    sendBroadcast(broadcastIntent);
			}
		}catch (Exception e){
			e.printStackTrace();
			// The message and action are the same as on the normal paths, so the receiver cannot
			// tell a failure from a success.
			Intent broadcastIntent = new Intent();
			broadcastIntent.putExtra("Message", "Done Adding to PinBoard");
			broadcastIntent.setAction("ru.sytero.ContentActivity.operationPinboardCompletedReceiver");
			sendBroadcast(broadcastIntent);
			
		}
	}
}
