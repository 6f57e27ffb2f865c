/*
 * Sends a forgot-password request for an email on a background thread behind a progress dialog. It
 * always calls the listener afterwards with whatever string the request produced. The boolean
 * constructor argument is not stored.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.interfaces.PososockInterface;

public class ForgotPasswordAsync extends AsyncTask<Void, Void, String> {
	
	Context context;
	String offerResponce;
	PososockInterface.OnForgotCompletedListner listner;
	private String emailID;
	
	public ForgotPasswordAsync(Context c, PososockInterface.OnForgotCompletedListner offerListner, String email, boolean isCancel){
		context = c;
		listner = offerListner;
		emailID = email;
	}

	@Override
	protected void onPreExecute() {
		try{
			((BaseActivity) context).showProgressDialog();
		}catch (Exception e){
			
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// The empty-string start means that a request which throws reaches the listener as ""
		// rather than null.
		String resp = "";
		try {
			resp = RequestManagerImpl
					.getClientInstance()
					.executeForgotQuery(emailID,
							context);
			offerResponce = resp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		try{
			((BaseActivity) context).hideProgressDialog();
		}catch (Exception e){
			
		}
		// This call is unguarded and runs whatever the result, including "" after a failed
		// request.
		listner.onForgotCompletedListner(result);
		super.onPostExecute(result);
	}
}
