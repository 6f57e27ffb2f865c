/*
 * Cancels a booking, or one room of it, through the request manager on a background thread, with a
 * progress dialog around the call. The listener always receives back the itinerary id, session id,
 * cancel flag, room booking id and room flag that were given to the constructor, along with the
 * response or null. A response is passed on only when its call status equals "success", ignoring
 * case, and otherwise an alert dialog is shown when a message is present.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class CancelBookingAsynckTask  extends AsyncTask<Void, Void, CancelResponceDAO> {
	
	private Long iternityId=0L;
	private boolean isForCancel= false;
	Context context;
	CancelResponceDAO offerResponce;
	PososockInterface.OnBookingCancelCompletedListner listner;
	private String sessionID ;
	private String roomBookID ;
	private boolean isTocancelRoom;
	
	public CancelBookingAsynckTask(Context c , Long iternityID , PososockInterface.OnBookingCancelCompletedListner offerListner,String sessionId,boolean isCancel, String roomBookID, boolean isTocancelRoom){
		iternityId = iternityID;
		context = c;
		listner = offerListner;
		sessionID = sessionId;
		isForCancel = isCancel;
		this.roomBookID = roomBookID;
		this.isTocancelRoom = isTocancelRoom;
	}

	@Override
	protected void onPreExecute() {
		// The cast fails when the context is not a BaseActivity. The catch then skips the dialog
		// without stopping the task.
		try{
			((BaseActivity) context).showProgressDialog();
		}catch (Exception e){
			
		}
		super.onPreExecute();
	}

	@Override
	protected CancelResponceDAO doInBackground(Void... params) {
		try {
			CancelResponceDAO resp = RequestManagerImpl.getClientInstance()
					.executeCancelBookingQuery(iternityId,
							context,isForCancel,sessionID,roomBookID,isTocancelRoom);
			offerResponce = resp;
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when the request throws, which leads to a null result for the listener.
		return offerResponce;
	}

	@Override
	protected void onPostExecute(CancelResponceDAO result) {
		// The dialog is hidden before the listener runs, so the listener sees the screen without
		// the progress dialog.
		try{
			((BaseActivity) context).hideProgressDialog();
		}catch (Exception e){
			
		}
		try{
			if (result != null){
				// A non-success status with a null alert message reports a null result. A null call
				// status throws into the catch below.
				if(result.getCallStatus().equalsIgnoreCase("success")){
					listner.onBookingCancelCompletedListner(result,sessionID,iternityId,isForCancel,roomBookID,isTocancelRoom);
				}else{
					if(result.getAlertMessage()!=null){
						FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
					}
					listner.onBookingCancelCompletedListner(null,sessionID,iternityId,isForCancel,roomBookID,isTocancelRoom);
				}
			}else{
				listner.onBookingCancelCompletedListner(null,sessionID,iternityId,isForCancel,roomBookID,isTocancelRoom);
			}
		}catch(Exception e){
			// This also catches exceptions thrown by the listener call above, so the listener can
			// be called twice.
			listner.onBookingCancelCompletedListner(null,sessionID,iternityId,isForCancel,roomBookID,isTocancelRoom);
		}
		super.onPostExecute(result);
	}
}
