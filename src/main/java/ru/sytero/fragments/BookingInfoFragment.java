/*
 * Collects guest, billing and card details for one room offer, shows the offer's price, dates,
 * description and policies, and submits the booking. newInstance puts the offer, property, profile
 * and hotel description into static fields. onCreateView posts setUpBillingView, which fills the
 * form from those fields and from country and state tables in the local database, then starts
 * LoadPaymentTypes. The Book Now click checks the fields in a fixed order and checks the card type
 * against the loaded payment types. It then books through callbooking when a session id is stored,
 * or first runs CheckUserRegistered, whose result opens a login dialog or creates an account and
 * then books. A booking result that needs more authentication opens a dialog whose key comes back
 * through onAuthCompletedListner for a second submission; any other success stores the booking and
 * opens the confirmation screen.
 */
package ru.sytero.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.novoda.imageloader.core.model.ImageTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.CheckUserRegistered;
import ru.sytero.asynctask.LoadBookingConfirmation;
import ru.sytero.asynctask.LoadPaymentTypes;
import ru.sytero.asynctask.UpdateUserService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AustreliaStates;
import ru.sytero.database.model.BedTypes;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.CanadaState;
import ru.sytero.database.model.CountryCodes;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.PaymentTypeListDAO;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.USStates;
import ru.sytero.database.model.UserExistanceDAO;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileJsonDAO;
import ru.sytero.dialog.Authentication3DSequreDialogue;
import ru.sytero.dialog.BookingGuestDialog;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.dialog.OfferRequestTotalRateDialog;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.interfaces.PososockInterface.OnAuthCompletedListner;
import ru.sytero.interfaces.PososockInterface.OnBookingCompleteListner;
import ru.sytero.interfaces.PososockInterface.OnPaymentTypesCompletedListner;
import ru.sytero.interfaces.PososockInterface.OnUserExistLoadListner;
import ru.sytero.utils.CCUtils;
import ru.sytero.utils.FileUtil;

/**
 * Serves as the callback for several sources: AdapterView picks in the country field
 * (onItemClick), booking results, completion of the secure-authentication dialog, payment types,
 * and the user-existence check. Each async task started here gets this fragment as its listener,
 * so its result arrives in the matching method below and reads the form state kept in the fields.
 */
