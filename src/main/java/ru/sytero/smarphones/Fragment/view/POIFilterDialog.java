/*
 * Shows a full-screen dialog of category rows with checkboxes and a name search box, and passes
 * each change to the POISectionPhone set by setListFragment, which filters the list. Before the
 * dialog is shown, the host passes the categories (setTotalCategoriesatLaunch), the POI list
 * (setAllList) and any earlier selection (setLastSelectedPosition). The selection is kept as row
 * indexes in map order, and row 0 acts as the select-all row. When the dialog closes, onDestroy
 * either hands the selection back to the list fragment after Done, or restores the POI list and
 * the selection saved when the view was created.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.R;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.dialog.DialogueFragmentBase;

@SuppressLint("ValidFragment")
public class POIFilterDialog extends DialogueFragmentBase implements OnClickListener {

	private LinearLayout mainLinear;
	private ImageView closeDialog;
	private TextView btn_Done;
	private ImageView imageClear;

	private ProgressBar progress;
	private EditText  searchName;

	/**
	 * Receives every filter call. It must be set before any row or button is clicked and before
	 * onDestroy, which calls it without a null check.
	 */
	private POISectionPhone listFragment;
	/**
	 * Indexes of checked rows, counted from 0 in the iteration order of totalCategory. After
	 * setLastSelectedPosition this is the caller's own list object, so clearing it here also
	 * clears theirs.
	 */
	private List<Long> selectedPosition = new ArrayList<Long>();
	/**
	 * Indexes the user unchecked. fillList leaves them out when it rebuilds a full selection, and
	 * checking row 0 empties this list.
	 */
	private List<Long> removedPosition = new ArrayList<Long>();

    /**
     * When true, every row is drawn checked whatever selectedPosition holds.
     */
    private boolean isAllSelected = true;

	/**
	 * Maps each category label, which may contain HTML, to the count shown beside it. The map's
	 * iteration order fixes each row's index.
	 */
	private LinkedHashMap<String, Integer> totalCategory = new LinkedHashMap<String, Integer>();
	private int lastSelectionMade = 10;

	private List<String> selectedCategoryString = new ArrayList<String>();
	private boolean isEditSearch = false;
	private boolean isDoneClicked = false;

    /**
     * Set when row 0 is unchecked, so that reopening the dialog with an empty selection keeps it
     * empty instead of calling fillList.
     */
    private boolean isListCleared = false;
    /**
     * Copy of the POIs, handed back to the list fragment to undo filtering when the dialog closes
     * without Done.
     */
    private List<OfferRequestRelatedPOI> poiListMain = new ArrayList<OfferRequestRelatedPOI>() ;
    /**
     * Selection as it was when the view was created; resetList restores it on cancel.
     */
    private List<Long> latSavedPosition = new ArrayList<Long>() ;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
	}


    public void setAllList( List<OfferRequestRelatedPOI> poiList ){
        poiListMain = new ArrayList<OfferRequestRelatedPOI>();
        poiListMain.addAll(poiList);
    }

	public static POIFilterDialog newInstance() {
		POIFilterDialog pageFragment = new POIFilterDialog();
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.event_filter_category);

		imageClear = (ImageView) view.findViewById(R.id.iv_clearText);
		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		progress = (ProgressBar) view.findViewById(R.id.progessBar);
		searchName = (EditText) view.findViewById(R.id.etSearchName);
		btn_Done = (TextView) view.findViewById(R.id.btn_Done);
		closeDialog = (ImageView) view.findViewById(R.id.closeDialog);


        // A copy rather than the same list, so later clicks cannot change the snapshot that a
        // cancelled dialog restores.
        latSavedPosition = new ArrayList<Long>() ;
        latSavedPosition.addAll(selectedPosition) ;

		// An empty selection means nothing has been chosen yet, so every row except removed ones
		// starts checked. The exception is when the user emptied the selection through row 0.
		if ( selectedPosition.size() == 0 && !isListCleared)
			fillList();

		setupView();

		return view;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Covers the close button and any dismissal other than Done: the filtering on the list
		// fragment is undone and the snapshot selection is restored.
		if (!isDoneClicked) {
            listFragment.resetList(poiListMain);
             resetList() ;
		} else {
			// Reset so that a later dismissal of this instance counts as a cancel unless Done is
			// pressed again.
			isDoneClicked = false;
			listFragment.setLastSelectedPosition(selectedPosition,
					isAllSelected);
		}

	}

	public void setLastSelectedPosition(List<Long> selectedList,
			boolean isSelected) {
		// Stores the list reference itself, so this dialog then edits that same list.
		selectedPosition = selectedList;
		isAllSelected = isSelected;
	}

	/**
	 * Rebuilds the selection as every row index except those in removedPosition. For example, four
	 * categories with removedPosition [2] give [0, 1, 3].
	 */
	private void fillList() {
		selectedPosition.clear();

		int i;
		for (i = 0; i < totalCategory.size(); i++) {
			selectedPosition.add(Long.parseLong(String.valueOf(i)));
		}
		try {
		for (i = 0; i < removedPosition.size(); i++) {
			// Passing a Long makes this remove by value, not by position.
			selectedPosition.remove(removedPosition.get(i));
		}
		} catch (Exception ex) {
		}

	}

    private void resetList() {
        // Clears and refills in place rather than reassigning, because selectedPosition may be
        // shared with the caller.
        selectedPosition.clear();
        selectedPosition.addAll(latSavedPosition);
    }

	public void setResposeList( FilterPlacesDifferenrCategory filterCategories,boolean isNotify) {
	}


	public void setupView() {

		closeDialog.setOnClickListener(this);
		btn_Done.setOnClickListener(this);
		imageClear.setOnClickListener(this);
		// The categories are already known, so the spinner is hidden. Otherwise it stays until
		// getGroupView runs with isTofillSelection true.
		if (totalCategory.size() > 0)
			progress.setVisibility(View.GONE);

		// On Done: hide the keyboard and remember the search text
		searchName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Other editor actions return false and keep their default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager mgr = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(
									searchName.getWindowToken(), 0);
							// Text made only of whitespace is not stored as a search term.
							if (searchName.getText().toString().trim().length() > 0) {
								String sortName = searchName.getText()
										.toString();
								selectedCategoryString = new ArrayList<String>();
								selectedCategoryString.add(sortName);
								isEditSearch = true;
							}
							return true;
						}
						return false;
					}
				});

		searchName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change, including the clearing done by the clear button, marks the search as
				// edited, so Done filters by the current text.
				isEditSearch = true;
			}

		});

		try {
            // Draws rows from whatever categories are already set; an empty map draws none.
            getGroupView( totalCategory, false);
		} catch (Exception ex) {
		}
	}

	public void setListFragment(POISectionPhone listFrag) {
		listFragment = listFrag;
	}

	public void setTotalCategoriesatLaunch(LinkedHashMap<String, Integer> totalCat) {
		totalCategory = totalCat;
	}

	public void setTotalEngCategories(LinkedHashMap<String, Integer> totalEngCategoryList) {

	}

	/**
	 * Appends one row per category to mainLinear, so any caller that redraws must remove the old
	 * views first. With isTofillSelection true it does that itself, resets the selection through
	 * fillList and hides the spinner.
	 */
	public void getGroupView(LinkedHashMap<String, Integer> list,
			boolean isTofillSelection) {

		totalCategory = list;

		if (isTofillSelection) {
			try {
				mainLinear.removeAllViews();
				fillList();
				progress.setVisibility(View.GONE);
			} catch (Exception ex) {
			}

		}

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One holder is reused for every row; it only holds the lookups for the row being built.
		ViewHolder vh = new ViewHolder();
		// Row index, matched against selectedPosition and captured by the row's click listener.
		int slection = 0;
		for (Map.Entry<String, Integer> entry : list.entrySet()) {
			View viewList = inflater.inflate(
					R.layout.places_category_list_row, null, false);
			vh.categoryType = (TextView) viewList.findViewById(R.id.categoryType);
			vh.divider = (TextView) viewList.findViewById(R.id.divider);
			final CheckBox categorySelection = (CheckBox) viewList.findViewById(R.id.categorySelection);

			vh.divider.setVisibility(View.VISIBLE);
			// For example, the key Museums with value 12 is shown as Museums (12).
			vh.categoryType.setText(Html.fromHtml(entry.getKey()) + " ("
					+ String.valueOf(entry.getValue()) + ")");

			if (isAllSelected) {
				categorySelection.setButtonDrawable(R.drawable.checked);
			} else {
				if (selectedPosition.size() != 0) {
					if (selectedPosition.contains(Long.parseLong(String
							.valueOf(slection)))) {
						categorySelection.setButtonDrawable(R.drawable.checked);
					} else {
						categorySelection.setButtonDrawable(R.drawable.unchecked);
					}
				} else {
					// This branch is reached only with an empty selection, so the test is false
					// and the row is drawn unchecked.
					if (selectedPosition.contains(Long.parseLong(String
							.valueOf(0)))) {
						categorySelection.setButtonDrawable(R.drawable.checked);
					} else {
						categorySelection.setButtonDrawable(R.drawable.unchecked);
					}
				}
			}
			final Long PositionOfList = Long.parseLong(String.valueOf(slection));
			final String categoryString = entry.getKey();
			// Add Row on Click Listener
			viewList.setOnClickListener(new OnClickListener() {
				@Override
				@SuppressLint("DefaultLocale")
				public void onClick(View v) {


					// Any click ends the cleared state; unchecking row 0 sets it again below.
					isListCleared = false;
					if (selectedPosition.contains(PositionOfList)) {
						selectedPosition.remove(PositionOfList);
						removedPosition.add(PositionOfList);
						categorySelection.setButtonDrawable(R.drawable.unchecked);
						categorySelection.setBackgroundResource(R.drawable.checkbox);

						// Unchecking row 0 clears the whole selection, redraws every row unchecked
						// and asks the list fragment to clear its list.
						switch (PositionOfList.intValue()) {
						case 0:
                            isListCleared = true;
							selectedPosition.clear();
							isAllSelected = false;
							mainLinear.removeAllViews();
                            getGroupView( totalCategory,false);
							lastSelectionMade = 0;
							listFragment.setClearListOfEvents();
							break;
						default:
							lastSelectionMade = 1;
							isAllSelected = false;
							try {
								// Passes the unchecked category's name, in lower case, to the list
								// fragment.
								listFragment.filterListWithCategory(categoryString
										.toLowerCase());
							} catch (Exception ex) {
							}
							break;
						}

					} else {
						selectedPosition.add(PositionOfList);
						try {
							if (removedPosition.contains(PositionOfList)) {
								removedPosition.remove(PositionOfList);
							}
						} catch (Exception ex) {
						}
						categorySelection.setButtonDrawable(R.drawable.checked);

						// Checking row 0 marks everything selected, forgets all removals, selects
						// every index and redraws so every row shows checked. It then asks the
						// list fragment to refresh.
						switch (PositionOfList.intValue()) {
						case 0:
							isAllSelected = true;
							removedPosition.clear();
							fillList();
							mainLinear.removeAllViews();
                            getGroupView( totalCategory,false);
							listFragment.setRefreshListOfEvents();
							lastSelectionMade = 2;
							break;
						default:
							// Checking any other row ends the all-selected state and passes that
							// row's lowercased name to the list fragment.
							isAllSelected = false;
							lastSelectionMade = 3;
							listFragment.filterListWithAddingCategory(categoryString
									.toLowerCase());
							break;
						}
					}

				}
			});
			// Incremented once per entry, so the indexes follow the map's iteration order.
			++slection;
			mainLinear.addView(viewList);

		}
	}

	public class ViewHolder {
		TextView categoryType;
		TextView divider;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Dismisses without setting isDoneClicked, so onDestroy restores the earlier list and
		// selection.
		case R.id.closeDialog:
			selectedCategoryString.clear();
			dismiss();
			break;
		case R.id.iv_clearText:
			// Restores the full list on the fragment, then empties the box, which makes the text
			// watcher mark the search as edited.
			listFragment.setRefreshListOfEvents();
			searchName.setText("");
			selectedCategoryString.clear();
			break;
		case R.id.btn_Done:
			isDoneClicked = true;
			// Filters by name only when the text changed, or the keyboard Done action recorded it,
			// since the last Done.
			if (isEditSearch) {
				listFragment.filterListWithName(searchName.getText()
						.toString());
			}
			isEditSearch = false;
			dismiss();
			break;

		}
	}

}
