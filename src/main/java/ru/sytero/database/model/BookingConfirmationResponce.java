/*
 * Confirmation reply that pairs a BookingResponse, read from a JSON key that differs from the
 * field name, with the hotel images sent beside it. Booking_Hotel_Images also appears inside
 * BookingAllResponceData, so images can be carried at either level.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingConfirmationResponce implements Serializable{

	private static final long serialVersionUID = -6114154944297137020L;
	@SerializedName("expedia")
	private BookingResponse confirmationResponce;
	@SerializedName("hotelImages")
	private Booking_Hotel_Images hotelImages;
	
	public Booking_Hotel_Images getHotelImages() {
		return hotelImages;
	}
	public void setHotelImages(Booking_Hotel_Images hotelImages) {
		this.hotelImages = hotelImages;
	}
	public BookingResponse getConfirmationResponce() {
		return confirmationResponce;
	}
	public void setConfirmationResponce(BookingResponse confirmationResponce) {
		this.confirmationResponce = confirmationResponce;
	}
	
}
