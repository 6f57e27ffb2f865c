/*
 * Login dialog: it validates email and password, runs LoadLoginAsyncTask with this fragment as its
 * listener, and applies the result in onLoginCompleteListner. The callback saves the session,
 * email, user id and profile in Configuration, starts the pin-board upload through BaseActivity,
 * and then updates the screen that opened it. That screen is the booking info fragment when
 * Configuration.isBookingProfile is set, otherwise the phone pin board and menu. The sign-up and
 * forgot-password links replace this dialog, and the booking flag survives recreation through the
 * saved-state bundle.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ru.sytero.BaseActivity;
import ru.sytero.BookingInfoActivity;
import ru.sytero.PinBoardActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadLoginAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.database.model.ProfileandBokkingList;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileJsonDAO;
import ru.sytero.fragments.BookingInfoFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class LoginFragmentDialogue extends DialogueFragmentBase implements PososockInterface.OnLoginCompleteListner, PososockInterface.OnForgotCompletedListner {

	
	/**
	 * True when opened from the booking flow; it travels through the login task and returns as
	 * navigation, choosing between filling the profile and loading bookings.
	 */
	private boolean navigationForBooking = false;
	
	/**
	 * Handed unchanged to the login task; other dialogs open login with null here.
	 */
	private PososockInterface.OnBookingDeatailLoadListner bookingListlistner;
	private EditText etEmail,etPassword;
	private TextView signupCreatelink,forgotPasswordLink,Login;
	private ImageView closeDialog;
	
	public LoginFragmentDialogue() {
	}

	public LoginFragmentDialogue(boolean navigation, PososockInterface.OnBookingDeatailLoadListner bookingListlistner) {
		navigationForBooking = navigation;
		this.bookingListlistner = bookingListlistner;		
	}

	@Override
	 public void onCreate(Bundle savedInstanceState) {     
		super.onCreate(savedInstanceState);
		// Restores the flag after recreation, falling back to the constructor's value when the key
		// is absent.
		if (savedInstanceState != null) {
			navigationForBooking = savedInstanceState.getBoolean("navigationForBooking", navigationForBooking);
		}
	  }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("navigationForBooking", navigationForBooking);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		

		
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		View view = inflater.inflate(R.layout.login_dialog,container);
		
		forgotPasswordLink = (TextView)view.findViewById(R.id.forgotPasswordLink);
		Login = (TextView)view.findViewById(R.id.Login);
		signupCreatelink = (TextView)view.findViewById(R.id.signupCreatelink);
		closeDialog = (ImageView)view.findViewById(R.id.closeDialog);
		etEmail = (EditText)view.findViewById(R.id.etEmail);
		
		// Prefills the saved email unless it is the "NULL" marker; select-all lets typing replace
		// it.
		if(!new Configuration(getActivity()).getUserEmailSaved().equals("NULL")){
			etEmail.setText(new Configuration(getActivity()).getUserEmailSaved());
			etEmail.setSelectAllOnFocus(true);
		}
		
		forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty string is the fallback if reading the field throws; ForgotPWDialog then
				// prefills from the saved email instead.
				String email = "";
				try{
					 email = etEmail.getText().toString();
				}catch(Exception e){
					
				}
				FragmentManager fm = getFragmentManager();
				ForgotPWDialog testDialog = new ForgotPWDialog(email);
				testDialog.show(fm, "forgot");		
				dismiss();		
			}
		});
		

		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
			    Context.INPUT_METHOD_SERVICE);

		
		// Hides the keyboard for both fields, on top of the hidden soft-input mode set above.
		mgr.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
		
		etPassword = (EditText)view.findViewById(R.id.etPassword);
		
		mgr.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		signupCreatelink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				SignUpFragmentDialog testDialog = new SignUpFragmentDialog();
				testDialog.show(fm, "signup");		
				dismiss();
			}
		});	
		
		Login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first failing check is shown: an empty email with an empty password
				// marks just the email field, and the format check runs last.
				if (TextUtils.isEmpty(etEmail.getText().toString())) {
					etEmail.setError(getResources().getString(
							R.string.error_input_field));
				}else if (TextUtils.isEmpty(etPassword.getText().toString())) {
					etPassword.setError(getResources().getString(
							R.string.error_input_field));
				} else if(!FileUtil.isValidEmail(etEmail.getText().toString())){
					etEmail.setError(getResources().getString(
							R.string.error_input_field_email));
				}else{
					if (FileUtil.isNetworkAvailable(getActivity())) {
						// The navigation flag and booking listener pass through the task and come
						// back in onLoginCompleteListner.
						new LoadLoginAsyncTask(getActivity(), "login",
								etEmail.getText().toString(), etPassword.getText()
										.toString(), LoginFragmentDialogue.this,navigationForBooking,bookingListlistner).execute();

					} else {
						FileUtil.CustomDialog(getActivity(), "Error",
								getResources().getString(R.string.internetError));
					}
				}
			}
		});
		
		return view;
	}

	@Override
	public void onLoginCompleteListner(String email, LoginResponce responce, boolean navigation,PososockInterface.OnBookingDeatailLoadListner bookingListlistner) {
		if (responce != null) {

		if(Configuration.isBookingProfile){
		if(!navigation){
			// Session id and email are stored before the user id; a failure reading the id is
			// logged and does not stop login.
			Configuration confi = new Configuration(getActivity());
			confi.setUserDetail(email,responce.getServerResponce().getSessionID());
			confi.setUserEmailSaved(email);
			try{
			confi.setUserIdSaved(responce.getServerResponce().getUserId());	
			}catch (Exception e) {
				Log.e("Sytero", "LoginFragmentDialog :: USERID Exception");
				e.printStackTrace();
				
			}
			UserProfileJsonDAO userProfile = responce.getServerResponce();
			try {
				
				// Profile storage is wrapped so that a failure there skips only the profile and
				// image, not the rest of the login.
				Configuration confiUserInfo = new Configuration(
						getActivity());
				confiUserInfo.setUserRegisteredUserInfo(
						userProfile.getEmail1(),
						userProfile.getEmail2(),
						userProfile.getFirstName(),
						userProfile.getLastName(),
						userProfile
								.getAddress1(),
						userProfile
								.getAddress2(),
						userProfile
								.getAddress3(),
						userProfile.getCity(),
						userProfile.getPostalCode(),
						userProfile
								.getCountryCode(),
						userProfile
								.getStateProvinceCode(),
						userProfile
								.getHomePhone(),
						"");
				
				new Configuration(getActivity())
						.setProfileImage(userProfile
								.getProfileImage());
			} catch (Exception e) {
			}			
			
			((BaseActivity) getActivity()).getUploadPinBoardService();
			
			// Rebuilds the profile in the nested shape setUpViewAfterLogin takes, UserProfileDAO
			// holding ProfileandBokkingList holding UserProfileJsonDAO, copying only names,
			// emails, addresses, city, codes and home phone.
			UserProfileDAO userinfoDAO = new UserProfileDAO();
			UserProfileJsonDAO userDetails = new UserProfileJsonDAO();
			
			userDetails.setEmail1(userProfile.getEmail1());
			userDetails.setEmail2(userProfile.getEmail2());
			userDetails.setFirstName(userProfile.getFirstName());
			userDetails.setLastName(userProfile.getLastName());
			userDetails.setAddress1(userProfile.getAddress1());
			userDetails.setAddress2(userProfile.getAddress2());
			userDetails.setAddress3(userProfile.getAddress3());
			userDetails.setCity(userProfile.getCity());
			userDetails.setPostalCode(userProfile.getPostalCode());
			userDetails.setCountryCode(userProfile.getCountryCode());
			userDetails.setStateProvinceCode(userProfile.getStateProvinceCode());			
			userDetails.setHomePhone(userProfile.getHomePhone());
			
			ProfileandBokkingList bookinglist = new ProfileandBokkingList();
			bookinglist.setUserDetails(userDetails);
			
			userinfoDAO.setServerResponce(bookinglist);
			
			// Uses a static accessor on the activity; the fragment must exist when login
			// completes, since it is used without a null check.
			BookingInfoFragment  infoFragment = BookingInfoActivity.getFragment();
			infoFragment.setUpViewAfterLogin(userinfoDAO);
			
		}else{
			Configuration confi = new Configuration(getActivity());
			confi.setUserDetail(email,responce.getServerResponce().getSessionID());
			confi.setUserEmailSaved(email);
			try{
			confi.setUserIdSaved(responce.getServerResponce().getUserId());	
			}catch (Exception e) {
			}
			
			((BaseActivity) getActivity()).getUploadPinBoardService();
			
			BookingInfoFragment  infoFragment = BookingInfoActivity.getFragment();
			// The booking fragment receives the whole login response to load bookings from.
			infoFragment.onBookingLoad(responce);
		}
		// Dismissed only after the booking fragment has been updated.
		dismiss();
		}else{
			Configuration confi = new Configuration(getActivity());
			confi.setUserDetail(email,responce.getServerResponce().getSessionID());
			confi.setUserEmailSaved(email);
			try{
			confi.setUserIdSaved(responce.getServerResponce().getUserId());	
			}catch (Exception e) {
			}
			
			((BaseActivity) getActivity()).getUploadPinBoardService();
			
			try {
				// A failure in the static pin refresh is printed and login continues.
				PinBoardActivity.RefreshPinsOnLogin();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Static flag that tells other code the pin-board data has changed.
			Configuration.CHANGEINPINBOARD = true;
			UserProfileJsonDAO userProfile = responce.getServerResponce();
			
			try {
				
				Configuration confiUserInfo = new Configuration(
						getActivity());
				confiUserInfo.setUserRegisteredUserInfo(
						userProfile.getEmail1(),
						userProfile.getEmail2(),
						userProfile.getFirstName(),
						userProfile.getLastName(),
						userProfile
								.getAddress1(),
						userProfile
								.getAddress2(),
						userProfile
								.getAddress3(),
						userProfile.getCity(),
						userProfile.getPostalCode(),
						userProfile
								.getCountryCode(),
						userProfile
								.getStateProvinceCode(),
						userProfile
								.getHomePhone(),
						"");
				
				new Configuration(getActivity())
						.setProfileImage(userProfile
								.getProfileImage());
			} catch (Exception e) {
			}		
			
			// Outside BaseActivityPhones the cast throws and the exception is swallowed, leaving
			// the menu and pin board as they were while the dialog still closes.
			try{
			((BaseActivityPhones)getActivity()).setNavigationMenues(1);
			((BaseActivityPhones)getActivity()).notifyAdapter();
			((BaseActivityPhones)getActivity()).pinboardFragment.refreshThewindow(false);	
			}catch (Exception e) {
			}
			dismiss();
		}	

		}

		
	}

	@Override
	public void onForgotCompletedListner(String responce) {
		
		try{
		
			// Here the whole response must equal "Success" ignoring case, so "SUCCESS" confirms
			// but "success: sent" shows the error dialog; exceptions are swallowed.
			if (responce != null && responce.equalsIgnoreCase("Success")) {
				FileUtil.CustomDialog(getActivity(), "Success",
						"Please check your email to access the link to reset your password.");
			} else
				FileUtil.CustomDialog(getActivity(), "Error", "Some Error occoured");
		
		}catch (Exception e) {
		}
	}
}
