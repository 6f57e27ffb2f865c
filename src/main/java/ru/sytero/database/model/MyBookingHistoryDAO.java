/*
 * Wraps the single BookingDetails object of a booking history response, which Gson binds to
 * hotelHistory; a missing key leaves it null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class MyBookingHistoryDAO {

	
	 @SerializedName("BookingDetails")
	 private BookingAllResponceData hotelHistory;

	public BookingAllResponceData getHotelHistory() {
		return hotelHistory;
	}

	public void setHotelHistory(BookingAllResponceData hotelHistory) {
		this.hotelHistory = hotelHistory;
	}
}
