/*
 * Holds a hotel's detail response parsed by Gson. It carries the call status, name, id,
 * description, check-in instructions and policy, the amenities as both a list and an HTML string,
 * review rating data and the provider. Most string fields start as an empty string and the rating
 * starts as 0.0, so they keep those values when the key is missing from the JSON. hotelId,
 * tripAdvisorReviewCount and hotelAmenitiesArray have no initial value and stay null when their
 * keys are absent.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferHotelListMetaRespnce implements Serializable {

	private static final long serialVersionUID = 4058638371539214759L;

	public List<RoomAminitiesListName> getHotelAmenitiesArray() {
		return hotelAmenitiesArray;
	}

	public void setHotelAmenitiesArray(
			List<RoomAminitiesListName> hotelAmenitiesArray) {
		this.hotelAmenitiesArray = hotelAmenitiesArray;
	}

	public String getHotelAmenitiesHtml() {
		return hotelAmenitiesHtml;
	}

	public void setHotelAmenitiesHtml(String hotelAmenitiesHtml) {
		this.hotelAmenitiesHtml = hotelAmenitiesHtml;
	}

	/**
	 * The initial value survives parsing because Gson builds the object with its no-argument
	 * constructor; a key that is present with a JSON null still sets the field to null.
	 */
	@SerializedName("callStatus")
	private String callStatus = "";

	@SerializedName("hotelName")
	private String hotelName = "";

	@SerializedName("hotelId")
	private Long hotelId;
	
	@SerializedName("hotelDescription")
	private String hotelDescription = "";

	@SerializedName("checkInInstructions")
	private String checkInInstructions = "";

	/**
	 * Parsed alongside hotelAmenitiesHtml from the same response; the two are separate keys, and
	 * neither is derived from the other in this class.
	 */
	@SerializedName("hotelAmenitiesArray")
	private List<RoomAminitiesListName> hotelAmenitiesArray;

	@SerializedName("hotelAmenitiesHtml")
	private String hotelAmenitiesHtml = "";

	@SerializedName("tripAdvisorRating")
	private Double tripAdvisorRating = 0.0;

	public String getHotelDescription() {
		return hotelDescription;
	}

	public void setHotelDescription(String hotelDescription) {
		this.hotelDescription = hotelDescription;
	}

	public String getHotelPolicy() {
		return hotelPolicy;
	}

	public void setHotelPolicy(String hotelPolicy) {
		this.hotelPolicy = hotelPolicy;
	}

	public Long getTripAdvisorReviewCount() {
		return tripAdvisorReviewCount;
	}

	public void setTripAdvisorReviewCount(Long tripAdvisorReviewCount) {
		this.tripAdvisorReviewCount = tripAdvisorReviewCount;
	}

	/**
	 * This is a Long with no initial value, so unlike the rating it is null rather than zero when
	 * the key is absent.
	 */
	@SerializedName("tripAdvisorReviewCount")
	private Long tripAdvisorReviewCount;

	@SerializedName("tripAdvisorRatingUrl")
	private String tripAdvisorRatingUrl = "";

	@SerializedName("provider")
	private String provider = "";

	@SerializedName("hotelPolicy")
	private String hotelPolicy = "";

	public Long getHotelId() {
		return hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getCheckInInstructions() {
		return checkInInstructions;
	}

	public void setCheckInInstructions(String checkInInstructions) {
		this.checkInInstructions = checkInInstructions;
	}

	public Double getTripAdvisorRating() {
		return tripAdvisorRating;
	}

	public void setTripAdvisorRating(Double tripAdvisorRating) {
		this.tripAdvisorRating = tripAdvisorRating;
	}

	public String getTripAdvisorRatingUrl() {
		return tripAdvisorRatingUrl;
	}

	public void setTripAdvisorRatingUrl(String tripAdvisorRatingUrl) {
		this.tripAdvisorRatingUrl = tripAdvisorRatingUrl;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

}
