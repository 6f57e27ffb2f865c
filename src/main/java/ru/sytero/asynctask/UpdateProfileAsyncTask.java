/*
 * Posts profile updates for a session on a background thread, with a progress dialog around the
 * request. On success it copies the posted fields into the stored user info. Success and error
 * dialogs are shown only when the task was not started from booking. The same positional list is
 * used both as the request parameters and as the source for the stored profile, so its order
 * matters to both steps.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ProfileUpdateResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class UpdateProfileAsyncTask extends
		AsyncTask<Void, Void, ProfileUpdateResponce> {

	ProfileUpdateResponce offerResponce;
	Context context;
	String email;
	String password;
	String sessionID = "";
	List<String> postparams;
	PososockInterface.OnLoginCompleteListner listner;
	private boolean isFromooking = false;

	public UpdateProfileAsyncTask(Context c, String sessionID,
			List<String> params, String Locale, boolean isFromooking) {

		this.sessionID = sessionID;
		this.postparams = params;
		this.context = c;
		this.isFromooking = isFromooking;
	}

	@Override
	protected void onPreExecute() {
		try {
			((BaseActivity) context).showProgressDialog();
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override
	protected ProfileUpdateResponce doInBackground(Void... params) {
		try {
			ProfileUpdateResponce resp = RequestManagerImpl.getClientInstance()
					.executeUpdateProfileQuery(sessionID, context, postparams);
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception during the request leaves the result null.
		return offerResponce;
	}

	@Override
	protected void onPostExecute(ProfileUpdateResponce result) {
		try {
			((BaseActivity) context).hideProgressDialog();
		} catch (Exception e) {
		}

		// For a null result, only the progress dialog is hidden, and nothing is shown to the user.
		if (result != null) {
			try {
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					try {
						// Reads positions 0, 1, 3 to 7, 9, 8, 11, 10 and 12 in that order and
						// never reads position 2. A list shorter than 13 entries throws here, and
						// the error is ignored, so the success dialog below still appears.
						new Configuration(context).setUserRegisteredUserInfo(
								postparams.get(0), postparams.get(1),
								postparams.get(3), postparams.get(4),
								postparams.get(5), postparams.get(6),
								postparams.get(7), postparams.get(9),
								postparams.get(8), postparams.get(11),
								postparams.get(10), postparams.get(12), "True");
					} catch (Exception e) {
					}
					// True from the booking path, so the dialogs are suppressed.
					if (!isFromooking) {
						FileUtil.CustomDialog(context, "Success", context
								.getResources().getString(R.string.profile_update));
					}
				} else {
					if (!isFromooking) {
						// A non-success result without an alert message shows nothing.
						if (result.getAlertMessage() != null) {
							FileUtil.CustomDialog(context, "Error",
									result.getAlertMessage());
						}
					}
				}
			} catch (Exception e) {
			}
		}
		super.onPostExecute(result);
	}

}
