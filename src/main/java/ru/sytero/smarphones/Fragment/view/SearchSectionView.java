/*
 * A full-screen search dialog lets the user pick a destination, either by typed region name or by
 * the device's current position, choose a date range and guest counts, and then open the region
 * detail screen in the hosting phone activity. Typing in the auto-complete box clears any chosen
 * region id. A suggestion tap, an exact match with the adapter's first item, or an id delivered to
 * onSelectDialogueItemListner sets it again. When no id is known, the search button starts a
 * landmark lookup task with this dialog as its callback target. In current-location mode it reads
 * coordinates from the location manager or from onLocationChanged, and starts a task that reports
 * back through onLocationCompletedListner. Mode, last search text, last region id, dates, nights
 * and guest counts are persisted through Configuration, and location updates registered with this
 * listener are removed in onDestroyView.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadCurrentLocationTask;
import ru.sytero.asynctask.LoadLandmarkAsynkTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LandmarkRegionDAO;
import ru.sytero.database.model.SearchByLocation;
import ru.sytero.database.model.SearchDAO;
import ru.sytero.dialog.DialogueFragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.AutoTextAdapter;

/**
 * Acts as its own listener for location fixes, room selection, landmark search results and
 * location lookup results, so the tasks and fragments it starts call back into the methods below.
 */
public class SearchSectionView extends DialogueFragmentBase implements PososockInterface.OnSearchClickListner, PososockInterface.OnSearchCompletedListner, PososockInterface.OnSelectDialogueItemListner, LocationListener, PososockInterface.OnLocationCompletedListner {
    private View view;
    private TextView tv_searchTitle, tv_cLocation;
    private TextView btn_searchPopup;
    private AutoCompleteTextView et_searchText;
    private Configuration conf;
    EditText searchDateTextPopup;
    EditText searchAdultsPopup;
    private RelativeLayout layout_searchDateText, layout_searchAdults;
    private CaldroidListener listener;
    /**
     * State of the two-tap range picker: both null means the next tap starts a range, and only
     * firstPickedDate set means the next tap completes it.
     */
    private Date firstPickedDate = null;
    private Date secondPickedDate = null;
    /**
     * Nights of the last range completed in the calendar. It stays 0 until onSelectDate saves a
     * range during this dialog, and onSearch persists whatever it holds.
     */
    private int numberOfnights = 0;
    private AutoTextAdapter adapter = null;
    private ProgressBar pr_loading_popup;
    /**
     * Region id for the next search. 0 means none is known yet, which makes the search button run
     * a landmark lookup instead of opening a region.
     */
    private Long searchedPID = 0L;
    /**
     * Latest coordinates as text, filled from onLocationChanged or from a last known location.
     * "0.0" marks a failed read and is rejected before a location lookup starts.
     */
    private String lattitude;
    private String longitude;
    /**
     * Whether the dialog is in current-location mode. The two tab click handlers keep it in step
     * with the flag stored in Configuration.
     */
    private boolean isCurrentLocation = false;
    protected LocationManager locationManager;
    protected LocationListener locationListener;

    /**
     * Calendar dialog returned by callNightsFragmentDate; the date listener drives its selection
     * highlighting through this field.
     */
    private CaldroidFragment dialogCaldroidFragment;

    List<SearchDAO> itemList = new ArrayList<SearchDAO>();

    /**
     * Range shown in the date field and handed to the calendar; it is replaced when the user
     * completes a valid range.
     */
    private Date endDateToSave;
    private Date startDateToSave;

