/*
 * Shows a small dialog listing share options taken from a string-array resource. Its title is set
 * in onCreateDialog and its window is fixed at 200dp wide on resume. Choosing any item closes the
 * dialog. Only the fourth entry, position 3, acts: it places a fixed text on the clipboard, using
 * the legacy clipboard API below Honeycomb and ClipData from Honeycomb on.
 */
package ru.sytero.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import ru.sytero.R;

public class SharePinboard extends DialogFragment implements AdapterView.OnItemClickListener {

	ListView shareList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sharepin, container, false);

		shareList = (ListView) v.findViewById(R.id.shareList);
		shareList.setOnItemClickListener(this);

		// List positions follow the array's order, so the clipboard action is tied to its fourth
		// entry.
		List<String> list = Arrays.asList(getResources().getStringArray(
				R.array.share));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, list);

		shareList.setAdapter(adapter);

		return v;
	}

	@Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.setTitle(R.string.toolBar_share_text);
	    return dialog;
	  }

	@Override
	public void onResume() {
		// Sized here, after the dialog has been shown in onStart. The dp value is converted using
		// the screen density, so 200dp at density 2.0 gives 400px.
		Window window = getDialog().getWindow();
		// Fixed width of 200dp converted to pixels
		float wt_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				200, getResources().getDisplayMetrics());
		window.setLayout((int) (wt_px), LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		super.onResume();

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 3:
			int sdk = Build.VERSION.SDK_INT;
			// Picks the clipboard class by API level, because ClipData and
			// android.content.ClipboardManager exist only from Honeycomb.
			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("Jordan has copied");
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("text label", "Jordan has copied");
				clipboard.setPrimaryClip(clip);
			}
			break;
		default:
			break;
		}
		
		// Every click closes the dialog, including positions that have no action.
		dismiss();

	}
}
