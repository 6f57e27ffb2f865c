/*
 * Loads a user's profile for a booking flow on a background thread, using the email and session
 * id, and passes it to the booking listener together with the session id. A success result is
 * forwarded. A non-success result is forwarded only if it carries an alert message. A null result
 * or an exception while checking gives a null callback.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.interfaces.PososockInterface;

public class LoadUserDetailForBook extends AsyncTask<Void, Void, UserProfileDAO> {

	UserProfileDAO offerResponce;
	Context context;
	String methodeName = "";
	String email;
	String sessionID;
	PososockInterface.OnBookingDeatailLoadListner listner;

	public LoadUserDetailForBook(Context c, String uemail, String usessionID,
			PososockInterface.OnBookingDeatailLoadListner onProfileLoadListner) {

		this.email = uemail;
		this.sessionID = usessionID;
		this.context = c;
		this.listner = onProfileLoadListner;
	}

	@Override
	protected UserProfileDAO doInBackground(Void... params) {
		try {
			UserProfileDAO resp = RequestManagerImpl.getClientInstance()
					.executeUserProfileBookQuery(email, sessionID, context);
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

		try {
			if (result != null) {
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onBookingDeatailLoadListner(result, sessionID);
				} else {
					// When the status is not success and there is no alert message, the listener
					// is not called at all.
					if (result.getAlertMessage() != null) {
						listner.onBookingDeatailLoadListner(result, sessionID);
					}
				}
			} else {
				// The session id is passed even when there is no profile.
				listner.onBookingDeatailLoadListner(null, sessionID);
			}
		} catch (Exception e) {
			// A null call status or an exception from the listener lands here, giving a null
			// callback.
			listner.onBookingDeatailLoadListner(null, sessionID);
		}
		super.onPostExecute(result);
	}

}
