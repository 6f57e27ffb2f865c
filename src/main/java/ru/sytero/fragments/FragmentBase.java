/*
 * Base class for the app's support-library fragments. A subclass's onCreateView calls the
 * four-argument onCreateView with a layout id, which inflates the layout into the shared view
 * field and builds the image loader plus three tag factories. The typed finder helpers all search
 * that view, so they work only after inflation. A database helper is fetched lazily through
 * OpenHelperManager and released in onDestroy. Other helpers show toasts and alerts, look up
 * strings by name, and open the room picker and a date-range calendar dialog.
 */
package ru.sytero.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.Calendar;
import java.util.Date;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.dialog.NoOGuestRoom;
import ru.sytero.interfaces.PososockInterface;

public abstract class FragmentBase extends Fragment   {

	/**
	 * Obtained lazily in getHelper and released once in onDestroy; null means no reference is
	 * held.
	 */
	private DatabaseHelper databaseHelper;
	
	/**
	 * Filled by initImageLoader, so these stay null until the four-argument onCreateView has run.
	 */
	protected ImageTagFactory imageTagFactory;
	protected ImageTagFactory imageTagFactorycustom;
	protected ImageTagFactory imageTagFactoryLanding;
	protected ImageManager  imageManager;

	/**
	 * Root of the inflated layout, shared by every finder helper below and by subclasses; it is
	 * set only in the four-argument onCreateView.
	 */
	public View view;

	public FragmentBase() {
	}


	/**
	 * Subclasses call this overload from their own onCreateView with a layout resource; the extra
	 * viewId parameter keeps it from overriding the framework method.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int viewId) {

		// The container is not passed, so the root is not attached and gets no layout parameters
		// from it.
		view = inflater.inflate(viewId, null);
		initImageLoader();

		return view;
	}


	protected void initImageLoader() {

		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
		imageTagFactoryLanding = createLandingImageTagFactory();
		imageTagFactorycustom = createCustomImageTagFactory();


	}


	/**
	 * Tags for regular images are 600 by 600, with the generic placeholder shown both while
	 * loading and on error. Subclasses may override any of the three factory methods to change
	 * sizing.
	 */
	protected ImageTagFactory createImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		
		imageTagFactory.setWidth(600);
		imageTagFactory.setHeight(600);

