/*
 * Drives the landing search form, where the user picks a destination (typed text or the device's
 * current location), a date range and guests/rooms, then opens region offer details. Choices are
 * persisted in Configuration (conf), read back in onCreateView and setupView, and written just
 * before navigating. Typed text resolves to a region id (searchedPID) through the adapter's
 * suggestions, a suggestion tap, or LoadLandmarkAsynkTask. Current-location mode reads a location
 * fix and hands coordinates to LoadCurrentLocationTask, whose result arrives in
 * onLocationCompletedListner. GPS updates start in onCreateView and stop in onDestroyView, and
 * setupView rebuilds all listeners on every resume.
 */
package ru.sytero.fragments.view;

import android.content.Context;
import android.content.res.Resources;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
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
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.AutoTextAdapter;

public class LandingSearchSection extends FragmentBase implements
		PososockInterface.OnSearchClickListner, PososockInterface.OnSearchCompletedListner,
		PososockInterface.OnSelectDialogueItemListner, LocationListener,
		PososockInterface.OnLocationCompletedListner
{

	/**
	 * Holds the calendar dialog returned by callNightsFragment. The CaldroidListener callbacks
	 * drive it, so they rely on a dialog having been opened first.
	 */
	private CaldroidFragment dialogCaldroidFragment;
	private CaldroidListener listener;

	private TextView title, tv_searchTitle, tv_cLocation;
	/**
	 * Start and end of the range shown in the date field and passed to the calendar. A completed
	 * second tap updates them, but only onSearch persists them to conf.
	 */
	private Date startDateToSave;
	private Date endDateToSave;
	private AutoCompleteTextView et_searchText;
	/**
	 * First tap of a pending range; null means the next tap starts a new range.
	 */
	private Date firstPickedDate = null;
	/**
	 * Set by daysBetween only when a range is completed. Until then it stays 0, and onSearch
	 * passes that value to conf.setNoOfNights.
	 */
	private int numberOfnights = 0;

	private AutoTextAdapter adapter = null;
	private ProgressBar pr_loading;
	/**
	 * 0 means no region is resolved yet. It is set from a suggestion tap, a matching first
	 * suggestion, a dialog item or the saved last search, and reset to 0 when the text becomes
	 * blank.
	 */
	private Long searchedPID = 0l;
	private Date secondPickedDate = null;
	/**
	 * onItemClick reads a name from here only when the tapped position is within its size.
	 */
	List<SearchDAO> itemList = new ArrayList<SearchDAO>();
	private Configuration conf;
	/**
	 * Mirrors conf's current-location flag and selects which branch the search button takes.
	 */
	private boolean isCurrentLocation = false;
	/**
	 * Coordinates are kept as strings. The text "0.0" is what onLocationChanged stores on failure,
	 * and the search button skips any location equal to it.
	 */
	private String lattitude;
	private String longitude;
	protected LocationManager locationManager;
	protected LocationListener locationListener;
	/**
	 * Kept so that setupView, which runs on every onResume, can remove the previous watcher before
	 * adding a new one. Without that, each resume would stack another watcher.
	 */
	private TextWatcher searchTextWatcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		final View v = super.onCreateView(inflater, container,
				savedInstanceState, R.layout.search_section);
		tv_searchTitle = (TextView) v.findViewById(R.id.tv_searchTitle);
		tv_cLocation = (TextView) v.findViewById(R.id.tv_cLocation);
		conf = new Configuration(getActivity());

		// A stored start date of 0 means no dates were saved yet
		if (conf.getStartDate().size() > 0
				&& conf.getStartDate().get(0) != 0l)
		{
			// Index 0 is the start and index 1 the end, both in epoch millis. A non-zero start
			// therefore assumes the list has at least two entries.
			startDateToSave = new Date(conf.getStartDate().get(0));
			endDateToSave = new Date(conf.getStartDate().get(1));
		}
		else
		{
			// Default range is now until the same time tomorrow, which is one night.
			final Calendar cal = Calendar.getInstance();
			startDateToSave = cal.getTime();
			cal.add(Calendar.DATE, 1);
			endDateToSave = cal.getTime();
		}
		
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // A 0 ms and 0 m interval delivers every GPS fix to onLocationChanged, which keeps
        // lattitude and longitude current before the user presses search.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		
		
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		// Unregisters this fragment as a location listener, so no fixes arrive after its view is
		// gone.
		locationManager.removeUpdates(this);
		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		// Runs before super.onResume, so the adapter, listeners and texts are rebuilt from conf on
		// each resume.
		setupView();
		super.onResume();
	}

	@Override
	public void setupView()
	{
		title = (TextView) view.findViewById(R.id.groupName);
		title.setText(getString(R.string.search));

		pr_loading = (ProgressBar) view.findViewById(R.id.pr_loading);
		adapter = new AutoTextAdapter(getActivity(),
				R.layout.auto_text_list, pr_loading);
		et_searchText = (AutoCompleteTextView) view
				.findViewById(R.id.et_searchText);
		// Restores the saved mode. Text mode refills the last search and its id; location mode
		// disables the text field and enables the button even with empty text.
		if (!conf.getIsCurrentLocation())
		{
			if (!conf.getLastSearch().equals(""))
			{
				et_searchText.setText(conf.getLastSearch());
				searchedPID = conf.getLastSearchPid();

			}
			tv_searchTitle.setSelected(true);
			tv_searchTitle.setFocusable(true);
			tv_cLocation.setFocusable(false);
			tv_cLocation.setSelected(false);
		}
		else
		{
			tv_searchTitle.setSelected(false);
			tv_searchTitle.setFocusable(false);
			tv_cLocation.setFocusable(true);
			tv_cLocation.setSelected(true);
			isCurrentLocation = true;
			getTextView(R.id.btn_search).setEnabled(true);
			et_searchText.setHint(getString(R.string.search_c_location));
			et_searchText.setText("");
			et_searchText.setEnabled(false);
			getTextView(R.id.btn_search).setBackgroundColor(
					getResources().getColor(R.color.btn_bg_color_orange));
		}

		getImageView(R.id.iv_clearText).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						et_searchText.setText("");

					}
				});

		tv_searchTitle.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				isCurrentLocation = false;
				conf.setIsCurrentLocation(isCurrentLocation);
				tv_cLocation.setSelected(false);
				tv_cLocation.setFocusable(false);
				tv_searchTitle.setFocusable(true);
				tv_searchTitle.setSelected(true);
				et_searchText.setEnabled(true);
				if (!conf.getLastSearch().equals(""))
				{
					et_searchText.setText(conf.getLastSearch());
					searchedPID = conf.getLastSearchPid();
				}
				else
				{
					et_searchText.setText("");
				}
				et_searchText
						.setHint(getString(R.string.search_title_hint));
			}
		});

		tv_cLocation.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				tv_searchTitle.setSelected(false);
				tv_searchTitle.setFocusable(false);
				tv_cLocation.setFocusable(true);
				tv_cLocation.setSelected(true);
				isCurrentLocation = true;
				conf.setIsCurrentLocation(isCurrentLocation);
				getTextView(R.id.btn_search).setEnabled(true);
				et_searchText.setHint(getString(R.string.search_c_location));
				et_searchText.setText("");
				et_searchText.setEnabled(false);
				getTextView(R.id.btn_search).setBackgroundColor(
						getResources().getColor(
								R.color.btn_bg_color_orange));

			}
		});
		final Resources res = getResources();
		// The plural form is chosen by the saved night count, which is also the number formatted
		// into it.
		final String nightFormat = res.getQuantityString(
				R.plurals.noOfnight, new Configuration(getActivity())
						.getNoOfNights(), new Configuration(getActivity())
						.getNoOfNights());
		getEditText(R.id.et_searchDateText).setText(
				Configuration
						.convertDateToLocaleFormat(startDateToSave, getActivity())
						+ " - "
						+ Configuration
								.convertDateToLocaleFormat(endDateToSave, getActivity())
						+ "  (" + nightFormat + ")");

		final String nOfAdultFormat = res.getQuantityString(
				R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
				conf.getNoOfAdult());

		final String ChildFormat = res.getQuantityString(
				R.plurals.noOfChildplural, conf.getNoOfChild(),
				conf.getNoOfChild(), conf.getNoOfChild());

		String noOfGuestsString = nOfAdultFormat + ", " + ChildFormat;

		// With no children only the adult phrase is shown; for example, 2 adults and 0 children
		// gives just the adult plural.
		if (conf.getNoOfChild() == 0)
		{
			noOfGuestsString = res.getQuantityString(
					R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
					conf.getNoOfAdult());
		}

		// Room count is the size of the saved rooms list.
		final String roomSize = getResources().getQuantityString(
				R.plurals.noOfRoomplural,
				Configuration.getNoOfRooms(getActivity()).size(),
				Configuration.getNoOfRooms(getActivity()).size());

		getEditText(R.id.et_searchAdults).setText(
				noOfGuestsString + "  " + "(" + roomSize + ")");

		// Sets only the colour. The button's enabled state is set by the watcher and the mode
		// switches.
		if (et_searchText.getText().length() == 0 && !conf.getIsCurrentLocation())
		{
			getTextView(R.id.btn_search).setBackgroundColor(
					getResources().getColor(R.color.disable_bg_color));
		}
		else
		{
			getTextView(R.id.btn_search).setBackgroundColor(
					getResources().getColor(R.color.btn_bg_color_orange));
		}

		// Checks network first. In text mode a resolved id opens details directly, and an
		// unresolved one is looked up from the text. In location mode a fix is obtained and sent
		// to LoadCurrentLocationTask.
		getTextView(R.id.btn_search).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if(FileUtil.isNetworkAvailable(getActivity()))
						{
						if(!isCurrentLocation)
						{
							// 0 means the text has not been tied to a region, so it must be
							// resolved before navigating.
							if (searchedPID == 0l)
							{
								final String text = et_searchText.getText()
										.toString();
	
								if (text != null && !text.trim().equals(""))
								{
									FileUtil.googleAnalyticsSearch(getActivity(), 
											Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN,
											"OnSearch", 
											text);
								
									
									// A case-insensitive match with the first suggestion is used
									// directly; for example, typed "paris" matches a suggestion
									// "Paris" and takes its id. Any other case starts a remote
									// lookup with this fragment as the callback target.
									if (!adapter.isEmpty())
									{
										if (adapter.getItem(0)
												.equalsIgnoreCase(text))
										{
											searchedPID = adapter
													.getItemId(0);
	
											final InputMethodManager mgr = (InputMethodManager) getActivity()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											mgr.hideSoftInputFromWindow(
													et_searchText
															.getWindowToken(),
													0);
											// Saved before navigating so setupView can restore the
											// same search next time.
											conf.setLastSearchText(et_searchText
													.getText().toString());
											conf.setLastSearchPid(searchedPID);
											conf.setIsCurrentLocation(false);
											((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(
													searchedPID, false);
										}
										else
										{
											// No exact match; the task gets the raw text and
											// reports back through the listener interfaces this
											// fragment implements.
											new LoadLandmarkAsynkTask(
												getActivity(), text,
												LandingSearchSection.this)
													.execute();
										}
									}
									else
									{
	
										new LoadLandmarkAsynkTask(getActivity(),
												text, LandingSearchSection.this)
												.execute();
									}
	
								}
	
							}
							else
							{
								conf.setLastSearchText(et_searchText
										.getText().toString());
								conf.setLastSearchPid(searchedPID);
								conf.setIsCurrentLocation(false);
								((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(
										searchedPID, false);
							}
                           }
					else
					{
						
						// Requests GPS updates every 1000 ms or 1 m. When GPS is disabled it
						// switches to the network provider for both the updates and the last-known
						// fix.
						locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, LandingSearchSection.this);
				        
						
				        boolean enabledGPS = locationManager
					            .isProviderEnabled(LocationManager.GPS_PROVIDER);

					
				        String locationProvider=LocationManager.GPS_PROVIDER;
				        Location currentLocation=null;
						if(!enabledGPS)
						{
							locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
					        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, LandingSearchSection.this);
					        locationProvider =LocationManager.NETWORK_PROVIDER;
						}
						
						
						        currentLocation = locationManager.getLastKnownLocation(locationProvider);

						
						// If the chosen provider has no last fix, the network provider is tried.
						// If that also fails, a toast is shown, but lattitude and longitude keep
						// any earlier values from onLocationChanged, so the task may still run on
						// those.
						if (currentLocation != null)  
				        {   
						        lattitude = String.valueOf(currentLocation.getLatitude());
						        longitude = String.valueOf(currentLocation.getLongitude());
				        }
						else
						{
							// Fall back to the network provider
							locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, LandingSearchSection.this);
									 locationProvider =LocationManager.NETWORK_PROVIDER;
							        currentLocation = locationManager.getLastKnownLocation(locationProvider);
									 if (currentLocation != null)  
									 {   
									        lattitude = String.valueOf(currentLocation.getLatitude());
									        longitude = String.valueOf(currentLocation.getLongitude());
									 }
									 else
									 {
										 Toast toast = Toast.makeText(getActivity(),
												 getString(R.string.loaction_error), Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();

									 }
						}
						try
						{
							// Strings are compared, so only an exact "0.0" is treated as no fix,
							// and that includes a real coordinate of zero.
							if(lattitude!=null && !lattitude.equals("0.0")  && longitude!=null && !longitude.equals("0.0"))
							{
								new LoadCurrentLocationTask(getActivity() ,lattitude,longitude, LandingSearchSection.this).execute();	
							}
						}
						catch (Exception e) {}
						
					}
			    	}
		    	else
		    	{
		    		// Offline: an error dialog replaces any search or location lookup.
		    		FileUtil.CustomDialog(getActivity(),"Error",getResources().getString(R.string.internetError));
		    	}
					
				}
				});

		// The click reads the listener field when tapped, and setupView has assigned it further
		// down by then.
		getEditText(R.id.et_searchDateText).setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialogCaldroidFragment = callNightsFragment(
								startDateToSave, endDateToSave, listener, null);

					}
				});

		// Passes this fragment, which implements OnSearchClickListner, whose handler below
		// rebuilds the guests text.
		getEditText(R.id.et_searchAdults).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				callRoomFragment(LandingSearchSection.this);
			}
		});

		// The whole date row opens the same calendar as the date field.
		getRelativeLayout(R.id.layout_searchDate).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogCaldroidFragment = callNightsFragment(
								startDateToSave, endDateToSave, listener, null);

					}
				});

		// The whole guests row opens the same room picker as the guests field.
		getRelativeLayout(R.id.layout_searchAdults).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						callRoomFragment(LandingSearchSection.this);
					}
				});

		listener = new CaldroidListener()
		{

			@Override
			public void onSelectDate(Date date, View view)
			{
				// Each tap first highlights just the tapped day; the branches below may widen it
				// to a range.
				dialogCaldroidFragment.setSelectedDates(date, date);
				// Two-tap range selection. The first tap stores firstPickedDate and highlights a single
				// day. The second tap stores secondPickedDate, saves the range and counts the nights.
				if (firstPickedDate == null)
				{
					dialogCaldroidFragment.refreshView();
					firstPickedDate = date;
				}
				else if (secondPickedDate == null)
				{
					secondPickedDate = date;
					dialogCaldroidFragment.setSelectedDates(firstPickedDate, secondPickedDate);
					dialogCaldroidFragment.refreshView();
					// When the second tap is earlier than the first, the range is not saved and
					// secondPickedDate becomes the pending first date, so the next tap completes a new
					// range from it. Otherwise the range is saved, firstPickedDate is cleared and the
					// next tap starts over.
					if (firstPickedDate.after(secondPickedDate))
					{
						dialogCaldroidFragment.setSelectedDates(secondPickedDate, secondPickedDate);
						dialogCaldroidFragment.refreshView();
						firstPickedDate = secondPickedDate;
					}
					else
					{
						startDateToSave = firstPickedDate;
						endDateToSave = secondPickedDate;
						// For example, a first tap and a second tap three days later give 3
						// nights.
						numberOfnights = daysBetween(firstPickedDate, secondPickedDate);
						firstPickedDate = null;
					}

					// secondPickedDate is always cleared, so every later tap goes through one of the
					// two branches above.
					secondPickedDate = null;
				}
			}

			@Override
			public void onChangeMonth(int month, int year)
			{
			}

			@Override
			public void onLongClickDate(Date date, View view)
			{
			}

			@Override
			public void onSearch()
			{
				// With a missing date nothing happens. The range is accepted when its start is
				// later than now or on today's calendar day. A start at midnight today is before
				// now, but removeTime makes both sides equal, so it passes.
				if (startDateToSave == null || endDateToSave == null)
				{

				}
				else if (Calendar.getInstance().getTime()
						.before(startDateToSave)
						|| removeTime(Calendar.getInstance().getTime())
								.equals(removeTime(startDateToSave)))
				{
					try
					{
						// Persists the night count and the range in millis, then rebuilds the
						// label from the stored count.
						conf.setNoOfNights(numberOfnights,
								startDateToSave.getTime(),
								endDateToSave.getTime());
						
						final Resources res = getResources();
						final String nightFormat = res.getQuantityString(
								R.plurals.noOfnight, new Configuration(
										getActivity()).getNoOfNights(),
								new Configuration(getActivity()).getNoOfNights());

						getEditText(R.id.et_searchDateText).setText(
								Configuration.convertDateToLocaleFormat(startDateToSave, 
										getActivity())
										+ " - "	+ Configuration.convertDateToLocaleFormat(endDateToSave,getActivity()) + " ( " + nightFormat + ")");

					}
					catch (Exception e)
					{
					}
				}
				else
				{
					// A start before today only shows the date alert; nothing is saved.
					try
					{
						final Toast toast = Toast.makeText(getActivity(),
								getString(R.string.dateAlert),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					catch (Exception e)
					{
					}
				}
			}
		};

		// The adapter notifies the drop-down whenever its data changes.
		adapter.setNotifyOnChange(true);
		try
		{
			et_searchText.setAdapter(adapter);
			adapter.setDropDownViewResource(R.layout.auto_text_list);
		}
		catch (Exception e)
		{

		}

		// ENTER on key down is consumed and only hides the keyboard; it does not start a search.
		// Other keys pass through.
		et_searchText.setOnKeyListener(new OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean consumed = false;
				Log.d(getClass().getSimpleName(), "key activity with pinbar");

				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_ENTER)
					{
						consumed = true;
						final InputMethodManager mgr = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(
								et_searchText.getWindowToken(), 0);
					}
				}
				return consumed;
			}
		});

		// A picked suggestion supplies the region id, so the next search skips the lookup.
		et_searchText.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id)
			{
				try
				{
					pr_loading.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
				}
				searchedPID = adapter.getItemId(position);

				final InputMethodManager mgr = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
				if (itemList.size() > position)
				{
					try
					{
						et_searchText.setText(itemList.get(position).getName());
						et_searchText.setSelection(itemList.get(position)
								.getName().length());
					}
					catch (Exception e)
					{
					}
				}
			}
		});

		// Removes the watcher added by the previous setupView call.
		et_searchText.removeTextChangedListener(searchTextWatcher);
		searchTextWatcher = new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Non-blank text shows the progress bar only when online and enables the button.
				// Blank text greys the button, disables it outside location mode and clears
				// searchedPID. Edits that keep the text non-blank leave searchedPID unchanged.
				if (s.toString().trim().length() > 0)
				{
					if(FileUtil.isNetworkAvailable(getActivity()))
					{
					pr_loading.setVisibility(View.VISIBLE);
					}
					getTextView(R.id.btn_search).setBackgroundColor(
							getResources().getColor(R.color.btn_bg_color_orange));
					getTextView(R.id.btn_search).setEnabled(true);
				}
				else
				{
					getTextView(R.id.btn_search).setBackgroundColor(
							getResources().getColor(R.color.disable_bg_color));
					if(!isCurrentLocation)
					{getTextView(R.id.btn_search).setEnabled(false);}
					searchedPID = 0l;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				Log.v("", "Before Called");
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
		et_searchText.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Rebuilds the guests and rooms label from conf using the same rules as setupView. It runs
	 * unless both counts are -1, and any exception leaves the label unchanged.
	 */
	@Override
	public void onSearchClickListner()
	{

		try
		{
			new Configuration(getActivity());
			if (conf.getNoOfAdult() != -1 || conf.getNoOfChild() != -1)
			{
				final String nOfAdultFormat = getResources().getQuantityString(
						R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
						conf.getNoOfAdult());

				final String ChildFormat = getResources().getQuantityString(
						R.plurals.noOfChildplural, conf.getNoOfChild(),
						conf.getNoOfChild(), conf.getNoOfChild());

				String noOfGuestsString = nOfAdultFormat + ", " + ChildFormat;

				if (conf.getNoOfChild() == 0)
				{
					noOfGuestsString = getResources().getQuantityString(
							R.plurals.noOfAdultsPlural, conf.getNoOfAdult(),
							conf.getNoOfAdult());
				}

				final String roomSize = getResources().getQuantityString(
						R.plurals.noOfRoomplural,
						Configuration.getNoOfRooms(getActivity()).size(),
						Configuration.getNoOfRooms(getActivity()).size());

				getEditText(R.id.et_searchAdults).setText(
						noOfGuestsString + "  " + "(" + roomSize + ")");

			}
		}
		catch (Exception e)
		{
		}

	}

	public int daysBetween(Date d1, Date d2)
	{
		// The span is rounded to the nearest whole 86,400,000 ms day, so a 23-hour or 25-hour
		// day still counts as one. If d2 is before d1 the result is negative.
		return (int) Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
	}

	/**
	 * The response list is not read here; hiding the keyboard and showing the drop-down displays
	 * whatever suggestions the adapter holds.
	 */
	@Override
	public void onSearchCompletedListner(List<LandmarkRegionDAO> respoce)
	{
		final InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
		et_searchText.showDropDown();
	}

	/**
	 * Opens details for the chosen id after saving the text and id. Unlike the search button path,
	 * it leaves the stored current-location flag as it is.
	 */
	@Override
	public void onSelectDialogueItemListner(Long pid)
	{
		searchedPID = pid;

		final InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(et_searchText.getWindowToken(), 0);
		conf.setLastSearchText(et_searchText.getText().toString());
		conf.setLastSearchPid(searchedPID);
		((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(searchedPID, false);
	}

	/**
	 * Truncates to local midnight in the default time zone, so two dates compare equal when they
	 * fall on the same calendar day.
	 */
	public Date removeTime(final Date date)
	{
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * Any failure while reading the fix stores "0.0", which the search button treats as no
	 * location.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
			try
			{
			       lattitude = String.valueOf(location.getLatitude());
			       longitude = String.valueOf(location.getLongitude());
			}
			catch (Exception e) {
				lattitude ="0.0";
				longitude = "0.0";
			}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	/**
	 * A null response is ignored. Otherwise the destination's region id opens details, and
	 * current-location mode is saved for the next visit. The toast on failure is shown only while
	 * the fragment is still attached.
	 */
	@Override
	public void onLocationCompletedListner(SearchByLocation respoce)
	{
		if(respoce!=null)
		{
		try
		{
			Long pid=respoce.getLocationDestination().getRegionID();
			conf.setIsCurrentLocation(true);
			((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(pid, false);
		}
		catch (Exception e) {
			if (isAdded())
				Toast.makeText(getActivity(), getString(R.string.loaction_error), Toast.LENGTH_SHORT).show();
		}
		}
	}

}
