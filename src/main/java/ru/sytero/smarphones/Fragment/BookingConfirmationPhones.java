/*
 * Shows a finished hotel booking on a phone screen and lets the user refresh its status, cancel
 * rooms and open a printable reader view. onCreate unpacks the booking response, property and rate
 * from the arguments. When the screen was opened from the pin board with a network, it also starts
 * BookingStatusAsynck. onCreateView inflates the layout and fills every view through
 * setUpBookingView, which also stores the reader* fields and noOfNights. The status, cancel-click
 * and cancel-completed callbacks later rewrite the header and booking number in place. showReader
 * turns those stored fields and the response into HTML through readerViewContent, so it depends on
 * setUpBookingView having run first.
 */
package ru.sytero.smarphones.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.asynctask.BookingStatusAsynck;
import ru.sytero.asynctask.CancelBookingAsynckTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.BookingRoom;
import ru.sytero.database.model.BookingRoomInfo;
import ru.sytero.database.model.BookingStatusResponce;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.dialog.BookConfirmReaderSmartPhone;
import ru.sytero.dialog.BookingGuestDialog;
import ru.sytero.dialog.BookingRefundFragment;
import ru.sytero.dialog.OfferRequestTotalRateDialog;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * Implements three callbacks: the cancel-completed result, the status refresh result and the
 * cancel-room click. This fragment passes itself to the async tasks and dialogs it starts, so
 * their results come back to these methods.
 */
