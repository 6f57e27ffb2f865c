/*
 * One related hotel from the "otherHotels" list of OfferRequestDescription, read by Gson and
 * exposed through the Item interface so it can be shown beside other item kinds. Most fields are
 * plain JSON-bound values. getHotelRating and getLowRate consult roomsStatus and, when it is
 * "sold-out", overwrite the stored value with zero before returning it. Item methods with no hotel
 * data behind them return null or an empty string, and setCategory and setGallery do nothing.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferRequestRelatedHotels implements Item, Serializable{

	private static final long serialVersionUID = 4658753627275324743L;
	/**
	 * Defaults to "0.0" when the JSON has no "total" key, since Gson only overwrites fields whose
	 * keys are present.
	 */
	@SerializedName("total")
	private String total = "0.0";
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@SerializedName("averageRate")
	private String averageRate = "";
	
	@Override
	public String getAverageRate() {
		return averageRate;
	}
	public void setAverageRate(String averageRate) {
		this.averageRate = averageRate;
	}
	@SerializedName("hotelType")
	private String hotelType  = "";
	
	public String getHotelType() {
		return hotelType;
	}
	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}
	@SerializedName("hotelRating")
	private Double hotelRating;
	@SerializedName("tripAdvisorRating")
	private Double tripAdvisorRating;
	/**
	 * Primitive, so an absent key leaves 0.0 rather than null.
	 */
	@SerializedName("proximityDistance")
	private double proximityDistance;
	@SerializedName("proximityUnit")
	private String proximityUnit;
	@SerializedName("propertyCategory")
	private String propertyCategoryString;
	private int propertyCategoryNum;
	@SerializedName("longitude")
	private Double longitude;
	@SerializedName("latitude")
	private Double latitude;
	@SerializedName("location")
	private String location;
	/**
	 * Defaults to the empty string so the "sold-out" checks in getHotelRating and getLowRate work
	 * when the key is absent; an explicit JSON null still reaches them as null and throws
	 * NullPointerException.
	 */
	@SerializedName("roomsStatus")
	private String roomsStatus = "";
	
	public String getRoomsStatus() {
		return roomsStatus;
	}
	public void setRoomsStatus(String roomsStatus) {
		this.roomsStatus = roomsStatus;
	}
	public Double getHotelRating() {
		// The check writes 0.0 into the field, so after one call with a sold-out status the
		// original rating is gone even if the status later changes.
		if(getRoomsStatus().equals("sold-out")){
			hotelRating = 0.0;
		}
		return hotelRating;
	}
	public void setHotelRating(Double hotelRating) {
		this.hotelRating = hotelRating;
	}
	public Double getTripAdvisorRating() {
		return tripAdvisorRating;
	}
	public void setTripAdvisorRating(Double tripAdvisorRating) {
		this.tripAdvisorRating = tripAdvisorRating;
	}
	public double getProximityDistance() {
		return proximityDistance;
	}
	public void setProximityDistance(double proximityDistance) {
		this.proximityDistance = proximityDistance;
	}
	public String getProximityUnit() {
		return proximityUnit;
	}
	public void setProximityUnit(String proximityUnit) {
		this.proximityUnit = proximityUnit;
	}
	
	public int getPropertyCategoryNum() {
		return propertyCategoryNum;
	}
	public void setPropertyCategoryNum(int propertyCategoryNum) {
		this.propertyCategoryNum = propertyCategoryNum;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	@SerializedName("hotelId")
	private Long id;
	@SerializedName("name")
	private String name;
	@SerializedName("thumbNail")
	private String image;
	@SerializedName("highRate")
	private String highRate;
	@SerializedName("lowRate")
	private String lowRate;
	@SerializedName("propertyCurrency")
	private String propertyCurrency;
	@Override
	public Integer getPropertyCategory() {

		// Parses the "propertyCategory" string on each call: "4" gives 4, while null, an empty
		// string or "3.5" throw NumberFormatException.
		return Integer.parseInt(getPropertyCategoryString());
	}

	/**
	 * Writes propertyCategoryNum only; getPropertyCategory reads the string field, so this value
	 * does not change what it returns.
	 */
	public void setPropertyCategory(int propertyCategory) {
		this.propertyCategoryNum = propertyCategory;
	}
	
	@Override
	public String getPropertyCategoryString() {
		return propertyCategoryString;
	}

	public void setPropertyCategoryString(String propertyCategoryString) {
		this.propertyCategoryString = propertyCategoryString;
	}
	
	@Override
	public String getPropertyCurrency() {
		return propertyCurrency;
	}
	
	public void setPropertyCurrency(String propertyCurrency) {
		this.propertyCurrency = propertyCurrency;
	}
	
	@Override
	public String getHighRate() {
		return highRate;
	}
	public void setHighRate(String highRate) {
		this.highRate = highRate;
	}
	@Override
	public String getLowRate() {
		// Like getHotelRating, a sold-out status overwrites the stored rate with "0" rather than
		// only returning it.
		if(getRoomsStatus().equals("sold-out")){
			lowRate = "0";
		}
		return lowRate;
	}
	public void setLowRate(String lowRate) {
		this.lowRate = lowRate;
	}
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public void setGallery(Gallery gallery) {
	}

	@Override
	public Gallery getGallery() {
		return null;
	}

	@Override
	public Long getGalleryId() {
		return null;
	}

	/**
	 * Hotels are always reported under the fixed category "Hotels" and ItemType.PROPERTY;
	 * setCategory below ignores its argument.
	 */
	@Override
	public String getCategory() {
		return "Hotels";
	}

	@Override
	public void setCategory(String Category) {
	}

	@Override
	public ItemType getType() {
		return ItemType.PROPERTY;
	}
	@Override
	public String getSubclass() {
		return null;
	}
	@Override
	public String getThumbnail() {
		return getImage();
	}
	@Override
	public Long getDescriptionId() {
		return null;
	}
	@Override
	public String getRegionNameLong() {
		return null;
	}
	
	@Override
	public String getRegionType() {
		return "Hotels";
	}	
	
	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}
	
	/**
	 * Not annotated, so Gson reads it from a key named "isPostpaid"; false when absent.
	 */
	private boolean isPostpaid = false;
	public boolean isPostpaid() {
		return isPostpaid;
	}
	public void setPostpaid(boolean isPostpaid) {
		this.isPostpaid = isPostpaid;
	}
	@Override
	public Long getShopId() {
		return null;
	}
	
	@Override
	public String getDistance() {
		return "";
	}
	@Override
	public Double getCenterLongtitudeSmall() {
		return null;
	}
	@Override
	public Double getCenterLatitudeSmall() {
		return null;
	}
	@Override
	public String getPlaceId() {
		return null;
	}
	@Override
	public String getEventId() {
		return null;
	}
	@Override
	public String getBgImage() {
		return "";
	}
	@Override
	public Double getCenterLatitude() {
		return null;
	}
	@Override
	public Double getCenterLongtitude() {
		return null;
	}
}
