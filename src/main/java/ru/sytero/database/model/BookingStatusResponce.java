/*
 * Envelope of a booking status reply with the same shape as AllEventFilterMaster and
 * CancelResponceDAO: call status, presentation message, and a "data" object parsed into
 * BookingStatusDAO. No field has a default, so each getter returns null for a key the reply
 * omitted.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingStatusResponce implements Serializable{

	private static final long serialVersionUID = 8944770545087382243L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	@SerializedName("data")
	private BookingStatusDAO bookingStatus;
	
	
	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public String getPresentationMessage() {
		return presentationMessage;
	}
	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}
	public BookingStatusDAO getBookingStatus() {
		return bookingStatus;
	}
	public void setBookingStatus(BookingStatusDAO bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	
	
	
}
