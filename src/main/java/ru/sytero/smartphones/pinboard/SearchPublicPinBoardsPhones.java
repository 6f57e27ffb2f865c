/*
 * Shows a dialog with a single text field for searching public pinboards, and forces the soft
 * keyboard open when the view is created. Tapping the search label, or pressing Done or Enter,
 * passes the typed text to the hosting activity's searchPinboardPhones, with null, null and false
 * as the other arguments. onResume sizes and centres the window each time the dialog comes to the
 * front.
 */
package ru.sytero.smartphones.pinboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ru.sytero.R;
import ru.sytero.smarphones.BaseActivityPhones;

public class SearchPublicPinBoardsPhones extends DialogFragment
{

	EditText et_publicpins;
	TextView search;

	@Override
	public void onResume()
	{
		Window window = getDialog().getWindow();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// On a display 1080 pixels wide, the dialog becomes 980 pixels wide.
		int width = displaymetrics.widthPixels;
		// The window width is the screen width minus 100 px, and the height wraps its content.
		getDialog().getWindow().setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// Call super onResume after sizing
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.search_pinboard, container);
		et_publicpins = (EditText) v.findViewById(R.id.et_publicpins);
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null)
			{
				// SHOW_FORCED opens the keyboard as soon as the view is built, so the user can
				// type at once. Failures here are ignored.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
		catch (Exception e)
		{
		}
		et_publicpins.setFocusable(true);
		search = (TextView) v.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(et_publicpins.getWindowToken(), 0);
				}
				catch (Exception ee)
				{
				}
				// The dialog is dismissed before the search call, and the text is then read from
				// the field reference this fragment still holds.
				dismiss();
				((BaseActivityPhones) getActivity()).searchPinboardPhones(et_publicpins.getText().toString(), null,
						null, false);
			}
		});
		et_publicpins.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				try
				{
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(et_publicpins.getWindowToken(), 0);
				}
				catch (Exception ee)
				{
				}
				// The keyboard is hidden and the dialog dismissed for every editor action,
				// including actions that reach the final return false without a search.
				dismiss();
				if (EditorInfo.IME_ACTION_DONE == actionId)
				{
					((BaseActivityPhones) getActivity()).searchPinboardPhones(et_publicpins.getText().toString(),
							null, null, false);
					return true;
				}
				// IME_NULL covers an Enter press that reports no specific action.
				if (actionId == EditorInfo.IME_NULL)
				{
					((BaseActivityPhones) getActivity()).searchPinboardPhones(et_publicpins.getText().toString(),
							null, null, false);
					return true;
				}
				// Returning false leaves any other action to the default handling.
				return false;
			}
		});
		return v;
	}
}
