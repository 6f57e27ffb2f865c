/*
 * Gson-mapped response for a booking call: status strings plus the "data" object, parsed into
 * PinBookingResponceInner, which in turn wraps a BookingAllResponceData. Reaching the booking
 * therefore takes two getter calls: getResponseData().getBookingDetails().
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinBookingResponce  implements Serializable {
	

	private static final long serialVersionUID = -3864138927173548165L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("callStatusCode")
	private String callStatusCode;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	/**
	 * Either level of the data.bookingDetails nesting may be null if the server omits it, so check
	 * both levels before use.
	 */
	@SerializedName("data")
	private PinBookingResponceInner responseData;
	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public String getCallStatusCode() {
		return callStatusCode;
	}
	public void setCallStatusCode(String callStatusCode) {
		this.callStatusCode = callStatusCode;
	}
	public String getPresentationMessage() {
		return presentationMessage;
	}
	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}
	public PinBookingResponceInner getResponseData() {
		return responseData;
	}
	public void setResponseData(PinBookingResponceInner responseData) {
		this.responseData = responseData;
	}
	
	

}
