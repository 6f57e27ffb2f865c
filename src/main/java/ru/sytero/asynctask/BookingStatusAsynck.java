/*
 * Fetches the booking status for one itinerary id off the UI thread and reports it to the listener
 * on the UI thread. The listener receives the response only when its call status equals "success",
 * ignoring case, and otherwise receives null. An error dialog appears first when the server gives
 * a presentation message.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.BookingStatusResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class BookingStatusAsynck extends AsyncTask<Void, Void, BookingStatusResponce> {
	
	private Long iternityId=0L;
	Context context;
	BookingStatusResponce offerResponce;
	PososockInterface.OnBookingStatusListner listner;
	
	public BookingStatusAsynck(Context c , Long iternityID , PososockInterface.OnBookingStatusListner offerListner){
		iternityId = iternityID;
		context = c;
		listner = offerListner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected BookingStatusResponce doInBackground(Void... params) {
		try {
			BookingStatusResponce resp = RequestManagerImpl.getClientInstance()
					.executeBookingStatus(iternityId,
							context);
			offerResponce = resp;
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When the request throws, the field is still null, so the task returns null and the
		// listener is told null.
		return offerResponce;
	}

	@Override
	protected void onPostExecute(BookingStatusResponce result) {

		try{
		
			if (result != null){
			
				Log.v("SYTERO :: ", "BookingStatusResponce : "+result);
				// A non-success status with a null presentation message reports null without a dialog.
				// A null call status throws into the catch below.
				if(result.getCallStatus().equalsIgnoreCase("success")){
					// If the listener throws here, the catch below calls it a second time, this
					// time with null.
					listner.onBookingStatusListner(result);
				}else{
					if(result.getPresentationMessage()!=null){
						FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
					}
					listner.onBookingStatusListner(null);
				}
			}else{
				listner.onBookingStatusListner(null);
			}
		}catch(Exception e){
			listner.onBookingStatusListner(null);
		}
		super.onPostExecute(result);
	}
}
