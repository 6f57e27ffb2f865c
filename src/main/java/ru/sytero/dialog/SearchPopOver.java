/*
 * Runs a search dialog in which the user picks a destination by typing a name, with suggestions
 * from AutoTextAdapter, or by switching to current-location mode, and also sets a date range and a
 * guest count. Choices are saved to Configuration, which fills the fields the next time the dialog
 * opens. A typed search resolves to a place id held in searchedPID: from a tapped suggestion, from
 * an exact match with the first suggestion, or through LoadLandmarkAsynkTask, which gets this
 * dialog as its listener. A location search reads a GPS or network position and passes it to
 * LoadCurrentLocationTask, which answers through onLocationCompletedListner. Each successful path
 * dismisses the dialog and asks BaseActivity to show that region's offers.
 */
package ru.sytero.dialog;

import android.annotation.SuppressLint;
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
import android.view.View.OnKeyListener;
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
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.AutoTextAdapter;

public class SearchPopOver extends DialogueFragmentBase implements
		PososockInterface.OnSearchClickListner, PososockInterface.OnSearchCompletedListner,PososockInterface.OnSelectDialogueItemListner,LocationListener,PososockInterface.OnLocationCompletedListner {

	/**
	 * Inflated root layout. setupView finds every child view through it, so onCreateView must
	 * assign it first.
	 */
	private View view;
	private TextView tv_searchTitle,tv_cLocation, btn_searchPopup;
	private AutoCompleteTextView et_searchText;
	private RelativeLayout layout_searchDateText,
			layout_searchAdults;
	/**
	 * Start date tapped in the calendar but not yet paired with an end. Null means the next tap
	 * begins a new range.
	 */
	private Date firstPickedDate = null;
	/**
	 * Set only while the second tap is handled, and reset to null before onSelectDate returns.
	 */
	private Date secondPickedDate = null;
	/**
	 * Nights between the last valid pair of taps, from daysBetween. onSearch stores it together
	 * with the dates.
	 */
	private int numberOfnights = 0;
	/**
	 * Calendar returned by callNightsFragmentDate. onSelectDate calls methods on it, so dates can
	 * be picked only after a date field has opened it.
	 */
	private CaldroidFragment dialogCaldroidFragment;
	/**
	 * Suggestion source for et_searchText. Its item ids are taken as the place ids stored in
	 * searchedPID.
	 */
	private AutoTextAdapter adapter = null;
	private ProgressBar pr_loading_popup;
	/**
	 * Id of the chosen place, where 0 means nothing is resolved. Every text change resets it to 0,
	 * so only a pick made after the last edit counts.
	 */
	private Long searchedPID = 0l;
	EditText searchDateTextPopup, searchAdultsPopup;

	/**
	 * Range shown in the date field and saved by onSearch. onCreateView loads it from
	 * Configuration or sets it to today and tomorrow.
	 */
	private Date startDateToSave;
	private Date endDateToSave;
	/**
	 * Built near the end of setupView. The date click handlers read this field only when clicked,
	 * so they already get the built listener.
	 */
	private CaldroidListener listener;
	private Configuration conf;
	/**
	 * The suggestion tap handler fills the text field from this list only when it has an entry at
	 * the tapped position.
	 */
	List<SearchDAO> itemList = new ArrayList<SearchDAO>();
	private TextView commonTextToSet = null;

	/**
	 * Latest position as decimal strings. onLocationChanged writes "0.0" to both when reading
	 * fails, and the search button skips the lookup for null or "0.0".
	 */
	private String lattitude;
	private String longitude;
	/**
	 * True while the current-location tab is active. It picks the search button's branch and keeps
	 * the button enabled when the text is cleared.
	 */
	private boolean isCurrentLocation=false;

	/** The location manager. */
	protected LocationManager locationManager;

	/** The location listener. */
	protected LocationListener locationListener;

	/**
	 * Used when the system recreates the fragment. commonTextToSet is then null, and onCreateView
	 * looks the label up by its saved id.
	 */
	public SearchPopOver() {
	}

	/**
	 * Instantiates a new search pop over.
	 * 
	 * @param commonText
	 *            the common text
	 */
	public SearchPopOver(TextView commonText) {
		// The label outside the dialog that mirrors the chosen search; it must be non-null because
		// the mode switches and item picks write to it. Its id is kept in the arguments, so a
		// dialog restored after a rotation finds it again in the host activity.
		this.commonTextToSet = commonText;
		Bundle args = new Bundle();
		args.putInt("commonTextId", commonText.getId());
		setArguments(args);
	}

	Configuration configuration;

	/**
	 * Inflates the layout, restores the date range and starts GPS updates before wiring the views.
	 * setupView depends on view and conf being set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.search_pop_over, container);
		// A dialog restored after a rotation finds the label again in the host activity.
		if (commonTextToSet == null) {
			commonTextToSet = (TextView) getActivity().findViewById(getArguments().getInt("commonTextId"));
		}

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard hidden when the dialog opens, even if the text field is prefilled.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		pr_loading_popup = (ProgressBar) view
				.findViewById(R.id.pr_loading_popup);
		conf = new Configuration(getActivity());

		// Start - Setting date; defaults to today and tomorrow when no date
		// is stored
		if (conf.getStartDate().size() > 0 && conf.getStartDate().get(0) != 0) {
			// Index 0 holds the start and index 1 the end, both in epoch milliseconds.
			startDateToSave = new Date(conf.getStartDate().get(0));
			endDateToSave = new Date(conf.getStartDate().get(1));
		} else {
			Calendar cal = Calendar.getInstance();
			startDateToSave = cal.getTime();
			// Adding one calendar day gives tomorrow at the same clock time, so the default range
			// spans one night.
			cal.add(Calendar.DATE, 1);
			endDateToSave = cal.getTime();
		}

		// End - Setting date

		// Start - Location

		locationManager = (LocationManager) getActivity().getSystemService(
				getActivity().LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every GPS update, so onLocationChanged keeps
		// recent coordinates ready for the search button.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, this);

		// End - Location



		setupView();
		return view;
	}

	/**
	 * Binds views and handlers. It picks the tab from the saved mode, then fills the date and
	 * guest fields from the range and from Configuration.
	 */
	public void setupView() {

		tv_searchTitle = (TextView) view.findViewById(R.id.tv_searchTitle);
		tv_cLocation = (TextView) view.findViewById(R.id.tv_cLocation);
		btn_searchPopup = (TextView) view
				.findViewById(R.id.btn_searchPopupRegion);
		adapter = new AutoTextAdapter(this.getActivity(),
				R.layout.auto_text_list, pr_loading_popup);
		et_searchText = (AutoCompleteTextView) view
				.findViewById(R.id.et_searchTextPopup);
		
		// Name mode restores the last search text and id. The text watcher is attached further
		// down, so this setText does not reset searchedPID to 0.
		if(!conf.getIsCurrentLocation()){
			if(!conf.getLastSearch().equals("") && !conf.getLastSearch().equals("")){
				et_searchText.setText(conf.getLastSearch());
				searchedPID=conf.getLastSearchPid();
			}
				
			
			tv_searchTitle.setSelected(true);
			tv_searchTitle.setFocusable(true);
			tv_cLocation.setFocusable(false);
			tv_cLocation.setSelected(false);	
		}else{
			tv_searchTitle.setSelected(false);
			tv_searchTitle.setFocusable(false);
			tv_cLocation.setFocusable(true);
			tv_cLocation.setSelected(true);
			isCurrentLocation=true;
			btn_searchPopup.setEnabled(true);
			et_searchText.setHint(getString(R.string.search_c_location));
			et_searchText.setText("");
			et_searchText.setEnabled(false);
		
			btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
		}
		
		ImageView clearText = (ImageView) view
				.findViewById(R.id.iv_clearTextPopup);
		searchDateTextPopup = (EditText) view
				.findViewById(R.id.et_searchDateTextPopup);
		searchAdultsPopup = (EditText) view
				.findViewById(R.id.et_searchAdultsPopup);
		layout_searchDateText = (RelativeLayout) view
				.findViewById(R.id.layout_searchDatePopup);
		layout_searchAdults = (RelativeLayout) view
				.findViewById(R.id.layout_searchAdultsPopup);

		// Clearing the text runs the text watcher, which resets searchedPID and greys out the
		// button.
		clearText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_searchText.setText("");
			}
		});
		
		tv_searchTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_searchText.setEnabled(true);
				isCurrentLocation=false;
				conf.setIsCurrentLocation(isCurrentLocation);
				tv_cLocation.setSelected(false);
				tv_cLocation.setFocusable(false);
				tv_searchTitle.setFocusable(true);
				tv_searchTitle.setSelected(true);
				
				if (!conf.getLastSearch().equals("")) {
					et_searchText.setText(conf.getLastSearch());
					// The setText just above already ran the text watcher, which set searchedPID
					// to 0. Restoring the saved id must come after it.
					searchedPID=conf.getLastSearchPid();
					commonTextToSet.setText(conf.getLastSearch());
					
				} else {
					et_searchText.setText("");
					commonTextToSet.setText("");
				}
				et_searchText.setHint(getString(R.string.search_title_hint));
				
			}
		});
		
		tv_cLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_searchTitle.setSelected(false);
				tv_searchTitle.setFocusable(false);
				tv_cLocation.setFocusable(true);
				tv_cLocation.setSelected(true);
				isCurrentLocation=true;
				conf.setIsCurrentLocation(isCurrentLocation);
				btn_searchPopup.setEnabled(true);
				et_searchText.setHint(getString(R.string.search_c_location));
				// isCurrentLocation is set before this setText, so the text watcher greys out the
				// button but does not disable it.
				et_searchText.setText("");
				et_searchText.setEnabled(false);
				
				// The outer label shows the current-location string, matching the chosen mode.
				commonTextToSet.setText(getString(R.string.search_c_location));
				btn_searchPopup.setBackgroundColor(getResources().getColor(R.color.btn_bg_color_orange));
			
			}
		});

		searchDateTextPopup.setText(Configuration.convertDateToLocaleFormat(
				startDateToSave, getActivity()) + " - "
				+ Configuration.convertDateToLocaleFormat(endDateToSave, getActivity()));

		// Set Guest list
		String noOfGuestsString = this.getResources().getQuantityString(
				R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
				conf.getNoOfAdult())
				+ ", "
				+ this.getResources().getQuantityString(
						R.plurals.noOfChildplural, conf.getNoOfChild(),
						conf.getNoOfChild(), conf.getNoOfChild());
		// With no children, only the adult phrase is shown, without the children part.
		if (conf.getNoOfChild() == 0) {
			noOfGuestsString = this.getResources().getQuantityString(
					R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
					conf.getNoOfAdult());
		}
		searchAdultsPopup.setText("" + noOfGuestsString);

		if (et_searchText.getText().length() == 0) {
			btn_searchPopup.setBackgroundColor(getResources().getColor(
					R.color.disable_bg_color));
		}

		// In location mode the button is live even with empty text, so it is shown orange.
		if(et_searchText.getText().length()==0 && !conf.getIsCurrentLocation()){
			btn_searchPopup.setBackgroundColor(getResources().getColor(
					R.color.disable_bg_color));
		} else {
			btn_searchPopup.setBackgroundColor(getResources().getColor(
					R.color.btn_bg_color_orange));
		}
		// Offline, it shows an error. In name mode, it opens a resolved place or resolves the
		// typed text. In location mode, it reads a position and looks up the region for it.
		btn_searchPopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FileUtil.isNetworkAvailable(getActivity())) {
				if(!isCurrentLocation){
				// An id of 0 means the text was typed, not picked. A case-insensitive match with
				// the first suggestion counts as picking it: typing "paris" when "Paris" heads the
				// list uses that item's id.
				if (searchedPID == 0) {
					String searchPhrase = et_searchText.getText().toString();
					// A blank phrase does nothing.
					if((searchPhrase!=null && !searchPhrase.trim().equals(""))){
					if (!adapter.isEmpty()) {
						if (adapter.getItem(0).equalsIgnoreCase(searchPhrase)) {
							searchedPID = adapter.getItemId(0);
							InputMethodManager mgr = (InputMethodManager) getActivity()
									.getSystemService(getActivity().INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(
									et_searchText.getWindowToken(), 0);
							conf.setLastSearchText(et_searchText.getText()
									.toString());
							conf.setLastSearchPid(searchedPID);
							conf.setIsCurrentLocation(false);
							// Failures while updating the back-stack UI are ignored, so navigation
							// still happens.
							try {
								FileUtil.setBackStackEntryUI(
										Configuration.CURRENTSCREEN, "", 0,
										getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
							} catch (Exception e) {

							}

							dismiss();
							((BaseActivity) getActivity())
									.showRegionOfferDetailFragmentContent(
											searchedPID, false);

						} else {
							// With no exact match, LoadLandmarkAsynkTask looks up the phrase and
							// reports back to this dialog.
							new LoadLandmarkAsynkTask(getActivity(),
									searchPhrase, SearchPopOver.this).execute();
						}
					} else {
						new LoadLandmarkAsynkTask(getActivity(), searchPhrase,
								SearchPopOver.this).execute();
					}
				}
				} else {
					// The id is already resolved, so it is saved as the last search and opened
					// directly.
					conf.setLastSearchText(et_searchText.getText()
							.toString());
					conf.setLastSearchPid(searchedPID);
					conf.setIsCurrentLocation(false);
					try {
						FileUtil.setBackStackEntryUI(
								Configuration.CURRENTSCREEN, "", 0,
								getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
					} catch (Exception e) {

					}
					dismiss();
					((BaseActivity) getActivity())
							.showRegionOfferDetailFragmentContent(
									searchedPID, false);
				}
				} else {
					locationManager = (LocationManager) getActivity().getSystemService(
							getActivity().LOCATION_SERVICE);
					// Updates come at most every 1000 ms or 1 m of movement. The provider's last
					// known position gives an immediate answer, since waiting for a new one is not
					// possible here.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
							1, SearchPopOver.this);
					
					boolean isGPSEnabled = locationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
					String locationProvider = LocationManager.GPS_PROVIDER;
					// When GPS is off, the network provider is used for both updates and the last
					// known position.
					if (!isGPSEnabled) {
						locationManager = (LocationManager) getActivity().getSystemService(
								getActivity().LOCATION_SERVICE);
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,
								1, SearchPopOver.this);
						locationProvider = LocationManager.NETWORK_PROVIDER;
					}
					Location location = locationManager.getLastKnownLocation(locationProvider);

					if (location != null) {
						lattitude = String.valueOf(location.getLatitude());
						longitude  = String.valueOf(location.getLongitude());
					} else {
						// With no cached position from the first provider, the network provider's
						// cached position is tried before giving up with a toast.
						locationManager = (LocationManager) getActivity().getSystemService(
								getActivity().LOCATION_SERVICE);
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,
								1, SearchPopOver.this);
						
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if(location!=null){
							lattitude = String.valueOf(location.getLatitude());
							longitude  = String.valueOf(location.getLongitude());
							
						}else{
							Toast sendToast = Toast.makeText(getActivity(), getString(R.string.loaction_error), Toast.LENGTH_SHORT);
							sendToast.setGravity(Gravity.CENTER, 0, 0);
							sendToast.show();
						}
					}
					
					
					try {
				
						// Coordinates from an earlier onLocationChanged remain in the fields. So
						// even after the toast, the lookup runs if a position arrived before;
						// "0.0" from a failed read is skipped.
						if(lattitude!=null && !lattitude.equals("0.0") && longitude!=null && !longitude.equals("0.0")){
							new LoadCurrentLocationTask(getActivity(),lattitude,longitude,SearchPopOver.this).execute();
							}
					} catch  (Exception e) {
					}
				}
				} else {
					// No network: an error dialog is shown and nothing is saved.
					FileUtil.CustomDialog(getActivity(), "Error", getResources()
							.getString(R.string.internetError));
				}

			}
		});

		// The date field and its surrounding layout both open the same calendar with the current
		// range.
		searchDateTextPopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCaldroidFragment = callNightsFragmentDate(
						startDateToSave, endDateToSave, listener, null);
			}
		});

		// The guest field and its layout both open the room picker with this dialog as listener,
		// so onSearchClickListner can refresh the guest text.
		searchAdultsPopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Create an instance of the dialog fragment and show it
				callRoomFragment(SearchPopOver.this);
			}
		});

		layout_searchDateText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogCaldroidFragment = callNightsFragmentDate(
						startDateToSave, endDateToSave, listener, null);
			}
		});

		layout_searchAdults.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Create an instance of the dialog fragment and show it
				callRoomFragment(SearchPopOver.this);
			}
		});

		// Dates are chosen with two taps: the first tap sets the pending start firstPickedDate, and
		// the second sets the end secondPickedDate and saves the range. The night count and saved
		// dates persist only when the calendar's search fires onSearch.
		listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {

				// Each tap first highlights only the tapped day. The branches below then widen or
				// keep that.
				dialogCaldroidFragment.setSelectedDates(date, date);

				if (firstPickedDate == null) {
					dialogCaldroidFragment.refreshView();
					firstPickedDate = date;

				} else if (secondPickedDate == null) {
					secondPickedDate = date;
					dialogCaldroidFragment.setSelectedDates(firstPickedDate, secondPickedDate);
					dialogCaldroidFragment.refreshView();

					// When the second date precedes the first, only the second stays highlighted
					// and becomes the pending start for the next tap. The saved range and night
					// count are left as they were.
					if (firstPickedDate.after(secondPickedDate)) {
						// Example: taps on the 10th, then the 7th, leave the 7th as the pending
						// start. A third tap on the 9th saves the 7th to the 9th as 2 nights.
						dialogCaldroidFragment.setSelectedDates(secondPickedDate, secondPickedDate);
						dialogCaldroidFragment.refreshView();
						firstPickedDate = secondPickedDate;
					} else {
						startDateToSave = firstPickedDate;
						endDateToSave = secondPickedDate;

						// Example: taps on the 3rd and then the 6th store 3 nights.
						numberOfnights = daysBetween(firstPickedDate, secondPickedDate);

						// Clearing firstPickedDate lets the next tap begin a new range.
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
			public void onLongClickDate(Date date, View view) {
			}

			@SuppressLint("NewApi") @Override
			public void onSearch() {
				// Saves the range and night count and shows the range in the date field. An
				// exception leaves the field unchanged.
				if (startDateToSave != null && endDateToSave != null) {
					try {
						conf.setNoOfNights(numberOfnights,
								startDateToSave.getTime(),
								endDateToSave.getTime());
						searchDateTextPopup.setText(Configuration
								.convertDateToLocaleFormat(startDateToSave,
										getActivity())
								+ " - "
								+ Configuration.convertDateToLocaleFormat(
										endDateToSave, getActivity())

						);
					} catch (Exception e) {

					}

				}
			}
		};

		// The adapter notifies the view on each change, so the drop-down refreshes as suggestions
		// arrive.
		adapter.setNotifyOnChange(true);
		try {
			et_searchText.setAdapter(adapter);
			adapter.setDropDownViewResource(R.layout.auto_text_list);
		} catch (Exception e) {

		}

		et_searchText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				Log.d(getClass().getSimpleName(), "key activity with pinbar");

				// Only the Enter press is consumed, which hides the keyboard; the key-up event is
				// not consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					String text = et_searchText.getText().toString();
					InputMethodManager mgr = (InputMethodManager) getActivity()
							.getSystemService(getActivity().INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(
							et_searchText.getWindowToken(), 0);
					consumed = true;
				}

				return consumed;
			}
		});

		// A tapped suggestion is saved as the last search and mirrored to the outer label without
		// navigating. The search button then takes its resolved-id path.
		et_searchText.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
				pr_loading_popup.setVisibility(View.GONE);
				} catch (Exception e) {

				}
				InputMethodManager mgr = (InputMethodManager) getActivity()
						.getSystemService(getActivity().INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
				if(itemList.size()>pos){
					try {
						// This setText runs the text watcher, which clears searchedPID, so the id
						// is read from the adapter only afterwards.
						et_searchText
						.setText(itemList
								.get(pos)
								.getName());
						et_searchText
						.setSelection(itemList.get(
								pos).getName()
								.length());
					} catch (Exception e) {

					}
					
				}
				// The adapter's item id at the tapped position is the place id used for
				// navigation.
				searchedPID = adapter.getItemId(pos);
				String text = et_searchText.getText().toString();
				try {
					conf.setLastSearchText(et_searchText.getText()
							.toString());
					conf.setLastSearchPid(searchedPID);
					conf.setIsCurrentLocation(false);
					commonTextToSet.setText(et_searchText.getText()
							.toString());	
				} catch (Exception e) {

				}
				

			}
		});

		et_searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit, including a setText from code, clears the resolved id.
				searchedPID = 0l;
				if (s.toString().trim().length() > 0) {
					if (FileUtil.isNetworkAvailable(getActivity())) {
						// The spinner shows only when online. The suggestion tap handler hides it.
						pr_loading_popup.setVisibility(View.VISIBLE);
					}
					btn_searchPopup.setBackgroundColor(getResources().getColor(
							R.color.btn_bg_color_orange));
					btn_searchPopup.setEnabled(true);
				} else {
					btn_searchPopup.setBackgroundColor(getResources().getColor(
							R.color.disable_bg_color));
					// In location mode an empty field is normal, so the button stays enabled.
					if(!isCurrentLocation){
						btn_searchPopup.setEnabled(false);
					}
					
					searchedPID = 0l;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.v("", "Before Called");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit made while offline shows a toast.
				if (!FileUtil.isNetworkAvailable(getActivity())) {
					String noInternet = getString(R.string.internetError);
					Toast sendToast = Toast.makeText(getActivity(), noInternet,
							Toast.LENGTH_LONG);
					sendToast.setGravity(Gravity.CENTER, 0, 0);
					sendToast.show();
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.sytero.interfaces.PososockInterface.OnSearchClickListner#
	 * onSearchClickListner()
	 */
	@Override
	public void onSearchClickListner() {

		// update guest text
		try {
			new Configuration(getActivity());

			// The guest text is rebuilt unless both stored counts are -1.
			if (conf.getNoOfAdult() != -1 || conf.getNoOfChild() != -1) {
				int sum = conf.getNoOfAdult() + conf.getNoOfChild();

				String noOfGuestsString = this.getResources().getQuantityString(
						R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
						conf.getNoOfAdult())
						+ ", "
						+ this.getResources().getQuantityString(
								R.plurals.noOfChildplural, conf.getNoOfChild(),
								conf.getNoOfChild(), conf.getNoOfChild());
				if (conf.getNoOfChild() == 0) {
					noOfGuestsString = this.getResources().getQuantityString(
							R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
							conf.getNoOfAdult());
				}
				searchAdultsPopup.setText("" + noOfGuestsString);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Daysbetween.
	 * 
	 * @param d1
	 *            the d1
	 * @param d2
	 *            the d2
	 * @return the int
	 */
	public int daysBetween(Date d1, Date d2) {
		// The span is rounded to whole days, so a one-hour daylight-saving shift does not change
		// the count. Midnight to midnight three days later gives 3, and d2 before d1 gives a
		// negative result.
		return (int) Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ru.sytero.interfaces.PososockInterface.OnSearchCompletedListner#onSearchCompletedListner
	 * (java.util.List)
	 */
	@Override
	public void onSearchCompletedListner(List<LandmarkRegionDAO> respoce) {
		// The results are not read here. The drop-down shows whatever the adapter currently holds.
		try {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
			
			et_searchText.showDropDown();
		} catch (Exception e) {

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ru.sytero.interfaces.PososockInterface.OnSelectDialogueItemListner#
	 * onSelectDialogueItemListner(java.lang.Long)
	 */
	@Override
	public void onSelectDialogueItemListner(Long pid) {
		// Receives a chosen place id, saves the text and id as the last search, then opens that
		// place in the same way as the search button's resolved path.
		searchedPID = pid;
		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
		conf.setLastSearchText(et_searchText.getText().toString());
		conf.setLastSearchPid(searchedPID);
		conf.setIsCurrentLocation(false);
		try {
			FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0,
					getActivity());
			FileUtil.setFragmentStackDropdown(getActivity());
		} catch (Exception e) {

		}

		dismiss();
		((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(
				searchedPID, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Stops the updates requested in onCreateView and by the search button, which all use this
		// object as listener, so no callbacks arrive after the view is gone.
		locationManager.removeUpdates(this);
		super.onDestroyView();
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ru.sytero.interfaces.PososockInterface.OnLocationCompletedListner#onLocationCompletedListner
	 * (ru.sytero.database.model.SearchByLocation)
	 */
	@Override
	public void onLocationCompletedListner(SearchByLocation respoce) {
		// A null response is ignored, and the dialog stays open.
		if(respoce!=null){
			
			try {
				// Any exception here, including a missing destination, is printed, shows an error
				// toast and leaves the dialog open.
				Long pidsearch = respoce.getLocationDestination().getRegionID();
				// Saves location mode, so the next time the dialog opens it starts on the
				// current-location tab.
				conf.setIsCurrentLocation(true);
				try {
					FileUtil.setBackStackEntryUI(Configuration.CURRENTSCREEN, "", 0,getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
				} catch (Exception e) {

				}
				dismiss();
				((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(pidsearch, false);
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast sendToast = Toast.makeText(getActivity(), getString(R.string.loaction_error), Toast.LENGTH_SHORT);
				sendToast.setGravity(Gravity.CENTER, 0, 0);
				sendToast.show();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.location.LocationListener#onLocationChanged(android.location.Location
	 * )
	 */
	@Override
	public void onLocationChanged(Location location) {

		try {
			// A null location throws here. Both coordinates then become "0.0", which the search
			// button treats as no position.
			this.lattitude = String.valueOf(location.getLatitude());
			this.longitude = String.valueOf(location.getLongitude());
			
		} catch (Exception e) {
			this.lattitude = "0.0";
			this.longitude = "0.0";
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	@Override
	public void onProviderEnabled(String provider) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.location.LocationListener#onStatusChanged(java.lang.String,
	 * int, android.os.Bundle)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {


	}


}
