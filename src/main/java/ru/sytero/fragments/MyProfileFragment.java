/*
 * Shows and edits the signed-in user's profile, and lists that user's hotel bookings. onCreate
 * starts LoadUserProfileAsyncTask, whose result comes back to onProfileLoadListner; that stores
 * the response in the static userProfile and sessionId and calls setupView, which binds the form
 * fields, the country and state pickers and the booking list. Country and state choices are kept
 * as codes in SelectedCountryCode and selectedStateCode, a picked photo as Base64 in imageString,
 * and the birth date in dateTosend. The update button checks the fields and passes them with those
 * values, as a positional list, to UpdateProfileAsyncTask. Picker labels follow the device locale,
 * with separate columns for de/DE and ru/RU.
 */
package ru.sytero.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadUserProfileAsyncTask;
import ru.sytero.asynctask.UpdateProfileAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AustreliaStates;
import ru.sytero.database.model.BookingAllResponceData;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.BookingResponse;
import ru.sytero.database.model.CanadaState;
import ru.sytero.database.model.CountryCodes;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.database.model.USStates;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileHotelBookingDates;
import ru.sytero.database.model.UserProfileJsonDAO;
import ru.sytero.dialog.ChangePasswordDialog;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.CCUtils;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BookingListAdapter;

/**
 * Gets the loaded profile through onProfileLoadListner and a picked photo bitmap through
 * onPhotopickListner; both callbacks write into the same fields that the update button reads.
 */
