/*
 * Shows and edits a user's postal address and phone details in an Android fragment. It fills the
 * fields from a profile object and from a local database of countries and of Australian, US and
 * Canadian states. onCreateView inflates the layout, and then setAllDeatails must be called with a
 * profile; it runs setupView, which fills the text fields, builds the localized country and state
 * lists, preselects the profile's country through setstateText and installs the click handlers.
 * The handlers and setstateText share SelectedCountryCode and selectedStateCode, which
 * checkForInputandSubmit validates alongside the inputs and then passes, with the caller's
 * personal fields, to an update task. Localized names are used only when the default locale's
 * country and language are both German or both Russian.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.sytero.R;
import ru.sytero.asynctask.UpdateProfileAsyncTask;
import ru.sytero.database.model.AustreliaStates;
import ru.sytero.database.model.CanadaState;
import ru.sytero.database.model.CountryCodes;
import ru.sytero.database.model.USStates;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

public class UserBookingHistory extends FragmentBase {

	/**
	 * Inputs looked up in setupView; they stay null until it has run, so checkForInputandSubmit
	 * can only work after setupView.
	 */
	private EditText etAddress, etAddress2, etaddress3, etEmail,
			etPostalCode, etcity, etPhNoHome, etPhNoWork, etExt;
	/**
	 * Clear buttons for the two pickers; clr_state is shown and hidden together with spState.
	 */
	private ImageView clr_country, clr_state;
	/**
	 * Type-ahead pickers: spCountry lists entries of the form "Name (XX)", and spState lists
	 * localized state names for AU, US or CA and is hidden for any other country.
	 */
	private AutoCompleteTextView spCountry, spState;
	ArrayAdapter<String> dataAdapterCountry;
	private UserProfileDAO userProfile;
	/**
	 * Display strings for the country picker; index 0 is the placeholder "Country", and every
	 * later entry carries its code in parentheses, e.g. "Canada (CA)".
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	/**
	 * Display strings for the state picker; a new list replaces it whenever the state list is
	 * rebuilt.
	 */
	private ArrayList<String> stateList = new ArrayList<String>();
	/**
	 * Country codes in the same order as countryList, with the placeholder's single space at index
	 * 0.
	 */
	private ArrayList<String> countryCodeList = new ArrayList<String>();
	/**
	 * State codes, added in step with stateList by each state loader.
	 */
	private ArrayList<String> stateCodeList = new ArrayList<String>();
	/**
	 * Holds the whole trimmed picker text after a country tap, or the raw profile country code
	 * after setstateText.
	 */
	public String selectedCountry;
	/**
	 * Rows cached from the database; usState is also reused without a new query when the hidden
	 * placeholder state list is built for other countries.
	 */
	List<CountryCodes> country = new ArrayList<CountryCodes>();
	List<USStates> usState = new ArrayList<USStates>();
	List<AustreliaStates> ausState = new ArrayList<AustreliaStates>();
	List<CanadaState> canadaState = new ArrayList<CanadaState>();

	/**
	 * Two-letter country code sent on submit; set from the profile in setstateText or parsed from
	 * a tapped picker entry, and empty when that entry has no parentheses.
	 */
	private String SelectedCountryCode = "";
	/**
	 * State code sent on submit; cleared to empty whenever the state picker is hidden.
	 */
	private String selectedStateCode = "";
	/**
	 * Localized display names read from the database and written into the pickers.
	 */
	private String selectedCountryName = "";
	private String selectedStateName = "";

	/**
	 * Returns a new fragment; the profile is supplied afterwards through setAllDeatails.
	 */
	public static UserBookingHistory newInstance(int num, UserProfileDAO profile) {
		UserBookingHistory f = new UserBookingHistory();
		return f;
	}

	View rootView;

	/**
	 * Only inflates the layout and keeps it in rootView; setupView looks up the child views, so it
	 * needs this to have run first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.address_fragment, container, false);
		return rootView;
	}

	/**
	 * Stores the profile and builds the view from it. rootView is set only in onCreateView, so
	 * calling this earlier makes setupView fail; that exception, like any other from setupView, is
	 * caught and dropped, which can leave the view partly filled.
	 */
	public void setAllDeatails(UserProfileDAO userProfileData) {

		try {
			userProfile = userProfileData;
			setupView();
		} catch (Exception e) {
		}
	}

	/**
	 * Besides being the base class hook, this is called from setAllDeatails and needs both
	 * rootView and userProfile to be set.
	 */
	@Override
	public void setupView() {

		etAddress = (EditText) rootView.findViewById(R.id.etAddress);
		etAddress2 = (EditText) rootView.findViewById(R.id.etAddress2);
		etaddress3 = (EditText) rootView.findViewById(R.id.etaddress3);
		etcity = (EditText) rootView.findViewById(R.id.etcity);
		etPostalCode = (EditText) rootView.findViewById(R.id.etPostalCode);
		etEmail = (EditText) rootView.findViewById(R.id.etEmail);
		etPhNoHome = (EditText) rootView.findViewById(R.id.etPhoneHome);
		etPhNoWork = (EditText) rootView.findViewById(R.id.etPhoneWork);
		etExt = (EditText) rootView.findViewById(R.id.etPhoneExt);

		spCountry = (AutoCompleteTextView) rootView
				.findViewById(R.id.spCountry);
		spState = (AutoCompleteTextView) rootView.findViewById(R.id.spState);
		clr_country = (ImageView) rootView.findViewById(R.id.clr_country);
		clr_state = (ImageView) rootView.findViewById(R.id.clr_state);

		// Clearing a picker only empties its text; SelectedCountryCode and selectedStateCode keep
		// their last values until another item is tapped.
		clr_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spCountry.setText("");
			}
		});
		clr_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spState.setText("");
			}
		});
		// Each field is filled only when the profile value is not a blank marker, so the layout's
		// own hint stays visible: an empty string for address lines, city, email and extension,
		// and "0" for the phones.
		if (!userProfile.getServerResponce().getUserDetails().getAddress1()
				.equals(""))
			etAddress.setText(userProfile.getServerResponce().getUserDetails()
					.getAddress1());
		if (!userProfile.getServerResponce().getUserDetails().getAddress2()
				.equals(""))
			etAddress2.setText(userProfile.getServerResponce().getUserDetails()
					.getAddress2());
		if (!userProfile.getServerResponce().getUserDetails().getAddress3()
				.equals(""))
			etaddress3.setText(userProfile.getServerResponce().getUserDetails()
					.getAddress3());
		if (!userProfile.getServerResponce().getUserDetails().getCity()
				.equals(""))
			etcity.setText(userProfile.getServerResponce().getUserDetails()
					.getCity());
		// The postal code counts as missing when it is either empty or "0".
		if (!userProfile.getServerResponce().getUserDetails().getPostalCode()
				.equals("")
				&& !userProfile.getServerResponce().getUserDetails()
						.getPostalCode().equals("0"))
			etPostalCode.setText(userProfile.getServerResponce()
					.getUserDetails().getPostalCode());
		if (!userProfile.getServerResponce().getUserDetails().getEmail1()
				.equals(""))
			etEmail.setText(userProfile.getServerResponce().getUserDetails()
					.getEmail1());
		// Phones treat only "0" as missing; an empty string is written as it is, which leaves the
		// field empty anyway.
		if (!userProfile.getServerResponce().getUserDetails().getHomePhone()
				.equals("0"))
			etPhNoHome.setText(userProfile.getServerResponce().getUserDetails()
					.getHomePhone());
		if (!userProfile.getServerResponce().getUserDetails().getWorkPhone()
				.equals("0"))
			etPhNoWork.setText(userProfile.getServerResponce().getUserDetails()
					.getWorkPhone());
		if (!userProfile.getServerResponce().getUserDetails().getExtension()
				.equals(""))
			etExt.setText(userProfile.getServerResponce().getUserDetails()
					.getExtension());

		// Fill the country and state lists
		try {
			// The placeholder "State" leads the initial state list, which every US state then
			// follows.
			stateList.add("State");

			// Placeholder row, inserted at index 0 of the queried rows, so the picker starts with
			// "Country" and its code slot holds a single space.
			CountryCodes c = new CountryCodes();
			c.setCountryName("Country");
			c.setCountryCode(" ");
			country = getHelper().getCountryDao().queryForAll();

			country.add(0, c);
			for (int i = 0; i < country.size(); i++) {

				// Both locale parts must match: de_DE gets German and ru_RU Russian names, while
				// de_AT, for example, falls through to the default names. Row 0 in every branch
				// shows the plain placeholder name with no code suffix.
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					if (i == 0)
						countryList.add(country.get(i).getCountryName());
					else
						countryList.add(country.get(i).getStateNameGerman()
								+ " (" + country.get(i).getCountryCode() + ")");

					countryCodeList.add(country.get(i).getCountryCode());
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					if (i == 0)
						countryList.add(country.get(i).getCountryName());
					else
						countryList.add(country.get(i).getStateNameRuccian()
								+ " (" + country.get(i).getCountryCode() + ")");

					countryCodeList.add(country.get(i).getCountryCode());
				} else {
					if (i == 0)
						countryList.add(country.get(i).getCountryName());
					else
						countryList.add(country.get(i).getCountryName() + " ("
								+ country.get(i).getCountryCode() + ")");

					countryCodeList.add(country.get(i).getCountryCode());
				}
			}
			// US states fill the initial state list; its adapter is attached below with the picker
			// disabled until setstateText or a country tap enables it.
			usState = getHelper().getUSCodeDao().queryForAll();
			for (int i = 0; i < usState.size(); i++) {
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					stateList.add(usState.get(i).getStateNameGerman());
					stateCodeList.add(usState.get(i).getStateCode());
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					stateList.add(usState.get(i).getStateNameRuccian());
					stateCodeList.add(usState.get(i).getStateCode());
				} else {
					stateList.add(usState.get(i).getStateName());
					stateCodeList.add(usState.get(i).getStateCode());
				}
			}
		} catch (SQLException e) {
			// A database failure here leaves both lists partly filled; the adapters below are
			// still built from whatever was added before it.
			e.printStackTrace();
		}

		// Disabled first; setstateText enables it again only for AU, US or CA.
		spState.setEnabled(false);
		dataAdapterCountry = new ArrayAdapter<String>(getActivity(),
				R.layout.country_list_text, countryList);
		ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
				getActivity(), R.layout.country_list_text, stateList);
		spCountry.setAdapter(dataAdapterCountry);
		spState.setAdapter(dataAdapterState);
		dataAdapterState
				.setDropDownViewResource(R.layout.country_list_text);
		dataAdapterCountry
				.setDropDownViewResource(R.layout.country_list_text);

		// The profile's country is looked up by the "code" column, and the first match gives the
		// name shown. If nothing matches, get(0) throws, the exception is caught, and
		// selectedCountryName keeps its previous value.
		if (!userProfile.getServerResponce().getUserDetails().getCountryCode()
				.equals("")) {
			if (Locale.getDefault().getCountry().equals("DE")
					&& Locale.getDefault().getLanguage().equals("de")) {
				try {
					selectedCountryName = getHelper()
							.getCountryDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getCountryCode()).query().get(0)
							.getStateNameGerman();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (Locale.getDefault().getCountry().equals("RU")
					&& Locale.getDefault().getLanguage().equals("ru")) {
				try {
					selectedCountryName = getHelper()
							.getCountryDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getCountryCode()).query().get(0)
							.getStateNameRuccian();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					selectedCountryName = getHelper()
							.getCountryDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getCountryCode()).query().get(0)
							.getCountryName();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The picker shows the plain localized name without the " (XX)" suffix, so
			// SelectedCountryCode comes from the profile in setstateText, not from parsing this
			// text. Any exception from setstateText is dropped here.
			try {
				spCountry.setText(selectedCountryName);
				setstateText();
			} catch (Exception e) {
			}
		} else {
			// With no country in the profile, US is preselected. setCountryCode runs only after
			// the lookup succeeds, so if no "US" row exists get(0) throws first, the profile code
			// stays empty, and setstateText takes its last branch and hides the state picker. The
			// profile object itself is changed, so anything reading it later sees "US".
			if (Locale.getDefault().getCountry().equals("DE")
					&& Locale.getDefault().getLanguage().equals("de")) {
				try {
					selectedCountryName = getHelper().getCountryDao().queryBuilder()
							.where().eq("code", "US").query().get(0)
							.getStateNameGerman();
					userProfile.getServerResponce().getUserDetails()
							.setCountryCode("US");
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Locale.getDefault().getCountry().equals("RU")
					&& Locale.getDefault().getLanguage().equals("ru")) {
				try {
					selectedCountryName = getHelper().getCountryDao().queryBuilder()
							.where().eq("code", "US").query().get(0)
							.getStateNameRuccian();
					userProfile.getServerResponce().getUserDetails()
							.setCountryCode("US");
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					selectedCountryName = getHelper().getCountryDao().queryBuilder()
							.where().eq("code", "US").query().get(0)
							.getCountryName();
					// setstateText reads the country code from the profile. Each locale branch
					// writes "US" into it, so the state picker is filled with US states.
					userProfile.getServerResponce().getUserDetails()
							.setCountryCode("US");
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				spCountry.setText(selectedCountryName);
				setstateText();
			} catch (Exception e) {
			}
		}

		// The tapped text is compared with the English, German and Russian name columns, so the
		// same lookup works in any locale, and the first matching row's code becomes
		// selectedStateCode. If no row matches, get(0) throws, the exception is printed, and the
		// previous code stays.
		spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String stateName = parent.getItemAtPosition(position)
						.toString();
				// The table follows SelectedCountryCode: AU and US need an exact match, and every
				// other code, CA included, searches the Canadian table.
				if (SelectedCountryCode.equals("AU")) {
					List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
					try {
						codes = getHelper()
								.getAustreliaCodeDao()
								.queryBuilder()
								.where()
								.eq("name", stateName)
								.or().eq("name_german", stateName)
								.or().eq("name_russian", stateName).query();
						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (SelectedCountryCode.equals("US")) {
					List<USStates> codes = new ArrayList<USStates>();
					try {
						codes = getHelper()
								.getUSCodeDao()
								.queryBuilder()
								.where()
								.eq("name", stateName)
								.or().eq("name_german", stateName)
								.or().eq("name_russian", stateName).query();

						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					List<CanadaState> codes = new ArrayList<CanadaState>();
					try {
						codes = getHelper()
								.getCanadaCodeDao()
								.queryBuilder()
								.where()
								.eq("name", stateName)
								.or().eq("name_german", stateName)
								.or().eq("name_russian", stateName).query();

						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Recolors the tapped row; if the view is not a TextView the cast fails and the
				// exception is ignored.
				try {
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(
							R.color.common_backround));
				} catch (Exception e) {
				}
			}
		});
		spCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// selectedCountry keeps the whole trimmed entry, while SelectedCountryCode is
				// narrowed below to the text inside the parentheses.
				selectedCountry = dataAdapterCountry.getItem(pos).trim();
				SelectedCountryCode = dataAdapterCountry.getItem(pos);

				// The country code is the text between the parentheses
				int openParen = SelectedCountryCode.indexOf("(");
				int closeParen = SelectedCountryCode.indexOf(")");

				// Example: "Canada (CA)" has "(" at 7 and ")" at 10, so substring(8, 10) gives
				// "CA". The placeholder "Country" has no parentheses, so its code becomes empty.
				if (openParen >= 0 && closeParen > openParen)
					SelectedCountryCode = SelectedCountryCode.substring(openParen + 1,
							closeParen);
				else
					SelectedCountryCode = "";
				try {
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(
							R.color.common_backround));
				} catch (Exception e) {
				}
				// The state list is chosen by the " (XX)" suffix of the tapped text; any code
				// other than AU, US and CA takes the last branch, which hides the state picker.
				if (dataAdapterCountry.getItem(pos).trim().contains(" (AU)")) {
					try {
						spState.setEnabled(true);
						spState.setVisibility(View.VISIBLE);
						clr_state.setVisibility(View.VISIBLE);
						// New lists and a new adapter are built, so the picker no longer offers
						// the previous country's states.
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						ausState = getHelper().getAustreliaCodeDao()
								.queryForAll();
						for (int i = 0; i < ausState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE")
									&& Locale.getDefault().getLanguage()
											.equals("de")) {
								stateList.add(ausState.get(i)
										.getStateNameGerman());
								stateCodeList.add(ausState.get(i)
										.getStateCode());
							} else if (Locale.getDefault().getCountry()
									.equals("RU")
									&& Locale.getDefault().getLanguage()
											.equals("ru")) {
								stateList.add(ausState.get(i)
										.getStateNameRuccian());
								stateCodeList.add(ausState.get(i)
										.getStateCode());
							} else {
								stateList.add(ausState.get(i).getStateName());
								stateCodeList.add(ausState.get(i)
										.getStateCode());
							}
						}
						// Preselects the first row's code, matching the first name shown below, so
						// a submit without a state tap still sends a state of this country.
						if (ausState.size() > 0)
							selectedStateCode = ausState.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
							getActivity(), R.layout.country_list_text,
							stateList);
					spState.setAdapter(dataAdapterState);
					dataAdapterState
							.setDropDownViewResource(R.layout.country_list_text);
					spState.setText(stateList.get(0));
				} else if (dataAdapterCountry.getItem(pos).trim()
						.contains(" (US)")) {
					// Here the picker is enabled before the try, unlike the AU and CA branches, so
					// it stays visible and enabled even if the query fails.
					spState.setEnabled(true);
					spState.setVisibility(View.VISIBLE);
					clr_state.setVisibility(View.VISIBLE);
					try {
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						usState = getHelper().getUSCodeDao().queryForAll();
						for (int i = 0; i < usState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE")
									&& Locale.getDefault().getLanguage()
											.equals("de")) {
								stateList.add(usState.get(i)
										.getStateNameGerman());
								stateCodeList.add(usState.get(i).getStateCode());
							} else if (Locale.getDefault().getCountry()
									.equals("RU")
									&& Locale.getDefault().getLanguage()
											.equals("ru")) {
								stateList.add(usState.get(i)
										.getStateNameRuccian());
								stateCodeList.add(usState.get(i).getStateCode());
							} else {
								stateList
										.add(usState.get(i).getStateName());
								stateCodeList
										.add(usState.get(i).getStateCode());
							}
						}
						if (usState.size() > 0)
							selectedStateCode = usState.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
							getActivity(), R.layout.country_list_text,
							stateList);
					spState.setAdapter(dataAdapterState);
					dataAdapterState
							.setDropDownViewResource(R.layout.country_list_text);
					spState.setText(stateList.get(0));
				} else if (dataAdapterCountry.getItem(pos).trim()
						.contains(" (CA)")) {
					// Canada follows the same steps as Australia, reading the Canadian table.
					try {
						spState.setEnabled(true);
						spState.setVisibility(View.VISIBLE);
						clr_state.setVisibility(View.VISIBLE);
						stateList = new ArrayList<String>();
						stateCodeList = new ArrayList<String>();
						canadaState = getHelper().getCanadaCodeDao()
								.queryForAll();
						for (int i = 0; i < canadaState.size(); i++) {
							if (Locale.getDefault().getCountry().equals("DE")
									&& Locale.getDefault().getLanguage()
											.equals("de")) {
								stateList.add(canadaState.get(i)
										.getStateNameGerman());
								stateCodeList.add(canadaState.get(i)
										.getStateCode());
							} else if (Locale.getDefault().getCountry()
									.equals("RU")
									&& Locale.getDefault().getLanguage()
											.equals("ru")) {
								stateList.add(canadaState.get(i)
										.getStateNameRuccian());
								stateCodeList.add(canadaState.get(i)
										.getStateCode());
							} else {
								stateList.add(canadaState.get(i).getStateName());
								stateCodeList.add(canadaState.get(i)
										.getStateCode());
							}
						}
						if (canadaState.size() > 0)
							selectedStateCode = canadaState.get(0)
									.getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
							getActivity(), R.layout.country_list_text,
							stateList);
					spState.setAdapter(dataAdapterState);
					dataAdapterState
							.setDropDownViewResource(R.layout.country_list_text);
					spState.setText(stateList.get(0));
				} else {
					// Other countries: the list is rebuilt from the placeholder and the US rows
					// cached in setupView, without a new query; the picker is then disabled and
					// hidden and selectedStateCode cleared, so no state is submitted.
					stateList = new ArrayList<String>();
					stateList.add("State");
					stateCodeList = new ArrayList<String>();
					stateCodeList.add("");
					for (int i = 0; i < usState.size(); i++) {
						if (Locale.getDefault().getCountry().equals("DE")
								&& Locale.getDefault().getLanguage()
										.equals("de")) {
							stateList.add(usState.get(i).getStateNameGerman());
							stateCodeList.add(usState.get(i).getStateCode());
						} else if (Locale.getDefault().getCountry()
								.equals("RU")
								&& Locale.getDefault().getLanguage()
										.equals("ru")) {
							stateList.add(usState.get(i).getStateNameRuccian());
							stateCodeList.add(usState.get(i).getStateCode());
						} else {
							stateList.add(usState.get(i).getStateName());
							stateCodeList.add(usState.get(i).getStateCode());
						}
					}

					ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
							getActivity(), R.layout.country_list_text,
							stateList);
					spState.setAdapter(dataAdapterState);
					dataAdapterState
							.setDropDownViewResource(R.layout.country_list_text);
					spState.setText("States");
					spState.setEnabled(false);
					spState.setVisibility(View.GONE);
					clr_state.setVisibility(View.GONE);
					selectedStateCode = "";
				}

			}
		});
	}

	/**
	 * Prepares the state picker for the country code stored in the profile. It sets
	 * selectedCountry and SelectedCountryCode to that code, rebuilds the state list for AU, US or
	 * CA, takes selectedStateCode from the profile and shows the matching localized state name;
	 * any other code hides the picker. The code is read from the profile each time, so setupView
	 * writes its default "US" there before calling this.
	 */
	private void setstateText() {
		selectedCountry = userProfile.getServerResponce().getUserDetails()
				.getCountryCode();
		SelectedCountryCode = userProfile.getServerResponce().getUserDetails()
				.getCountryCode();
		// Any failure of this cast or recolor is ignored.
		try {
			TextView tv = (TextView) view;
			tv.setTextColor(getResources().getColor(R.color.common_backround));
		} catch (Exception e) {
		}

		// The trimmed code is matched with contains and tested in the order AU, US, CA, so "AU"
		// takes the first branch; a code containing none of the three takes the last branch.
		if (userProfile.getServerResponce().getUserDetails().getCountryCode()
				.trim().contains("AU")) {
			try {
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				clr_state.setVisibility(View.VISIBLE);
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				ausState = getHelper().getAustreliaCodeDao().queryForAll();
				for (int i = 0; i < ausState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE")
							&& Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(ausState.get(i).getStateNameGerman());
						stateCodeList.add(ausState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU")
							&& Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(ausState.get(i).getStateNameRuccian());
						stateCodeList.add(ausState.get(i).getStateCode());
					} else {
						stateList.add(ausState.get(i).getStateName());
						stateCodeList.add(ausState.get(i).getStateCode());
					}
				}
				// The profile's state code is used as it is, without being checked against the
				// rows, and it is read only when the table has at least one row.
				if (ausState.size() > 0)
					selectedStateCode = userProfile.getServerResponce()
							.getUserDetails().getStateProvinceCode();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			// With an empty profile state code the picker text is left as it was. Otherwise the
			// row with that code is looked up; the German name read first is replaced by the
			// locale branch below, and if no row matches, each get(0) throws, the exception is
			// printed, and selectedStateName keeps its previous value.
			if (!userProfile.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {
				List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
				try {
					codes = getHelper()
							.getAustreliaCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();
				} catch (SQLException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}
			}
		} else if (userProfile.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("US")) {
			// The US branch repeats the AU steps with the US table, except that the picker is
			// enabled outside the try.
			spState.setEnabled(true);
			spState.setVisibility(View.VISIBLE);
			clr_state.setVisibility(View.VISIBLE);
			try {
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				usState = getHelper().getUSCodeDao().queryForAll();
				for (int i = 0; i < usState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE")
							&& Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(usState.get(i).getStateNameGerman());
						stateCodeList.add(usState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU")
							&& Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(usState.get(i).getStateNameRuccian());
						stateCodeList.add(usState.get(i).getStateCode());
					} else {
						stateList.add(usState.get(i).getStateName());
						stateCodeList.add(usState.get(i).getStateCode());
					}
				}
				if (usState.size() > 0)
					selectedStateCode = userProfile.getServerResponce()
							.getUserDetails().getStateProvinceCode();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			// As for Australia, an empty state code leaves the picker text unchanged and a code
			// with no row leaves selectedStateName as it was.
			if (!userProfile.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {
				List<USStates> codes = new ArrayList<USStates>();
				try {
					codes = getHelper()
							.getUSCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}
			}
		} else if (userProfile.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("CA")) {
			// Canada repeats the same steps with the Canadian table.
			try {
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				clr_state.setVisibility(View.VISIBLE);
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				canadaState = getHelper().getCanadaCodeDao().queryForAll();
				for (int i = 0; i < canadaState.size(); i++) {
					if (Locale.getDefault().getCountry().equals("DE")
							&& Locale.getDefault().getLanguage().equals("de")) {
						stateList.add(canadaState.get(i).getStateNameGerman());
						stateCodeList.add(canadaState.get(i).getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU")
							&& Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(canadaState.get(i).getStateNameRuccian());
						stateCodeList.add(canadaState.get(i).getStateCode());
					} else {
						stateList.add(canadaState.get(i).getStateName());
						stateCodeList.add(canadaState.get(i).getStateCode());
					}
				}
				if (canadaState.size() > 0)
					selectedStateCode = userProfile.getServerResponce()
							.getUserDetails().getStateProvinceCode();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			if (!userProfile.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {
				List<CanadaState> codes = new ArrayList<CanadaState>();
				try {
					codes = getHelper()
							.getCanadaCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									userProfile.getServerResponce()
											.getUserDetails()
											.getStateProvinceCode()).query();
					selectedStateName = codes.get(0).getStateNameGerman();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedStateName = codes.get(0).getStateNameGerman();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedStateName = codes.get(0).getStateNameRuccian();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						selectedStateName = codes.get(0).getStateName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					spState.setText(selectedStateName);
				} catch (Exception e) {
				}
			}
		} else {
			// Unsupported or empty country: the placeholder and the cached US names are attached,
			// then the picker is hidden and selectedStateCode cleared. If the US query in
			// setupView never ran or failed, usState is still the empty initial list and only the
			// placeholder is added.
			stateList = new ArrayList<String>();
			stateList.add("State");
			stateCodeList = new ArrayList<String>();
			stateCodeList.add("");

			for (int i = 0; i < usState.size(); i++) {
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					stateList.add(usState.get(i).getStateNameGerman());
					stateCodeList.add(usState.get(i).getStateCode());
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					stateList.add(usState.get(i).getStateNameRuccian());
					stateCodeList.add(usState.get(i).getStateCode());
				} else {
					stateList.add(usState.get(i).getStateName());
					stateCodeList.add(usState.get(i).getStateCode());
				}
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			spState.setText("States");
			spState.setEnabled(false);
			spState.setVisibility(View.GONE);
			clr_state.setVisibility(View.GONE);
			selectedStateCode = "";

		}
	}

	public void checkForInputandSubmit(String firstName, String lastName,
			String dateOfBirth, String sex, String about, String ImageExist,
			String imageString, ViewPager pager, String sessionID) {
		boolean isError = false;

		// All checks run in turn instead of stopping at the first failure, so every failing field
		// shows its error at once.
		if (!FileUtil.isValidEmail(etEmail.getText())) {
			etEmail.setError(getResources().getString(
					R.string.error_input_field_email));
			isError = true;
		}

		if (etAddress.getText().toString().trim().equals("")) {
			etAddress.setError(getResources().getString(
					R.string.error_input_field));
			isError = true;
		}
		if (etPostalCode.getText().toString().trim().equals("")) {
			etPostalCode.setError(getResources().getString(
					R.string.error_input_field));
			isError = true;
		}
		if (etcity.getText().toString().trim().equals("")) {
			etcity.setError(getResources()
					.getString(R.string.error_input_field));
			isError = true;
		}
		if (spCountry.getText().toString().trim().equals("")) {
			spCountry.setError(getResources().getString(
					R.string.error_input_field));
			isError = true;
		}
		// Home phone is checked last and decides the outcome: when it is blank its error is shown
		// and the method ends without switching pages or submitting, even if other fields also
		// failed.
		if (etPhNoHome.getText().toString().trim().equals("")) {
			etPhNoHome.setError(getResources().getString(
					R.string.error_input_field));
			etPhNoHome.setFocusable(true);
		} else {
			// Any earlier error switches the pager to page index 1, and nothing is sent.
			if (isError) {
				pager.setCurrentItem(1);
			} else {
				// The list is positional, 27 entries: email at 0, the names at 3 and 4, the
				// address lines at 5 to 7, postal code 8, city 9, state code 10, country code 11,
				// home and work phones 12 and 13, extension 15, and about, sex, image flag, image
				// data and date of birth at 22 to 26; empty strings fill the other slots.
				// Inserting or removing an entry shifts every later index.
				List<String> params = new ArrayList<String>();
				params.add(etEmail.getText().toString());
				params.add("");
				params.add("");
				params.add(firstName.toString());
				params.add(lastName.toString());
				params.add(etAddress.getText().toString());
				params.add(etAddress2.getText().toString());
				params.add(etaddress3.getText().toString());
				params.add(etPostalCode.getText().toString());
				params.add(etcity.getText().toString());
				// Both codes come from picker state, not from the visible text, so a country or
				// state typed in without tapping a list item sends the last selected codes.
				params.add(selectedStateCode);
				params.add(SelectedCountryCode);
				params.add(etPhNoHome.getText().toString());
				params.add(etPhNoWork.getText().toString());
				params.add("");
				params.add(etExt.getText().toString());
				params.add("");
				params.add("");
				params.add("");
				params.add("");
				params.add("");
				params.add("");
				params.add(about.toString());
				params.add(sex);
				params.add(ImageExist);
				params.add(imageString);
				params.add(dateOfBirth);
				new UpdateProfileAsyncTask(getActivity(), sessionID, params, "",
						false).execute();
			}
		}

	}
}
