/*
 * Base class for the app's dialog fragments. It lazily obtains an ORMLite database helper and
 * releases it when the fragment is destroyed, and it adds toast, alert and string-lookup helpers.
 * It also has two picker launchers: one shows a room-count dialog, the other a date-range calendar
 * on the activity's support fragment manager. Subclasses should call getHelper only while
 * attached, because the helper is tied to the hosting activity and released in onDestroy.
 */
package ru.sytero.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.interfaces.PososockInterface;

public class DialogueFragmentBase extends DialogFragment {

	/**
	 * Stays null until getHelper first runs; a non-null value means one helper reference is held
	 * and must be released in onDestroy.
	 */
	private DatabaseHelper databaseHelper = null;
	public View view;	
	/**
	 * An overload with an extra layout id, not the framework callback: subclasses call it to
	 * inflate a layout and keep its root in view; with a null parent the root's layout parameters
	 * are not applied against any container.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState,int id) {

		 view = inflater.inflate(id, null);
		
		return view;
	}
	
	/**
	 * Acquires the helper at most once per fragment life, so the manager's usage count rises once
	 * and matches the single release in onDestroy.
	 */
	protected DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		 
		return databaseHelper;
	}
	
	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  // Releases only if a helper was acquired, then clears the field so a later destroy does not
	  // release a second time.
	  if (databaseHelper != null) {
	   OpenHelperManager.releaseHelper();
	   databaseHelper = null;
	  }
	 }
	 
	 public void makeToastShort(String text) {
	  Toast.makeText(getActivity(), text,Toast.LENGTH_SHORT).show();
	 }
	 
	 public void makeToastLong(String text) {
	  Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	 }
	 
	 /**
	  * getIdentifier returns 0 for an unknown name, and getString then throws instead of returning
	  * text.
	  */
	 public String getStringResourceByName(String aString) {
		  String packageName = getActivity().getPackageName();
		  int resId = getResources().getIdentifier(aString, "string", packageName);
		  return getString(resId);
	 } 	 
	 
	 /**
	  * Pressing OK closes the alert and then finishes the hosting activity.
	  */
	 public void showAlertAndFinishActivity(String message) {
		 AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		 alertDialog.setMessage(message);
		 
		 // Setting OK Button
		 alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity().finish();
			}
		});
	
		 // Showing Alert Message
		 alertDialog.show();
	 }
	 
	 public void showAlert(String text)  
	    {  
	        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());  
	  
	        alert.setMessage(text);  
	        alert.setPositiveButton("OK", null);  
	        // Not cancelable, so only the OK button, which has no listener, closes the alert.
	        alert.setCancelable(false);  
	  
	        alert.show();  
	    } 
	 
	 public void callRoomFragment(PososockInterface.OnSearchClickListner listner){
		 FragmentManager fm = getActivity().getSupportFragmentManager();
		 NoOGuestRoom testDialog = new NoOGuestRoom(listner);
		 // Request code 0; the target lets the room picker reach this fragment.
		 testDialog.setTargetFragment(this, 0);
		 testDialog.show(fm, "roomPicker");		
	 }
	 

	/**
	 * The selected range comes from stored configuration when its start-date list is non-empty and
	 * its first entry is nonzero, with entries 0 and 1 read as epoch milliseconds; otherwise it
	 * comes from copies of the caller's two dates.
	 */
	public CaldroidFragment callNightsFragmentDate(Date startDateToSave,
			Date endDateToSave, CaldroidListener listner, Bundle savedState) {

		CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();

		// The instance is discarded; it is only constructed with the activity before the static
		// start-date list is read.
		new Configuration(getActivity());
		if (Configuration.getStartDate().size() > 0) {
			if (Configuration.getStartDate().get(0).longValue() != 0L) {
				dialogCaldroidFragment
						.setSelectedDates(new Date(Configuration.getStartDate().get(0).longValue()),
								new Date(Configuration.getStartDate().get(1).longValue()));
			} else {
				dialogCaldroidFragment.setSelectedDates(new Date(
						startDateToSave.getTime()), new Date(endDateToSave
						.getTime()));
			}
		} else {
			Log.v("Activity ToolBar", "Dates in Else :: " + startDateToSave
					+ "  " + endDateToSave);
			dialogCaldroidFragment.setSelectedDates(new Date(startDateToSave
					.getTime()),
					new Date(endDateToSave.getTime()));
		}

		dialogCaldroidFragment.setCaldroidListener(listner);

		// Restore states if available
		if (savedState != null) {
			// After recreation, restores the calendar's dialog state under these keys; the tag
			// matches the one passed to show below.
			dialogCaldroidFragment.restoreDialogStatesFromKey(
					getActivity().getSupportFragmentManager(), savedState,
					"DIALOG_CALDROID_SAVED_STATE", "CALDROID_DIALOG_FRAGMENT");
			Bundle args = dialogCaldroidFragment.getArguments();
			if (args == null) {
				args = new Bundle();
				dialogCaldroidFragment.setArguments(args);
			}
			// The same title is set on both paths, reusing restored arguments when present.
			args.putString("dialogTitle", "Select a date");
		} else {
			// Setup arguments
			Bundle bundle = new Bundle();
			// Setup dialogTitle
			bundle.putString("dialogTitle", "Select a date");
			dialogCaldroidFragment.setArguments(bundle);
		}

		// Shown on the activity's manager and returned, so the caller can keep a handle to dismiss
		// it.
		dialogCaldroidFragment.show(getActivity().getSupportFragmentManager(),
				"CALDROID_DIALOG_FRAGMENT");
		return dialogCaldroidFragment;
	}
}
