/*
 * Loads a secondary landing page for a shop and parent id on a background thread and passes it to
 * the listener on the UI thread. Only a result whose call status is success, compared without
 * case, reaches the listener. A null result, any other status, or any exception while checking
 * produces a null callback.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.interfaces.PososockInterface;

public class LoadSecodaryPage extends AsyncTask<Void, Void, LandingPageDAO> {

	LandingPageDAO offerResponce;

	LandingPageDAO landingDao;
	Context context;
	private Long shopID;
	private String parentID;
	PososockInterface.OnLoadSecodoryPageCompletedListner listner;

	public LoadSecodaryPage(Context c, Long shopID, String date, String parentID,
			PososockInterface.OnLoadSecodoryPageCompletedListner offerListner) {
		this.context = c;
		this.listner = offerListner;
		this.parentID = parentID;
		this.shopID = shopID;
	}

	@Override
	protected LandingPageDAO doInBackground(Void... params) {
		try {
			// The stored result is kept both in landingDao and in offerResponce. If either catch
			// runs, both stay unset and null is returned.
			landingDao = RequestManagerImpl.getClientInstance()
					.executeLandingPageWithDateQuery(this.shopID,
							"(null)", context, parentID);
			offerResponce = landingDao;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return offerResponce;
	}

	@Override
	protected void onPostExecute(LandingPageDAO result) {
		// Logged with an empty tag.
		Log.v("", "result::::" + result);

		try {
			if (result != null) {
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onLoadSecondoryCompletedListner(result);
	
				} else {
					listner.onLoadSecondoryCompletedListner(null);
				}
			} else {
				listner.onLoadSecondoryCompletedListner(null);
			}
		} catch (Exception e) {
			// Also covers a null call status, which throws from equalsIgnoreCase's receiver.
			listner.onLoadSecondoryCompletedListner(null);
		}

		super.onPostExecute(result);
	}

}
