/*
 * Sends a booking request on a background thread and reports the outcome to a booking listener,
 * along with the property it was made for. onPreExecute shows a progress dialog on the hosting
 * activity. doInBackground sends the parameter list, the flag and the guest list through the
 * shared request client. onPostExecute hides the dialog, then either forwards the response body or
 * passes null, showing an error dialog on some failure paths. The progress dialog appears only
 * when the context is a BaseActivity; otherwise the failed cast is ignored.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.view.BookingStatusConfirmationResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadBookingConfirmation extends
		AsyncTask<Void, Void, BookingStatusConfirmationResponce> {

	Context context;
	/**
	 * Holds the response between the worker and main threads; it stays null when the request
	 * throws, and doInBackground then returns null.
	 */
	BookingStatusConfirmationResponce offerResponce;
	private List<String> serviceParams = new ArrayList<String>();
	PososockInterface.OnBookingCompleteListner listner;
	private Property property;
	private boolean isAuthtoAdd=false;
	private ArrayList<GuestList> guest = new ArrayList<GuestList>();

	public LoadBookingConfirmation(Context c, List<String> params,PososockInterface.OnBookingCompleteListner offerListner,
			Property p, boolean isAuthtoAdd,ArrayList<GuestList>guest){
			serviceParams = params;
			context = c;
			listner =offerListner;
			this.property=p;
			this.guest=guest;
			this.isAuthtoAdd=isAuthtoAdd;

	}

	@Override
	protected void onPreExecute() {
		// The cast throws ClassCastException when the context is not a BaseActivity, and
		// swallowing it lets the request run without a progress dialog.
		try {
			((BaseActivity) context).showProgressDialogWithMsg("");
		} catch (Exception e) {
		}
		super.onPreExecute();
	}

	@Override
	protected BookingStatusConfirmationResponce doInBackground(Void... params) {
		try

		{

			BookingStatusConfirmationResponce resp = RequestManagerImpl
					.getClientInstance().executeBookingQuery(serviceParams,
							context,isAuthtoAdd,guest);
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return offerResponce;
	}

	@Override
	protected void onPostExecute(BookingStatusConfirmationResponce result) {
		try {
			((BaseActivity) context).hideProgressDialogWithMsg();

		} catch (Exception e) {
		}
		try {
			if (result != null) {

				// The comparison ignores case, so "SUCCESS" and "Success" both count; a null
				// status throws, and the outer catch turns that into a null callback plus the
				// server-error dialog.
				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onBookingCompleteListner(result.getResponce(),
							property);

				} else {
					// When the status is not success and there is no alert message, no dialog is
					// shown and no listener call is made.
					if (result.getAlertMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getAlertMessage());
						listner.onBookingCompleteListner(null, property);

					}
				}

			} else {
				listner.onBookingCompleteListner(null, property);

				// Call failed entirely.
				FileUtil.CustomDialog(context, "Error",
						context.getString(R.string.internel_server_error_string));

			}
		} catch (Exception e) {
			listner.onBookingCompleteListner(null, property);

			FileUtil.CustomDialog(context, "Error",
					context.getString(R.string.internel_server_error_string));
		}
		super.onPostExecute(result);
	}

}
