/*
 * Password-reset dialog: it collects an email and, on Send, requests a reset link. Send checks
 * that the field is non-empty and well-formed, then checks the network before starting
 * ForgotPasswordAsync with this dialog as its listener. The task's result comes back in
 * onForgotCompletedListner, which confirms and closes, or shows an error. The sign-up and login
 * links show their dialog on the same fragment manager and then dismiss this one.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ru.sytero.R;
import ru.sytero.asynctask.ForgotPasswordAsync;
import ru.sytero.configuration.Configuration;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class ForgotPWDialog extends DialogFragment implements
		PososockInterface.OnForgotCompletedListner {

	private EditText etEmail,etPassword;
	private TextView loginLink,sendEmail,signuplink;
	private ImageView closeDialog;
	/**
	 * The email passed by the caller, empty by default; it takes precedence over the saved email
	 * when prefilling.
	 */
	String userEmail = "";
	public ForgotPWDialog() {
	}

	public ForgotPWDialog(String email) {
		// Kept only in this field, not in fragment arguments.
		userEmail = email;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Removes the dialog's title bar; requestFeature has to run before the dialog receives its
		// content.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		View view = inflater.inflate(R.layout.forgot_pwdialog, container);

		sendEmail = (TextView) view
				.findViewById(R.id.sendEmail);
		closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		loginLink = (TextView)view.findViewById(R.id.loginLink);
		signuplink = (TextView)view.findViewById(R.id.signuplink);
		
		// The email typed in the login dialog prefills the field. Otherwise the saved email
		// does; "NULL" counts as no saved email. Select-all lets typing replace it.
		if(userEmail != null && !userEmail.equals("")){
			etEmail.setText(userEmail);
		}else if(!new Configuration(getActivity()).getUserEmailSaved().equals("NULL")){
			etEmail.setText(new Configuration(getActivity()).getUserEmailSaved());
			etEmail.setSelectAllOnFocus(true);
		}

		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden here as well as by the hidden soft-input mode set above.
		mgr.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);

		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		signuplink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sign-up dialog is shown before this one is dismissed, both on the same
				// manager.
				FragmentManager fm = getFragmentManager();
				SignUpFragmentDialog testDialog = new SignUpFragmentDialog();
				testDialog.show(fm, "signup");
				dismiss();
			}
		});
		loginLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				LoginFragmentDialogue testDialog = new LoginFragmentDialogue(false, null);
				testDialog.show(fm, "login");
				dismiss();
			}
		});
		
		sendEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown: empty text gets the
				// required-field error, and text like "abc" gets the email-format error.
				if (TextUtils.isEmpty(etEmail.getText().toString())) {
					etEmail.setError(getResources().getString(
							R.string.error_input_field));
				} else if(!FileUtil.isValidEmail(etEmail.getText().toString())){
					etEmail.setError(getResources().getString(
							R.string.error_input_field_email));					
				}else {
					// The request is sent only when the network is available; otherwise an error
					// is shown.
					if (FileUtil.isNetworkAvailable(getActivity())) {
						// The flag false is passed unchanged to the task; the result returns
						// through onForgotCompletedListner.
						new ForgotPasswordAsync(getActivity(), ForgotPWDialog.this,
								etEmail.getText().toString(),false).execute();

					} else if(etEmail.getText().toString().trim().equals("")){
						etEmail.setError(getString(R.string.error_input_field));	
					}else{
						FileUtil.CustomDialog(getActivity(), "Error",
								getString(R.string.internetError));
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onForgotCompletedListner(String responce) {
		try {
			if (responce != null && responce.contains("success")) {
				FileUtil
						.CustomDialog(
								getActivity(),
								"",
								"Please check your email to access the link to reset your password.");
				dismiss();
			} else
				FileUtil.CustomDialog(getActivity(), "Error",
						"Error occoured, try again");
		} catch (Exception e) {
		}
	}
}
