/*
 * Base screen that the app's activities extend, providing shared setup, dialogs, navigation,
 * pinboard storage and sharing. onCreate sets up the Facebook SDK helper, seeds the stay dates
 * from Configuration (or today to tomorrow) and builds the image tag factories; the database
 * helper is fetched lazily and released in onDestroy. The date-range calendar and the guest/room
 * picker write into Configuration and the remembered EditText, then call a reload method on the
 * concrete subclass chosen by static Configuration flags. startDateToSave and endDateToSave are
 * shared by the calendar listener and onSearchClickListner. Pinning writes rows through the
 * helper, then starts a sync service.
 */
package ru.sytero;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.SelectArg;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.asynctask.LogOutAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.ParceblePlacesArrayList;
import ru.sytero.database.model.ParcelableEventListObj;
import ru.sytero.database.model.ParcelableHotelListObj;
import ru.sytero.database.model.ParcelablePlacesListObj;
import ru.sytero.database.model.ParcelableUserObj;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.dialog.AddNewGroupDialogu;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.dialog.NoOGuestRoom;
import ru.sytero.dialog.SearchPopOver;
import ru.sytero.fragments.pinboards.sync.AddRemovePublicPins;
import ru.sytero.fragments.pinboards.sync.GetUpdatedPinBoards;
import ru.sytero.fragments.pinboards.sync.GetandUpdatePinboardSync;
import ru.sytero.fragments.pinboards.sync.PinboardItemRemoveService;
import ru.sytero.fragments.pinboards.sync.UploadPinboardService;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.PopoverView;

/**
 * Subclasses must match the Configuration reload flags: when propertyReloadFlag, regionReloadFlag,
 * hotelFilterReloadFlag or eventFilterReloadFlag is set, this instance is cast to
 * PropertyActivity, RegionActivity, HotelFilterActivity or EventFilterActivity.
 */
