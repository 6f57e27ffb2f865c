/*
 * A dialog where the user picks the number of adults and children for one room and each child's
 * age, then passes the result to a listener. onCreateView builds two number pickers and four age
 * spinners, then restores counts and ages from the GuestList kept in the arguments. The pickers
 * limit each other: changing adults narrows the child range, and changing children narrows the
 * adult range, so adults plus children stay at most six. Spinner selections write the ages into
 * Configuration; Search stores the counts and ages there, builds a new GuestList for the listener
 * and dismisses. The close button opens ChildredPolicyDialogue on top of this dialog.
 */
package ru.sytero.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.GuestList;
import ru.sytero.interfaces.PososockInterface;

public class AdultPickerDialogue extends DialogFragment {

	/**
	 * Holds the child-age area; it stays GONE until the children picker changes or a saved child
	 * count is restored.
	 */
	LinearLayout bottomLayout;
	/**
	 * The adult picker's value is an index, so the adult count is value + 1; the children picker's
	 * value is the child count itself.
	 */
	private NumberPicker adult, children;

	private Spinner spinner1, spinner2, spinner3, spinner4;
	private Button search;
	private ImageButton cancel;

	/**
	 * Labels for the adult picker, rebuilt by updateAdultPicker whenever the adult range shrinks
	 * or grows.
	 */
	private String[] adultdrops;
	private String[] childdrops;
	int select = -1;
	Long hotelId = Long.valueOf(0);
	/**
	 * Spinner item labels from R.array.NoOFChild; item position p is stored as age p + 1.
	 */
	List<String> age = new ArrayList<String>();

	ArrayList<Spinner> spinnerList = new ArrayList<Spinner>();

	ArrayList<Integer> listOFChild = new ArrayList<Integer>();

	private TextView childAgeTitle, child_divider;
	/**
	 * adultSelected starts at 1 because picker index 0 shows one adult.
	 */
	private int adultSelected = 1, childSelected = 0, roomPosition = 0;
	Configuration configuration;

	/**
	 * Comes from the three-argument constructor or, after the dialog is recreated, from the target
	 * fragment.
	 */
	private PososockInterface.OnSearchGuestClickListner serchListner;
	private GuestList selectedGuest;

	/**
	 * Needed so the framework can recreate the dialog; all state then comes from the arguments.
	 */
	public AdultPickerDialogue() {
	}

