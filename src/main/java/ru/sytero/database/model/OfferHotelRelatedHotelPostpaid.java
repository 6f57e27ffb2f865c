/*
 * Represents one hotel from an offer response, parsed by Gson, and exposes it through Item as a
 * PROPERTY in the Hotels category. Its own fields carry ratings, proximity, coordinates, rates,
 * currency, name and the id bound from hotelId. The image comes from the thumbNail key and backs
 * both getImage and getThumbnail. The property category arrives as a string and is turned into a
 * number on each read, with propertyCategoryNum as the fallback. Item methods that have no data
 * behind them return fixed null or empty-string values, and getisPostpaid always returns true.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferHotelRelatedHotelPostpaid implements Item, Serializable {
	private static final long serialVersionUID = 4658753627275324743L;
	@SerializedName("hotelRating")
	private Double hotelRating ;

	public Double getHotelRating() {
		return hotelRating;
	}

	public void setHotelRating(Double hotelRating) {
		this.hotelRating = hotelRating;
	}

	@SerializedName("tripAdvisorRating")
	private Double tripAdvisorRating;

	

	public Double getTripAdvisorRating() {
		return tripAdvisorRating;
	}

	public void setTripAdvisorRating(Double tripAdvisorRating) {
		this.tripAdvisorRating = tripAdvisorRating;
	}

	/**
	 * This is a primitive double, so an absent proximityDistance key reads as 0.0 rather than
	 * null, unlike the boxed ratings and coordinates.
	 */
	@SerializedName("proximityDistance")
	private double proximityDistance;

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

	@SerializedName("proximityUnit")
	private String proximityUnit;
	/**
	 * Has no SerializedName, so Gson fills it only from a "propertyCategoryNum" key. Otherwise
	 * only the setters write it, and getPropertyCategory reads it only when the string is missing
	 * or not a number.
	 */
	private int propertyCategoryNum;

	public int getPropertyCategoryNum() {
		return propertyCategoryNum;
	}

	public void setPropertyCategoryNum(int propertyCategoryNum) {
		this.propertyCategoryNum = propertyCategoryNum;
	}

	/**
	 * Bound to the thumbNail key; getThumbnail returns the same value through getImage.
	 */
	@SerializedName("thumbNail")
	private String image;
	@SerializedName("longitude")
	private Double longitude;
	@SerializedName("latitude")
	private Double latitude;
	@SerializedName("location")
	private String location;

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

	/**
	 * Parses the "propertyCategory" string on every call. A fractional value such as "3.5" is
	 * truncated; a null or non-numeric string falls back to propertyCategoryNum.
	 */
	@Override
	public Integer getPropertyCategory() {

		String category = getPropertyCategoryString();
		// Example: with no propertyCategory key the string is null, so the result is
		// propertyCategoryNum, which is 0 unless it has been set.
		if (category == null) {
			return propertyCategoryNum;
		}
		try {
			// trim lets " 4 " parse as 4. The cast truncates toward zero, so "-2.7" gives -2.
			// "NaN" parses without error and casts to 0 rather than falling back.
			return (int) Double.parseDouble(category.trim());
		} catch (NumberFormatException e) {
			return propertyCategoryNum;
		}
	}

	/**
	 * Writes propertyCategoryNum, not the string that getPropertyCategory parses, so it changes
	 * that method's result only when the string is missing or not a number.
	 */
	public void setPropertyCategory(int propertyCategory) {
		this.propertyCategoryNum = propertyCategory;
	}

	public String getPropertyCategoryString() {
		return propertyCategoryString;
	}

	public void setPropertyCategoryString(String propertyCategoryString) {
		this.propertyCategoryString = propertyCategoryString;
	}

	public String getPropertyCurrency() {
		return propertyCurrency;
	}

	public void setPropertyCurrency(String propertyCurrency) {
		this.propertyCurrency = propertyCurrency;
	}

	@SerializedName("propertyCategory")
	private String propertyCategoryString;
	@SerializedName("propertyCurrency")
	private String propertyCurrency;

	@SerializedName("highRate")
	private String highRate;

	public String getHighRate() {
		return highRate;
	}

	public void setHighRate(String highRate) {
		this.highRate = highRate;
	}

	public String getLowRate() {
		return lowRate;
	}

	public void setLowRate(String lowRate) {
		this.lowRate = lowRate;
	}

	@SerializedName("lowRate")
	private String lowRate;

	/**
	 * The JSON hotelId key fills this id, which getId returns as the item id.
	 */
	@SerializedName("hotelId")
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SerializedName("name")
	private String name;

	@Override
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public void setGallery(Gallery g) {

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
	 * Fixed values: getCategory and getRegionType both give "Hotels" and setCategory discards its
	 * argument, so every instance reports the same category.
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

	/**
	 * Always true for this class, whatever the parsed data contains.
	 */
	public boolean getisPostpaid() {
		return true;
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
	 * From here down, methods return either an empty string (getAverageRate, getDistance,
	 * getBgImage) or null (shop id, place and event ids, coordinates), so callers must check for
	 * both.
	 */
	@Override
	public String getAverageRate() {
		return "";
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
