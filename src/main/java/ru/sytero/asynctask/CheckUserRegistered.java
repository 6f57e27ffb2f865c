/*
 * Asks the server whether an email is registered, showing a progress dialog while the request runs
 * on a background thread. On a "success" call status, ignoring case, it passes the response to the
 * listener. It then makes every logout button kept in Configuration visible and blanks the text of
 * every login button there. Any other outcome reports null to the listener.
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
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.UserExistanceDAO;
import ru.sytero.interfaces.PososockInterface;

public class CheckUserRegistered extends AsyncTask<Void, Void, UserExistanceDAO> {
	
	String email;
	Context context;
	UserExistanceDAO userResponce;
	PososockInterface.OnUserExistLoadListner userListner;
	
	public CheckUserRegistered(Context c , String uemail, PososockInterface.OnUserExistLoadListner userListner){
		email= uemail;
		context = c;
		this.userListner = userListner;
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
	protected UserExistanceDAO doInBackground(Void... arg0) {

		try {
			UserExistanceDAO resp = RequestManagerImpl.getClientInstance().getUserExist(email,context);
			userResponce = resp;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Still null when the request throws, which the null branch below turns into a null
		// report.
		return userResponce;
	}

	@Override
	protected void onPostExecute(UserExistanceDAO result) {
		
		try{
			((BaseActivity) context).hideProgressDialog();
		}catch (Exception e){
			
		}
		try{
			if(result == null){
				userListner.onUserExistLoadListner(null);
			}
			else{
				if(result.getCallStatus().equalsIgnoreCase("success")){
					// The listener runs before the button updates. If it throws, the updates are
					// skipped and the outer catch calls the listener again with null.
					userListner.onUserExistLoadListner(result);
					// Show the logout buttons and clear the login button titles
					try{
						// Both lists come from static state in Configuration, and either may be
						// null, which the checks below allow for.
						ArrayList<Button> listOfButtons =  Configuration.getLoginButton();
						ArrayList<Button> listOfLogoutButtons = Configuration.getLogoutButton();
						
						if(listOfLogoutButtons!=null){
							for(int i=0; i<listOfLogoutButtons.size(); i++){
								listOfLogoutButtons.get(i).setVisibility(View.VISIBLE);
							}
						}
						if(listOfButtons!=null){
							for(int i=0; i<listOfButtons.size(); i++){
								listOfButtons.get(i).setText("");
							}
						}
					}catch (Exception e){
						
					}
				}
				else{
					userListner.onUserExistLoadListner(null);
				}
			}
		}catch(Exception e){
			userListner.onUserExistLoadListner(null);
		}
		super.onPostExecute(result);
	}
}
