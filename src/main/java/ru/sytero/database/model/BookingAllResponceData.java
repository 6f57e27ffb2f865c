/*
 * Gathers the parts of a booking reply found under BookingResponse's "responseData": the booking
 * result for one room or many, itinerary and hotel details, hotel images, related points of
 * interest and an "ACS_URL" address. Single-room and multi-room results arrive under different
 * keys but share the BookingResponce1 type, and getBookingResponce1 merges them so callers read
 * one accessor. The status and cancellation lists have no key annotation and are filled through
 * their setters or by field name.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookingAllResponceData implements Serializable {

	private static final long serialVersionUID = 6498573834988980260L;
	/**
	 * The field is named like its type; inside methods the bare name BookingResponce1 refers to
	 * this field, not to the class.
	 */
	@SerializedName("bookResponse")
	private BookingResponce1 BookingResponce1;
	@SerializedName("itineraryResponse")
	private BookingItineraryResponse itineraryResponse;
	@SerializedName("hotelResponse")
	private BookingHotelDetailResponce hotelResponse;
	@SerializedName("hotelImages")
	private Booking_Hotel_Images hotelImages;
	@SerializedName("bookMultiResponse")
	private BookingResponce1 BookingResponceMultiRoom;

	@SerializedName("ACS_URL")
	private String moreAuthUrl;
	@SerializedName("pois")
	private ArrayList<OfferRequestRelatedPOI> poiList;

	private List<RoomStatus> statusList;
	private ArrayList<UserProfileHotelBookingDates> cancelBooList;
	private List<MultiCancelation> cancellationMulti;

	public List<MultiCancelation> getCancellationMulti() {
		return cancellationMulti;
	}

	public void setCancellationMulti(List<MultiCancelation> cancellationMulti) {
		this.cancellationMulti = cancellationMulti;
	}

	public ArrayList<UserProfileHotelBookingDates> getCancelBooList() {
		return cancelBooList;
	}

	public void setCancelBooList(
			ArrayList<UserProfileHotelBookingDates> cancelBooList) {
		this.cancelBooList = cancelBooList;
	}

	public String getMoreAuthUrl() {
		return moreAuthUrl;
	}

	public void setMoreAuthUrl(String moreAuthUrl) {
		this.moreAuthUrl = moreAuthUrl;
	}

    public List<RoomStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<RoomStatus> statusList) {
        this.statusList = statusList;
    }

    public ArrayList<OfferRequestRelatedPOI> getPoiList() {
		return poiList;
	}

	public void setPoiList(ArrayList<OfferRequestRelatedPOI> poiList) {
		this.poiList = poiList;
	}

	public Booking_Hotel_Images getHotelImages() {
		return hotelImages;
	}

	public void setHotelImages(Booking_Hotel_Images hotelImages) {
		this.hotelImages = hotelImages;
	}

	/**
	 * Falls back to the "bookMultiResponse" object when "bookResponse" was absent, and stores that
	 * fallback in the single-room field. Once a non-null fallback has been stored, both fields
	 * point to one object and a later setBookingResponceMultiRoom no longer changes what this
	 * getter returns.
	 */
	public BookingResponce1 getBookingResponce1() {
		if (BookingResponce1 == null)
			BookingResponce1 = BookingResponceMultiRoom;
		return BookingResponce1;
	}

	public void setBookingResponce1(BookingResponce1 bookingResponce1) {
		BookingResponce1 = bookingResponce1;
	}

	public BookingItineraryResponse getItineraryResponse() {
		return itineraryResponse;
	}

	public void setItineraryResponse(
			BookingItineraryResponse itineraryResponse) {
		this.itineraryResponse = itineraryResponse;
	}

	public BookingHotelDetailResponce getHotelResponse() {
		return hotelResponse;
	}

	public void setHotelResponse(BookingHotelDetailResponce hotelResponse) {
		this.hotelResponse = hotelResponse;
	}

	public BookingResponce1 getBookingResponceMultiRoom() {
		return BookingResponceMultiRoom;
	}

	public void setBookingResponceMultiRoom(
			BookingResponce1 bookingResponceMultiRoom) {
		BookingResponceMultiRoom = bookingResponceMultiRoom;
	}



}
