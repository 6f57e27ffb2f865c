/*
 * Collects guest, card and billing-address details for one offered hotel room and submits the
 * booking. The room, property, user profile and hotel description reach the fragment as arguments
 * that onCreate reads; onCreate also starts loading the payment types the property accepts.
 * setupView fills the form from the profile and from the local country and state tables, and wires
 * every listener. Book Now checks the fields in a fixed order, then either books at once through
 * callbooking or first checks the e-mail with CheckUserRegistered, whose answer arrives in
 * onUserExistLoadListner. LoadBookingConfirmation answers in onBookingCompleteListner, which may
 * open a 3-D Secure dialog whose key returns through onAuthCompletedListner for a second
 * submission, while fields such as cardType, SelectedCountryCode, selectedStateCode and
 * selectedBedType carry the user's choices between these callbacks.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.PaymentTypeListDAO;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.USStates;
import ru.sytero.database.model.UserExistanceDAO;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.dialog.Authentication3DSequreDialogue;
import ru.sytero.dialog.BookingGuestDialog;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.dialog.OfferRequestTotalRateDialog;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.BookingInfoParent;
import ru.sytero.utils.CCUtils;
import ru.sytero.utils.FileUtil;

/**
 * Acts as its own listener for four asynchronous results: whether the user exists, the booking
 * outcome, the 3-D Secure key and the payment types. It is also the item-click listener for the
 * country field, so onItemClick below handles only country picks. The state field and the bed
 * spinner have their own anonymous listeners.
 */
