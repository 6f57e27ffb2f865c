/*
 * Loads the event filter for a latitude/longitude query string on a background thread. The result
 * goes to the listener on the UI thread, with error dialogs for failed calls. No progress dialog
 * is involved.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.AllEventFilterMaster;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadAllEventsService  extends AsyncTask<Void, Void, AllEventFilterMaster>{
	
	String latLongQuery;
	Context context;
	private AllEventFilterMaster responce;
	PososockInterface.OnEventFilterCompletedListner listner;

	public LoadAllEventsService(Context c, String query,
			PososockInterface.OnEventFilterCompletedListner offerListner) {
		this.latLongQuery = query;
		context = c;
		listner = offerListner;
	}

	@Override
	protected AllEventFilterMaster doInBackground(Void... params) {
		
		try{
		AllEventFilterMaster resp = RequestManagerImpl.getClientInstance().executeEventFilterQuery	(context,latLongQuery);
		
		responce = resp;
		}

		catch ( ClientProtocolException e){
			e.printStackTrace();
		}
		catch (IOException e){
			e.printStackTrace();
		}
		// Null when the request throws, which leads to the generic server-error dialog below.
		return responce;
		
	}
	
	@Override
	  protected void onPostExecute(AllEventFilterMaster result) {
		
		
		
		try{
		if (result != null){
			// The check ignores case, and a null call status throws into the catch, which reports
			// null.
			if(result.getCallStatus().equalsIgnoreCase("success")){
				listner.onEventFilterCompletedListner(result);
				
			}
			else if(result.getPresentationMessage()!=null){
				FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
				listner.onEventFilterCompletedListner(null);
			}
		}
		else {
			// The listener is told first, and only then does the generic server-error dialog open.
			listner.onEventFilterCompletedListner(null);
			FileUtil.CustomDialog(context, "Error", context.getString(R.string.internel_server_error_string));
		}
	}
		
		catch(Exception e){
			listner.onEventFilterCompletedListner(null);
			
		}
		super.onPostExecute(result);
	}
	

}
