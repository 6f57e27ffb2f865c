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

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage(R.string.children_policy);
		alert.setPositiveButton(getString(R.string.ok_string), null);
		return alert.create();
	}
}
