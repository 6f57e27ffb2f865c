/*
 * Performs a login with an email, a password and a method name on a background thread and reports
 * the outcome to a login listener. The hosting activity's progress dialog is shown before the
 * request and hidden after it. On success the listener receives the email, the response, the
 * navigation flag and the booking-detail listener. After that, the logout buttons held by
 * Configuration are made visible and the login buttons have their text cleared. Failures call the
 * listener with null arguments and false, with an error dialog on some paths.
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
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadLoginAsyncTask extends AsyncTask<Void, Void, LoginResponce> {
   
    LoginResponce offerResponce;
    Context context;
    String email;
    String password;
    String methodeName = "";
    PososockInterface.OnLoginCompleteListner listner;
    /**
     * The task never calls this listener itself; it is handed to the login listener only on
     * success.
     */
    PososockInterface.OnBookingDeatailLoadListner bookingListlistner;
    private boolean navigation;

    public LoadLoginAsyncTask(Context c, String method, String uemail, String upassword,
        PososockInterface.OnLoginCompleteListner offerListner, boolean navigationForBooking,
        PososockInterface.OnBookingDeatailLoadListner Listlistner) {
        methodeName = method;
        email = uemail;
        password = upassword;

        context = c;
        bookingListlistner = Listlistner;

        // Forwarded to the listener only on success; every failure path passes false instead.
        navigation = navigationForBooking;
        listner = offerListner;
    }

    @Override
    protected void onPreExecute() {
        try {
        	 ((BaseActivity)context).showProgressDialog();
        } catch (Exception ex) {

        }

        super.onPreExecute();
    }

    @Override
    protected LoginResponce doInBackground(Void... params) {
        try

        {

            LoginResponce resp = RequestManagerImpl.getClientInstance()
                .executeLoginQuery(email, password, context, methodeName);
            offerResponce = resp;
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(final LoginResponce result) {
        try {
            ((BaseActivity)context).hideProgressDialog();

        } catch (Exception ex) {

        }

        try {
            if (result != null) {

                if (result.getCallStatus().equalsIgnoreCase("success")) {

                    listner.onLoginCompleteListner(email, result, navigation, bookingListlistner);
                    
                    // The button updates run after the listener returns, and any exception from
                    // them is swallowed, so it cannot reach the outer catch and cause a second,
                    // null listener call.
                    try{
                    	ArrayList<Button> listOfButtons = Configuration.getLoginButton();
                    	ArrayList<Button> listOfLogoutButtons = Configuration
    							.getLogoutButton();
                    	if(listOfLogoutButtons!=null){
                    		for (int i = 0; i < listOfLogoutButtons.size(); i++) {
                    			
                    			listOfLogoutButtons.get(i).setVisibility(View.VISIBLE);
                    		}
                    	
                    	}
                    	if(listOfButtons!=null){
                    	for (int i = 0; i < listOfButtons.size(); i++){
                    		// Setting an empty string clears each login button's label; the
                    		// visibility of these buttons is left unchanged.
                    		listOfButtons.get(i).setText("");
                    	}
                    	}
                    	
                    }catch(Exception ex){
                    	
                    }

                } else {
                    // A failed status without an alert message shows no dialog and makes no
                    // listener call.
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());

                        listner.onLoginCompleteListner(null, null, false, null);

                    }

                }

            } else {

                listner.onLoginCompleteListner(null, null, false, null);
                // Call failed entirely.
                FileUtil.CustomDialog(context, "Error",
                    context.getString(R.string.internel_server_error_string));

            }
        } catch (Exception e) {
            // This path shows no dialog, unlike the null-result branch.
            listner.onLoginCompleteListner(null, null, false, null);
        }
        super.onPostExecute(result);
    }

}
