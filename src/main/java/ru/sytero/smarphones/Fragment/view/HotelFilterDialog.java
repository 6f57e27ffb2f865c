/*
 * A dialog fragment that lets the user narrow a hotel list by payment type (prepaid or postpaid),
 * a price range, a star range and a hotel name, and passes the choice to a HotelSectionPhones host
 * when Done is tapped. Widget listeners keep two layers of state: working values (isPostPaid, all,
 * minstar, maxstar, sortName, minValueUpdated, maxValueUpdated) and a snapshot in the set* fields,
 * which Done sends through commonFilters and setAllLastUpdate before dismissing. Both seek bars
 * snap their thumbs: the price bar to five marks a quarter of its span apart, and the star bar,
 * which works in tenths, to whole stars. Price bounds arrive through updatePriceValue and
 * updatePriceText, setupView (run from onActivityCreated) finds the views and builds both bars,
 * and manageState moves the thumbs back to a snapshot that setAllLastUpdate can supply. The host
 * sits in a static field shared by every instance, which newInstance or setHotelListFragment must
 * fill before Done is tapped.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.dialog.DialogueFragmentBase;
import ru.sytero.fragments.HotelFilterFragment;
import ru.sytero.fragments.view.FilterComponentFragment;
import ru.sytero.view.utils.AutoResizeTextView;
import ru.sytero.view.utils.RangeSeekBar;
import ru.sytero.view.utils.StarSeekBar;

/***
 * @see <p>
 *      Fragment that handle filter dialogue
 *      </p>
 */
public class HotelFilterDialog extends DialogueFragmentBase implements View.OnClickListener {

    // Global Objects

    String SortBy = "";// SORTBY
    String filterByPrepaidPostpid = ""; // Contains current PrePaid Aon
    String filterByStar = ""; // Contains current Star Filter Value
    String filterByName = ""; // Contains current Name filter result
    /**
     * Removed from query, treated as a regular expression by replaceAll, whenever the price filter
     * is cancelled or reset, and then cleared.
     */
    String filterByprice = ""; // Contains current Price Filter Value
    /**
     * Working payment state, recomputed with all on each prepaid or postpaid tap; it is true when
     * prepaid is deselected.
     */
    boolean isPostPaid = false; // represent post paid is checked
    /**
     * True only while both payment types are selected.
     */
    boolean all = true; // represent Preapid and post paid both are selected
    /**
     * Copied into setSORTOPTION by the listeners and cancels; it is not reassigned in this class,
     * so Done sends 1 unless setAllLastUpdate supplied another value.
     */
    int SORTOPTION = 1; // Sort option
    int sortOption;
    /**
     * Working star range in whole stars, written by the star bar listeners and set to 0 and 5 by
     * the star cancel and resetComponent.
     */
    float minstar = 0; // min star range
    float maxstar = 5; // Maximum star range
    String sortName = ""; // Entered Hotel Name to search for the match [in
                          // auto complete]
    boolean isAsc = true; // Denotesc if Sort is Ascending or Descending
    private ImageView closeDialog;
    private TextView btn_Done;
    private EditText etSearchNameHotel;
    /**
     * Static, so it is shared by every instance of the dialog; Done calls it, so newInstance or
     * setHotelListFragment must have set it before then.
     */
    static HotelSectionPhones hotelFilterFragmentCall;
    private RelativeLayout progressPiceLayout;
    private RelativeLayout progressstarLayout;
    private AutoResizeTextView tv_min;
    private AutoResizeTextView tv_min1;
    private AutoResizeTextView tv_min2;
    private AutoResizeTextView tv_min3;
    private AutoResizeTextView tv_max;
    private ImageView iv_cancel_price;
    private ImageView iv_cancel_star;
    private ImageView iv_cancel_name;
    private TextView tv_postpaid;
    private TextView tv_prepaid;
    private TextView tv_priceTitle;

    /**
     * Toggled by the prepaid and postpaid taps, and the matching background resource shows the
     * current state.
     */
    private boolean prepaidClicked = true; // determines PrePaid is selected
                                           // or not
    private boolean postpaidClicked = true; // determines PostPaid is selected
                                            // or not
    private boolean distanceFilter = true; // Distance Filter is applied or not

    /**
     * The star bar spans minStarValue*10 to maxStarValue*10, that is 10 to 50 in tenths of a star.
     */
    Integer minStarValue = 1; // Min Value Of Star
    Integer maxStarValue = 5; // Maximum Value of Star
    /**
     * Changed only by the price cancel and resetComponent.
     */
    String query = ""; // Query String that contains Filter parameter value

    /**
     * Taken only while empty, so the first non-empty code passed to updatePriceValue or
     * updatePriceText stays; a null argument makes it null, and the null checks then keep every
     * later code out.
     */
    private String CurrencyCodeString = ""; // Set Currency code used for
                                            // Display

    Integer minValue = 0; // Minimum Price Value
    /**
     * Bounds of the price bar and the base of its snap marks; updatePriceText overwrites both.
     */
    Integer maxValue = 1000; // Maximum Price Value

    /**
     * Current price thumbs after snapping; onActivityCreated tests them to decide whether to call
     * manageState.
     */
    Integer minValueUpdated = 0; // Minimum Updated Price Value
    Integer maxValueUpdated = 1000; // Maximum Updated Price Value

    /**
     * Kept equal to minValueUpdated and maxValueUpdated by the price listeners.
     */
    Integer minValueLastUpdated = 0; // Minimum Updated Price Last Value
    Integer maxValueLastUpdated = 1000; // Maximum Updated Price Last Value

