/*
 * Holds a booking confirmation reply parsed by Gson: a call status, a message and a nested
 * confirmation object, each exposed through a getter and setter.
 */
package ru.sytero.fragments.view;

import com.google.gson.annotations.SerializedName;

import ru.sytero.database.model.BookingConfirmationResponce;

public class BookingStatusConfirmationResponce {
	
	@SerializedName("callStatus")
	private String callStatus = "";
	/**
	 * The JSON key presentationMessage fills alertMessage; the strings default to empty and
	 * responce stays null when their keys are absent.
	 */
	@SerializedName("presentationMessage")
	private String alertMessage = "";
	@SerializedName("data")
    private BookingConfirmationResponce responce;

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public BookingConfirmationResponce getResponce() {
		return responce;
	}

	public void setResponce(BookingConfirmationResponce responce) {
		this.responce = responce;
	}
}
