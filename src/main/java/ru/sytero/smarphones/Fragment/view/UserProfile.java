/*
 * Shows and edits a user's profile (first and last name, birth date, gender, description and
 * photo) and forwards the entered values to another fragment on submit. A profile reaches the
 * fragment either before its view exists, and then onCreateView calls setupView, or afterwards
 * through setAllDeatails. setupView binds the widgets from the server's user details and installs
 * the listeners. A date chosen in the activity's dialog returns through pDateSetListener into
 * dateTosend. A photo chosen through the chooser returns through onPhotopickListner and is
 * Base64-encoded in the background into imageString. checkForInputandSubmit reads these shared
 * fields, so it sees whatever the listeners and the background task have stored by then.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileJsonDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;

public class UserProfile extends FragmentBase implements
		PososockInterface.OnPhotopickListner {

	private EditText etFirstName;
	private EditText etLastName;
	/**
	 * Stays null until setAllDeatails runs, which is why onCreateView checks it before calling
	 * setupView.
	 */
	private UserProfileDAO userProfile;
	private EditText etDOB;
	private EditText et_aboutme;
	private ImageView iv_profileImage;
	/**
	 * Remains empty until a stored or picked birth date is converted, and it is sent unchanged on
	 * submit.
	 */
	private String dateTosend = "";
	private Spinner spSex;
	/**
	 * Changes to "1" only after the background task has finished encoding a photo into
	 * imageString.
	 */
	private String imageExist = "0";

	private String imageString = "";

	/**
	 * Filled only by the spinner listener: position 0, 1 or 2 gives "M", "F" or "N".
	 */
	private String sexString = "";

	// ///camera
	private Uri outputFileUri;

	/**
	 * These three fields stay at zero until a date is loaded or picked, and they seed the date
	 * dialog.
	 */
	private int pDay;
	private int pMonth;
	private int pYear;

	View rootView;

	/**
	 * Neither argument is stored, so the profile reaches the fragment only through setAllDeatails.
	 */
	public static UserProfile newInstance(int position,
			UserProfileDAO userProfile) {
		UserProfile f = new UserProfile();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_profile, container, false);

		if (userProfile != null) {
			setupView();
		}

		return rootView;
	}

	public void setAllDeatails(UserProfileDAO userProfileData) {
		// If the view has not been inflated yet, setupView throws once it reaches rootView and the
		// exception is swallowed. userProfile is already kept, so onCreateView binds it later.
		try {
			userProfile = userProfileData;
			setupView();
		} catch (Exception e) {
		}
	}

	@Override
	public void setupView() {

		// Each read below goes through this details object, so getServerResponce and
		// getUserDetails must not return null.
		final UserProfileJsonDAO userProfileResp = userProfile
				.getServerResponce().getUserDetails();

		iv_profileImage = (ImageView) rootView
				.findViewById(R.id.iv_profileImage);
		etFirstName = (EditText) rootView.findViewById(R.id.etFirstName);
		etLastName = (EditText) rootView.findViewById(R.id.etLastName);
		et_aboutme = (EditText) rootView.findViewById(R.id.et_aboutme);
		etDOB = (EditText) rootView.findViewById(R.id.etDOB);
		spSex = (Spinner) rootView.findViewById(R.id.spSex);
		try {
			et_aboutme.setText(userProfileResp.getUserDescription());

			// "0000-00-00" counts as no date, so the field stays empty and dateTosend keeps its
			// previous value.
			if (userProfileResp.getDateOfBirth() != null
					&& !userProfileResp.getDateOfBirth().trim()
							.equals("0000-00-00")) {
				String dateString = Configuration
						.convertStringDateToLocaleFormat(
								userProfileResp.getDateOfBirth(),
								getActivity());

				etDOB.setText(dateString);
				// dateTosend is derived by parsing the localized display string back into a Date.
				// If that throws, etDOB is already filled but dateTosend is not.
				dateTosend = Configuration.stringToDate(new Date(dateString));
			}
		} catch (Exception e) {
		}

		spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Any other position leaves sexString unchanged.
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
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The image URL is also saved through Configuration.setProfileImage, and Picasso shows
		// default_image while loading or on error.
		if (userProfileResp.getProfileImage() != null
				&& !userProfileResp.getProfileImage().equals("")) {
			Picasso pica = Picasso.with(getActivity()
					.getApplicationContext());
			pica.load(userProfileResp.getProfileImage())
					.placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(iv_profileImage);
			new Configuration(getActivity())
					.setProfileImage(userProfileResp.getProfileImage());
		}

		iv_profileImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openImageIntent();
			}
		});

		// etDOB may not be laid out yet on the first call, so its height can be 0 here; the layout
		// listener below applies the measured height.
		try {
			spSex.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = spSex.getLayoutParams();
			params.height = etDOB.getHeight();
			spSex.setLayoutParams(params);
		} catch (Exception e) {
		}

		// heightSex holds the height measured by an earlier layout pass, so later setupView calls
		// size the spinner at once.
		if (heightSex != 0) {
			ViewGroup.LayoutParams params = spSex.getLayoutParams();
			params.height = heightSex;
			spSex.setLayoutParams(params);
		}

		try {
			ViewTreeObserver vto = etDOB.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so it runs once per setupView call, and
					// it stores a height only while none is cached.
					etDOB.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
					if(heightSex==0){
					spSex.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = spSex.getLayoutParams();
					params.height = etDOB.getHeight();
					heightSex = etDOB.getHeight();
					spSex.setLayoutParams(params);
					}
				}
			});
		} catch (Exception e) {
		}

		String[] sexOptions = getResources().getStringArray(R.array.Sex);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item,
				Arrays.asList(sexOptions));

		spSex.setAdapter(dataAdapter);
		spSex.setVisibility(View.VISIBLE);
		// A null gender throws and is caught; any other unknown value clears the selection with
		// -1.
		try {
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

		// Empty names leave the fields as they are.
		if (!userProfile.getServerResponce().getUserDetails().getFirstName()
				.equals("")) {
			etFirstName.setText(userProfile.getServerResponce()
					.getUserDetails().getFirstName());
		}
		if (!userProfile.getServerResponce().getUserDetails().getLastName()
				.equals("")) {
			etLastName.setText(userProfile.getServerResponce().getUserDetails()
					.getLastName());
		}

		etDOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the server has a birth date, every click reseeds the dialog from it, so a
				// date picked earlier is not where the dialog reopens. Otherwise the last picked
				// values, zero at first, are used.
				if (userProfileResp.getDateOfBirth() != null
						&& !userProfileResp.getDateOfBirth().equals(
								"0000-00-00")) {
					try {
						Date birth = Configuration.convertStringDate(
								userProfileResp.getDateOfBirth(),
								getActivity());
						Calendar cal = Calendar.getInstance();
						cal.setTime(birth);
						pDay = cal.get(Calendar.DAY_OF_MONTH);
						pMonth = cal.get(Calendar.MONTH);
						pYear = cal.get(Calendar.YEAR);
					} catch (Exception e) {
					}
				}
				((BaseActivity) getActivity()).setDateDialog(pYear, pMonth,
						pDay, pDateSetListener);

			}
		});

	}

	/**
	 * The camera writes to profile.jpg in a fixed folder on external storage. The same URI and
	 * this fragment go to BaseActivity, which later delivers the result through
	 * onPhotopickListner.
	 */
	private void openImageIntent() {

		// Determine Uri of camera image to save.
		final File root = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "MyDir" + File.separator);
		root.mkdirs();
		final File sdImageMainDirectory = new File(root, "profile.jpg");
		outputFileUri = Uri.fromFile(sdImageMainDirectory);

		// Camera.
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		((BaseActivity) getActivity()).setCameraUri(outputFileUri, this);
		try {
			captureIntent.putExtra("return-data", true);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}

		// The camera intent is offered as an extra initial choice beside the gallery picker in the
		// chooser.
		cameraIntents.add(captureIntent);

		// Filesystem.
		final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		galleryIntent.setType("image/*");

		// Chooser of filesystem options.
		final Intent chooserIntent = Intent.createChooser(galleryIntent,
				getString(R.string.pf_pic));

		// Add the camera options.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[] {}));

		// Request code 0; the chooser built above is wrapped in a second chooser with an empty
		// title.
		startActivityForResult(Intent.createChooser(chooserIntent, ""), 0);
	}

	@Override
	public void onPhotopickListner(Bitmap path) {
		try {
			// The bitmap is shown immediately, and its encoding runs off the UI thread.
			iv_profileImage.setImageBitmap(path);
			new ByteArrayClass(path).execute();

		} catch (Exception e) {
		}
	}

	/**
	 * The task writes imageString and imageExist from a background thread and has no completion
	 * step. A submit made before it ends sends the earlier values.
	 */
	class ByteArrayClass extends AsyncTask<Void, Void, Void> {
		Bitmap bitmapPath = null;

		public ByteArrayClass(Bitmap path) {
			bitmapPath = path;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality value of 100 for this format.
				bitmapPath.compress(Bitmap.CompressFormat.PNG, 100,
						byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
				imageExist="1";
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Each name that is empty after trimming gets an error, for example "  " for the first name.
	 * Any error moves the pager to page 0 instead of forwarding.
	 */
	public void checkForInputandSubmit(UserBookingHistory addressFragment,
			ViewPager viewPager, String sessionID) {
		boolean isError = false;
		if (etFirstName.getText().toString().trim().equals("")) {
			etFirstName.setError(getResources().getString(
					R.string.error_input_field));
			isError =true;
		}
		if (etLastName.getText().toString().trim().equals("")) {
			etLastName.setError(getResources().getString(
					R.string.error_input_field));
			isError= true;
		}
		
		if (!isError) {
			addressFragment.checkForInputandSubmit(etFirstName.getText()
					.toString(), etLastName.getText().toString(), dateTosend,
					sexString, et_aboutme.getText().toString(),
					imageExist, imageString, viewPager, sessionID);
		}else{
			viewPager.setCurrentItem(0);
		}

	}

	/**
	 * A value of 0 means the DOB field has not been measured yet.
	 */
	private int heightSex = 0;

	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		/**
		 * params view The view associated with this listener
		 * 
		 * @param year
		 *            The year that was set
		 * @param monthOfYear
		 *            The month that was set (0-11) for compatibility with
		 *            Calendar.
		 * @param dayOfMonth
		 *            The day of the month that was set.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			// The picker's month is 0-based, so 1 is added. Example: year 1990, monthOfYear 0, day
			// 5 gives "1990-1-5", which "yyyy-MM-dd" parses as 5 January 1990.
			String date = (year + "-" + (monthOfYear + 1) + "-" + pDay);
			String fromFormat = "yyyy-MM-dd";
			Date birthDate = null;
			SimpleDateFormat fromFormatter = new SimpleDateFormat(fromFormat);
			try {
				birthDate = fromFormatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// If parsing failed, birthDate is still null here.
			dateTosend = Configuration.stringToDate(birthDate);
			// The same parsed date is shown in the locale's format, while dateTosend keeps the
			// form used for sending.
			etDOB.setText(Configuration.convertDateToLocaleFormat(birthDate,
					getActivity()));
		}
	};
}
