/*
 * Builds a hotel filter panel with a price range bar, a star range bar, prepaid and postpaid
 * toggle views and a name search box, and passes each filter change to the HotelFilterListFragment
 * kept in a static field by calling its commonFilters with the full current filter state.
 * setupView wires the views and builds the bars. updatePriceText replaces the price bar whenever
 * new bounds arrive and records them as the bounds that the cancel and reset actions return to.
 * Both bars snap a dragged thumb before reporting: the price bar to five evenly spaced points
 * across its bounds, the star bar to whole stars. The fields minValueUpdated, maxValueUpdated,
 * minstar, maxstar, sortName, isPostPaid and all hold the last chosen values, so any single
 * handler can resend the others unchanged; newInstance must have run before a handler fires.
 */
package ru.sytero.fragments.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.HotelFilterFragment;
import ru.sytero.view.utils.AutoResizeTextView;
import ru.sytero.view.utils.RangeSeekBar;
import ru.sytero.view.utils.StarSeekBar;

public class FilterComponentFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Labels under the price bar: tv_min and tv_max show the bar's bounds, and tv_min1 to tv_min3
     * show the points a quarter, a half and three quarters of the way between them, written by
     * updatePriceText.
     */
    private AutoResizeTextView tv_min1, tv_min2, tv_min3, tv_min, tv_max;

    /**
     * Replaced rather than updated whenever its bounds change; each path that rebuilds it attaches
     * a listener that snaps the thumbs and reports the new range.
     */
    RangeSeekBar<Integer> seekBar;
    /**
     * Works on raw values 10 to 50, ten per star, so a whole star count n sits at n * 10.
     */
    StarSeekBar<Integer> seekBarStar;

    String SortBy = "";
    String filterByPrepaidPostpid = "";
    String filterByStar = "";
    String filterByName = "";
    String filterByprice = "";
    boolean isPostPaid = false;
    boolean all = true;
    /**
     * Passed unchanged as the sort option argument of every commonFilters call; nothing in this
     * class assigns it.
     */
    int SORTOPTION = 1;
    /**
     * Star bounds last sent; the cancel-star and reset paths restore 0 and 5, while a dragged star
     * bar yields values from 1 to 5.
     */
    float minstar = 0;
    float maxstar = 5;
    String sortName = "";
    boolean isAsc = true;
    /**
     * onClick reads prepaidClicked and postpaidClicked to tell a first tap on a toggle view from a
     * second one; distanceFilter is never reassigned, so the cancel actions always pass true in
     * its place.
     */
    private boolean prepaidClicked = true, postpaidClicked = true, distanceFilter = true;
    /**
     * Edited only by the cancel-price and reset paths, which remove the text of filterByprice from
     * it.
     */
    String query = "";
    /**
     * Takes the code passed to updatePriceText only while it is empty, so once a non-empty code is
     * stored, later codes are ignored.
     */
    private String CurrencyCodeString = "";
    /* Parameters for the seek bar */
    Integer minValue = 0;
    /**
     * Current bounds of the price bar; the listeners read these fields at callback time, so a bar
     * snaps against whatever bounds updatePriceText last set.
     */
    Integer maxValue = 1000;
    /**
     * Last snapped price selection; handlers that change another filter pass these so the price
     * part stays as chosen.
     */
    Integer minValueUpdated = 0;
    Integer maxValueUpdated = 1000;
    /**
     * Text put into tv_min and tv_max when the cancel-price or reset path restores the bar.
     */
    String minValueLauncher = "";
    String maxValueLauncher = "";
    /**
     * Bounds to rebuild the bar with on cancel or reset; setupView passes 0 and 500 to
     * updatePriceText on its first call, and each updatePriceText call then stores its own bounds
     * here.
     */
    Integer minValueLauncherNo = 0;
    Integer maxValueLauncherNo = 500;
    int sortOption;
    /**
     * Static, so it is shared by every instance and each newInstance call replaces it; it is null
     * until newInstance runs, and the filter handlers call commonFilters on it.
     */
    static HotelFilterListFragment hotelFilterFragmentCall;

    /**
     * regionID and fragment are not read; only the list fragment is kept, in the static field.
     */
    public static FilterComponentFragment newInstance(final Long regionID, final HotelFilterFragment fragment, final HotelFilterListFragment mhotelFilterFragment) {
        FilterComponentFragment pageFragment = new FilterComponentFragment();
        hotelFilterFragmentCall = mhotelFilterFragment;
        return pageFragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // setupView looks its views up in the layout inflated by onCreateView, so it needs that
        // view to exist before it runs.
        setupView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables every control; it dereferences seekBar, so it relies on setupView having run
        // in onActivityCreated.
        setEnableComponent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same re-enable as onPause, so the controls come back enabled whatever state they were
        // left in.
        setEnableComponent();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Hands the temp_filter layout to the FragmentBase overload; setupView later reads the
        // views from it.
        View view = super.onCreateView(inflater, container, savedInstanceState,
                R.layout.temp_filter);
        return view;
    }

    @Override
    public void setupView() {
        // The tick labels are kept in fields because updatePriceText rewrites them for every new
        // set of bounds.
        tv_min1 = (AutoResizeTextView) view.findViewById(R.id.tv_min1);
        tv_min2 = (AutoResizeTextView) view.findViewById(R.id.tv_min2);
        tv_min3 = (AutoResizeTextView) view.findViewById(R.id.tv_min3);
        tv_min = (AutoResizeTextView) view.findViewById(R.id.tv_min);
        tv_max = (AutoResizeTextView) view.findViewById(R.id.tv_max);

        // Both toggles start with the selector background, while prepaidClicked and
        // postpaidClicked both start true.
        getTextView(R.id.tv_postpaid).setBackgroundResource(R.drawable.filter_border_selector);
        getTextView(R.id.tv_prepaid).setBackgroundResource(R.drawable.filter_border_selector);

        getImageView(R.id.iv_cancel_price).setOnClickListener(this);
        getImageView(R.id.iv_cancel_star).setOnClickListener(this);
        getImageView(R.id.iv_cancel_name).setOnClickListener(this);
        getTextView(R.id.tv_prepaid).setOnClickListener(this);
        getTextView(R.id.tv_postpaid).setOnClickListener(this);
        // The star bar spans raw values 10 to 50; its listener snaps each thumb to a multiple of
        // ten and reports whole stars.
        seekBarStar = new StarSeekBar<>(10, 50, getActivity());

        seekBarStar.setEnabled(true);
        seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(final StarSeekBar<?> bar, Integer minValue, Integer maxValue) {
                Log.v("StarValue  ", "StarValue ::: " + minValue + "   " + maxValue);
                // Raw thumb values map to whole stars: up to 15 becomes 1, 16–25 becomes 2, 26–35
                // becomes 3, 36–44 becomes 4, 45 and above becomes 5. The parameters shadow the
                // fields, so this rewrites only the local copies.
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

                // The maximum thumb uses the same whole-star ranges as the minimum.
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
                // Moving the thumbs to the snapped points makes the bar show whole stars; for
                // example a raw minimum of 27 becomes 3, the thumb moves to 30 and minstar becomes
                // 3.
                seekBarStar.setSelectedMaxValue(maxValue * 10);
                seekBarStar.setSelectedMinValue(minValue * 10);
                minstar = minValue;
                maxstar = maxValue;
                // Sends the new stars together with the stored price, name, prepaid state and sort
                // option.
                hotelFilterFragmentCall.commonFilters(isPostPaid,
                        all, minValueUpdated, maxValueUpdated,
                        minstar,
                        maxstar,
                        sortName, SORTOPTION, true, true);

            }
        });

        // The bar is built in code and added to its container here; the cancel-star and reset
        // paths remove it and re-add a new one the same way.
        getRelativeLayout(R.id.progressstarLayout).addView(seekBarStar);

        // Placeholder bar with the field defaults of 0 to 1000, disabled; the updatePriceText call
        // at the end of setupView removes it and adds an enabled bar with the stored launcher
        // bounds.
        seekBar = new RangeSeekBar<>(minValue, maxValue, getActivity());
        seekBar.setEnabled(false);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(final RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // Splits the current bounds into quarters with integer division: for bounds 0 and
                // 1000, valuetoAdd is 250, giving snap points 0, 250, 500, 750 and 1000 and
                // midpoints step1 to step4 of 125, 375, 625 and 875.
                int calculatedValue = FilterComponentFragment.this.maxValue - FilterComponentFragment.this.minValue;
                int valuetoAdd = calculatedValue / 4;
                int value2 = FilterComponentFragment.this.minValue + valuetoAdd;
                int value3 = FilterComponentFragment.this.minValue + 2 * valuetoAdd;
                int value4 = FilterComponentFragment.this.minValue + 3 * valuetoAdd;

                // Each midpoint splits two neighbouring snap points, so a thumb goes to the point
                // it is nearer: with bounds 0 and 1000 a minimum of 300 lies between 250 and 375
                // and snaps to 250, one of 400 snaps to 500, and anything past 875 snaps to the
                // upper bound.
                int step1 = value2 - valuetoAdd / 2;
                int step2 = value3 - valuetoAdd / 2;
                int step3 = value4 - valuetoAdd / 2;
                int step4 = value4 + valuetoAdd / 2;

                // Move The Minimum seek Bar
                if (minValue <= step1) {
                    seekBar.setSelectedMinValue(FilterComponentFragment.this.minValue);
                } else if (minValue > step1 && minValue <= value2) {
                    seekBar.setSelectedMinValue(value2);
                } else if (minValue >= value2 && minValue <= step2) {
                    seekBar.setSelectedMinValue(value2);
                } else if (minValue >= step2 && minValue <= value3) {
                    seekBar.setSelectedMinValue(value3);
                } else if (minValue >= value3 && minValue <= step3) {
                    seekBar.setSelectedMinValue(value3);
                } else if (minValue >= step3 && minValue <= value4) {
                    seekBar.setSelectedMinValue(value4);
                } else if (minValue >= value4 && minValue < step4) {
                    seekBar.setSelectedMinValue(value4);
                } else {
                    // In this listener a value equal to step4 falls through to here, because the
                    // branch above uses a strict comparison, so with bounds 0 and 1000 a thumb at
                    // 875 snaps to 1000.
                    seekBar.setSelectedMinValue(FilterComponentFragment.this.maxValue);
                }

                // Move The Max Seek Bar
                if (maxValue <= step1) {
                    // The maximum thumb uses the same points, so it too can snap down to the lower
                    // bound.
                    seekBar.setSelectedMaxValue(FilterComponentFragment.this.minValue);
                } else if (maxValue > step1 && maxValue <= value2) {
                    seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= value2 && maxValue <= step2) {
                    seekBar.setSelectedMaxValue(value2);
                } else if (maxValue >= step2 && maxValue <= value3) {
                    seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= value3 && maxValue <= step3) {
                    seekBar.setSelectedMaxValue(value3);
                } else if (maxValue >= step3 && maxValue <= value4) {
                    seekBar.setSelectedMaxValue(value4);
                } else if (maxValue >= value4 && maxValue < step4) {
                    seekBar.setSelectedMaxValue(value4);
                } else {
                    seekBar.setSelectedMaxValue(FilterComponentFragment.this.maxValue);
                }

                // Reads back the snapped positions; these assign the parameters, not the fields,
                // so the bar's bounds stay unchanged.
                minValue = seekBar.getSelectedMinValue();
                maxValue = seekBar.getSelectedMaxValue();

                // Stored so that the star, toggle and name handlers resend this price range.
                minValueUpdated = minValue;
                maxValueUpdated = maxValue;

                // Price changes pass false as the last argument, where the star and toggle
                // handlers pass true.
                hotelFilterFragmentCall.commonFilters(isPostPaid,
                        all, minValue, maxValue,
                        minstar,
                        maxstar,
                        sortName, SORTOPTION, true, false);
            }
        });
        // Adds the placeholder bar; it stays only until updatePriceText replaces it below.
        getRelativeLayout(R.id.progressPiceLayout).addView(seekBar);
        // An Enter key-down in the name box hides the keyboard and, if the text has any non-blank
        // character, stores it and sends it lower-cased.
        getEditText(R.id.etSearchNameHotel).setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    InputMethodManager mgr = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(getEditText(R.id.etSearchNameHotel)
                            .getWindowToken(), 0);

                    // Blank or whitespace-only text keeps the previous sortName and sends nothing.
                    if (getEditText(R.id.etSearchNameHotel).getText().toString().trim()
                            .length() > 0) {
                        // Stored as typed; only the value sent here is lower-cased, and the other
                        // handlers later send sortName as stored.
                        sortName = getEditText(R.id.etSearchNameHotel).getText().toString();

                        hotelFilterFragmentCall.commonFilters(isPostPaid,
                                all, minValueUpdated, maxValueUpdated,
                                minstar,
                                maxstar,
                                sortName.toLowerCase(), SORTOPTION, true, false);
                    }
                    // Consumes every Enter key-down, even when nothing is sent; other keys and
                    // key-up events return false and go on to default handling.
                    return true;
                }
                return false;
            }
        });
        // Runs updatePriceText with the stored currency and the launcher bounds, 0 and 500 on the
        // first call, which replaces the placeholder bar.
        updatePriceText(CurrencyCodeString, minValueLauncherNo,
                maxValueLauncherNo);
    }



    /**
     * Sets new price bounds: rebuilds the bar for them, relabels the title and ticks, and records
     * the bounds as the ones cancel and reset return to. The stored selection also becomes the
     * full new range. For bounds 100 and 500, valuetoAdd is 100 and the labels read 100, 200, 300,
     * 400 and 500.
     */
    public void updatePriceText(final String CurrencyCode, Integer minimumValue,
                                Integer maximumValue) {
        try {
            // Only an empty stored code takes the new one; a stored non-empty code wins over later
            // ones.
            if (CurrencyCodeString != null && CurrencyCodeString.equals(""))
                CurrencyCodeString = CurrencyCode;
        } catch (final Exception e) {
        }
        // Written before the bar is rebuilt, so both the new bar and the listeners, which read
        // these fields, use the new bounds.
        minValue = minimumValue;
         maxValue = maximumValue;

        minValueUpdated = minimumValue;
        maxValueUpdated = maxValue;
        // Any exception in here is swallowed; the launcher fields after the try are still written,
        // so cancel and reset use these bounds even when the bar was not rebuilt.
        try {

            // Removes the old bar so that only one is shown before the new one is added.
            getRelativeLayout(R.id.progressPiceLayout).removeView(seekBar);

            seekBar = new RangeSeekBar<>(minValue, maxValue, getActivity());
            seekBar.setEnabled(true);
            getRelativeLayout(R.id.progressPiceLayout).addView(seekBar);

            // This valuetoAdd feeds only the tick labels below; the listener recomputes its own
            // from the fields at each callback.
            int calculatedValue = maxValue - minValue;
            int valuetoAdd = calculatedValue / 4;

            Log.v("", "Value to Add :: " + valuetoAdd);
            seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

                @Override
                public void onRangeSeekBarValuesChanged(final RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    // Same quarter snapping as in setupView, except that a value equal to step4
                    // snaps to value4 here, not to the upper bound.
                    int calculatedValue = FilterComponentFragment.this.maxValue - FilterComponentFragment.this.minValue;
                    int valuetoAdd = calculatedValue / 4;
                    int value2 = FilterComponentFragment.this.minValue + valuetoAdd;
                    int value3 = FilterComponentFragment.this.minValue + 2 * valuetoAdd;
                    int value4 = FilterComponentFragment.this.minValue + 3 * valuetoAdd;

                    int step1 = value2 - valuetoAdd / 2;
                    int step2 = value3 - valuetoAdd / 2;
                    int step3 = value4 - valuetoAdd / 2;
                    int step4 = value4 + valuetoAdd / 2;

                    // Move The Minimum seek Bar
                    if (minValue <= step1) {
                        seekBar.setSelectedMinValue(FilterComponentFragment.this.minValue);
                    } else if (minValue > step1 && minValue <= value2) {
                        seekBar.setSelectedMinValue(value2);
                    } else if (minValue >= value2 && minValue <= step2) {
                        seekBar.setSelectedMinValue(value2);
                    } else if (minValue >= step2 && minValue <= value3) {
                        seekBar.setSelectedMinValue(value3);
                    } else if (minValue >= value3 && minValue <= step3) {
                        seekBar.setSelectedMinValue(value3);
                    } else if (minValue >= step3 && minValue <= value4) {
                        seekBar.setSelectedMinValue(value4);
                    } else if (minValue >= value4 && minValue <= step4) {
                        seekBar.setSelectedMinValue(value4);
                    } else {
                        seekBar.setSelectedMinValue(FilterComponentFragment.this.maxValue);
                    }

                    // Move The Max Seek Bar
                    if (maxValue <= step1) {
                        seekBar.setSelectedMaxValue(FilterComponentFragment.this.minValue);
                    } else if (maxValue > step1 && maxValue <= value2) {
                        seekBar.setSelectedMaxValue(value2);
                    } else if (maxValue >= value2 && maxValue <= step2) {
                        seekBar.setSelectedMaxValue(value2);
                    } else if (maxValue >= step2 && maxValue <= value3) {
                        seekBar.setSelectedMaxValue(value3);
                    } else if (maxValue >= value3 && maxValue <= step3) {
                        seekBar.setSelectedMaxValue(value3);
                    } else if (maxValue >= step3 && maxValue <= value4) {
                        seekBar.setSelectedMaxValue(value4);
                    } else if (maxValue >= value4 && maxValue <= step4) {
                        seekBar.setSelectedMaxValue(value4);
                    } else {
                        seekBar.setSelectedMaxValue(FilterComponentFragment.this.maxValue);
                    }

                    // As in setupView, these write the parameters; the field bounds stay as set.
                    minValue = seekBar.getSelectedMinValue();
                    maxValue = seekBar.getSelectedMaxValue();

                    minValueUpdated = minValue;
                    maxValueUpdated = maxValue;

                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValue, maxValue,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, false);
                }
            });

            // The title shows the price label followed by the symbol that Configuration gives for
            // the stored currency code.
            getTextView(R.id.tv_priceTitle).setText(
                    getResources().getString(
                            R.string.tlt_price_in)
                            + " "
                            + Configuration.getCurrencySymbol(getActivity(),
                                                                 CurrencyCodeString)
            );
            // The tick labels use the same integer quarter as the snap points, so each label sits
            // on a point a thumb can snap to: bounds 0 and 10 give a quarter of 2 and labels 2, 4
            // and 6.
            tv_min1.setText("" + (minValue + valuetoAdd));
            tv_min2.setText("" + (minValue + 2 * valuetoAdd));
            tv_min3.setText("" + (minValue + 3 * valuetoAdd));
            tv_min.setText(String.valueOf(minValue));
            tv_max.setText(String.valueOf(maxValue));
        } catch (final Exception e) {
        }
        // These become the target of the cancel-price and reset paths; the String copies hold the
        // same bounds as text for tv_min and tv_max.
        minValueLauncher = String.valueOf(minValue);
        maxValueLauncher = String.valueOf(maxValue);
        minValueLauncherNo = minValue;
        maxValueLauncherNo = maxValue;
        // Ends with every control enabled.
        setEnableComponent();
    }

    /**
     * Enables both toggles, all three cancel icons, the price bar and the name box; the star bar
     * is left as it is.
     */
    public void setEnableComponent() {
        getTextView(R.id.tv_prepaid).setEnabled(true);
        getTextView(R.id.tv_postpaid).setEnabled(true);

        getImageView(R.id.iv_cancel_price).setEnabled(true);
        getImageView(R.id.iv_cancel_star).setEnabled(true);
        getImageView(R.id.iv_cancel_name).setEnabled(true);
        seekBar.setEnabled(true);
        getEditText(R.id.etSearchNameHotel).setEnabled(true);

    }

    @Override
    public void onClick(final View view) {
        // Each toggle case updates its own view and flags and sends the full filter; each cancel
        // case rebuilds or clears its control and sends the restored value.
        switch (view.getId()) {

            // Starting from both flags true, a prepaid tap makes prepaidClicked false and sends
            // isPostPaid true with all false; a second prepaid tap, with postpaidClicked still
            // true, sends isPostPaid false with all true.
            case R.id.tv_prepaid:
                if (prepaidClicked) {
                    getTextView(R.id.tv_prepaid).setBackgroundResource(
                            R.drawable.filter_borders);
                    getTextView(R.id.tv_postpaid).setBackgroundResource(
                            R.drawable.filter_border_selector);
                    prepaidClicked = false;
                    isPostPaid = true;
                    all = false;

                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValueUpdated, maxValueUpdated,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, true);

                    Log.v("Filter Component ", "postpaid Selection in Prepaid if");
                } else {
                    getTextView(R.id.tv_prepaid).setBackgroundResource(
                            R.drawable.filter_border_selector);
                    prepaidClicked = true;
                    isPostPaid = false;
                    // all becomes true only when postpaidClicked is also true.
                    if (postpaidClicked) {
                        all = true;
                        Log.v("Filter Component ", "All Selection prepaid else");
                    } else {
                        all = false;
                        Log.v("Filter Component ", "prepaid Selection prepaid else");
                    }

                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValueUpdated, maxValueUpdated,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, true);

                }
                break;

            // Starting from both flags true, a postpaid tap makes postpaidClicked false and sends
            // isPostPaid false with all false; a second postpaid tap, with prepaidClicked true,
            // sends isPostPaid false with all true.
            case R.id.tv_postpaid:
                if (postpaidClicked) {
                    getTextView(R.id.tv_postpaid).setBackgroundResource(
                            R.drawable.filter_borders);
                    getTextView(R.id.tv_prepaid).setBackgroundResource(
                            R.drawable.filter_border_selector);
                    postpaidClicked = false;
                    isPostPaid = false;
                    all = false;
                    Log.v("Filter Component ", "Prepaid Selection postpaid if");
                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValueUpdated, maxValueUpdated,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, true);
                } else {
                    getTextView(R.id.tv_postpaid).setBackgroundResource(
                            R.drawable.filter_border_selector);
                    postpaidClicked = true;
                    isPostPaid = true;
                    if (prepaidClicked) {
                        all = true;
                        isPostPaid = false;
                        Log.v("Filter Component ", "All Selection postpaid else");
                    } else {
                        // Reached only while prepaidClicked is false, and isPostPaid stays true.
                        all = false;
                        Log.v("Filter Component ", "Postpaid Selection postpaid else");
                    }

                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValueUpdated, maxValueUpdated,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, true);

                    // Prepaid is shown untapped after a postpaid untap, so the next prepaid tap
                    // takes the tap branch.
                    prepaidClicked = true;
                }
                break;

            case R.id.iv_cancel_price:
                // replaceAll treats filterByprice as a regular expression and removes every match
                // from query before filterByprice is cleared.
                query = query.replaceAll(filterByprice.trim(), "");
                filterByprice = "";
                query = query + filterByprice.trim();

                getRelativeLayout(R.id.progressPiceLayout).removeView(seekBar);
                // Rebuilds the bar with the launcher bounds from the last updatePriceText call, so
                // any selection is dropped.
                seekBar = new RangeSeekBar<>(minValueLauncherNo, maxValueLauncherNo,
                        getActivity());
                seekBar.setEnabled(true);
                seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

                    @Override
                    public void onRangeSeekBarValuesChanged(final RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        // Same snapping as the bar built by updatePriceText, including value4 for
                        // a thumb equal to step4.
                        int calculatedValue = FilterComponentFragment.this.maxValue - FilterComponentFragment.this.minValue;
                        int valuetoAdd = calculatedValue / 4;
                        int value2 = FilterComponentFragment.this.minValue + valuetoAdd;
                        int value3 = FilterComponentFragment.this.minValue + 2 * valuetoAdd;
                        int value4 = FilterComponentFragment.this.minValue + 3 * valuetoAdd;

                        int step1 = value2 - valuetoAdd / 2;
                        int step2 = value3 - valuetoAdd / 2;
                        int step3 = value4 - valuetoAdd / 2;
                        int step4 = value4 + valuetoAdd / 2;

                        // Move The Minimum seek Bar
                        if (minValue <= step1) {
                            seekBar.setSelectedMinValue(FilterComponentFragment.this.minValue);
                        } else if (minValue > step1 && minValue <= value2) {
                            seekBar.setSelectedMinValue(value2);
                        } else if (minValue >= value2 && minValue <= step2) {
                            seekBar.setSelectedMinValue(value2);
                        } else if (minValue >= step2 && minValue <= value3) {
                            seekBar.setSelectedMinValue(value3);
                        } else if (minValue >= value3 && minValue <= step3) {
                            seekBar.setSelectedMinValue(value3);
                        } else if (minValue >= step3 && minValue <= value4) {
                            seekBar.setSelectedMinValue(value4);
                        } else if (minValue >= value4 && minValue <= step4) {
                            seekBar.setSelectedMinValue(value4);
                        } else {
                            seekBar.setSelectedMinValue(FilterComponentFragment.this.maxValue);
                        }

                        // Move The Max Seek Bar
                        if (maxValue <= step1) {
                            seekBar.setSelectedMaxValue(FilterComponentFragment.this.minValue);
                        } else if (maxValue > step1 && maxValue <= value2) {
                            seekBar.setSelectedMaxValue(value2);
                        } else if (maxValue >= value2 && maxValue <= step2) {
                            seekBar.setSelectedMaxValue(value2);
                        } else if (maxValue >= step2 && maxValue <= value3) {
                            seekBar.setSelectedMaxValue(value3);
                        } else if (maxValue >= value3 && maxValue <= step3) {
                            seekBar.setSelectedMaxValue(value3);
                        } else if (maxValue >= step3 && maxValue <= value4) {
                            seekBar.setSelectedMaxValue(value4);
                        } else if (maxValue >= value4 && maxValue <= step4) {
                            seekBar.setSelectedMaxValue(value4);
                        } else {
                            seekBar.setSelectedMaxValue(FilterComponentFragment.this.maxValue);
                        }

                        minValue = seekBar.getSelectedMinValue();
                        maxValue = seekBar.getSelectedMaxValue();

                        minValueUpdated = minValue;
                        maxValueUpdated = maxValue;

                        hotelFilterFragmentCall.commonFilters(isPostPaid,
                                all, minValue, maxValue,
                                minstar,
                                maxstar,
                                sortName, SORTOPTION, true, false);

                    }
                });
                getRelativeLayout(R.id.progressPiceLayout).addView(seekBar);
                getTextView(R.id.tv_min).setText("" + minValueLauncher);
                getTextView(R.id.tv_max).setText("" + maxValueLauncher);
                // Resets the stored selection to the field bounds, which equal the launcher bounds
                // after any updatePriceText call, so the price filter spans the full range again.
                minValueUpdated = minValue;
                maxValueUpdated = maxValue;
                // The cancel actions pass distanceFilter, which is always true, and true as the
                // last argument.
                hotelFilterFragmentCall.commonFilters(isPostPaid,
                        all, minValue, maxValue,
                        minstar,
                        maxstar,
                        sortName, SORTOPTION, distanceFilter, true);

                break;

            case R.id.iv_cancel_star:

                // Rebuilds the star bar at its full 10 to 50 span with the same whole-star
                // listener.
                getRelativeLayout(R.id.progressstarLayout).removeView(seekBarStar);
                seekBarStar = new StarSeekBar<>(10, 50, getActivity());
                seekBarStar.setEnabled(true);
                seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(final StarSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        Log.v("StarValue  ", "StarValue ::: " + minValue + "   " + maxValue);
                        // Same whole-star mapping as the star bar built in setupView.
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

                        // As in setupView, the thumbs move to the snapped multiples of ten.
                        seekBarStar.setSelectedMaxValue(maxValue * 10);
                        seekBarStar.setSelectedMinValue(minValue * 10);

                        minstar = minValue;
                        maxstar = maxValue;

                        hotelFilterFragmentCall.commonFilters(isPostPaid,
                                all, minValueUpdated, maxValueUpdated,
                                minstar,
                                maxstar,
                                sortName, SORTOPTION, true, true);

                    }
                });
                getRelativeLayout(R.id.progressstarLayout).addView(seekBarStar);

                // Star bounds go back to the field defaults of 0 and 5 before they are sent.
                minstar = 0;
                maxstar = 5;
                hotelFilterFragmentCall.commonFilters(isPostPaid,
                        all, minValueUpdated, maxValueUpdated,
                        minstar,
                        maxstar,
                        sortName, SORTOPTION, distanceFilter, true);

                break;

            case R.id.iv_cancel_name:
                // Clears the box and the stored name, then sends an empty name with the other
                // stored filters.
                getEditText(R.id.etSearchNameHotel).setText("");
                sortName = "";
                hotelFilterFragmentCall.commonFilters(isPostPaid,
                        all, minValueUpdated, maxValueUpdated,
                        minstar,
                        maxstar,
                        sortName, SORTOPTION, distanceFilter, true);

                break;

            default:
                break;
        }

    }

    /**
     * Returns the price bar, star bar and name box to their launcher states without a
     * commonFilters call of its own; isPostPaid, all, the toggle flags and their backgrounds are
     * left as they are. Any exception is swallowed.
     */
    public void resetComponent() {
        try {
            query = query.replaceAll(filterByprice.trim(), "");
            filterByprice = "";
            query = query + filterByprice.trim();

            // This bar is removed again by updatePriceText below, which builds the one that
            // carries the snapping listener.
            getRelativeLayout(R.id.progressPiceLayout).removeView(seekBar);
            seekBar = new RangeSeekBar<>(minValueLauncherNo, maxValueLauncherNo,
                    getActivity());
            getRelativeLayout(R.id.progressPiceLayout).addView(seekBar);
            // Passing the stored currency keeps the same currency in the title; this also resets
            // minValueUpdated and maxValueUpdated to the launcher bounds.
            updatePriceText(CurrencyCodeString, minValueLauncherNo, maxValueLauncherNo);

            getTextView(R.id.tv_min).setText("" + minValueLauncher);
            getTextView(R.id.tv_max).setText("" + maxValueLauncher);

            // The star bar reset matches the cancel-star path, without its commonFilters call.
            getRelativeLayout(R.id.progressstarLayout).removeView(seekBarStar);
            seekBarStar = new StarSeekBar<>(10, 50, getActivity());
            seekBarStar.setEnabled(true);
            seekBarStar.setOnRangeSeekBarChangeListener(new StarSeekBar.OnRangeSeekBarChangeListenerStar<Integer>() {

                @Override
                public void onRangeSeekBarValuesChanged(final StarSeekBar<?> bar, Integer minValue, Integer maxValue) {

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
                    minstar = minValue;
                    maxstar = maxValue;

                    // Sends the new stars together with the stored price, name and prepaid state.
                    hotelFilterFragmentCall.commonFilters(isPostPaid,
                            all, minValueUpdated, maxValueUpdated,
                            minstar,
                            maxstar,
                            sortName, SORTOPTION, true, true);

                }
            });
            getRelativeLayout(R.id.progressstarLayout).addView(seekBarStar);

            // Restores the default star bounds.
            minstar = 0;
            maxstar = 5;

            // Clears the name box and the stored name, as the cancel-name path does, but without
            // sending.
            getEditText(R.id.etSearchNameHotel).setText("");
            sortName = "";
        } catch (final Exception e) {
        }

    }
}
