package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the booking calls, read when the normal reply does not parse. As in the other
 * replies, the "presentationMessage" key is read into alertMessage.
 */
public class BookingErrorCheck {

	@SerializedName("presentationMessage")
	private String alertMessage;

	public String getAlertMessage() {
		return alertMessage;
	}
}
