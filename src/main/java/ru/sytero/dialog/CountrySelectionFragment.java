/*
 * Shows a three-entry picker of language names and remembers the position the user scrolls to. The
 * incoming country code sets the starting entry: DE gives 0, RU gives 1, and any other non-null
 * code gives 2. A null code leaves the picker at its default. The dialog cannot be cancelled by
 * back or by an outside touch, so the select button, which dismisses it, is the way out.
 */
package ru.sytero.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import ru.sytero.R;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.view.utils.CountryPicker;

public class CountrySelectionFragment extends DialogFragment {

	private PososockInterface.OnSelectLanguageDialogueItemListner listner;
	private CountryPicker countrySelection;
	private int countrySelectionPosition = 0;
	private String countryCodeSelected ;

	public CountrySelectionFragment(PososockInterface.OnSelectLanguageDialogueItemListner listener,String countryCode) {
		listner = listener;
		countryCodeSelected=countryCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setCancelable(false);

		View view = inflater.inflate(R.layout.country_picker, container);

		countrySelection = (CountryPicker) view.findViewById(R.id.country_selector);
		// The range 0..2 needs my_languagedroDown to hold at least three entries, because
		// NumberPicker requires its displayed values to cover the whole range.
		countrySelection.setMinValue(0);
		countrySelection.setMaxValue(2);
		countrySelection.setDisplayedValues(getResources().getStringArray(R.array.my_languagedroDown));
		// Stops the picker's inner text field from taking focus, so the value can be scrolled but
		// not typed.
		countrySelection.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if(countryCodeSelected !=null){
			if(countryCodeSelected.equals("DE")){
				countrySelection.setValue(0);
				countrySelectionPosition=0;
			}else if(countryCodeSelected.equals("RU")){
				countrySelection.setValue(1);
				countrySelectionPosition=1;
			}else {
				countrySelection.setValue(2);
				countrySelectionPosition=2;
			}
		}
		// Keeps countrySelectionPosition in step with each scroll, starting from the position set
		// above.
		countrySelection.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				countrySelectionPosition = newVal;
			}
		});

		view.findViewById(R.id.btnSelect_Country).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
