/*
 * Holds the booked hotel's details as Gson reads them from the reply, with each field named by its
 * JSON key and exposed only through a getter. Serializable lets the whole object travel in an
 * Intent or a Bundle.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The booked hotel under "hotelResponse" of a booking reply. The coordinates are text; callers
 * parse them with Double.parseDouble.
 */
public class BookingHotelDetailResponce implements Serializable {

	/**
	 * A fixed serialVersionUID lets a serialized copy still be read after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, null when the key is absent, so unboxing it without a check throws
	 * NullPointerException.
	 */
	@SerializedName("bookedHotelId")
	private Long bookedHotelID;
	@SerializedName("name")
	private String name;
	@SerializedName("address1")
	private String address1;
	@SerializedName("city")
	private String city;
	@SerializedName("postalCode")
	private String postalCode;
	@SerializedName("location")
	private String location;
	/**
	 * Double.parseDouble throws NullPointerException when this is null and NumberFormatException
	 * when it is other non-numeric text.
	 */
	@SerializedName("latitude")
	private String latitude;
	@SerializedName("longitude")
	private String longitude;
	@SerializedName("phone")
	private String phone;
	@SerializedName("fax")
	private String fax;
	@SerializedName("checkInTime")
	private String checkInTime;
	@SerializedName("checkOutTime")
	private String checkOutTime;
	@SerializedName("checkInInstructions")
	private String checkInInstructions;
	/**
	 * hotelInfo, hotelPolicy and hotelServices each arrive as one string, not as lists.
	 */
	@SerializedName("hotelInfo")
	private String hotelInfo;
	@SerializedName("hotelPolicy")
	private String hotelPolicy;
	@SerializedName("hotelServices")
	private String hotelServices;

	public Long getBookedHotelID() {
		return bookedHotelID;
	}

	public String getName() {
		return name;
	}

	public String getAddress1() {
		return address1;
	}

	public String getCity() {
		return city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getLocation() {
		return location;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public String getCheckOutTime() {
		return checkOutTime;
	}

	public String getCheckInInstructions() {
		return checkInInstructions;
	}

	public String getHotelInfo() {
		return hotelInfo;
	}

	public String getHotelPolicy() {
		return hotelPolicy;
	}

	public String getHotelServices() {
		return hotelServices;
	}
}