public class BookingInfoUser extends FragmentBase implements AdapterView.OnItemClickListener,
		PososockInterface.OnUserExistLoadListner, PososockInterface.OnBookingCompleteListner,
		PososockInterface.OnAuthCompletedListner, PososockInterface.OnPaymentTypesCompletedListner {

	/**
	 * Root layout inflated in onCreateView. setupView finds every child view through it, so it
	 * must be set before setupView runs.
	 */
	private View view;
	/**
	 * Bound to this instance's own views in setupView.
	 */
	private EditText etFirstName, etLastName, etEmail, etPhNo, etCCNo,
			etCCSecurity, etCCExpiryMonth, etCCExpiryYear,
			etPostalCode, etAddress, etCity;
	/**
	 * Free-text fields with drop-down suggestions. A country picked from the list carries its code
	 * in parentheses, which onItemClick extracts. Text typed by hand never passes through
	 * onItemClick.
	 */
	private AutoCompleteTextView spCountry, spState;
	TextView roomDescription, roomService;
	private TextView rommGuest;
	ImageView roomDetail;
	ImageView ivHotelImg;
	private OfferRequestHotelSubResponce wholeDescription;
	private Spinner spBedType;
	/**
	 * Display strings for the country drop-down. They stay index for index with countryCodeList,
	 * and index 0 holds the "Country" placeholder whose code is empty.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	/**
	 * Display names for the state drop-down, kept index for index with stateCodeList. Each change
	 * of country, and setstateText, replaces both lists with new instances.
	 */
	private ArrayList<String> stateList = new ArrayList<String>();
	/**
	 * Country rows from the local database with the placeholder row inserted at index 0, so index
	 * i here matches index i of countryList.
	 */
	List<CountryCodes> country = new ArrayList<CountryCodes>();
	private ArrayList<String> countryCodeList = new ArrayList<String>();
	private ArrayList<String> stateCodeList = new ArrayList<String>();
	/**
	 * State rows of the US, Australian and Canadian tables. They are reloaded whenever the
	 * matching country is chosen. usState also backs the default state list used for other
	 * countries.
	 */
	List<USStates> usState = new ArrayList<USStates>();
	List<AustreliaStates> ausState = new ArrayList<AustreliaStates>();
	List<CanadaState> canadaState = new ArrayList<CanadaState>();
	/**
	 * Country code sent with the booking and used by the state listener to pick a table. It comes
	 * either from the parenthesised part of a picked country or from the profile in setstateText,
	 * and it stays empty if neither has run.
	 */
	private String SelectedCountryCode = "";
	/**
	 * State code sent with the booking. It is reset to empty for countries other than AU, US and
	 * CA, and set to the first state or to the profile's state for those three.
	 */
	private String selectedStateCode = "";
	/**
	 * Bed type id as a string. setupView sets it to the first bed's id, and the bed spinner's
	 * listener then tracks the user's pick. With no bed types it stays empty.
	 */
	private String selectedBedType = "";
	private String screenTitle = "";
	/**
	 * Card type of the number in etCCNo, set by the number watcher. Book Now compares it with each
	 * accepted card code. It is empty while the number's prefix is not recognised.
	 */
	private String cardType = "";
	/**
	 * HTML list of accepted card names built in onPaymentTypesCompletedListner and embedded in the
	 * room terms text.
	 */
	String paymentTypes = "";
	private TextView tvbookingTerms, no_of_romms, roomTravelDates;
	private Configuration configuration;
	/**
	 * The user's profile. setUpViewAfterLogin replaces it, and setUpCountry writes "US" into its
	 * country code when that code is empty, so later reads of the code see "US".
	 */
	private UserProfileDAO profileResponce;
	private CheckBox itemCheckedTerms;
	/**
	 * The offered room. Prices, the refund flag, bed types, the cancellation policy and most
	 * booking parameters come from it. Several parts of setupView read it outside any try block.
	 */
	OfferHotelRoomList roomListItems = null;
	private TextView price, totalPrice, refundable;
	TextView roomTermText;
	private ScrollView billingInfoScroll;
	/**
	 * Accepted payment types for the property. The list is empty until the payment-type load
	 * succeeds, and while it is empty no card type can pass the check on Book Now.
	 */
	public List<PaymentTypeListDAO> listOfPayment = new ArrayList<PaymentTypeListDAO>();
	/**
	 * Recomputed on every Book Now click from listOfPayment and cardType. Any value set elsewhere
	 * is overwritten before it is read.
	 */
	public boolean isValidType = false;
	private RelativeLayout rl_stateSpinner,BookNowLayout;
	private TextView bookNowText;
	private ImageView clr_country;
	private ImageView clr_state;
	private Property selectedProperty;
	static PososockInterface.OnShowRoomListListner roomListner;
	/**
	 * Name of the profile's state in the current language. setstateText shows it in the state
	 * field.
	 */
	private String selectedStateName = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be inflated and stored before setupView, which looks up every child
		// through the view field.
		view = inflater.inflate(R.layout.booking_info_two, container, false);
		setupView();
		return view;
	}

	/**
	 * Must run before the fragment is created. onCreate reads the values from the arguments, and
	 * setupView reads roomListItems outside any try block. Each instance keeps its own.
	 */
	public void setInitialData(OfferHotelRoomList object, Property property,
			UserProfileDAO responce, OfferRequestHotelSubResponce descriptionHotel) {
		// Values passed through the argument bundle survive re-creation of the fragment, unlike
		// plain fields. onCreate reads them back under the keys roomList, property, profile and
		// description.
		setArguments(BookingInfoParent.bookingArguments(object, property, responce, descriptionHotel));
	}
	/**
	 * Localised country name that setUpCountry puts in the country field. It has no " (CODE)"
	 * suffix, unlike the drop-down entries.
	 */
	String selectedCountryName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when setInitialData was never called, and this line then throws.
		// The casts also require the stored objects to be of exactly these types.
		roomListItems = (OfferHotelRoomList) getArguments().getSerializable("roomList");
		selectedProperty = (Property) getArguments().getSerializable("property");
		profileResponce = (UserProfileDAO) getArguments().getSerializable("profile");
		wholeDescription = (OfferRequestHotelSubResponce) getArguments().getSerializable("description");
		try {
			// Payment types are requested as soon as the fragment is created. Until
			// onPaymentTypesCompletedListner fills listOfPayment, it is empty, so isValidType
			// stays false and Book Now shows the card alert. Any failure here, such as
			// a missing property, is swallowed.
			new LoadPaymentTypes(getActivity(), selectedProperty.getId(), this)
					.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds views and fills them from the room, the profile, the local tables and Configuration,
	 * then registers every click, text and selection listener. It relies on view from onCreateView
	 * and on the fields set in onCreate. Most lookups sit in try blocks that swallow failures, so
	 * a missing value leaves its view blank instead of stopping the setup.
	 */
	@Override
	public void setupView() {
		
		bookNowText=(TextView) view.findViewById(R.id.bookNowText);
		bookNowText.setFocusable(true);
		bookNowText.setSelected(true);
		price=(TextView) view.findViewById(R.id.price);
		price.setFocusable(true);
		price.setSelected(true);
		roomTravelDates = (TextView) view.findViewById(R.id.roomTravelDates);
		roomTravelDates.setSelected(true);
		
		rl_stateSpinner=(RelativeLayout) view.findViewById(R.id.rl_stateSpinner);
		final Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			// The cast means this fragment only works inside a BaseActivityPhones. Cancel behaves
			// exactly like the back key.
			@Override
			public void onClick(View v) {
				((BaseActivityPhones) getActivity()).onBackPressed();
				
			}
		});
		
		clr_country=(ImageView) view.findViewById(R.id.clr_country);
		clr_state=(ImageView) view.findViewById(R.id.clr_state);
		clr_country.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the text is cleared. SelectedCountryCode, selectedStateCode and the state
				// list keep their last values until another country is picked from the list.
				spCountry.setText("");
				
			}
		});
		
		clr_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spState.setText("");
				
			}
		});
		
				
		itemCheckedTerms = (CheckBox) view.findViewById(R.id.itemCheckedTerms);
		billingInfoScroll = (ScrollView) view
				.findViewById(R.id.billingInfoScroll);

		TextView termTextView = (TextView) view
				.findViewById(R.id.tvbookingTerms);
		// The billing_terms resource is a format string that takes the last used language as its
		// argument. The result is HTML whose links setTextViewHTML turns into in-app links.
		String termString = String.format(getResources().getString(
				R.string.billing_terms), new Configuration(getActivity())
				.getLastLanguage());
		setTextViewHTML(termTextView, termString);
		// Without LinkMovementMethod the ClickableSpans added by makeLinkClickable would receive
		// no taps.
		termTextView.setMovementMethod(LinkMovementMethod.getInstance());

		this.roomTermText = (TextView) view.findViewById(R.id.roomTermText);
		// Configuration gives the adult and child counts below and the user detail list checked on
		// Book Now.
		configuration = new Configuration(getActivity());

		roomDescription = (TextView) view.findViewById(R.id.roomDescription);
		roomService = (TextView) view.findViewById(R.id.roomService);
		rommGuest = (TextView) view.findViewById(R.id.rommGuest);

		// The outer try keeps a failing fallback from aborting setupView. Each inner fallback
		// shows the raw currency code and total, for example "EUR 120.50", when getPriceFromat
		// throws.
		try {
			price = (TextView) view.findViewById(R.id.price);
			totalPrice = (TextView) view.findViewById(R.id.totalPrice);
			roomTravelDates = (TextView) view
					.findViewById(R.id.roomTravelDates);
			try {
				price.setText(
						Configuration.getPriceFromat(roomListItems.getTotal(),
								getActivity(), roomListItems.getCurrencyCode()));
			} catch (Exception e) {
				price.setText(roomListItems.getCurrencyCode() + " "
						+ roomListItems.getTotal());
			}

			try {
				totalPrice
						.setText(Configuration.getPriceFromat(
								roomListItems.getTotal(), getActivity(),
								roomListItems.getCurrencyCode()));
			} catch (Exception e) {
				totalPrice.setText(roomListItems.getCurrencyCode() + " "
						+ roomListItems.getTotal());
			}
		} catch (Exception e) {

		}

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

		// The profile chain is walked for each field. The first null in it jumps to the empty
		// catch, and every field after that point stays blank.
		try {
			etFirstName.setText(profileResponce.getServerResponce()
					.getUserDetails().getFirstName());
			etLastName.setText(profileResponce.getServerResponce()
					.getUserDetails().getLastName());
			etEmail.setText(profileResponce.getServerResponce()
					.getUserDetails().getEmail1());

			// A home phone of "0" is treated as no phone, so the field is left empty for the user
			// to fill.
			if (profileResponce.getServerResponce().getUserDetails()
					.getHomePhone() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getHomePhone().equals("0")) {
				etPhNo.setText(profileResponce.getServerResponce()
						.getUserDetails().getHomePhone());
			}
			// The inner try covers a null postal code, so a missing code skips only this field. ""
			// and "0" both count as no postal code.
			try {
				if (!profileResponce.getServerResponce().getUserDetails()
						.getPostalCode().equals("")
						&& !profileResponce.getServerResponce()
								.getUserDetails().getPostalCode().equals("0"))
					etPostalCode.setText(profileResponce.getServerResponce()
							.getUserDetails().getPostalCode());
			} catch (Exception e) {
			}
			// Up to three address lines are joined with ", ", skipping null and empty ones. For
			// example, "Main St 1" and "Apt 4" become "Main St 1, Apt 4".
			String compleAddress = "";
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress1() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress1().equals(""))
				compleAddress = profileResponce.getServerResponce()
						.getUserDetails().getAddress1();
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress2() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress2().equals(""))
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress2();
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress3() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress3().equals(""))
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress3();

			etAddress.setText(compleAddress);
			etCity.setText(profileResponce.getServerResponce().getUserDetails()
					.getCity());
		} catch (Exception e) {
			
		}

		// Index 0 is the placeholder row with an empty code. Every other row is shown as its name
		// plus " (CODE)", for example "Germany (DE)". German and Russian names are used only for
		// the de_DE and ru_RU default locales, and all other locales get the default name.
		// countryCodeList grows in the same step, so both lists stay aligned.
		try {
			CountryCodes countrycodes = new CountryCodes();
			countrycodes.setCountryName("Country");
			countrycodes.setCountryCode("");
			country = getHelper().getCountryDao().queryForAll();
			country.add(0, countrycodes);
			for (int i = 0; i < country.size(); i++) {
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else
						countryList.add(country.get(i).getStateNameGerman()
								+ " (" + country.get(i).getCountryCode() + ")");
					countryCodeList.add(country.get(i).getCountryCode());
				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else
						countryList
								.add(country.get(i).getStateNameRuccian()
										+ " (" + country.get(i).getCountryCode()
										+ ")");
					countryCodeList.add(country.get(i).getCountryCode());
				} else {
					if (i == 0) {
						countryList.add(country.get(i).getCountryName());
					} else
						countryList.add(country.get(i).getCountryName() + " ("
								+ country.get(i).getCountryCode() + ")");
					countryCodeList.add(country.get(i).getCountryCode());
				}
			}

			// The first state list shows US states behind a "State" placeholder with an empty
			// code. The field is disabled until a country sets it up. Only SQLException is caught
			// here, so other failures propagate out of setupView.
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
		} catch (SQLException e1) {
			
			e1.printStackTrace();
		}

		try {
			// When the room has no bed types or the getter throws, bedList keeps its empty default
			// and the bed spinner below is empty.
			bedList = roomListItems.getBedTypes();
		} catch (Exception e) {
		}

		spCountry = (AutoCompleteTextView) view.findViewById(R.id.spCountry);
		spState = (AutoCompleteTextView) view.findViewById(R.id.spState);
		spBedType = (Spinner) view.findViewById(R.id.spBedType);

		// Disabled until onItemClick or setstateText enables it for AU, US or CA.
		spState.setEnabled(false);
		ArrayAdapter<String> dataAdapterCountry = new ArrayAdapter<String>(
				this.getActivity(), R.layout.country_list_text, countryList);
		ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(this
				.getActivity(), R.layout.country_list_text, stateList);

		spCountry.setAdapter(dataAdapterCountry);
		spState.setAdapter(dataAdapterState);
		dataAdapterState.setDropDownViewResource(R.layout.country_list_text);
		dataAdapterCountry.setDropDownViewResource(R.layout.country_list_text);
		spCountry.setOnItemClickListener(BookingInfoUser.this);
		try {
			// On these text fields setSelection moves the cursor to position 0; it does not pick a
			// list item. Failures are ignored.
			spCountry.setSelection(0);
			spState.setSelection(0);
		} catch (Exception e) {
		}

		// Must run after the adapters are set, because setUpCountry writes the country text and
		// may replace the state adapter.
		setUpCountry();

		ArrayList<String> bedtTypeList = new ArrayList<String>();
		// Each pass reassigns the first bed's id, so selectedBedType ends as the first bed's id,
		// matching the spinner's first row. With no beds the loop does not run and it stays empty.
		for (int i = 0; i < bedList.size(); i++) {
			selectedBedType = String.valueOf(bedList.get(0).getBedID());
			bedtTypeList.add(bedList.get(i).getBedDescription());
		}
		ArrayAdapter<String> dataAdapterBedType = new ArrayAdapter<String>(
				this.getActivity(), android.R.layout.simple_spinner_item,
				bedtTypeList);
		spBedType.setAdapter(dataAdapterBedType);
		dataAdapterBedType
				.setDropDownViewResource(android.R.layout.simple_spinner_item);

		try {
			if (!selectedProperty.getImage().trim().equalsIgnoreCase("")) {
				ImageTag tag = imageTagFactory.build(selectedProperty.getImage(),
						getActivity());
				ivHotelImg.setTag(tag);
				TravelApplication.getImageLoader().getLoader()
						.load(ivHotelImg);
			}
		} catch (Exception e) {
		}

		
		// The room count is the size of the per-room guest list from Configuration. It is both the
		// plural selector and the format argument, for example "2 rooms".
		String roomSize = getResources().getQuantityString(
				R.plurals.noOfRoomplural,
				Configuration.getNoOfRooms(getActivity()).size(),
				Configuration.getNoOfRooms(getActivity()).size());

		// An adult count of -1 is treated as unset. In that case neither the guest line nor the
		// room count is filled.
		if (configuration.getNoOfAdult() != -1) {
			String noOfguest = getResources().getQuantityString(
					R.plurals.noOfAdultsPlural,
					new Configuration(getActivity()).getNoOfAdult(),
					new Configuration(getActivity()).getNoOfAdult())
					+ ", "
					+ getResources().getQuantityString(
							R.plurals.noOfChildplural,
							new Configuration(getActivity()).getNoOfChild(),
							new Configuration(getActivity()).getNoOfChild(),
							new Configuration(getActivity()).getNoOfChild());
			// With no children the child part is dropped, so 2 adults and 0 children shows only
			// the adult phrase, while 2 adults and 1 child shows both phrases joined by ", ".
			if (new Configuration(getActivity()).getNoOfChild() == 0) {
				noOfguest = getResources().getQuantityString(
						R.plurals.noOfAdultsPlural,
						new Configuration(getActivity()).getNoOfAdult(),
						new Configuration(getActivity()).getNoOfAdult());
			}
			rommGuest.setText(noOfguest);

			no_of_romms = (TextView) view.findViewById(R.id.no_of_romms);
			no_of_romms.setText("" + roomSize);
		}
		// The free-cancellation text is the default and is replaced only when the room is flagged
		// non-refundable.
		boolean refundableFlag = roomListItems.isNonRefundable();
		String refundableText = getResources().getString(
				R.string.free_cancellation_text);
		if (refundableFlag) {
			refundableText = getResources().getString(
					R.string.not_refundable_text);
		}
		refundable = (TextView) view.findViewById(R.id.refundableFlag);
		refundable.setText(refundableText);
		// Opens a dialog with the room's rate breakdown. If a getter throws part-way, the dialog
		// still opens with the fields copied before the failure.
		totalPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookingRateInfo rateInformation = new BookingRateInfo();
				try {
					rateInformation.setCurrencyCode(roomListItems
							.getCurrencyCode());
					rateInformation.setNightlyRateperRoomData(roomListItems
							.getNightlyRateperRoomData());
					rateInformation.setNightlyRateTotal(roomListItems
							.getNightlyRateTotal());
					rateInformation
							.setNonRefundable(roomListItems.isNonRefundable());
					rateInformation.setSurcharges(roomListItems.getSurcharges());
					rateInformation.setSurchargeTotal(roomListItems
							.getSurchargeTotal());
					rateInformation.setTotal(roomListItems.getTotal());
				} catch (Exception e) {

				}
				FragmentManager fm = getFragmentManager();
				OfferRequestTotalRateDialog priceReader = new OfferRequestTotalRateDialog(
						rateInformation);
				// The dialog receives the number of rooms from the same guest list used for the
				// room count above.
				priceReader.setRoomSize(Configuration.getNoOfRooms(
						getActivity()).size());
				priceReader.show(fm, "dlg_reader_view");

			}

		});

		// Opens the guest dialog with no data passed in. It gets none from this fragment.
		roomDetail = (ImageView) view.findViewById(R.id.roomDetail);
		roomDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				BookingGuestDialog guestDialog = new BookingGuestDialog();
				guestDialog.show(fm, "dlg_reader_room");
			}

		});

		// Configuration.getStartDate holds check-in at index 0 and check-out at index 1, each
		// passed to the Date constructor. The size check only guards the empty case, and index 1
		// is read whenever the list is non-empty.
		Locale current = getResources().getConfiguration().locale;
		if (Configuration.getStartDate().size() > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(Configuration
					.getStartDate().get(1)));
			int yearTo = cal.get(Calendar.YEAR);
			cal.setTime(new Date(Configuration
					.getStartDate().get(0)));
			int yearFrom = cal.get(Calendar.YEAR);
			// Russian and German use Configuration's localised formatter. Other languages build
			// "day month to day month, year" when both dates share a year, naming the year once.
			// getMonth is 0-based, which matches the index into R.array.Month, and getDate is the
			// day of the month.
			if (yearTo == yearFrom) {
				if (current.getLanguage().equals("ru")
						|| current.getLanguage().equals("de")) {
					roomTravelDates
							.setText(new Configuration(
									getActivity())
									.setLocaleDateForBooking(getActivity()));
				} else {

					roomTravelDates.setText(new Date(Configuration
							.getStartDate().get(0)).getDate()
							+ " "
							+ getResources()
									.getStringArray(R.array.Month)[new Date(
									Configuration.getStartDate()
											.get(0))
									.getMonth()]
							+ " to "
							+ new Date(Configuration
									.getStartDate().get(1))
									.getDate()
							+ " "
							+ getResources().getStringArray(
									R.array.Month)[new Date(Configuration
									.getStartDate().get(1))
									.getMonth()] + ", " + yearTo);

				}
			} else {
				// Reads the same locale again. Years that differ give each date its own year, as
				// in "day month, year to day month, year".
				current = getResources().getConfiguration().locale;
				if (current.getLanguage().equals("ru")
						|| current.getLanguage().equals("de")) {
					roomTravelDates
							.setText(new Configuration(
									getActivity())
									.setLocaleDateForBooking(getActivity()));
				} else {
					roomTravelDates.setText(new Date(
							Configuration.getStartDate().get(0)).getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									Configuration.getStartDate().get(0))
									.getMonth()] + ", " + yearFrom + " to "
							+ new Date(Configuration.getStartDate().get(1)).getDate()
							+ " "
							+ getResources().getStringArray(R.array.Month)[new Date(
									Configuration.getStartDate().get(1))
									.getMonth()] + ", " + yearTo);
				}
			}
		}

		// Updates the card icon and cardType as the number is typed. An empty field clears the
		// icon. getCardID above -1 means the prefix was recognised; cardType is reset on every
		// change and set again only then.
		etCCNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cardType = "";
				if (s.length() == 0)
					etCCNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				else {
					// getCardID returns -1 for an unrecognised prefix. Otherwise the same id gives
					// both the card type for the booking and the card name whose icon is drawn at
					// the field's left.
					if (CCUtils.getCardID(String.valueOf(s)) > -1) {
						try {
							cardType = CCUtils.getCardType(CCUtils
									.getCardID(String.valueOf(s)));
						} catch (Exception e) {
						}
						try {
							etCCNo.setCompoundDrawablesWithIntrinsicBounds(
									FileUtil.getImageRelatedToFileType(
											getActivity(), CCUtils
													.getCardName(CCUtils
															.getCardID(String
																	.valueOf(s)))),
									0, 0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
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
		
		BookNowLayout=(RelativeLayout) view.findViewById(R.id.BookNowLayout);
		BookNowLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isValidType becomes true only if some accepted payment type's card code equals
				// cardType exactly. With an empty list or an empty cardType it stays false.
				if (BookingInfoUser.this.listOfPayment != null) {

					isValidType = false;
					for (int i = 0; i < BookingInfoUser.this.listOfPayment
							.size(); i++) {
						if (BookingInfoUser.this.listOfPayment.get(i)
								.getCardCode().equals(cardType)) {
							isValidType = true;
						}
					}
				}

				// The checks run in order: first name, last name, e-mail, phone, card number,
				// expiry month, expiry year, security code, postal code, address, city, e-mail
				// format, terms box, card type. Only the first failure is reported per click.
				// Personal fields scroll to the top and card fields to the bottom.
				if (TextUtils.isEmpty(etFirstName.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}

					etFirstName.setError(getResources().getString(
							R.string.error_input_field));

				}

				else if (TextUtils.isEmpty(etLastName.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etLastName.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etEmail.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etEmail.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etPhNo.getText())) {
					try {
						billingInfoScroll.fullScroll(View.FOCUS_UP);
					} catch (Exception e) {
					}
					etPhNo.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etCCNo.getText())) {
					// Only emptiness is checked for the card fields. The number's format, the
					// expiry range and the code length are not checked here.
					etCCNo.setError(getResources().getString(
							R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCNo.setFocusable(true);
				}

				else if (TextUtils.isEmpty(etCCExpiryMonth.getText())) {
					etCCExpiryMonth.setError(getResources().getString(
							R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCExpiryMonth.setFocusable(true);
				}

				else if (TextUtils.isEmpty(etCCExpiryYear.getText())) {
					etCCExpiryYear.setError(getResources().getString(
							R.string.error_input_field));
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCExpiryYear.setFocusable(true);
				}

				else if (TextUtils.isEmpty(etCCSecurity.getText())) {
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCSecurity.setFocusable(true);
					etCCSecurity.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etPostalCode.getText())) {
					etPostalCode.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etAddress.getText())) {
					etAddress.setError(getResources().getString(
							R.string.error_input_field));
				}

				else if (TextUtils.isEmpty(etCity.getText())) {
					etCity.setError(getResources().getString(
							R.string.error_input_field));
				} else if (!FileUtil.isValidEmail(etEmail.getText())) {
					etEmail.setError(getResources().getString(
							R.string.error_input_field_email));
				} else if (!itemCheckedTerms.isChecked()) {
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					Toast toast = Toast.makeText(getActivity(), getResources()
							.getString(R.string.error_check_box_term),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if (!isValidType) {
					FileUtil.CustomDialog(getActivity(), "Error", getResources()
							.getString(R.string.creditCard_alert));
					try {
						billingInfoScroll.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {
					}
					etCCNo.setFocusable(true);
				}
				else {
					// a logged-in user books directly, otherwise the e-mail is checked first
					if (!configuration.getUserDetail().get(1)
							.equals("NULL")) {
						// The second entry of getUserDetail holds the session id stored by
						// setUserDetail in onUserExistLoadListner, and the literal "NULL" marks no
						// session. The same entry is sent as SessionID to UpdateUserService after
						// a booking.
						callbooking();
					} else {

						// The entered e-mail is checked on the server, and the answer arrives in
						// onUserExistLoadListner, which either asks the user to log in or creates
						// the account and books.
						new CheckUserRegistered(getActivity(), etEmail
								.getText().toString(), BookingInfoUser.this)
								.execute();

					}

				}

				
			}
		});
		
		// The picked name is matched against the name, name_german and name_russian columns, so a
		// name shown in any supported language resolves. The table follows SelectedCountryCode:
		// AU, then US, and any other code uses the Canadian table.
		spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					TextView tv2 = (TextView) arg1;
					tv2.setTextColor(getResources().getColor(
							R.color.common_backround));
				} catch (Exception e) {
				}

				String stateName = arg0.getItemAtPosition(arg2).toString();

				if (SelectedCountryCode.equals("AU")) {
					List<AustreliaStates> codes = new ArrayList<AustreliaStates>();
					try {
						codes = getHelper().getAustreliaCodeDao().queryBuilder()
								.where().eq("name", stateName).or()
								.eq("name_german", stateName).or()
								.eq("name_russian", stateName).query();
						// No match makes get(0) throw. The exception is caught, and
						// selectedStateCode keeps whatever it held before.
						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (SelectedCountryCode.equals("US")) {
					List<USStates> codes = new ArrayList<USStates>();
					try {
						codes = getHelper().getUSCodeDao().queryBuilder()
								.where().eq("name", stateName).or()
								.eq("name_german", stateName).or()
								.eq("name_russian", stateName).query();
						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					List<CanadaState> codes = new ArrayList<CanadaState>();
					try {
						codes = getHelper().getCanadaCodeDao().queryBuilder()
								.where().eq("name", stateName).or()
								.eq("name_german", stateName).or()
								.eq("name_russian", stateName).query();
						selectedStateCode = codes.get(0).getStateCode();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		
		// Spinner positions match bedList indexes because the adapter was built from bedList in
		// the same order.
		spBedType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					TextView tv2 = (TextView) arg1;
					tv2.setTextColor(getResources().getColor(
							R.color.common_backround));
				} catch (Exception e) {
				}
				selectedBedType = String.valueOf(bedList.get(arg2)
						.getBedID());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
	}

	/**
	 * Converts the HTML to spans and replaces every URLSpan with a ClickableSpan from
	 * makeLinkClickable. Text without links is shown unchanged.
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
	 * The replacement span ignores the link's own URL. Any link opens the billing_terms_link
	 * resource, formatted with the last used language, in the activity's in-app web view titled
	 * with billing_terms_tlt and the property name.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
				String termString = String.format(getResources().getString(
						R.string.billing_terms_link),
						new Configuration(getActivity()).getLastLanguage());
				((BaseActivityPhones) getActivity()).showWebViewLinksContent(
						getResources().getString(R.string.billing_terms_tlt),
						selectedProperty.getName(), termString, false);
			}
		};
		// Reusing the original start, end and flags keeps the clickable range identical to the old
		// link. Removing the URLSpan then leaves only the in-app handler on that text.
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	/**
	 * Raw display text of the picked country, or the profile's country code after setstateText.
	 * Branches below test it with contains.
	 */
	private String selectedCountry;

	/**
	 * Handles a pick from the country drop-down only. Text typed by hand never reaches this
	 * method.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		selectedCountry = arg0.getItemAtPosition(arg2).toString().trim();
		SelectedCountryCode = arg0.getItemAtPosition(arg2).toString();
		// the country code is the text between the parentheses, e.g. "Germany (DE)"
		int openParen = SelectedCountryCode.lastIndexOf("(");
		int closeParen = SelectedCountryCode.lastIndexOf(")");
		SelectedCountryCode = openParen >= 0 && closeParen > openParen ? SelectedCountryCode
				.substring(openParen + 1, closeParen) : "";
		try {
			TextView tv2 = (TextView) arg1;

			tv2.setTextColor(getResources().getColor(
					R.color.common_backround));
		} catch (Exception e) {
		}
		// The branch is chosen from the display text, not from SelectedCountryCode. AU is tested
		// first, then US, then CA, so "Australia (AU)" takes the first branch.
		if (selectedCountry.trim().contains("AU")) {
			try {
				
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				rl_stateSpinner.setVisibility(View.VISIBLE);
				
				// For AU, US and CA the lists are rebuilt without a placeholder, and the first
				// state becomes both the shown text and selectedStateCode, so a state is always
				// preselected.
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
				if (ausState.size() > 0){
					selectedStateCode = ausState.get(0).getStateCode();
					
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			// Shows the first state name to match the preselected code. The list is empty only
			// when the query failed.
			spState.setText(stateList.get(0));
		} else if (selectedCountry.trim().contains("US")) {
			rl_stateSpinner.setVisibility(View.VISIBLE);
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
				if (usState.size() > 0){
					selectedStateCode = usState.get(0).getStateCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			spState.setText(stateList.get(0));

		} else if (selectedCountry.trim().contains("CA")) {
			try {

				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				rl_stateSpinner.setVisibility(View.VISIBLE);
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
				if (canadaState.size() > 0){
					selectedStateCode = canadaState.get(0).getStateCode();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			spState.setText(stateList.get(0));
		} else {
			// Other countries hide the state row and send an empty state code. The list is reset
			// to the placeholder plus US state names in their default names only.
			rl_stateSpinner.setVisibility(View.GONE);
			spState.setEnabled(false);
			stateList = new ArrayList<String>();
			stateList.add("State");
			stateCodeList = new ArrayList<String>();
			stateCodeList.add("");

			for (int i = 0; i < usState.size(); i++) {

				stateList.add(usState.get(i).getStateName());
				stateCodeList.add(usState.get(i).getStateCode());
			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			selectedStateCode = "";
		}

	}

	/**
	 * Shows the profile's country in the current language and builds the matching state list. An
	 * empty country code falls back to the US row and writes "US" into the profile, so
	 * setstateText and later reads see it. Everything sits in one try, so a null profile skips
	 * both steps.
	 */
	private void setUpCountry() {

		try {
			if (!profileResponce.getServerResponce().getUserDetails()
					.getCountryCode().equals("")) {
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					try {
						// A code with no matching row makes get(0) throw. The exception is
						// printed, selectedCountryName keeps its previous value, and that value is
						// still shown below.
						selectedCountryName = getHelper()
								.getCountryDao()
								.queryBuilder()
								.where()
								.eq("code",
										profileResponce
												.getServerResponce()
												.getUserDetails()
												.getCountryCode()).query()
								.get(0).getStateNameGerman();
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
										profileResponce
												.getServerResponce()
												.getUserDetails()
												.getCountryCode()).query()
								.get(0).getStateNameRuccian();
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
										profileResponce
												.getServerResponce()
												.getUserDetails()
												.getCountryCode()).query()
								.get(0).getCountryName();
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Country and state are set up together so the state list always matches the
				// country just shown.
				spCountry.setText(selectedCountryName);
				setstateText();
			} else {
				if (Locale.getDefault().getCountry().equals("DE")
						&& Locale.getDefault().getLanguage().equals("de")) {
					try {
						selectedCountryName = getHelper().getCountryDao()
								.queryBuilder().where().eq("code", "US")
								.query().get(0).getStateNameGerman();
						// Runs only after the US row is found. If the lookup throws, the profile's
						// code stays empty and setstateText takes its other-countries branch.
						profileResponce.getServerResponce().getUserDetails()
								.setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (Locale.getDefault().getCountry().equals("RU")
						&& Locale.getDefault().getLanguage().equals("ru")) {

					try {
						selectedCountryName = getHelper().getCountryDao()
								.queryBuilder().where().eq("code", "US")
								.query().get(0).getStateNameRuccian();
						profileResponce.getServerResponce().getUserDetails()
								.setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					try {
						selectedCountryName = getHelper().getCountryDao()
								.queryBuilder().where().eq("code", "US")
								.query().get(0).getCountryName();
						profileResponce.getServerResponce().getUserDetails()
								.setCountryCode("US");
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				spCountry.setText(selectedCountryName);
				setstateText();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Called with the profile of a user who has just logged in. It stores the profile, hides the
	 * keyboard, refills the personal and address fields with the same rules as setupView, and then
	 * redoes country and state. Card fields are left untouched.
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
			etEmail.setText(profileResponce.getServerResponce()
					.getUserDetails().getEmail1());

			try {
				if (!profileResponce.getServerResponce().getUserDetails()
						.getPostalCode().equals("")
						&& !profileResponce.getServerResponce()
								.getUserDetails().getPostalCode().equals("0"))
					etPostalCode.setText(profileResponce.getServerResponce()
							.getUserDetails().getPostalCode());
			} catch (Exception e) {
			}
			if (profileResponce.getServerResponce().getUserDetails()
					.getHomePhone() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getHomePhone().equals("0")) {
				etPhNo.setText(profileResponce.getServerResponce()
						.getUserDetails().getHomePhone());
			}

			String compleAddress = "";
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress1() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress1().equals(""))
				compleAddress = profileResponce.getServerResponce()
						.getUserDetails().getAddress1();
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress2() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress2().equals(""))
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress2();
			if (profileResponce.getServerResponce().getUserDetails()
					.getAddress3() != null
					&& !profileResponce.getServerResponce().getUserDetails()
							.getAddress3().equals(""))
				compleAddress = compleAddress
						+ ", "
						+ profileResponce.getServerResponce().getUserDetails()
								.getAddress3();

			etAddress.setText(compleAddress);
			etCity.setText(profileResponce.getServerResponce().getUserDetails()
					.getCity());
		} catch (Exception e) {
		}
		setUpCountry();
	}

	/**
	 * Sets up the state field from the profile instead of a list pick. Both country fields take
	 * the profile's raw code, and the code decides the branch in the order AU, US, CA.
	 */
	private void setstateText() {

		this.selectedCountry = profileResponce.getServerResponce()
				.getUserDetails().getCountryCode();
		SelectedCountryCode = profileResponce.getServerResponce()
				.getUserDetails().getCountryCode();

		try {
			TextView tv2 = (TextView) view;
			tv2.setTextColor(getResources().getColor(
					R.color.common_backround));
		} catch (Exception e) {

		}
		if (profileResponce.getServerResponce().getUserDetails()
				.getCountryCode().trim().contains("AU")) {
			
			try {
				
				spState.setEnabled(true);
				spState.setVisibility(View.VISIBLE);
				rl_stateSpinner.setVisibility(View.VISIBLE);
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
				// The profile's state code is taken as it is, whether or not it appears in the
				// loaded table, and is set only when the table has rows.
				if (ausState.size() > 0)
					selectedStateCode = profileResponce.getServerResponce()
							.getUserDetails().getStateProvinceCode();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			// An empty state code leaves the state text untouched. Otherwise the row with that
			// code is looked up to show its name.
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
					// The German name set here is replaced below by the name for the current
					// locale. When no row matches, selectedStateName keeps its earlier value and
					// that value is shown.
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
			rl_stateSpinner.setVisibility(View.VISIBLE);
			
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
				if (usState.size() > 0){
					selectedStateCode = profileResponce.getServerResponce()
							.getUserDetails().getStateProvinceCode();
					
				
				}
					

			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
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
				rl_stateSpinner.setVisibility(View.VISIBLE);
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
					selectedStateCode = profileResponce.getServerResponce()
							.getUserDetails().getStateProvinceCode();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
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

			// For other countries the state row is hidden and the code cleared. The list still
			// gets the placeholder and localised US names, and its hidden text is set to "States".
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
					this.getActivity(), R.layout.country_list_text, stateList);
			spState.setAdapter(dataAdapterState);
			dataAdapterState
					.setDropDownViewResource(R.layout.country_list_text);
			spState.setText("States");
			spState.setEnabled(false);
			spState.setVisibility(View.INVISIBLE);
			rl_stateSpinner.setVisibility(View.GONE);
			selectedStateCode = "";

		}

	}

	/**
	 * Filled from the room in setupView. The bed spinner's positions index into it.
	 */
	List<BedTypes> bedList = new ArrayList<BedTypes>();

	/**
	 * Builds the positional parameter list that LoadBookingConfirmation expects, so the order of
	 * adds must not change. It holds 27 entries: property, dates, rate data, the guest slot, guest
	 * and contact names, bed and smoking preferences, card data and billing address. The result
	 * arrives in onBookingCompleteListner.
	 */
	private void callbooking() {
		List<String> bookingParamList = new ArrayList<String>();
		bookingParamList.add(String.valueOf(selectedProperty.getId()));
		// Check-in and check-out are read again from Configuration, not from the text shown on
		// screen.
		bookingParamList.add(Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))));
		bookingParamList.add(Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))));
		bookingParamList.add(roomListItems.getRateKey());
		bookingParamList.add(String.valueOf(roomListItems.getRoomTypeCode()));
		bookingParamList.add(String.valueOf(roomListItems.getRateCode()));
		bookingParamList.add(roomListItems.getTotal());
		ArrayList<GuestList> guest = Configuration.getNoOfRooms(getActivity());
		// The guest slot is left empty here, while onAuthCompletedListner fills it with the adult
		// count and child ages. The per-room guest list goes to the task as its own argument.
		bookingParamList.add("");
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		bookingParamList.add(String.valueOf(selectedBedType));
		bookingParamList.add(roomListItems.getSmokingPreferences());
		bookingParamList.add(etEmail.getText().toString());
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		// The phone number is added twice, in two separate positions of the list.
		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add((cardType));
		bookingParamList.add(etCCNo.getText().toString());
		bookingParamList.add(etCCSecurity.getText().toString());
		bookingParamList.add(etCCExpiryMonth.getText().toString());
		bookingParamList.add(etCCExpiryYear.getText().toString());
		String addressSpit = etAddress.getText().toString();
		// The address is cut to its first 25 characters, so a 30-character address is sent as its
		// first 25.
		if (addressSpit.length() > 25)
			addressSpit = addressSpit.substring(0, 25);
		bookingParamList.add(addressSpit);// line1
		bookingParamList.add(etCity.getText().toString());
		bookingParamList.add(selectedStateCode);
		bookingParamList.add(SelectedCountryCode);
		bookingParamList.add(etPostalCode.getText().toString());
		// The false flag marks a first submission, while the resubmission with the 3-D Secure key
		// passes true.
		new LoadBookingConfirmation(BookingInfoUser.this.getActivity(),
				bookingParamList, this, selectedProperty, false, guest).execute();
	}

	/**
	 * Handles the e-mail check. An existing account opens the login dialog and books nothing yet.
	 * A newly created account is saved locally and then booked at once. A null response or any
	 * other code does nothing.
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
				// Stores the e-mail with the new session id. From then on the session check on
				// Book Now skips the e-mail check and books directly.
				confi.setUserDetail(etEmail.getText().toString(), responce
						.getUserExistData().getSessionId());
				confi.setUserEmailSaved(etEmail.getText().toString());
				try {
					confi.setUserIdSaved(responce.getUserExistData()
							.getUserIdCreated());
				} catch (Exception e) {
				}
				try {
					((BaseActivityPhones) getActivity())
							.setNavigationMenues(1);
					((BaseActivityPhones) getActivity()).notifyAdapter();
				} catch (Exception e) {
				}

				try {
					// Saves the form as the registered user's info, with "False" as the last
					// argument. onBookingCompleteListner sends the profile update only when the
					// last entry of getUserRegisteredUserInfo is not "True".
					new Configuration(getActivity()).setUserRegisteredUserInfo(
							etEmail.getText().toString(), "",
							etFirstName.getText().toString(),
							etLastName.getText().toString(),
							etAddress.getText().toString(), "", "", etCity
									.getText().toString(), etPostalCode
									.getText().toString(), SelectedCountryCode,
							selectedStateCode, etPhNo.getText().toString(),
							"False");
				} catch (Exception e) {
				}
				// Booking happens only after the session and user info are stored, so the booking
				// and the later profile update can use them.
				callbooking();
				try {
					((BaseActivity) getActivity()).uploadPinboardService();
				} catch (Exception e) {

				}

			}
		}

	}

	/**
	 * Resubmits the booking after 3-D Secure. The list matches callbooking except that the guest
	 * slot is filled and the key is appended as the 28th entry.
	 */
	@Override
	public void onAuthCompletedListner(String keyValue) {
		List<String> bookingParamList = new ArrayList<String>();
		bookingParamList.add(String.valueOf(selectedProperty.getId()));
		bookingParamList.add(Configuration
				.stringToDate(new Date(Configuration.getStartDate().get(0))));
		bookingParamList
				.add(Configuration.stringToDate(new Date(Configuration
						.getStartDate().get(1))));
		bookingParamList.add(roomListItems.getRateKey());
		bookingParamList.add(String.valueOf(roomListItems.getRoomTypeCode()));
		bookingParamList.add(String.valueOf(roomListItems.getRateCode()));
		bookingParamList.add(roomListItems.getTotal());
		String listOfChild = "";
		ArrayList<Integer> listOfChildAge = new Configuration(getActivity())
				.getChildAge();

		// Each non-zero child age is appended after a comma and zeros are skipped. For example, 2
		// adults with ages 5, 0 and 9 give "2,5,9".
		for (int i = 0; i < listOfChildAge.size(); i++) {
			if (listOfChildAge.get(i) != 0)
				listOfChild = listOfChild + ","
						+ String.valueOf(listOfChildAge.get(i));
		}

		bookingParamList.add(new Configuration(getActivity()).getNoOfAdult()
				+ listOfChild);
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		bookingParamList.add(String.valueOf(selectedBedType));
		bookingParamList.add(roomListItems.getSmokingPreferences());

		bookingParamList.add(etEmail.getText().toString());
		bookingParamList.add(etFirstName.getText().toString());
		bookingParamList.add(etLastName.getText().toString());
		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add(etPhNo.getText().toString());
		bookingParamList.add((cardType));
		bookingParamList.add(etCCNo.getText().toString());
		bookingParamList.add(etCCSecurity.getText().toString());
		bookingParamList.add(etCCExpiryMonth.getText().toString());
		bookingParamList.add(etCCExpiryYear.getText().toString());
		String addressSpit = etAddress.getText().toString();
		if (addressSpit.length() > 25)
			addressSpit = addressSpit.substring(0, 25);
		bookingParamList.add(addressSpit);// line1
		bookingParamList.add(etCity.getText().toString());
		bookingParamList.add(selectedStateCode);
		bookingParamList.add(SelectedCountryCode);
		bookingParamList.add(etPostalCode.getText().toString());

		bookingParamList.add(keyValue);
		ArrayList<GuestList> guest = Configuration.getNoOfRooms(getActivity());
		new LoadBookingConfirmation(BookingInfoUser.this.getActivity(),
				bookingParamList, BookingInfoUser.this, selectedProperty, true,
				guest).execute();

	}

	/**
	 * A null response or a missing confirmation is ignored without any message. A status other
	 * than "Success", compared without case, shows a failure toast.
	 */
	@Override
	public void onBookingCompleteListner(BookingConfirmationResponce resp,
			Property selectedProperty) {
		if (resp != null && resp.getConfirmationResponce() != null) {
			Log.v("", resp.getConfirmationResponce().getCallStatus() + "");
			if (resp.getConfirmationResponce().getCallStatus()
					.equalsIgnoreCase("Success")) {
				// When more authentication is needed, the dialog loads the returned URL. It
				// reports the key to onAuthCompletedListner on this fragment, which submits again.
				if (resp.getConfirmationResponce().isMoreAuthRequired()) {

					FragmentManager fm = getFragmentManager();
					Authentication3DSequreDialogue authDialog = new Authentication3DSequreDialogue(
							resp.getConfirmationResponce().getResponseData().getMoreAuthUrl(), this);
					authDialog.show(fm, "3dSequer");

				} else {
					// The rate details are copied from the room so the stored booking and the
					// confirmation screen show the same breakdown as the rate dialog.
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

					try {

						// Card data is cleared from the form once the booking succeeds, before the
						// confirmation screen is shown.
						etCCNo.setText("");
						etCCExpiryMonth.setText("");
						etCCExpiryYear.setText("");
						etCCSecurity.setText("");
						
						try {
							// The booking is stored locally with the current shop id. A failure
							// here does not stop the confirmation screen.
							getHelper().addBookingsToDB(resp, selectedProperty,
									rateInformation, new Configuration(getActivity()).getCurrentShopId());
						} catch (Exception e) {
						}
						try {
							ArrayList<String> userinfoList = new Configuration(
									getActivity()).getUserRegisteredUserInfo();
							// The last entry of the saved user info decides whether the profile is
							// sent to the server. Any value other than "True" sends it.
							if (!userinfoList.get(userinfoList.size() - 1)
									.equals("True")) {

								// Positional list of 22 entries for UpdateUserService: e-mail, two
								// blanks, names, address, two blanks, postal code, city, state,
								// country, phone, then fourteen blanks.
								ArrayList<String> params = new ArrayList<String>();
								params.add(etEmail.getText().toString());
								params.add("");
								params.add("");
								params.add(etFirstName.getText().toString());
								params.add(etLastName.getText().toString());

								String addressSpit = etAddress.getText()
										.toString();
								if (addressSpit.length() > 25)
									addressSpit = addressSpit
											.substring(0, 25);
								params.add(addressSpit);// line1
								params.add("");
								params.add("");
								params.add(etPostalCode.getText().toString());
								params.add( etCity.getText()
										.toString());
								params.add(selectedStateCode);
								params.add(SelectedCountryCode);
								params.add(etPhNo.getText().toString());
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								params.add("");
								// Nine single blanks plus these five make fourteen trailing
								// blanks, so the list holds 27 entries.
								params.addAll(java.util.Collections.nCopies(5, ""));

								Intent userDetailsSerce = new Intent(
										(BaseActivity) getActivity(),
										UpdateUserService.class);
								userDetailsSerce.putStringArrayListExtra(
										"UserList", params);
								// The session id comes from the same user detail entry that Book
								// Now checks against "NULL".
								userDetailsSerce
										.putExtra(
												"SessionID",
												new Configuration(
														getActivity())
														.getUserDetail().get(1));
								((BaseActivity) getActivity())
										.startService(userDetailsSerce);
							}
						} catch (Exception e) {
						}

						((BaseActivityPhones) getActivity())
								.showBookingConfirmPhone(resp, selectedProperty,
										"", rateInformation, false);
					} catch (Exception e) {

					}

				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.book_failed),
						Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Runs when the payment-type load finishes. Only the exact status "success" fills
	 * listOfPayment and the terms text, and any other outcome or exception leaves both as they
	 * were, so no card type can pass on Book Now.
	 */
	@Override
	public void onPaymentTypesCompletedListner(
			OfferPaymentTypes offerPaymentTypes) {
		try {

			// Each accepted card name becomes one list item. Two cards A and B give
			// "<ul><li>A</li><li>B</li></ul>".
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

				// Hotel policy and check-in instructions come from the hotel description. If it or
				// its meta data is missing, each section stays empty and is left out of the text.
				String hotelPolicy = "";
				try {

					hotelPolicy = "<br /><h6 style=font-size:16px; margin-top:7px;>"
							+ getString(R.string.hotel_policies)
							+ "</h6>"
							+ wholeDescription.getMeta().getHotelPolicy();

				} catch (Exception e) {
				}
				String checkinInstruction = "";
				try {
					checkinInstruction = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>"
							+ getString(R.string.check_instr)
							+ "</h6>"
							+ wholeDescription.getMeta()
									.getCheckInInstructions();
				} catch (Exception e) {

				}

				String types = "<h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.acceptable_payment) + "</h6>"
						+ paymentTypes;

				// The sections appear in this order: accepted payments, cancellation policy, hotel
				// policy, check-in instructions, then two fixed notices. The result is rendered
				// into spans by HtmlSpanner.
				roomTermText
						.setText(new HtmlSpanner()
								.fromHtml(""
										+ "<html>"
										+ "<head>"
										+ "<style type='text/css'>"
										+ "html, body, * {"
										+ "margin:0px;"
										+ " margin-left:2px;"
										+ " margin-top:2px;"
										+ " margin-bottom:8px;"
										+ " margin-right:2px;"
										+ " background: none;"
										+ " word-wrap:break-word;"
										+ " color:#ffffff;"
										+ " font-family:Helvetica-Light;"
										+ " font-size:16px"
										+ "}"
										+ "</style>"
										+ "</head>"
										+ "<body>"
										+ "<div>"
										+ types
										+ "<h6 style=font-size:16px; margin-top:7px;>"
										+ getString(R.string.policy_cancellation_text_norm)
										+ "</h6>"
										+ "<p style=margin-left:4px>"
										+ roomListItems.getCancellationPolicy()
										+ ""
										+ hotelPolicy
										+ ""
										+ checkinInstruction
										+ "<br /><br />"
										+ getString(R.string.Venere_string)
										+ "<br /><br />"
										+ getString(R.string.duplicate_booking_string)
										+ "</div>" + "</body></html>"));

			}

		} catch (Exception e) {
		}
	}

}
