/*
 * Holds the "bookingDetails" object from the data block of a booking response as a
 * BookingAllResponceData; the field is null if that key is absent.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.sytero.database.model.BookingAllResponceData;

public class PinBookingResponceInner implements Serializable {
	

	/**
	 * Explicit no-argument constructor, which Gson can use to create the instance before it fills
	 * the fields.
	 */
	public PinBookingResponceInner() {
		
	}

	private static final long serialVersionUID = -6271493982697100266L;
	@SerializedName("bookingDetails")
	private BookingAllResponceData bookingDetails;

	public BookingAllResponceData getBookingDetails() {
		return bookingDetails;
	}

	public void setBookingDetails(BookingAllResponceData bookingDetails) {
		this.bookingDetails = bookingDetails;
	}


}
