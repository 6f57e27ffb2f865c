package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One bookable room of a hotel offer, under "roomList". Its rate (nightly rates, surcharges,
 * totals, currency, refundability) is a BookingRateInfo with the same JSON keys, which the
 * booking screens copy into the BookingRateInfo they store; the room itself adds the fields below.
 */
public class OfferHotelRoomList extends BookingRateInfo {

	private static final long serialVersionUID = 1L;

	@SerializedName("roomTypeCode")
	private String roomTypeCode;
	@SerializedName("rateCode")
	private String rateCode;
	@SerializedName("rateKey")
	private String rateKey;
	@SerializedName("roomTypeDescription")
	private String roomTypeDescription;
	@SerializedName("roomTypeDescriptionLong")
	private String roomTypeDescriptionLong;
	@SerializedName("averageRate")
	private String averageRate;
	@SerializedName("cancellationPolicy")
	private String cancellationPolicy;
	@SerializedName("smokingPreferences")
	private String smokingPreferences;
	@SerializedName("roomAmenities")
	private String roomAmenities;
	@SerializedName("roomAmenitiesArray")
	private List<RoomAminitiesListName> roomAmenitiesArray;
	@SerializedName("bedTypes")
	private List<BedTypes> bedTypes;

	public String getRoomTypeCode() {
		return roomTypeCode;
	}

	public String getRateCode() {
		return rateCode;
	}

	public String getRateKey() {
		return rateKey;
	}

	public String getRoomTypeDescription() {
		return roomTypeDescription;
	}

	public String getRoomTypeDescriptionLong() {
		return roomTypeDescriptionLong;
	}

	public String getAverageRate() {
		return averageRate;
	}

	public String getCancellationPolicy() {
		return cancellationPolicy;
	}

	public String getSmokingPreferences() {
		return smokingPreferences;
	}

	public String getRoomAmenities() {
		return roomAmenities;
	}

	public List<RoomAminitiesListName> getRoomAmenitiesArray() {
		return roomAmenitiesArray;
	}

	public List<BedTypes> getBedTypes() {
		return bedTypes;
	}
}
