package ru.sytero.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.sytero.R;

/**
 * The note on children shown over AdultPickerDialogue: why children's ages are asked for. OK
 * closes it and goes back to the picker.
 */
public class ChildredPolicyDialogue extends DialogFragment {

	static final String CHILDREN_POLICY = "Children's ages are needed to find the rooms and rates that fit them. "
			+ "Hotels set their own rules for children: some count older children as adults, some charge "
			+ "extra for them, and a room holds at most 6 guests. See the hotel's policies before you book.";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage(CHILDREN_POLICY);
		alert.setPositiveButton(getString(R.string.ok_string), null);
		return alert.create();
	}
}
