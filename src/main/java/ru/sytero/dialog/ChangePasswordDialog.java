/*
 * Collects the old password, a new one and its confirmation, and checks them before calling the
 * server. When the check passes and the network is up, it sends the change through
 * ChangePasswordAsynkTask. The task reports back through onChangePasswordListner, which this
 * dialog implements. On success the dialog closes and a confirmation message is shown. On "fail"
 * the server's alert message is shown and the dialog stays open for another try.
 */
package ru.sytero.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ru.sytero.R;
import ru.sytero.asynctask.ChangePasswordAsynkTask;
import ru.sytero.database.model.ChangePasswordDAO;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class ChangePasswordDialog extends DialogFragment implements PososockInterface.OnChangeCompletedListner {

	private EditText etoldPasswod;
	private EditText etnewPassword;
	private EditText etConfirmPassword;
	private TextView changePwd;
	private ImageView closeDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		View view = inflater.inflate(R.layout.change_pwd, container);
		changePwd = (TextView) view.findViewById(R.id.changePwd);
		closeDialog =(ImageView)view.findViewById(R.id.closeDialog);
		etoldPasswod = (EditText) view.findViewById(R.id.etoldPasswod);
		etnewPassword = (EditText) view.findViewById(R.id.etnewPassword);
		etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);

		closeDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		changePwd.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
		changePwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the new password is checked for emptiness. The match with the confirmation
				// ignores leading and trailing spaces, but the task receives the untrimmed text.
				if(TextUtils.isEmpty(etnewPassword.getText())){
					etnewPassword.setError(getResources().getString(R.string.error_input_field));
				}else if(!etnewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())){
					etConfirmPassword.setError(getResources().getString(R.string.error_input_field_confirmPass));
				}else{
					try {
						changePwd.getText().toString();
					} catch (Exception e) {

					}
					// Without a connection no request is made, and an error dialog is shown over
					// the activity instead.
					if(FileUtil.isNetworkAvailable(getActivity())){
						new  ChangePasswordAsynkTask(getActivity(), etoldPasswod.getText().toString(), etnewPassword.getText().toString(), ChangePasswordDialog.this).execute();
					}else{
						FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
					}
				}
			}
		});
		return view;
	}

	/**
	 * Pressing OK closes this fragment as well as the alert. An exception from the fragment's
	 * dismiss is swallowed, so the alert still closes.
	 */
	private void WelComeCustomDialog(Context context,String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("");
		alertDialog.setCancelable(true);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					ChangePasswordDialog.this.dismiss();
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * A null response, or a status other than "fail" or "success", leaves the dialog untouched.
	 */
	@Override
	public void onChangePasswordListner(ChangePasswordDAO respoce) {
		if(respoce !=null){
			if(respoce.getCallStatus().equals("fail"))
				FileUtil.CustomDialog(getActivity(), "", respoce.getAlertMessage());
			else if(respoce.getCallStatus().equals("success")){
				// The dialog is dismissed first; the confirmation message is shown through the
				// activity, which outlives the dialog.
				dismiss();
				FileUtil.CustomDialog(getActivity(), "", getString(R.string.change_pw_message));
			}
		}
	}

}