    /**
     * Bounds that the price cancel and resetComponent rebuild the bar over; updatePriceText sets
     * both the strings and the numbers to its minValue and maxValue.
     */
    String minValueLauncher = ""; // Minimum Value of Price To be Reset
    String maxValueLauncher = ""; // Maximum Value of Price to be Reset
    Integer minValueLauncherNo = 0; // Minimum Value of Price To be Reset As
                                    // Integer
    Integer maxValueLauncherNo = 500; // Maximum Value of Price As Integer

    private boolean isDoneClicked = false; // Denotes if 'Done' is clicked or
                                           // not
    private List<OfferRequestRelatedHotels> lastselectedList = new ArrayList<OfferRequestRelatedHotels>();
    /**
     * Set by the name field's watcher once the text is non-empty after an edit; Done then takes
     * the typed name even if Enter was never pressed, and clears the flag.
     */
    private boolean isEditSearch = false;

    // Which recives last settings
    private boolean setIsPostPaid = false;
    /**
     * Snapshot that Done sends to the host: listeners and cancels overwrite parts of it, Done
     * rebuilds it whole after a name edit, and setAllLastUpdate restores it. manageState compares
     * the price pair with 0 and 1000 and the star pair with 1 and 5 to decide whether to move the
     * thumbs.
     */
    private boolean setall = true;
    private int setminValue = 0;
    private int setmaxValue = 1000;
    private float setminStar = (float) 1.0;
    private float setmaxStar = (float) 5.0;
    private String setsortName = "";
    private int setSORTOPTION = 1;
    private boolean setASC = true;
    private boolean setIsPriceCancel = false;

    /**
     * Replaced, not reused, by updatePriceText, the price cancel and resetComponent; the listeners
     * read this field, so their snapping acts on whichever bar is current.
     */
    RangeSeekBar<Integer> seekBar;
    StarSeekBar<Integer> seekBarStar;

    /**
     * @see <p>
     *      Static Method To get PageFragment Instance
     *      </p>
     *
     * @param regionID
     *            : Region ID
     * @param hotelFilterFragment
     *            : Hotel Filter Fragment
     */

    public static FilterComponentFragment newInstance(Long regionID, HotelFilterFragment hotelfragment,
            HotelSectionPhones hotelFilterFragment) {
        // Returns a new FilterComponentFragment and records hotelFilterFragment in the static
        // hotelFilterFragmentCall, which changes the host for every instance.
        FilterComponentFragment pageFragment = new FilterComponentFragment();
        hotelFilterFragmentCall = hotelFilterFragment;
        return pageFragment;
    }

    /**
     * @see <p>
     *      This function helps to set same singloton based fragment to current
     *      fragment
     *      </p>
     * @param hotelFilterFragment
     */

    public void setHotelListFragment(HotelSectionPhones hotelFilterFragment) {

        // Overwrites the static host, so it also changes the target of Done for any other open
        // instance.
        hotelFilterFragmentCall = hotelFilterFragment;
    }

    /**
     * @see <p>
     *      Event called once activity is created
     *      </p>
     *
     * @param savedInstance
     */

    @Override
    public void onActivityCreated(Bundle savedInstance) {

        // setupView finds its widgets in view and, through its final call to updatePriceText,
        // rebuilds the price bar over the launcher bounds, so minValueUpdated and maxValueUpdated
        // below hold those bounds.
        setupView(); // Called for View Initialization

        // Manage State when user returned to the Screen With some value selelcted
        if (minValueUpdated == 0 || maxValueUpdated == 1000) {
        } else {
            // Reached only when the minimum is not 0 and the maximum is not 1000; bounds of 0..500
            // skip it and bounds of 50..500 run it. updatePriceText, called from setupView, has
            // already run manageState once.
            manageState();
        }
        super.onActivityCreated(savedInstance);

    }

