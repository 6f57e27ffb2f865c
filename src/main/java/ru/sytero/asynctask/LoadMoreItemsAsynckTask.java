/*
 * Fetches another page of points of interest on a background thread, using a region id, a method
 * name, an offset and a limit, and passes the whole response to a load-more listener. No progress
 * dialog is shown. Success forwards the result. A failed status with an alert shows a dialog and
 * forwards null. A null result or an exception forwards null, and a failed status without an alert
 * calls nothing.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadMoreItemsAsynckTask extends
		AsyncTask<Void, Void, SeeMorePOIs> {

	Context context;
	SeeMorePOIs offerResponce;
	Long regionID=0l;
	int offset=0;
	int limit=0;
	PososockInterface.OnLoadMoreRegionsCompletedListner listner;

	String departure;
	String methodeName;
	
	public LoadMoreItemsAsynckTask(Context c, Long hotelID,String method, PososockInterface.OnLoadMoreRegionsCompletedListner offerListner,int offsetCount,int limitCount){
			// The hotelID constructor argument is stored as the region id that is sent with the
			// request.
			regionID = hotelID;
			context = c;
			listner =offerListner;
			methodeName=method;
			// The offset and limit are passed unchanged to the request client; this class does no
			// paging arithmetic.
			offset=offsetCount;
			limit=limitCount;
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}
	
	@Override
	protected SeeMorePOIs doInBackground(Void... params) {
		try

		{

			SeeMorePOIs resp = RequestManagerImpl
					.getClientInstance().executeLoadMoreRegionsQuery(regionID, context,methodeName,offset,limit);
			offerResponce = resp;
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return offerResponce;
	}

	@Override
	protected void onPostExecute(SeeMorePOIs result) {
		try {
			if (result != null) {

				if (result.getCallStatus().equalsIgnoreCase("success")) {

					listner.onLoadMoreRegionsCompletedListner(result);

				} else {
					if (result.getAlertMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getAlertMessage());
						listner.onLoadMoreRegionsCompletedListner(null);

					}
				}

			} else {
				listner.onLoadMoreRegionsCompletedListner(null);

				// Call failed entirely.
			}
		} catch (Exception e) {
			listner.onLoadMoreRegionsCompletedListner(null);

		}
		super.onPostExecute(result);
	}

}
