/*
 * Presents event categories as checkable rows in a full-screen dialog, where row 0 acts as "select
 * all" and each tap is pushed at once to the owning EventSectionGroupPhone. That list fragment
 * must be set through setListFragment before the dialog closes. The selection is kept as row
 * indexes in selectedPosition, and removedPosition remembers unchecked rows so fillList can
 * rebuild the set without them. When the dialog closes without Done, onDestroy restores both the
 * event list given to setAllList and the selection snapshot taken in onCreateView. After Done, the
 * selection and the all-selected flag are handed back to the list fragment.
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
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.dialog.DialogueFragmentBase;
import ru.sytero.fragments.view.EventCategorySectionFragment;

public class EventFilterDialog extends DialogueFragmentBase implements OnClickListener {

	private TextView btn_Done;
	private EditText searchName;
	private ImageView closeDialog;
	private CheckBox globalAllCheck;
	private LinearLayout mainLinear;
	/**
	 * Indexes (0-based, stored as Long) of the checked rows. setLastSelectedPosition stores the
	 * caller's list object itself, so changes made here are visible to the caller.
	 */
	private List<Long> selectedPosition = new ArrayList<Long>();
	private boolean isAllSelected = true;
	List<FilterItems> listItem = new ArrayList<FilterItems>();
	private EventSectionGroupPhone listFragment;
	private LinkedHashMap<String, Integer> totalCategory = new LinkedHashMap<String, Integer>();
	private boolean isListCleared = false;
	private ImageView imageClear;
	private boolean isDoneClicked = false;
	/**
	 * Copy of the selection taken when the view is created. resetList restores it when the dialog
	 * is cancelled.
	 */
	private List<Long> latSavedPosition = new ArrayList<Long>();
	private List<EventMainList> resetListAll = new ArrayList<EventMainList>();
	/**
	 * Rows the user unchecked, so fillList can exclude them after it selects every row.
	 */
	private List<Long> removedPosition = new ArrayList<Long>();
	private boolean isEditSearch = false;
	private ProgressBar progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
	}
	
	public static EventCategorySectionFragment newInstance() {
	    EventCategorySectionFragment pageFragment = new EventCategorySectionFragment();
		
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.event_filter_category);
		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		imageClear = (ImageView) view.findViewById(R.id.iv_clearText);
		progress =  (ProgressBar) view.findViewById (R.id.progessBar);
		searchName = (EditText) view.findViewById(R.id.etSearchName);
		btn_Done = (TextView) view.findViewById(R.id.btn_Done);
		closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
		// A fresh copy is made so later edits to selectedPosition do not change the snapshot.
		latSavedPosition = new ArrayList<Long>();
		latSavedPosition.addAll(selectedPosition);
		// With nothing selected and the list not cleared through row 0, every row except the
		// removed ones is selected, as on a first open.
		if (selectedPosition.size() == 0 && !isListCleared) {
			fillList();
		}
		setupView();
		
		return view;
	}

	public void setTotalCategory(LinkedHashMap<String, Integer> totalCateg) {
		totalCategory = totalCateg;
	}

	public void setLastSelectedPosition(List<Long> selectedList, boolean isSelected) {
		selectedPosition = selectedList;
		isAllSelected = isSelected;
	}

	/**
	 * Adds indexes 0 to size-1, then removes the unchecked ones. Because the argument is a Long,
	 * remove works by value, not by index. For example, 4 categories with removedPosition [2] give
	 * [0, 1, 3].
	 */
	private void fillList() {
		selectedPosition.clear();
		for (int i = 0; i < totalCategory.size(); i++) {
			selectedPosition.add(Long.parseLong(String.valueOf(i)));
		}
		try{
		for (int i = 0; i < removedPosition.size(); i++) {
			selectedPosition.remove(removedPosition.get(i));
		}
		}catch(Exception e)
		{
			
		}
	}

	/**
	 * The cancel path restores the full event list and the snapshot. The Done path clears the flag
	 * and reports the selection instead.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!isDoneClicked) {

			listFragment.resetList(resetListAll);
			resetList();
		} else {
			isDoneClicked = false;
			listFragment.setLastSelectedPosition(selectedPosition, isAllSelected);
		}
	}

	public void setAllList(List<EventMainList> resetList) {
		resetListAll =  new ArrayList<EventMainList>();
		resetListAll.addAll(resetList);
	}

	private void resetList() {

		selectedPosition.clear();
		selectedPosition.addAll(latSavedPosition);
	}

	public void setListFragment(EventSectionGroupPhone listFrag) {
		listFragment = listFrag;
	}

	public void setResposeList(FilterPlacesDifferenrCategory filterCategories, boolean isNotify) {
		
	}



	public void setupView() {
			closeDialog.setOnClickListener(this);
			btn_Done.setOnClickListener(this);
			imageClear.setOnClickListener(this);
			// The progress bar stays visible until categories are known, either here or when
			// getGroupView is called with isTofillSelection true.
			if(totalCategory.size()>0)
			{
				progress.setVisibility(View.GONE);
			}
			searchName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s , int start , int before , int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s , int start , int count , int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit marks the search as pending, so the Done button applies it.
				isEditSearch = true;
			}
		});

		searchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v , int actionId , KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's Done action is handled: it hides the keyboard and filters on
				// non-blank text. Whitespace-only text filters nothing but still consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(searchName.getWindowToken() , 0);
					if (searchName.getText().toString().trim().length() > 0) {

						String sortName = searchName.getText().toString();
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

	public void clearAllView() {
		try {
			mainLinear.removeAllViews();
		} catch (Exception e) {

		}
	}

	/**
	 * Inflates one row per map entry in insertion order, and the row index is its position in the
	 * map. Each label reads "key (count)". With isTofillSelection true, it rebuilds the selection
	 * and first empties the container. Otherwise rows are appended to whatever mainLinear already
	 * holds, so callers clear it first.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView(LinkedHashMap<String, Integer> category, boolean isTofillSelection) {

		totalCategory = category;
		if (isTofillSelection) {
			try {
				progress.setVisibility(View.GONE);
				fillList();
				mainLinear.removeAllViews();
			} catch (Exception e) {
			}
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ViewHolder is shared by every row and ends up holding only the last row's views.
		// Each row's checkbox is kept in its own final local instead.
		final ViewHolder vh = new ViewHolder();
		int slection = 0;
		for (final Map.Entry<String, Integer> entry : category.entrySet()) {
			View viewList = inflater.inflate(R.layout.places_category_list_row, null);
			vh.categoryType = (TextView) viewList.findViewById(R.id.categoryType);
			vh.divider = (TextView) viewList.findViewById(R.id.divider);
			final CheckBox categorySelection = (CheckBox) viewList.findViewById(R.id.categorySelection);
			vh.divider.setVisibility(View.VISIBLE);
			vh.categoryType.setText(Html.fromHtml(entry.getKey()) + " (" + String.valueOf(entry.getValue()) + ")");
			if (slection == 0) {
				globalAllCheck = categorySelection;
			}
			// The all-selected flag marks every row checked. Otherwise a row is checked only if
			// its index is in the selection.
			if (isAllSelected) {
				categorySelection.setButtonDrawable(R.drawable.checked);
			} else if (selectedPosition.size() != 0) {
				if (selectedPosition.contains(Long.parseLong(String.valueOf(slection)))) {
					categorySelection.setButtonDrawable(R.drawable.checked);
				} else {
					categorySelection.setButtonDrawable(R.drawable.unchecked);
				}
			} else {
				categorySelection.setButtonDrawable(R.drawable.unchecked);
			}

			final Long PositionOfList = Long.parseLong(String.valueOf(slection));
			final String categoryString = entry.getKey();
			viewList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isListCleared = false;
					// Unchecking removes the row and remembers it as removed. Row 0 empties the
					// whole selection, redraws every row unchecked and tells the list fragment to
					// clear. Any other row passes its category to filterListWithCategory.
					if (selectedPosition.contains(PositionOfList)) {
						selectedPosition.remove(PositionOfList);
						removedPosition.add(PositionOfList);
						categorySelection.setButtonDrawable(R.drawable.unchecked);
						categorySelection.setBackgroundResource(R.drawable.checkbox);
						switch (PositionOfList.intValue()) {
						case 0:
							isListCleared = true;
							selectedPosition.clear();
							isAllSelected = false;
							mainLinear.removeAllViews();
							getGroupView(totalCategory , false);
							listFragment.setClearListOfEvents();
							break;
						default:
							try {
								if (selectedPosition.size() < totalCategory.size()) {
									categorySelection.setButtonDrawable(R.drawable.unchecked);
								}
							} catch (Exception e) {

							}
							try {
								isAllSelected = false;
								listFragment.filterListWithCategory(categoryString);
							} catch (Exception e) {

							}
						}
					}else {
						// Checking a row forgets any earlier removal of it. Row 0 clears all
						// removals, reselects every row, redraws, and refreshes the event list.
						// Any other row passes its category to filterListWithAddingCategory.
						selectedPosition.add(PositionOfList);
						try{
						if(removedPosition.contains(PositionOfList))
						{
						removedPosition.remove(PositionOfList);
						}
						}catch(Exception e)
						{
							
						}
						categorySelection.setButtonDrawable(R.drawable.checked);
						switch (PositionOfList.intValue()) {
						case 0:
							isAllSelected = true;
							// Checking "all" reselects every row and redraws the rows.
							removedPosition.clear();
							fillList();
							mainLinear.removeAllViews();
							getGroupView(totalCategory , false);
							listFragment.setRefreshListOfEvents();
							break;
						default:
							try {
								// The count includes the row 0 entry, so a size above total-1
								// means every row is selected.
								if (selectedPosition.size() > (totalCategory.size() - 1))
									categorySelection.setButtonDrawable(R.drawable.checked);

							} catch (Exception e) {
							}
							listFragment.filterListWithAddingCategory(categoryString);
							break;

						}
					}
				}
			});

			slection++;
			mainLinear.addView(viewList);
		}
	}

	public class ViewHolder {
		TextView categoryType, divider;
	}

	/**
	 * Close dismisses without setting isDoneClicked, so onDestroy takes the restore path. Clearing
	 * the text also fires afterTextChanged, which marks the search as edited. Done sets its flag
	 * before dismissing, and it applies the name filter, even an empty one, when the text was
	 * edited.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeDialog:
			dismiss();
			break;

		case R.id.iv_clearText:
			listFragment.setRefreshListOfEvents();
			searchName.setText("");
			break;
		case R.id.btn_Done:
			isDoneClicked = true;
			if (isEditSearch)
				listFragment.filterListWithName(searchName.getText().toString());
			isEditSearch = false;
			dismiss();
			break;
		}
	}

}
