/*
 * Gson maps the two JSON keys straight onto the fields, and the setters let an entry also be built
 * by hand; each getter returns what was last read or set, or null when the key was absent.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The cancellation number of one room of a booking with several rooms.
 */
public class MultiCancelation implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("confirmationNumber")
	private String confirmationNumber;
	@SerializedName("cancellationNumber")
	private String cancellationNumber;

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public String getCancellationNumber() {
		return cancellationNumber;
	}

	public void setCancellationNumber(String cancellationNumber) {
		this.cancellationNumber = cancellationNumber;
	}
}
