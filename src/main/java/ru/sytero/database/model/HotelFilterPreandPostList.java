/*
 * Splits hotels into a prepaid list and a postpaid list of OfferRequestRelatedHotels, plus a meta
 * block of type PrepaidMore, all read by Gson.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelFilterPreandPostList {

	@SerializedName("prepaid")
	private List<OfferRequestRelatedHotels> prepaidHotelList;
	@SerializedName("postpaid")
	private List<OfferRequestRelatedHotels> postpaidHotelList;
	/**
	 * Sits under the meta key next to both lists; EventDetailDataObj uses the same PrepaidMore
	 * type for its own meta key.
	 */
	@SerializedName("meta")
	private PrepaidMore prepaidMore;

	public PrepaidMore getPrepaidMore() {
		return prepaidMore;
	}

	public void setPrepaidMore(PrepaidMore prepaidMore) {
		this.prepaidMore = prepaidMore;
	}

	public List<OfferRequestRelatedHotels> getPrepaidHotelList() {
		return prepaidHotelList;
	}

	public void setPrepaidHotelList(List<OfferRequestRelatedHotels> prepaidHotelList) {
		this.prepaidHotelList = prepaidHotelList;
	}

	public List<OfferRequestRelatedHotels> getPostpaidHotelList() {
		return postpaidHotelList;
	}

	public void setPostpaidHotelList(List<OfferRequestRelatedHotels> postpaidHotelList) {
		this.postpaidHotelList = postpaidHotelList;
	}

	
	
}