    /**
     * @see <p>
     *      Event called once fragment is created
     *      </p>
     *
     * @param savedInstance
     */
    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // The normal dialog style, with the phone theme applied.
        setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
    }

    /**
     * @see <p>
     *      Event called once fragment is in pause state
     *      </p>
     *
     */
    @Override
    public void onPause() {

        super.onPause();
        // Re-enables the payment buttons, cancel icons, price bar and name field; the same call
        // runs on both pause and resume.
        setEnableComponent();
    }

    /**
     * @see <p>
     *      Event called once fragment resume again
     *      </p>
     *
     */
    @Override
    public void onResume() {

        super.onResume();
        setEnableComponent();
    }

    /**
     * @see <p>
     *      Fragment Life Cycle Event Called when fragment view is attached
     *      </p>
     *
     * @return View attached to the current Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passes temp_filter to the base class's four-argument onCreateView; only Done and the
        // close icon are wired here, and setupView finds the other widgets later.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.temp_filter);
        btn_Done = (TextView) view.findViewById(R.id.btn_Done);
        closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
        closeDialog.setOnClickListener(this);
        btn_Done.setOnClickListener(this);
        return view;
    }

    /**
     * @see <p>
     *      Initialize View after main View is Created
     *      </p>
     */

    public void setupView() {

        tv_min1 = (AutoResizeTextView) view.findViewById(R.id.tv_min1);
        tv_min2 = (AutoResizeTextView) view.findViewById(R.id.tv_min2);
        tv_min3 = (AutoResizeTextView) view.findViewById(R.id.tv_min3);
        tv_min = (AutoResizeTextView) view.findViewById(R.id.tv_min);
        tv_max = (AutoResizeTextView) view.findViewById(R.id.tv_max);
        tv_postpaid = (TextView) view.findViewById(R.id.tv_postpaid);
        tv_prepaid = (TextView) view.findViewById(R.id.tv_prepaid);
        tv_priceTitle = (TextView) view.findViewById(R.id.tv_priceTitle);
        iv_cancel_price = (ImageView) view.findViewById(R.id.iv_cancel_price);
        iv_cancel_star = (ImageView) view.findViewById(R.id.iv_cancel_star);
        iv_cancel_name = (ImageView) view.findViewById(R.id.iv_cancel_name);
        etSearchNameHotel = (EditText) view.findViewById(R.id.etSearchNameHotel);
        // Only a non-empty result sets isEditSearch; clearing the field leaves the flag as it was,
        // so an earlier edit still makes Done read the field.
        etSearchNameHotel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    isEditSearch = true;

                }

            }
        });

        // Both layouts host seek bars created in code, and the bars are swapped in and out with
        // removeView and addView.
        progressstarLayout = (RelativeLayout) view.findViewById(R.id.progressstarLayout);
        progressPiceLayout = (RelativeLayout) view.findViewById(R.id.progressPiceLayout);

        // Set initial layout for PrePaid and PostPaid
        tv_postpaid.setBackgroundResource(R.drawable.filter_border_selector);
        tv_prepaid.setBackgroundResource(R.drawable.filter_border_selector);

        // set Click event Listener for Cancel Button against

        iv_cancel_price.setOnClickListener(this);
        // The cancel icons and payment buttons share onClick, which switches on the view id.
        iv_cancel_star.setOnClickListener(this);
        iv_cancel_name.setOnClickListener(this);
        tv_prepaid.setOnClickListener(this);
        tv_postpaid.setOnClickListener(this);

        // Creates a new RangeSeek Bar for Star range selection
        seekBarStar = new StarSeekBar<Integer>(minStarValue * 10, maxStarValue * 10, getActivity());
        seekBarStar.setEnabled(true);

        // Implementation of Notification when value is changed bu user from
        // Seekbar
        seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(StarSeekBar<?> bar, Integer minValue, Integer maxValue) {
                Log.v("StarValue  ", "StarValue ::: " + minValue + "   " + maxValue);

                // The star bar reports tenths of a star (10..50); snap each thumb to a whole star:
                // up to 15 gives 1, 16..25 gives 2, 26..35 gives 3, 36..44 gives 4 and 45 and
                // above gives 5. For example 27 becomes 3 and the thumb is moved to 30.
                if (minValue > 15 && minValue <= 20)
                    minValue = 2;
                else if (minValue <= 15)
                    minValue = 1;
                else if (minValue <= 25 && minValue >= 20)
                    minValue = 2;
                else if (minValue > 25 && minValue <= 30)
                    minValue = 3;
                else if (minValue <= 35 && minValue >= 30)
                    minValue = 3;
                else if (minValue > 35 && minValue <= 40)
                    minValue = 4;
                else if (minValue < 45 && minValue >= 40)
                    minValue = 4;
                else if (minValue >= 45)
                    minValue = 5;

                if (maxValue > 15 && maxValue <= 20)
                    maxValue = 2;
                else if (maxValue <= 15)
                    maxValue = 1;
                else if (maxValue <= 25 && maxValue >= 20)
                    maxValue = 2;
                else if (maxValue > 25 && maxValue <= 30)
                    maxValue = 3;
                else if (maxValue <= 35 && maxValue >= 30)
                    maxValue = 3;
                else if (maxValue > 35 && maxValue <= 40)
                    maxValue = 4;
                else if (maxValue < 45 && maxValue >= 40)
                    maxValue = 4;
                else if (maxValue >= 45)
                    maxValue = 5;

                // The bar works in tenths while minstar and maxstar hold whole stars, hence the
                // factor 10 here and the plain cast below.
                seekBarStar.setSelectedMaxValue(maxValue * 10);
                seekBarStar.setSelectedMinValue(minValue * 10);

                minstar = (float) minValue;
                maxstar = (float) maxValue;

                // Star moves also copy the payment, name and sort working values into the
                // snapshot, set ascending and set setIsPriceCancel true; the snapshot's price pair
                // is left as it was.
                setIsPostPaid = isPostPaid;
                setall = all;
                setminStar = minstar;
                setmaxStar = maxstar;
                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                setASC = true;
                setIsPriceCancel = true;

            }
        });

        progressstarLayout.addView(seekBarStar);

        // Creates RangeSeek Bar for Price Range Selection
        seekBar = new RangeSeekBar<Integer>(minValue, maxValue, getActivity());
        // This disabled bar and its listener are replaced by the enabled bar that updatePriceText
        // builds at the end of this method.
        seekBar.setEnabled(false);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // The marks split the span into quarters and each step value is the switch point
                // below a mark. For bounds 0..1000: valuetoAdd 250, marks 0, 250, 500, 750 and
                // 1000, steps 125, 375, 625 and 875. For 0..10 integer division gives marks 0, 2,
                // 4, 6 and 10 with step4 at 7, so the last band is wider.
                int calculatedValue = HotelFilterDialog.this.maxValue - HotelFilterDialog.this.minValue;
                int valuetoAdd = calculatedValue / 4;
                int value2 = HotelFilterDialog.this.minValue + valuetoAdd;
                int value3 = HotelFilterDialog.this.minValue + (valuetoAdd * 2);
                int value4 = HotelFilterDialog.this.minValue + (valuetoAdd * 3);
                
                int step1 = value2 - (valuetoAdd/2);
                int step2 = value3 - (valuetoAdd/2);
                int step3 = value4 - (valuetoAdd/2);
                int step4 = value4 + (valuetoAdd/2);

                // Calculate Minimum in 5 step
                if (minValue <= step1 ) {
                    // With bounds 0..1000 a thumb at 100 gives 0, 300 gives 250, 600 gives 500,
                    // 800 gives 750 and 900 gives 1000. Ties at step1, step2 and step3 go to the
                    // lower mark because the earlier branch matches first, while exactly step4
                    // goes to the upper bound because that test is strict.
                    seekBar.setSelectedMinValue(HotelFilterDialog.this.minValue);
                } else if (minValue > step1 && minValue <= value2) {
                	seekBar.setSelectedMinValue(value2);
                } else if (minValue >= value2 && (minValue <= step2)) {
                	seekBar.setSelectedMinValue(value2);
                } else if (minValue >= step2 && minValue <= value3) {
                	seekBar.setSelectedMinValue(value3);
                } else if (minValue >= value3 && minValue <= step3) {
                	seekBar.setSelectedMinValue(value3);
                } else if (minValue >= step3 && minValue <= value4) {
                	seekBar.setSelectedMinValue(value4);
                }else if (minValue >= value4 && minValue < step4) {
                	seekBar.setSelectedMinValue(value4);
                } else {
                	seekBar.setSelectedMinValue(HotelFilterDialog.this.maxValue);
                }

                // The max thumb uses the same bands, so both thumbs can land on one mark; for
                // example 260 and 370 both become 250.
                if (maxValue <= step1 ) {
                	seekBar.setSelectedMaxValue(HotelFilterDialog.this.minValue);
                } else if (maxValue > step1 && maxValue <= value2) {
                	seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= value2 && (maxValue <= step2)) {
                	seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= step2 && maxValue <= value3) {
                	seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= value3 && maxValue <= step3) {
                	seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= step3 && maxValue <= value4) {
                	seekBar.setSelectedMaxValue(value4);
                }else if (maxValue >= value4 && maxValue < step4) {
                	seekBar.setSelectedMaxValue(value4);
                } else {
                	seekBar.setSelectedMaxValue(HotelFilterDialog.this.maxValue);
                }

                
                // The stored values are read back from the bar after snapping rather than taken
                // from the listener arguments.
                Integer snappedMin = seekBar.getSelectedMinValue();
                Integer snappedMax = seekBar.getSelectedMaxValue();
                minValueUpdated = snappedMin;
                maxValueUpdated = snappedMax;

                minValueLastUpdated = minValueUpdated;
                maxValueLastUpdated = maxValueUpdated;

                // Set New The Settings
                setIsPostPaid = isPostPaid;
                // Price moves set the snapshot's price pair and copy payment, name and sort,
                // leaving the star pair as it was; setIsPriceCancel goes false here, while star
                // moves and every cancel set it true.
                setall = all;
                setminValue = snappedMin;
                setmaxValue = snappedMax;
                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                setASC = true;
                setIsPriceCancel = false;
            }
        });

        progressPiceLayout.addView(seekBar);
        // Enter hides the keyboard and takes the typed name as sortName only when it is not blank
        // after trimming, so Enter on a blank field keeps the previous name; Enter key-down is
        // consumed, and other keys and key-up events return false.
        etSearchNameHotel.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(etSearchNameHotel.getWindowToken(), 0);
                        if (etSearchNameHotel.getText().toString().trim().length() > 0) {
                            sortName = etSearchNameHotel.getText().toString();
                        }
                        return true;

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // Passes the launcher numbers, which are 0 and 500 unless updatePriceValue ran first, so
        // the enabled price bar is built over them; CurrencyCodeString is passed to itself, so
        // this call does not change it.
        updatePriceText(CurrencyCodeString, minValueLauncherNo, maxValueLauncherNo);
    }

    /**
     * @see <p>
     *      This function helps to update current price of hotel
     *      </p>
     * @param currency
     *            : Currency Code
     * @param min
     *            : Minimum Valeu
     * @param max
     *            : Maximum Value
     */
    public void updatePriceValue(String currency, int min, int max) {

        // Only stores the numbers: the bar changes when setupView passes them to updatePriceText,
        // or when the price cancel or resetComponent rebuilds the bar over them.
        this.minValueLauncherNo = min;
        this.maxValueLauncherNo = max;

        // An empty stored code takes the argument; once it holds a non-empty code, later codes are
        // ignored.
        if (CurrencyCodeString != null && CurrencyCodeString.equals("")) {
            CurrencyCodeString = currency;
        }
    }

    
    /**
     * @see <p> Framework Event called once fragment is destroyed</p>
     */
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}

	/**
     * @see <p>To Set All the last updation </p>
     */

    public void setAllLastUpdate(boolean setIsPostPaidLast, boolean setallLast, int setminValueLast,
            int setmaxValueLast, float setminStarLast, float setmaxStarLast, String setsortNameLast,
            int setSORTOPTIONLast, boolean setASCLast, boolean setIsPriceCancelLast) {

        // Restores the snapshot that Done sent through the host's setAllLastUpdate; no view
        // changes here, and manageState reads the price and star pairs from it when it next runs.
        setIsPostPaid = setIsPostPaidLast;
        setall = setallLast;
        setminValue = setminValueLast;
        setmaxValue = setmaxValueLast;
        setminStar = setminStarLast;
        setmaxStar = setmaxStarLast;
        setsortName = setsortNameLast;
        setSORTOPTION = setSORTOPTIONLast;
        setASC = setASCLast;
        setIsPriceCancel = setIsPriceCancelLast;

    }

    /**
     * @see <p>
     *      To set last update list
     *      </p>
     */

    public void setLastSelectedList(List<OfferRequestRelatedHotels> list) {
        // Keeps a reference to the caller's list, not a copy.
        lastselectedList = list;
    }

    /**
     * @see <p>
     *      This function helps to set initial value and currency code to current
     *      Fragment once activity is created successfully
     *      </p>
     *
     * @param CurrencyCode
     *            : Gets currency code
     * @param minimumValue
     *            : Gets Min Value
     * @param MaximumValue
     *            : Gets Max Value
     */

    public void updatePriceText(String CurrencyCode, Integer minimumValue, Integer MaximumValue) {
        // Same rule as updatePriceValue: the currency is taken only while the stored code is
        // empty.
        try {
            if (CurrencyCodeString != null && CurrencyCodeString.equals("")) {
                CurrencyCodeString = CurrencyCode;
            }
        }catch(Exception e){

        }

        // Setting values to minimum and maximum number
        minValue = minimumValue;
        // Bounds and current thumbs are reset together, so earlier thumb positions are dropped
        // until manageState below moves them back from the snapshot.
        maxValue = MaximumValue;

        // Setting values to minimum and maximum uptdated values

        minValueUpdated = minimumValue;
        maxValueUpdated = MaximumValue;

        try {

            // If this runs before setupView has found the layout, the exception here skips the
            // rest of the block silently, while the launcher fields below are still updated.
            progressPiceLayout.removeView(seekBar);
            seekBar = new RangeSeekBar<Integer>(minValue, maxValue, getActivity());
            seekBar.setEnabled(true);

            progressPiceLayout.addView(seekBar);

            int calculatedValue = maxValue - minValue;
            int valuetoAdd = calculatedValue / 4;
            Log.v("", "Value to Add :: " + valuetoAdd);

            // Unlike setupView's inline listener, this one comes from priceBarListener, which the
            // price cancel and resetComponent reuse.
            seekBar.setOnRangeSeekBarChangeListener(priceBarListener());

            // The labels show the lower bound, the three inner marks and the upper bound plus one;
            // bounds 0..500 give 0, 125, 250, 375 and 501.
            int value2 = (minValue + valuetoAdd);
            int value3 = (minValue + ((valuetoAdd) * 2));
            int value4 = (minValue + ((valuetoAdd) * 3));

            // The symbol comes from the stored CurrencyCodeString, not from the CurrencyCode
            // argument.
            tv_priceTitle.setText(getResources().getString(R.string.tlt_price_in) + " "
                    + Configuration.getCurrencySymbol(getActivity(), CurrencyCodeString));

            tv_min1.setText("" + value2);
            tv_min2.setText("" + value3);
            tv_min3.setText("" + value4);

            tv_min.setText("" + minValue);
            tv_max.setText("" + (maxValue+1));
        }catch(Exception e){

        }

        // Launcher bounds follow the new bounds, so a later price cancel or resetComponent returns
        // the bar to them.
        minValueLauncher = "" + minValue;
        maxValueLauncher = "" + maxValue;

        minValueLauncherNo = minValue;

        maxValueLauncherNo = maxValue;
        
        // Re-enables the widgets, then reapplies the snapshot through manageState, which moves
        // thumbs only when the snapshot differs from its default pairs.
        setEnableComponent();

        // Call Manage
        manageState();
    }

    /**
     * @see <p>
     *      Enables The Component if it is disabled previously
     *      </p>
     *
     */

    public void setEnableComponent() {

        // Each setEnabled needs its view, and the first null one throws; the catch then skips the
        // rest silently, as when updatePriceText runs before setupView.
        try{
            tv_prepaid.setEnabled(true);
            tv_postpaid.setEnabled(true);
            iv_cancel_price.setEnabled(true);
            iv_cancel_star.setEnabled(true);
            iv_cancel_name.setEnabled(true);

            seekBar.setEnabled(true);
            etSearchNameHotel.setEnabled(true);
        }
        catch (Exception e){

        }
    }

    /**
     * @see <p>
     *      Demands for click event over the Border and 'Done' Button
     *      </p>
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.closeDialog:
                // Closes without sending anything to the host; the working values and the snapshot
                // stay in the fields.
                this.dismiss();
                break;

            // A tap takes that payment type out of the list and a second tap puts it back; Done
            // applies it.
            case R.id.tv_prepaid:
                prepaidClicked = !prepaidClicked;
                tv_prepaid.setBackgroundResource(prepaidClicked ? R.drawable.filter_border_selector : R.drawable.filter_borders);
                // isPostPaid follows only the prepaid state. Both selected gives isPostPaid false
                // and all true; prepaid off and postpaid on gives true and false; prepaid on and
                // postpaid off gives false and false; both off gives true and false.
                setIsPostPaid = isPostPaid = !prepaidClicked;
                setall = all = prepaidClicked && postpaidClicked;
                break;

            case R.id.tv_postpaid:
                postpaidClicked = !postpaidClicked;
                tv_postpaid.setBackgroundResource(postpaidClicked ? R.drawable.filter_border_selector : R.drawable.filter_borders);
                // Same formulas as the prepaid case, so a postpaid tap changes all but never
                // isPostPaid.
                setIsPostPaid = isPostPaid = !prepaidClicked;
                setall = all = prepaidClicked && postpaidClicked;
                break;

            case R.id.btn_Done:

                isDoneClicked = true;

                // Without a name edit the snapshot goes out as the listeners and cancels last left
                // it; after an edit every snapshot field is rebuilt from the working values, with
                // the field's text as the name.
                if (isEditSearch) {

                    // Set last to new setting updates

                    sortName = etSearchNameHotel.getText().toString();

                    setIsPostPaid = isPostPaid;
                    setall = all;
                    setminValue = minValueUpdated;
                    setmaxValue = maxValueUpdated;
                    setminStar = minstar;
                    setmaxStar = maxstar;
                    setsortName = sortName;
                    setSORTOPTION = SORTOPTION;
                    setASC = true;
                    setIsPriceCancel = false;

                }
                // Cleared so that the next Done sends the snapshot as it stands unless the field
                // is edited again.
                isEditSearch = false;

                // The host's filter gets the name lowercased, while setAllLastUpdate below
                // receives it as typed, so a restored snapshot keeps the typed case.
                hotelFilterFragmentCall.commonFilters(setIsPostPaid, setall, setminValue, setmaxValue, setminStar,
                        setmaxStar, setsortName.toLowerCase(), setSORTOPTION, setASC, setIsPriceCancel);
                hotelFilterFragmentCall.setAllLastUpdate(setIsPostPaid, setall, setminValue, setmaxValue, setminStar,
                        setmaxStar, setsortName, setSORTOPTION, setASC, setIsPriceCancel);

                this.dismiss();

                break;

            // Price cancel rebuilds an enabled bar over the launcher bounds, restores the end
            // labels and sets the snapshot's price pair to minValue and maxValue; the snapshot's
            // star pair is left as it was.
            case R.id.iv_cancel_price: {
                // Clean the string from the Builder
                query = query.replaceAll(filterByprice.trim(), "");
                filterByprice = "";
                query = query + filterByprice.trim();

                // reset the Bar
                progressPiceLayout.removeView(seekBar);

                seekBar = new RangeSeekBar<Integer>(minValueLauncherNo, maxValueLauncherNo, getActivity());
                seekBar.setEnabled(true);
                seekBar.setOnRangeSeekBarChangeListener(priceBarListener());

                progressPiceLayout.addView(seekBar);

                tv_min.setText("" + minValueLauncher);

                // The upper label shows the bound plus one, as in updatePriceText; "500" becomes
                // "501", and text that does not parse is shown unchanged.
                String maxValueTemp = maxValueLauncher;
                try {
                    int maxvalueInt = Integer.parseInt(maxValueTemp);
                    maxvalueInt = maxvalueInt + 1;
                    maxValueTemp = String.valueOf(maxvalueInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tv_max.setText("" + maxValueTemp);

                // After updatePriceText, minValue and maxValue equal the launcher bounds, so the
                // working thumbs and the snapshot match the rebuilt bar.
                minValueUpdated = minValue;
                maxValueUpdated = maxValue;
                setIsPostPaid = isPostPaid;
                setall = all;
                setminValue = minValue;
                setmaxValue = maxValue;
                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                // distanceFilter is not reassigned in this class, so this is true, as in the
                // listeners.
                setASC = distanceFilter;
                setIsPriceCancel = true;

            }
            break;

            case R.id.iv_cancel_star: {

                // Star cancel builds a new star bar with a listener identical to setupView's, so
                // whole-star snapping continues on the new bar.
                progressstarLayout.removeView(seekBarStar);
                seekBarStar = new StarSeekBar<Integer>(minStarValue * 10, maxStarValue * 10, getActivity());
                seekBarStar.setEnabled(true);

                seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(StarSeekBar<?> bar, Integer minValue, Integer maxValue) {

                        Log.v("StarValue  ", "StarValue ::: " + minValue + "   " + maxValue);

                        // Same whole-star snapping as in setupView.
                        if (minValue > 15 && minValue <= 20)
                            minValue = 2;
                        else if (minValue <= 15)
                            minValue = 1;
                        else if (minValue <= 25 && minValue >= 20)
                            minValue = 2;
                        else if (minValue > 25 && minValue <= 30)
                            minValue = 3;
                        else if (minValue <= 35 && minValue >= 30)
                            minValue = 3;
                        else if (minValue > 35 && minValue <= 40)
                            minValue = 4;
                        else if (minValue < 45 && minValue >= 40)
                            minValue = 4;
                        else if (minValue >= 45)
                            minValue = 5;

                        if (maxValue > 15 && maxValue <= 20)
                            maxValue = 2;
                        else if (maxValue <= 15)
                            maxValue = 1;
                        else if (maxValue <= 25 && maxValue >= 20)
                            maxValue = 2;
                        else if (maxValue > 25 && maxValue <= 30)
                            maxValue = 3;
                        else if (maxValue <= 35 && maxValue >= 30)
                            maxValue = 3;
                        else if (maxValue > 35 && maxValue <= 40)
                            maxValue = 4;
                        else if (maxValue < 45 && maxValue >= 40)
                            maxValue = 4;
                        else if (maxValue >= 45)
                            maxValue = 5;

                        seekBarStar.setSelectedMaxValue(maxValue * 10);
                        seekBarStar.setSelectedMinValue(minValue * 10);

                        minstar = (float) minValue;
                        maxstar = (float) maxValue;

                        // Set New The Settings
                        setIsPostPaid = isPostPaid;
                        setall = all;
                        setminStar = minstar;
                        setmaxStar = maxstar;
                        setsortName = sortName;
                        setSORTOPTION = SORTOPTION;
                        setASC = true;
                        setIsPriceCancel = true;
                    }
                });

                progressstarLayout.addView(seekBarStar);

                // The full range is stored as 0 to 5, and manageState treats any star pair other
                // than 1 and 5 as a change.
                minstar = 0;
                maxstar = 5;
                setIsPostPaid = isPostPaid;
                setall = all;

                setminStar = minstar;
                setmaxStar = maxstar;
                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                setASC = distanceFilter;
                setIsPriceCancel = true;

            }
            break;

            case R.id.iv_cancel_name:

                // Clearing the text fires the watcher with an empty field, which leaves
                // isEditSearch unchanged.
                etSearchNameHotel.setText("");

                sortName = "";

                setIsPostPaid = isPostPaid;
                setall = all;

                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                setASC = distanceFilter;

                // Unlike the price and star cancels, this leaves both range pairs in the snapshot
                // untouched.
                setIsPriceCancel = true;

                break;

            default:
                break;
        }
    }

    /**
     * The listener of the enabled price bar: the one updatePriceText builds, and the ones the price
     * cancel and resetComponent rebuild over the launcher bounds.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> priceBarListener() {
        return new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // Same five-mark snapping as setupView's bar. The marks use minValue and
                // maxValue; a bar rebuilt over the launcher bounds gets the same marks, as
                // updatePriceText keeps both pairs equal.
                int calculatedValue = HotelFilterDialog.this.maxValue - HotelFilterDialog.this.minValue;
                // The last band here includes step4, so with bounds 0..1000 a raw 875 snaps to
                // 750, and only values above it go to 1000.
                int valuetoAdd = calculatedValue / 4;
                int value2 = HotelFilterDialog.this.minValue + valuetoAdd;
                int value3 = HotelFilterDialog.this.minValue + (valuetoAdd * 2);
                int value4 = HotelFilterDialog.this.minValue + (valuetoAdd * 3);
                
                int step1 = value2 - (valuetoAdd/2);
                int step2 = value3 - (valuetoAdd/2);
                int step3 = value4 - (valuetoAdd/2);
                int step4 = value4 + (valuetoAdd/2);

                // Calculate Minimum in 5 step
                if (minValue <= step1 ) {
                    seekBar.setSelectedMinValue(HotelFilterDialog.this.minValue);
                } else if (minValue > step1 && minValue <= value2) {
                	seekBar.setSelectedMinValue(value2);
                } else if (minValue >= value2 && (minValue <= step2)) {
                	seekBar.setSelectedMinValue(value2);
                } else if (minValue >= step2 && minValue <= value3) {
                	seekBar.setSelectedMinValue(value3);
                } else if (minValue >= value3 && minValue <= step3) {
                	seekBar.setSelectedMinValue(value3);
                } else if (minValue >= step3 && minValue <= value4) {
                	seekBar.setSelectedMinValue(value4);
                }else if (minValue >= value4 && minValue <= step4) {
                	seekBar.setSelectedMinValue(value4);
                } else {
                	seekBar.setSelectedMinValue(HotelFilterDialog.this.maxValue);
                }

                if (maxValue <= step1 ) {
                	seekBar.setSelectedMaxValue(HotelFilterDialog.this.minValue);
                } else if (maxValue > step1 && maxValue <= value2) {
                	seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= value2 && (maxValue <= step2)) {
                	seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= step2 && maxValue <= value3) {
                	seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= value3 && maxValue <= step3) {
                	seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= step3 && maxValue <= value4) {
                	seekBar.setSelectedMaxValue(value4);
                }else if (maxValue >= value4 && maxValue <= step4) {
                	seekBar.setSelectedMaxValue(value4);
                } else {
                	seekBar.setSelectedMaxValue(HotelFilterDialog.this.maxValue);
                }

                Integer snappedMin = seekBar.getSelectedMinValue();
                Integer snappedMax = seekBar.getSelectedMaxValue();
                minValueUpdated = snappedMin;
                maxValueUpdated = snappedMax;

                minValueLastUpdated = minValueUpdated;
                maxValueLastUpdated = maxValueUpdated;

                // Set New The Settings
                setIsPostPaid = isPostPaid;
                // Same snapshot update as setupView's price listener: price pair set, star pair
                // kept, setIsPriceCancel false.
                setall = all;
                setminValue = snappedMin;
                setmaxValue = snappedMax;
                setsortName = sortName;
                setSORTOPTION = SORTOPTION;
                setASC = true;
                setIsPriceCancel = false;
            }
        };
    }

    /**
     * @see <p>
     *      Resets Component Property Once Reset Button is clicked
     *      </p>
     */
    public void resetComponent() {

        // Resets the views only: the price bar over the launcher bounds, the end labels, the star
        // bar and the name text. Neither minValueUpdated, maxValueUpdated nor any snapshot field
        // is touched, so Done sends the snapshot as it stood unless a bar is moved or the name
        // edited again.
        try {
            // Clean the string from the Builder
            query = query.replaceAll(filterByprice.trim(), "");
            filterByprice = "";
            query = query + filterByprice.trim();

            // Removes Seek Bar view
            progressPiceLayout.removeView(seekBar);

            // Creates Seek Bar with initial them parameter
            seekBar = new RangeSeekBar<Integer>(minValueLauncherNo, maxValueLauncherNo, getActivity());
            seekBar.setOnRangeSeekBarChangeListener(priceBarListener());

            // Again add Seek Bar
            progressPiceLayout.addView(seekBar);

            tv_min.setText("" + minValueLauncher);

            String maxValueTemp = maxValueLauncher;
            try {
                int maxvalueInt = Integer.parseInt(maxValueTemp);
                maxvalueInt = maxvalueInt + 1;
                maxValueTemp = String.valueOf(maxvalueInt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_max.setText("" + maxValueTemp);

            // Remove Star SeekBar and Again Setup with default Parameter
            progressstarLayout.removeView(seekBarStar);

            Log.v("", "Get Seek Peek :: " + minValue * 10 + " " + maxValue * 10);

            // Same star bar and snapping listener as in setupView and the star cancel.
            seekBarStar = new StarSeekBar<Integer>(minStarValue * 10, maxStarValue * 10, getActivity());
            seekBarStar.setEnabled(true);

            seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(StarSeekBar<?> bar, Integer minValue, Integer maxValue) {

                    if (minValue > 15 && minValue <= 20)
                        minValue = 2;
                    else if (minValue <= 15)
                        minValue = 1;
                    else if (minValue <= 25 && minValue >= 20)
                        minValue = 2;
                    else if (minValue > 25 && minValue <= 30)
                        minValue = 3;
                    else if (minValue <= 35 && minValue >= 30)
                        minValue = 3;
                    else if (minValue > 35 && minValue <= 40)
                        minValue = 4;
                    else if (minValue < 45 && minValue >= 40)
                        minValue = 4;
                    else if (minValue >= 45)
                        minValue = 5;

                    if (maxValue > 15 && maxValue <= 20)
                        maxValue = 2;
                    else if (maxValue <= 15)
                        maxValue = 1;
                    else if (maxValue <= 25 && maxValue >= 20)
                        maxValue = 2;
                    else if (maxValue > 25 && maxValue <= 30)
                        maxValue = 3;
                    else if (maxValue <= 35 && maxValue >= 30)
                        maxValue = 3;
                    else if (maxValue > 35 && maxValue <= 40)
                        maxValue = 4;
                    else if (maxValue < 45 && maxValue >= 40)
                        maxValue = 4;
                    else if (maxValue >= 45)
                        maxValue = 5;

                    seekBarStar.setSelectedMaxValue(maxValue * 10);
                    seekBarStar.setSelectedMinValue(minValue * 10);

                    minstar = (float) minValue;
                    maxstar = (float) maxValue;

                    // Set New The Settings
                    setIsPostPaid = isPostPaid;
                    setall = all;
                    setminStar = minstar;
                    setmaxStar = maxstar;
                    setsortName = sortName;
                    setSORTOPTION = SORTOPTION;
                    setASC = true;
                    setIsPriceCancel = true;
                }
            });

            progressstarLayout.addView(seekBarStar);

            // Only the working star range is reset; setminStar and setmaxStar keep their values.
            minstar = 0;
            maxstar = 5;

            // The watcher sees an empty field here and leaves isEditSearch as it was.
            etSearchNameHotel.setText("");

        } catch (Exception e) {

        }

    }

    /**
     * @see <p>
     *      Function Manage navigation back to the usual behavior if user
     *      navigate back to Page
     *      </p>
     *
     */

    private void manageState() {

        boolean isChange = false;

        // Price thumbs move only when the snapshot differs from 0 and 1000; 250..750 moves both,
        // and 250..1000 moves the min to 250 and the max to the current maxValue.
        if (setminValue == 0 && setmaxValue == 1000) {
            isChange = false;
        } else {
            isChange = true;
        }

        // Reset the Bar
        if (isChange) {
            try {
                // The same bar object is detached and re-added around the thumb changes; no new
                // bar is built here.
                progressPiceLayout.removeView(seekBar);

                if (setminValue != 0) {
                    seekBar.setSelectedMinValue(setminValue);
                } else {
                    seekBar.setSelectedMinValue(0);
                }

                if (setmaxValue != 1000) {
                    seekBar.setSelectedMaxValue(setmaxValue);
                } else {
                    // A snapshot max of 1000 is replaced by the current maxValue, so for bounds
                    // 0..500 the thumb goes to 500.
                    seekBar.setSelectedMaxValue(maxValue);
                }

                progressPiceLayout.addView(seekBar);

            } catch (Exception e) {
                // Protect From Null Pointer Exception
            }
        }

        boolean isChangeStar = false;

        // Compared with 1 and 5, the star bar's bounds in whole stars; the 0..5 pair left by the
        // star cancel therefore counts as a change.
        if (setminStar == 1 && setmaxStar == 5) {
            isChangeStar = false;
        } else {
            isChangeStar = true;
        }

        // Reset the Star Bar
        if (isChangeStar) {
            try {
                progressstarLayout.removeView(seekBarStar);
                // The cast applies before the multiplication, so 3.0f gives 30 tenths and any
                // fraction is truncated before scaling.
                seekBarStar.setSelectedMinValue((int) setminStar * 10);// Need to multiple with 10
                seekBarStar.setSelectedMaxValue((int) setmaxStar * 10);
                progressstarLayout.addView(seekBarStar);
            } catch (Exception e) {
            }
        }

    }

}
