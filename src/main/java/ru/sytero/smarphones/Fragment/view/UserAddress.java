/*
 * Lists a user's hotel bookings under sticky section headers, putting bookings that start today or
 * later first, and opens a booking confirmation screen when one is tapped. The profile arrives
 * through setAllDeatails, not newInstance. Both that method and onCreateView run setupView, which
 * needs both the inflated root view and the profile. Whichever of the two calls comes second
 * builds the list, while the first fails inside a catch. On a tap, the handler maps the row back
 * to the response's own order and assembles the objects the host activity's confirmation screen
 * takes.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingAllResponceData;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.BookingResponse;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.database.model.UserProfileBookingStatus;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileHotelBookingDates;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BookingSectionListAdapter;

public class UserAddress extends FragmentBase {

	View rootView;

	private UserProfileDAO userProfile;
	private StickyListHeadersListView bookingList;
	private BookingSectionListAdapter adapter;
	List<BookingAllResponceData> list = new ArrayList<BookingAllResponceData>();

	/**
	 * Both parameters are ignored and no arguments are set.
	 */
	public static UserAddress newInstance(int position, UserProfileDAO userProfile) {

		UserAddress f = new UserAddress();

		return f;
	}


	public void setAllDeatails(UserProfileDAO userProfileData) {
		try {
			userProfile = userProfileData;
			setupView();
		} catch (Exception e) {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (View) inflater.inflate(R.layout.my_booking, container,
				false);

		try {
			setupView();
		} catch (Exception e) {

		}
		return rootView;

	}

	@Override
	public void setupView() {
		bookingList = (StickyListHeadersListView) rootView
				.findViewById(R.id.bookingList);

		try {
			// This is a copy, so reordering leaves the response's own booking list in server
			// order, which the click handler relies on.
			list = new ArrayList<BookingAllResponceData>(userProfile
					.getServerResponce().getHotelBookings());
			List<BookingAllResponceData> firstList = new ArrayList<BookingAllResponceData>();
			List<BookingAllResponceData> elseList = new ArrayList<BookingAllResponceData>();

			List<UserProfileBookingStatus> statusList = new ArrayList<UserProfileBookingStatus>();
			// This reordered copy is what the adapter gets, so statuses follow the
			// reordered bookings.
			statusList.addAll(userProfile.getServerResponce().getBookingStatus());

			List<UserProfileHotelBookingDates> bookingDatelist = userProfile
					.getServerResponce().getHotelBookingDates();
			List<UserProfileHotelBookingDates> bookingcancellist = userProfile
					.getServerResponce().getHotelBookingCancel();

			Date today = ((BaseActivity) getActivity()).removeTime(new Date());
			// Each booking that starts today or later is moved to the front as it is met. So [A
			// past, B future, C future] becomes [B, A, C] and then [C, B, A]: upcoming bookings
			// end up in reverse of their server order, followed by past ones in server order.
			// Moving element i to the front shifts only earlier elements, so each element is still
			// visited once.
			for (int i = 0; i < list.size(); i++) {

				// Dates parse to local midnight and are compared with today's, so a stay starting
				// today is moved too.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// An unparsable date or a missing itinerary leaves that booking where it is.
				try {
					Date startDate = sdf.parse(list.get(i).getItineraryResponse()
							.getItineraryStartDate());
					if (startDate.compareTo(today) >= 0) {
						BookingAllResponceData data = list.get(i);
						list.remove(list.get(i));
						list.add(0, data);

						// The status at the same index moves with it. If statusList has no entry
						// there, only the booking moves.
						try {
							UserProfileBookingStatus statusData = statusList
									.get(i);
							statusList.remove(statusList.get(i));
							statusList.add(0, statusData);
						} catch (Exception e) {
						}

					}

				} catch (Exception e) {

				}
			}

			if (list != null) {
				adapter = new BookingSectionListAdapter(getActivity(),
						R.layout.my_booking_row, list, bookingDatelist,
						bookingcancellist, statusList);
				bookingList.setAdapter(adapter);
			}

			bookingList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The click handler maps this row to its booking's index in the response and
					// reads the bookings, statuses and cancellations there.
					Configuration.bookinglistPosition = position;

					// Any failure in here is swallowed and no screen opens, though
					// Configuration.bookinglistPosition is already set.
					try {
						List<BookingAllResponceData> list = userProfile
								.getServerResponce().getHotelBookings();
						// If indexOf returns -1, the get calls below throw and the tap does
						// nothing.
						position = list.indexOf(UserAddress.this.list.get(position));

						/** Check booking status */
						String status = "";
						List<RoomStatus> statusList = userProfile
								.getServerResponce().getBookingStatus()
								.get(position).getRoomsStatusList();
						List<String> statusListStrings = new ArrayList<String>();
						// The last room code containing "CF" wins, and with none the first room's
						// code is used. For example, codes AB and CF give CF, while codes AB and
						// XY give AB. An empty room list makes get(0) throw, so nothing opens.
						for (RoomStatus statusObj : statusList) {
							if (statusObj.getReservationStatusCodes().contains(
									"CF")) {
								status = statusObj.getReservationStatusCodes();
							}
							statusListStrings.add(statusObj
									.getReservationStatusCodes());
						}

						/** If no booking status received */
						if (status.equals("")) {
							status = statusList.get(0)
									.getReservationStatusCodes();
						}

						// The per-room status list is attached only for bookings with more than
						// one room.
						if (statusList.size() > 1) {
							list.get(position).setStatusList(statusList);
						}

						// The single status code is cleared and the full list of room codes is set
						// in its place.
						list.get(position).getBookingResponce1()
								.setReservationStatusCode(null);
						list.get(position)
								.setCancellationMulti(
										userProfile.getServerResponce()
												.getHotelBookingCancel()
												.get(position)
												.getCancellationNumberMulti());
						list.get(position).setCancelBooList(
								userProfile.getServerResponce()
										.getHotelBookingCancel());
						list.get(position).getBookingResponce1()
								.setReservationStatusCodeList(statusListStrings);

						FileUtil.setBackStackEntryUI(
								getResources().getString(
										R.string.profile_screen_Title), "", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						BookingRateInfo rateIngoObj = userProfile
								.getServerResponce().getHotelBookings()
								.get(position).getBookingResponce1()
								.getRateInfo();

						BookingConfirmationResponce confiramationObj = new BookingConfirmationResponce();
						confiramationObj.setHotelImages(list.get(position)
								.getHotelImages());

						// The stored booking is wrapped in a response marked "success", alongside
						// its hotel images, in the shape showBookingConfirmPhone takes.
						BookingResponse book = new BookingResponse();
						book.setCallStatus("success");
						book.setResponseData(list.get(position));
						confiramationObj.setConfirmationResponce(book);

						Property p = new Property();
						// If a coordinate fails to parse, p keeps the fields set before it and is
						// still passed on.
						try {
							p.setId(book.getResponseData().getHotelResponse()
									.getBookedHotelID());
							p.setLatitude(Double.parseDouble(book
									.getResponseData().getHotelResponse()
									.getLatitude()));
							p.setLongtitude(Double.parseDouble(book
									.getResponseData().getHotelResponse()
									.getLongitude()));
							p.setName(book.getResponseData().getHotelResponse()
									.getName());
							p.setPropertyCategory(1);
						} catch (Exception e) {

						}

						 ((BaseActivityPhones) getActivity()).showBookingConfirmPhone(confiramationObj, 
								p, status, rateIngoObj, false);
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
		}
	}
}
