/*
 * Requests a hotel filter for a region and query text on a background thread and reports the
 * result to the listener on the UI thread. The listener always receives the original query back
 * along with the response or null. It hides a progress dialog in onPostExecute but shows none
 * itself. A response counts only when its call status equals "success", ignoring case.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class HotelFilterDAO extends AsyncTask<Void, Void, HotelFilterResponce> {
	
	private Long regionID=0L;
	private String query="";
	Context context;
	HotelFilterResponce offerResponce;
	PososockInterface.OnHotelFilterCompletedListner listner;
	
	public HotelFilterDAO(Context c , Long regionID, PososockInterface.OnHotelFilterCompletedListner offerListner, String query){
		this.regionID = regionID;
		context = c;
		listner = offerListner;
		this.query = query;
	}

	@Override
	protected HotelFilterResponce doInBackground(Void... params) {
		try {
			// An empty list is sent with the fixed type "Hotel", so no extra filter values go with
			// the query.
			List<String> list = new ArrayList<String>();
			HotelFilterResponce resp = RequestManagerImpl.getClientInstance()
					.executeHotelFilterRegionsQuery(regionID,
							context,"Hotel",list,query);
			offerResponce = resp;
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null after any exception, which the caller sees as a null result.
		return offerResponce;
	}

	@Override
	protected void onPostExecute(HotelFilterResponce result) {

		try{
			((BaseActivity) context).hideProgressDialog();
		}catch (Exception e){
			
		}
		try{
			if (result != null){
				// A non-success status shows the alert message only when one is given.
				if(result.getCallStatus().equalsIgnoreCase("success")){
					listner.onHotelFilterCompletedListner(result,query);
				}else{
					if(result.getAlertMessage()!=null){
						FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
					}
					listner.onHotelFilterCompletedListner(null,query);
				}
			}else{
				listner.onHotelFilterCompletedListner(null,query);
			}
		}catch(Exception e){
			// Exceptions from the listener calls above also land here, so the listener may be
			// called a second time with null.
			listner.onHotelFilterCompletedListner(null,query);
		}
		super.onPostExecute(result);
	}

	/**
	 * AsyncTask does not run onPostExecute for a cancelled task, so on cancel neither the dialog
	 * is hidden nor the listener called.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
