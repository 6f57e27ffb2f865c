/*
 * Builds a category filter panel for places: one checkbox row per label with a count, four price
 * buttons, a clear button and a name search field, and forwards each choice to a linked list
 * fragment. setResposeList sorts incoming places into seven per-category lists plus one combined
 * list. getGroupView draws the rows; a row click toggles its index in selectedPosition, adds or
 * removes that category's places in listItem, hands listItem to the list fragment and redraws
 * every row. Row 0 stands for all categories. setListFragment must be called before any click
 * reaches the handlers, since they call the list fragment directly.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesDifferenrCategory;
import ru.sytero.database.model.Places;
import ru.sytero.fragments.FragmentBase;

/**
 * Rows in getGroupView are inflated with a null parent and only attached afterwards through
 * mainLinear.addView.
 */
@SuppressLint("InflateParams") 
public class PlacesFilterCategory extends FragmentBase implements OnClickListener {

	/**
	 * Indices of checked rows, 0 meaning all and 1 to 7 the categories in switch order; held as
	 * Long so contains and remove compare by value.
	 */
	private List<Long> selectedPosition=new ArrayList<Long>();
	/**
	 * Combined places of every category, used for the row 0 count and to rebuild listItem when row
	 * 0 is checked.
	 */
	private List<Places> allPlacesList = new ArrayList<Places>();
	private LinearLayout mainLinear;
	private CheckBox globalAllCheck;
	/**
	 * While true, every row is drawn checked whatever selectedPosition holds; any uncheck clears
	 * it and checking row 0 sets it.
	 */
	private boolean isAllSelected = true;
	/**
	 * Row labels; the array length sets how many rows are drawn and is compared with the selection
	 * size to decide row 0's check.
	 */
	private String[] categoryArray;
	/**
	 * Per-category lists are appended to by setResposeList, never reset here, so a second call
	 * adds to what earlier calls stored.
	 */
	private List<Places> foodList = new ArrayList<Places>();
	private List<Places> drinksList = new ArrayList<Places>();
	private List<Places> coffeeList = new ArrayList<Places>();
	private List<Places> shopsList = new ArrayList<Places>();
	private List<Places> artsList = new ArrayList<Places>();
	private List<Places> outdoorsList = new ArrayList<Places>();
	private List<Places> sightsList = new ArrayList<Places>();
	private PlacesFilterListFragment listFragment;
	/**
	 * Places currently passed to the list fragment; rows add or remove whole category lists from
	 * it.
	 */
	List<FilterItems> listItem = new ArrayList<FilterItems>();

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Takes no arguments; the list fragment and place data are supplied afterwards through the
	 * setters.
	 */
	public static PlacesFilterCategory newInstance() {
	    PlacesFilterCategory pageFragment = new PlacesFilterCategory();
	    return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.places_filterlist_section);
		// categoryArray and mainLinear must be set before setupView, because setupView calls
		// getGroupView, which reads both.
		categoryArray = getResources().getStringArray(R.array.PlacesFilterCategory);
		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		fillList();
		setupView();
		return view;
	}

	/**
	 * Resets the selection to indices 0 to 7; with eight labels the size 8 is not below 8, so row
	 * 0 draws checked.
	 */
	private void fillList(){
		selectedPosition.clear();
		selectedPosition.add((long) 0);
		selectedPosition.add((long) 1);
		selectedPosition.add((long) 2);
		selectedPosition.add((long) 3);
		selectedPosition.add((long) 4);
		selectedPosition.add((long) 5);
		selectedPosition.add((long) 6);
		selectedPosition.add((long) 7);
	}
	
	public void setListFragment(PlacesFilterListFragment listFrag){
    	this.listFragment = listFrag;
    }
	
	/**
	 * Replaces the combined list with a new list of the given places; the per-category lists and
	 * listItem stay as they are.
	 */
	public void setAllPLacesListStrart(List<Places> placesStart){
		allPlacesList = new ArrayList<Places>();
		allPlacesList.addAll(placesStart);
	}
	
	/**
	 * Each category sits in its own try, so an exception from one category's getter skips only
	 * that category; null or empty lists are skipped too. isNotify redraws the rows and needs
	 * mainLinear, so it only works after onCreateView.
	 */
	public void setResposeList(FilterPlacesDifferenrCategory filterCategories, boolean isNotify){
		allPlacesList = new ArrayList<Places>();
		FilterPlacesDifferenrCategory placesCategory = filterCategories;
		try{
			if (placesCategory.getFoodCategory().getListOfPLaces() != null) {
				if(placesCategory.getFoodCategory().getListOfPLaces().size() > 0) {
					foodList.addAll(placesCategory.getFoodCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getFoodCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getDrinksCategory().getListOfPLaces() != null) {
				if(placesCategory.getDrinksCategory().getListOfPLaces().size() > 0) {
					drinksList.addAll(placesCategory.getDrinksCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getDrinksCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getCoffeeCategory().getListOfPLaces() != null) {
				if(placesCategory.getCoffeeCategory().getListOfPLaces().size() > 0) {
					coffeeList.addAll(placesCategory.getCoffeeCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getCoffeeCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getShopsCategory().getListOfPLaces() != null) {
				if(placesCategory.getShopsCategory().getListOfPLaces().size() > 0) {
					shopsList.addAll(placesCategory.getShopsCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getShopsCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getArtsCategory().getListOfPLaces() != null) {
				if(placesCategory.getArtsCategory().getListOfPLaces().size() > 0) {
					artsList.addAll(placesCategory.getArtsCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getArtsCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getOutdoorsCategory().getListOfPLaces() != null) {
				if(placesCategory.getOutdoorsCategory().getListOfPLaces().size() > 0) {
					outdoorsList.addAll(placesCategory.getOutdoorsCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getOutdoorsCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		try{
			if (placesCategory.getSightsCategory().getListOfPLaces() != null) {
				if(placesCategory.getSightsCategory().getListOfPLaces().size() > 0) {
					sightsList.addAll(placesCategory.getSightsCategory().getListOfPLaces());
					allPlacesList.addAll(placesCategory.getSightsCategory().getListOfPLaces());
				}
			}
		}catch (Exception e) {
		}
		// Appends the combined places to listItem rather than replacing it.
		listItem.addAll(allPlacesList);
		if(isNotify){
			// getGroupView only appends rows, so old rows are removed first to avoid duplicates.
			mainLinear.removeAllViews();
			getGroupView();
		}
	}
	
	/**
	 * Count per row comes from the switch on its index: with 3 food and 2 drink places only, row 0
	 * shows 5 and row 1 shows 3. Indices past 7 keep a count of 0. Needs getActivity to be
	 * non-null.
	 */
	public void getGroupView(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// One holder is shared by all rows; its field is reassigned for each inflated row.
		final ViewHolder holder = new ViewHolder();
		for (int i = 0 ; i < categoryArray.length ; i++) {
			View viewList = inflater.inflate(R.layout.places_category_list_row, null);
			holder.categoryText = (TextView) viewList.findViewById(R.id.categoryType);
			CheckBox categorySelection = (CheckBox) viewList.findViewById(R.id.categorySelection);
			int locCount = 0;
			switch (i) {
			case 0:
				try {
					locCount =allPlacesList.size();
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					locCount =foodList.size();
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					locCount =drinksList.size();
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					locCount =coffeeList.size();
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					locCount =shopsList.size();
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					locCount =artsList.size();
				} catch (Exception e) {
				}
				break;
			case 6:
				try {
					locCount =outdoorsList.size();
				} catch (Exception e) {
				}
				break;
			case 7:
				try {
					locCount =sightsList.size();
				} catch (Exception e) {
				}
				break;
			}
			try {
				// Label "abc" with count 3 becomes "Abc (3)"; an exception here leaves the row
				// text as inflated.
				holder.categoryText.setText(capitalizeFirstLetter(categoryArray[i])+" ("+locCount+")");
			} catch (Exception e) {}
			// With isAllSelected false and an empty selection, the checkbox keeps its layout
			// default.
			if(isAllSelected){
				categorySelection.setChecked(true);
			}else{
				if(selectedPosition.size() != 0){
					if(selectedPosition.contains(Long.parseLong(String.valueOf(i)))){
						categorySelection.setChecked(true);
					}else{
                        categorySelection.setChecked(false);
					}
				}
			}
			// Row 0's check follows the selection size, overriding the value set above: with eight
			// labels, selection 0 to 7 checks it, but after unchecking row 3 the size is 7 and it
			// shows unchecked.
			if(i == 0){
				globalAllCheck = categorySelection;
				try {
					if(selectedPosition.size() < categoryArray.length){
						globalAllCheck.setChecked(false);
					}else{
						if(selectedPosition.size() > categoryArray.length - 1){
							globalAllCheck.setChecked(true);
						}
					}
				} catch (Exception e) {
				}
			}
			// Copied into a final local so the anonymous listener can read this row's index.
			final Long position = Long.parseLong(String.valueOf(i));
			viewList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Long PositionOfList = Long.parseLong(String.valueOf(position));
					CheckBox categorySelection = (CheckBox) view.findViewById(R.id.categorySelection);
					// A selected row is unchecked, but row 0 only when the selection is full; with
					// selection {0,1,2} and eight labels, tapping row 0 takes the else branch and
					// selects everything.
					if (selectedPosition.contains(PositionOfList)
							&& (PositionOfList != 0 || selectedPosition.size() >= categoryArray.length)) {
						// A Long argument picks remove(Object), so the value is removed, not the
						// element at that index.
						selectedPosition.remove(PositionOfList);
						categorySelection.setChecked(false);
						switch ((int)(long)PositionOfList) {
						// Unchecking row 0 empties both the selection and listItem and tells the
						// list fragment to clear itself.
						case 0:
							selectedPosition.clear();
							isAllSelected = false;
							listItem.clear();
							listFragment.setClearList();
							break;
						default:
							try{
								isAllSelected = false;
								// removeAll drops every element of listItem equal to one in the
								// category list.
								switch ((int)(long)PositionOfList) {
								case 1:
									listItem.removeAll(foodList);
									break;
								case 2:
									for(int index = 0; index < drinksList.size(); index++){
										if(listItem.contains(drinksList.get(index))){
											listItem.remove(drinksList.get(index));
										}
									}
									listItem.removeAll(drinksList);
									break;
								case 3:
									listItem.removeAll(coffeeList);
									break;
								case 4:
									listItem.removeAll(shopsList);
									break;
								case 5:
									listItem.removeAll(artsList);
									break;
								case 6:
									listItem.removeAll(outdoorsList);
									break;
								case 7:
									listItem.removeAll(sightsList);
									break;
								}
							}catch(Exception e){}
							break;
						}
						// Row 0 already notified the list fragment through setClearList.
						if(((int)(long)PositionOfList) != 0){
		   					listFragment.setAllListDataAfterRemove(listItem, true);
						}
					}else {
						// For row 0 this entry is then replaced when fillList rebuilds the whole
						// selection.
						selectedPosition.add(PositionOfList);
						categorySelection.setChecked(true);
						categorySelection.setBackgroundResource(R.drawable.checkbox_hotel);
						switch ((int)(long)PositionOfList) {
						case 0:
							isAllSelected = true;
							fillList();
							// Rebuilt from the combined list rather than appended to, so
							// categories already present are not added twice.
							listItem = new ArrayList<FilterItems>();
							listItem.addAll(allPlacesList);
			   				listFragment.setAllListDataAfterRemove(listItem, true);	
							break;
						default:
							// Other rows append their category's places to whatever listItem
							// already holds.
							try{
								switch ((int)(long)PositionOfList) {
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
							}catch(Exception e){}
							break;
						}
		   				listFragment.setAllListDataAfterRemove(listItem, true);
					}
					// Full redraw so row 0's check and every row's state reflect the new
					// selection.
					mainLinear.removeAllViews();
					getGroupView();
				}
			});
			mainLinear.addView(viewList);
		}
	}
	
	@Override
	public void setupView() {
		getImageView(R.id.iv_clearText).setOnClickListener(this);
		getTextView(R.id.tv_price_1).setOnClickListener(this);
		getTextView(R.id.tv_price_2).setOnClickListener(this);
		getTextView(R.id.tv_price_3).setOnClickListener(this);
		getTextView(R.id.tv_price_4).setOnClickListener(this);
		getRelativeLayout(R.id.tv_price).setOnClickListener(this);
		
		try {
			getGroupView();
		} catch (Exception e) {}
		getEditText(R.id.etSearchName).setOnEditorActionListener(new TextView.OnEditorActionListener() {              
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	boolean handled = false;
	            // Only the Done action is handled: it hides the keyboard and, when the trimmed
	            // text is non-blank, sends the untrimmed text to the list fragment; returning true
	            // marks the action consumed.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(getEditText(R.id.etSearchName).getWindowToken(), 0);
					if(getEditText(R.id.etSearchName).getText().toString().trim().length() > 0){
					     String sortName = getEditText(R.id.etSearchName).getText().toString();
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
		case R.id.iv_clearText:
			listFragment.setClearOperation();
			getEditText(R.id.etSearchName).setText("");
			break;
		case R.id.tv_price:
			listFragment.setClearOperation();
			getTextView(R.id.tv_price_1).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_2).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_3).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_4).setBackgroundResource(R.drawable.filterbordertransp);
			break;
		case R.id.tv_price_1:
			listFragment.updateListWithPrice(1L);
			getTextView(R.id.tv_price_1).setBackgroundResource(R.drawable.filter_border_selector);
			getTextView(R.id.tv_price_2).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_3).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_4).setBackgroundResource(R.drawable.filterbordertransp);
			break;
		case R.id.tv_price_2:
			listFragment.updateListWithPrice(2L);
			getTextView(R.id.tv_price_1).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_2).setBackgroundResource(R.drawable.filter_border_selector);
			getTextView(R.id.tv_price_3).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_4).setBackgroundResource(R.drawable.filterbordertransp);
			break;
		case R.id.tv_price_3:
			listFragment.updateListWithPrice(3L);
			getTextView(R.id.tv_price_1).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_2).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_3).setBackgroundResource(R.drawable.filter_border_selector);
			getTextView(R.id.tv_price_4).setBackgroundResource(R.drawable.filterbordertransp);
			break;
		case R.id.tv_price_4:
			listFragment.updateListWithPrice(4L);
			getTextView(R.id.tv_price_1).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_2).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_3).setBackgroundResource(R.drawable.filterbordertransp);
			getTextView(R.id.tv_price_4).setBackgroundResource(R.drawable.filter_border_selector);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the label view of the row being filled.
	 */
	public class ViewHolder {
		TextView categoryText;
	}
	
	/**
	 * Empty input is returned as is, since substring(0, 1) would throw on it; "abc" becomes "Abc".
	 */
	public String capitalizeFirstLetter(String original) {
	    if (original.length() == 0)
	        return original;
	    return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
}
