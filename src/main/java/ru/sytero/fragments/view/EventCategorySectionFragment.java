/*
 * Shows a checklist of event categories, each row labelled with its name and count, plus a name
 * search box. Every change is passed to an EventFilterListFragment, which must be set through
 * setListFragment before any row tap, search or clear. Row indices act as selection keys: index 0
 * is the "all" row, and selectedPosition holds the indices of checked rows as Long values.
 * Checking or unchecking the "all" row rebuilds every row; any other row changes only its own box
 * and, when needed, the "all" box.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.R;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.fragments.FragmentBase;

public class EventCategorySectionFragment extends FragmentBase implements OnClickListener{
	private LinearLayout mainLinear;
	private CheckBox globalAllCheck;
	private EventFilterListFragment listFragment;
	/**
	 * Holds Long row indices, so remove(PositionOfList) and remove(Long.valueOf(0)) remove by
	 * value, not by list position.
	 */
	private List<Long> selectedPosition = new ArrayList<Long>();
	/**
	 * While true, every row is drawn checked whatever selectedPosition holds; it starts true so
	 * the first rows appear fully selected.
	 */
	private boolean isAllSelected=true;
	public class ViewHolder {
		TextView iv;
		TextView divider;
	}
	public static EventCategorySectionFragment newInstance() {
		EventCategorySectionFragment pageFragment = new EventCategorySectionFragment();
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	List<FilterItems> listItem = new ArrayList<FilterItems>();

	/**
	 * Maps each category name to its event count in insertion order, which fixes each row's index;
	 * each getGroupView call replaces it.
	 */
	private LinkedHashMap<String, Integer> totalCategory = new LinkedHashMap<String, Integer>();

	/**
	 * Selects every index from 0 to size-1, e.g. four categories give 0, 1, 2, 3.
	 */
	private void fillList() {
		selectedPosition.clear();
		for (int i = 0; i < totalCategory.size(); i++) {
			selectedPosition.add(Long.parseLong(String.valueOf(i)));
		}
	}
	public void setListFragment(EventFilterListFragment listFrag) {
		this.listFragment = listFrag;
	}
	public void setResposeList(FilterPlacesDifferenrCategory filterCategories,
			boolean isNotify) {

	}

	@Override
	public void setupView() {
		getTextView(R.id.groupName).setText(
				getString(R.string.text_event_sort4));
		getImageView(R.id.iv_clearText).setOnClickListener(this);
		// The progress bar is hidden here only when categories were already supplied; otherwise
		// getGroupView hides it when isTofillSelection is true.
		if (totalCategory.size() > 0) {
			getProgressBar(R.id.progessBar).setVisibility(View.GONE);
		}
		getEditText(R.id.etSearchName).setOnEditorActionListener(
				new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard is hidden even when the query is blank, but a blank query is
						// not sent.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager mgr = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(
									getEditText(R.id.etSearchName)
											.getWindowToken(), 0);

							if (getEditText(R.id.etSearchName).getText()
									.toString().trim().length() > 0) {
								String sortName = getEditText(
										R.id.etSearchName).getText().toString();
								listFragment.filterListWithName(sortName);
							}
							return true;
						} else {
							return false;
						}
					}
				});

		try {
			// With the initial empty map, this adds no rows.
			getGroupView(totalCategory,false);
		} catch (Exception e) {
		}
	}

	public void clearAllView() {
		try {
			mainLinear.removeAllViews();
		} catch (Exception e) {
		}
	}

	/**
	 * Appends one row per category. With isTofillSelection it first clears the old rows and
	 * selects every index; callers that pass false clear mainLinear themselves, as the row taps
	 * do.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView(LinkedHashMap<String, Integer> Category,
			boolean isTofillSelection) {
		totalCategory = Category;
		if (isTofillSelection) {
			getProgressBar(R.id.progessBar).setVisibility(View.GONE);
			mainLinear.removeAllViews();
			fillList();
		}
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One holder is reused for every row, only to hold that row's lookups while it is filled.
		ViewHolder vh = new ViewHolder();
		int slection = 0;
		for (Map.Entry<String, Integer> entry : Category.entrySet()) {
			View viewList = null;
			viewList = inflater.inflate(R.layout.places_category_list_row,
					null);
			vh.iv = (TextView) viewList.findViewById(R.id.categoryType);
			vh.divider = (TextView) viewList.findViewById(R.id.divider);
			final CheckBox categorySelection = (CheckBox) viewList
					.findViewById(R.id.categorySelection);
			vh.divider.setVisibility(View.VISIBLE);
			// Example: a key "Music" with 12 events shows "Music (12)".
			vh.iv.setText(Html.fromHtml(entry.getKey())+ " (" + String.valueOf(entry.getValue()) + ")");
		
			// The first row's box is kept so other rows can tick or untick the "all" box without a
			// rebuild.
			if (slection==0) {
				globalAllCheck=categorySelection;
			}
			if (isAllSelected) {
				categorySelection.setChecked(true);
			} else {
				if (selectedPosition.size() != 0) {
					if (selectedPosition.contains(Long.parseLong(String
							.valueOf(slection)))) {
						categorySelection.setChecked(true);
					} else {
						categorySelection.setChecked(false);
					}
				} else {
					categorySelection.setChecked(false);
				}
			}
			
			
			final Long PositionOfList = Long.parseLong(String.valueOf(slection));
			final String categoryString=entry.getKey();
			// The whole row takes the tap, and the box is set by hand to match selectedPosition.
			viewList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedPosition.contains(PositionOfList)) {
						selectedPosition.remove(PositionOfList);
						categorySelection.setChecked(false);
						categorySelection
								.setBackgroundResource(R.drawable.checkbox);
						switch (PositionOfList.intValue()) {
						case 0:
							// Unchecking "all" empties the selection and rebuilds, so every row
							// draws unchecked, then the event list is cleared.
							selectedPosition.clear();
							isAllSelected=false;
							mainLinear.removeAllViews();
							getGroupView(totalCategory,false);
							listFragment.setClearListOfEvents();
							//To clear all selection
							break;
						default:
							try {
								// Example: five rows, all selected; unchecking index 2 leaves four
								// entries, fewer than five, so index 0 is dropped and the "all"
								// box unticked.
								if (selectedPosition.size()<totalCategory.size()) {
									selectedPosition.remove(Long.valueOf(0));
									globalAllCheck.setChecked(false);
								}
							} catch (Exception e) {
							}
							try {
								isAllSelected=false;
								listFragment.filterListWithCategory(categoryString);
							} catch (Exception e) {
							}
							break;
						}
					} else {
						selectedPosition.add(PositionOfList);
						categorySelection.setChecked(true);
						switch (PositionOfList.intValue()) {
						case 0:
							// Set before the rebuild so every row draws checked.
							isAllSelected=true;
							//To add all selection
							fillList();
							mainLinear.removeAllViews();
							getGroupView(totalCategory,false);
							listFragment.setRefreshListOfEvents();
							break;
						default:
							try {
								// Every index except 0 is selected, so 0 is added back and the
								// "all" box is checked.
								if (!selectedPosition.contains(Long.valueOf(0))
										&& selectedPosition.size()>(totalCategory.size()-2)) {
									// Example: five rows with index 0 absent; checking the fourth
									// category raises the count to 4, above 5-2, so 0 is added.
									selectedPosition.add(Long.valueOf(0));
									globalAllCheck.setChecked(true);
								}
							} catch (Exception e) {
							}
							listFragment.filterListWithAddingCategory(categoryString);
							break;
						}
					}
				}
			});
			slection = slection + 1;
			mainLinear.addView(viewList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing the search text also reloads the full event list.
		case R.id.iv_clearText:
			listFragment.setRefreshListOfEvents();
			getEditText(R.id.etSearchName).setText("");
			break;

		default:
			break;
		}
	}
}