    Configuration configuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called here, before the dialog is built, so the phone theme applies to its
        // window.
        setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_pop_over, container);
        // Removes the dialog's title bar and keeps the soft keyboard hidden when the dialog opens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pr_loading_popup = (ProgressBar) view.findViewById(R.id.pr_loading_popup);
        conf = new Configuration(getActivity());
        // A saved range is used when the stored list is non-empty and its first entry is not 0.
        // Index 0 is the start time in ms and index 1 the end time, so the list must hold both.
        // Otherwise the range defaults to now through the same time tomorrow, for example 10:00
        // today to 10:00 tomorrow.
        if ((Configuration.getStartDate()).size() > 0 && Configuration.getStartDate().get(0) != 0L) {
            long startTime = Configuration.getStartDate().get(0);
            startDateToSave = new Date(startTime);
            long endTime = Configuration.getStartDate().get(1);
            endDateToSave = new Date(endTime);
        } else {
            Calendar cal = Calendar.getInstance();
            startDateToSave = cal.getTime();
            cal.add(Calendar.DATE, 1);
            endDateToSave = cal.getTime();
        }
        locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Starts GPS updates with no minimum time or distance, so onLocationChanged keeps the
        // coordinate fields current while the view exists; onDestroyView removes them.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,
                0, this);
        // Views are wired only after the dates are known, because setupView writes the range into
        // the date field.
        setupView();
        return view;
    }

    public void setupView() {
        /**********************************************************************
         * Region
         ***********************************************************************/
        tv_searchTitle = (TextView) view.findViewById(R.id.tv_searchTitle);
        tv_cLocation = (TextView) view.findViewById(R.id.tv_cLocation);
        ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        iv_close_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_searchPopup = (TextView) view.findViewById(R.id.btn_searchPopupRegion);
        adapter = new AutoTextAdapter(getActivity(), R.layout.auto_text_list, pr_loading_popup);
        et_searchText = (AutoCompleteTextView) view.findViewById(R.id.et_searchTextPopup);
        // The mode saved in Configuration picks the starting tab. Name search restores the last
        // text and region id. Current location disables the text box and leaves the button enabled
        // and orange.
        if (!conf.getIsCurrentLocation()) {
            if (!conf.getLastSearch().equals("")) {
                et_searchText.setText(conf.getLastSearch());
                // The text watcher is attached only at the end of setupView, so setting the text
                // here does not reset this id.
                searchedPID = conf.getLastSearchPid();
            }
            tv_searchTitle.setSelected(true);
            tv_searchTitle.setFocusable(true);
            tv_cLocation.setFocusable(false);
            tv_cLocation.setSelected(false);
        } else {
            tv_searchTitle.setSelected(false);
            tv_searchTitle.setFocusable(false);
            tv_cLocation.setFocusable(true);
            tv_cLocation.setSelected(true);
            isCurrentLocation = true;
            btn_searchPopup.setEnabled(true);
            et_searchText.setHint(getString(R.string.search_c_location));
            et_searchText.setText("");
            et_searchText.setEnabled(false);
            btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
        }



        ImageView clearTextPopup = (ImageView) view.findViewById(R.id.iv_clearTextPopup);
        searchDateTextPopup = (EditText) view.findViewById(R.id.et_searchDateTextPopup);
        searchAdultsPopup = (EditText) view.findViewById(R.id.et_searchAdultsPopup);
        layout_searchDateText = (RelativeLayout) view.findViewById(R.id.layout_searchDatePopup);
        layout_searchAdults = (RelativeLayout) view.findViewById(R.id.layout_searchAdultsPopup);

        clearTextPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_searchText.setText("");
            }
        });

        tv_searchTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to name search re-enables the text box, persists the mode and swaps
                // which tab is selected and focusable.
                et_searchText.setEnabled(true);
                isCurrentLocation = false;
                conf.setIsCurrentLocation(isCurrentLocation);
                tv_cLocation.setSelected(false);
                tv_cLocation.setFocusable(false);
                tv_searchTitle.setFocusable(true);
                tv_searchTitle.setSelected(true);
                if (!conf.getLastSearch().equals("")) {
                    et_searchText.setText(conf.getLastSearch());
                    // Restored after setText because the text watcher has just reset searchedPID
                    // to 0 in response to that edit.
                    searchedPID = conf.getLastSearchPid();
                } else {
                    et_searchText.setText("");
                }
                et_searchText.setHint(getString(R.string.search_title_hint));
            }
        });
        tv_cLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to current location persists the mode, swaps the tab state, and
                // empties and disables the text box.
                tv_searchTitle.setSelected(false);
                tv_searchTitle.setFocusable(false);
                tv_cLocation.setFocusable(true);
                tv_cLocation.setSelected(true);

                isCurrentLocation = true;
                conf.setIsCurrentLocation(isCurrentLocation);

                btn_searchPopup.setEnabled(true);
                et_searchText.setHint(getString(R.string.search_c_location));
                et_searchText.setText("");
                et_searchText.setEnabled(false);
                // Orange is set after setText("") because the watcher turns the button gray on
                // empty text. The watcher leaves the button enabled in this mode.
                btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
            }
        });
        // Shows the range as two locale-formatted dates joined by " - ".
        searchDateTextPopup.setText(Configuration.convertDateToLocaleFormat(startDateToSave, getActivity()) +
                " - " + Configuration.convertDateToLocaleFormat(endDateToSave, getActivity()));


        // Builds the guest label from plural resources: with 2 adults and 1 child both labels are
        // joined with ", ", and with 0 children only the adult label is kept. The child plural
        // receives its count twice as format arguments.
        String adults = getResources().getQuantityString(R.plurals.noOfAdultsPlural,Configuration.getNoOfAdult(),Configuration.getNoOfAdult());
        String childs = getResources().getQuantityString(R.plurals.noOfChildplural,Configuration.getNoOfChild(), Configuration.getNoOfChild(), Configuration.getNoOfChild());
        String childrenText = adults + ", " + childs;
        if(Configuration.getNoOfChild() == 0){
            childrenText = getResources().getQuantityString(R.plurals.noOfAdultsPlural,Configuration.getNoOfAdult(),Configuration.getNoOfAdult());
        }
        searchAdultsPopup.setText("" + childrenText);

        if (et_searchText.getText().length() == 0) {
            btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.disable_bg_color));
        }
        // The watcher is not attached yet, so the initial button color is chosen here from the
        // restored text and mode: gray for empty text in name mode, orange otherwise.
        if (et_searchText.getText().length() == 0 && !conf.getIsCurrentLocation()) {
            btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.disable_bg_color));
        } else {
            btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
        }


        btn_searchPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is searched without a network connection; an error dialog is shown
                // instead.
                if (FileUtil.isNetworkAvailable(getActivity())) {
                    if (!isCurrentLocation) {
                        // With no region id, blank text is ignored. Any other text is logged to
                        // analytics and then resolved against the suggestions or by a lookup.
                        if (searchedPID == 0) {
                            String search = et_searchText.getText().toString();
                            if (search != null && !search.trim().equals("")) {
                                FileUtil.googleAnalyticsSearch(getActivity(), Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN, "OnSearch", search);
                                if (!adapter.isEmpty()) {
                                    // A case-insensitive match with the first suggestion counts as
                                    // a choice: typing "paris" while the first item is "Paris"
                                    // takes that item's id and opens the region at once.
                                    if (adapter.getItem(0).equalsIgnoreCase(search)) {
                                        searchedPID = adapter.getItemId(0);

                                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);

                                        // ***** Save LastSearch And Current Location *****//
                                        conf.setLastSearchText(et_searchText.getText().toString());
                                        conf.setLastSearchPid(searchedPID);
                                        conf.setIsCurrentLocation(false);		// Set the Current Location "false"
                                        // Back stack and drop-down updates are best-effort; a
                                        // failure there does not stop the dialog from closing and
                                        // the region from opening.
                                        try {
                                            FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0,getActivity());
                                            FileUtil.setFragmentStackDropdown(getActivity());
                                        } catch (Exception e) {}
                                        dismiss();
                                        ((BaseActivityPhones)getActivity()).showRegionAllDetailFragment(searchedPID, false);		// Show Regiondetail fragment
                                    }else {
                                        // No exact match with the first suggestion: the landmark
                                        // task runs with this dialog as its callback target and
                                        // the dialog stays open.
                                        new LoadLandmarkAsynkTask(getActivity(),search,SearchSectionView.this).execute();
                                    }
                                }else {
                                    new LoadLandmarkAsynkTask(getActivity(),search,SearchSectionView.this).execute();
                                }

                            }
                        } else {
                            // A region id already known, from a suggestion tap or the restored
                            // last search, is saved and opened without any lookup.
                            conf.setLastSearchText(et_searchText.getText().toString());
                            conf.setLastSearchPid(searchedPID);
                            conf.setIsCurrentLocation(false);		// Set the Current Location "false"

                            try {
                                FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0,getActivity());
                                FileUtil.setFragmentStackDropdown(getActivity());
                            } catch (Exception e) {}

                            dismiss();
                            ((BaseActivityPhones)getActivity()).showRegionAllDetailFragment(searchedPID, false);		// Show Regiondetail fragment
                        }
                    } else {

                        // Current-location branch. Updates are requested from GPS every 1000 ms or
                        // 1 m, and also from the network provider when GPS is off. The last fix of
                        // the chosen provider is tried first.
                        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, SearchSectionView.this);
                        String provider;
                        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                            provider = LocationManager.GPS_PROVIDER;
                        }else{
                            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, SearchSectionView.this);
                            provider = LocationManager.NETWORK_PROVIDER;
                        }
                        /**
                         *
                         * Return the last know location */

                        Location loc = locationManager.getLastKnownLocation(provider);
                        // If that provider has no last fix, the network provider is tried. When it
                        // has none either, a toast reports the failure, although coordinates
                        // stored earlier by onLocationChanged may still be used below.
                        if(loc!=null){
                            lattitude = String.valueOf(loc.getLatitude());
                            longitude = String.valueOf(loc.getLongitude());
                        }else{
                            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, SearchSectionView.this);
                            provider = LocationManager.NETWORK_PROVIDER;
                            loc = locationManager.getLastKnownLocation(provider);
                            if(loc!=null){
                                lattitude = String.valueOf(loc.getLatitude());
                                longitude = String.valueOf(loc.getLongitude());
                            }else{
                                Toast toast = Toast.makeText(getActivity(), getString(R.string.loaction_error), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                        try {
                            // The lookup starts only when both coordinates are present and neither
                            // equals "0.0", the value onLocationChanged stores on failure. Its
                            // result arrives in onLocationCompletedListner.
                            if(lattitude!=null && !lattitude.equals("0.0") && longitude!=null && !longitude.equals("0.0")){
                                new LoadCurrentLocationTask(getActivity(), lattitude, longitude, SearchSectionView.this).execute();
                            }
                        } catch (Exception e) {}
                    }
                }else{
                    // The title "Error" is a fixed string, while the message comes from resources.
                    FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
                }
            }
        });

        searchDateTextPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is assigned further down in setupView. Clicks only arrive
                // after setupView returns, so the calendar receives the finished listener.
                dialogCaldroidFragment = callNightsFragmentDate(startDateToSave, endDateToSave, listener, null);
            }
        });
        searchAdultsPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room picker reports back through onSearchClickListner, which rebuilds the
                // guest label.
                callRoomFragment(SearchSectionView.this);
            }
        });

        layout_searchDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCaldroidFragment = callNightsFragmentDate(startDateToSave, endDateToSave, listener, null);
            }
        });
        layout_searchAdults.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callRoomFragment(SearchSectionView.this);
            }
        });
        /***
         * Select the date from calender
         * */
        listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Selection takes two taps. The first tap stores firstPickedDate and highlights that
                // single day. The second tap stores secondPickedDate, saves the range and computes the
                // night count.
                dialogCaldroidFragment.setSelectedDates(date, date);

                if (firstPickedDate == null) {
                    dialogCaldroidFragment.refreshView();
                    firstPickedDate = date;
                } else if (secondPickedDate == null) {
                    secondPickedDate = date;

                    dialogCaldroidFragment.setSelectedDates(firstPickedDate, secondPickedDate);
                    dialogCaldroidFragment.refreshView();

                    // When the second tap falls before the first, the range is not saved, and
                    // secondPickedDate becomes the first date of the next pair. Otherwise the range is
                    // saved and the next tap starts a new range.
                    if (firstPickedDate.after(secondPickedDate)) {

                        dialogCaldroidFragment.setSelectedDates(secondPickedDate, secondPickedDate);
                        dialogCaldroidFragment.refreshView();
                        firstPickedDate = secondPickedDate;
                    } else {
                        startDateToSave = firstPickedDate;
                        endDateToSave = secondPickedDate;
                        // A range picked from the 10th to the 13th, both at midnight, spans
                        // 259,200,000 ms, so daysBetween gives 3 nights.
                        numberOfnights = daysBetween(firstPickedDate, secondPickedDate);
                        firstPickedDate = null;
                    }
                    secondPickedDate = null;
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
            }

            @Override
            public void onSearch() {
                // Runs when the calendar's search action fires. onCreateView sets both dates in
                // either branch, so this check only fails if they were cleared elsewhere.
                if (startDateToSave != null && endDateToSave != null) {
                    try {
                        // An alert is shown when the start is not after now and also falls on
                        // another day than today, both compared through removeTime.
                        if (!Calendar.getInstance().getTime().before(startDateToSave) && !((BaseActivity)getActivity()).removeTime(Calendar.getInstance().getTime()).equals(((BaseActivity)getActivity()).removeTime(startDateToSave))) {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.dateAlert), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.show();
                        }else{
                            // Persists the nights together with both times in ms and refreshes the
                            // date field. If no range was completed in this dialog, numberOfnights
                            // is still 0 while the dates are those loaded in onCreateView.
                            conf.setNoOfNights(numberOfnights, startDateToSave.getTime(), endDateToSave.getTime());
                            searchDateTextPopup.setText(Configuration.convertDateToLocaleFormat(startDateToSave, getActivity()) + " - "
                                    + Configuration.convertDateToLocaleFormat(endDateToSave, getActivity()));
                        }
                    } catch (Exception e) {}

                }
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }
        };

        /***
         *  AutoCompleteTextView Set Adapter
         * */
        adapter.setNotifyOnChange(true);
        try {
            et_searchText.setAdapter(adapter);
            adapter.setDropDownViewResource(R.layout.auto_text_list);
        } catch (Exception e) {}

        /***
         * When user Press Search on Key board
         **/
        et_searchText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(this.getClass().getSimpleName(), "key activity with pinbar");
                // Enter on key down only hides the keyboard and consumes the event; the search
                // itself runs from the button.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String search = et_searchText.getText().toString();
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
                    return true;
                } else
                    return false;
            }
        });
        /** Item on auto complete list item click listener **/
        et_searchText.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                try {
                    // The spinner shown by the watcher is hidden once a suggestion is picked.
                    pr_loading_popup.setVisibility(View.GONE);
                } catch (Exception e) {}
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);

                // Text is copied from itemList only when that list holds an entry at the tapped
                // position, and the cursor then moves to the end of the name.
                if (itemList.size() > arg2) {
                    try {
                        et_searchText.setText(itemList.get(arg2).getName());
                        et_searchText.setSelection(itemList.get(arg2).getName().length());
                    } catch (Exception e) {}
                }
                // The chosen suggestion's id becomes searchedPID after the text is set, so the
                // next tap on the search button opens that region directly.
                searchedPID = adapter.getItemId(arg2);
                String search = et_searchText.getText().toString();

                try {
                    // Persists the choice as the last name search without opening the region; the
                    // search button opens it using searchedPID.
                    conf.setLastSearchText(et_searchText.getText().toString());
                    conf.setLastSearchPid(searchedPID);
                    conf.setIsCurrentLocation(false);		// Set the Current Location "false"
                } catch (Exception e) {}
            }
        });
        /**
         * When value change in the UI
         * */
        et_searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets searchedPID so an old region id is not reused. Non-blank text
                // enables the button, and shows the spinner when online. In current-location mode
                // the button stays enabled.
                searchedPID = 0L;
                // Whitespace-only text counts as empty, so "  " grays the button like an empty
                // box.
                if (s.toString().trim().length() > 0) {
                    if (FileUtil.isNetworkAvailable(getActivity())) {
                        pr_loading_popup.setVisibility(View.VISIBLE);
                    }
                    btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
                    btn_searchPopup.setEnabled(true);
                } else {
                    btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.disable_bg_color));
                    if (!isCurrentLocation)
                        btn_searchPopup.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.v("", "Before Called");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit made while offline, a long centered toast warns that there is no
                // connection.
                if (!FileUtil.isNetworkAvailable(getActivity())) {
                    String invalidMessage = getString(R.string.internetError);
                    Toast toast = Toast.makeText(getActivity(), invalidMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    @Override
    public void onSearchClickListner() {
        // Room picker callback: the label is rebuilt unless both counts are -1, using the same
        // plural rules as setupView. Any exception, for example once the view is gone, is
        // swallowed.
        try {
            Configuration configuration = new Configuration(getActivity());
            if (!(Configuration.getNoOfAdult() == -1) || !(Configuration.getNoOfChild() == -1)) {
                int guest = Configuration.getNoOfAdult() + Configuration.getNoOfChild();
                String adults = getResources().getQuantityString(R.plurals.noOfAdultsPlural,Configuration.getNoOfAdult(),Configuration.getNoOfAdult());
                String childs = getResources().getQuantityString(R.plurals.noOfChildplural,
                        Configuration.getNoOfChild(), Configuration.getNoOfChild(), Configuration.getNoOfChild());
                String childrenText = adults + ", " + childs;
                if(Configuration.getNoOfChild() == 0){
                    childrenText = getResources().getQuantityString(R.plurals.noOfAdultsPlural,Configuration.getNoOfAdult(),Configuration.getNoOfAdult());
                }
                searchAdultsPopup.setText("" + childrenText);
            }
        } catch (Exception e) {}
    }

    /**
     *
     * Calculate the Number of Nights */
    public int daysBetween(Date d1, Date d2) {
        // A day is 86,400,000 ms and the span is rounded to the nearest whole day, so a 23-hour
        // or 25-hour day still counts as one. An end date before the start gives a negative count.
        return (int) Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
    }

    @Override
    public void onSearchCompletedListner(List<LandmarkRegionDAO> respoce) {
        try {
            // Landmark search finished: the keyboard is hidden and the suggestion drop-down is
            // opened. Errors are swallowed, so a late callback after the dialog closed has no
            // effect.
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);

            et_searchText.showDropDown();
        } catch (Exception e) {}
    }

    @Override
    public void onSelectDialogueItemListner(Long pid) {
        // Receives a region id, saves it with the current text as the last name search, and opens
        // that region, following the same steps as the search button's direct path.
        searchedPID = pid;
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);

        // ***** Save LastSearch And Current Location *****//
        conf.setLastSearchText(et_searchText.getText().toString());
        conf.setLastSearchPid(searchedPID);
        conf.setIsCurrentLocation(false);		// Set the Current Location "false"
        try {
            FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0, getActivity());
            FileUtil.setFragmentStackDropdown(getActivity());
        } catch (Exception e) {}
        dismiss();
        ((BaseActivityPhones)getActivity()).showRegionAllDetailFragment(searchedPID, false);		// Show Regiondetail fragment
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // removeUpdates with this listener ends every request made with it, GPS and network alike,
        // before the view is torn down.
        locationManager.removeUpdates(this);
        super.onDestroyView();
    }
    /*********************************************************************
     *
     * ILocationCompleted Listener
     ************************************************************************/
    @Override
    public void onLocationCompletedListner(SearchByLocation respoce) {
        // A null result is ignored and the dialog stays open. Otherwise the region id from the
        // response is opened and current-location mode is saved. An exception while reading it
        // shows the location error toast if the fragment is still attached.
        if (respoce != null) {
            try {
                Long pidsearch = respoce.getLocationDestination().getRegionID();
                conf.setIsCurrentLocation(true);
                try {
                    FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0,getActivity());
                    FileUtil.setFragmentStackDropdown(getActivity());
                } catch (Exception e) {}
                dismiss();
                ((BaseActivityPhones)getActivity()).showRegionAllDetailFragment(pidsearch, false);		// Show Regiondetail fragment

            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.loaction_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Each fix overwrites both fields. If reading it throws, both become "0.0", which the
            // search button treats as having no location.
            lattitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        } catch (Exception e) {
            lattitude = "0.0";
            longitude = "0.0";
        }
    }
    /**
     * Provider state changes need no handling here, because the search button checks provider
     * state itself each time it runs.
     */
    @Override
    public void onProviderDisabled(String provider) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
