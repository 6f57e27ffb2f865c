/*
 * Sends a log-out request for a session id on a background thread. Then, on the UI thread, it
 * clears the locally stored user state, whatever the server returned. The local clean-up covers
 * stored credentials and profile values, the travel board table, pins and groups, and it resets
 * the shared login and logout buttons. Every step is wrapped in catch blocks that ignore errors,
 * so a failure stops the remaining steps in its block without reporting.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.PinBoardActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ProfileUpdateResponce;
import ru.sytero.interfaces.PososockInterface;

public class LogOutAsyncTask extends
		AsyncTask<Void, Void, ProfileUpdateResponce> {

	ProfileUpdateResponce offerResponce;
	Context context;
	String email;
	String password;
	String sessionId = "";
	PososockInterface.OnLoginCompleteListner listner;

	/**
	 * Only the context and session id are set here, so the listener field stays null.
	 */
	public LogOutAsyncTask(Context c, String sessionID) {

		this.sessionId = sessionID;

		this.context = c;

	}

	@Override
	protected ProfileUpdateResponce doInBackground(Void... params) {
		try {
			ProfileUpdateResponce resp = RequestManagerImpl.getClientInstance()
					.executeLogOutQuery(sessionId, context);
			// If the request throws a protocol or I/O error, null is returned and the local
			// log-out below still runs.
			offerResponce = resp;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return offerResponce;
	}

	@Override
	protected void onPostExecute(ProfileUpdateResponce result) {
		try {

			// The string "NULL" is written as the cleared value. A new Configuration is created
			// for each setter call.
			new Configuration(context).setUserDetail("NULL", "NULL");
			new Configuration(context).setUserRegisteredUserInfoClear();
			new Configuration(context).setUserIdSaved("NULL");
			new Configuration(context).setProfileImage("NULL");
			// Resets the shared static flag on Configuration.
			Configuration.logOutwithBack = false;
			// Kept in its own try, so a failure in clearing the board or refreshing pins does not
			// skip the button updates.
			try {
				((BaseActivity) context).getHelper().clearTravelBoardTable();
				PinBoardActivity.RefreshPins(false);
			} catch (Exception e) {
				
			}
			try{
				ArrayList<Button> listOfButtons = Configuration.getLoginButton();
				ArrayList<Button> listOfLogoutButtons = Configuration.getLogoutButton();

				// Logout buttons are hidden, and login buttons get their text set back to the
				// login label. Null lists are skipped.
				if(listOfLogoutButtons != null){
					for(int i=0; i<listOfLogoutButtons.size(); i++){
						listOfLogoutButtons.get(i).setVisibility(View.GONE);
					}
				}

				if(listOfButtons != null){
					for(int i=0; i<listOfButtons.size(); i++){
						listOfButtons.get(i).setText(context.getResources().getString(R.string.login_btn_text));
					}

				}
			} catch(Exception e){}
			((BaseActivity) context).getHelper().clearAllGroups();
		} catch (Exception e) {
		}
		super.onPostExecute(result);
	}

}
