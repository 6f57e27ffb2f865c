package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One booked room of "Room" in a booking's room info: the guest it is booked for and its
 * occupancy.
 */
public class BookingRoom implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("firstName")
	private String firstName;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("bedTypeDescription")
	private String bedTypeDescription;
	@SerializedName("numberOfAdults")
	private Long numberOfAdults;
	@SerializedName("numberOfChildren")
	private Long numberOfChildren;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getBedTypeDescription() {
		return bedTypeDescription;
	}

	public Long getNumberOfAdults() {
		return numberOfAdults;
	}

	public Long getNumberOfChildren() {
		return numberOfChildren;
	}
}
