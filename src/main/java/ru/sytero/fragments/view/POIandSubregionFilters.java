/*
 * Shows a scrollable list of categories, each row with its name, its count and a checkbox, and
 * passes the user's choices and search text to a linked list fragment. The rows are built inside
 * mainLinear from totalCategory. selectedPosition holds the row indices that are checked. Row
 * index 0 is a toggle for all rows: checking it selects every row and refreshes the list fragment,
 * and unchecking it clears every row and clears the list fragment. Other rows add or remove a
 * lowercased category filter. setListFragment must be called before any row click, search or
 * clear, because those handlers call listFragment directly.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.R;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.fragments.FragmentBase;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class POIandSubregionFilters extends FragmentBase implements
		View.OnClickListener {

	
	private LinearLayout mainLinear;
	// Row indices that are checked, stored as Long and counted in the map's iteration order, so 0
	// is the first entry.
	private List<Long> selectedPosition = new ArrayList<Long>();
	// While true, getGroupView checks every row and records its index, whatever selectedPosition
	// held before.
	private boolean isAllSelected = true;
	// Insertion order keeps each row index tied to the same entry across rebuilds; the Integer
	// value is the count shown in parentheses.
	private LinkedHashMap<String, Integer> totalCategory = new LinkedHashMap<String, Integer>();
	private POIandSubRegionsFilterLIst listFragment;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static POIandSubregionFilters newInstance() {

		POIandSubregionFilters pageFragment = new POIandSubregionFilters();
		return pageFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.event_filter_category);

		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		setupView();

		return view;
	}

	// Resets the selection to every index, e.g. three categories give [0, 1, 2].
	private void fillList() {
		selectedPosition.clear();
		for (int i = 0; i < totalCategory.size(); i++)
			selectedPosition.add(Long.parseLong(String.valueOf(i)));

	}

	public void setListFragment(POIandSubRegionsFilterLIst fragment) {
		listFragment = fragment;
	}

	public void setResposeList(FilterPlacesDifferenrCategory filterCategories,
			boolean isNotify) {

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void setupView() {

		getTextView(R.id.groupName).setText(
				getString(R.string.text_event_sort4));
		getImageView(R.id.iv_clearText).setOnClickListener(this);
		// The progress bar stays visible when no categories were set before the view was created;
		// getGroupView with a true flag hides it later.
		if (totalCategory.size() > 0)
			getProgressBar(R.id.progessBar).setVisibility(View.GONE);

		getEditText(R.id.etSearchName).setOnEditorActionListener(
				new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the Done action is handled; blank or whitespace-only text still
						// hides the keyboard and consumes the event but sends no filter.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(getEditText(R.id.etSearchName)
									.getWindowToken(), 0);

							String sortName;
							if (getEditText(R.id.etSearchName).getText().toString().trim().length() > 0) {
								sortName = getEditText(R.id.etSearchName).getText().toString();
								listFragment.filterListWithName(sortName);
							}

							handled = true;
						}
						return handled;
					}

				});

		try {
			getGroupView(totalCategory, false);
		} catch (Exception e) {

		}
	}

	public void setTotalCategoriesatLaunch(
			LinkedHashMap<String, Integer> category) {
		totalCategory = category;

	}

	public void setTotalEngCategories(LinkedHashMap<String, Integer> category) {

	}

	// Replaces totalCategory and appends one row per entry without removing existing rows unless
	// isTofillSelection is true, so callers clear mainLinear first to avoid duplicates.
	public void getGroupView(LinkedHashMap<String, Integer> category,
			boolean isTofillSelection) {

		this.totalCategory = category;

		if (isTofillSelection) {
			try {
				mainLinear.removeAllViews();
				fillList();
				getProgressBar(R.id.progessBar).setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Counts rows so that each listener captures its row's position in the map order.
		int selection = 0;
		ViewHolder vh = new ViewHolder();
		for (Map.Entry<String, Integer> entry : category.entrySet()) {
			View rowView = inflater.inflate(
					R.layout.places_category_list_row, null);
			vh.categoryText = (TextView) rowView
					.findViewById(R.id.categoryType);
			vh.divider = (TextView) rowView.findViewById(R.id.divider);
			final CheckBox categorySelection = (CheckBox) rowView
					.findViewById(R.id.categorySelection);

			vh.divider.setVisibility(View.VISIBLE);
			// Concatenating the Spanned result with strings keeps only its plain characters, e.g.
			// key "Food" with value 12 shows "Food (12)".
			vh.categoryText.setText(Html.fromHtml(entry.getKey()) + " ("
					+ String.valueOf(entry.getValue()) + ")");

			if (isAllSelected) {
				categorySelection.setChecked(true);
				// The contains check keeps indices unique when rows are rebuilt while all are
				// selected.
				if (!selectedPosition.contains(Long.parseLong(String.valueOf(selection))))
					selectedPosition.add(Long.parseLong(String.valueOf(selection)));
			} else {
				if (selectedPosition.size() != 0) {
					if (selectedPosition.contains(Long
							.parseLong(String.valueOf(selection)))) {
						categorySelection.setChecked(true);
					} else {
						categorySelection.setChecked(false);
					}
				} else {
					categorySelection.setChecked(false);
				}

			}
			final Long positionOfList = Long.parseLong(String.valueOf(selection));
			final String categoryString = entry.getKey();
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// positionOfList is a Long, so remove picks List.remove(Object) and drops that
					// value rather than the element at that position.
					if (selectedPosition.contains(positionOfList)) {
						selectedPosition.remove(positionOfList);
						categorySelection.setChecked(false);
						categorySelection
								.setBackgroundResource(R.drawable.checkbox);
						switch (positionOfList.intValue()) {
						// Unchecking the first row clears every selection and rebuilds all rows
						// unchecked, since isAllSelected is now false and the list is empty.
						case 0:
							selectedPosition.clear();
							isAllSelected = false;
							mainLinear.removeAllViews();
							getGroupView(totalCategory, false);
							listFragment.setClearListOfEvents();
							
							break;

						default:
							try {
								int firstList = selectedPosition.size();
								int secondList = totalCategory.size();
							} catch (Exception e) {
							}

							try {
								// Clearing isAllSelected makes later rebuilds show
								// selectedPosition instead of checking everything.
								isAllSelected = false;
								listFragment.filterListWithCategory(categoryString.toLowerCase());
							} catch (Exception e) {

							}

							break;
						}
					} else {
						selectedPosition.add(positionOfList);
						categorySelection.setChecked(true);
						switch (positionOfList.intValue()) {
						// Checking the first row selects every index again and rebuilds the rows,
						// all checked.
						case 0:
							isAllSelected = true;
							fillList();
							mainLinear.removeAllViews();
							getGroupView(totalCategory, false);
							listFragment.setRefreshListOfEvents();
							
							break;
						default:
							try {
								int firstList = selectedPosition.size();
								int secondList = totalCategory.size();
							} catch (Exception e) {
							}
							// Lowercased with the default locale, which the class-level
							// DefaultLocale suppression allows.
							listFragment.filterListWithAddingCategory(categoryString.toLowerCase());
							break;
						}
					}

				}
			});
			selection++;
			mainLinear.addView(rowView);
		}

	}

	public class ViewHolder {
		TextView categoryText;
		TextView divider;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The clear icon resets the list fragment and empties the search field.
		case R.id.iv_clearText:
			listFragment.setRefreshListOfEvents();
			getEditText(R.id.etSearchName).setText("");
			break;

		default:
			break;
		}
	}

}
