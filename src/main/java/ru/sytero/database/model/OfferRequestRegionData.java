package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The region of a hotel, under "hotelRegionData" of the hotel description.
 */
public class OfferRequestRegionData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("regionName")
	private String regionName;
	@SerializedName("regionId")
	private Long region_id;

	public String getRegionName() {
		return regionName;
	}

	public Long getRegion_id() {
		return region_id;
	}
}
