/*
 * Fetches search results for a latitude/longitude pair on a background thread and hands them to a
 * location listener. A progress dialog is shown before the request and hidden after it. The
 * listener is called only on a success status with a non-null destination. A failed status shows
 * its alert message in a dialog when there is one.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.SearchByLocation;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadCurrentLocationTask extends
		AsyncTask<Void, Void, SearchByLocation> {
	SearchByLocation responce = null;
	String lattitude;
	String longitude;
	Context context;
	PososockInterface.OnLocationCompletedListner listner;

	public LoadCurrentLocationTask(Context c, String latt, String longi,
			PososockInterface.OnLocationCompletedListner offerListner) {
		lattitude = latt;
		longitude = longi;
		listner = offerListner;
		context = c;

	}

	/**
	 * The BaseActivity cast is not wrapped in a try here, so any other context type throws
	 * ClassCastException before the request starts.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((BaseActivity) context).showProgressDialog();
	}

	@Override
	protected SearchByLocation doInBackground(Void... params) {
		try {
			responce = RequestManagerImpl.getClientInstance()
					.getCurrentLocationResult(lattitude, longitude);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responce;

	}

	@Override
	protected void onPostExecute(SearchByLocation result) {
		((BaseActivity) context).hideProgressDialog();
		// A null result, a failed status without an alert, and a success without a destination all
		// end with no listener call, so the caller receives nothing in these cases.
		if (result != null) {

			if (result.getCallStatus().equalsIgnoreCase("success")) {

				if (result.getLocationDestination() != null) {
					listner.onLocationCompletedListner(result);

				}
			} else {

				if (result.getAlertMessage() != null) {
					FileUtil.CustomDialog(context, "Error",
							result.getAlertMessage());
				}
			}

		}
		super.onPostExecute(result);
	}

}
