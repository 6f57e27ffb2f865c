/*
 * Top-level "data" payload of a search reply, carried by OfferstatusResponce. Gson fills the hotel
 * block from "expedia", the landmark list from "topLandmarks" and the single best match from
 * "topResult"; any absent key leaves its field null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferResponce {

	@SerializedName("expedia")
	private OfferHotelResponce responseMetaHotels;
	@SerializedName("topLandmarks")
	private List<OfferTopLandmark> toplandmarks;
	@SerializedName("topResult")
	private OfferTopResult topResult;
	
	public OfferTopResult getTopResult() {
		return topResult;
	}
	public void setTopResult(OfferTopResult topResult) {
		this.topResult = topResult;
	}
	public List<OfferTopLandmark> getToplandmarks() {
		return toplandmarks;
	}
	public void setToplandmarks(List<OfferTopLandmark> toplandmarks) {
		this.toplandmarks = toplandmarks;
	}
	public OfferHotelResponce getResponseMetaHotels() {
		return responseMetaHotels;
	}
	public void setResponseMetaHotels(OfferHotelResponce responseMetaHotels) {
		this.responseMetaHotels = responseMetaHotels;
	}
	
	
}
