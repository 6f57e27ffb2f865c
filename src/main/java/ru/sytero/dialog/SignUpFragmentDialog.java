/*
 * Registration dialog. It checks the email, password and confirmation fields, and when a network
 * is available it runs LoadLoginAsyncTask with "register", passing itself as the completion
 * listener. On a non-null response the callback stores the session, email and user id in
 * Configuration and closes the dialog. It then refreshes the navigation if the host is a
 * BaseActivityPhones, shows a welcome alert and asks the host BaseActivity for the pinboard upload
 * service. A link swaps this dialog for the login dialog.
 */
package ru.sytero.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadLoginAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.interfaces.PososockInterface.OnBookingDeatailLoadListner;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class SignUpFragmentDialog extends DialogFragment implements PososockInterface.OnLoginCompleteListner{
	
	private TextView forgotPasswordLink;
	private TextView signUp;
	private EditText etEmail;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private TextView signupCreatelink;
	private ImageView closeDialog;
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requested before inflating, as window features must be set before content is added.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = inflater.inflate(R.layout.signup_dialog, container);
		
		forgotPasswordLink = (TextView) view.findViewById(R.id.forgotPasswordLink);
		signUp = (TextView) view.findViewById(R.id.signUp);
		closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		etPassword = (EditText) view.findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
		signupCreatelink = (TextView) view.findViewById(R.id.signupCreatelink); 
		
		closeDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		signupCreatelink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				// Shows the login dialog on the same fragment manager before closing this one.
				LoginFragmentDialogue loginSend = new LoginFragmentDialogue(false,null);
				loginSend.show(fm, "login");
				dismiss();
			}
		});
		
		signUp.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
		signUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failure is flagged. An empty email, a
				// malformed email, an empty password and a mismatched confirmation each stop
				// submission.
				if (TextUtils.isEmpty(etEmail.getText())) {
					etEmail.setError(getResources().getString(
							R.string.error_input_field_email));
				} else if (!FileUtil.isValidEmail(etEmail.getText())) {
					etEmail.setError(getResources().getString(
							R.string.error_input_field_email));
				} else if (TextUtils.isEmpty(etPassword.getText())) {
					etPassword.setError(getResources().getString(
							R.string.error_input_field));
				} else if (!etPassword.getText().toString().trim()
						.equals(etConfirmPassword.getText().toString().trim())) {
					// Both sides are trimmed, so "abc " matches "abc", yet the password sent below
					// is the untrimmed text.
					etConfirmPassword.setError(getResources().getString(
							R.string.error_input_field_confirmPass));
				} else {
					String pass = "";
					try{
						pass = etPassword.getText().toString(); 
					}catch(Exception e){}
					
					// When offline, an error dialog is shown and no task runs.
					if (FileUtil.isNetworkAvailable(getActivity())) {
						new LoadLoginAsyncTask(getActivity(), "register",
								etEmail.getText().toString(), pass,
								SignUpFragmentDialog.this,false,null).execute();
						
					} else {
						FileUtil.CustomDialog(
								getActivity(),
								"Error",
								getResources().getString(
										R.string.internetError));
					}
				}
			}
		});
		
		return view;
	}

	@Override
	public void onLoginCompleteListner(String email,LoginResponce responce,boolean navigation,OnBookingDeatailLoadListner listner) {
		// A null response does nothing, leaving the dialog open with its fields intact.
		if(responce!=null){
			emailtoSave = email;
			responcetoSave = responce;
			navigationtoSave = navigation;
			listnertoSave = listner;
			// Saves the email with the server session id; the user id is saved in its own try so a
			// failure there does not block the rest.
			Configuration confi = new Configuration(getActivity());
			confi.setUserDetail(emailtoSave,
					responcetoSave.getServerResponce().getSessionID());
			confi.setUserEmailSaved(emailtoSave);
			try {
				confi.setUserIdSaved(responce.getServerResponce().getUserId());
			} catch (Exception e) {
			}
			dismiss();	
		// Only a BaseActivityPhones host gets its navigation menu set and adapter refreshed; any
		// other host throws here, and that is swallowed.
		try {
			((BaseActivityPhones) getActivity()).setNavigationMenues(1);
			((BaseActivityPhones) getActivity()).notifyAdapter();

		} catch (Exception e) {
		}
		
		// The welcome alert is built on the host activity. The call after it casts the host to
		// BaseActivity, so any other host would throw there.
		WelComeCustomDialog(getActivity(),
				"Welcome",
				getResources().getString(
								R.string.register_welcome_msg));
		((BaseActivity) getActivity())
		.getUploadPinBoardService();
		}
	}
	/**
	 * Builds an alert with a blank title and the given message. It is not cancelable, so only its
	 * OK button closes it.
	 */
	private void WelComeCustomDialog(Context context, String title,
			String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("");
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);

		// Setting information Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Hold the last successful registration result, set in onLoginCompleteListner.
	 */
	private String emailtoSave;
	private LoginResponce responcetoSave;
	private boolean navigationtoSave;
	private OnBookingDeatailLoadListner listnertoSave;

}