		return  imageTagFactory;
	}
	
	
	
	/**
	 * Built the same way as createImageTagFactory; it is a separate method so landing images can
	 * be resized on their own by overriding.
	 */
	protected ImageTagFactory createLandingImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		
		imageTagFactory.setWidth(600);
		imageTagFactory.setHeight(600);
		

		return  imageTagFactory;
	}


	/**
	 * Small 100 by 100 tags with the hotel placeholder, for thumbnail-sized images.
	 */
	protected ImageTagFactory createCustomImageTagFactory() {
		ImageTagFactory imageTagFactorycustom  = ImageTagFactory.newInstance();
		imageTagFactorycustom.setDefaultImageResId(R.drawable.default_image_hotels);
		imageTagFactorycustom.setErrorImageId(R.drawable.default_image_hotels);
		
		imageTagFactorycustom.setWidth(100);
		imageTagFactorycustom.setHeight(100);


		return  imageTagFactorycustom;
	}

	/**
	 * OpenHelperManager counts each getHelper call, so caching here means one fragment holds at
	 * most one reference, matched by the single release in onDestroy.
	 */
	protected DatabaseHelper getHelper()   {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is released only if it was acquired, and the field is cleared so a second
		// call cannot release again.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	/**
	 * Each finder casts findViewById on the shared view. It throws a NullPointerException before
	 * inflation, returns null for an id missing from the layout, and throws ClassCastException if
	 * the widget has another type.
	 */
	public Button getButton(int id) {
		return (Button) view.findViewById(id);
	}

	public ImageButton getImageButton(int id) {
		return (ImageButton) view.findViewById(id);
	}

	public EditText getEditText(int id) {
		return (EditText) view.findViewById(id);

	}

	public RelativeLayout getRelativeLayout(int id) {
		return (RelativeLayout) view.findViewById(id);
	}

	public TextView getTextView(int id) {
		return (TextView) view.findViewById(id);

	}

	public Spinner getSpinnerView(int id) {
		return (Spinner) view.findViewById(id);
	}

	public Spinner getSpinner(int rId) {
		return (Spinner) view.findViewById(rId);
	}

	public ListView getListView(int rId) {
		return (ListView) view.findViewById(rId);
	}

	public ImageView getImageView(int rId) {
		return (ImageView) view.findViewById(rId);
	}

	public LinearLayout getLinearLayout(int rId) {
		return (LinearLayout) view.findViewById(rId);
	}

	public ExpandableListView getExpandableListView(int rId) {
		return (ExpandableListView) view.findViewById(rId);
	}

	public ProgressBar getProgressBar(int rId) {
		return (ProgressBar) view.findViewById(rId);
	}

	public void makeToastShort(final String pString) {
		Toast.makeText(getActivity(), pString, Toast.LENGTH_SHORT).show();
	}

	public void makeToastLong(final String pString) {
		Toast.makeText(getActivity(), pString, Toast.LENGTH_LONG).show();
	}

	/**
	 * Resolves a string resource by name, e.g. "app_name" to R.string.app_name. An unknown name
	 * yields id 0, and getString then throws Resources.NotFoundException.
	 */
	public String getStringResourceByName(String aString) {
		int resId = getResources().getIdentifier(aString, "string",
				getActivity().getPackageName());
		return getString(resId);
	}

	/**
	 * Only the OK button finishes the host activity; the dialog stays cancelable, so dismissing it
	 * with Back leaves the activity open.
	 */
	public void showAlertAndFinishActivity(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					}
				});
		alertDialog.show();
	}

	/**
	 * The dialog is not cancelable, so the user must press OK, whose null listener just closes it.
	 */
	public void showAlert(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(text);
		builder.setPositiveButton("OK", null);
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Shows the guest and room picker under the tag roomPicker and hands it the listener that
	 * receives the choice.
	 */
	public void callRoomFragment(PososockInterface.OnSearchClickListner listner) {

	FragmentManager	fm = getActivity().getSupportFragmentManager();

		NoOGuestRoom adultRoom = new NoOGuestRoom(listner);
        adultRoom.show(fm, "roomPicker");
	}

	/**
	 * Opens the date-range calendar dialog and returns it so the caller can keep a handle to it.
	 */
	public CaldroidFragment callNightsFragment(Date startDateToSave,
			Date endDateToSave, CaldroidListener listener, Bundle state) {
		CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();

		Configuration configuration = new Configuration(getActivity());

		// Use the saved dates if present, otherwise the given ones
		Calendar c = Calendar.getInstance();
		// The saved list is used when it is non-empty and its first value is nonzero; entries 0
		// and 1 are then read as start and end milliseconds, so such a list needs at least two
		// entries. Otherwise the caller's dates are copied into new Date objects, and both must be
		// non-null.
		if(configuration.getStartDate().size() > 0)
		{
			if(configuration.getStartDate().get(0) != 0)
			{
		dialogCaldroidFragment.setSelectedDates(new Date(
				configuration.getStartDate().get(0)), new Date(
						configuration.getStartDate().get(1)));
		c.setTime(new Date(
				configuration.getStartDate().get(0)));
			}
		else 
		{
		c.setTime(new Date(startDateToSave.getTime()));
		
		dialogCaldroidFragment.setSelectedDates(new Date(startDateToSave.getTime()), new Date(endDateToSave.getTime()));
		}
		} else
		{
			c.setTime(new Date(startDateToSave.getTime()));
			
			dialogCaldroidFragment.setSelectedDates(new Date(startDateToSave.getTime()), new Date(endDateToSave.getTime()));
		}
		dialogCaldroidFragment.setCaldroidListener(listener);

		// Calendar months count from zero, so the plus one turns March (2) into 3 for the dialog's
		// month argument. The dialog opens on the month of the chosen start date.
		final int month = c.get(Calendar.MONTH) + 1;
		final int year = c.get(Calendar.YEAR);

		// With saved state, the dialog is restored under the same tag used for show. The month,
		// year and title then go into its existing arguments, or into a new bundle if it has none.
		if (state != null) {
			dialogCaldroidFragment.restoreDialogStatesFromKey(
					getActivity().getSupportFragmentManager(), state,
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
			// Setup month, year and dialogTitle
			Bundle bundle = new Bundle();
			bundle.putInt("month", month);
			bundle.putInt("year", year);
			bundle.putString("dialogTitle", "Select a date");
			dialogCaldroidFragment.setArguments(bundle);
		}

		// Shown under CALDROID_DIALOG_FRAGMENT, the same tag the restore step looks up.
		dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(),
				"CALDROID_DIALOG_FRAGMENT");
		return dialogCaldroidFragment;
	}

	/**
	 * Each subclass fills its widgets here; GallerySecodaryLanding calls it at the end of
	 * onCreateView.
	 */
	public abstract void setupView();



}