public class BookingInfoFragment extends FragmentBase implements OnItemClickListener,
		OnBookingCompleteListner, OnAuthCompletedListner,
		OnPaymentTypesCompletedListner, OnUserExistLoadListner {

	
	/**
	 * Tapping it opens BookingGuestDialog; it is wired in setUpBillingView.
	 */
	ImageView roomDetail;
	private TextView rommGuest;
	TextView roomService;
	/**
	 * The form fields are static, so all instances share them, and they hold whichever views
	 * setUpBillingView found most recently. setUpViewAfterLogin, the booking lists and the success
	 * handler all read or write these same references.
	 */
	private static EditText etFirstName;
	private static EditText etLastName;
	private static EditText etEmail;
	private static EditText etPhNo;
	private static EditText etAddress;
	private static EditText etCity;

	private TextView price;
	private TextView totalPrice;
	private static EditText etCCNo;
	private static EditText etCCExpiryMonth;
	private static EditText etCCExpiryYear;
	private static EditText etCCSecurity;
	/**
	 * Profile used to prefill the form and to choose the starting country and state. newInstance
	 * or setUpViewAfterLogin sets it; setUpCountry may write "US" into its country code when that
	 * code is empty.
	 */
	private static UserProfileDAO profileResponce;
	private ScrollView billingInfoScroll;

	/**
	 * The chosen room offer. It supplies the price, bed types, description and policy text for
	 * display, and the rate key, codes, total and smoking preference for the booking lists.
	 */
	static OfferHotelRoomList roomListItems = null;
	private CheckBox itemCheckedTerms;
	private AutoCompleteTextView spCountry;
	private AutoCompleteTextView spState;
	private Spinner spBedType;
	private static EditText etPostalCode;

	/**
	 * Display text of the picked country after trim. The AU, US and CA branches of onItemClick
	 * search this text, not the parsed code.
	 */
	private String selectedCountry;

	/**
	 * State or province code sent with the booking. It is empty when the chosen country has no
	 * state list, and it keeps its last value when a state name lookup finds no row.
	 */
	private String selectedStateCode = "";
	/**
	 * Localized name of the profile's state, which setstateText shows in the state field.
	 */
	private String selectedStateName = "";

	/**
	 * Shown entries for the country field. Index 0 is the "Country" placeholder, and each later
	 * entry has the form "Name (CODE)" that onItemClick parses.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	private ArrayList<String> stateList = new ArrayList<String>();

	List<CountryCodes> country = new ArrayList<CountryCodes>();
	/**
	 * Codes in the same order as countryList, with "" for the placeholder.
	 */
	private ArrayList<String> countryCodeList = new ArrayList<String>();
	/**
	 * Codes in the same order as stateList. The state listeners look up codes in the database by
	 * name, not through this list.
	 */
	private ArrayList<String> stateCodeList = new ArrayList<String>();

	/**
	 * US rows. Loaded in setUpBillingView and reused to build the placeholder list for countries
	 * without states, so it must be filled before those branches run.
	 */
	List<USStates> usState = new ArrayList<USStates>();
	List<AustreliaStates> ausState = new ArrayList<AustreliaStates>();
	List<CanadaState> canadaState = new ArrayList<CanadaState>();

	/**
	 * Bed types of the offer. The spinner adapter is built from it in the same order, so a spinner
	 * position indexes straight into it.
	 */
	List<BedTypes> bedList = new ArrayList<BedTypes>();
	/**
	 * Country code sent with the booking: the text inside the parentheses of the picked entry, or
	 * the profile's country code when setstateText runs.
	 */
	private String SelectedCountryCode = "";

	/**
	 * Bed type id as a string, sent in both booking lists. It stays "" when the offer has no bed
	 * types.
	 */
	private String selectedBedType = "";

	static PososockInterface.OnShowRoomListListner roomListner;

	ImageView ivHotelImg;
	private RelativeLayout BookNowLayout;

	/**
	 * Property being booked. Its id goes into the booking and payment-type requests, and its name
	 * and image are shown.
	 */
	private static Property selectedProperty;

	/**
	 * Source of the hotel policy and check-in instruction text. Either piece is left out when this
	 * or its meta is missing.
	 */
	private static OfferRequestHotelSubResponce wholeDescription;

	TextView roomDescription;
	TextView roomTermText;

	private Configuration configuration;

	private TextView roomTravelDates;
	/**
	 * Title captured during setup; after a successful booking it names the back-stack entry.
	 */
	private String screenTitle = "";

	/**
	 * Card type code for the current card number, kept current by the card number watcher. Book
	 * Now compares it with the payment types and the booking lists send it.
	 */
	private String cardType = "";

	/**
	 * HTML list of accepted card names, built by onPaymentTypesCompletedListner.
	 */
	String paymentTypes = "";

	/**
	 * Payment types accepted for this property, replaced on a successful payment-type load. Until
	 * then it is empty, so Book Now finds no matching card and stops at the card alert.
	 */
	public List<PaymentTypeListDAO> listOfPayment = new ArrayList<PaymentTypeListDAO>();;
	/**
	 * Set again on every Book Now click: true when any payment type's card code equals cardType.
	 */
	public boolean isValidType = false;
	

	/**
	 * Stores every argument in the static fields rather than in a Bundle, so the values are shared
	 * by all instances and must be set before setUpBillingView runs. The returned fragment itself
	 * carries no arguments.
	 */
	public static BookingInfoFragment newInstance(
			OfferHotelRoomList roomList, Property property,
			UserProfileDAO responce,
			OfferRequestHotelSubResponce descriptionHotel) {
		BookingInfoFragment pageFragment = new BookingInfoFragment();

		roomListItems = roomList;
		selectedProperty = property;
		profileResponce = responce;
		wholeDescription = descriptionHotel;
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	
	/**
	 * Sets the two Configuration flags that onPause clears, so they are true only while this
	 * screen is in the foreground. The title read and the toolbar setup each sit in their own try,
	 * so a missing view or activity skips that step without stopping onResume.
	 */
	@Override
	public void onResume() {

		Configuration.logOutwithBack = true;
		Configuration.isBookingProfile = true;
		try {
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
					.toString();
		} catch (Exception e) {

		}
		try {
			setUpToolBarComponent();
		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	public void setupView() {

	}

	/**
	 * The base class inflates the booking layout. View.post runs setUpBillingView on the UI thread
	 * after onCreateView has returned, passing the inflated view through the final local.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.booking_information_fragment);

		final View billingView = view;
		view.post(new Runnable() {
			@Override
			public void run() {

				setUpBillingView(billingView);
			}
		});

		return view;
	}

	/**
	 * Does all one-time setup of the form. The order matters. The country and state lists are
	 * built from the database before their adapters. setUpCountry runs after the adapters exist,
	 * because it sets the country text and setstateText swaps the state adapter. The payment-type
	 * task starts last, and when it succeeds its result overwrites the terms text built here.
	 */
	private void setUpBillingView(final View view) {
		// Selecting these TextViews lets them scroll if the layout gives them marquee ellipsizing.
		getTextView(R.id.bookNowText).setFocusable(true);
		getTextView(R.id.bookNowText).setSelected(true);
		getTextView(R.id.price).setFocusable(true);
		getTextView(R.id.price).setSelected(true);
		getTextView(R.id.roomTravelDates).setSelected(true);
		// The clear buttons empty only the visible text. SelectedCountryCode and selectedStateCode
		// keep their values until a new item is picked.
		getImageView(R.id.clr_country).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				spCountry.setText("");
			}
		});

		getImageView(R.id.clr_state).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				spState.setText("");
			}
		});
		Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText()
				.toString();
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);

		screenTitle = getTextView(R.id.tittle).getText().toString();
		itemCheckedTerms = (CheckBox) view.findViewById(R.id.itemCheckedTerms);

		FileUtil.setFragmentStackDropdown(getActivity());
		Configuration.logOutwithBack = true;

		FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
				getButton(R.id.logoutBtn), getActivity());

		billingInfoScroll = (ScrollView) view
				.findViewById(R.id.billingInfoScroll);
		TextView tvTerms = getTextView(R.id.tvbookingTerms);

		// billing_terms is a format string filled with the last language. setTextViewHTML then
		// swaps its links for in-app handlers, and LinkMovementMethod is needed so those spans
		// receive taps.
		String txt = getResources().getString(R.string.billing_terms);
		String string = String.format(txt, new Configuration(getActivity())
				.getLastLanguage());

		setTextViewHTML(tvTerms, string);

		tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

		roomTermText = (TextView) view.findViewById(R.id.roomTermText);

		configuration = new Configuration(getActivity());

		roomDescription = (TextView) view.findViewById(R.id.roomDescription);
		roomService = (TextView) view.findViewById(R.id.roomService);

		try {
			getTextView(R.id.nameOfHotel).setText(selectedProperty.getName());
		} catch (Exception e) {
		}

		roomDescription.setBackgroundColor(Color.TRANSPARENT);
		roomService.setBackgroundColor(Color.TRANSPARENT);
		roomTermText.setBackgroundColor(Color.TRANSPARENT);
		roomDescription.setBackgroundColor(Color.TRANSPARENT);
		roomTermText.setBackgroundColor(Color.TRANSPARENT);
		roomService.setBackgroundColor(Color.TRANSPARENT);

		rommGuest = (TextView) view.findViewById(R.id.rommGuest);
		try {
			price = (TextView) view.findViewById(R.id.price);
			totalPrice = (TextView) view.findViewById(R.id.totalPrice);
			roomTravelDates = (TextView) view
					.findViewById(R.id.roomTravelDates);
			// Shows the total formatted by Configuration.getPriceFromat. If that throws, it falls
			// back to the currency and raw total joined by a space, e.g. "EUR 120.00". A null
			// offer also fails the fallback, which the outer try catches, so both price fields
			// keep their layout text.
			try {
				price.setText(Configuration.getPriceFromat(roomListItems.getTotal(),
						getActivity(), roomListItems.getCurrencyCode()));
			} catch (Exception e) {
				price.setText(roomListItems.getCurrencyCode() + " "
						+ roomListItems.getTotal());
			}

			try {
				totalPrice.setText(Configuration.getPriceFromat(roomListItems.getTotal(),
						getActivity(), roomListItems.getCurrencyCode()));
			} catch (Exception e) {
				totalPrice.setText(roomListItems.getCurrencyCode() + " "
						+ roomListItems.getTotal());
			}
		} catch (Exception e) {
		}

		ivHotelImg = (ImageView) view.findViewById(R.id.ivHotelImg);
		roomDetail = (ImageView) view.findViewById(R.id.roomDetail);

		etFirstName = (EditText) view.findViewById(R.id.etFirstName);
		etLastName = (EditText) view.findViewById(R.id.etLastName);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		etPhNo = (EditText) view.findViewById(R.id.etPhNo);

		etCCNo = (EditText) view.findViewById(R.id.etCCNo);
		etCCExpiryMonth = (EditText) view.findViewById(R.id.etCCExpiryMonth);
		etCCExpiryYear = (EditText) view.findViewById(R.id.etCCExpiryYear);
		etCCSecurity = (EditText) view.findViewById(R.id.etCCSecurity);

		etPostalCode = (EditText) view.findViewById(R.id.etPostalCode);
		etAddress = (EditText) view.findViewById(R.id.etAddress);

		etCity = (EditText) view.findViewById(R.id.etCity);
		
		// A single try wraps the whole prefill, so a null profile or missing details stops at the
		// first failing getter and leaves the remaining fields empty. Setup still continues after
		// it. A null phone or "0" is not shown.
		try {
			etFirstName.setText(profileResponce.getServerResponce()
					.getUserDetails().getFirstName());
			etLastName.setText(profileResponce.getServerResponce()
					.getUserDetails().getLastName());
			etEmail.setText(profileResponce.getServerResponce().getUserDetails()
					.getEmail1());
			if (profileResponce.getServerResponce().getUserDetails()
					.getHomePhone() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getHomePhone().equals("0")) {
				etPhNo.setText(profileResponce.getServerResponce()
						.getUserDetails().getHomePhone());
			}
			// The postal code has its own try, so a null value does not stop the address and city
			// from being filled. An empty code or "0" is skipped.
			try {
				if (!profileResponce.getServerResponce().getUserDetails()
						.getPostalCode().equals("")
						&& !profileResponce.getServerResponce()
								.getUserDetails().getPostalCode().equals("0")) {
					etPostalCode.setText(profileResponce.getServerResponce()
							.getUserDetails().getPostalCode());
				}
			} catch (Exception e) {
			}
			// Joins the non-empty address parts with ", ", e.g. "Main St 1" and "Apt 2" give "Main
			// St 1, Apt 2".
			String compleAddress = "";
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress1() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress1().equals("")) {
				compleAddress = profileResponce.getServerResponce()
						.getUserDetails().getAddress1();
			}
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress2() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress2().equals("")) {
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress2();
			}
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress3() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress3().equals("")) {
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress3();
			}
			etAddress.setText(compleAddress);
			etCity.setText(profileResponce.getServerResponce().getUserDetails()
					.getCity());
		} catch (Exception e) {
		}

		/**
		 * CountryList
		 */

		try {

			// The placeholder row is inserted at index 0 after the query, so countryList and
			// countryCodeList line up with the adapter positions.
			CountryCodes countrycodes = new CountryCodes();
			countrycodes.setCountryName("Country");
			countrycodes.setCountryCode("");
			country = getHelper().getCountryDao().queryForAll();
			country.add(0, countrycodes);
			for (int i = 0; i < country.size(); i++) {
				// Localized names are used only when both country and language match (de-DE or
				// ru-RU); de-AT, for example, gets the default names. Keep the "Name (CODE)" form,
				// because onItemClick takes the code from the parentheses.
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						countryList.add(country.get(i).getStateNameGerman()
								+ " (" + country.get(i).getCountryCode() + ")");
					}

					countryCodeList.add(country.get(i).getCountryCode());
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						countryList.add(country.get(i).getStateNameRuccian()
								+ " (" + country.get(i).getCountryCode() + ")");
					}
					countryCodeList.add(country.get(i).getCountryCode());
				} else {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else {
						countryList.add(country.get(i).getCountryName() + " ("
								+ country.get(i).getCountryCode() + ")");
					}
					countryCodeList.add(country.get(i).getCountryCode());
				}
			}

			// The starting state list is US with a "State" placeholder and an empty code. A
			// SQLException in any of these queries is logged and leaves the lists as far as they
			// were built.
			usState = getHelper().getUSCodeDao().queryForAll();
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
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		try {
			// Left empty when the offer is null, so the bed spinner then has no rows.
			bedList = roomListItems.getBedTypes();

		} catch (Exception e) {
		}

		spCountry = (AutoCompleteTextView) view.findViewById(R.id.spCountry);

		spState = (AutoCompleteTextView) view.findViewById(R.id.spState);
		// Kept disabled until a country with a state list is chosen, or until setstateText finds
		// one in the profile.
		spState.setEnabled(false);

		spBedType = (Spinner) view.findViewById(R.id.spBedType);
		ArrayAdapter<String> dataAdapterCountry = new ArrayAdapter<String>(
				getActivity(), R.layout.country_list_text, countryList);
		ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
				getActivity(), R.layout.country_list_text, stateList);

		spCountry.setAdapter(dataAdapterCountry);

		spState.setAdapter(dataAdapterState);
		dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

		dataAdapterCountry.setDropDownViewResource(R.layout.country_list_text);
		// Country picks go to this fragment's onItemClick; the state field has its own listener
		// further down.
		spCountry.setOnItemClickListener(this);

		
		try {
			spCountry.setSelection(0);
			spState.setSelection(0);
		} catch (Exception e) {
		}
		/**
		 * SET COUNTRY
		 */
			setUpCountry();

		// selectedBedType starts as the first bed's id, because the loop writes index 0 on every
		// pass. That matches the spinner's first position, and an empty list leaves it "".
		ArrayList<String> bedtTypeList = new ArrayList<String>();
		for (int i = 0; i < bedList.size(); i++) {
			selectedBedType = String.valueOf(bedList.get(0).getBedID());
			bedtTypeList.add(bedList.get(i).getBedDescription());
		}

		ArrayAdapter<String> dataAdapterBedType = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				bedtTypeList);

		spBedType.setAdapter(dataAdapterBedType);
		dataAdapterBedType
				.setDropDownViewResource(android.R.layout.simple_spinner_item);

		// The image loader reads the URL from the tag set on the view, so the tag must be set
		// before load.
		try {
			if (!selectedProperty.getImage().trim().equalsIgnoreCase("")) {

				ImageTag tag = imageTagFactory.build(
						selectedProperty.getImage(), getActivity());
				ivHotelImg.setTag(tag);
				TravelApplication.getImageLoader().getLoader()
						.load(ivHotelImg);
			}
		} catch (Exception e) {
		}

		// The room count is the size of the guest list from Configuration.getNoOfRooms, one entry
		// per room.
		String roomSize = getResources().getQuantityString(
				R.plurals.noOfRoomplural,
				Configuration.getNoOfRooms(getActivity()).size(),
				Configuration.getNoOfRooms(getActivity()).size());

		// Builds text like "2 adults, 1 child" from the stored counts. When there are no children
		// it is replaced by the adult part alone, e.g. "2 adults". The block is skipped while the
		// static adult count is -1.
		if (Configuration.getNoOfAdult() != -1) {

			String tex = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					new Configuration(getActivity()).getNoOfAdult(),
					new Configuration(getActivity()).getNoOfAdult());
			tex = tex
					+ ", "
					+ getResources().getQuantityString(R.plurals.noOfChildplural,
							new Configuration(getActivity()).getNoOfChild(),
							new Configuration(getActivity()).getNoOfChild(),
							new Configuration(getActivity()).getNoOfChild());

			if (new Configuration(getActivity()).getNoOfChild() == 0) {
				tex = getResources().getQuantityString(
						R.plurals.noOfAdultsPlural,
						new Configuration(getActivity()).getNoOfAdult(),
						new Configuration(getActivity()).getNoOfAdult());
			}

			rommGuest.setText(tex);
			getTextView(R.id.no_of_romms).setText("" + roomSize);

		}

		// Shows the not-refundable text when the offer is flagged non-refundable, and the
		// free-cancellation text otherwise.
		if (roomListItems != null) {
			boolean refundableFlag = roomListItems.isNonRefundable();
			String refundableText = getResources().getString(R.string.free_cancellation_text);
			if(refundableFlag){
				refundableText = getResources().getString(R.string.not_refundable_text);
			}
			getTextView(R.id.refundableFlag).setText(refundableText);
		}
	
		// Copies the rate breakdown of the offer into a BookingRateInfo for the price dialog. If a
		// getter throws, the remaining fields stay unset and the dialog still opens. The dialog
		// also gets the room count.
		totalPrice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				BookingRateInfo rateInformation = new BookingRateInfo();
				try {
				rateInformation.setCurrencyCode(roomListItems.getCurrencyCode());
				rateInformation.setNightlyRateperRoomData(roomListItems.getNightlyRateperRoomData());
				rateInformation.setNightlyRateTotal(roomListItems.getNightlyRateTotal());
				rateInformation.setNonRefundable(roomListItems.isNonRefundable());
				rateInformation.setSurcharges(roomListItems.getSurcharges());
				rateInformation.setSurchargeTotal(roomListItems.getSurchargeTotal());
				rateInformation.setTotal(roomListItems.getTotal());
				} catch (Exception e) {
				}
				FragmentManager fm = getFragmentManager();
				OfferRequestTotalRateDialog priceReader = new OfferRequestTotalRateDialog(
						rateInformation);
				priceReader.setRoomSize(Configuration.getNoOfRooms(
						getActivity()).size());
				priceReader.show(fm, "dlg_reader_view");
				
			}
		});
		
		
		roomDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				BookingGuestDialog readerFragement = new BookingGuestDialog();
				readerFragement.show(fm, "dlg_reader_room");
			}
		});

		/**
		 * Date format for booking info
		 */
		Locale current = getResources().getConfiguration().locale;

		// Entries 0 and 1 of getStartDate are check-in and check-out. Only the resources' language
		// decides the format here: ru and de use setLocaleDateForBooking. Other languages build
		// "day month to day month, year", with month names taken from R.array.Month by the
		// zero-based getMonth.
		if (configuration.getStartDate().size() > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(configuration.getStartDate().get(1)));
			int yearTo = cal.get(Calendar.YEAR);
			cal.setTime(new Date(configuration.getStartDate().get(0)));
			int yearFrom = cal.get(Calendar.YEAR);

			// In the same year the year appears once at the end. Across a year boundary each date
			// carries its own year.
			if (yearTo == yearFrom) {
				if (current.getLanguage().equals("ru")
						|| current.getLanguage().equals("de")) {
					roomTravelDates.setText(new Configuration(
							getActivity()).setLocaleDateForBooking(getActivity()));
				} else {
					roomTravelDates.setText(""
							+ new Date(configuration.getStartDate().get(0))
									.getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									configuration.getStartDate().get(0))
									.getMonth()]
							+ " to "
							+ new Date(configuration.getStartDate().get(1))
									.getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									configuration.getStartDate().get(1))
									.getMonth()] + ", " + yearTo);
				}
			} else {
				current = getResources().getConfiguration().locale;
				if (current.getLanguage().equals("ru")
						|| current.getLanguage().equals("de")) {
					roomTravelDates.setText(new Configuration(
							getActivity()).setLocaleDateForBooking(getActivity()));
				} else {
					roomTravelDates.setText(""
							+ new Date(configuration.getStartDate().get(0))
									.getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									configuration.getStartDate().get(0))
									.getMonth()]
							+ ", "
							+ yearFrom
							+ " to "
							+ new Date(configuration.getStartDate().get(1))
									.getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									configuration.getStartDate().get(1))
									.getMonth()] + ", " + yearTo);
				}
			}
		}
		try {

			// A null long description or amenity text makes contains throw. The outer catch then
			// skips all three text blocks below, leaving the layout's text.
			String rd = roomListItems.getRoomTypeDescriptionLong();
			// Strip paragraph tags from the description
			if(rd.contains("<p>")){
			try {
				rd = rd.replaceAll("<p>", "");
				rd =  rd.replaceAll("</p>","");
			} catch (final Exception e) {}
			}
			String aminity = roomListItems.getRoomAmenities();	
			if(aminity.contains("<p>")){
			try {
				aminity = aminity.replaceAll("<p>", "");
				aminity =  aminity.replaceAll("</p>","");
			} catch (final Exception e) {}
			}
			
			// HtmlSpanner turns the styled HTML into a Spanned. The same inline stylesheet wraps
			// each of the three blocks. This one holds a heading with the short description, the
			// long description, and the amenities.
			Spanned formattedString = new HtmlSpanner()
			.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head><body><div><h6 style=font-size:16px; margin-top:7px;>"
					+ getResources().getString(R.string.policy_description_text)
					+ "</h6><p style=margin-left:4px>"
					+ roomListItems.getRoomTypeDescription()
					+ "</p>"
					+ "</p><h6>"
					+ getResources().getString(R.string.roomlist_description_link) 
					+ "</h6>"
					+ rd				
					+ "<br /><br />"
					+ "<h6>"
					+ getResources().getString(R.string.room_amenity)
					+ "</h6>"
					+ aminity
					+ "</div></body></html>");

			roomDescription.setText(formattedString);
			
			// The services view shows only the amenities heading and list.
			formattedString = new HtmlSpanner().fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head><body><div><h6>" + getResources().getString(R.string.room_amenity) + "</h6>" + aminity + "</div></body></html>");
			roomService.setText(formattedString);

			// The hotel policy and check-in sections each have their own try, so when the
			// description or its meta is missing the section becomes "" and the rest still
			// renders.
			String rentNRentPolicy = "";
			try {
				rentNRentPolicy = "<br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.hotel_policies)
						+ "</h6>"
						+ wholeDescription.getMeta().getHotelPolicy();
			} catch (Exception ex) {
			}

			String checkInPolicy = "";
			try {
				checkInPolicy = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.check_instr)
						+ "</h6>"
						+ wholeDescription.getMeta().getCheckInInstructions();
			} catch (Exception ex) {
			}

			// First version of the terms text. A successful payment-type load rebuilds it with an
			// accepted-payments section in front.
			formattedString = new HtmlSpanner()
					.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head><body><div><h6 style=font-size:16px; margin-top:7px;>"
							+ getString(R.string.policy_cancellation_text_norm)
							+ "</h6><br /><p style=margin-left:4px>"
							+ roomListItems.getCancellationPolicy()
							+ rentNRentPolicy
							+ checkInPolicy
							+ "<br /><br />"
							+ getString(R.string.Venere_string)
							+ "<br /><br />"
							+ getString(R.string.duplicate_booking_string)
							+ "</p></div></body></html>");
			roomTermText.setText(formattedString);

		} catch (Exception e) {

		}

		// Returning true consumes the long press, so no text selection or context menu starts.
		roomDescription.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		roomService.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Must come after the listeners, because setOnLongClickListener makes a view
		// long-clickable again.
		roomDescription.setLongClickable(false);
		roomService.setLongClickable(false);
		roomTermText.setLongClickable(false);

		// Each edit of the card number looks up the card id again. The icon comes from the card
		// name through FileUtil.getImageRelatedToFileType; each lookup has its own try, so a
		// failure leaves the type or the icon unchanged.
		etCCNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// cardType is reset on every change and set again only when the number is
				// recognised, that is, when the card id is above -1. Clearing the field also
				// removes the icon.
				cardType = "";
				if (s.length() == 0) {
					etCCNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else if (CCUtils.getCardID(String.valueOf(s)) > -1) {
					try {
						cardType = CCUtils.getCardType(CCUtils
								.getCardID(String.valueOf(s)));
					} catch (Exception e) {
					}
					try {
					etCCNo.setCompoundDrawablesWithIntrinsicBounds(
							FileUtil.getImageRelatedToFileType(getActivity(), CCUtils.getCardName(CCUtils
									.getCardID(String.valueOf(s)))), 0, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		BookNowLayout = (RelativeLayout) view.findViewById(R.id.BookNowLayout);
		BookNowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The type check runs before the field checks but is used only at the end. An
				// empty cardType matches only if some payment type has an empty card code.
				if (listOfPayment != null) {
					isValidType = false;
					for (int i = 0; i < listOfPayment.size(); i++) {
						if (listOfPayment.get(i).getCardCode()
								.equals(cardType)) {
							isValidType = true;
						}
					}
				}

				// Fields are checked in a fixed order, and only the first failing one gets an
				// error. Name, email and phone scroll the form to the top, the card fields scroll
				// to the bottom, and postal code, address and city do not scroll. The email format
				// is checked only after every required field is filled, then the terms box, then
				// the card type.
				if (TextUtils.isEmpty(etFirstName.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etFirstName.setError(getResources().getString(
							R.string.error_input_field));
				} else if (TextUtils.isEmpty(etLastName.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etLastName.setError(getResources().getString(R.string.error_input_field));
				} else if (TextUtils.isEmpty(etEmail.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etEmail.setError(getResources().getString(R.string.error_input_field));
				} else if (TextUtils.isEmpty(etPhNo.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etPhNo.setError(getResources().getString(R.string.error_input_field));
				} else if (TextUtils.isEmpty(etCCNo.getText())) {
					etCCNo.setError(getResources().getString(R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCNo.setFocusable(true);
				} else if (TextUtils.isEmpty(etCCExpiryMonth.getText())) {
					etCCExpiryMonth.setError(getResources().getString(R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCExpiryMonth.setFocusable(true);
				} else if (TextUtils.isEmpty(etCCExpiryYear.getText())) {
					etCCExpiryYear.setError(getResources().getString(R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCExpiryYear.setFocusable(true);
				} else if (TextUtils.isEmpty(etCCSecurity.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCSecurity.setFocusable(true);
					etCCSecurity.setError(getResources().getString(R.string.error_input_field));
				} else if (TextUtils.isEmpty(etPostalCode.getText())) {
					etPostalCode.setError(getResources().getString(R.string.error_input_field));
				} else if (TextUtils.isEmpty(etAddress.getText())) {
					etAddress.setError(getResources().getString(R.string.error_input_field));

				} else if (TextUtils.isEmpty(etCity.getText())) {
					etCity.setError(getResources().getString(R.string.error_input_field));

				} 
				
				else if (!FileUtil.isValidEmail(etEmail.getText() )) {
					etEmail.setError(getResources().getString(R.string.error_input_field_email));

				} 
				else if (!itemCheckedTerms.isChecked()) {
					// Checkbox not checked
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					Toast toast = Toast.makeText(getActivity(),
							getResources().getString(R.string.error_check_box_term),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (!isValidType) {
					// A card number whose type is not among the payment types, or is not
					// recognised, stops here with the credit-card alert.
					FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.creditCard_alert));
					try {
						billingInfoScroll.fullScroll(View.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCNo.setFocusable(true);
				} else if (!configuration.getUserDetail()
						.get(1).equals("NULL")) {
					callbooking();
				} else {

					new CheckUserRegistered(getActivity(), etEmail.getText()
							.toString(), BookingInfoFragment.this).execute();

				}

			}
		});

		// Resolves the state code by matching the picked name against the default, German and
		// Russian name columns, so a localized name still finds its row. AU and US use their own
		// tables; every other code, including an empty one, uses the Canada table. When no row
		// matches, get(0) throws, the catch logs it, and selectedStateCode keeps its earlier
		// value.
		spState.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.common_backround));
				} catch (Exception e) {
				}

				String stateName = parent.getItemAtPosition(position).toString();
				if (SelectedCountryCode.equals("AU")) {
					ArrayList<String> listOfStates1 = new ArrayList<String>();
					try {
						List<AustreliaStates> codes;

						codes = getHelper().getAustreliaCodeDao().queryBuilder()
								.where().eq("name", stateName).or()
								.eq("name_german", stateName).or().eq("name_russian", stateName)
								.query();

						selectedStateCode = codes.get(0)
								.getStateCode();

					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (SelectedCountryCode.equals("US")) {
					ArrayList<String> listOfStates1 = new ArrayList<String>();
					try {
						List<USStates> codes;

						codes = getHelper().getUSCodeDao().queryBuilder().where().eq("name", stateName).or()
								.eq("name_german", stateName).or().eq("name_russian", stateName).query();

						selectedStateCode = codes.get(0).getStateCode();

					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ArrayList<String> listOfStates = new ArrayList<String>();
					try {
						List<CanadaState> codes;

						codes = getHelper().getCanadaCodeDao().queryBuilder()
								.where().eq("name", stateName).or()
								.eq("name_german", stateName).or().eq("name_russian", stateName)
								.query();

						selectedStateCode = codes.get(0).getStateCode();

					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		// The position indexes bedList directly, because the spinner adapter was built from it in
		// the same order.
		spBedType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				try {
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.common_backround));
				} catch (Exception e) {
				}

				selectedBedType = String.valueOf(bedList.get(pos).getBedID());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Starts the payment-type request for the property; the result arrives in
		// onPaymentTypesCompletedListner.
		try {
			new LoadPaymentTypes(getActivity(), selectedProperty.getId(),
					BookingInfoFragment.this).execute();
		} catch (Exception e) {
		}

	}

	/**
	 * Does nothing for a null response or a null confirmation. Success is a case-insensitive match
	 * of the call status with "Success". When more authentication is needed, the dialog gets the
	 * URL and this fragment, and completing it calls onAuthCompletedListner. Otherwise the booking
	 * is finished locally and the confirmation screen opens.
	 */
	@Override
	public void onBookingCompleteListner(
			BookingConfirmationResponce resp, Property property) {
		if (resp != null && resp.getConfirmationResponce() != null) {

			Log.v("", resp.getConfirmationResponce().getCallStatus() + "");

			if (resp.getConfirmationResponce().getCallStatus()
					.equalsIgnoreCase("Success")) {
				if (resp.getConfirmationResponce().isMoreAuthRequired()) {
					FragmentManager fm = getFragmentManager();
					Authentication3DSequreDialogue readerFragement = new Authentication3DSequreDialogue(
							resp.getConfirmationResponce().getResponseData()
									.getMoreAuthUrl(), BookingInfoFragment.this);
					readerFragement.show(fm, "3dSequer");

				} else {
					// Records a back-stack entry under the title captured at setup before moving
					// to the confirmation screen.
					FileUtil.setBackStackEntryUI(screenTitle, "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());

					// Same rate breakdown as the price dialog uses. It is stored with the booking
					// and passed to the confirmation screen.
					BookingRateInfo rateInformation = new BookingRateInfo();
					try {
					rateInformation.setCurrencyCode(roomListItems.getCurrencyCode());
					rateInformation.setNightlyRateperRoomData(roomListItems.getNightlyRateperRoomData());
					rateInformation.setNightlyRateTotal(roomListItems.getNightlyRateTotal());
					rateInformation.setNonRefundable(roomListItems.isNonRefundable());
					rateInformation.setSurcharges(roomListItems.getSurcharges());
					rateInformation.setSurchargeTotal(roomListItems.getSurchargeTotal());
					rateInformation.setTotal(roomListItems.getTotal());
					} catch (Exception e) {
					}
					{

						try {
							// The card fields are cleared before the booking is saved. The save
							// has its own try, so a database failure still lets the profile update
							// and the confirmation run.
							etCCNo.setText("");
							etCCExpiryMonth.setText("");
							etCCExpiryYear.setText("");
							etCCSecurity.setText("");
							try {
								getHelper().addBookingsToDB(resp, property, rateInformation, new Configuration(getActivity()).getCurrentShopId());
							} catch (Exception e) {
							}

							try {

								ArrayList<String> userinfoList = new Configuration(getActivity()).getUserRegisteredUserInfo();
								// The last entry of the stored user info is the flag that
								// setUserRegisteredUserInfo writes: "False" for accounts created
								// during booking, "True" after onBookingLoad. Only accounts
								// without "True" get the profile update service.
								if (!userinfoList.get(userinfoList.size() - 1).equals("True")) {
									// This is a positional list: email, two blanks, first and last
									// name, address, two blanks, postal code, city, state code,
									// country code, phone, then fourteen blanks.
									ArrayList<String> userListParmas1 = new ArrayList<String>();
									userListParmas1.add(etEmail.getText().toString());
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add(etFirstName.getText().toString());
									userListParmas1.add(etLastName.getText().toString());
									String addressSpit = etAddress.getText().toString();
									// The address is cut to its first 25 characters, as in both
									// booking lists; a 30-character address keeps characters 0 to
									// 24.
									if (addressSpit.length() > 25) {
										addressSpit = addressSpit.substring(0, 25);
									}
									userListParmas1.add(addressSpit);
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add(etPostalCode.getText().toString());
									userListParmas1.add(etCity.getText().toString());
									userListParmas1.add(selectedStateCode);
									userListParmas1.add(SelectedCountryCode);
									userListParmas1.add(etPhNo.getText().toString());
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.add("");
									userListParmas1.addAll(java.util.Collections.nCopies(5, ""));

									// Starts UpdateUserService with the positional list and the
									// stored session id (index 1 of the user detail).
									Intent updateUserService = new Intent(
											(BaseActivity) getActivity(),
											UpdateUserService.class);
									updateUserService.putStringArrayListExtra("UserList",
											userListParmas1);
									updateUserService.putExtra("SessionID",
											new Configuration(getActivity()).getUserDetail().get(1));

									((BaseActivity) getActivity()).startService(updateUserService);

								}
							} catch (Exception e) {
							}

							((BaseActivity) getActivity()).showBookingConfirmationFragment(resp, property, "", rateInformation, false);

						} catch (Exception e) {
						}

					}

				}
			} else {
				// Any status other than success shows the book-failed toast and leaves the form as
				// it was.
				Toast.makeText(getActivity(), getString(R.string.book_failed),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Clears the flags set in onResume while the fragment is paused.
	 */
	@Override
	public void onPause() {
		Configuration.logOutwithBack = false;
		Configuration.isBookingProfile = false;
		super.onPause();
	}

	/**
	 * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags. The
	 * span's own URL is ignored: a tap opens billing_terms_link, filled with the last language, in
	 * the activity's web view under the property name. The range and flags are read before
	 * removeSpan, and the new span is set first so the text is never left without one.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);

		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {

				FileUtil.setBackStackEntryUI(getTextView(R.id.tittle)
						.getText().toString(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());

				String str = getResources().getString(
						R.string.billing_terms_link);
				String string = String.format(str, new Configuration(
						getActivity()).getLastLanguage());

				((BaseActivity) getActivity()).showWebViewContent(
						getResources().getString(R.string.billing_terms_tlt),
						selectedProperty.getName(), string);

			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	/**
	 * Html.fromHtml returns a sequence whose spans cannot be swapped in place, so it is copied
	 * into a SpannableStringBuilder. Every URLSpan is then replaced before the text is shown.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);
	}

	/**
	 * Sends the booking again after the secure-authentication dialog, with its key as the last
	 * entry. The list has the same positions as callbooking, except the guest entry holds the
	 * adult count followed by each non-zero child age. For example, 2 adults with ages 5, 0 and 8
	 * give "2,5,8". The entries are positional, so reordering them changes what each position
	 * means for LoadBookingConfirmation. The true flag is passed here, while callbooking passes
	 * false.
	 */
	@Override
	public void onAuthCompletedListner(String keyValue) {

		List<String> bookingParamList = new ArrayList<String>();

		bookingParamList
				.add(String.valueOf(selectedProperty.getId()));
		bookingParamList.add(configuration.stringToDate(new Date(configuration
				.getStartDate().get(0))));
		bookingParamList.add(configuration.stringToDate(new Date(configuration
				.getStartDate().get(1))));
		bookingParamList.add(roomListItems.getRateKey());
		bookingParamList.add(String.valueOf(roomListItems.getRoomTypeCode()));
		bookingParamList.add(String.valueOf(roomListItems.getRateCode()));
		bookingParamList.add(roomListItems.getTotal());

		Configuration conf = new Configuration(getActivity());
		int adults = conf.getNoOfAdult();
		ArrayList<Integer> listOfChildAge = conf.getChildAge();
		String child = "";

		for (int i = 0; i < listOfChildAge.size(); i++) {
			if (listOfChildAge.get(i) != 0) {
				child = child + ","
						+ String.valueOf(listOfChildAge.get(i));
			}
		}
		bookingParamList.add(String.valueOf(adults + child));

		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		bookingParamList.add(selectedBedType);
		bookingParamList.add(roomListItems.getSmokingPreferences());

		bookingParamList.add(etEmail.getText().toString());
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());

		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add(etPhNo.getText().toString());

		bookingParamList.add(cardType);
		bookingParamList.add(etCCNo.getText().toString());
		bookingParamList.add(etCCSecurity.getText().toString());
		bookingParamList.add(etCCExpiryMonth.getText().toString());
		bookingParamList.add(etCCExpiryYear.getText().toString());

		// Cut to 25 characters, matching callbooking and the profile update.
		String addressSpit = etAddress.getText().toString();

		if (addressSpit.length() > 25) {
			addressSpit = addressSpit.substring(0, 25);
		}

		bookingParamList.add(addressSpit);
		bookingParamList.add(etCity.getText().toString());
		bookingParamList.add(selectedStateCode);
		bookingParamList.add(SelectedCountryCode);
		bookingParamList.add(etPostalCode.getText().toString());
		bookingParamList.add(keyValue);
		ArrayList<GuestList> guest = Configuration.getNoOfRooms(getActivity());
		new LoadBookingConfirmation(getActivity(), bookingParamList,
				BookingInfoFragment.this, selectedProperty, true, guest).execute();
	}

	/**
	 * Success means a call status exactly equal to lowercase "success". A null result or any other
	 * status keeps the old list, which is empty at first, so Book Now then rejects every card. On
	 * success the accepted card names become an HTML list, and the terms text is rebuilt with that
	 * list ahead of the cancellation policy. Any exception leaves the earlier terms text in place.
	 */
	@Override
	public void onPaymentTypesCompletedListner(OfferPaymentTypes offerPaymentTypes) {

		try {
			paymentTypes = "<ul>";
			if (offerPaymentTypes != null
					&& offerPaymentTypes.getCallStatus().equals("success")) {

				listOfPayment = offerPaymentTypes.getPaymentDataObj()
						.getPaymentData().getPaymentType();
				for (int i = 0; i < offerPaymentTypes.getPaymentDataObj()
						.getPaymentData().getPaymentType().size(); i++) {
					paymentTypes = paymentTypes
							+ "<li>"
							+ offerPaymentTypes.getPaymentDataObj()
									.getPaymentData().getPaymentType().get(i)
									.getCardName() + "</li>";
				}

				paymentTypes = paymentTypes + "</ul>";

				String rentNRentPolicy = "";
				try {
					rentNRentPolicy = "<br /><h6 style=font-size:16px; margin-top:7px;>"
							+ getString(R.string.hotel_policies)
							+ "</h6>"
							+ wholeDescription.getMeta().getHotelPolicy();
				} catch (Exception ex) {
				}

				String checkInPolicy = "";
				try {
					checkInPolicy = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>"
							+ getString(R.string.check_instr)
							+ "</h6>"
							+ wholeDescription.getMeta()
									.getCheckInInstructions();
				} catch (Exception ex) {
				}
				String policy = "<h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.acceptable_payment)
						+ "</h6>"
						+ paymentTypes;
						
				Spanned formattedString = new HtmlSpanner()
						.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head><body><div>"
								+ policy
								+ "<h6 style=font-size:16px; margin-top:7px;>"
								+ getString(R.string.policy_cancellation_text_norm)
								+ "</h6>"
								+ "<p style=margin-left:4px>"
								+ roomListItems.getCancellationPolicy()
								+ rentNRentPolicy
								+ checkInPolicy
								+ "<br /><br />"
								+ getString(R.string.Venere_string)
								+ "<br /><br />"
								+ getString(R.string.duplicate_booking_string)
								+ "</div></body></html>");

				roomTermText.setText(formattedString);
			}
		} catch (Exception e) {
		}
	}

	public void setUpToolBarComponent() {
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);

		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Configuration.copyrightList = new ArrayList<>();
						((BaseActivity) getActivity())
								.onCopyRightClick(getTextView(R.id.tittle)
										.getText().toString());
					}
				});

		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseActivity) getActivity())
								.showPinBoardZoomContent(getTextView(
										R.id.tittle).getText().toString());
					}
				});
	}

	/**
	 * Takes the code from the parentheses of the picked entry, e.g. "Germany (DE)" gives "DE",
	 * while the "Country" placeholder has none and gives "". Which branch runs depends on whether
	 * "AU", "US" or "CA" appears anywhere in the display text, checked in that order. For these
	 * three the state list is rebuilt without a placeholder and defaults to the first row's code
	 * and name. Any other country hides the state field and clears the code.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		selectedCountry = parent.getItemAtPosition(pos).toString().trim();
		SelectedCountryCode = parent.getItemAtPosition(pos).toString();
		int openParen = SelectedCountryCode.indexOf("(");
		int closeParen = SelectedCountryCode.indexOf(")");
		SelectedCountryCode = openParen < 0 ? "" : SelectedCountryCode.substring(
				openParen + 1, closeParen);
		try {
			TextView tv = (TextView) view;
			tv.setTextColor(getResources().getColor(R.color.common_backround));
		} catch (Exception e) {
		}

		// A SQLException is only logged, so stateList may end up empty here, and get(0) further
		// down depends on the table having rows.
		if (selectedCountry.trim().contains("AU")) {
			try {

				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
						View.VISIBLE);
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

				if (ausState.size() > 0) {
					selectedStateCode = ausState.get(0).getStateCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
			spState.setText(stateList.get(0));
		} else if (selectedCountry.trim().contains("US")) {
			getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
					View.VISIBLE);
			spState.setEnabled(true);
			spState.setVisibility(View.VISIBLE);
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

				if (usState.size() > 0) {
					selectedStateCode = usState.get(0).getStateCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
			spState.setText(stateList.get(0));
		} else {
			if (selectedCountry.trim().contains("CA")) {
				try {
					spState.setEnabled(true);
					spState.setVisibility(View.VISIBLE);
					getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
							View.VISIBLE);
					stateList = new ArrayList<String>();
					stateCodeList = new ArrayList<String>();
					canadaState = getHelper().getCanadaCodeDao().queryForAll();

					for (int i = 0; i < canadaState.size(); i++) {
						if (Locale.getDefault().getCountry().equals("DE")
								&& Locale.getDefault().getLanguage()
										.equals("de")) {
							stateList.add(canadaState.get(i)
									.getStateNameGerman());
							stateCodeList.add(canadaState.get(i).getStateCode());
						} else if (Locale.getDefault().getCountry().equals("RU")
								&& Locale.getDefault().getLanguage()
										.equals("ru")) {
							stateList.add(canadaState.get(i)
									.getStateNameRuccian());
							stateCodeList.add(canadaState.get(i).getStateCode());
						} else {
							stateList.add(canadaState.get(i).getStateName());
							stateCodeList.add(canadaState.get(i).getStateCode());
						}
					}

					if (canadaState.size() > 0) {
						selectedStateCode = canadaState.get(0)
								.getStateCode();
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}

				final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
						getActivity(), R.layout.country_list_text, stateList);
				spState.setAdapter(dataAdapterState);
				dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
				spState.setText(stateList.get(0));
			} else {
				// The state list is rebuilt from the cached US rows with default names only,
				// behind a placeholder. The field is hidden, so the booking sends an empty state
				// code.
				getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
						View.INVISIBLE);
				spState.setEnabled(false);
				stateList = new ArrayList<String>();
				stateList.add("State");
				stateCodeList = new ArrayList<String>();
				stateCodeList.add("");
				for (int i = 0; i < usState.size(); i++) {
					stateList.add(usState.get(i).getStateName());
					stateCodeList.add(usState.get(i).getStateCode());
				}
				final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
						getActivity(), R.layout.country_list_text, stateList);
				spState.setAdapter(dataAdapterState);
				dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
				selectedStateCode = "";
			}

		}
	}

	/**
	 * Sets the state field from the profile rather than from a pick, after setUpCountry has shown
	 * the country. For AU, US and CA it builds the localized state list, takes selectedStateCode
	 * from the profile (only when the table has rows), and shows the localized name of that code.
	 * When the profile state code is "", the field's text stays as it was. Any other country gets
	 * the hidden placeholder list, the text "States" and an empty code.
	 */
	private void setstateText() {
		selectedCountry = profileResponce.getServerResponce().getUserDetails()
				.getCountryCode();
		// The profile code is used as given, with no parsing; the branches below compare it with
		// trim and contains.
		SelectedCountryCode = profileResponce.getServerResponce()
				.getUserDetails().getCountryCode();
		try {
			TextView tv = (TextView) view;
			tv.setTextColor(getResources().getColor(R.color.common_backround));
		} catch (Exception e) {
		}

		if (profileResponce.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("AU")) {
			try {

				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
						View.VISIBLE);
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

				if (ausState.size() > 0) {
					selectedStateCode = profileResponce
							.getServerResponce().getUserDetails()
							.getStateProvinceCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

			if (!profileResponce.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {

				List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
				try {
					codes = getHelper()
							.getAustreliaCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									profileResponce.getServerResponce()
											.getUserDetails()
											.getStateProvinceCode()).query();

					// The German name is read first and then replaced by the locale's name below.
					// When no row has the code, each get(0) throws and is logged, and
					// selectedStateName keeps its earlier value.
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
		} else if (profileResponce.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("US")) {
			spState.setEnabled(true);
			spState.setVisibility(View.VISIBLE);
			getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
					View.VISIBLE);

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

				if (usState.size() > 0) {
					selectedStateCode = profileResponce
							.getServerResponce().getUserDetails()
							.getStateProvinceCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

			if (!profileResponce.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {

				List<USStates> codes = new ArrayList<USStates>();
				try {
					codes = getHelper()
							.getUSCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									profileResponce.getServerResponce()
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

		} else if (profileResponce.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("CA")) {
			try {

				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
						View.VISIBLE);
				stateList = new ArrayList<String>();
				stateCodeList = new ArrayList<String>();
				canadaState = getHelper().getCanadaCodeDao().queryForAll();

				for (int i = 0; i < canadaState.size(); i++) {

					if (Locale.getDefault().getCountry().equals("DE")
							&& Locale.getDefault().getLanguage().equals("de")) {
						stateList
								.add(canadaState.get(i)
										.getStateNameGerman());
						stateCodeList.add(canadaState.get(i)
								.getStateCode());
					} else if (Locale.getDefault().getCountry().equals("RU")
							&& Locale.getDefault().getLanguage().equals("ru")) {
						stateList.add(canadaState.get(i)
								.getStateNameRuccian());
						stateCodeList.add(canadaState.get(i).getStateCode());
					} else {
						stateList
								.add(canadaState.get(i).getStateName());
						stateCodeList.add(canadaState.get(i).getStateCode());
					}
				}

				if (canadaState.size() > 0) {
					selectedStateCode = profileResponce
							.getServerResponce().getUserDetails()
							.getStateProvinceCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);

			if (!profileResponce.getServerResponce().getUserDetails()
					.getStateProvinceCode().equals("")) {

				List<CanadaState> codes = new ArrayList<CanadaState>();
				try {
					codes = getHelper()
							.getCanadaCodeDao()
							.queryBuilder()
							.where()
							.eq("code",
									profileResponce.getServerResponce()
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
			// Same placeholder list as for a picked country without states, but localized, and
			// with the text set before the field is disabled and hidden.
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

			final ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
			spState.setText("States");
			spState.setEnabled(false);
			spState.setVisibility(View.INVISIBLE);
			getRelativeLayout(R.id.rl_stateSpinner).setVisibility(
					View.INVISIBLE);
			selectedStateCode = "";
		}

	}
	/**
	 * Finds the profile's country row by code and shows its name for the current locale, then
	 * calls setstateText. An empty code is looked up as "US", and it is written into the profile
	 * only after that lookup succeeds. If the lookup throws, the code stays "" and setstateText
	 * falls to its no-state branch. A failed lookup leaves selectedCountryName unchanged, and a
	 * null profile makes the outer catch skip both steps.
	 */
	private void setUpCountry(){
		try {
			// An empty profile country falls back to US. Each locale branch also writes "US" into
			// the profile, so setstateText builds the US state list.
			if (!profileResponce.getServerResponce().getUserDetails().getCountryCode().equals("")) {
				
				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", profileResponce.getServerResponce().getUserDetails().getCountryCode()).query().get(0).getStateNameGerman();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", profileResponce.getServerResponce().getUserDetails().getCountryCode()).query().get(0).getStateNameRuccian();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				} else {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", profileResponce.getServerResponce().getUserDetails().getCountryCode()).query().get(0).getCountryName();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				}
				spCountry.setText(selectedCountryName);
				setstateText();
			} else {

				if (Locale.getDefault().getCountry().equals("DE") && Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query().get(0).getStateNameGerman();
						profileResponce.getServerResponce().getUserDetails().setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				} else if (Locale.getDefault().getCountry().equals("RU") && Locale.getDefault().getLanguage().equals("ru")) {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query().get(0).getStateNameRuccian();
						profileResponce.getServerResponce().getUserDetails().setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				} else {
					try {
						selectedCountryName = getHelper().getCountryDao().queryBuilder().where().eq("code", "US").query().get(0).getCountryName();
						profileResponce.getServerResponce().getUserDetails().setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e ){
						e.printStackTrace();
					}
				}
				spCountry.setText(selectedCountryName);
				setstateText();
			}
		} catch (Exception e2) {
		}
	}
	
	
	/**
	 * Called after a login to swap in the new profile. It hides the keyboard and refills the form
	 * with the same rules as setUpBillingView. setUpCountry runs outside the try, so it runs even
	 * when the fields cannot be filled.
	 */
	public void setUpViewAfterLogin(UserProfileDAO profile) {
		profileResponce = profile;
		try {
			InputMethodManager mgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(etFirstName.getWindowToken(), 0);
			etFirstName.setText(profileResponce.getServerResponce()
					.getUserDetails().getFirstName());
			etLastName.setText(profileResponce.getServerResponce()
					.getUserDetails().getLastName());
			etEmail.setText(profileResponce.getServerResponce().getUserDetails()
					.getEmail1());

			if (profileResponce.getServerResponce().getUserDetails()
					.getHomePhone() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getHomePhone().equals("0")) {
				etPhNo.setText(profileResponce.getServerResponce()
						.getUserDetails().getHomePhone());
			}
			try {
				if (!profileResponce.getServerResponce().getUserDetails()
						.getPostalCode().equals("")
						&& !profileResponce.getServerResponce()
								.getUserDetails().getPostalCode().equals("0")) {
					etPostalCode.setText(profileResponce.getServerResponce()
							.getUserDetails().getPostalCode());
				}
			} catch (Exception e) {
			}
			String compleAddress = "";
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress1() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress1().equals("")) {
				compleAddress = profileResponce.getServerResponce()
						.getUserDetails().getAddress1();
			}
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress2() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress2().equals("")) {
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress2();
			}
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress3() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress3().equals("")) {
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress3();
			}
			etAddress.setText(compleAddress);
			etCity.setText(profileResponce.getServerResponce().getUserDetails()
					.getCity());

		} catch (Exception e) {
		}

		setUpCountry();

	}
	
	
	
	/**
	 * Country name that setUpCountry last showed in the country field; it starts as "".
	 */
	String selectedCountryName = "";
	/**
	 * Handles the result of CheckUserRegistered for the entered email. An existing account opens
	 * the login dialog. A new account stores the email and session id, the new user id and the
	 * form's details with the "False" flag, then books and starts the pin-board upload. A null
	 * response or any other code does nothing, and the booking waits for another click.
	 */
	@Override
	public void onUserExistLoadListner(UserExistanceDAO responce) {

		if (responce != null) {
			if (responce.getUserExistData().getCode()
					.equals("ACCOUNT_EXISTENT_USER")) {
				FragmentManager fm = getFragmentManager();
				LoginFragmentDialogue loginFragment = new LoginFragmentDialogue(
						true, null);
				loginFragment.show(fm, "login");
			} else if (responce.getUserExistData().getCode()
					.equals("ACCOUNT_CREATED")) {
				
				Configuration confi = new Configuration(getActivity());
				confi.setUserDetail(etEmail.getText().toString(), responce.getUserExistData().getSessionId());
				confi.setUserEmailSaved(etEmail.getText().toString());
				try {
					confi.setUserIdSaved(responce.getUserExistData().getUserIdCreated());
				} catch (Exception e) {
				}

				try {
					
					// Same argument order as in onBookingLoad, with blanks for the second email
					// and the extra address lines.
					new Configuration(getActivity()).setUserRegisteredUserInfo(
							etEmail.getText().toString(), "",
							etFirstName.getText().toString(),
							etLastName.getText().toString(),
							etAddress.getText().toString(),
							"",
							"",
							etCity.getText().toString(),
							etPostalCode.getText().toString(),
							SelectedCountryCode,
							selectedStateCode,
							etPhNo.getText().toString(),
							"False");
					
				}catch (Exception e) {
				}
			


				callbooking();
				
				try {
					((BaseActivity)getActivity()).uploadPinboardService();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Stores the logged-in profile with the "True" flag, so no profile update follows a successful
	 * booking. It then saves the email, session id and user id and books at once.
	 */
	public void onBookingLoad(LoginResponce responce) {
		UserProfileJsonDAO userProfile = responce.getServerResponce();
		
		try {
			new Configuration(getActivity())
					.setUserRegisteredUserInfo(userProfile.getEmail1(),
							userProfile.getEmail2(),
							userProfile.getFirstName(),
							userProfile.getLastName(),
							userProfile.getAddress1(),
							userProfile.getAddress2(),
							userProfile.getAddress3(),
							userProfile.getCity(),
							userProfile.getPostalCode(),
							userProfile.getCountryCode(),
							userProfile.getStateProvinceCode(),
							userProfile.getHomePhone(),
							"True");
		} catch (Exception e) {
		}
		
		Configuration confi = new Configuration(getActivity());
		confi.setUserDetail(responce.getServerResponce().getEmail1(), responce
				.getServerResponce().getSessionID());
		confi.setUserEmailSaved(responce.getServerResponce().getEmail1());
		confi.setUserIdSaved(responce.getServerResponce().getUserId());
		callbooking();
		
	}

	/**
	 * Builds the positional booking list in this order: property id, start and end dates, rate
	 * key, room type code, rate code, total, guests (always "" here), primary guest name, bed
	 * type, smoking preference, billing email and name, phone twice, card type, number, security
	 * code, expiry month and year, address, city, state, country, postal code. The rooms' guest
	 * lists go separately as the last argument. It needs configuration, the static form fields and
	 * the offer set by setUpBillingView.
	 */
	private void callbooking() {
		List<String> bookingParamList = new ArrayList<String>();

		bookingParamList
				.add(String.valueOf(selectedProperty.getId()));
		bookingParamList.add(configuration.stringToDate(new Date(configuration
				.getStartDate().get(0))));
		bookingParamList.add(configuration.stringToDate(new Date(configuration
				.getStartDate().get(1))));
		bookingParamList.add(roomListItems.getRateKey());
		bookingParamList.add(String.valueOf(roomListItems.getRoomTypeCode()));
		bookingParamList.add(String.valueOf(roomListItems.getRateCode()));
		bookingParamList.add(roomListItems.getTotal());

		ArrayList<GuestList> guest = Configuration.getNoOfRooms(getActivity());
		// The guest entry is left blank here; onAuthCompletedListner fills it with adults and
		// child ages.
		bookingParamList.add("");

		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		bookingParamList.add(selectedBedType);
		bookingParamList.add(roomListItems.getSmokingPreferences());

		bookingParamList.add(etEmail.getText().toString());
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());

		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add(etPhNo.getText().toString());

		bookingParamList.add(cardType);
		bookingParamList.add(etCCNo.getText().toString());
		bookingParamList.add(etCCSecurity.getText().toString());
		bookingParamList.add(etCCExpiryMonth.getText().toString());
		bookingParamList.add(etCCExpiryYear.getText().toString());

		String addressSpit = etAddress.getText().toString();

		if (addressSpit.length() > 25) {
			addressSpit = addressSpit.substring(0, 25);
		}

		bookingParamList.add(addressSpit);
		bookingParamList.add(etCity.getText().toString());
		bookingParamList.add(selectedStateCode);
		bookingParamList.add(SelectedCountryCode);
		bookingParamList.add(etPostalCode.getText().toString());
		// The false flag and the missing key set this first submission apart from the one after
		// authentication; the result returns to onBookingCompleteListner.
		new LoadBookingConfirmation(getActivity(), bookingParamList,
				BookingInfoFragment.this, selectedProperty, false, guest).execute();
	}
}
