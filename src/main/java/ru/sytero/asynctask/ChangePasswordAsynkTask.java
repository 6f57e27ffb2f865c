/*
 * Sends a password change with the old and new passwords on a background thread behind a progress
 * dialog. The result goes to the listener only when it is non-null. The context must be a
 * BaseActivity, since neither dialog cast is guarded.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.BaseActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.ChangePasswordDAO;
import ru.sytero.interfaces.PososockInterface;

public class ChangePasswordAsynkTask extends AsyncTask<Void, Void, ChangePasswordDAO> {
	String searchText;
	Context context;
	PososockInterface.OnChangeCompletedListner listner;
	String oldPassword ="";
	String newPassword="";
	

	public ChangePasswordAsynkTask(Context c, String oldPassword,
			String newPassword,
			PososockInterface.OnChangeCompletedListner passwordListner) {
		this.context = c;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		listner = passwordListner;
	}

	@Override
	protected void onPreExecute() {
		((BaseActivity) context).showProgressDialog();
		super.onPreExecute();
	}

	@Override
	protected ChangePasswordDAO doInBackground(Void... arg0) {

		// Any exception from the request leaves this null.
		ChangePasswordDAO resp = null;
		try {
			resp = RequestManagerImpl.getClientInstance()
					.changePassword(oldPassword, newPassword,
							context);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resp;

	}

	@Override
	protected void onPostExecute(ChangePasswordDAO result) {
		((BaseActivity) context).hideProgressDialog();
		// On a null result the listener is not called at all, so the caller hears nothing back
		// after the dialog closes.
		if (result != null) {
			listner.onChangePasswordListner(result);
		} 
		
		super.onPostExecute(result);
	}
}
