/*
 * Fetches event details for a place id on a background thread, passing the cache key and the
 * location string to the shared request client, and reports the result to an event description
 * listener. No progress dialog is shown. A success status passes the whole result. A failed status
 * passes null after an optional dialog, and a null result passes null with a server-error dialog.
 * Any exception in that handling also yields null, and the listener's boolean argument is false on
 * every path.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadEventDetails extends
		AsyncTask<Void, Void, EventDetailsMaster> {

	Context context;
	EventDetailsMaster offerResponce;
	String placeId = "";
	private String location = "";
	private String catcheKeyRegion;
	PososockInterface.OnEventDescriptionCompletedListner listner;

	String arrival;
	String departure;
	public LoadEventDetails(Context c, String id,String catcheKey, String lntLng,PososockInterface.OnEventDescriptionCompletedListner offerListner){
		placeId = id;
		catcheKeyRegion=catcheKey;
			context = c;
			location = lntLng;
			listner =offerListner;

	}

	
	@Override
	protected EventDetailsMaster doInBackground(Void... params) {
		// Every exception, including runtime ones, is caught and logged, leaving offerResponce
		// null so that onPostExecute takes the null branch.
		try {
			EventDetailsMaster resp = RequestManagerImpl
					.getClientInstance().executeEventDetailBreakingQuery(placeId,
							context,catcheKeyRegion,location);
			offerResponce = resp;

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		}

		catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return offerResponce;
	}

	@Override
	protected void onPostExecute(EventDetailsMaster result) {
	
		try {
			if (result != null) {
				
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onEventDescriptionCompletedListner(result,false);
				} else {
					
					// Here the presentation message is checked, not the alert message. If it is
					// null, the listener gets null without a dialog.
					if (result.getPresentationMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getPresentationMessage());
					}
					listner.onEventDescriptionCompletedListner(null,false);

				}

			} else {
				listner.onEventDescriptionCompletedListner(null,false);

				// Call failed entirely.
				FileUtil.CustomDialog(context, "Error",
						context.getString(R.string.internel_server_error_string));

			}
		} catch (Exception e) {
			// Unlike the null-result branch, this path shows no dialog.
			listner.onEventDescriptionCompletedListner(null,false);

		}
		super.onPostExecute(result);
	}

}
