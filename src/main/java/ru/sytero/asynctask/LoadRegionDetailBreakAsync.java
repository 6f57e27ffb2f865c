/*
 * Fetches a region detail record with the "breaking" query on a background thread and reports it
 * on the UI thread. The listener gets the payload when the call status is success, and null in
 * every other case. An error dialog is shown for a null result, and for a non-success result that
 * carries an alert message.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.RegionStatusDetail;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadRegionDetailBreakAsync extends AsyncTask<Void, Void, RegionStatusDetail> {

	RegionStatusDetail offerResponce;
	Context context;
	String arrival;
	String departure;
	Long placeId = (long) 0;
	private String catcheKeyRegion;

	PososockInterface.OnRegionDescriptionCompletedListner listner;

	public LoadRegionDetailBreakAsync(Context c, Long id, String catcheKey, 
			PososockInterface.OnRegionDescriptionCompletedListner offerListner) {
		this.placeId = id;
		this.catcheKeyRegion = catcheKey;
		this.context = c;
		this.listner = offerListner;
	}

	@Override
	protected RegionStatusDetail doInBackground(Void... params) {
		try {
			RegionStatusDetail resp = RequestManagerImpl.getClientInstance()
					.executeRegionDetailBreakingQuery(placeId, context, this.catcheKeyRegion);
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offerResponce;
	}

	@Override
	protected void onPostExecute(RegionStatusDetail result) {
		try {
			if (result != null) {
				// The match ignores case, so "SUCCESS" or "Success" also take this branch. A null
				// call status throws here and is handled by the outer catch.
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					// Only the response payload is forwarded, always with the flag set to false.
					listner.onRegionDescriptionCompletedListner(result.getResponce(), false);
	
				} else {
					// A non-success result without an alert message produces no dialog, but the
					// listener still gets null.
					if (result.getAlertMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getAlertMessage());
					}
					listner.onRegionDescriptionCompletedListner(null, false);
				}
			} else {
				// The listener is notified before the dialog is built, so it still hears about the
				// failure even if building the dialog throws.
				listner.onRegionDescriptionCompletedListner(null, false);
				FileUtil.CustomDialog(context, "Error",
						context.getString(R.string.internel_server_error_string));
			}
		} catch(Exception e) {
			// Reached for any exception above, including one thrown by the listener itself in the
			// success branch, so the listener can then be called a second time with null.
			listner.onRegionDescriptionCompletedListner(null, false);
		}
		super.onPostExecute(result);
	}

}
