/*
 * A landmark entry from the "topLandmarks" list of OfferResponce, exposed through OfferItems with
 * the fixed category "Region". Only id, names, region type and thumbnail come from the JSON. The
 * hotel and price members of the interface return null, 0 or "0", and setCategory ignores its
 * argument.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class OfferTopLandmark implements OfferItems {

	@SerializedName("regionNameLong")
	private String regionNameLong;
	@SerializedName("thumbNail")
	private String thumbnail;
	@SerializedName("regionType")
	private String regionType;
	@SerializedName("id")
	private Long id;
	@SerializedName("regionName")
	private String name = "";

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
	public String getRegionNameLong() {
		return regionNameLong;
	}
	public void setRegionNameLong(String regionNameLong) {
		this.regionNameLong = regionNameLong;
	}
	@Override
	public String getRegionType() {
		// An empty type becomes "Unknown"; a null one, from a missing or null "regionType" key,
		// throws NullPointerException because equalsIgnoreCase is called on the field.
		return regionType.equalsIgnoreCase("") ? "Unknown" : regionType;
	}
	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}
	@Override
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	
	@Override
	public String getCategory() {
		return "Region";
	}
	
	@Override
	public void setCategory(String Category) {
	}
	@Override
	public Double getHotelRating() {
		return null;
	}
	@Override
	public String getCity() {
		return null;
	}
	@Override
	public String getCountryCode() {
		return null;
	}
	@Override
	public String getTripAdvisorRatingUrl() {
		return null;
	}
	@Override
	public Long getTripAdvisorReviewCount() {
		return null;
	}
	@Override
	public int getPropertyCategory() {
		return 0;
	}
	@Override
	public Long getOfferId() {
		return null;
	}
	@Override
	public String getCurrencyCode() {
		return null;
	}
	/**
	 * Returns the fixed string "0", not the "0.0" used by the Item classes.
	 */
	@Override
	public String getTotal() {
		return "0";
	}
}
