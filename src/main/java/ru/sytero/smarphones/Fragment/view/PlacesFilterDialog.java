/*
 * Shows a full-screen dialog that narrows the places listed by a PlacesSectionGroupPhone fragment
 * by category, price level and name. setResposeList fills seven per-category lists plus a combined
 * list, and getGroupView draws one checkable row per entry of the category string array with its
 * count, rebuilding every row after each click. Each change is pushed straight to the list
 * fragment, while the checked row ids live in selectedPosition, where id 0 is the row for all
 * categories. onCreateView snapshots that selection, and onDestroy either restores the snapshot
 * and the full list or, after Done, hands the selection back. setListFragment must be called
 * before the view is created, because restoring the price filter already calls into the list
 * fragment.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.database.model.Places;
import ru.sytero.dialog.DialogueFragmentBase;
import ru.sytero.fragments.view.PlacesFilterCategory;

public class PlacesFilterDialog extends DialogueFragmentBase implements View.OnClickListener{

	/**
	 * Receives every filter change; it is dereferenced without a null check in onCreateView,
	 * onDestroy and every click handler.
	 */
	private PlacesSectionGroupPhone listFragment;
	
	/**
	 * Row labels from the PlacesFilterCategory array; its length sets how many rows getGroupView
	 * builds and how many selected ids count as "all".
	 */
	private String[] categoryArray;
	
	private RelativeLayout tv_price;
	private TextView tv_price_1;
	private TextView tv_price_2;
	private TextView tv_price_3;
	private TextView tv_price_4;
	

	private EditText etSearchName;
	private LinearLayout mainLinear;
	private ImageView clearText;
	
	private TextView btn_Done;
	private ImageView closeDialog;
	
	/**
	 * Ids of the checked rows: 0 is the "all" row and 1 to 7 match the food, drinks, coffee,
	 * shops, arts, outdoors and sights lists, in the order of getGroupView's switch.
	 */
	private List<Long> selectedPosition = new ArrayList<Long>();
	
	
	private List<Places> allPlacesList = new ArrayList<Places>();
	
	/**
	 * When true, getGroupView draws every row as checked, whatever selectedPosition holds.
	 */
	private boolean isAllSelected = true;
	
	private List<Places> foodList = new ArrayList<Places>();
	private List<Places> drinksList = new ArrayList<Places>();
	private List<Places> coffeeList = new ArrayList<Places>();
	private List<Places> shopsList = new ArrayList<Places>();
	private List<Places> artsList = new ArrayList<Places>();
	private List<Places> outdoorsList = new ArrayList<Places>();
	private List<Places> sightsList = new ArrayList<Places>();
	
	/**
	 * Places currently passed to the list fragment for the chosen categories.
	 */
	List<FilterItems> listItem = new ArrayList<FilterItems>();

	private CheckBox globalAllCheck;
	
	/**
	 * Set when the user unticks the "all" row, so reopening the dialog with an empty selection
	 * keeps it empty instead of refilling it.
	 */
	private boolean isListCleared = false;
	/**
	 * Tells onDestroy whether to keep the new selection (Done) or to roll it back (any other
	 * dismissal).
	 */
	private boolean isDoneClicked = false;
	/**
	 * Copy of selectedPosition taken when the view is created, so a dismissal without Done can
	 * restore it.
	 */
	private List<Long> latSavedPosition = new ArrayList<Long>();
	
	/**
	 * Full list given through setAllList; onDestroy sends it back to the list fragment when the
	 * dialog closes without Done.
	 */
	private List<FilterItems> resetListAll = new ArrayList<FilterItems>();

	/**
	 * Remembered price button: 0 to 3 stand for price levels 1 to 4, and 10 matches no case in
	 * setLastPriceSection, so nothing is highlighted or filtered.
	 */
	private int lastPriceSelection = 10;
	
	/**
	 * Set by any text change, so Done re-applies the name search only when the field was edited.
	 */
	private boolean isEditSearch = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the phone theme in normal style, so the dialog draws as a full themed window.
        setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
    }
	
	public PlacesFilterDialog() {
	}

	/**
	 * Creates a new instance of PlacesFilterCategory.
	 */
	public static PlacesFilterCategory newInstance() {
		PlacesFilterCategory pageFragment = new PlacesFilterCategory();
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates places_filterlist_section; every view lookup below depends on
		// that layout's ids.
		View view =super.onCreateView(inflater, container, savedInstanceState, R.layout.places_filterlist_section);
		
		categoryArray = getResources().getStringArray(R.array.PlacesFilterCategory); 
		
		mainLinear = (LinearLayout)view.findViewById(R.id.addListItem);
		clearText = (ImageView)view.findViewById(R.id.iv_clearText);
		tv_price_1 = (TextView)view.findViewById(R.id.tv_price_1);
		tv_price_2 = (TextView)view.findViewById(R.id.tv_price_2);
		tv_price_3 = (TextView)view.findViewById(R.id.tv_price_3);
		tv_price_4 = (TextView)view.findViewById(R.id.tv_price_4);
		tv_price = (RelativeLayout)view.findViewById(R.id.tv_price);
		
		etSearchName = (EditText)view.findViewById(R.id.etSearchName);
		btn_Done = (TextView)view.findViewById(R.id.btn_Done);
		closeDialog = (ImageView)view.findViewById(R.id.closeDialog);
		
		// The snapshot must be taken before any row click changes selectedPosition, since
		// onDestroy rolls back to it.
		latSavedPosition = new ArrayList<Long>();
		latSavedPosition.addAll(selectedPosition);
		
		// Re-applies the price chosen last time; with the default 10 no button is highlighted and
		// the fragment is not called.
		setLastPriceSection(lastPriceSelection);
		
		// A first opening has an empty selection and selects all eight ids; an empty selection
		// left by unticking the "all" row stays empty because isListCleared is true.
		if(selectedPosition.size() == 0){
			if(!isListCleared){
				fillList();
			}
		}
		setupView();
		return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    // Without Done, the list fragment gets the full list back and the selection returns to the
	    // snapshot; with Done, the flag is reset for the next opening and the selection is handed
	    // to the fragment.
	    if(!isDoneClicked){
	    	listFragment.resetList(resetListAll);
	    	resetList();
	    } else {
	    	isDoneClicked = false;
	    	listFragment.setLastSelectedPosition(selectedPosition, isAllSelected);
	    }
	}
	
	public void setAllList(List<FilterItems> resetList){
		// Copies the given entries into a new list, so later changes to the caller's list do not
		// touch the restore data.
		resetListAll  = new ArrayList<FilterItems>();
		resetListAll.addAll(resetList);
	}
	
	private void resetList(){
		selectedPosition.clear();
		selectedPosition.addAll(latSavedPosition);
	}
	
	private void fillList(){
		// Marks the "all" row and the seven category rows (ids 0 to 7) as selected.
		selectedPosition.clear();
		selectedPosition.add(0L);
		selectedPosition.add(1L);
		selectedPosition.add(2L);
		selectedPosition.add(3L);
		selectedPosition.add(4L);
		selectedPosition.add(5L);
		selectedPosition.add(6L);
		selectedPosition.add(7L);
	}
	
	public void setLastSelectedPosition(List<Long> selectedList,boolean isSelected){
		// Keeps the caller's list object itself, so later edits here (clear, add, remove) change
		// that same list.
		this.selectedPosition = selectedList;
		this.isAllSelected = isSelected;
	}
	
	public void setListFragment(PlacesSectionGroupPhone listFrag){
		this.listFragment = listFrag;
	}
	
	public void setAllPLacesListStrart(List<Places> placesStart){
		allPlacesList = new  ArrayList<Places>();
		allPlacesList.addAll(placesStart);
	}
	
	/**
	 * Replaces the seven category lists with empty ones; setResposeList only appends to them, so
	 * call this first to avoid counting places twice.
	 */
	public void clearAllList(){
		foodList = new ArrayList<Places>();
		drinksList= new ArrayList<Places>();
		coffeeList= new ArrayList<Places>();
		shopsList= new ArrayList<Places>();
		artsList= new ArrayList<Places>();
		outdoorsList= new ArrayList<Places>();
		sightsList= new ArrayList<Places>();
	}
	
	public void setResposeList(FilterPlacesDifferenrCategory filterCategories,boolean isNotify) {
		// The combined list is rebuilt from scratch on every call, unlike the category lists,
		// which keep what they already held.
		allPlacesList = new  ArrayList<Places>();
		FilterPlacesDifferenrCategory placesCategory;
		placesCategory = filterCategories;
		// Each category sits in its own try block, so a missing category or a null list skips only
		// that category. For example, if drinks fails, food and coffee are still added and the
		// drinks row shows its earlier count.
		try {
		if(placesCategory.getFoodCategory().getListOfPLaces()!=null){
			if(placesCategory.getFoodCategory().getListOfPLaces().size()>0){
				foodList.addAll(placesCategory.getFoodCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getFoodCategory().getListOfPLaces());
			}
		}	
		} catch(Exception e){ }
		try{
		if(placesCategory.getDrinksCategory().getListOfPLaces() !=null){
			if(placesCategory.getDrinksCategory().getListOfPLaces().size()>0){
				drinksList.addAll(placesCategory.getDrinksCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getDrinksCategory().getListOfPLaces());
			}
		}} catch(Exception e){ }
		try{
		if(placesCategory.getCoffeeCategory().getListOfPLaces() !=null) {
			if(placesCategory.getCoffeeCategory().getListOfPLaces().size()>0){
				coffeeList.addAll(placesCategory.getCoffeeCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getCoffeeCategory().getListOfPLaces());
			}
		}} catch(Exception e){ }
		try{
		if(placesCategory.getShopsCategory().getListOfPLaces() !=null){
			if(placesCategory.getShopsCategory().getListOfPLaces().size()>0){
				shopsList.addAll(placesCategory.getShopsCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getShopsCategory().getListOfPLaces());
			}	
		}} catch(Exception e){ }
		try{
		if(placesCategory.getArtsCategory().getListOfPLaces() !=null){
			if(placesCategory.getArtsCategory().getListOfPLaces().size()>0){
				artsList.addAll(placesCategory.getArtsCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getArtsCategory().getListOfPLaces());
			}	
		}} catch(Exception e){ }
		try{
		if(placesCategory.getOutdoorsCategory().getListOfPLaces() !=null){
			if(placesCategory.getOutdoorsCategory().getListOfPLaces().size()>0){
				outdoorsList.addAll(placesCategory.getOutdoorsCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getOutdoorsCategory().getListOfPLaces());
			}	
		}} catch(Exception e){ }
		try{
		if(placesCategory.getSightsCategory().getListOfPLaces() !=null){
			if(placesCategory.getSightsCategory().getListOfPLaces().size()>0){
				sightsList.addAll(placesCategory.getSightsCategory().getListOfPLaces());
				allPlacesList.addAll(placesCategory.getSightsCategory().getListOfPLaces());
			}	
		}} catch(Exception e){ }
		
		// Appends to the existing list; the earlier entries stay in it.
		listItem.addAll(allPlacesList);
		
		// Rows are rebuilt only when asked, so counts can change before the view exists; a failure
		// here (such as no view yet) is ignored.
		if(isNotify){
			try {
				mainLinear.removeAllViews();
				getGroupView();
			} catch (Exception e) {  }
		}
	}
	
	/**
	 * Builds one row per category label, shows its place count, sets the check image from the
	 * selection and wires a click listener that rebuilds all rows. Any earlier rows must be
	 * removed first, as the callers do.
	 */
	public void getGroupView(){
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One holder is reused for every row; it only carries the label view while that row is
		// filled in.
		ViewHolder vh = new ViewHolder();
		View viewList;
		
		for (int index = 0; index < categoryArray.length; index++) {
			viewList  = inflater.inflate(R.layout.places_category_list_row, null);
			vh.categoryText = (TextView) viewList.findViewById(R.id.categoryType);
			CheckBox categorySelection = (CheckBox) viewList.findViewById(R.id.categorySelection);
			int locCount = 0;
			// Row 0 counts all places and rows 1 to 7 count their own list; an index above 7 keeps
			// the count at 0.
			switch (index) {
			case 0:
				try {
					locCount = allPlacesList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 1:
				try {
					locCount = foodList.size();	
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 2:
				try {	
					locCount = drinksList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 3:
				try {	
					locCount = coffeeList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 4:
				try {	
					locCount = shopsList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 5:
				try {	
					locCount = artsList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 6:
				try {	
					locCount = outdoorsList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;
			case 7:
				try {	
					locCount = sightsList.size();
				} catch(Exception e){
					locCount = 0;
				}
				break;	
			}
			try {
				// For example, the label "food" with 12 places becomes "Food (12)".
				vh.categoryText.setText(capitalizeFirstLetter(categoryArray[index])+" ("+locCount+")");
			} catch(Exception e){ }
			
			if(isAllSelected){
				categorySelection.setButtonDrawable(R.drawable.checked);
			} else {
				if(selectedPosition.size()==0){
					categorySelection.setButtonDrawable(R.drawable.unchecked);
				} else {
					if(selectedPosition.contains(Long.parseLong(String
							.valueOf(index)))){
						categorySelection.setButtonDrawable(R.drawable.checked);
					} else {
						categorySelection.setButtonDrawable(R.drawable.unchecked);
					}
				}
			}
			// The "all" row's check image is set from how many ids are selected. With 8 labels,
			// eight ids (as after fillList) show it checked, and seven or fewer show it unchecked.
			if(index == 0){
				globalAllCheck = categorySelection;
				try {
					if(selectedPosition.size()< categoryArray.length ){
						globalAllCheck.setButtonDrawable(R.drawable.unchecked);
					} else if(selectedPosition.size() > categoryArray.length-1 ){
						globalAllCheck.setButtonDrawable(R.drawable.checked);
					}
				} catch(Exception e){ }
			} 
			
			// Clicking a row toggles its category in the filter and rebuilds the rows.
			final Long position = Long.parseLong(String.valueOf(index));
			
			// The row index is captured as a final Long, so each row's listener removes and adds
			// the matching id.
			viewList.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isListCleared = false;
					Long PositionOfList = Long.parseLong(String.valueOf(position));
					CheckBox categorySelection = (CheckBox) view.findViewById(R.id.categorySelection);
					// A selected category row is always unticked, but the "all" row is unticked
					// only when every id is selected. For example, with ids {0,1,3} of 8 selected,
					// clicking the "all" row takes the else branch and selects everything again.
					if(selectedPosition.contains(PositionOfList)
							&& (PositionOfList != 0 || selectedPosition.size() >= categoryArray.length)){
						// The argument is a Long, so this removes that id as an object rather than
						// the entry at that index.
						selectedPosition.remove(PositionOfList);
						categorySelection.setButtonDrawable(R.drawable.unchecked);
						
						// Unticking "all" empties the selection and the shown list. Unticking one
						// category rebuilds the list from the ones still selected: removing 2 from
						// {0..7} leaves food, coffee, shops, arts, outdoors and sights.
						switch (PositionOfList.intValue()) {
						case 0:
							isListCleared = true;
							selectedPosition.clear();
							isAllSelected = false;
							listItem.clear();
							listFragment.setClearList();
							break;
						default:
							try{
							isAllSelected = false;
							listItem.clear();
							listFragment.setClearList();
							listItem.addAll(addItemtoList(selectedPosition));
							}catch(Exception e){ }
							break;
						}
						if(PositionOfList != 0){
							listFragment.setAllListDataAfterRemove(listItem,true);
						} 
					} else {
						// A click on an unselected row adds its id, so the "all" row only re-fills
						// the list through fillList below.
						selectedPosition.add(PositionOfList);
						categorySelection.setButtonDrawable(R.drawable.checked);
						categorySelection.setBackgroundResource(R.drawable.checkbox_hotel);
						
						switch (PositionOfList.intValue()) {
						case 0:
							// Ticking "all" reselects all ids and sends every place to the list
							// fragment.
							isAllSelected = true;
							fillList();
							listItem = new ArrayList<FilterItems>();
							listItem.addAll(allPlacesList);
							listFragment.setAllListDataAfterRemove(listItem,true);
							break;
						default:
						try{
								listItem.clear();
								listFragment.setClearList();
								listItem.addAll(removeItemtoList(selectedPosition));
							}catch(Exception e){ }
							break;
						}
						listFragment.setAllListDataAfterRemove(listItem,true);
					}
					// Rows are rebuilt so that counts and check images match the new selection.
					mainLinear.removeAllViews();
					getGroupView();
				}
			});
			mainLinear.addView(viewList);
		}
	}
	
	/**
	 * Joins the places of each selected category id in selection order; id 0 and unknown ids add
	 * nothing.
	 */
	private List<FilterItems> addItemtoList(List<Long> selecteItemIdList){
		List<FilterItems> itemList = new  ArrayList<FilterItems>();
		for(int i=0; i<selecteItemIdList.size();i++){
			switch (selecteItemIdList.get(i).intValue()) {
			case 1:
				itemList.addAll(foodList);
				break;
			case 2:
				itemList.addAll(drinksList);
				break;
			case 3:
				itemList.addAll(coffeeList);
				break;
			case 4:
				itemList.addAll(shopsList);
				break;
			case 5:
				itemList.addAll(artsList);
				break;
			case 6:
				itemList.addAll(outdoorsList);
				break;
			case 7:
				itemList.addAll(sightsList);
				break;	
			}
		}
		return itemList;
	}
	
	private List<FilterItems> removeItemtoList(List<Long> selecteItemIdList){
		List<FilterItems> itemList = new  ArrayList<FilterItems>();
		for(int i=0; i<selecteItemIdList.size();i++){
			switch (selecteItemIdList.get(i).intValue()) {
			case 1:
				listItem.addAll(foodList);
				break;
			case 2:
				listItem.addAll(drinksList);
				break;
			case 3:
				listItem.addAll(coffeeList);
				break;
			case 4:
				listItem.addAll(shopsList);
				break;
			case 5:
				listItem.addAll(artsList);
				break;
			case 6:
				listItem.addAll(outdoorsList);
				break;
			case 7:
				listItem.addAll(sightsList);
				break;
			}
		}
		return itemList;
	}
	
	public class ViewHolder {

		TextView categoryText;
	}

	/**
	 * Wires the price buttons, the clear, close and Done buttons, and the name field, and builds
	 * the category rows, ignoring any failure while doing so.
	 */
	public void setupView(){
		clearText.setOnClickListener(this);
		tv_price_1.setOnClickListener(this);
		tv_price_2.setOnClickListener(this);
		tv_price_3.setOnClickListener(this);
		tv_price_4.setOnClickListener(this);
        tv_price.setOnClickListener(this);
		try {
			getGroupView();
		} catch(Exception e){ }
		closeDialog.setOnClickListener(this);
		btn_Done.setOnClickListener(this);
		
		etSearchName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		    }

		    @Override
		    public void afterTextChanged(Editable s) {
				isEditSearch = true;
		    }
		});
		
		etSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's Done action is handled: it hides the keyboard and searches
				// when the text is not blank. Other actions return false and keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					
					InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(etSearchName.getWindowToken(),0);
					if(etSearchName.getText().toString().trim().length()>0){
						String sortName =  etSearchName.getText().toString();
						listFragment.updateListWithString(sortName);
					}
					handled = true;
				}
				return handled;
			}
	    });
	}
	
	@Override
	public void onClick(View v) {
		
		 switch (v.getId()) {
			case R.id.closeDialog:
				dismiss();
				break;
			case R.id.iv_clearText:
				listFragment.setClearOperation();
				etSearchName.setText("");
				break;	
			case R.id.btn_Done:
				// Must be set before dismiss so that onDestroy keeps the new selection instead of
				// rolling it back.
				isDoneClicked = true;
				if(isEditSearch){
					listFragment.updateListWithString(etSearchName.getText().toString());	
				}
				isEditSearch = false;
				dismiss();
				break;	
			case R.id.tv_price:
				// The reset button sends the current category list back, clears other filters and
				// sets the marker to 10, so no price is restored next time.
				listFragment.setAllListDataAfterRemove(listItem, true);
				listFragment.setClearOperation();
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				lastPriceSelection =  10;
				break;	
			case R.id.tv_price_1:
				// Each price button clears earlier filters, filters by its level (1 to 4) and
				// stores that level minus one, so setLastPriceSection can restore it.
				listFragment.setClearOperation();
				listFragment.updateListWithPrice(1L);
				tv_price_1.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				lastPriceSelection =  0;
				break;	
			case R.id.tv_price_2:
				listFragment.setClearOperation();
				listFragment.updateListWithPrice(2L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				lastPriceSelection =  1;
				break;	
			case R.id.tv_price_3:
				listFragment.setClearOperation();
				listFragment.updateListWithPrice(3L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				lastPriceSelection =  2;
				break;	
			case R.id.tv_price_4:
				listFragment.setClearOperation();
				listFragment.updateListWithPrice(4L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filter_border_selector);
				lastPriceSelection =  3;
				break;
			default:
				break;
			}
	}
	
	public String capitalizeFirstLetter(String original) {
		// An empty string is returned as is, since substring(0, 1) would throw; the first
		// character is upper-cased with the default locale.
		if (original.length() == 0)
			return original;
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	
	/**
	 * Highlights the stored price button and filters the list fragment again by that level; a
	 * value outside 0 to 3 does nothing.
	 */
	private void setLastPriceSection(int selection){
		switch (selection) {
			case 0:
				listFragment.updateListWithPrice(1L);
				tv_price_1.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				break;	
			case 1:
				listFragment.updateListWithPrice(2L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				break;	
			case 2:
				
				listFragment.updateListWithPrice(3L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filter_border_selector);
				tv_price_4.setBackgroundResource(R.drawable.filterbordertransp);
				break;	
			case 3:
				listFragment.updateListWithPrice(4L);
				tv_price_1.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_2.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_3.setBackgroundResource(R.drawable.filterbordertransp);
				tv_price_4.setBackgroundResource(R.drawable.filter_border_selector);
				break;	
			}
	}
}
