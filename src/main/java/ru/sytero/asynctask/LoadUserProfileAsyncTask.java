/*
 * Loads the user profile for an email and session on a background thread and reports it to a
 * profile listener together with the session id. A progress dialog is shown before the request and
 * hidden before the result is dispatched. Both steps need the context to be a BaseActivity. The
 * dispatch follows the same rules as the booking variant: success is forwarded, a non-success
 * result only with an alert message, and null or an error as null.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.interfaces.PososockInterface;

public class LoadUserProfileAsyncTask extends
		AsyncTask<Void, Void, UserProfileDAO> {

	UserProfileDAO offerResponce;
	Context context;
	String methodeName = "";
	String email;
	String sessionID;
	PososockInterface.OnProfileLoadListner listner;

	public LoadUserProfileAsyncTask(Context c, String uemail,
			String usessionID,
			PososockInterface.OnProfileLoadListner onProfileLoadListner) {

		this.email = uemail;
		this.sessionID = usessionID;
		this.context = c;
		this.listner = onProfileLoadListner;
	}

	@Override
	protected void onPreExecute() {
		// If the context is not a BaseActivity, the cast throws and is ignored, so the request
		// still runs with no dialog.
		try {
			((BaseActivity) context).showProgressDialog();
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override
	protected UserProfileDAO doInBackground(Void... params) {
		try {
			UserProfileDAO resp = RequestManagerImpl.getClientInstance()
					.executeUserProfileQuery(email, sessionID, context);
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return offerResponce;
	}

	@Override
	protected void onPostExecute(UserProfileDAO result) {
		// The dialog is hidden first, so a failing listener cannot leave it on screen.
		try {
			((BaseActivity) context).hideProgressDialog();
		} catch (Exception e) {
		}

		try {
			if (result != null) {
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onProfileLoadListner(result, sessionID);
				} else {
					// A non-success result with a null alert message leads to no callback at all,
					// even though the dialog has already been hidden.
					if (result.getAlertMessage() != null) {
						listner.onProfileLoadListner(result, sessionID);
					}
				}
			} else {
				listner.onProfileLoadListner(null, sessionID);
			}
		} catch (Exception e) {
			// Reached, for example, when getCallStatus returns null.
			listner.onProfileLoadListner(null, sessionID);
		}
		super.onPostExecute(result);
	}

}
