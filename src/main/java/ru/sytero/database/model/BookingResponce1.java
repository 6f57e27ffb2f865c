/*
 * One booking result, parsed from either "bookResponse" or "bookMultiResponse": booking date,
 * confirmation and status codes, itinerary id, cancellation policy, rate and room details. Several
 * values come in a single form and a list form, and the list getters rebuild the list from the
 * single value whenever that value is present, so callers can read the list form in both cases. A
 * single-room reply with only "confirmationNumber" therefore still yields a one-element
 * confirmation list, while a reply without the single value keeps whatever list it brought.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookingResponce1 implements Serializable {

	private static final long serialVersionUID = -5624095677503009369L;

	@SerializedName("bookingDate")
	private String bookingDate;
	@SerializedName("confirmationNumber")
	private String confirmationNumber;
	@SerializedName("confirmationNumberList")
	private List<String> confirmationNumberList;
	@SerializedName("reservationStatusCodes")
	private List<String> reservationStatusCodeList;
	/**
	 * Defaults to an empty string, which getReservationStatusCodeList treats the same as absent,
	 * so the list form stays untouched until a non-empty code is set.
	 */
	@SerializedName("reservationStatusCode")
	private String reservationStatusCode = "";
	@SerializedName("itineraryId")
	private Long itineraryId;
	@SerializedName("cancellationPolicy")
	private String cancellationPolicy = "";
	@SerializedName("rateInfo")
	private BookingRateInfo rateInfo;

	@SerializedName("roomInfo")
	private BookingRoomInfo roomInfo;
	@SerializedName("roomInfoList")
	private List<BookingRoomInfo> roomInfoList;
	@SerializedName("itineraryResponse")
	private BookingItineraryResponse itineraryResponse;
	@SerializedName("hotelResponse")
	private BookingHotelDetailResponce hotelResponse;



	/**
	 * Each call with a non-empty confirmationNumber discards the stored list and returns a fresh
	 * one-element list: with confirmationNumber "A1" and a stored list ["B2", "C3"], the result is
	 * ["A1"]. Only when the single number is null or empty does the stored list come back, and
	 * that list may itself be null.
	 */
	public List<String> getConfirmationNumberList() {
		if(confirmationNumber != null && !confirmationNumber.equals("")){
			confirmationNumberList = new ArrayList<String>();
			confirmationNumberList.add(confirmationNumber);
		}
		return confirmationNumberList;
	}
	public void setConfirmationNumberList(
			List<String> confirmationNumberList) {
		this.confirmationNumberList = confirmationNumberList;
	}
	/**
	 * Same rule for rooms: a non-null roomInfo replaces roomInfoList with a list holding just that
	 * room, so a list set earlier is lost as soon as roomInfo is set.
	 */
	public List<BookingRoomInfo> getRoomInfoList() {
		if(roomInfo != null){
			roomInfoList = new ArrayList<BookingRoomInfo>();
			roomInfoList.add(roomInfo);
		}
		return roomInfoList;
	}
	public void setRoomInfoList(List<BookingRoomInfo> roomInfoList) {
		this.roomInfoList = roomInfoList;
	}
	public String getBookingDate() {
		return bookingDate;
	}
	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}
	public String getConfirmationNumber() {
		return confirmationNumber;
	}
	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}
	/**
	 * Mirrors getConfirmationNumberList: a non-empty single code replaces the list with a list of
	 * that code alone; otherwise the stored list, possibly null, is returned.
	 */
	public List<String> getReservationStatusCodeList() {
		if(reservationStatusCode != null && !reservationStatusCode.equals("")){
			reservationStatusCodeList = new ArrayList<String>();
			reservationStatusCodeList.add(reservationStatusCode);
		}
		return reservationStatusCodeList;
	}
	public void setReservationStatusCodeList(
			List<String> reservationStatusCodeList) {
		this.reservationStatusCodeList = reservationStatusCodeList;
	}
	public Long getItineraryId() {
		return itineraryId;
	}
	public void setItineraryId(Long itineraryId) {
		this.itineraryId = itineraryId;
	}
	public String getReservationStatusCode() {
		return reservationStatusCode;
	}
	public void setReservationStatusCode(String reservationStatusCode) {
		this.reservationStatusCode = reservationStatusCode;
	}
	public String getCancellationPolicy() {
		return cancellationPolicy;
	}
	public void setCancellationPolicy(String cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}
	public BookingRoomInfo getRoomInfo() {
		return roomInfo;
	}
	public void setRoomInfo(BookingRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	public BookingRateInfo getRateInfo() {
		return rateInfo;
	}
	public void setRateInfo(BookingRateInfo rateInfo) {
		this.rateInfo = rateInfo;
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




}
