/*
 * Shows a dialog that collects a name for a new pinboard group and a private or public choice,
 * then hands both to the pinboard fragment of the hosting activity. The two text labels work as a
 * two-way toggle. Clicking one marks it selected and focusable, clears the other, and sets
 * isPrivate, which starts true to match the initial selection. A submit can come from the add
 * button or from the keyboard's Done or Enter action. Each path adds the group and dismisses only
 * when the trimmed name is non-empty, and otherwise shows a short toast and keeps the dialog open.
 */
package ru.sytero.smartphones.pinboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.smarphones.BaseActivityPhones;

public class AddNewGroupPhones extends DialogFragment
{

	EditText etGroup;
	TextView privateGr, publicGr;
	/**
	 * isPrivate is read only when a submit happens, so it always reflects the label clicked last.
	 */
	boolean isPrivate = true, isClearField = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_white_backround);
		// The title feature is requested here because the dialog's content is attached only after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.add_group_dialog_view, container);
		getDialog().setTitle(getResources().getString(R.string.add_group_title));
		etGroup = (EditText) view.findViewById(R.id.et_groupName);
		Button addGroup = (Button) view.findViewById(R.id.addGroup);
		privateGr = (TextView) view.findViewById(R.id.tv_Private);
		publicGr = (TextView) view.findViewById(R.id.tv_Public);
		// This initial state matches isPrivate = true, so the Private label shows as selected
		// before any click.
		privateGr.setSelected(true);
		privateGr.setFocusable(true);
		publicGr.setFocusable(false);
		publicGr.setSelected(false);
		addGroup.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The keyboard is hidden in its own try block, so a failure there does not stop
				// the submit that follows.
				try
				{
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(etGroup.getWindowToken(), 0);
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
				String groupName = etGroup.getText().toString();
				try
				{
					// A name such as "   " trims to length 0 and gets the toast. Otherwise the
					// untrimmed text is passed on, so leading and trailing spaces are kept.
					if (groupName.trim().length() != 0)
					{
						((BaseActivityPhones) getActivity()).pinboardFragment.addGroupPinBoard(groupName,
								isPrivate);
						// The dialog is dismissed only after addGroupPinBoard returns. If the
						// casts or the add throw, the catch prints the trace and the dialog stays
						// open.
						dismiss();
					}
					else
					{
						((BaseActivity) getActivity()).makeToastShort(getResources().getString(
								R.string.group_text_alert));
					}
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}
		});
		privateGr.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				privateGr.setSelected(true);
				privateGr.setFocusable(true);
				publicGr.setFocusable(false);
				publicGr.setSelected(false);
				isPrivate = true;
			}
		});
		publicGr.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				privateGr.setSelected(false);
				privateGr.setFocusable(false);
				publicGr.setFocusable(true);
				publicGr.setSelected(true);
				isPrivate = false;
			}
		});
		etGroup.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done and IME_NULL (as from a hardware Enter key) both submit the
				// same way, and both return true to consume the event.
				if (EditorInfo.IME_ACTION_DONE == actionId)
				{
					String groupName = etGroup.getText().toString();
					try
					{
						if (groupName.trim().length() != 0)
						{
							((BaseActivityPhones) getActivity()).pinboardFragment.addGroupPinBoard(groupName,
									isPrivate);
							dismiss();
						}
						else
						{
							((BaseActivity) getActivity()).makeToastShort(getResources().getString(
									R.string.group_text_alert));
						}
					}
					catch (Exception e)
					{
						// On this path a failure is only logged at verbose level with the entered
						// name, and the keyboard is not hidden first as it is on the button path.
						Log.v("Phososhok", "OnEditorAction = " + groupName);
					}
					return true;
				}
				if (actionId == EditorInfo.IME_NULL)
				{
					String groupName = etGroup.getText().toString();
					try
					{
						if (groupName.trim().length() != 0)
						{
							((BaseActivityPhones) getActivity()).pinboardFragment.addGroupPinBoard(groupName,
									isPrivate);
							dismiss();
						}
						else
						{
							((BaseActivity) getActivity()).makeToastShort(getResources().getString(
									R.string.group_text_alert));
						}
					}
					catch (Exception e)
					{
					}
					return true;
				}
				// Returning false leaves any other editor action to the default handling.
				return false;
			}
		});
		return view;
	}

}