public class BaseActivity extends ActionBarActivity implements
		PososockInterface.OnSearchClickListner, PopoverView.PopoverViewDelegate {

	public static final String CLIENT_ID = "YOUR_CLIENT_ID";

	/**
	 * Obtained on first use by getHelper or getHelperIFLocaleNotSet and cached; released and reset
	 * to null in onDestroy.
	 */
	private DatabaseHelper databaseHelper = null;
	/**
	 * Each show call replaces the reference, so a hide call dismisses only the most recently shown
	 * dialog of that kind.
	 */
	private ProgressDialog progressDialog, progressBarHorizontal;

	/**
	 * Filled in initImageLoader during onCreate, so subclasses can use these only after
	 * super.onCreate has run.
	 */
	protected ImageManager imageManager;
	public ImageTagFactory imageTagFactory, imageTagFactoryLanding;

	/**
	 * Remembered by callRoomFragment and callNightsFragmentParent so the later picker callbacks
	 * know which field to fill.
	 */
	private EditText etSearchText, etDateCommon;
	/**
	 * Passed to showDialog by setDateDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Built in onCreate and attached to every calendar dialog that callNightsFragmentParent
	 * creates.
	 */
	private CaldroidListener listener;
	private CaldroidFragment dialogCaldroidFragment;
	/**
	 * Hold the taps of a range still being picked; firstPickedDate is null when no range is in
	 * progress.
	 */
	private Date firstPickedDate = null;
	private Date secondPickedDate = null;
	/**
	 * Last completed range; seeded in onCreate, replaced by the calendar listener, and read when
	 * searching or reloading.
	 */
	private Date startDateToSave = null;
	private Date endDateToSave = null;
	/**
	 * Stays 0 until a range is completed in the calendar, even when saved dates were loaded in
	 * onCreate.
	 */
	private int numberOfnights = 0;
	/**
	 * Saved instance state from onCreate, used by callNightsFragmentParent to restore a calendar
	 * dialog after recreation.
	 */
	Bundle state = null;
	boolean cancelToast = false;

	/**
	 * Set by setDateDialog just before showDialog, then read by onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener;

	private int pYear;
	private int pMonth;
	private int pDay;

	private Configuration conf;
	private PopoverView popoverView;

	PososockInterface.OnPhotopickListner onPhotolistner;
	/**
	 * Request codes; CROP_FROM_CAMERA is the code used when the crop app is launched and when its
	 * result is handled.
	 */
	final int PIC_CROP = 0, CROP_FROM_CAMERA = 3;
	/**
	 * Camera file URI from setCameraUri; replaced by a gallery URI in onActivityResult.
	 */
	private Uri outputFileUri;

	/**
	 * Set by showRegionOfferDetailFragmentContent to the intent it starts.
	 */
	private Intent mCurrentActivity = null;

	public Intent getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Intent mCurrentActivity) {
		this.mCurrentActivity = mCurrentActivity;
	}

	/**
	 * Created by onFacebookshare when publishing fails, to start a login.
	 */
	LoginButton btn = null;

	/**
	 * Order matters: the SDK settings and UiLifecycleHelper come first, then the saved state and
	 * dates, then the image loader, and finally the calendar listener, which reads the fields set
	 * before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Log the signing key hash
		try {

			PackageInfo info = getPackageManager().getPackageInfo(
					"ru.sytero", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new digest is created for each signature so that the hashes of several
				// signatures are not mixed together.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				Log.d("YourKeyHash :",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			// The application id must be set before sdkInitialize; any failure here is only
			// printed, and uiHelper can then stay null.
			Settings.setApplicationId(getString(R.string.facebook_appid));
			Settings.sdkInitialize(this);

			uiHelper = new UiLifecycleHelper(this, null);
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

		state = savedInstanceState;

		conf = new Configuration(BaseActivity.this);
		// The stored list holds start millis at index 0 and end millis at index 1; a 0 start means
		// nothing was saved.
		if (Configuration.getStartDate().size() > 0) {
			if (Configuration.getStartDate().get(0) != 0) {
				startDateToSave = new Date(Configuration.getStartDate().get(0));
				endDateToSave = new Date(Configuration.getStartDate().get(1));
			} else {
				// Defaults to a one-night stay starting now; Calendar.DATE rolls over months, so
				// 31 January becomes 1 February.
				Calendar cal = Calendar.getInstance();
				startDateToSave = cal.getTime();
				cal.add(Calendar.DATE, 1);
				endDateToSave = cal.getTime();
			}
		} else {
			Calendar cal = Calendar.getInstance();
			startDateToSave = cal.getTime();
			cal.add(Calendar.DATE, 1);
			endDateToSave = cal.getTime();
		}

		initImageLoader();
		// Dates are picked as a range with two taps. The first tap stores firstPickedDate and highlights one
		// day. A second tap on or after the first completes the range, saves it, and computes the
		// nights.
		listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {

				// Every tap first highlights only the tapped day; the full range highlight is
				// restored below once a second tap completes it.
				dialogCaldroidFragment.setSelectedDates(date, date);
				if (firstPickedDate == null) {

					dialogCaldroidFragment.refreshView();
					firstPickedDate = date;
				} else if (secondPickedDate == null) {
					secondPickedDate = date;
					dialogCaldroidFragment.setSelectedDates(firstPickedDate, secondPickedDate);
					dialogCaldroidFragment.refreshView();

					// A second tap earlier than the first restarts the range from that day.
					// Example: tapping the 10th and then the 8th leaves the 8th as the first tap,
					// and the next tap on the 12th gives 8–12.
					if (firstPickedDate.after(secondPickedDate)) {
						dialogCaldroidFragment.setSelectedDates(secondPickedDate, secondPickedDate);
						dialogCaldroidFragment.refreshView();
						firstPickedDate = secondPickedDate;
					} else {
						// Example: taps on the 10th and the 13th save that range and give 3
						// nights; tapping the same day twice saves a zero-night range.
						startDateToSave = firstPickedDate;
						endDateToSave = secondPickedDate;
						numberOfnights = daysBetween(firstPickedDate, secondPickedDate);
						firstPickedDate = null;
					}
					// Cleared in both branches, so the next tap is treated as a second tap only
					// while firstPickedDate is set.
					secondPickedDate = null;
				}

			}

			@Override
			public void onChangeMonth(int month, int year) {

			}

			@Override
			public void onLongClickDate(Date date, View view) {

			}

			@Override
			public void onSearch() {
				// Runs when the calendar's search action fires; it uses the last completed range,
				// or the dates seeded in onCreate if no range was completed.
				if (startDateToSave != null && endDateToSave != null) {
					// A start date in the past (other than today) is rejected
					if (!Calendar.getInstance().getTime()
							.before(startDateToSave)
							&& !removeTime(Calendar.getInstance().getTime())
									.equals(removeTime(startDateToSave))) {
						try {
							Toast toast = Toast.makeText(BaseActivity.this,
									getString(R.string.dateAlert),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} catch (Exception e) {

						}

					} else {
						try {

							// Persists the nights and both dates in millis, then shows them as
							// "start - end" in the locale's date format.
							conf.setNoOfNights(numberOfnights,
									startDateToSave.getTime(),
									endDateToSave.getTime());

							etDateCommon.setText(Configuration
									.convertDateToLocaleFormat(startDateToSave,
											BaseActivity.this)
									+ " - "
									+ Configuration.convertDateToLocaleFormat(
											endDateToSave,
											BaseActivity.this));

							// The first flag that is true picks the reload. If it does not match
							// this activity's subclass, the cast throws and the empty catch below
							// absorbs it.
							if (Configuration.propertyReloadFlag) {
								((PropertyActivity) (BaseActivity.this))
										.reloadProper(Configuration
												.stringToDate(new Date(
														startDateToSave
																.getTime())),
												Configuration
														.stringToDate(new Date(
																endDateToSave
																		.getTime())));
							} else if (Configuration.regionReloadFlag) {
								((RegionActivity) (BaseActivity.this))
										.reloadRegion();
							} else if (Configuration.hotelFilterReloadFlag) {
								((HotelFilterActivity) (BaseActivity.this))
										.reloadHotelFilter();
							} else if (Configuration.eventFilterReloadFlag) {
								((EventFilterActivity) (BaseActivity.this))
										.reloadEventFilter();
							}

						} catch (Exception e) {

						}

					}

				}

			}

		};
	}

	/**
	 * Returns null while the saved last language is the text "null", so callers need to handle
	 * null until a language has been chosen; once fetched, the helper is cached.
	 */
	public DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			String isLocale = new Configuration(BaseActivity.this)
					.getLastLanguage();
			if (!isLocale.equalsIgnoreCase("null")) {
				databaseHelper = OpenHelperManager.getHelper(
						BaseActivity.this, DatabaseHelper.class);
			}
		}
		return databaseHelper;
	}

	/**
	 * Same as getHelper, but it fetches the helper even before a language is saved.
	 */
	protected DatabaseHelper getHelperIFLocaleNotSet() {
		if (databaseHelper == null) {

			databaseHelper = OpenHelperManager.getHelper(BaseActivity.this,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * The spinner cannot be dismissed by the user; only hideProgressDialog closes it.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_string));
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showProgressDialogWithMsg(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_string));
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public void hideProgressDialogWithMsg() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Uses the image loader shared by the application; the two tag factories below differ only in
	 * their target size.
	 */
	protected void initImageLoader() {
		this.imageManager = TravelApplication.getImageLoader();
		this.imageTagFactory = createImageTagFactory();
		this.imageTagFactoryLanding = createLandingImageTagFactory();

	}

	/**
	 * Landing images request 600×600 and regular ones 450×450; both show default_image while
	 * loading and when loading fails.
	 */
	protected ImageTagFactory createLandingImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(600);
		imageTagFactory.setHeight(600);
		return imageTagFactory;
	}

	protected ImageTagFactory createImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(450);
		imageTagFactory.setHeight(450);
		return imageTagFactory;
	}

	/**
	 * Releases the helper only if this activity fetched one, which keeps OpenHelperManager's usage
	 * count balanced; the field is then nulled so a later call fetches the helper again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	/**
	 * Typed findViewById wrappers: they return null when the id is not in the current layout and
	 * throw ClassCastException when the view has another type.
	 */
	public Button getButton(int id) {
		return (Button) findViewById(id);
	}

	public ImageButton getImageButton(int id) {
		return (ImageButton) findViewById(id);
	}

	public EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public Spinner getSpinner(int rId) {
		return (Spinner) findViewById(rId);
	}

	public ListView getListView(int rId) {
		return (ListView) findViewById(rId);
	}

	public ImageView getImageView(int rId) {
		return (ImageView) findViewById(rId);
	}

	public LinearLayout getLinearLayout(int rId) {
		return (LinearLayout) findViewById(rId);
	}

	public CheckBox getCheckbox(int rId) {
		return (CheckBox) findViewById(rId);
	}

	/**
	 * The short toast is centered on the screen; makeToastLong uses the default position.
	 */
	public void makeToastShort(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void makeToastLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows the static network-status label of ActivityWithToolbar; if that label is not set, the
	 * exception is swallowed.
	 */
	public void makeToastAtTop(String text) {
		try {

			ActivityWithToolbar.netWorkStatuslable.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	/**
	 * Hiding the label also starts the GetandUpdatePinboardSync service.
	 */
	public void makeToastAtTopHide() {
		try {
			if (ActivityWithToolbar.netWorkStatuslable != null) {
				ActivityWithToolbar.netWorkStatuslable.setVisibility(View.GONE);
			}
			getUploadPinBoardService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * getIdentifier returns 0 when no string has that name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public String getStringResourceByName(String aString) {
		int resId = getResources().getIdentifier(aString, "string",
				getPackageName());
		return getString(resId);
	}

	/**
	 * The only button dismisses the alert and then finishes this activity.
	 */
	public void showAlertAndFinishActivity(String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		alertDialog.show();
	}

	/**
	 * Not cancelable by back or an outside tap; the OK button just dismisses it.
	 */
	public void showAlert(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);

		builder.setPositiveButton("OK", null);
		builder.setCancelable(false);
		builder.show();
	}

	// ********************* Room code section start
	// *****************************//

	public void callRoomFragment(EditText v) {

		// Remembered so that onSearchClickListner can fill this field once the guest and room
		// choice is confirmed.
		etSearchText = v;
		FragmentManager fm = getSupportFragmentManager();
		NoOGuestRoom dialogueFragment = new NoOGuestRoom(BaseActivity.this);
		dialogueFragment.show(fm, "roomPicker");

	}

	/**
	 * If both counts are -1, nothing was chosen and the method returns. Otherwise it shows guests
	 * and rooms, e.g. 2 adults and 0 children give just the adult text followed by the room count
	 * in parentheses, and then reloads the current screen with the saved dates.
	 */
	@Override
	public void onSearchClickListner() {

		if (Configuration.getNoOfAdult() == -1
				&& Configuration.getNoOfChild() == -1) {
			return;
		}
		String noOfGuestsString = getResources()
				.getQuantityString(R.plurals.noOfAdultsPlural,
						Configuration.getNoOfAdult(),
						Configuration.getNoOfAdult())
				+ ", "
				+ getResources().getQuantityString(R.plurals.noOfChildplural,
						Configuration.getNoOfChild(),
						Configuration.getNoOfChild(),
						Configuration.getNoOfChild());
		if (Configuration.getNoOfChild() == 0) {

			noOfGuestsString = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					Configuration.getNoOfAdult(), Configuration.getNoOfAdult());

		}
		// The room count is the size of the stored room list, not a separate counter.
		String roomSize = getResources().getQuantityString(
				R.plurals.noOfRoomplural,
				Configuration.getNoOfRooms(BaseActivity.this).size(),
				Configuration.getNoOfRooms(BaseActivity.this).size());

		etSearchText.setText(noOfGuestsString + "  (" + roomSize + ")");

		// Same reload choice as the calendar search, but without a catch: a flag that does not
		// match this subclass throws here.
		if (Configuration.propertyReloadFlag) {
			((PropertyActivity) (BaseActivity.this))
					.reloadProper(Configuration.stringToDate(new Date(
							startDateToSave.getTime())),
							Configuration.stringToDate(new Date(
									endDateToSave.getTime())));
		} else if (Configuration.regionReloadFlag) {
			((RegionActivity) (BaseActivity.this)).reloadRegion();
		} else if (Configuration.hotelFilterReloadFlag) {
			((HotelFilterActivity) (BaseActivity.this)).reloadHotelFilter();
		} else if (Configuration.eventFilterReloadFlag) {
			((EventFilterActivity) (BaseActivity.this)).reloadEventFilter();
		}

	}

	/**
	 * Creates a new calendar dialog on each call. It preselects the saved range if one exists,
	 * otherwise the seeded dates, and opens on that start month.
	 */
	public void callNightsFragmentParent(EditText etDate) {
		etDateCommon = etDate;
		dialogCaldroidFragment = new CaldroidFragment();
		Calendar c = Calendar.getInstance();
		if (Configuration.getStartDate().size() > 0) {
			if (Configuration.getStartDate().get(0) != 0) {
				dialogCaldroidFragment.setSelectedDates(new Date(Configuration
						.getStartDate().get(0)), new Date(Configuration
						.getStartDate().get(1)));
				c.setTime(new Date(Configuration.getStartDate().get(0)));

			} else {
				c.setTime(new Date(startDateToSave.getTime()));
				dialogCaldroidFragment.setSelectedDates(new Date(
						startDateToSave.getTime()), new Date(endDateToSave
						.getTime()));
			}
		} else {
			c.setTime(new Date(startDateToSave.getTime()));
			dialogCaldroidFragment.setSelectedDates(new Date(startDateToSave
					.getTime()), new Date(endDateToSave.getTime()));
		}
		dialogCaldroidFragment.setCaldroidListener(listener);
		// Calendar.MONTH is zero-based while the calendar arguments here are one-based, so March
		// (2) becomes 3.
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		// After recreation, any saved dialog state is restored first, and then month, year and
		// title are written into its arguments, creating the Bundle if there is none.
		if (state != null) {
			dialogCaldroidFragment.restoreDialogStatesFromKey(
					getSupportFragmentManager(), state,
					"DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
			Bundle args = dialogCaldroidFragment.getArguments();
			if (args == null) {
				args = new Bundle();
				dialogCaldroidFragment.setArguments(args);
			}
			args.putInt("month", month);
			args.putInt("year", year);
			args.putString("dialogTitle", "Select a date");

		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("month", month);
			bundle.putInt("year", year);
			bundle.putString("dialogTitle", "Select a date");
			dialogCaldroidFragment.setArguments(bundle);
		}
		dialogCaldroidFragment.show(getSupportFragmentManager(),
				"CALDROID_DIALOG_FRAGMENT");
	}

	/**
	 * Adds each instant's time-zone offset before subtracting, so a daylight-saving change between
	 * the dates does not lose a day. Integer division truncates: 10th 00:00 to 13th 00:00 gives 3,
	 * and 10th 18:00 to 11th 06:00 gives 0; the result is negative if d2 is before d1.
	 */
	public int daysBetween(Date d1, Date d2) {

		TimeZone tz = TimeZone.getDefault();
		return (int) ((d2.getTime() + tz.getOffset(d2.getTime()) - d1.getTime() - tz
				.getOffset(d1.getTime())) / (1000 * 60 * 60 * 24));

	}

	/**
	 * Returns midnight of the same day in the default time zone, so that two instants can be
	 * compared by calendar day.
	 */
	public Date removeTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * RegionID is unboxed by putLong, so it must not be null; the intent is also recorded through
	 * setCurrentActivity.
	 */
	public void showRegionOfferDetailFragmentContent(Long RegionID,
			boolean isDbItem) {

		Intent regionIntent = new Intent(this, RegionActivity.class);
		setCurrentActivity(regionIntent);

		Bundle bundle = new Bundle();

		bundle.putLong("RegionID", RegionID);
		bundle.putBoolean("ISFROMDB", isDbItem);

		regionIntent.putExtras(bundle);

		startActivity(regionIntent);

	}

	/**
	 * Extra keys such as "placeID", "region" and "ISFROMDB" must match the keys the target
	 * activity reads.
	 */
	public void showPlacesDetailFragmentContent(String placeID, Region region,
			boolean isDbItem) {

		Intent intent = new Intent(this, PlacesActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("placeID", placeID);
		bundle.putSerializable("region", region);
		bundle.putBoolean("ISFROMDB", isDbItem);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showEventDetailFragmentContent(String eventID, Region region,
			boolean isDbItem) {

		Intent intent = new Intent(this, EventActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("eventID", eventID);
		bundle.putSerializable("region", region);
		bundle.putBoolean("ISFROMDB", isDbItem);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showRegionDetailWebViewContent(String titleName, Region region,
			String url) {

		Intent regionIntent = new Intent(this, RegionWebviewActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("titleName", titleName);
		bundle.putSerializable("region", region);
		bundle.putString("url", url);

		regionIntent.putExtras(bundle);

		startActivity(regionIntent);

	}

	public void showWebViewContent(String titleName, String parentTitles,
			String url) {

		Intent intent = new Intent(this, WebViewActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("titleName", titleName);
		bundle.putString("parentTitles", parentTitles);
		bundle.putString("url", url);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * The four objects travel as Serializable extras, so each of them must be serializable.
	 */
	public void showBookingInfoFragment(OfferHotelRoomList selectedRoom,
			Property property, UserProfileDAO responce,
			OfferRequestHotelSubResponce descriptionHotel) {

		Intent intent = new Intent(this, BookingInfoActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("selectedRoom", selectedRoom);
		bundle.putSerializable("property", property);
		bundle.putSerializable("responce", responce);
		bundle.putSerializable("descriptionHotel", descriptionHotel);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * Static, so MyProfileActivity can reach the profile that showMyProfileFragment receives
	 * without putting it in the bundle.
	 */
	public static UserProfileDAO userProfile;

	/**
	 * Resets the booking cancel flag and the list position before opening the profile. The
	 * "sessionID" extra carries what the caller passes, e.g. "Bookings" from the booking popover
	 * item.
	 */
	public void showMyProfileFragment(UserProfileDAO result, String sessionID) {

		Configuration.bookingCancelDone = false;
		Configuration.bookinglistPosition = -1;

		ParcelableUserObj userPro = new ParcelableUserObj();
		userPro.setUserProfile(result);

		Intent intent = new Intent(this, MyProfileActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("sessionID", sessionID);
		userProfile = result;

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showBookingConfirmationFragment(BookingConfirmationResponce resp,
			Property property, String status, BookingRateInfo rateInformation,
			boolean isFromPinBoard) {

		// Any failure while building or starting the intent is printed and ignored.
		try {

			Intent intent = new Intent(this, BookingConfirmActivity.class);

			Bundle bundle = new Bundle();

			bundle.putSerializable("resp", resp);
			bundle.putSerializable("property", property);
			bundle.putSerializable("rateInformation", rateInformation);
			bundle.putString("status", status);
			bundle.putBoolean("isFromPinBoard", isFromPinBoard);

			intent.putExtras(bundle);

			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showofferDescriptionContent(Long ID, String startDate,
			String endDate,boolean isFromDb) {

		// Clears the shared pin data before opening the property screen; until it is filled again,
		// AddDescriptionToPinBoard only shows "Item can not be added".
		Configuration.pinboardItemsStatic = new HashMap<String, String>();
		Intent intent = new Intent(this, PropertyActivity.class);

		Bundle bundle = new Bundle();

		bundle.putLong("ID", ID);
		bundle.putBoolean("isFromDb", isFromDb);
		bundle.putString("startDate", startDate);
		bundle.putString("endDate", endDate);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showTopActivityDescriptionContent(Long ID, String regionName,
			String bgImage) {

		Intent intent = new Intent(this, SeconderyLandingActivity.class);

		Bundle bundle = new Bundle();

		bundle.putLong("ID", ID);
		bundle.putString("regionName", regionName);
		bundle.putString("bgImage", bgImage);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showPOIFilterContent(Long ParentID, Long categoryID,
			String title, int type, List<OfferRequestRelatedPOI> itemList,
			Region region, Property property) {

		Intent regionIntent = new Intent(this, RegionPOIFilterActivity.class);
		// The POI list is wrapped in ParceblePlacesArrayList so that it can go into the bundle as
		// one Serializable extra.
		ParceblePlacesArrayList listOnj = new ParceblePlacesArrayList();
		listOnj.setItemList(itemList);

		Bundle bundle = new Bundle();
		bundle.putLong("ParentID", ParentID);
		bundle.putLong("categoryID", categoryID);

		bundle.putSerializable("region", region);
		bundle.putSerializable("property", property);

		bundle.putSerializable("itemList", listOnj);
		bundle.putInt("type", type);

		bundle.putString("title", title);

		regionIntent.putExtras(bundle);

		startActivity(regionIntent);

	}

	public void getFullScreenMap(Region region, Property property, int type,
			List<OfferRequestRelatedHotels> relatedHotels,
			List<OfferRequestRelatedPOI> relatedPoi,
			List<Places> relatedPlaces, float zoom, double radius) {

		// Each related list is wrapped in its own holder so it can be passed as one extra,
		// alongside the map type, zoom and radius.
		Intent intent = new Intent(this, MapMainActivity.class);
		ParceblePlacesArrayList listOfPOI = new ParceblePlacesArrayList();
		listOfPOI.setItemList(relatedPoi);
		ParcelableHotelListObj listOfHotel = new ParcelableHotelListObj();
		listOfHotel.setItemList(relatedHotels);

		ParcelablePlacesListObj listOfPlaces = new ParcelablePlacesListObj();
		listOfPlaces.setItemList(relatedPlaces);

		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putFloat("zoom", zoom);
		bundle.putDouble("radius", radius);

		bundle.putSerializable("relatedPoi", listOfPOI);
		bundle.putSerializable("relatedHotels", listOfHotel);
		bundle.putSerializable("relatedPlaces", listOfPlaces);
		bundle.putSerializable("region", region);
		bundle.putSerializable("property", property);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * Used through the framework's showDialog mechanism; the picker starts at pYear/pMonth/pDay
	 * and its max date is now, so future dates cannot be picked.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);
			Calendar cal = Calendar.getInstance();
			dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
			return dialog;

		}
		return null;
	}

	/**
	 * month is zero-based, as DatePickerDialog expects; the listener receives the chosen date.
	 */
	public void setDateDialog(int year, int month, int day,
			DatePickerDialog.OnDateSetListener pDateListener) {
		pYear = year;
		pMonth = month;
		pDay = day;
		pDateSetListener = pDateListener;
		showDialog(DATE_DIALOG_ID);
	}

	public void showHotelFilterFragmentContent(String name, Long id,
			Region region, List<OfferRequestRelatedHotels> hotels) {

		Intent intent = new Intent(this, HotelFilterActivity.class);

		ParcelableHotelListObj listOfHotel = new ParcelableHotelListObj();
		listOfHotel.setItemList(hotels);

		Bundle bundle = new Bundle();

		bundle.putString("name", name);
		bundle.putLong("id", id);
		bundle.putSerializable("hotels", listOfHotel);
		bundle.putSerializable("region", region);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * Reads the device's ANDROID_ID setting through the content resolver.
	 */
	public String getUDId() {
		String androidId = android.provider.Settings.System.getString(
				super.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		return androidId;
	}

	public void showPlacesFilterFragmentContent(String name, String id,
			Region region, Property property, List<Places> places) {

		Intent intent = new Intent(this, PlacesFilterActivity.class);

		ParcelablePlacesListObj listOfPlaces = new ParcelablePlacesListObj();
		listOfPlaces.setItemList(places);

		Bundle bundle = new Bundle();

		bundle.putString("name", name);
		bundle.putString("id", id);
		bundle.putSerializable("places", listOfPlaces);
		bundle.putSerializable("region", region);
		bundle.putSerializable("property", property);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showEventFilterFragmentContent(String name, String id,
			Region region, Property property, List<EventMainList> events) {

		try {
			Intent intent = new Intent(this, EventFilterActivity.class);

			ParcelableEventListObj listOfevent = new ParcelableEventListObj();
			listOfevent.setItemList(events);

			Bundle bundle = new Bundle();

			bundle.putString("name", name);
			bundle.putString("id", id);
			bundle.putSerializable("events", listOfevent);
			bundle.putSerializable("region", region);
			bundle.putSerializable("property", property);

			intent.putExtras(bundle);

			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showPublicSearchContent(String titleName) {

		FileUtil.googleAnalyticsSearch(BaseActivity.this,
				Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN,
				"OnPinboardSearch", titleName);

		Intent intent = new Intent(this, PublicPinboardsActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("titleName", titleName);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void showOtherUserContent(String titleName, String email,
			String referalEmail) {

		Intent intent = new Intent(this, OtherUserProfile.class);

		Bundle bundle = new Bundle();

		bundle.putString("titleName", titleName);
		bundle.putString("email", email);
		bundle.putString("referalEmail", referalEmail);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	public void onCopyRightClick(String StackRecordName) {

		// An empty name adds no back-stack entry; a null name throws on equals.
		if (!StackRecordName.equals("")) {
			FileUtil.setBackStackEntryUI(StackRecordName, "", 0, this);
		}

		Intent intent = new Intent(this, CopyRightActivity.class);
		startActivity(intent);

	}

	/**
	 * These take a View so they can act as click handlers; the view must be a TextView or
	 * EditText, or the cast throws.
	 */
	public void commonSearchClick(View v) {
		final TextView textToSet = (TextView) v;
		FragmentManager fm = getSupportFragmentManager();
		SearchPopOver dialogueFragment = new SearchPopOver(textToSet);
		dialogueFragment.show(fm, "searchPopup");
	}

	public void commonDateTextClick(View v) {
		final EditText etDate = (EditText) v;
		callNightsFragmentParent(etDate);
	}

	public void commonadultTextClick(View v) {
		final EditText etAdult = (EditText) v;
		callRoomFragment(etAdult);
	}

	public void AddGroupDialogueToPinBoard() {
		FragmentManager fm = getSupportFragmentManager();
		AddNewGroupDialogu fragmentDialogue = new AddNewGroupDialogu();
		fragmentDialogue.show(fm, "group_edit_name");
	}

	public void showPinBoardZoomContent(String backStackEntry) {

		// The two lists are parallel: each added entry also gets icon 0, so they keep the same
		// length.
		if (!backStackEntry.equals("")) {
			Configuration.BACKSTACK_ENTRIES.add(backStackEntry);
			Configuration.BACKSTACK_ENTRIES_ICON.add(0);

		}

		Intent intent = new Intent(this, PinBoardActivity.class);

		startActivity(intent);

	}

	/**
	 * Pins the item described by the shared pin map (ItemID, ItemCategory). On the first pin with
	 * no signed-in user it shows a notice once, plays the shrink animation on v, and finds or
	 * creates the default MY_PINNED_ITEMS group. It then updates an existing row's count or adds a
	 * new row, starts the upload service and refreshes the pin bar.
	 */
	public void AddDescriptionToPinBoard(final View v) {

		if (Configuration.pinboardItemsStatic.size() > 0) {
			if (new Configuration(BaseActivity.this).isFirstTimePinned()) {
				try {
					// A stored user name of "NULL" counts as no signed-in user; clearing the flag
					// first makes the notice appear only once.
					if (new Configuration(BaseActivity.this).getUserDetail()
							.get(0).equals("NULL")) {
						new Configuration(BaseActivity.this)
								.setFirstTimePinned(false);
						FileUtil.CustomDialog(this,
								"",
								BaseActivity.this
										.getString(R.string.notification_message));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (v != null) {
				v.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.shrink);
				v.startAnimation(anim);
				// The listener only hides the view after the shrink ends, so v flashes visible and
				// then disappears.
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.setVisibility(View.GONE);
					}
				});
			}

			String itemID = Configuration.pinboardItemsStatic.get("ItemID");
			String itemCategory = Configuration.pinboardItemsStatic
					.get("ItemCategory");

			List<PinboardGroup> pinBoardGroup = new ArrayList<PinboardGroup>();
			try {
				pinBoardGroup = getHelper().getPinboardGroupDao()
						.queryBuilder().where().eq("is_default", true).and()
						.eq("group_name", "MY_PINNED_ITEMS").query();
				// Creates the default group when it is missing and queries it again. If either
				// step fails, the list stays empty and the pin is added as a new row.
				if (pinBoardGroup.size() == 0) {
					getHelper().addGroupToPinBoard("MY_PINNED_ITEMS", "1",
							true, true, "", "NULL");
					pinBoardGroup = getHelper().getPinboardGroupDao()
							.queryBuilder().where().eq("is_default", true)
							.and().eq("group_name", "MY_PINNED_ITEMS").query();

				}
			} catch (Exception e) {
			}
			// Places and events are matched by the string places_id, while every other category is
			// matched by the numeric region_id.
			if (itemCategory.equals("place") || itemCategory.equals("event")) {
				String itemId = itemID;
				Long occurance_count = 0L;
				List<TravelBoard> trvelItem = new ArrayList<TravelBoard>();
				long shopId = new Configuration(BaseActivity.this)
						.getCurrentShopId();
				try {
					if (pinBoardGroup.size() > 0) {
						// Looks for this item in the default group for the current shop, ignoring
						// web-page pins.
						trvelItem = getHelper()
								.getTravelBoardDao()
								.queryBuilder()
								.where()
								.eq("places_id", itemId)
								.and()
								.eq("shop_id", shopId)
								.and()
								.eq("group_type", pinBoardGroup.get(0).getId())
								.and().ne("category", "Webview").query();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// An existing pin has its stored count passed to the helper's count update;
				// otherwise a new row is added with the saved user id.
				if (trvelItem.size() > 0) {
					occurance_count = trvelItem.get(0).getOccurance_count();

					getHelper().updateToPinboardPlacesEventCount(itemId,
							occurance_count);

				} else {

					getHelper().addPlacesEventToPinboard(itemId,
							itemCategory,
							shopId,
							new Configuration(BaseActivity.this)
									.getUserIdSaved());
				}
			} else {

				// For non-place categories ItemID must be numeric, because Long.valueOf throws
				// NumberFormatException, which nothing here catches.
				Long itemId = Long.valueOf(itemID);

				Long occurance_count = 0l;
				List<TravelBoard> trvelItem = new ArrayList<TravelBoard>();
				long shopId = new Configuration(BaseActivity.this)
						.getCurrentShopId();

				try {
					if (pinBoardGroup.size() > 0) {
						// Here both web-page and booking rows are excluded from the match.
						trvelItem = getHelper()
								.getTravelBoardDao()
								.queryBuilder()
								.where()
								.eq("region_id", itemId)
								.and()
								.eq("shop_id", shopId)
								.and()
								.eq("group_type", pinBoardGroup.get(0).getId())
								.and().ne("category", "Webview").and()
								.ne("category", "Mybookings").query();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (trvelItem.size() > 0) {
					occurance_count = trvelItem.get(0).getOccurance_count();

					getHelper().updateToPinboardCount(itemId, occurance_count);
				} else {
					getHelper().addToPinboard(itemId, itemCategory, shopId,
							new Configuration(BaseActivity.this)
									.getUserIdSaved());
				}
			}
			// Started after the local write so the upload service sees the new or updated row.
			uploadPinboardService();

			// set presistance pinboard bar
			try {
				((ActivityWithPinboard) (this)).setPinbar();
			} catch (Exception e) {
			}
		} 
		else 
		{
			// Shown when the shared pin map is empty.
			makeToastShort("Item can not be added");
		}

	}

	/**
	 * Pins a web page under the region id, using the page title as its key in the default group. A
	 * new pin also saves a JPEG snapshot of the whole page for offline use. A null region only
	 * shows a toast.
	 */
	public void AddWebViewToPinBoard(final WebView webView, Long region,
			final View snapImage) {

		if (new Configuration(BaseActivity.this).isFirstTimePinned()) 
		{
			try {
				if (new Configuration(BaseActivity.this).getUserDetail().get(0).equals("NULL")) 
				{
					new Configuration(BaseActivity.this).setFirstTimePinned(false);
					FileUtil.CustomDialog(this, "", BaseActivity.this.getString(R.string.notification_message));
				}
			} catch (Exception e) {
			}
		}
		if (region != null) {if (snapImage != null) {
            snapImage.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shrink);
            snapImage.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    snapImage.setVisibility(View.GONE);
                }
            });
        }
		// Takes the first group flagged as default, creating MY_PINNED_ITEMS on first use as
		// AddDescriptionToPinBoard does. If the query fails, trvelItem stays empty and the page
		// is added as a new pin.
		List<PinboardGroup> pinBoardGroup = new ArrayList<PinboardGroup>();
		try {
			// Unlike AddDescriptionToPinBoard, this takes any default group without checking its
			// name.
			pinBoardGroup = getHelper().getPinboardGroupDao().queryBuilder().where().eq("is_default", true).query();
			if (pinBoardGroup.size() == 0) {
				getHelper().addGroupToPinBoard("MY_PINNED_ITEMS", "1", true, true, "", "NULL");
				pinBoardGroup = getHelper().getPinboardGroupDao().queryBuilder().where().eq("is_default", true).query();
			}

		} catch (Exception e) {
		}
			
		// The region is turned into text and parsed back, so itemId keeps the region value; it
		// stays 0 only if parsing fails.
		String itemID = region + "";

		String itemCategory = "webpage";

		Long itemId = 0L;
		try {
			itemId = Long.valueOf(itemID);
		} catch (Exception e) {
		}
		Long occurance_count = 0L;
		List<TravelBoard> trvelItem = new ArrayList<TravelBoard>();
		try {
			if (pinBoardGroup.size() > 0) {
				// SelectArg binds the title as a query parameter, so quotes or other special
				// characters in it do not change the SQL.
				SelectArg locationArg = new SelectArg(webView.getTitle());
				trvelItem = getHelper().getTravelBoardDao().queryBuilder()
						.where().eq("name", locationArg).and()
						.eq("group_type", pinBoardGroup.get(0).getId()).query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An existing pin with the same title just has its count updated, and no new snapshot is
		// taken.
		if (trvelItem.size() > 0) {
			occurance_count = trvelItem.get(0).getOccurance_count();
			getHelper().updateToWebviewPinboardCount(itemId, occurance_count,
					webView.getTitle());
		} else {

			try {

				// The drawing cache is enabled for the capture and turned off again once the file
				// is written.
				webView.setDrawingCacheEnabled(true);
			} catch (Exception e) {
			}
			long shopId = new Configuration(BaseActivity.this).getCurrentShopId();

			try {
				Bitmap b = null;
				try {
					Picture picture = webView.capturePicture();
					Log.v("",
							"WebPage picture " + picture.getWidth() + "  "
									+ picture.getHeight());
					try {
						// The bitmap uses 4 bytes per pixel, so a 1080×5000 page needs about 21.6
						// MB. If it runs out of memory, b stays null, the Canvas call throws, and
						// the outer catch skips the file.
						b = Bitmap.createBitmap(picture.getWidth(),
								picture.getHeight(), Bitmap.Config.ARGB_8888);
					} catch (OutOfMemoryError e) {
					}

					Canvas c = new Canvas(b);
					picture.draw(c);

					FileOutputStream fos;
					try {
						// The folder is created on first use; the file is named after the page
						// title, with ".jpg" appended.
						File syteroDirectory = new File(
								"mnt/sdcard/syteroOffline");
						if (!syteroDirectory.exists()) {
							syteroDirectory.mkdirs();
						}
						File imageFile = new File(syteroDirectory,
								webView.getTitle() + ".jpg");
						// A title with path parts such as "../" resolves outside the folder; the
						// IOException then skips the write, and the outer catch absorbs it.
						if (!isInsideFolder(syteroDirectory, imageFile)) {
							throw new IOException("Invalid file name");
						}
						fos = new FileOutputStream(imageFile);

						if (fos != null) {
							try {
								// JPEG quality 100; any failure while compressing or closing is
								// ignored.
								b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {

					}

					webView.setDrawingCacheEnabled(false);

				} catch (Exception e) {
				} catch (OutOfMemoryError e) {

				}

			
				try {

					// The web-page row is added even when the snapshot could not be written.
					getHelper().addWebPageToPinboard(itemId, itemCategory,
							webView.getTitle(), shopId,
							new Configuration(BaseActivity.this).getUserIdSaved());
					// The offline entry is recorded only when the title gives a path inside the
					// folder; it does not check that the file exists.
					if (isInsideFolder(new File("mnt/sdcard/syteroOffline"),
							new File("mnt/sdcard/syteroOffline/"
									+ webView.getTitle() + ".jpg"))) {
						getHelper().addToOfflineBoard(
								itemId,
								"webpage",
								"mnt/sdcard/syteroOffline/" + webView.getTitle()
										+ ".jpg", BaseActivity.this);
					}

				} catch (Exception e) {
				}

			} catch (Exception e) {
			}

		}
		// Runs for both new and updated pins.
		uploadPinboardService();

		// set presistance pinboard bar
		try {
			((ActivityWithPinboard) (this)).setPinbar();
		} catch (Exception e) {
		}
	
		} else {
		makeToastShort("Item can not be added");
	}
}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator keeps a sibling such as "syteroOffline2/x.jpg" from matching "syteroOffline".
	 * Returns false when either path cannot be resolved.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the login dialog only when the button shows the login text; otherwise the click does
	 * nothing.
	 */
	public void onLoginClicked(View v) {
		Button btnLogin = (Button) v;
		if (btnLogin.getText().equals(
				getResources().getString(R.string.login_btn_text))) {

			FragmentManager fm = getSupportFragmentManager();
			LoginFragmentDialogue dialogueFragment = new LoginFragmentDialogue(
					false, null);
			dialogueFragment.show(fm, "login");

		}

	}

	public void showLoginDialog() {

		FragmentManager fm = getSupportFragmentManager();
		LoginFragmentDialogue dialogueFragment = new LoginFragmentDialogue(
				false, null);
		dialogueFragment.show(fm, "login");

	}

	/**
	 * Shows the account popover with the stored user name instead of logging out. Its 250×180 dp
	 * size is converted to pixels, e.g. 500×360 at a density of 2.0, and it is anchored to the
	 * clicked view inside Configuration.mainContent.
	 */
	public void onLogoutClicked(View v) {

		String userName = new Configuration(BaseActivity.this).getUserDetail()
				.get(0);
		popoverView = new PopoverView(this, R.layout.popover_showed_view,
				userName);

		int popoverWidth = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
						.getDisplayMetrics()));
		int popoverHeight = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
						.getDisplayMetrics()));
		popoverView.setContentSizeForViewInPopover(new Point(popoverWidth,
				popoverHeight));

		popoverView.setDelegate(this);

		popoverView.showPopoverFromRectInViewGroup(Configuration.mainContent,
				PopoverView.getFrameForView(v),
				1, true);

	}

	/**
	 * Away from the home screen it first clears the breadcrumb lists and the parent-activity list
	 * and returns to ContentActivity with CLEAR_TOP; in every case it then runs the logout task
	 * with the second stored user detail.
	 */
	public void onPopLogoutClicked(View v) {
		if (popoverView != null)
			popoverView.dissmissPopover(true);

		if (!Configuration.IS_ON_HOME_SCREEN) {
			Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
			Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();

			ContentActivity.parentsActvity.clear();
			Intent intent = new Intent(this, ContentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		new LogOutAsyncTask(this, new Configuration(this).getUserDetail()
				.get(1)).execute();
	}

	/**
	 * Does nothing while the profile screen is showing. Otherwise it records the current screen as
	 * a breadcrumb (unless it is empty or "Home") and opens the profile with "Bookings" as its
	 * extra.
	 */
	public void onPopBookingClick(View v) {
		if (!Configuration.CURRENTSCREEN
				.equals(getString(R.string.profile_screen_Title))) {
			if (popoverView != null)
				popoverView.dissmissPopover(true);

			if (!new Configuration(this).getUserDetail().get(0)
					.equals("NULL")) {
				FileUtil.setFragmentStackDropdown(this);
			}

			try {
				Object currentScreen = Configuration.CURRENTSCREEN;

				if (!currentScreen.equals("") && !currentScreen.equals("Home")) {
					FileUtil.setBackStackEntryUI(currentScreen.toString(), "", 0, this);
				}
			} catch (Exception e) {
			}
			showMyProfileFragment(null, "Bookings");
		}
	}

	/**
	 * Same as onPopBookingClick, but opens the profile with an empty extra.
	 */
	public void onPopUserClicked(View v) {
		if (!Configuration.CURRENTSCREEN
				.equals(getString(R.string.profile_screen_Title))) {
			if (popoverView != null)
				popoverView.dissmissPopover(true);

			if (!new Configuration(this).getUserDetail().get(0)
					.equals("NULL")) {
				FileUtil.setFragmentStackDropdown(this);
			}
			try {
				Object currentScreen = Configuration.CURRENTSCREEN;

				if (!currentScreen.equals("") && !currentScreen.equals("Home")) {
					FileUtil.setBackStackEntryUI(currentScreen.toString(), "", 0, this);
				}
			} catch (Exception e) {
			}
			showMyProfileFragment(null, "");
		}

	}

	/**
	 * Popover delegate callbacks; none of them needs to act.
	 */
	@Override
	public void popoverViewWillShow(PopoverView view) {
	}

	@Override
	public void popoverViewDidShow(PopoverView view) {
	}

	@Override
	public void popoverViewWillDismiss(PopoverView view) {
	}

	@Override
	public void popoverViewDidDismiss(PopoverView view) {
	}

	/**
	 * Runs the same logout task as the popover, without touching the navigation state.
	 */
	public void logoutOnError() {

		new LogOutAsyncTask(this, new Configuration(this).getUserDetail()
				.get(1)).execute();
	}

	/**
	 * Must be called before the camera or gallery is started: onActivityResult reads both values,
	 * and a null listener throws when a photo arrives.
	 */
	public void setCameraUri(Uri uri, PososockInterface.OnPhotopickListner listner) {
		this.outputFileUri = uri;
		this.onPhotolistner = listner;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While isActivityResulr is set, the result belongs to the Facebook login, so photo
		// handling is skipped.
		if (!isActivityResulr && resultCode == RESULT_OK) {
			if (requestCode == CROP_FROM_CAMERA) {
				// The crop app returns the bitmap in the "data" extra, since doCrop requested
				// return-data.
				if (data != null) {
					Bundle extras = data.getExtras();
					Bitmap photo = extras.getParcelable("data");
					onPhotolistner.onPhotopickListner(photo);
				}

			} else {
				// A gallery pick returns its own URI, which replaces the camera file URI given to
				// setCameraUri. If neither URI is present, outputFileUri is null here and no photo
				// is loaded.
				if (data != null) {
					if (data.getData() != null) {
						outputFileUri = data.getData();
					}

				}
				Bitmap photo = null;
				if (outputFileUri == null) {
					// Not a photo result.
				} else if (outputFileUri.toString().contains("com.google.android")) {

					try {
						photo = MediaStore.Images.Media.getBitmap(
								getContentResolver(), outputFileUri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The listener is called even when loading failed, in which case it receives
					// null.
					onPhotolistner.onPhotopickListner(photo);

				} else {
					// When a crop app is launched, the photo arrives later as a CROP_FROM_CAMERA
					// result; the uncropped image is loaded only when no crop app exists.
					boolean isCroped = doCrop();
					if (!isCroped) {
						try {
							photo = MediaStore.Images.Media.getBitmap(
									getContentResolver(), outputFileUri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						onPhotolistner.onPhotopickListner(photo);
					}
				}
			}

		}

		try {
			// Every result is also forwarded to the active Facebook session; if there is no
			// session, the exception is absorbed.
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);

			Log.v("", "resultCode " + resultCode);
			if (isActivityResulr) {
				try {
					// A login started by onFacebookshare has finished, so the pending story is
					// published now.
					publishStory();
				} catch (Exception e) {
				}
				isActivityResulr = false;

			}
		} catch (Exception e) {
		}
		// Always cleared, so a later result is treated as a photo result again.
		isActivityResulr = false;
	}

	
	/**
	 * Sync helpers: each starts one pinboard service, and a failure to start it is ignored.
	 */
	public void uploadPinboardService() {
		try {
			
			Intent intent = new Intent(this, UploadPinboardService.class);
			startService(intent);

		} catch (Exception e) {
		}
	}

	public void updatePinboardService() {
		try {
			Intent intent = new Intent(this, GetUpdatedPinBoards.class);
			startService(intent);

		} catch (Exception e) {
		}
	}

	
	public void getUploadPinBoardService() {
		try {
			Intent intent = new Intent(this, GetandUpdatePinboardSync.class);
			startService(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void AddPins(String pinboardId, String methode) {
		try {
			// Set before the service starts so that other screens know the pinboard changed; the
			// extra keys must match what AddRemovePublicPins reads.
			Configuration.CHANGEINPINBOARD = true;
			Intent intent = new Intent(this, AddRemovePublicPins.class);

			intent.putExtra("pinBoardID", pinboardId);
			intent.putExtra("funtion", methode);
			startService(intent);

		} catch (Exception e) {

		}
	}

	/**
	 * ISGROUP tells the removal service whether a whole group or a single item is being removed.
	 */
	public void deleteItemPinboardService(boolean isGroup) {
		try {
			Intent intent = new Intent(this, PinboardItemRemoveService.class);

			intent.putExtra("ISGROUP", isGroup);
			startService(intent);

		} catch (Exception e) {

		}
	}

	/**
	 * Returns true only when a crop activity was started for outputFileUri; it asks for a 200×200
	 * square with the bitmap returned in the result. When no crop app exists, it shows a toast and
	 * returns false.
	 */
	private boolean doCrop() {
		boolean CropSuccess = false;
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		// The lookup uses only the action and type, before the data URI is set.
		if (list.size() == 0) {
			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();
		} else {
			intent.setData(outputFileUri);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			// Use the first crop app found
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);

			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));

			startActivityForResult(i, CROP_FROM_CAMERA);
			CropSuccess = true;
		}
		return CropSuccess;
	}

	/**
	 * A cancelable horizontal bar preset to 100 of 100; the null number format hides the count
	 * text.
	 */
	public void showHorizontalDialog() {
		progressBarHorizontal = new ProgressDialog(this);
		progressBarHorizontal.setCancelable(true);
		progressBarHorizontal.setMessage("downloading ...");
		progressBarHorizontal.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBarHorizontal.setProgressNumberFormat(null);
		progressBarHorizontal.setProgress(100);
		progressBarHorizontal.setMax(100);
		progressBarHorizontal.show();
	}

	public void hideHorizontalDialog() {
		if (progressBarHorizontal != null) {
			progressBarHorizontal.dismiss();
		}
	}

	/**
	 * Posts notification id 1, so each call replaces the previous one. It vibrates in 1 s steps
	 * with 3 s on/off red lights and the default sound; a tap reopens this activity's intent above
	 * ContentActivity's parent stack.
	 */
	public void sendNotification() {

		NotificationCompat.Builder mBuilder =

		new NotificationCompat.Builder(this)

		.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_message));

        // Vibration, lights and sound are optional, so a failure to set them still leaves the
        // notification posted.
        try {
            mBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });

		mBuilder.setLights(Color.RED, 3000, 3000);

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		mBuilder.setSound(alarmSound);

        }catch(Exception e){

        }

		Intent resultIntent = getIntent();

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(ContentActivity.class);

// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						0,
						PendingIntent.FLAG_UPDATE_CURRENT
				);

		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(1, mBuilder.build());

	}

	/**
	 * Created in onCreate; stays null if SDK setup failed.
	 */
	private UiLifecycleHelper uiHelper;
	Session session;
	/**
	 * Set before a Facebook login so that the next onActivityResult publishes the story instead of
	 * handling a photo.
	 */
	private boolean isActivityResulr = false;
	/**
	 * Share fields set by onFacebookshare and read by publishStory.
	 */
	private String name = "", caption = "", description = "", link = "",
			picture = "";

	/**
	 * Stores the share fields that publishStory reads. If publishing throws, a LoginButton is
	 * created and a login is started. The block below runs only when publishing throws.
	 */
	public void onFacebookshare(String namef, String captionf,
			String descriptionf, String linkf, String picturef) {

		name = namef;
		caption = captionf;
		description = descriptionf;
		link = linkf;
		picture = picturef;
		try {
			publishStory();
			return;
		} catch (Exception e) {
			btn = new LoginButton(this);
			btn.onLog(this, btn);

		}

		if (btn != null) {
			try {
				isActivityResulr = true;
				publishStory();
			} catch (Exception e) {
			}

			// Once the logged-in user is fetched, the story is published again.
			btn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				@Override
				public void onUserInfoFetched(GraphUser user) {

					publishStory();
				}
			});
		}

	}

	/**
	 * Opens a feed dialog on the active session with the stored fields; description fills both
	 * message and description, and the outcome is not acted on.
	 */
	private void publishStory() {

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("message", description);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {

						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button

						} else {
							// Generic, ex: network error

						}
					}

				}).build();
		feedDialog.show();
	}

	/**
	 * Checks whether a Facebook app can take a text share. If one is installed, it shares through
	 * the feed dialog, with msg as name and description and url as caption and link; otherwise it
	 * opens the Facebook app's store page.
	 */
	public void onFacebookClicked(String url, String msg) {

		final Intent facebookIntent = new Intent(Intent.ACTION_SEND);
		facebookIntent.setType("text/plain");
		facebookIntent.putExtra(Intent.EXTRA_TEXT, url);

		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> matches = packageManager.queryIntentActivities(
				facebookIntent, 0);

		boolean facebookAppFound = false;
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase(Locale.ENGLISH)
					.startsWith("com.facebook")) {
				facebookIntent.setPackage(info.activityInfo.packageName);
				facebookAppFound = true;
				break;
			}
		}
		if (facebookAppFound) {
			onFacebookshare(msg, url, msg, url, "");
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.facebook.katana")));

		}

	}

	/**
	 * Shares msg and url, plus an optional image, through the Twitter app, or opens its store page
	 * if it is not installed. Any failure is printed.
	 */
	public void onTwitterWithImageClicked(String url, String msg, File file) {
		try {
			String sendString = msg + "\n" + url;

			// Create the intent
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");

			// Put text into the intent as extra data
			tweetIntent.putExtra(Intent.EXTRA_TEXT, "Travelapp: " + sendString);

			// Copy the image to the SD card and put it as extra stream data
			if (file != null) {
				Uri urlImageFinal = null;
				try {
					// The copy is named after the last path segment plus ".jpg", e.g.
					// "/data/x/photo.png" becomes travelapp/photo.png.jpg on external storage.
					String urlImage = "" + Uri.fromFile(file);
					String filename = urlImage.substring(urlImage
							.lastIndexOf("/") + 1);
					File destination = new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/travelapp/"
									+ filename + ".jpg");

					try {

						// An existing copy is reused without being copied again; a failed copy
						// still attaches the destination URI.
						if (!destination.exists()) {
							destination.getParentFile().mkdirs();
							copyFile(file, destination);
						}
					} catch (IOException e) {

						e.printStackTrace();
					}
					urlImageFinal = Uri.fromFile(destination);
					tweetIntent.putExtra(Intent.EXTRA_STREAM, urlImageFinal);
				} catch (Exception e) {
				}
			}
			// Loop through to find twitter intent
			List<ResolveInfo> resolvedInfoList = getPackageManager()
					.queryIntentActivities(tweetIntent,
							PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			// MATCH_DEFAULT_ONLY limits the candidates to activities that accept default-category
			// intents; the first Twitter match gets an explicit class.
			for (ResolveInfo resolveInfo : resolvedInfoList) {
				if (resolveInfo.activityInfo.packageName
						.startsWith("com.twitter.android")) {
					tweetIntent.setClassName(
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name);
					resolved = true;
					break;
				}
			}

			// Launch intent if app exists else open the store page
			if (resolved) {
				startActivity(tweetIntent);
			} else {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.twitter.android")));
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Opens an email app with the subject prefixed "Travelapp: " and url parsed as HTML into
	 * styled text for the body; the mailto: data limits the choice to email apps.
	 */
	public void onEmailClicked(String url, String msg) {
		Intent email = new Intent(Intent.ACTION_SENDTO);
		email.setType("text/html");
		email.putExtra(Intent.EXTRA_SUBJECT, "Travelapp: " + msg);
		HtmlSpanner spanner = new HtmlSpanner();
		email.putExtra(Intent.EXTRA_TEXT, spanner.fromHtml(url));
		email.setData(Uri.parse("mailto:"));
		startActivity(email);
	}

	/**
	 * Copies the whole file in a single transferTo call, overwriting dst. Both channels are closed
	 * in finally, so the input is closed even when opening the output fails.
	 */
	void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(dst).getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

}
