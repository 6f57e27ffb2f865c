/*
 * Shows a dialog where the user names a new pin board group and marks it private or public, then
 * hands both to the hosting PinBoardActivity. The two TextViews act as a toggle whose selected
 * state mirrors isPrivate. The add button and the keyboard's Done or enter action run the same
 * check: a name that is blank after trimming shows a toast through BaseActivity, and any other
 * name is added and the dialog closes.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import ru.sytero.BaseActivity;
import ru.sytero.PinBoardActivity;
import ru.sytero.R;

public class AddNewGroupDialogu extends DialogFragment {
	
	EditText etGroup;
	TextView privateGr, publicGr;
	/**
	 * Starts true to match the Private label being selected when the view is built.
	 */
	boolean isPrivate = true;
	
	boolean isClearField = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_white_backround);
		// Removing the title bar has to happen here, before the dialog's content is installed, or
		// the window feature request fails.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View  view =  inflater.inflate(R.layout.add_group_dialog_view, container);
		getDialog().setTitle(getResources().getString(R.string.add_group_title));
		
		etGroup = (EditText) view.findViewById(R.id.et_groupName);
		
		Button addGroup = (Button) view.findViewById(R.id.addGroup);
		privateGr = (TextView) view.findViewById(R.id.tv_Private);
		publicGr = (TextView) view.findViewById(R.id.tv_Public);
		privateGr.setSelected(true);
		privateGr.setFocusable(true);
		publicGr.setFocusable(false);
		publicGr.setSelected(false);
		addGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the soft keyboard is best effort; any failure, such as a null activity,
				// is ignored so the name is still checked.
				try {
					 InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					    mgr.hideSoftInputFromWindow(etGroup.getWindowToken(), 0);
				} catch (Exception e) {
					
				}
				
				String groupName = etGroup.getText().toString();
				// Only the trimmed length is tested, so "  team " passes but is sent with its
				// spaces; the host must be both a PinBoardActivity and a BaseActivity or the casts
				// throw.
				if (groupName.trim().length()!=0) {
					((PinBoardActivity)getActivity()).addGroupPinBoard(groupName,isPrivate);
	 				dismiss();
				} else {
					((BaseActivity)getActivity()).makeToastShort(getResources().getString(R.string.group_text_alert));
				}
				
				
				
				
				
			}
		});
		
		privateGr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				privateGr.setSelected(true);
				privateGr.setFocusable(true);
				publicGr.setFocusable(false);
				publicGr.setSelected(false);
				isPrivate = true;
			}
		});
		
		publicGr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				privateGr.setSelected(false);
				privateGr.setFocusable(false);
				publicGr.setFocusable(true);
				publicGr.setSelected(true);
				isPrivate = false;
			}
		});
		
		etGroup.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the action so the keyboard does not also run its default
				// handling.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					String groupName = etGroup.getText().toString();
					if (groupName.trim().length()!=0) {
						((PinBoardActivity)getActivity()).addGroupPinBoard(groupName,isPrivate);
		 				dismiss();
					} else {
						((BaseActivity)getActivity()).makeToastShort(getResources().getString(R.string.group_text_alert));
					}
						return true;
				}
				// IME_NULL is what an enter key on a hardware keyboard reports, so it submits the
				// same way as Done.
				if (actionId == EditorInfo.IME_NULL) {
					String groupName = etGroup.getText().toString();
					if (groupName.trim().length()!=0) {
						((PinBoardActivity)getActivity()).addGroupPinBoard(groupName, isPrivate);
		 				dismiss();
					} else {
						((BaseActivity)getActivity()).makeToastShort(getResources().getString(R.string.group_text_alert));
					}
					return true;
				}
				return false;
			}
		});
		
		return view;
	}
}
