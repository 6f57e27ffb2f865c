/*
 * Loads landing page shop data for a shop id, a date and a parent id on a background thread, and
 * passes the whole response to a shop listener. The hosting activity's progress dialog is shown
 * before the request and hidden after it, each inside a try that ignores a failed cast. Success
 * forwards the result. A failed status with an alert shows a dialog and forwards null. A null
 * result or an exception forwards null without a dialog.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.LandingShopResponceDAO;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadLandingShopAsycTask extends
		AsyncTask<Void, Void, LandingShopResponceDAO> {

	Context context;
	LandingShopResponceDAO shopResponce;
	Long  shop_Id;
	Long parentID;
	String date;
	PososockInterface.OnShopLoadCompletedListner listner;

	public LoadLandingShopAsycTask(Context c, Long shop_Id, String date,
			Long parentID, PososockInterface.OnShopLoadCompletedListner shopListner) {
		context = c;
		listner = shopListner;
		this.shop_Id = shop_Id;
		this.date = date;
		this.parentID = parentID;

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
	protected LandingShopResponceDAO doInBackground(Void... params) {
		try {

			LandingShopResponceDAO resp = RequestManagerImpl
					.getClientInstance().executeLandingPageShopQuery(shop_Id,
							date, context, String.valueOf(parentID));
			shopResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return shopResponce;
	}

	@Override
	protected void onPostExecute(LandingShopResponceDAO result) {
		try {
			((BaseActivity) context).hideProgressDialog();
		} catch (Exception e) {
		}
		try {
			if (result != null) {

				if (result.getCallStatus().equalsIgnoreCase("success")) {
					listner.onShopLoadCompletedListner(result);

				} else {

					// A failed status without an alert message makes no listener call.
					if (result.getAlertMessage() != null) {
						FileUtil.CustomDialog(context, "Error",
								result.getAlertMessage());
						listner.onShopLoadCompletedListner(null);

					}

				}

			} else {

				listner.onShopLoadCompletedListner(null);
				// Call failed entirely.

			}
		} catch (Exception e) {
			listner.onShopLoadCompletedListner(null);

		}
		super.onPostExecute(result);
	}

}
