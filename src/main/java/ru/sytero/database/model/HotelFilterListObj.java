/*
 * Middle layer of a hotel filter reply: HotelFilterResponce holds it under data, and it holds the
 * prepaid and postpaid lists under hotelData.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class HotelFilterListObj {

	@SerializedName("hotelData")
	private HotelFilterPreandPostList prepaidHotelListObj;

	public HotelFilterPreandPostList getPrepaidHotelListObj() {
		return prepaidHotelListObj;
	}

	public void setPrepaidHotelListObj(HotelFilterPreandPostList prepaidHotelListObj) {
		this.prepaidHotelListObj = prepaidHotelListObj;
	}
	
	
	
}
