/*
 * Requests an offer description for a hotel id between an arrival date and a departure date on a
 * background thread, and reports the response body to a description listener. No progress dialog
 * is shown. Each path through onPostExecute calls the listener once: with the response body on a
 * success status, and with null otherwise. A dialog appears only when a failed status carries an
 * alert message.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferStatusReuestDescription;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadHotelOfferDescriptionAsyncTask extends
		AsyncTask<Void, Void, OfferStatusReuestDescription> {
	Context context;
	/**
	 * The field is a boxed Long, so a null hotelID passed to the constructor replaces the 0
	 * default.
	 */
	Long HotelId=0l;
	OfferStatusReuestDescription offerResponce;
	PososockInterface.OnDescriptionCompletedListner listner;

	String arrival;
	String departure;
	public LoadHotelOfferDescriptionAsyncTask(Context c, Long hotelID,String startDate, String endDate,PososockInterface.OnDescriptionCompletedListner offerListner){
		HotelId = hotelID;
			arrival = startDate;
			departure = endDate;
			context = c;
			listner =offerListner;

	}

	
	@Override
	protected OfferStatusReuestDescription doInBackground(Void... params) {
		// Only ClientProtocolException and IOException are caught here; a runtime exception from
		// the request client is not handled in this method.
		try {
			OfferStatusReuestDescription resp = RequestManagerImpl
					.getClientInstance().executeOfferDescriptionQuery(arrival,
							departure,HotelId,context);
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			

		} catch (IOException e) {
			e.printStackTrace();
			

		}

		return offerResponce;
	}

	@Override
	protected void onPostExecute(OfferStatusReuestDescription result) {
	
		try {
			if (result != null) {

				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onDescriptionCompletedListner(result.getResponce());

				} else {
					
					// If the status is not success and there is no alert message, the callback
					// gets null without a dialog.
					if (result.getAlertMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getAlertMessage());
					}
					listner.onDescriptionCompletedListner(null);

				}

			} else {
				// No dialog is shown for a null result, so the caller's handling of null is the
				// only feedback.
				listner.onDescriptionCompletedListner(null);

				// Call failed entirely.
			}
		} catch (Exception e) {
			listner.onDescriptionCompletedListner(null);

		}
		super.onPostExecute(result);
	}

}
