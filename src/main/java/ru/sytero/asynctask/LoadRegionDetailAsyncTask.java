/*
 * Fetches a region detail record on a background thread through the shared request-manager client,
 * using the place id, context and cache key given to the constructor. The fetched object is stored
 * in a field and returned from doInBackground, and onPostExecute hands it to the base AsyncTask
 * implementation.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.RegionStatusDetail;
import ru.sytero.interfaces.PososockInterface;

public class LoadRegionDetailAsyncTask extends AsyncTask<Void, Void, RegionStatusDetail> {
	RegionStatusDetail offerResponce;
	Context context;
	String arrival;
	String departure;
	Long placeId = (long) 0;
	private String catcheKeyRegion;

	PososockInterface.OnRegionDescriptionCompletedListner listner;

	public LoadRegionDetailAsyncTask(Context c, Long id, String catcheKey,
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
					.executeRegionDetailQuery(placeId, context,
							this.catcheKeyRegion);
			// The field is assigned only when the query returns normally; after a protocol or I/O
			// exception it stays unset and the task yields null.
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Exceptions other than the two caught above propagate out of the background thread.
		return offerResponce;
	}

	@Override
	protected void onPostExecute(RegionStatusDetail result) {
		super.onPostExecute(result);
	}

}