public class MyProfileFragment extends FragmentBase implements PososockInterface.OnProfileLoadListner,
		PososockInterface.OnPhotopickListner {

	/**
	 * Autocomplete fields used as drop-down pickers. spState is enabled and visible only while the
	 * chosen or stored country code is AU, US or CA.
	 */
	private AutoCompleteTextView spCountry, spState;
	private HorizontalScrollView scrollView;

	/**
	 * Built in the same loop as countryCodeList, so index i of each list refers to the same row of
	 * the country list, placeholder included.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	/**
	 * Labels shown by the state picker. It is rebuilt as a new list each time the country changes,
	 * so an adapter made earlier still holds the old list.
	 */
	private ArrayList<String> stateList = new ArrayList<String>();
	private ArrayList<String> countryCodeList = new ArrayList<String>();
	private ArrayList<String> stateCodeList = new ArrayList<String>();
	/**
	 * Booking list adapter. It is kept so onResume can refresh the rows after the booking objects
	 * change.
	 */
	private BookingListAdapter adapter;
	/**
	 * Country table rows, with a placeholder row inserted at index 0 by setupView.
	 */
	List<CountryCodes> country = new ArrayList<CountryCodes>();
	List<USStates> usState = new ArrayList<USStates>();
	List<AustreliaStates> ausState = new ArrayList<AustreliaStates>();
	List<CanadaState> canadaState = new ArrayList<CanadaState>();
	/**
	 * Country code sent on update. It is set from the stored profile by setstateText, or cut from
	 * the bracketed part of a picked entry by the country click listener.
	 */
	private String SelectedCountryCode = "";
	/**
	 * State code sent on update. It is set to "" whenever the country has no state list, so other
	 * countries send an empty state.
	 */
	private String selectedStateCode = "";
	/**
	 * Static, so it is shared by every instance. newInstance and onProfileLoadListner set it;
	 * onCreateView compares it with "Bookings" to decide whether to scroll, and the update task
	 * receives it.
	 */
	private static String sessionId = "";
	private EditText etFirstName, etLastName, etAddress, etPostalCode, etaddress3, etcity;
	private String selectedCountryName = "", selectedStateName = "";
	private EditText etEmail2;
	private EditText etPhNoHome;
	private EditText etAddress2;
	private EditText etPhNoWork;
	private EditText etExt;
	private EditText etCCNo;
	private EditText etCCExpiryMonth;
	private EditText etCCExpiryYear;
	private EditText etDOB;
	
	private Button updateProfile;
	private EditText et_aboutme,etEmail1, etCCSecurity;
	/**
	 * Card type from CCUtils for the last recognised card number. It stays "" until a number is
	 * recognised and is not reset when the field is cleared.
	 */
	private String creditCardType = "";
	private Spinner spSex;
	/**
	 * Start date for the picker, as year, zero-based month (Calendar.MONTH) and day. setupView
	 * sets it to today, the DOB click replaces it with the stored birth date, and onDateSet stores
	 * the picked date.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	public String selectedCountry;
	/**
	 * Flag sent with imageString: "0" until onPhotopickListner encodes a photo, then "1".
	 */
	private String imageExist = "0";
	/**
	 * Base64 text of the picked photo as PNG; it stays "" when no photo is picked.
	 */
	private String imageString= "";
	/**
	 * Gender letter sent on update, set by the spinner listener. It stays "" until an item is
	 * selected.
	 */
	private String sexString= "";
	/**
	 * Birth date in the form produced by Configuration.stringToDate. It is filled from the stored
	 * date in setupView or from the picker in onDateSet, and is empty otherwise.
	 */
	private String dateTosend= "";
	/**
	 * Target file for the camera picture. It is also handed to the activity through setCameraUri.
	 */
	private Uri outputFileUri;
	/**
	 * Kept as a field so the country click listener can read the label at the clicked position.
	 */
	ArrayAdapter<String> dataAdapterCountry;
	ImageView iv_profileImage;

	// newInstance constructor for creating fragment with arguments
	public static MyProfileFragment newInstance(UserProfileDAO result, String sessionID) {
		// The profile and session are kept in static fields, not in an arguments bundle. A later
		// call to newInstance therefore changes what every existing instance reads, and the
		// returned fragment carries no arguments.
		MyProfileFragment pageFragment = new MyProfileFragment();
		userProfile = result;
		sessionId = sessionID;
		return pageFragment;
	}

	/**
	 * Read by setupView, setstateText and the booking click handler. It must be non-null before
	 * setupView runs, because every field lookup goes through getServerResponce().
	 * onProfileLoadListner replaces it with each successful load.
	 */
	static UserProfileDAO userProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // Passes the first two values of Configuration.getUserDetail() to the load task. The
		 // result arrives in onProfileLoadListner, which calls setupView again, this time with the
		 // fresh profile.
		 new LoadUserProfileAsyncTask(getActivity(), new Configuration(getActivity()).getUserDetail().get(0),
                 new Configuration(getActivity()).getUserDetail().get(1) , this).execute();
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPause() {
		// Undoes what onResume set up: turns logOutwithBack off, hides the change-password button
		// and clears CURRENTSCREEN.
		Configuration.logOutwithBack = false;
		((BaseActivity)getActivity()).getButton(R.id.changePwd).setVisibility(View.GONE);
		Configuration.CURRENTSCREEN = "";
		super.onPause();
	}

	@Override
	public void onResume() {
		// Toolbar setup is wrapped so that a missing view or activity does not stop the rest of
		// onResume. Any exception here is swallowed.
		try {
			Configuration.logOutwithBack = true;
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn), getActivity());
			getButton(R.id.loginBtn).setClickable(false);
			setUpToolBarComponent();
		}catch (Exception e){

		}
		if(adapter != null){
			// Redraws the booking rows. The booking click handler changes the booking objects in
			// place (status list, status code, cancellation data), so the rows can be stale on
			// return.
			adapter.notifyDataSetChanged();
		}

		// Reports the screen using CURRENTSCREEN, which onCreateView sets to the profile title and
		// onPause clears.
		FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_USER_PROFILE_SCREEN, Configuration.CURRENTSCREEN);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// First create root view and set layout Id parameter of that layout
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.user_profile);
		// The page scrolls horizontally. A sessionId of "Bookings" makes the code below scroll it
		// to the right end once the view has been laid out.
		scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
		// The same scroll request is made again after setupView, so a posted scroll also follows
		// the changes setupView makes to the layout.
		String from = sessionId;
		// post calls only when ui created
		if (from.equals("Bookings")) {
			try {
				view.post(new Runnable() {
					public void run() {
						scrollView.fullScroll(View.FOCUS_RIGHT);
					}
				});
			} catch (Exception e) {
			}

		}
		/****************** Set Header Title and TextView *****************************/
     	Configuration.logOutwithBack = true;
		// Header setup and setupView share one try block. If userProfile is still null, or a bind
		// step throws, the rest of setupView is skipped silently and the view is returned only
		// partly bound.
		try {
			/****************** down arrow to show backstack History on tittle click *****************************/

			FileUtil.setFragmentStackDropdown(getActivity());
			getTextView(R.id.tittleDivider).setVisibility(View.INVISIBLE);
			getTextView(R.id.tittle).setVisibility(View.VISIBLE);
			getTextView(R.id.tittle).setText(getString(R.string.profile_screen_Title));
			Configuration.CURRENTSCREEN = getString(R.string.profile_screen_Title);
			getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Keeps the history near five entries by dropping index 1 on each click, which
					// leaves entry 0 in place. The icon list is trimmed at the same index so both
					// lists stay aligned. Only one entry is removed per click, so a size of 7
					// becomes 6.
					if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
						Configuration.BACKSTACK_ENTRIES.remove(1);
						Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
					}
					FileUtil.setFragmentStackDropdown(getActivity());
					// The quick-action menu is shown only when there is history to list.
					if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
						ContentActivity.quickAction.show(v);
					}

				}
			});
			/**********************************************************/

			setupView();
		} catch (Exception e) {
		}

		// Checks sessionId again after setupView, and posts another right-end scroll when it is
		// "Bookings".
		from = sessionId;
		// post calls only when ui created
		if (from.equals("Bookings")) {
			try {
				view.post(new Runnable() {
					public void run() {
						scrollView.fullScroll(View.FOCUS_RIGHT);
					}
				});
			} catch (Exception e) {
			}
		}

		return view;
	}

	/*
	 * Setup and bind all editText view
	 */
	@Override
	public void setupView() {

		/********************Set Profile Object*********************/

		etFirstName = (EditText) view.findViewById(R.id.etFirstName);
		// View lookups go through the inherited view field, so setupView works only after
		// onCreateView has created it.
		etLastName = (EditText) view.findViewById(R.id.etLastName);
		etAddress = (EditText) view.findViewById(R.id.etAddress);
		etAddress2 = (EditText) view.findViewById(R.id.etAddress2);
		etaddress3 = (EditText) view.findViewById(R.id.etaddress3);
		etcity = (EditText) view.findViewById(R.id.etcity);
		etPostalCode = (EditText) view.findViewById(R.id.etPostalCode);

		etEmail1 = (EditText) view.findViewById(R.id.etEmail1);
		etEmail2 = (EditText) view.findViewById(R.id.etEmail2);
		etPhNoHome = (EditText) view.findViewById(R.id.etPhNoHome);
		etPhNoWork = (EditText) view.findViewById(R.id.etPhNoWork);
		etExt = (EditText) view.findViewById(R.id.etExt);

		etCCSecurity = (EditText) view.findViewById(R.id.etCCSecurity);
		etCCNo = (EditText) view.findViewById(R.id.etCCNo);
		etCCExpiryMonth = (EditText) view.findViewById(R.id.etCCExpiryMonth);
		etCCExpiryYear = (EditText) view.findViewById(R.id.etCCExpiryYear);
		et_aboutme = (EditText) view.findViewById((R.id.et_aboutme));
		etDOB = (EditText) view.findViewById((R.id.etDOB));

		// Today's date is the picker default. It is used when there is no stored birth date, or
		// when the stored date cannot be parsed.
		Calendar cal = Calendar.getInstance();
		this.pYear = cal.get(Calendar.YEAR);
		this.pMonth = cal.get(Calendar.MONTH);
		this.pDay = cal.get(Calendar.DAY_OF_MONTH);

		// Captured once per setupView call. Each reload calls setupView again and attaches new
		// listeners that capture the newer response.
		final UserProfileJsonDAO userProfileResp = userProfile.getServerResponce().getUserDetails();

		etDOB.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// A stored birth date other than "0000-00-00" seeds the picker. If it cannot be
				// converted, the previous pYear, pMonth and pDay stay, which are today's date or
				// the last picked date.
				if(userProfileResp.getDateOfBirth() != null && !(userProfileResp.getDateOfBirth().equals("0000-00-00"))){
					try{
						Date birth= Configuration.convertStringDate(userProfileResp.getDateOfBirth(),getActivity());

						Calendar cal = Calendar.getInstance();
						cal.setTime(birth);
						pDay = cal.get(Calendar.DAY_OF_MONTH);
						pMonth= cal.get(Calendar.MONTH);
						pYear= cal.get(Calendar.YEAR);
					}catch (Exception e){

					}
				}
				((BaseActivity) getActivity()).setDateDialog(pYear, pMonth, pDay, pDateSetListener);

			}
		});

		iv_profileImage = (ImageView) view.findViewById(R.id.iv_profileImage);
		// About-me text and birth date display. A conversion failure skips the rest of this block,
		// leaving etDOB empty and dateTosend at its previous value.
		try{

			et_aboutme.setText(userProfileResp.getUserDescription());

			if (userProfileResp.getDateOfBirth() != null && !(userProfileResp.getDateOfBirth().trim().equals("0000-00-00"))) {
				String dateString =Configuration.convertStringDateToLocaleFormat(userProfileResp.getDateOfBirth(),getActivity());
				etDOB.setText(dateString);
				// dateTosend is rebuilt by parsing the locale-formatted text just shown, through
				// the Date(String) constructor. It is not built from the raw stored value.
				dateTosend= Configuration.stringToDate(new Date(dateString));

			}

		}catch(Exception e){

		}

		// Only a non-empty image URL is loaded. The default drawable is shown while loading and on
		// error, and the URL is saved in Configuration.
		if (userProfileResp.getProfileImage() != null && !(userProfileResp.getProfileImage().equals(""))){

			Picasso pica=Picasso.with(getActivity().getApplicationContext());
			Log.v("", "Image::: "+userProfileResp.getProfileImage());
			pica.load(userProfileResp.getProfileImage()).placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(iv_profileImage);

			new Configuration(getActivity()).setProfileImage(userProfileResp.getProfileImage());
		}

		iv_profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser result reaches onPhotopickListner through the activity, because
				// openImageIntent registers this fragment with setCameraUri.
				openImageIntent();
			}
		});


		// Gender spinner. Its positions 0, 1 and 2 stand for "M", "F" and "N", in both the code
		// that loads it and its listener.
		spSex = (Spinner) view.findViewById(R.id.spSex);

		// match the spinner height to the date of birth field
		try {

			// Makes the spinner as tall as the DOB field. Any failure here is ignored and the
			// layout height is left as it is.
			ViewGroup.LayoutParams params = spSex.getLayoutParams();
			params.height = etDOB.getHeight();
			spSex.setLayoutParams(params);
		} catch (Exception e) {
		}

		String[] sexOptions = getResources().getStringArray(R.array.Sex);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
				Arrays.asList(sexOptions));
		spSex.setAdapter(dataAdapter);
		spSex.setVisibility(View.VISIBLE);
		try {
			// Maps the stored letter to a position: "M" to 0, "F" to 1, "N" to 2, and anything
			// else to -1. A null gender throws, and the catch leaves the spinner's default
			// selection.
			if (userProfileResp.getGender().equals("M")) {
				spSex.setSelection(0);
			} else if (userProfileResp.getGender().equals("F")) {
				spSex.setSelection(1);
			} else if (userProfileResp.getGender().equals("N")) {
				spSex.setSelection(2);
			} else {
				spSex.setSelection(-1);
			}
		} catch (Exception e) {

		}
		spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Positions beyond 2 leave sexString unchanged. The order of R.array.Sex must
				// match this switch.
				switch (position) {
					case 0:

						sexString = "M";
						break;
					case 1:
						sexString = "F";
						break;
					case 2:
						sexString = "N";
						break;

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		updateProfile = (Button) view.findViewById(R.id.updateProfile);
		try {
            // Copies the loaded details into Configuration's registered-user record, with the
            // final flag "True". Any exception is ignored.
            UserProfileJsonDAO userProfile = MyProfileFragment.userProfile.getServerResponce().getUserDetails();
            new Configuration(getActivity()).setUserRegisteredUserInfo(userProfile.getEmail1(), 
                    userProfile.getEmail2(),
                    userProfile.getFirstName(), 
                    userProfile.getLastName(), 
                    userProfile.getAddress1(),
                    userProfile.getAddress2(), 
                    userProfile.getAddress3(), 
                    userProfile.getCity(),
                    userProfile.getPostalCode(), 
                    userProfile.getCountryCode(), 
                    userProfile.getStateProvinceCode(),
                    userProfile.getHomePhone(),
                    "True");
		}catch (Exception e) {
		}

		getImageView(R.id.clr_country).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the text is cleared. SelectedCountryCode keeps its value, but the update
				// check rejects an empty country field.
				spCountry.setText("");

			}
		});
		getImageView(R.id.clr_state).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the text is cleared; selectedStateCode keeps the code that was set last.
				spState.setText("");

			}
		});
		/********************Set Profile Object*********************/
		if (!userProfile.getServerResponce().getUserDetails().getFirstName().equals("")) {
			// Each field is filled only when the server value is non-empty. A null value throws a
			// NullPointerException that is not caught inside setupView.
			etFirstName.setText(userProfile.getServerResponce().getUserDetails().getFirstName());
		}
		if (!userProfile.getServerResponce().getUserDetails().getLastName().equals("")) {
			etLastName.setText(userProfile.getServerResponce().getUserDetails().getLastName());
		}
		if (!userProfile.getServerResponce().getUserDetails().getAddress1().equals("")) {
			etAddress.setText(userProfile.getServerResponce().getUserDetails().getAddress1());
		}
		if (!userProfile.getServerResponce().getUserDetails().getAddress2().equals("")) {
			etAddress2.setText(userProfile.getServerResponce().getUserDetails().getAddress2());
		}
		if (!userProfile.getServerResponce().getUserDetails().getAddress3().equals("")) {
			etaddress3.setText(userProfile.getServerResponce().getUserDetails().getAddress3());
		}
		if (!userProfile.getServerResponce().getUserDetails().getCity().equals("")) {
			etcity.setText(userProfile.getServerResponce().getUserDetails().getCity());
		}
		// A postal code of "0" counts as missing, as well as "".
		if (!userProfile.getServerResponce().getUserDetails().getPostalCode().equals("")  && 
		        !userProfile.getServerResponce().getUserDetails().getPostalCode().equals("0") ) {
			etPostalCode.setText(userProfile.getServerResponce().getUserDetails().getPostalCode());
		}
		if (!userProfile.getServerResponce().getUserDetails().getEmail1().equals("")) {
			etEmail1.setText(userProfile.getServerResponce().getUserDetails().getEmail1());
		}
		if (!userProfile.getServerResponce().getUserDetails().getEmail2().equals("")) {
			etEmail2.setText(userProfile.getServerResponce().getUserDetails().getEmail2());
		}
		// Phone and fax values are left out only when they equal "0". An empty string is still
		// written to the field.
		if (!userProfile.getServerResponce().getUserDetails().getHomePhone().equals("0")) {
			etPhNoHome.setText(userProfile.getServerResponce().getUserDetails().getHomePhone());
		}
		if (!userProfile.getServerResponce().getUserDetails().getWorkPhone().equals("0")) {
			etPhNoWork.setText(userProfile.getServerResponce().getUserDetails().getWorkPhone());
		}

		if (!userProfile.getServerResponce().getUserDetails().getExtension().equals("")) {
			etExt.setText(userProfile.getServerResponce().getUserDetails().getExtension());
		}
		if (!userProfile.getServerResponce().getUserDetails().getFaxPhone().equals("0")) {
			etCCSecurity.setText(userProfile.getServerResponce().getUserDetails().getFaxPhone());
		}

		// The country lists are rebuilt from the local database on each setupView call. They are
		// cleared first, so a reload does not duplicate entries.
		try {
			/********************Country State data from Sqlite db*********************/
			countryList.clear();
			countryCodeList.clear();
			stateList.clear();
			stateCodeList.clear();
			// The "State" placeholder goes into stateList only; stateCodeList gets no matching
			// entry here.
			stateList.add("State");
			CountryCodes countrycodes = new CountryCodes();
			countrycodes.setCountryName("Country");
			// The placeholder row is inserted at index 0, so the country label and code lists keep
			// the same indexes as the country list.
			countrycodes.setCountryCode(" ");
			country = getHelper().getCountryDao().queryForAll();
			country.add(0, countrycodes);

			for (int i = 0; i < country.size(); i++) {
				// Both the country and the language of the locale must match. For example, de/AT
				// and en/DE fall through to the plain names.
				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						// Non-placeholder labels take the form "Name (CODE)", for example "Germany
						// (DE)". The country click listener depends on this form to get the code
						// back.
						countryList.add(country.get(i).getStateNameGerman() + " ("+country.get(i).getCountryCode()+")");
					}

					countryCodeList.add(country.get(i).getCountryCode());
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						countryList.add(country.get(i).getStateNameRuccian() + " ("+country.get(i).getCountryCode()+")");
					}
					countryCodeList.add(country.get(i).getCountryCode());
				} else {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						countryList.add(country.get(i).getCountryName() + " ("+country.get(i).getCountryCode()+")");
					}
					countryCodeList.add(country.get(i).getCountryCode());
				}
			}

			/*******************************US Country State*********************/
			usState = getHelper().getUSCodeDao().queryForAll();
			for (int i = 0; i < usState.size(); i++) {
				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					stateList.add(usState.get(i).getStateNameGerman());
					stateCodeList.add(usState.get(i).getStateCode());
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					stateList.add(usState.get(i).getStateNameRuccian());
					stateCodeList.add(usState.get(i).getStateCode());
				} else {
					stateList.add(usState.get(i).getStateName());
					stateCodeList.add(usState.get(i).getStateCode());
				}
			}
		} catch (SQLException e) {
			// A database error is only logged; the lists keep whatever was added before the
			// failure.
			e.printStackTrace();
		}

		spCountry = (AutoCompleteTextView) view.findViewById(R.id.spCountry);
		spState = (AutoCompleteTextView) view.findViewById(R.id.spState);
		// Kept disabled until setstateText or a country click finds a country with states.
		spState.setEnabled(false);
		dataAdapterCountry = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text, countryList);
		ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text, stateList);

		spCountry.setAdapter(dataAdapterCountry);
		spState.setAdapter(dataAdapterState);

		dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
		dataAdapterCountry.setDropDownViewResource(R.layout.country_list_text);
		// Runs on every edit of the card number. Empty text clears the card icon. A number for
		// which CCUtils.getCardID returns -1 leaves the previous icon and creditCardType in place.
		etCCNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() == 0) {
					etCCNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else if (CCUtils.getCardID(String.valueOf(arg0)) > -1) {
					System.out.println("This card is supported.");
					System.out.println("This a " + CCUtils.getCardName(CCUtils.getCardID(String.valueOf(arg0))));
					try {
						System.out.println("The card number is "
								+ (CCUtils.validCC(String.valueOf(arg0)) ? " good." : " bad."));
						// The type and the icon both come from the same card id, so they agree
						// with each other.
						creditCardType = CCUtils.getCardType(CCUtils.getCardID(String.valueOf(arg0)));

						etCCNo.setCompoundDrawablesWithIntrinsicBounds(
								FileUtil.getImageRelatedToFileType(getActivity(), CCUtils.getCardName(CCUtils
										.getCardID(String.valueOf(arg0)))), 0, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		/******************************
		 * Update Profile Button Click
		 **********************************************/
		updateProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every field is checked before any return, so all the errors are shown together.
				// The home phone is checked last and also acts as the gate for sending.
				boolean isError = false;
				if (etFirstName.getText().toString().trim().equals("")) {
					etFirstName.setError(getResources().getString(R.string.error_input_field));
					isError = true;
				}
				if (etLastName.getText().toString().trim().equals("")) {

					etLastName.setError(getResources().getString(R.string.error_input_field));
					isError = true;
				}
				if (!FileUtil.isValidEmail(etEmail1.getText())) {

					etEmail1.setError(getResources().getString(R.string.error_input_field_email));

					isError = true;
				}
				if (etAddress.getText().toString().trim().equals("")) {

					etAddress.setError(getResources().getString(R.string.error_input_field));

					isError = true;
				}
				if (etPostalCode.getText().toString().trim().equals("")) {

					etPostalCode.setError(getResources().getString(R.string.error_input_field));

					isError = true;
				}
				if (etcity.getText().toString().trim().equals("")) {

					etcity.setError(getResources().getString(R.string.error_input_field));

					isError = true;
				}

				// Checks only that the country text is non-empty. It does not check that
				// SelectedCountryCode matches that text.
				if ((spCountry.getText().toString().trim().equals(""))) {
					spCountry.setError(getResources().getString(R.string.error_input_field));

					isError = true;
				}
				if (etPhNoHome.getText().toString().trim().equals("")) {

					etPhNoHome.setError(getResources().getString(R.string.error_input_field));

					// An empty home phone is marked, made focusable and scrolled toward, and no
					// update is sent, even when every other field is valid.
					etPhNoHome.setFocusable(true);

					// Scrolls the horizontal scroll view to the home phone field
					try {
						// scrollBy moves relative to the current position, by the field's
						// right-edge offset within its parent.
						scrollView.scrollBy(etPhNoHome.getRight(), 0);
					} catch (Exception e) {
					}

				} else if (!isError) {
					// The list has 27 entries and is positional, three of them empty strings.
					// Adding, removing or reordering an entry changes what each index means to
					// UpdateProfileAsyncTask.
					List<String> params = new ArrayList<String>();
					params.add(etEmail1.getText().toString());
					params.add(etEmail2.getText().toString());
					params.add("");

					params.add(etFirstName.getText().toString());
					params.add(etLastName.getText().toString());

					params.add(etAddress.getText().toString());
					params.add(etAddress2.getText().toString());
					params.add(etaddress3.getText().toString());
					params.add(etPostalCode.getText().toString());
					params.add(etcity.getText().toString());
					// The state code comes before the country code, and the postal code before the
					// city, in this list.
					params.add(selectedStateCode);
					params.add(SelectedCountryCode);

					params.add(etPhNoHome.getText().toString());
					params.add(etPhNoWork.getText().toString());
					params.add(etCCSecurity.getText().toString());
					params.add(etExt.getText().toString());
					params.add("");
					params.add(creditCardType);
					params.add(etCCNo.getText().toString());
					params.add(etCCExpiryMonth.getText().toString());
					params.add(etCCExpiryYear.getText().toString());
					params.add("");
					params.add( et_aboutme.getText().toString());
					params.add(sexString);
					// imageExist and imageString are sent as a pair: "0" and "" until a photo has
					// been picked.
					params.add(imageExist);
					params.add(imageString);
					params.add(dateTosend);
					// The update is sent with the static sessionId.
					new UpdateProfileAsyncTask(getActivity(), sessionId, params, "", false).execute();
				}

			}
		});

		// The stored country code is looked up in the country table to show its name in the
		// current language. If the code is not found, codes.get(0) throws. That is logged, and
		// selectedCountryName keeps its earlier value.
		if (!userProfile.getServerResponce().getUserDetails().getCountryCode().equals("")) {
			if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
				try {

					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getCountryCode()).query();
					selectedCountryName = codes.get(0).getStateNameGerman();

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {

				try {
					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getCountryCode()).query();
					selectedCountryName = codes.get(0).getStateNameRuccian();

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {

				try {
					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getCountryCode()).query();
					selectedCountryName = codes.get(0).getCountryName();
	
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			try {
				spCountry.setText(selectedCountryName);
				setstateText();
			} catch (Exception e) {

			}
		}else{

			// A profile with no country defaults to "US". Writing "US" back into the profile
			// object makes setstateText load the US state list.
			if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
				try {

					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query();
					selectedCountryName = codes.get(0).getStateNameGerman();
					userProfile.getServerResponce().getUserDetails().setCountryCode("US");

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {

				try {
					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query();
					selectedCountryName = codes.get(0).getStateNameRuccian();
					userProfile.getServerResponce().getUserDetails().setCountryCode("US");

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {

				try {
					List<CountryCodes> codes = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query();
					selectedCountryName = codes.get(0).getCountryName();
					userProfile.getServerResponce().getUserDetails().setCountryCode("US");
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			try {
				spCountry.setText(selectedCountryName);
				// setstateText runs after the country text is set. Any exception there is
				// swallowed, leaving the state picker as setupView built it.
				setstateText();
			} catch (Exception e) {

			}
		}

		/******************************
		 * Booking List View Bind
		 **********************************************/
		ListView bookingList = (ListView) view.findViewById(R.id.bookingList);

		try {
			// Booking rows are bound only when the booking list is non-null. The date, cancel and
			// status lists go to the adapter along with it.
			List<BookingAllResponceData> list = userProfile.getServerResponce().getHotelBookings();
			List<UserProfileHotelBookingDates> bookingDatelist=userProfile.getServerResponce().getHotelBookingDates();
			List<UserProfileHotelBookingDates> bookingcancellist=userProfile.getServerResponce().getHotelBookingCancel();
			
			if(list != null){
				adapter = new BookingListAdapter(getActivity(), R.layout.my_booking_row, list,bookingDatelist,bookingcancellist,userProfile.getServerResponce().getBookingStatus());
				bookingList.setAdapter(adapter);
			}
		} catch (Exception e) {
		}



		bookingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The position is used as an index into the hotel bookings, the booking status and
				// the cancellation lists at once. If any of them is shorter, the exception is
				// caught and no detail screen opens.
				Configuration.bookinglistPosition = position;
				try{
					List<BookingAllResponceData> list = userProfile.getServerResponce().getHotelBookings();
					String status ="";
					List<RoomStatus> statusList= userProfile.getServerResponce().getBookingStatus().get(position).getRoomsStatusList();
					List<String> statusListStrings= new ArrayList<String>();
					// The last room whose status contains "CF" sets status. With codes "A", "CF1",
					// "B", status is "CF1"; with "A", "B" none matches and the first code, "A", is
					// used below. Every code is collected for the list either way.
					for (RoomStatus statusObj : statusList) {

						if(statusObj.getReservationStatusCodes().contains("CF")){

							status =statusObj.getReservationStatusCodes();

						}
						statusListStrings.add(statusObj.getReservationStatusCodes());
					}
					if(status.equals("")){
						// An empty room list makes get(0) throw, which is caught by the outer
						// handler, so nothing opens.
						status =statusList.get(0).getReservationStatusCodes();
					}
					
					// The room status list is attached to the booking only when there is more than
					// one room.
					if(statusList.size()>1){
						list.get(position).setStatusList(statusList);
					}
					
					// The booking's single status code is cleared to null, and the full code list
					// is set on the same response object a few steps later.
					list.get(position).getBookingResponce1().setReservationStatusCode(null);
					
					
					
					list.get(position).setCancellationMulti(userProfile.getServerResponce().getHotelBookingCancel().get(position).getCancellationNumberMulti());
					
					list.get(position).setCancelBooList(userProfile.getServerResponce().getHotelBookingCancel());
					
					list.get(position).getBookingResponce1().setReservationStatusCodeList(statusListStrings);

					// Adds the profile title to the back-stack history and refreshes the dropdown
					// before moving to the confirmation screen.
					FileUtil.setBackStackEntryUI(getResources().getString(R.string.profile_screen_Title), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());

					BookingRateInfo rateIngoObj = userProfile.getServerResponce().getHotelBookings().get(position).getBookingResponce1().getRateInfo();
					BookingConfirmationResponce confiramationObj = new BookingConfirmationResponce();
					confiramationObj.setHotelImages(list.get(position).getHotelImages());
					BookingResponse book = new BookingResponse();
					// The saved booking is wrapped as a "success" BookingResponse, so the
					// confirmation screen can show it the way it shows a new booking.
					book.setCallStatus("success");
					book.setResponseData(list.get(position));

					confiramationObj.setConfirmationResponce(book);
					Property p = new Property();
					// If a coordinate does not parse, the Property keeps the fields set so far,
					// and the confirmation screen still opens with it.
					try {
						p.setId(book.getResponseData().getHotelResponse().getBookedHotelID());
						p.setLatitude(Double.parseDouble(book.getResponseData().getHotelResponse().getLatitude()));
						p.setLongtitude(Double.parseDouble(book.getResponseData().getHotelResponse().getLongitude()));
						p.setName(book.getResponseData().getHotelResponse().getName());
						p.setPropertyCategory(1);
					} catch (Exception e) {
					}
					((BaseActivity)getActivity()).showBookingConfirmationFragment(confiramationObj, p, status, rateIngoObj, false);
				}catch (Exception e){

				}

			}
		});

		spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked label is looked up in the name, name_german and name_russian columns,
				// so a label in any language finds the row.
				String stateName = parent.getItemAtPosition(position).toString();
				// "AU" and "US" pick their own tables; any other SelectedCountryCode uses the CA
				// table. A label with no match makes get(0) throw; that is logged and
				// selectedStateCode keeps its value.
				if (SelectedCountryCode.equals("AU")) {
					List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
					try {

						codes = getHelper().getAustreliaCodeDao().queryBuilder().where()
								.eq("name", stateName).or()
								.eq("name_german", stateName).or()
								.eq("name_russian", stateName).query();
						selectedStateCode = codes.get(0).getStateCode();

					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				} else if (SelectedCountryCode.equals("US")) {
					List<USStates> codes = new ArrayList<USStates>();
					try {
						codes = getHelper().getUSCodeDao().queryBuilder().where().eq("name", stateName)
								.or().eq("name_german", stateName)
								.or().eq("name_russian", stateName)
								.query();
						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				} else {
					List<CanadaState> codes = new ArrayList<CanadaState>();
					try {

						codes = getHelper().getCanadaCodeDao().queryBuilder().where()
								.eq("name", stateName)
								.or().eq("name_german", stateName)
								.or().eq("name_russian", stateName)
								.query();
						selectedStateCode = codes.get(0).getStateCode();

					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				try {
					// Recolours the picked row's text. The cast to TextView is guarded, so another
					// row type is ignored.
					TextView tv2 = (TextView) view;
					tv2.setTextColor(getResources().getColor(R.color.common_backround));

				} catch (Exception e) {
				}

			}

		});

		spCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Country entries must keep the "Name (CODE)" form, because the code is cut out
				// between the first "(" and the first ")". For example, "Germany (DE)" gives "DE".
				// An entry without both brackets gives an empty code.
				selectedCountry = dataAdapterCountry.getItem(pos).trim();
				SelectedCountryCode = dataAdapterCountry.getItem(pos);
				int openParen = SelectedCountryCode.indexOf("(");
				int closeParen = SelectedCountryCode.indexOf(")");
				SelectedCountryCode = (openParen >= 0 && closeParen > openParen) ? SelectedCountryCode.substring(openParen+1, closeParen) : "";
				try {
					TextView tv2 = (TextView) view;
					tv2.setTextColor(getResources().getColor(R.color.common_backround));

				} catch (Exception e) {
				}
				// The label suffix decides the state table: " (AU)", " (US)" or " (CA)". Any other
				// label hides the state picker.
				if (dataAdapterCountry.getItem(pos).trim().contains(" (AU)")) {
					try {
						spState.setEnabled(true);
						spState.setVisibility(View.VISIBLE);
						getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						ausState = getHelper().getAustreliaCodeDao().queryForAll();
						for (int i = 0; i < ausState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
								stateList.add(ausState.get(i).getStateNameGerman());
								stateCodeList.add(ausState.get(i).getStateCode());
							} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
								stateList.add(ausState.get(i).getStateNameRuccian());
								stateCodeList.add(ausState.get(i).getStateCode());
							} else {
								stateList.add(ausState.get(i).getStateName());
								stateCodeList.add(ausState.get(i).getStateCode());
							}

						}
						// The first row's code becomes the default state, matching the first label
						// written into the field below.
						if (ausState.size() > 0) {
							selectedStateCode = ausState.get(0).getStateCode();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(),
							R.layout.country_list_text, stateList);

					spState.setAdapter(dataAdapterState);

					dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
					// Shows the first state label, so the field and selectedStateCode start in
					// agreement.
					spState.setText(stateList.get(0));

				} else if (dataAdapterCountry.getItem(pos).trim().contains(" (US)")) {
					spState.setEnabled(true);
					spState.setVisibility(View.VISIBLE);
					getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
					try {
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						usState = getHelper().getUSCodeDao().queryForAll();
						for (int i = 0; i < usState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
								stateList.add(usState.get(i).getStateNameGerman());
								stateCodeList.add(usState.get(i).getStateCode());
							} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
								stateList.add(usState.get(i).getStateNameRuccian());
								stateCodeList.add(usState.get(i).getStateCode());
							} else {
								stateList.add(usState.get(i).getStateName());
								stateCodeList.add(usState.get(i).getStateCode());
							}

						}
						if (usState.size() > 0) {
							selectedStateCode = usState.get(0).getStateCode();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(),
							R.layout.country_list_text, stateList);

					spState.setAdapter(dataAdapterState);

					dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
					spState.setText(stateList.get(0));

				} else if (dataAdapterCountry.getItem(pos).trim().contains(" (CA)")) {
					try {
						spState.setEnabled(true);
						spState.setVisibility(View.VISIBLE);
						getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						canadaState = getHelper().getCanadaCodeDao().queryForAll();
						for (int i = 0; i < canadaState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
								stateList.add(canadaState.get(i).getStateNameGerman());
								stateCodeList.add(canadaState.get(i).getStateCode());
							} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
								stateList.add(canadaState.get(i).getStateNameRuccian());
								stateCodeList.add(canadaState.get(i).getStateCode());
							} else {
								stateList.add(canadaState.get(i).getStateName());
								stateCodeList.add(canadaState.get(i).getStateCode());
							}

						}
						if (canadaState.size() > 0) {
							selectedStateCode = canadaState.get(0).getStateCode();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(),
							R.layout.country_list_text, stateList);

					spState.setAdapter(dataAdapterState);

					dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
					spState.setText(stateList.get(0));

				} else {

					// Other countries rebuild the lists with a "State" placeholder and an empty
					// code at index 0, so labels and codes stay aligned. The picker is hidden, and
					// an empty state code is sent.
					stateList = new ArrayList<String>();
					stateList.add("State");
					stateCodeList = new ArrayList<String>();
					stateCodeList.add("");

					for (int i = 0; i < usState.size(); i++) {
						if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
							stateList.add(usState.get(i).getStateNameGerman());
							stateCodeList.add(usState.get(i).getStateCode());
						} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
							stateList.add(usState.get(i).getStateNameRuccian());
							stateCodeList.add(usState.get(i).getStateCode());
						} else {
							stateList.add(usState.get(i).getStateName());
							stateCodeList.add(usState.get(i).getStateCode());
						}

					}
					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(),
							R.layout.country_list_text, stateList);
					spState.setAdapter(dataAdapterState);
					dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
					spState.setText("States");
					spState.setEnabled(false);
					spState.setVisibility(View.INVISIBLE);
					getImageView(R.id.clr_state).setVisibility(View.INVISIBLE);
					selectedStateCode = "";

				}

			}
		});
		
	}

	public void setUpToolBarComponent(){
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);

		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
			}
		});

		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/************** Before Load CopyrightServlet clear Array ********************/
				Configuration.copyrightList = new ArrayList<>();
				((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
			}
		});
		((BaseActivity) getActivity()).getButton(R.id.changePwd).setVisibility(View.VISIBLE);

		((BaseActivity) getActivity()).getButton(R.id.changePwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				ChangePasswordDialog alertDialogFragment = new ChangePasswordDialog();
				alertDialogFragment.show(fm, "changePawword");
		}
		});
	}

	/**
	 * To set the state value where user Country already select
	 */
	private void setstateText() {
		// Both fields take the stored country code, not a label, so SelectedCountryCode matches
		// the profile until the user picks another country.
		selectedCountry = userProfile.getServerResponce().getUserDetails().getCountryCode();
		SelectedCountryCode = userProfile.getServerResponce().getUserDetails().getCountryCode();
		try {
			TextView tv2 = (TextView) view;
			tv2.setTextColor(getResources().getColor(R.color.common_backround));

		} catch (Exception e) {
		}
		// Chooses the state table with contains on the trimmed code, testing AU, then US, then CA;
		// any other code goes to the hidden-picker branch.
		if (userProfile.getServerResponce().getUserDetails().getCountryCode().trim().contains("AU")) {
			try {
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				ausState = getHelper().getAustreliaCodeDao().queryForAll();
				for (int i = 0; i < ausState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(ausState.get(i).getStateNameGerman());
						stateCodeList.add(ausState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(ausState.get(i).getStateNameRuccian());
						stateCodeList.add(ausState.get(i).getStateCode());
					} else {
						stateList.add(ausState.get(i).getStateName());
						stateCodeList.add(ausState.get(i).getStateCode());
					}
				}

				// The stored state code is used, not the first row, and it is set only when the
				// table has rows.
				if (ausState.size() > 0) {
					selectedStateCode = userProfile.getServerResponce().getUserDetails().getStateProvinceCode();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

	
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text,
					stateList);
			
			spState.setAdapter(dataAdapterState);

			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
			// A stored state code is turned into its display name in the current language. A code
			// that is not in the table leaves selectedStateName at its earlier value.
			if (!userProfile.getServerResponce().getUserDetails().getStateProvinceCode().equals("")) {
				List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
				try {

					codes = getHelper().getAustreliaCodeDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The displayed name comes from the column for the current locale. If the query
				// failed, codes is an empty list, get(0) throws and is logged, and
				// selectedStateName keeps its earlier value.
				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}

			}
		} else if (userProfile.getServerResponce().getUserDetails().getCountryCode().trim().contains("US")) {
			// Same steps as the AU branch, using the US table.
			spState.setEnabled(true);
			spState.setVisibility(View.VISIBLE);
			getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
			try {
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				usState = getHelper().getUSCodeDao().queryForAll();
				for (int i = 0; i < usState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(usState.get(i).getStateNameGerman());
						stateCodeList.add(usState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(usState.get(i).getStateNameRuccian());
						stateCodeList.add(usState.get(i).getStateCode());
					} else {
						stateList.add(usState.get(i).getStateName());
						stateCodeList.add(usState.get(i).getStateCode());
					}

				}
				if (usState.size() > 0) {
					// The state code comes from the profile as stored, whether or not it exists in
					// the US table.
					selectedStateCode = userProfile.getServerResponce().getUserDetails().getStateProvinceCode();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text,
					stateList);

			

			spState.setAdapter(dataAdapterState);

			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

			// An empty stored state code leaves the state field as it is; no name lookup is made.
			if (!userProfile.getServerResponce().getUserDetails().getStateProvinceCode().equals("")) {
				List<USStates> codes = new ArrayList<USStates>();
				try {
					codes = getHelper().getUSCodeDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}

			}
		} else if (userProfile.getServerResponce().getUserDetails().getCountryCode().trim().contains("CA")) {
			// Same steps as the AU branch, using the CA table.
			try {
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				getImageView(R.id.clr_state).setVisibility(View.VISIBLE);
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				canadaState = getHelper().getCanadaCodeDao().queryForAll();
				for (int i = 0; i < canadaState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(canadaState.get(i).getStateNameGerman());
						stateCodeList.add(canadaState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(canadaState.get(i).getStateNameRuccian());
						stateCodeList.add(canadaState.get(i).getStateCode());
					} else {
						stateList.add(canadaState.get(i).getStateName());
						stateCodeList.add(canadaState.get(i).getStateCode());
					}

				}

				if (canadaState.size() > 0) {
					selectedStateCode = userProfile.getServerResponce().getUserDetails().getStateProvinceCode();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text,
					stateList);

	

			spState.setAdapter(dataAdapterState);

			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

			// The stored CA state code is turned into its display name in the same way as in the
			// AU branch.
			if (!userProfile.getServerResponce().getUserDetails().getStateProvinceCode().equals("")) {
				List<CanadaState> codes = new ArrayList<CanadaState>();
				try {
					codes = getHelper().getCanadaCodeDao().queryBuilder().where()
							.eq("code", userProfile.getServerResponce().getUserDetails().getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}

			}
		} else {
			// No state table for this country: the placeholder-first lists are built from the US
			// rows loaded earlier, the picker is hidden, and selectedStateCode is cleared.
			stateList = new ArrayList<String>();
			stateList.add("State");
			stateCodeList = new ArrayList<String>();
			stateCodeList.add("");

			for (int i = 0; i < usState.size(); i++) {
				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					stateList.add(usState.get(i).getStateNameGerman());
					stateCodeList.add(usState.get(i).getStateCode());
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					stateList.add(usState.get(i).getStateNameRuccian());
					stateCodeList.add(usState.get(i).getStateCode());
				} else {
					stateList.add(usState.get(i).getStateName());
					stateCodeList.add(usState.get(i).getStateCode());
				}

			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(getActivity(), R.layout.country_list_text,
					stateList);
	
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
			spState.setText("States");
			spState.setEnabled(false);
			spState.setVisibility(View.INVISIBLE);
			getImageView(R.id.clr_state).setVisibility(View.INVISIBLE);
			selectedStateCode = "";

		}

	}
	
	/**
	 * Receives the date picked in the dialog, stores it as the next picker start, and updates both
	 * dateTosend and the DOB field.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			
			// The month is zero-based, so 1 is added; no zero padding is applied. For example,
			// year 1990, monthOfYear 0, day 5 gives "1990-1-5", which the "yyyy-MM-dd" parser
			// reads as 5 January 1990.
			String date = year + "-" + (monthOfYear + 1) + "-" + pDay;
			String fromFormat="yyyy-MM-dd";//Format from
			Date birthDate = null;
			SimpleDateFormat fromFormatter = new SimpleDateFormat(fromFormat);
		try {
			birthDate = fromFormatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			// On a ParseException birthDate stays null and is still passed to both conversions.
			dateTosend= Configuration.stringToDate(birthDate);
			etDOB.setText(Configuration.convertDateToLocaleFormat(birthDate,getActivity()));
		}
	};

	/**
	 * A successful response replaces the static profile and session and rebinds the view. Any
	 * other outcome (a null response, or a failed call with either alert message) logs the user
	 * out and shows a dialog that finishes the activity.
	 */
	@Override
	public void onProfileLoadListner(UserProfileDAO responce, String sessionID) {
		if (responce != null) {
			if (responce.getCallStatus().equals("success")) {
				userProfile = responce;
				sessionId = sessionID;
				setupView();
			} else {
				// Both alert branches do the same thing; the message text is only shown in the
				// dialog.
				if (responce.getAlertMessage().equals("Session not exist")) {
					((BaseActivity) getActivity()).logoutOnError();
					FileUtil.CustomDialogWithFinishActivity(getActivity(), "Error", responce.getAlertMessage(),
							getActivity());
				} else {
					((BaseActivity) getActivity()).logoutOnError();
					FileUtil.CustomDialogWithFinishActivity(getActivity(), "Error", responce.getAlertMessage(),
							getActivity());
				}
			}
		} else {
			((BaseActivity) getActivity()).logoutOnError();
			FileUtil.CustomDialogWithFinishActivity(getActivity(), "Error", getString(R.string.parse_error),
					getActivity());
		}
	}
	
	/**
	 * Offers the gallery and the camera in one chooser, started with request code 0. The camera
	 * writes to "MyDir/profile.jpg" on external storage, replacing the previous file. The activity
	 * gets the file URI and this fragment through setCameraUri, so it can return the bitmap to
	 * onPhotopickListner.
	 */
	private void openImageIntent() {
	    
	    File root = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
	    // mkdirs creates the folder when needed; it returns false if the folder already exists,
	    // and that result is not checked.
	    root.mkdirs();
	    final String fname = "profile.jpg";
	    final File sdImageMainDirectory = new File(root, fname);
	    outputFileUri = Uri.fromFile(sdImageMainDirectory);
	  
	    // Camera.
	    final List<Intent> cameraIntents = new ArrayList<Intent>();
	    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	    ((BaseActivity)getActivity()).setCameraUri(outputFileUri, this);
	    try {
	    	captureIntent.putExtra("return-data", true);
	    	
	    } catch (ActivityNotFoundException anfe) {
	    	anfe.printStackTrace();
	    }
	    
	    
	    // The camera intent is added to the chooser as an extra initial option, next to the
	    // gallery pick.
	    cameraIntents.add(captureIntent);
	   
	    // Filesystem.
	    final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    galleryIntent.setType("image/*");
	    
	   
	   
	    // Chooser of filesystem options.
	    final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.pf_pic));
	   
	    // Add the camera options.
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
	  
	    startActivityForResult(Intent.createChooser(chooserIntent, ""), 0);
	}

	/**
	 * Shows the photo, then encodes it for the update request. PNG is lossless, so the quality
	 * value 100 has no effect. Base64.DEFAULT inserts line breaks into the output. imageExist
	 * becomes "1" only after encoding succeeds; a null photo throws, the exception is swallowed,
	 * and both fields stay as they were.
	 */
	@Override
	public void onPhotopickListner(Bitmap photo) {
		
		try{
		iv_profileImage.setImageBitmap(photo);
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream .toByteArray();
		
		imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
		imageExist="1";
	}catch (Exception e){

	}
	}
}