public class BookingConfirmationPhones extends FragmentBase implements
		PososockInterface.OnBookingCancelCompletedListner, PososockInterface.OnBookingStatusListner,
		PososockInterface.OnCancelRoomClickListner {
	/**
	 * Holds the "status" argument as read in onCreate.
	 */
	public String cancellationStatus = null;
	private boolean isFromPinBoard = false;
	/**
	 * Root of all booking data shown here; nearly every view and the reader HTML are read from its
	 * nested confirmation response.
	 */
	private BookingConfirmationResponce responce;
	private Property property;
	/**
	 * Rate details shown in the total-price dialog; when this is null, tapping the total price
	 * does nothing.
	 */
	private BookingRateInfo selectedroomListItems;
	ImageView roomDetail;
	ImageView contentImageHotel;
	private RelativeLayout bottomLay;
	private TextView HotelTermText, bedType, bookedHotel, bookedDates,
			bookedConf, bookedGuest, wv_HotelPolicy, hotelRoomType, bookedNameWith, bookedHotelAdress, bookedHotelTel;
	private TextView tv_bookingNO, tv_itenaryID, tv_totalPrice, tv_perPrice,
			tv_roomRate, tv_roomTax, tv_cancelBooking, confirmationTitle,
			adultText, tv_refundableFlag;
	private List<Item> allSearchable = new ArrayList<Item>();
	private View rootView;
	/**
	 * Codes compared against the reservation status code list in setUpBookingView and against the
	 * refreshed status in onBookingStatusListner; each one selects a header icon, title and reader
	 * message.
	 */
	private String CONFIRM = "CF", CANCEL = "CX", ERROR = "ER", FAILED = "DT",
			UNCONFIRM = "UC", PENDING = "PS";
	private View bookingView;
	/**
	 * Reader fields are written by setUpBookingView and the status callbacks and only read by
	 * readerViewContent; each starts as "" so an unset one drops out of the template instead of
	 * printing null.
	 */
	private String readerGuestNght = "", readerGuests = "", readerBookedDate = "",
			readerBookedMessage = "", emailContentReaderView = "";
	private int noOfNights = 0;
	private String bookingSttusReaderImage = "";
	/**
	 * Arguments go into the Bundle, which onCreate reads, so each instance keeps its own, also
	 * when it is restored.
	 */
	public static BookingConfirmationPhones newInstance(
			BookingConfirmationResponce resp, Property prop, String status,
			BookingRateInfo rateInformation, boolean isFromPinBoardNavi) {
		BookingConfirmationPhones pageFragment = new BookingConfirmationPhones();
		pageFragment.setArguments(ParentBookingConfirm.confirmationArguments(resp, prop, status,
				rateInformation, isFromPinBoardNavi));
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, which newInstance guarantees; the keys read here must
		// be the ones confirmationArguments stores, otherwise the fields stay null and later
		// chained getters fail inside their try blocks.
		responce = (BookingConfirmationResponce) getArguments().getSerializable("responce");
		property = (Property) getArguments().getSerializable("property");
		cancellationStatus = getArguments().getString("status");
		selectedroomListItems = (BookingRateInfo) getArguments().getSerializable("rateInformation");
		isFromPinBoard = getArguments().getBoolean("isFromPinBoard");
		// Hides any progress dialog left by the screen that produced this booking; a host that is
		// not a BaseActivity throws a ClassCastException, which is ignored.
		try {
			((BaseActivity) getActivity()).hideProgressDialog();
			((BaseActivity) getActivity()).hideProgressDialogWithMsg();
		} catch (Exception e) {

		}
		// Status is refreshed only for bookings reopened from the pin board and only while online;
		// the itinerary ID identifies the booking, and the result arrives in
		// onBookingStatusListner because this fragment is passed as listener.
		if (isFromPinBoard && FileUtil.isNetworkAvailable(getActivity())) {
			Long itenarary = responce.getConfirmationResponce()
					.getResponseData().getBookingResponce1().getItineraryId();
			new BookingStatusAsynck(getActivity(), itenarary, this).execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		rootView = inflater.inflate(R.layout.booking_confirm_phones,
				container, false);
		// Any exception escaping setUpBookingView leaves the views filled so far and the rest at
		// their layout defaults, rather than failing view creation.
		try {
			setUpBookingView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bookingView and rootView refer to the same inflated layout.
		bookingView = rootView;
		return rootView;
	}

	@Override
	public void onResume() {
		// The title is set again on each resume from the hotel name, decoded as HTML so entities
		// show as characters; a failure here also skips setUpToolBarComponent, since both sit in
		// one try.
		try {
			((BaseActivityPhones) getActivity()).setTitle(Html
					.fromHtml((responce.getConfirmationResponce()
							.getResponseData().getHotelResponse().getName())));
			setUpToolBarComponent();
		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setupView() {

	}

	/**
	 * Handles two stages of a cancellation. With iscancel false the response is a quote: if it
	 * carries a refund amount, a BookingRefundFragment opens with this fragment as listener and
	 * target. With iscancel true the cancellation is done: the header switches to the cancelled
	 * state, the cancel button hides, and the cancellation number replaces the booking number. A
	 * null response changes nothing, and a quote without a refund amount shows no dialog.
	 */
	@Override
	public void onBookingCancelCompletedListner(CancelResponceDAO responceCancel,
			String sessionID, Long iternityId, boolean iscancel,
			String roomBookID, boolean isTocancelRoom) {
		if (responceCancel != null) {
			if (!iscancel) {
				if (responceCancel.getServerResponce().getRefundAmount() != null) {
					FragmentManager fm = getFragmentManager();
					// The refund dialog gets the session and itinerary IDs and the booking
					// currency code, so it can show the refund and confirm the cancel; roomBookID
					// and isTocancelRoom tell it whether one room or the whole booking is meant.
					BookingRefundFragment descriptionReader = new BookingRefundFragment(
							responceCancel, iternityId, sessionID, this,
							responce
									.getConfirmationResponce().getResponseData()
									.getBookingResponce1().getRateInfo()
									.getCurrencyCode());
					descriptionReader.setRoomBookID(roomBookID, isTocancelRoom);
					descriptionReader.setTargetFragment(this, 0);
					descriptionReader.show(fm, "dlg_edit_name");
				}
			} else {
				// Records the completed cancellation in the static Configuration.bookingCancelDone
				// flag, which outlives this fragment.
				Configuration.bookingCancelDone = true;
				confirmationTitle
						.setText(getResources()
								.getString(
										R.string.billing_cancel_string_heading));
				tv_cancelBooking.setVisibility(View.GONE);
				iv_confirmationTitleImg.setImageResource(R.drawable.cancel_booking);
				confirmationTitle
						.setText(getResources()
								.getString(
										R.string.billing_cancel_string_heading));
				try {
					String canNoString = responceCancel.getServerResponce()
							.getCancellationNumber();
					// Cancellation numbers are cut to their first 25 characters, so a 30-character
					// number shows its first 25; a null number throws, and the exception is
					// swallowed, leaving the old booking number on screen.
					if (canNoString.length() > 25)
						canNoString = canNoString.substring(0, 25);
					tv_bookingNO
							.setText(new HtmlSpanner()
									.fromHtml(getString(R.string.booking_cnno_string)
											+ " " + canNoString));
				} catch (Exception e) {
				}
			}
		}
	}

	private void setUpToolBarComponent() {
		bottomLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Header icon, switched among the confirm, cancel and pending drawables by the status code.
	 */
	ImageView iv_confirmationTitleImg;

	/**
	 * Binds all views, then fills them from responce in a fixed order: policy text, amenities,
	 * hotel image, name and dates, nights and rooms, address, guest, prices, and finally the
	 * status header and cancel button. Most parts sit in their own try, so missing data blanks
	 * only that part. The large block from the hotel name to the currency line shares one outer
	 * try, so an early failure there skips the rest of that block, but the status header and
	 * cancel listener still run.
	 */
	private void setUpBookingView() {
		HotelTermText = (TextView) rootView.findViewById(R.id.HotelTermText);
		wv_HotelPolicy = (TextView) rootView.findViewById(R.id.wv_HotelPolicy);
		bookedHotel = (TextView) rootView.findViewById(R.id.bookedHotel);
		bookedDates = (TextView) rootView.findViewById(R.id.bookedDates);
		bookedGuest = (TextView) rootView.findViewById(R.id.bookedGuest);
		bookedHotelAdress = (TextView) rootView.findViewById(R.id.bookedHotelAdress);
		bookedHotelTel = (TextView) rootView.findViewById(R.id.bookedHotelTel);
		hotelRoomType = (TextView) rootView.findViewById(R.id.hotelRoomType);
		bookedNameWith = (TextView) rootView.findViewById(R.id.bookedNameWith);
		tv_refundableFlag = (TextView) rootView
				.findViewById(R.id.tv_refundableFlag);
		tv_bookingNO = (TextView) rootView.findViewById(R.id.tv_bookingNO);
		tv_itenaryID = (TextView) rootView.findViewById(R.id.tv_itenaryID);
		roomDetail = (ImageView) rootView.findViewById(R.id.roomDetail);
		contentImageHotel = (ImageView) rootView
				.findViewById(R.id.contentImageHotel);
		iv_confirmationTitleImg = (ImageView) rootView
				.findViewById(R.id.iv_confirmationTitleImg);
		adultText = (TextView) rootView.findViewById(R.id.adultText);
		tv_perPrice = (TextView) rootView.findViewById(R.id.tv_perPrice);
		bedType = (TextView) rootView.findViewById(R.id.bedType);
		tv_totalPrice = (TextView) rootView.findViewById(R.id.tv_totalPrice);
		tv_roomRate = (TextView) rootView.findViewById(R.id.tv_roomRate);
		tv_roomTax = (TextView) rootView.findViewById(R.id.tv_roomTax);
		bookedConf = (TextView) rootView.findViewById(R.id.bookedConf);
		tv_cancelBooking = (TextView) rootView
				.findViewById(R.id.tv_cancelBooking);
		confirmationTitle = (TextView) rootView
				.findViewById(R.id.confirmationTitle);
		// Fully transparent, since alpha is zero, so the screen background shows through both
		// policy texts.
		HotelTermText.setBackgroundColor(0x00000000);
		wv_HotelPolicy.setBackgroundColor(0x00000000);

		// Each policy part falls back to "" when any getter in its chain throws; the hotel policy
		// and check-in parts are also added only when the server sent them.
		String cancellationPolicy = "";
		try {
			cancellationPolicy = responce.getConfirmationResponce()
					.getResponseData().getBookingResponce1()
					.getCancellationPolicy();
		} catch (Exception e) {
			cancellationPolicy = "";
		}
		String hotelPolicy = "";
		try {
			if (responce.getConfirmationResponce().getResponseData()
					.getHotelResponse().getHotelPolicy() != null) {
				hotelPolicy = "<h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.hotel_policies) + "</h6>"
						+ responce.getConfirmationResponce().getResponseData()
								.getHotelResponse().getHotelPolicy()
						+ "<br /><br />";
			}
		} catch (Exception e) {
			hotelPolicy = "";
		}
		String checkInInstruction = "";
		try {
			if (responce.getConfirmationResponce().getResponseData()
					.getHotelResponse().getCheckInInstructions() != null) {

				checkInInstruction = "<h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.check_instr)
						+ "</h6>"
						+ responce.getConfirmationResponce().getResponseData()
								.getHotelResponse().getCheckInInstructions()
						+ "<br /><br />";
			}
		} catch (Exception e) {
			checkInInstruction = "";
		}
		// HtmlSpanner turns the document into styled spans. The sections come in this order: the
		// cancellation heading and policy, the check-in instructions, the hotel policy, and the
		// closing note string.
		HotelTermText
				.setText(new HtmlSpanner()
						.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#585858; font-family:Helvetica-Light; font-size:16px}</style></head><body><div><h6 style=font-size:16px; margin-top:7px;>"
								+ getString(R.string.policy_cancellation_text_norm)
								+ "</h6>"
								+ cancellationPolicy
								+ "<br /><br />"
								+ checkInInstruction
								+ hotelPolicy
								+ getString(R.string.expedia_note_string)
								+ "</div></body></html>"));
		// This lookup sits outside any try, so a missing hotel response throws here and ends
		// setUpBookingView; the exception is caught in onCreateView.
		String roomAmenity = responce.getConfirmationResponce()
				.getResponseData().getHotelResponse().getHotelServices();
		if (roomAmenity == null)
			roomAmenity = "";

		// Paragraph tags are removed so the amenity text flows inside the single div; both
		// patterns contain no regex metacharacters, so replaceAll matches them literally.
		if (roomAmenity.contains("<p>")) {
			try {
				roomAmenity = roomAmenity.replaceAll("<p>", "");
				roomAmenity = roomAmenity.replaceAll("</p>", "");
			} catch (Exception e) {
			}

		}

		wv_HotelPolicy
				.setText(new HtmlSpanner()
						.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#585858; font-family:Helvetica-Light; font-size:16px}</style></head><body><div><h6>"
								+ getResources().getString(
										R.string.room_amenity)
								+ "</h6>"
								+ roomAmenity + "</div></body></html>"));
		// The hotel image loads only when its URL is non-blank after trimming; default_image
		// serves both while loading and on error, and the callbacks do nothing. A null URL throws,
		// and the exception is caught, so no load starts.
		try {
			if (!responce.getHotelImages().getImage().trim()
					.equalsIgnoreCase("")) {
				Picasso pica = Picasso
						.with(getActivity().getApplicationContext());
				pica.load(responce.getHotelImages().getImage())
						.placeholder(R.drawable.default_image)
						.error(R.drawable.default_image)
						.into(contentImageHotel, new Callback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
							}
						});

			}
		} catch (Exception e) {
		}

		// Returning true consumes the long click, so no other long-click handling runs on the
		// policy text.
		HotelTermText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		try {
			String name = responce.getConfirmationResponce().getResponseData()
					.getHotelResponse().getName();
			// The name is underlined because a tap on it opens the hotel's property details.
			bookedHotel.setText(Html.fromHtml("<u>" + name + "</u>"));
			bookedHotel.setSelected(true);
			bookedHotel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens full property details for the booked hotel ID, using the first two
					// entries of Configuration.getStartDate() converted through Date and
					// stringToDate as the stay dates; a Configuration is constructed first, as at
					// the later call after the dates.
					new Configuration(getActivity());
					((BaseActivityPhones) getActivity())
							.showPropertyAllDetails(responce
									.getConfirmationResponce()
									.getResponseData().getHotelResponse()
									.getBookedHotelID(), Configuration
									.stringToDate(new Date(Configuration
											.getStartDate().get(0))), Configuration
									.stringToDate(new Date(Configuration
											.getStartDate().get(1))), false);
				}
			});
			// Check-in and check-out times are converted to the locale format only when the server
			// sent a non-empty value; otherwise they stay "" and the date lines end without a
			// time.
			String checkInTime = "";
			try {
				String serverCheckin = responce.getConfirmationResponce()
						.getResponseData().getHotelResponse()
						.getCheckInTime();
				if (serverCheckin != null && !serverCheckin.equals("")) {
					checkInTime = Configuration.convertStringTimeToLocaleFormat(
							serverCheckin, getActivity());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String checkOutTime = "";
			try {
				String serverCheckout = responce.getConfirmationResponce()
						.getResponseData().getHotelResponse()
						.getCheckOutTime();
				if (serverCheckout != null && !serverCheckout.equals("")) {
					checkOutTime = Configuration
							.convertStringTimeToLocaleFormat(serverCheckout,
									getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Locale current = getResources().getConfiguration().locale;
			// Both branches build the same three lines, booked on, check-in and check-out. They
			// differ only in spacing around &nbsp; and in where checkOutTime is joined.
			if (!current.getLanguage().equals("ru")
					&& !current.getLanguage().equals("de")) {
				String bookingDate = "";
				try {
					bookingDate = Configuration.convertBookDateWtTimeToLocaleFormat(responce.getConfirmationResponce()
							.getResponseData().getBookingResponce1()
							.getBookingDate(), getActivity());
				} catch (Exception e) {
				}
				String checkInDate = "";
				try {
					checkInDate = Configuration.convertBookDateToLocaleFormat(responce
							.getConfirmationResponce()
							.getResponseData().getItineraryResponse()
							.getItineraryStartDate(), getActivity());
				} catch (Exception e) {
				}
				String checkOutDate = "";
				try {
					checkOutDate = Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce()
							.getResponseData().getItineraryResponse()
							.getItineraryEndDate(), getActivity());
				} catch (Exception e) {
				}

				// On screen, &nbsp; keeps each label on one line with its date; readerBookedDate
				// below builds the same three lines with plain spaces for the reader template.
				bookedDates.setText(Html.fromHtml(getString(R.string.hotel_booedon)
						+ "&nbsp; " + bookingDate + "<br/>"
						+ getString(R.string.hotel_checkin) + " &nbsp;"
						+ checkInDate + "  " + checkInTime + "  <br/>"
						+ getString(R.string.hotel_checkout) + "&nbsp; "
						+ checkOutDate + "  " + checkOutTime));
				readerBookedDate = getString(R.string.hotel_booedon) + " "
						+ bookingDate + "<br/>"
						+ getString(R.string.hotel_checkin) + " " + checkInDate
						+ "  " + checkInTime + "  <br />"
						+ getString(R.string.hotel_checkout) + " " + checkOutDate
						+ "  " + checkOutTime;
			} else {
				String bookingDate = "";
				try {
					bookingDate = Configuration.convertBookDateWtTimeToLocaleFormat(responce.getConfirmationResponce()
							.getResponseData().getBookingResponce1()
							.getBookingDate(), getActivity());
				} catch (Exception e) {
				}
				String checkInDate = "";
				try {
					checkInDate = Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce()
							.getResponseData().getItineraryResponse()
							.getItineraryStartDate(), getActivity());
				} catch (Exception e) {
				}
				String checkOutDate = "";
				try {
					checkOutDate = Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce()
							.getResponseData().getItineraryResponse()
							.getItineraryEndDate(), getActivity());
				} catch (Exception e) {
				}

				bookedDates.setText(Html.fromHtml(getString(R.string.hotel_booedon)
						+ " &nbsp;" + bookingDate + "<br/>"
						+ getString(R.string.hotel_checkin) + " &nbsp;"
						+ checkInDate + "  " + checkInTime + "  <br/>"
						+ getString(R.string.hotel_checkout) + " &nbsp;"
						+ checkOutDate)
						+ " " + checkOutTime);
				readerBookedDate = getString(R.string.hotel_booedon) + " "
						+ bookingDate + "<br />"
						+ getString(R.string.hotel_checkin) + " " + checkInDate
						+ "  " + checkInTime + "  <br />"
						+ getString(R.string.hotel_checkout) + " " + checkOutDate
						+ " " + checkOutTime;
			}
			new Configuration(getActivity());

			String nightsPlural = "";

			try {
				// noOfNights is stored in a field because readerViewContent divides by it later.
				// The reader therefore relies on this setup having run first.
				noOfNights = Configuration
						.getDays(responce.getConfirmationResponce()
								.getResponseData().getItineraryResponse()
								.getItineraryStartDate(), responce
								.getConfirmationResponce().getResponseData()
								.getItineraryResponse()
								.getItineraryEndDate());
				// The plural resource picks the grammatical form for the count, so 1 and 3 nights
				// can use different wording per locale; if the date calculation throws,
				// nightsPlural stays "" and noOfNights keeps its previous value.
				nightsPlural = getResources().getQuantityString(
						R.plurals.noOfnight, noOfNights, noOfNights);
			} catch (Exception e) {

			}
			try {
				// The room count is the size of the room list in the first room-info entry; for
				// example 2 rooms gives the plural form followed by a space.
				int noOfRooms = responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getRoomInfoList().get(0).getRoom().size();
				String roomSize = getResources().getQuantityString(
						R.plurals.noOfRoomplural, noOfRooms, noOfRooms);

				bookedGuest.setText(roomSize + " ");
			} catch (Exception e) {
			}
			// Opens the per-room dialog with rooms, confirmation numbers, statuses, cancellation
			// data and the itinerary ID. This fragment is its cancel listener, so a cancel tap
			// there reaches onCancelRoomClickListner. The status list and cancellation list are
			// optional: if reading them throws, the dialog gets null or keeps its own default.
			roomDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentManager fm = getFragmentManager();
					BookingGuestDialog roomReader = new BookingGuestDialog();
					roomReader.setRoomList(responce.getConfirmationResponce()
							.getResponseData().getBookingResponce1()
							.getRoomInfoList().get(0).getRoom());
					List<String> bookNoList = responce
							.getConfirmationResponce().getResponseData()
							.getBookingResponce1().getConfirmationNumberList();
					List<RoomStatus> statusList = null;
					try {
						statusList = responce.getConfirmationResponce()
								.getResponseData().getStatusList();
					} catch (Exception e) {

					}
					try {
						roomReader.setBookCancelList(responce
								.getConfirmationResponce().getResponseData()
								.getCancellationMulti());
					} catch (Exception e) {
					}
					roomReader.setBookStatus(statusList);

					roomReader.setBookNumList(bookNoList);
					roomReader.setNavigationFromConfirm(true);
					roomReader.setBookStatusList(responce.getConfirmationResponce()
							.getResponseData().getBookingResponce1().getReservationStatusCodeList());
					roomReader.setCancelListner(BookingConfirmationPhones.this);

					roomReader.setItenararyID(responce
							.getConfirmationResponce().getResponseData()
							.getBookingResponce1().getItineraryId());
					roomReader.show(fm, "dlg_reader_room");
				}
			});

			// Kept for readerViewContent, which joins it with the room count in the night-count
			// placeholder.
			readerGuestNght = nightsPlural;
			// Each address part other than address1 is added with a leading ", " only when
			// non-null, in the order address1, location, city, postal code; with address A, city
			// C, postal P and no location the text reads "A, C, P".
			String city = "";
			if (!(responce.getConfirmationResponce().getResponseData().getHotelResponse().getCity() == null)) {
				city = ", "
						+ responce.getConfirmationResponce()
								.getResponseData().getHotelResponse()
								.getCity();
			}
			String location = "";
			if (!(responce.getConfirmationResponce().getResponseData().getHotelResponse().getLocation() == null)) {
				location = ", "
						+ responce.getConfirmationResponce()
								.getResponseData().getHotelResponse()
								.getLocation();
			}
			String postalcode = "";
			if (!(responce.getConfirmationResponce().getResponseData().getHotelResponse().getPostalCode() == null)) {
				postalcode = ", "
						+ responce.getConfirmationResponce()
								.getResponseData().getHotelResponse()
								.getPostalCode();
			}
			bookedHotelAdress.setText(responce
					.getConfirmationResponce().getResponseData()
					.getHotelResponse().getAddress1() + location + city + postalcode);
			String telephone = "";
			if (!(responce.getConfirmationResponce().getResponseData().getHotelResponse().getPhone() == null)) {
				telephone = responce.getConfirmationResponce()
						.getResponseData().getHotelResponse().getPhone();
			}
			String fax = "";
			if (!(responce.getConfirmationResponce().getResponseData().getHotelResponse().getFax() == null)) {
				fax = responce.getConfirmationResponce().getResponseData()
						.getHotelResponse().getFax();
			}
			// Missing phone or fax values leave the label with nothing after it rather than hiding
			// the line.
			bookedHotelTel.setText("Tel: " + telephone + "\n"
					+ "Fax: " + fax);
			// The room description line is hidden when the description is null or empty.
			if (responce.getConfirmationResponce().getResponseData()
					.getBookingResponce1().getRoomInfoList().get(0).getRoomDescription() != null
					&& !responce.getConfirmationResponce().getResponseData()
							.getBookingResponce1().getRoomInfoList().get(0)
							.getRoomDescription().equals("")) {
				hotelRoomType.setText(responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getRoomInfoList().get(0).getRoomDescription());

			} else {

				hotelRoomType.setVisibility(View.GONE);
			}

			try {
				// The reservation name is the first guest of the first room; if that guest is
				// missing, the line keeps its layout text.
				bookedNameWith.setText(new HtmlSpanner()
						.fromHtml(""+getString(R.string.reserved_for)+" <b>"+
								responce.getConfirmationResponce().getResponseData()
										.getBookingResponce1().getRoomInfoList()
										.get(0).getRoom().get(0).getFirstName()
										+ " "
										+ responce.getConfirmationResponce().getResponseData()
												.getBookingResponce1().getRoomInfoList()
												.get(0).getRoom().get(0).getLastName()+"</b>"));
			} catch (Exception e) {
			}
			try {
				// A true nonRefundable flag shows the not-refundable text; any other case,
				// including false, shows the free-cancellation text.
				boolean refundableFlag = responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1().getRateInfo()
						.isNonRefundable();
				String refundableText = getString(R.string.free_cancellation_text);
				if (refundableFlag)
					refundableText = getString(R.string.not_refundable_text);
				tv_refundableFlag.setText(refundableText);
			} catch (Exception e) {
			}
			try {
				// When the response has a confirmation number, the first entry of the confirmation
				// number list is shown; otherwise the booking-number line is hidden. The itinerary
				// ID is set in either case.
				if (!(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumber() == null))
					tv_bookingNO.setText(new HtmlSpanner().fromHtml(getString(R.string.booking_no_string) + " "
							+ responce.getConfirmationResponce().getResponseData().getBookingResponce1()
									.getConfirmationNumberList().get(0)));
				else
					tv_bookingNO.setVisibility(View.GONE);
				tv_itenaryID.setText(new HtmlSpanner().fromHtml(
						getString(R.string.iternity_no_string) + " "
								+ responce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId()));
			} catch (Exception e) {
			}
			// Per-night rate is the nightly rate total divided by noOfNights, for example "300.0"
			// over 3 nights gives 100.0 and the string "100.0"; an unparsable total leaves 0.0.
			Double totalNight = 0.0;
			try {
				Double rateTotalNight = Double.parseDouble(responce.getConfirmationResponce()
								.getResponseData().getBookingResponce1()
								.getRateInfo().getNightlyRateTotal());
				totalNight = rateTotalNight / noOfNights;
			} catch (Exception e) {

			}
			String ratePerNightString = "";
			try {
				ratePerNightString = String.valueOf(totalNight);
			} catch (Exception e) {
				ratePerNightString = String.valueOf(totalNight);
			}
			String noOfAdult = "", noOfChild = "";
			Long AdultAddition = 0l, ChildAddition = 0l;
			// Sums adults and children over every room of the first room-info entry; for rooms
			// with 2 and 1 adults and 0 and 1 children this gives 3 adults and 1 child. A failed
			// children read skips only that room's children.
			for (int i = 0; i < responce.getConfirmationResponce()
					.getResponseData().getBookingResponce1()
					.getRoomInfoList().get(0).getRoom().size(); i++) {
				AdultAddition += responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getRoomInfoList().get(0).getRoom().get(i)
						.getNumberOfAdults();
				try {
					ChildAddition += responce.getConfirmationResponce()
							.getResponseData().getBookingResponce1()
							.getRoomInfoList().get(0).getRoom().get(i)
							.getNumberOfChildren();
				} catch (Exception e) {
				}
			}

			try {
				noOfAdult = getResources().getQuantityString(
						R.plurals.noOfAdultsPlural, AdultAddition.intValue(),
						AdultAddition.intValue());
			} catch (Exception e) {
			}
			try {
				// The children part appears when the rooms hold children in total.
				if (ChildAddition != 0) {
					noOfChild = ", "
							+ getResources()
									.getQuantityString(
											R.plurals.noOfChildplural,
											ChildAddition.intValue(),
											ChildAddition.intValue());
				}
			} catch (Exception e) {
			}
			// For the example above this reads as the plural adult text, then ", " and the plural
			// child text; readerViewContent reuses it in two places.
			readerGuests = noOfAdult + noOfChild;
			adultText.setText(readerGuests);
			bedType.setText(getString(R.string.request_string)
					+ " "
					+ responce.getConfirmationResponce().getResponseData()
							.getBookingResponce1().getRoomInfoList().get(0)
							.getRoom().get(0).getBedTypeDescription());
			try {
				// The total is shown formatted in the booking currency; the tap listener is
				// attached only if formatting succeeds, and if formatting throws, the catch shows
				// the raw currency code and total instead, with no listener.
				tv_totalPrice
						.setText(getString(R.string.taxTotal_string)
								+ " "
								+ Configuration.getPriceFromat(
										responce.getConfirmationResponce()
												.getResponseData()
												.getBookingResponce1()
												.getRateInfo().getTotal(),
										getActivity(),
										responce.getConfirmationResponce()
												.getResponseData()
												.getBookingResponce1()
												.getRateInfo().getCurrencyCode()));
				tv_totalPrice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (selectedroomListItems != null) {
							FragmentManager fm = getFragmentManager();

							OfferRequestTotalRateDialog priceReader = new OfferRequestTotalRateDialog(
									selectedroomListItems);

							// The dialog gets the room count from the booking response, the same
							// count shown in bookedGuest.
							int noOfRooms = responce.getConfirmationResponce()
									.getResponseData().getBookingResponce1()
									.getRoomInfoList().get(0).getRoom().size();
							priceReader.setRoomSize(noOfRooms);
							priceReader.show(fm, "dlg_reader_view");

						}
					}
				});
			} catch (Exception e) {
				tv_totalPrice.setText(getString(R.string.taxTotal_string)
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRateInfo()
								.getCurrencyCode()
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRateInfo().getTotal());
			}
			try {
				// Reads as the night count, the formatted per-night price and the per-room suffix;
				// if formatting throws, the raw currency code and the unformatted per-night string
				// are used instead.
				tv_roomRate
						.setText(getResources().getQuantityString(
								R.plurals.noOfnight, noOfNights, noOfNights)
								+ " "
								+ Configuration
										.getPriceFromat(
												ratePerNightString,
												getActivity(),
												responce.getConfirmationResponce()
														.getResponseData()
														.getBookingResponce1()
														.getRateInfo()
														.getCurrencyCode())
								+ " "
								+ getString(R.string.billing_ngt_per_room));

			} catch (Exception e) {
				tv_roomRate.setText(getResources().getQuantityString(
						R.plurals.noOfnight, noOfNights, noOfNights)
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRateInfo()
								.getCurrencyCode()
						+ " "
						+ ratePerNightString
						+ " "
						+ getString(R.string.billing_ngt_per_room));

			}

			try {
				String surchrge = Configuration.getPriceFromat(
						responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRateInfo()
								.getSurchargeTotal(), getActivity(), responce
								.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRateInfo()
								.getCurrencyCode());
				// A null formatted surcharge clears the line rather than showing the label alone.
				if (surchrge != null) {
					tv_perPrice.setText(getString(R.string.billing_tax_sur)
							+ " " + surchrge);
				} else {
					tv_perPrice.setText("");
				}
			} catch (Exception e) {
			}

			tv_roomTax.setText(getString(R.string.billing_conf_price) + " "
					+ Configuration.getCurrencySymbol(
							getActivity(),
							responce.getConfirmationResponce().getResponseData()
									.getBookingResponce1().getRateInfo()
									.getCurrencyCode()));

		} catch (Exception e) {
		}

		bookedConf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		try {
			List<String> statusList = responce.getConfirmationResponce().getResponseData().getBookingResponce1().getReservationStatusCodeList();
			// A confirmed room takes precedence over the other rooms' statuses
			String statusCode = null;
			// Example: codes ["CX", "CF"] select "CF"; ["UC", "CX"] fall back to the first code,
			// "UC". An empty list throws on get(0), and the exception is caught, so the header
			// keeps its layout defaults and the reader message stays "".
			if (statusList.contains("CF")) {
				statusCode = statusList.get(statusList.indexOf("CF"));
			} else {
				statusCode = statusList.get(0);
			}
			// Each known code sets cancel-button visibility, header icon, title text and color,
			// the reader message and the reader status image path. The image path is a relative
			// path later appended to book_status_url. Only CANCEL hides the cancel button. An
			// unknown code changes nothing.
			if (statusCode.equals(CONFIRM)) {
				tv_cancelBooking.setVisibility(View.VISIBLE);
				iv_confirmationTitleImg.setImageResource(R.drawable.confirm_booking);
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_green));
				readerBookedMessage = getResources().getString(
						R.string.billing_conf_string_heading);
				bookingSttusReaderImage = "iOS/confirm_Booking.png";
			} else if (statusCode.equals(CANCEL)) {
				tv_cancelBooking.setVisibility(View.GONE);
				iv_confirmationTitleImg.setImageResource(R.drawable.cancel_booking);
				confirmationTitle.setText(getResources().getString(
						R.string.billing_cancel_string_heading));
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_red));
				readerBookedMessage = getResources().getString(
						R.string.billing_cancel_string_heading);
				bookingSttusReaderImage = "iOS/cancel_Booking.png";
			} else if (statusCode.equals(ERROR)) {
				bookingSttusReaderImage = "iOS/cancel_Booking.png";
				tv_cancelBooking.setVisibility(View.VISIBLE);
				iv_confirmationTitleImg.setImageResource(R.drawable.cancel_booking);
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_red));
				confirmationTitle.setText(getResources().getString(
						R.string.billing_error_string_heading));
				readerBookedMessage = getResources().getString(
						R.string.billing_error_string_heading);
			} else if (statusCode.equals(FAILED)) {
				bookingSttusReaderImage = "iOS/cancel_Booking.png";
				tv_cancelBooking.setVisibility(View.VISIBLE);
				iv_confirmationTitleImg.setImageResource(R.drawable.cancel_booking);
				confirmationTitle.setText(getResources().getString(
						R.string.billing_failed_string_heading));
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_red));
				readerBookedMessage = getResources().getString(
						R.string.billing_failed_string_heading);

			} else if (statusCode.equals(UNCONFIRM)) {
				bookingSttusReaderImage = "iOS/pending_Booking.png";
				tv_cancelBooking.setVisibility(View.VISIBLE);
				iv_confirmationTitleImg.setImageResource(R.drawable.pending_booking);
				confirmationTitle.setText(getResources().getString(
						R.string.billing_unconfirm_string_heading));
				readerBookedMessage = getResources().getString(
						R.string.billing_unconfirm_string_heading);
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_orange));
			} else if (statusCode.equals(PENDING)) {
				bookingSttusReaderImage = "iOS/pending_Booking.png";
				tv_cancelBooking.setVisibility(View.VISIBLE);
				iv_confirmationTitleImg.setImageResource(R.drawable.pending_booking);
				confirmationTitle.setText(getResources().getString(
						R.string.billing_pending_string_heading));
				confirmationTitle
						.setTextColor(getResources().getColor(R.color.booking_status_orange));
				readerBookedMessage = getResources().getString(
						R.string.billing_pending_string_heading);
			}

		} catch (Exception e) {
		}
		// The listener is set whatever the status; the button opens the same per-room dialog as
		// roomDetail, without the cancellation list, and routes cancel taps back to
		// onCancelRoomClickListner.
		tv_cancelBooking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				FragmentManager fm = getFragmentManager();
				BookingGuestDialog roomReader = new BookingGuestDialog();
				roomReader.setRoomList(responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getRoomInfoList().get(0).getRoom());

				List<String> bookNoList = responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getConfirmationNumberList();

				roomReader.setBookNumList(bookNoList);
				roomReader.setNavigationFromConfirm(true);
				List<RoomStatus> statusList = null;
				try {
					statusList = responce.getConfirmationResponce()
							.getResponseData().getStatusList();
				} catch (Exception e) {

				}
				List<String> list = responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1().getReservationStatusCodeList();
				roomReader.setBookStatus(statusList);
				roomReader.setBookStatusList(list);
				roomReader.setCancelListner(BookingConfirmationPhones.this);
				roomReader.setItenararyID(responce.getConfirmationResponce()
						.getResponseData().getBookingResponce1()
						.getItineraryId());
				roomReader.show(fm, "dlg_reader_room");
			}
		});
	}

	/**
	 * Builds the reader HTML from an asset template by replacing fixed placeholder strings. It
	 * reads fields that setUpBookingView fills: readerBookedDate, readerGuestNght, readerGuests,
	 * readerBookedMessage, bookingSttusReaderImage and noOfNights.
	 */
	private String readerViewContent() {
		// If the asset cannot be opened, the stream stays null and textfile keeps "" or whatever
		// convertStreamToString returns for it.
		InputStream is = null;
		try {
			is = getResources().getAssets().open("bookconfirmphones.html");

		} catch (IOException e) {

			e.printStackTrace();
		}
		String textfile = "";
		try {
			textfile = FileUtil.convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// All placeholders are then replaced in this working copy, which the method returns; the
		// field is overwritten on each call, so every call starts from the template again.
		emailContentReaderView = textfile;
		try {

			// The POI block is built around the property's coordinates only when the response
			// lists points of interest. It is inserted with the literal replace, so '$' or
			// backslashes in it are not read as group references. Without POIs, or on any failure,
			// the placeholder is removed.
			if (responce.getConfirmationResponce()
					.getResponseData().getPoiList()
					.size() > 0) {
				String poiHtml = FileUtil.createHTMLPOIContent(responce
						.getConfirmationResponce().getResponseData()
						.getPoiList(), getActivity(), 1,
						property.getLatitude(),
						property.getLongtitude());
				poiHtml = poiHtml.replaceAll("width:inherit;", "");
				emailContentReaderView = emailContentReaderView.replace(
						"---POILIST---", poiHtml);
			} else {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---POILIST---", "");
			}
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---POILIST---", "");
		}
		// statusImage
		try {
			// The status image becomes the book_status_url string followed by the relative path
			// chosen from the status code; with no status chosen only the base string is inserted.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"statusImage", getString(R.string.book_status_url)
							+ bookingSttusReaderImage);
		} catch (Exception e) {
			emailContentReaderView = emailContentReaderView.replaceAll(
					"statusImage", "");

		}
		try {

			// The room count here comes from the booking response, as on screen.
			int noOfRooms = responce.getConfirmationResponce()
					.getResponseData().getBookingResponce1()
					.getRoomInfoList().get(0).getRoom().size();
			// Example: 2 rooms and a readerGuestNght of three nights in plural form give "2", the
			// room word, then that nights text.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"<-- night count-->", noOfRooms + " "
							+ getString(R.string.book_conf_room) + " "
							+ readerGuestNght);
		} catch (Exception e) {
		}
		try {
			// readerBookedDate comes from the locale branch in setUpBookingView, so this line
			// shows whichever spacing that branch used.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"--Night Html---", readerBookedDate);
			try {
				String name = responce.getConfirmationResponce()
						.getResponseData().getHotelResponse().getName();
				// "&amp;" in the hotel name is turned back into "&" for the template.
				if (responce.getConfirmationResponce().getResponseData()
						.getHotelResponse().getName()
						.contains("&amp;")) {
					name = responce.getConfirmationResponce().getResponseData()
							.getHotelResponse().getName()
							.replaceAll("&amp;", "&");
				}
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---Name Of Hotel---", name);
			} catch (Exception e) {
			}
			try {
				// The property-image placeholder gets the same hotel image URL the screen loaded
				// with Picasso.
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---PROPRETYIMAGE---", responce.getHotelImages().getImage());
			} catch (Exception e) {
			}
			// Recomputed the same way as on screen from the nightly rate total and the noOfNights
			// field, for example 300.0 over 3 nights gives "100.0".
			Double totalNight = 0.0;
			try {
				Double rateTotalNight = Double.parseDouble(responce.getConfirmationResponce()
								.getResponseData().getBookingResponce1()
								.getRateInfo().getNightlyRateTotal());
				totalNight = rateTotalNight / noOfNights;
			} catch (Exception e) {

			}
			String ratePerNightString = "";
			try {
				ratePerNightString = String.valueOf(totalNight);
			} catch (Exception e) {
				ratePerNightString = String.valueOf(totalNight);
			}
			// Builds a bold hotel-policy heading followed by the policy with paragraph tags
			// removed; if reading it throws, hotelPolicy stays "" and the section drops out.
			String hotelPolicy = "";
			try {
				String hotelPolicyServer = responce.getConfirmationResponce().getResponseData().getHotelResponse()
								.getHotelPolicy();

				if (hotelPolicyServer.contains("<p>")) {
					try {
						hotelPolicyServer = hotelPolicyServer.replaceAll(
								"<p>", "");
						hotelPolicyServer = hotelPolicyServer.replaceAll(
								"</p>", "");
					} catch (Exception e) {
					}

				}

				if (hotelPolicyServer != null) {
					hotelPolicy = "<br /><b>"
							+ getString(R.string.hotel_policies) + "</b><br />"
							+ hotelPolicyServer + "<br />";
				}
			} catch (Exception e) {
			}
			// Amenities get a line-break heading, and every <ul> gets the ParagraphStyleClass
			// class that the booking-details paragraph below also uses; a null amenity text
			// throws, and the exception is caught, leaving the section empty.
			String roomAmenityHtml = "";
			try {
				String roomAmenity = responce.getConfirmationResponce()
								.getResponseData().getHotelResponse()
								.getHotelServices();
				if (roomAmenity.contains("<p>")) {
					try {
						roomAmenity = roomAmenity.replaceAll("<p>", "");
						roomAmenity = roomAmenity.replaceAll("</p>", "");
					} catch (Exception e) {
					}

				}
				roomAmenityHtml = "<br />"
						+ getResources().getString(R.string.room_amenity)
						+ "<br />" + roomAmenity;
				roomAmenityHtml = roomAmenityHtml.replaceAll("<ul>",
						"<ul class=\"ParagraphStyleClass\">");
			} catch (Exception e) {
			}
			// Check-in instructions follow the same pattern as the hotel policy: paragraph tags
			// stripped, a bold heading, and lists given the ParagraphStyleClass class.
			String checkInInstruction = "";
			try {
				String checkinServer = responce
						.getConfirmationResponce().getResponseData()
						.getHotelResponse().getCheckInInstructions();
				if (checkinServer.contains("<p>")) {
					try {
						checkinServer = checkinServer.replaceAll("<p>", "");
						checkinServer = checkinServer.replaceAll("</p>", "");
					} catch (Exception e) {
					}

				}
				if (checkinServer != null) {
					checkInInstruction = "<br /><b>"
							+ getString(R.string.check_instr) + "</b><br />"
							+ checkinServer + "<br />";
				}
				checkInInstruction = checkInInstruction.replaceAll("<ul>",
						"<ul class=\"ParagraphStyleClass\">");
			} catch (Exception e) {
			}
			// Tax and surcharge line formatted in the booking currency; on failure it stays "" and
			// the booking details simply omit it.
			String taxes = "";
			try {
				taxes = getString(R.string.billing_tax_sur)
						+ " "
						+ Configuration.getPriceFromat(
								responce.getConfirmationResponce()
										.getResponseData()
										.getBookingResponce1()
										.getRateInfo().getSurchargeTotal(),
								getActivity(),
								responce.getConfirmationResponce()
										.getResponseData()
										.getBookingResponce1()
										.getRateInfo().getCurrencyCode());
				// The template is filled with String.replaceAll, where '$' in replacement text is
				// read as a group reference and would throw. Each '$' is therefore turned into the
				// HTML entity &#36; before insertion, so a price like "$120" still renders as a
				// dollar sign.
				if (taxes.trim().contains("$")) {
					taxes = taxes.replace("$", "&#36;");
				}
			} catch (Exception e) {
			}

			try {
				// The currency symbol, total and per-night price each get the same '$' escaping as
				// the tax line, since all three go into the template.
				String currencySymbol = Configuration
						.getCurrencySymbol(	getActivity(),
								responce.getConfirmationResponce()
								.getResponseData().getBookingResponce1().getRateInfo()
								.getCurrencyCode());
				if (currencySymbol.trim().contains("$")) {
					currencySymbol = currencySymbol.replace("$", "&#36;");
				}

				String totalPrc = Configuration.getPriceFromat(
								responce.getConfirmationResponce()
										.getResponseData()
										.getBookingResponce1()
										.getRateInfo().getTotal(),
								getActivity(),
								responce.getConfirmationResponce()
										.getResponseData()
										.getBookingResponce1()
										.getRateInfo().getCurrencyCode());
				if (totalPrc.trim().contains("$")) {
					totalPrc = totalPrc.replace("$", "&#36;");
				}
				String perNight = Configuration
						.getPriceFromat(ratePerNightString, getActivity(),
								responce.getConfirmationResponce()
										.getResponseData()
										.getBookingResponce1()
										.getRateInfo().getCurrencyCode());
				if (perNight.trim().contains("$")) {
					perNight = perNight.replace("$", "&#36;");
				}
				// Booking details are assembled in this order: booking number, room description,
				// reserved-for name, guests and bed request, the total as a heading, the collected
				// text, nights times per-night price, taxes, the price note with currency symbol,
				// then the policy, check-in and amenity sections. Any failure blanks the whole
				// placeholder.
				String bookingDetails = getString(R.string.booking_no_string)
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1()
								.getConfirmationNumberList().get(0)
						+ "<br /> <br />"
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRoomInfoList().get(0)
								.getRoomDescription()
						+ "<br /> "+getString(R.string.reserved_for)+" <b>"
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRoomInfoList().get(0)
								.getRoom().get(0).getFirstName()
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRoomInfoList().get(0)
								.getRoom().get(0).getLastName()
						+ "</b><br /><br /> "
						+ readerGuests
						+ "<br /> "
						+ getString(R.string.request_string)
						+ " "
						+ responce.getConfirmationResponce().getResponseData()
								.getBookingResponce1().getRoomInfoList().get(0)
								.getRoom().get(0).getBedTypeDescription()
						+ "<br /> <h2>"
						+ getString(R.string.taxTotal_string)
						+ " "
						+ totalPrc
						+ "</h2>"
						+ getString(R.string.collected_text)
						+ "<br /> <br /><p class=ParagraphStyleClass>"
						+ getResources().getQuantityString(R.plurals.noOfnight,
								noOfNights, noOfNights) + " " + perNight
						+ " " + getString(R.string.billing_ngt_per_room)
						+ "<br /> " + taxes + "<br /> "
						+ getString(R.string.billing_conf_price) + " "
						+ currencySymbol + "<br /> " + hotelPolicy
						+ checkInInstruction + roomAmenityHtml + "</p>";
				// Literal replace, so '$' left in room or guest text cannot break the insertion
				// here.
				emailContentReaderView = emailContentReaderView.replace(
						"---Booking Details---", bookingDetails);
			} catch (Exception e) {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"---Booking Details---", "");
			}
			try {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"<!--Hotel Note -->", "<br /> <p class=ParagraphStyleClass>"
								+ getString(R.string.expedia_note_string)
								+ "</p><br /> ");
			} catch (Exception e) {
				emailContentReaderView = emailContentReaderView.replaceAll(
						"<!--Hotel Note -->", "");
			}

			// The rating and amenity-icon placeholders are always emptied; this reader view fills
			// neither.
			emailContentReaderView = emailContentReaderView.replaceAll("---Ratting Div---",
					"");
			// The status message comes from the last status applied, so a refresh through
			// onBookingStatusListner before showReader changes this text.
			emailContentReaderView = emailContentReaderView.replaceAll(
					"Booking confirmation message", readerBookedMessage);
			emailContentReaderView = emailContentReaderView.replaceAll(
					"Booking confirmation alert",
					getString(R.string.billing_conf_string_long));
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AdultCountHTML----", readerGuests);
			
			emailContentReaderView = emailContentReaderView.replaceAll(
					"---AMENITY ICONS----", "");
			// Both map URLs are built from the property's latitude and longitude at zoom 14; the
			// static map is 600 by 333 with one red marker labelled A at the same point.
			emailContentReaderView = emailContentReaderView.replaceAll("--DYNAMICMAPURL---",
							"https://maps.google.com/maps?q="
									+ property.getLatitude()
									+ ","
									+ property.getLongtitude()
									+ "&maptype=roadmap&zoom=14&sensor=false");

			emailContentReaderView = emailContentReaderView.replaceAll("---STATICMAPURL---",
							"http://maps.googleapis.com/maps/api/staticmap?center="
									+ property.getLatitude() + ","
									+ property.getLongtitude()
									+ "&size=600x333&markers=color:red%7Clabel:A%7C"
									+ property.getLatitude() + ","
									+ property.getLongtitude()
									+ "&maptype=roadmap&zoom=14&sensor=false");

		} catch (Exception e) {

		}
		// An exception inside the outer try skips the remaining replacements, so later
		// placeholders can remain in the returned text.
		return emailContentReaderView;
	}

	/**
	 * Receives the BookingStatusAsynck result started in onCreate. It rewrites the booking number
	 * and the status header from a single status code, using the same code constants as
	 * setUpBookingView. It also updates the reader message and image, so a later showReader
	 * reflects the refreshed state. A null response changes nothing, and each part fails on its
	 * own.
	 */
	@Override
	public void onBookingStatusListner(BookingStatusResponce statusresponce) {
		if (statusresponce != null) {
			try {
				// A null confirm number hides the booking-number line; the CANCEL branch below
				// then sets it again to the cancellation number.
				if (!(statusresponce.getBookingStatus()
						.getBookingConfirmNumber() == null))
					tv_bookingNO.setText(new HtmlSpanner()
							.fromHtml(getString(R.string.booking_no_string)
									+ " "
									+ statusresponce.getBookingStatus()
											.getBookingConfirmNumber()));
				else
					tv_bookingNO.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			try {
				String statusCode = statusresponce.getBookingStatus()
						.getBookingConfirmStatus();
				if (statusCode.equals(CONFIRM)) {
					tv_cancelBooking.setVisibility(View.VISIBLE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.confirm_booking);
					readerBookedMessage = getResources().getString(
							R.string.billing_conf_string_heading);
					bookingSttusReaderImage = "iOS/confirm_Booking.png";
				} else if (statusCode.equals(CANCEL)) {
					tv_cancelBooking.setVisibility(View.GONE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.cancel_booking);
					confirmationTitle
							.setText(getResources()
									.getString(
											R.string.billing_cancel_string_heading));
					readerBookedMessage = getResources().getString(
							R.string.billing_cancel_string_heading);
					bookingSttusReaderImage = "iOS/cancel_Booking.png";
					tv_bookingNO.setText(new HtmlSpanner().fromHtml(
							getString(R.string.booking_cnno_string)
									+ " "
									+ statusresponce.getBookingStatus()
											.getBookingCancelNumber()));

				} else if (statusCode.equals(ERROR)) {
					bookingSttusReaderImage = "iOS/cancel_Booking.png";
					tv_cancelBooking.setVisibility(View.VISIBLE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.cancel_booking);
					confirmationTitle
							.setText(getResources()
									.getString(
											R.string.billing_error_string_heading));
					readerBookedMessage = getResources().getString(
							R.string.billing_error_string_heading);
				} else if (statusCode.equals(FAILED)) {
					bookingSttusReaderImage = "iOS/cancel_Booking.png";
					tv_cancelBooking.setVisibility(View.VISIBLE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.cancel_booking);
					confirmationTitle.setText(getResources().getString(
							R.string.billing_failed_string_heading));
					readerBookedMessage = getResources().getString(
							R.string.billing_failed_string_heading);

				} else if (statusCode.equals(UNCONFIRM)) {
					bookingSttusReaderImage = "iOS/pending_Booking.png";
					tv_cancelBooking.setVisibility(View.VISIBLE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.pending_booking);
					confirmationTitle.setText(getResources().getString(
							R.string.billing_unconfirm_string_heading));
					readerBookedMessage = getResources().getString(
							R.string.billing_unconfirm_string_heading);

				} else if (statusCode.equals(PENDING)) {
					bookingSttusReaderImage = "iOS/pending_Booking.png";
					tv_cancelBooking.setVisibility(View.VISIBLE);
					iv_confirmationTitleImg
							.setImageResource(R.drawable.pending_booking);
					confirmationTitle.setText(getResources().getString(
							R.string.billing_pending_string_heading));
					readerBookedMessage = getResources().getString(
							R.string.billing_pending_string_heading);

				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Called by the per-room dialog when the user asks to cancel. It starts
	 * CancelBookingAsynckTask for the itinerary, passing the second entry of the stored user
	 * details, the confirmation number and the isRoom flag. The task reports back through
	 * onBookingCancelCompletedListner. A null itinerary ID starts nothing.
	 */
	@Override
	public void onCancelRoomClickListner(Long iternityId, String confirmNo,
			boolean isRoom) {
		Configuration confi = new Configuration(getActivity());
		if (iternityId != null) {
			new CancelBookingAsynckTask(getActivity(), iternityId,
					BookingConfirmationPhones.this, confi
							.getUserDetail().get(1), false, confirmNo, isRoom)
					.execute();
		}
	}
	/**
	 * Opens the reader dialog over the HTML from readerViewContent, so setUpBookingView must
	 * already have filled the reader fields. The dialog also gets the hotel name, the property
	 * image, a hotel page address built from the property ID and a fixed subject line. The bundle
	 * repeats the image and content under the keys the dialog reads. Any exception, such as a null
	 * property, means no dialog is shown.
	 */
	public void showReader() {
		FragmentManager fm = getFragmentManager();
		String content = readerViewContent();
		try {
			String emailSending = "https://travelguide.example/hotel/" + property.getId();
			BookConfirmReaderSmartPhone descriptionReader = new BookConfirmReaderSmartPhone(
					content, responce.getConfirmationResponce().getResponseData()
							.getHotelResponse().getName(),
							property.getImage(),
					emailSending, "Hotel booking is Confirmed");
			Bundle bundle = new Bundle();
			bundle.putSerializable("description_image", property.getImage());
			bundle.putString("description_name",
					(content));
			descriptionReader.setArguments(bundle);
			descriptionReader.show(fm, "dlg_edit_name");
		} catch (Exception e) {

		}
	}
}