	/**
	 * guestSelected must not be null, and its adult and child counts must be numeric strings,
	 * because onCreateView parses them. A count of -1 means nothing was chosen before. The room
	 * and the guest are kept in the arguments, so a dialog restored after a rotation has them too.
	 */
	public AdultPickerDialogue(PososockInterface.OnSearchGuestClickListner con, int roomPosition,
			GuestList guestSelected) {
		super();
		serchListner = con;
		Bundle args = new Bundle();
		args.putInt("roomPosition", roomPosition);
		args.putSerializable("guest", guestSelected);
		setArguments(args);
	}

	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		int width = getResources().getDimensionPixelSize(
				R.dimen.fragment_lading_Search_Width_large);
		// The width is read on every device, but phones keep the window's default layout.
		if (Configuration.isTablet(getActivity())) {
			// On tablets use a fixed width and center the dialog
			window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		}
		// Call super onResume after sizing
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.adult_picker_view, container);
		configuration = new Configuration(getActivity());
		// Relies on the arguments set by the three-argument constructor; with the empty
		// constructor alone getArguments returns null.
		roomPosition = getArguments().getInt("roomPosition");
		selectedGuest = (GuestList) getArguments().getSerializable("guest");
		// A dialog restored after a rotation gets its listener back from its target fragment.
		if (serchListner == null) {
			serchListner = (PososockInterface.OnSearchGuestClickListner) getTargetFragment();
		}

		// Labels for one to six adults: picker value 2 shows the label for three adults.
		adultdrops = new String[] {
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 1,
						1),
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 2,
						2),
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 3,
						3),
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 4,
						4),
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 5,
						5),
				getResources().getQuantityString(R.plurals.noOfAdultsPlural, 6,
						6) };

		// Labels for zero to three children, where picker value equals the count; zero uses its
		// own plural resource.
		childdrops = new String[] {
				getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
				getResources().getQuantityString(R.plurals.noOfChildplural, 1,
						1),
				getResources().getQuantityString(R.plurals.noOfChildplural, 2,
						2),
				getResources().getQuantityString(R.plurals.noOfChildplural, 3,
						3) };

		adult = (NumberPicker) view.findViewById(R.id.adult);
		adult.setDisplayedValues(adultdrops);
		// The labels are set before the range; the six labels cover indices 0 to 5 exactly.
		adult.setMinValue(0);
		adult.setMaxValue(5);

		children = (NumberPicker) view.findViewById(R.id.children);
		children.setDisplayedValues(childdrops);
		children.setMinValue(0);
		children.setMaxValue(3);

		childAgeTitle = (TextView) view.findViewById(R.id.childAgeTitle);
		child_divider = (TextView) view.findViewById(R.id.child_divider);

		spinner1 = (Spinner) view.findViewById(R.id.spiner1);
		spinner2 = (Spinner) view.findViewById(R.id.spiner2);
		spinner3 = (Spinner) view.findViewById(R.id.spiner3);
		spinner4 = (Spinner) view.findViewById(R.id.spiner4);

		// Arrays.asList gives a fixed-size list backed by the resource array.
		age = Arrays.asList(getResources().getStringArray(R.array.NoOFChild));

		// One adapter serves all four spinners, so the drop-down resource set after setAdapter
		// applies to every spinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, age);
		spinner1.setAdapter(dataAdapter);

		spinner2.setAdapter(dataAdapter);

		spinner3.setAdapter(dataAdapter);

		spinner4.setAdapter(dataAdapter);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_1);
			getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.rounded_white_backround);
		
		 // requestWindowFeature must come before the dialog's content view is set, which happens
		 // after onCreateView returns.
		 getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE);
		// Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
		// values change by scrolling only.
		adult.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		children.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		bottomLayout = (LinearLayout) view.findViewById(R.id.childage);
		bottomLayout.setVisibility(View.GONE);

		// for assigning adult value

		adult.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// Turns the index into a count, for example index 2 gives three adults, then
				// narrows the children range to match.
				adultSelected = newVal + 1;
				// for updating children picker
				updateChildPicker(adultSelected);

			}
		});

		children.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

				// childSelected is updated before updateAdultPicker, and the age area is shown on
				// the first change.
				childSelected = newVal;
				bottomLayout.setVisibility(View.VISIBLE);
				updateChildBirthContent(children.getValue());
				updateAdultPicker(AdultPickerDialogue.this.childSelected);

			}
		});

		spinner1.setOnItemSelectedListener(listner);
		spinner2.setOnItemSelectedListener(listner);
		spinner3.setOnItemSelectedListener(listner);
		spinner4.setOnItemSelectedListener(listner);
		search = (Button) view.findViewById(R.id.search);
		cancel = (ImageButton) view.findViewById(R.id.cancel);
		// setValue does not call onValueChange, so restoring the counts leaves both pickers at
		// their full initial ranges. A saved count of three adults becomes index 2.
		if (Integer.parseInt(selectedGuest.getNoOfAdults()) != -1) {
			adult.setValue(Integer.parseInt(selectedGuest.getNoOfAdults()) - 1);
			adultSelected = Integer.parseInt(selectedGuest.getNoOfAdults());
		}
		if (Integer.parseInt(selectedGuest.getNoOfChild()) != -1) {
			children.setValue(Integer.parseInt(selectedGuest.getNoOfChild()));
			childSelected = Integer.parseInt(selectedGuest.getNoOfChild());
			children.setSelected(true);
			bottomLayout.setVisibility(View.VISIBLE);

			// Shows one age spinner per restored child and selects item age - 1 for each. An
			// exception while selecting is ignored, leaving that spinner on its current item.
			switch (Integer.parseInt(selectedGuest.getNoOfChild())) {
			case 0:
				spinner1.setVisibility(View.GONE);
				spinner2.setVisibility(View.GONE);
				spinner3.setVisibility(View.GONE);
				spinner4.setVisibility(View.GONE);
				childAgeTitle.setVisibility(View.GONE);
				child_divider.setVisibility(View.GONE);
				break;
			case 1:
				spinner1.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps spinner2's space in the layout beside spinner1.
				spinner2.setVisibility(View.INVISIBLE);
				spinner3.setVisibility(View.GONE);
				spinner4.setVisibility(View.GONE);
				childAgeTitle.setVisibility(View.VISIBLE);
				child_divider.setVisibility(View.VISIBLE);
				try {
					spinner1.setSelection(selectedGuest.getChildAge1() - 1);
				} catch (Exception e) {

				}
				break;
			case 2:
				spinner1.setVisibility(View.VISIBLE);
				spinner2.setVisibility(View.VISIBLE);
				spinner3.setVisibility(View.GONE);
				spinner4.setVisibility(View.GONE);
				childAgeTitle.setVisibility(View.VISIBLE);
				child_divider.setVisibility(View.VISIBLE);
				try {
					spinner1.setSelection(selectedGuest.getChildAge1() - 1);
					spinner2.setSelection(selectedGuest.getChildAge2() - 1);
				} catch (Exception e) {

				}
				break;
			case 3:
				spinner1.setVisibility(View.VISIBLE);
				spinner2.setVisibility(View.VISIBLE);
				spinner3.setVisibility(View.VISIBLE);
				childAgeTitle.setVisibility(View.VISIBLE);
				spinner4.setVisibility(View.INVISIBLE);
				child_divider.setVisibility(View.VISIBLE);
				try {
					spinner1.setSelection(selectedGuest.getChildAge1() - 1);
					spinner2.setSelection(selectedGuest.getChildAge2() - 1);
					spinner3.setSelection(selectedGuest.getChildAge3() - 1);
				} catch (Exception e) {

				}
				break;
			case 4:
				spinner1.setVisibility(View.VISIBLE);
				spinner2.setVisibility(View.VISIBLE);
				spinner3.setVisibility(View.VISIBLE);
				spinner4.setVisibility(View.VISIBLE);
				childAgeTitle.setVisibility(View.VISIBLE);
				child_divider.setVisibility(View.VISIBLE);
				try {
					spinner1.setSelection(selectedGuest.getChildAge1() - 1);
					spinner2.setSelection(selectedGuest.getChildAge2() - 1);
					spinner3.setSelection(selectedGuest.getChildAge3() - 1);
					spinner4.setSelection(selectedGuest.getChildAge3() - 1);
				} catch (Exception e) {

				}

				break;

			}
		}

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The counts are saved to configuration first. The child ages are written to
				// configuration from the current spinner selections and then read back.
				configuration.setNoOfAdult(adultSelected, childSelected);
				// Each used slot gets spinner position + 1 and each unused slot gets 0: two
				// children at positions 4 and 0 give ages 5, 1, 0, 0.
				configuration.setChildAge(
						childSelected > 0 ? spinner1.getSelectedItemPosition() + 1 : 0,
						childSelected > 1 ? spinner2.getSelectedItemPosition() + 1 : 0,
						childSelected > 2 ? spinner3.getSelectedItemPosition() + 1 : 0,
						childSelected > 3 ? spinner4.getSelectedItemPosition() + 1 : 0);
				// The new GuestList takes its counts from the fields and only the first three ages
				// from configuration.
				GuestList guest = new GuestList();
				guest.setNoOfAdults(String.valueOf(adultSelected));
				guest.setNoOfChild(String.valueOf(childSelected));
				guest.setAllChildAge(configuration.getChildAge().get(0),
						configuration.getChildAge().get(1),
						configuration.getChildAge().get(2));
				// The listener must be non-null here; it is called before dismiss.
				serchListner.onSearchGuestClickListner(guest);
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the policy dialog on the same fragment manager without dismissing this
				// one.
				FragmentManager fm = getFragmentManager();
				ChildredPolicyDialogue pickerFragment = new ChildredPolicyDialogue();
				pickerFragment.show(fm, "childredPolicyDialogue");
			}
		});

		return view;

	}

	// update the child picker

	private void updateChildPicker(int adultSelected) {
		// Sets the child range from the adult count: one to three adults allow three children,
		// four allow two, five allow one, six allow none, keeping the total at six or fewer. Any
		// other count leaves min and max at 0.
		int min = 0, max = 0;
		switch (adultSelected) {
		case 1:
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] {
					getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							3, 3) };
			min = 0;
			max = 3;
			break;
		case 2:
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] {
					getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							3, 3) };
			min = 0;
			max = 3;
			break;
		case 3:
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] {
					getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							3, 3) };
			min = 0;
			max = 3;

			break;
		case 4:
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] {
					getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							2, 2) };
			min = 0;
			max = 2;
			break;
		case 5:
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] {
					getResources().getQuantityString(R.plurals.zeroChild, 0, 0),
					getResources().getQuantityString(R.plurals.noOfChildplural,
							1, 1) };
			min = 0;
			max = 1;
			break;
		case 6:
			// With six adults no child can be chosen, so the age title is hidden.
			childAgeTitle.setVisibility(TextView.GONE);
			child_divider.setVisibility(TextView.VISIBLE);
			childdrops = new String[] { getResources().getQuantityString(
					R.plurals.zeroChild, 0, 0) };
			min = 0;
			max = 0;

			break;
		}

		// NumberPicker reads its labels by value, so the range must never be wider than the label
		// array. When growing, the longer labels go in before the new maximum. When shrinking, the
		// maximum drops before the shorter labels go in.
		int maxV = children.getMaxValue();
		if (max > maxV) {
			children.setMinValue(min);
			children.setDisplayedValues(childdrops);
			children.setMaxValue(max);
		} else {
			children.setMinValue(min);
			children.setMaxValue(max);
			children.setDisplayedValues(childdrops);
		}
		// setMaxValue clamps the current value into the new range, so the visible spinners and
		// childSelected follow the clamped count. For example, three children followed by five
		// adults leave one child.
		updateChildBirthContent(children.getValue());
		childSelected = children.getValue();

	}

	// set the adult picker according to the children

	private void updateAdultPicker(int childSelected) {
		// Sets the adult range from the child count: zero children allow six adults, one allows
		// five, two allow four, three allow three. Indices run from 0 to count - 1, and a count
		// with no case leaves min and max at 0.
		int min = 0, max = 0;
		switch (childSelected) {

		case 0:
			adultdrops = new String[] {
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							3, 3),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							4, 4),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							5, 5),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							6, 6) };
			min = 0;
			max = 5;
			break;
		case 1:
			adultdrops = new String[] {
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							3, 3),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							4, 4),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							5, 5) };
			min = 0;
			max = 4;
			break;
		case 2:
			adultdrops = new String[] {
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							3, 3),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							4, 4) };
			min = 0;
			max = 3;
			break;
		case 3:
			adultdrops = new String[] {
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							2, 2),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							3, 3) };
			min = 0;
			max = 2;
			break;

		case 4:
			adultdrops = new String[] {
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							1, 1),
					getResources().getQuantityString(R.plurals.noOfAdultsPlural,
							2, 2) };
			min = 0;
			max = 1;
			break;
		}

		// Same order as in updateChildPicker, so the labels always cover the range.
		int maxV = adult.getMaxValue();

		if (max > maxV) {
			adult.setMinValue(min);
			adult.setDisplayedValues(adultdrops);
			adult.setMaxValue(max);
		} else {
			adult.setMinValue(min);
			adult.setMaxValue(max);
			adult.setDisplayedValues(adultdrops);
		}
		// Reads the count back after clamping: five adults and then three children give index 2,
		// which is three adults.
		adultSelected = adult.getValue() + 1;
	}

	// setting the visibility of the child Content

	private void updateChildBirthContent(int childSelected) {
		// Shows one age spinner per child and hides the age title and divider when there are none.
		// For one and three children the next slot is INVISIBLE so it keeps its place in the row.
		switch (childSelected) {
		case 0:
			spinner1.setVisibility(Spinner.GONE);
			spinner2.setVisibility(Spinner.GONE);
			spinner3.setVisibility(Spinner.GONE);
			spinner4.setVisibility(Spinner.GONE);
			childAgeTitle.setVisibility(TextView.GONE);
			child_divider.setVisibility(TextView.GONE);
			break;
		case 1:
			spinner1.setVisibility(Spinner.VISIBLE);
			spinner2.setVisibility(Spinner.INVISIBLE);
			spinner3.setVisibility(Spinner.GONE);
			spinner4.setVisibility(Spinner.GONE);
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			break;
		case 2:
			spinner1.setVisibility(Spinner.VISIBLE);
			spinner2.setVisibility(Spinner.VISIBLE);
			spinner3.setVisibility(Spinner.GONE);
			spinner4.setVisibility(Spinner.GONE);
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			break;
		case 3:
			spinner1.setVisibility(Spinner.VISIBLE);
			spinner2.setVisibility(Spinner.VISIBLE);
			spinner3.setVisibility(Spinner.VISIBLE);
			spinner4.setVisibility(Spinner.INVISIBLE);
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);

			break;
		case 4:
			spinner1.setVisibility(Spinner.VISIBLE);
			spinner2.setVisibility(Spinner.VISIBLE);
			spinner3.setVisibility(Spinner.VISIBLE);
			spinner4.setVisibility(Spinner.VISIBLE);
			childAgeTitle.setVisibility(TextView.VISIBLE);
			child_divider.setVisibility(TextView.VISIBLE);
			break;
		}

	}

	/**
	 * Shared by all four spinners. Any selection rewrites every age in configuration from the
	 * spinners that childSelected says are in use and writes 0 for the rest.
	 */
	AdapterView.OnItemSelectedListener listner = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Child 0 of a spinner is the view of its selected item, which is recoloured on every
			// selection. A spinner restored after a rotation reports its selection before it has
			// that view.
			TextView tv = (TextView) parent.getChildAt(0);
			// Skipped while that child view is null, so the ages are still saved.
			if (tv != null) {
				tv.setTextColor(getResources().getColor(R.color.common_backround_dark));
			}
			// The ages follow childSelected, not which spinner fired, so a change on any spinner
			// stores the whole set again.
			switch (childSelected) {
			case 0:
				AdultPickerDialogue.this.configuration
						.setChildAge(0, 0, 0, 0);
				break;
			case 1:
				AdultPickerDialogue.this.configuration.setChildAge(
						AdultPickerDialogue.this.spinner1.getSelectedItemPosition() + 1,
						0, 0, 0);
				break;

			case 2:
				AdultPickerDialogue.this.configuration.setChildAge(
						AdultPickerDialogue.this.spinner1.getSelectedItemPosition() + 1,
						AdultPickerDialogue.this.spinner2.getSelectedItemPosition() + 1,
						0, 0);
				break;
			case 3:
				AdultPickerDialogue.this.configuration
						.setChildAge(
								AdultPickerDialogue.this.spinner1.getSelectedItemPosition() + 1,
								AdultPickerDialogue.this.spinner2.getSelectedItemPosition() + 1,
								AdultPickerDialogue.this.spinner3
										.getSelectedItemPosition() + 1, 0);
				break;
			case 4:
				AdultPickerDialogue.this.configuration
						.setChildAge(
								AdultPickerDialogue.this.spinner1.getSelectedItemPosition() + 1,
								AdultPickerDialogue.this.spinner2.getSelectedItemPosition() + 1,
								AdultPickerDialogue.this.spinner3
										.getSelectedItemPosition() + 1,
								AdultPickerDialogue.this.spinner4
										.getSelectedItemPosition() + 1);
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

}
