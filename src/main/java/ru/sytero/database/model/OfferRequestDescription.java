/*
 * Holds the "data" payload of a hotel-detail reply, which OfferStatusReuestDescription carries
 * under its own "data" key. Gson fills each field from the JSON key named in its @SerializedName,
 * and the getters and setters pass values through unchanged. No field has an initializer, so any
 * key missing from the JSON leaves its field null, lists included, and callers must check before
 * iterating. Being Serializable with a fixed serialVersionUID lets an instance be written out and
 * read back while the field set stays compatible.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferRequestDescription implements Serializable{

	private static final long serialVersionUID = -7036501684055938734L;
	/**
	 * Bound to the JSON key "eventful", not to the field's own name.
	 */
	@SerializedName("eventful")
	private EventListObj eventListObj;
	/**
	 * The "meta" key is read as a PrepaidMore object.
	 */
	@SerializedName("meta")
	private PrepaidMore moreResultObj;
	@SerializedName("hotelData")
	private OfferRequestHotelDescrition OfferRequestHotelDescrition;
	@SerializedName("galleryCount")
	private Long galleryCount;
	@SerializedName("galleryData")
	private List<Image> galleryImages;
	@SerializedName("hotelRegionData")
	private OfferRequestRegionData hotelRegionData;
	@SerializedName("otherHotels")
	private List<OfferRequestRelatedHotels> otherHotels;
	@SerializedName("pois")
	private List<OfferRequestRelatedPOI> otherPois;
	/**
	 * Room-level data under "expedia"; see OfferRequestHotelSubResponce.
	 */
	@SerializedName("expedia")
	private OfferRequestHotelSubResponce OfferRequestHotelSubResponce;
	@SerializedName("places")
	private PlacesList placesContainer;

	public PlacesList getPlacesContainer() {
		return placesContainer;
	}

	public void setPlacesContainer(PlacesList placesContainer) {
		this.placesContainer = placesContainer;
	}

	public EventListObj getEventListObj() {
		return eventListObj;
	}

	public void setEventListObj(EventListObj eventListObj) {
		this.eventListObj = eventListObj;
	}

	public PrepaidMore getMoreResultObj() {
		return moreResultObj;
	}

	public void setMoreResultObj(PrepaidMore moreResultObj) {
		this.moreResultObj = moreResultObj;
	}

	public Long getGalleryCount() {
		return galleryCount;
	}

	public void setGalleryCount(Long galleryCount) {
		this.galleryCount = galleryCount;
	}

	public List<Image> getGalleryImages() {
		return galleryImages;
	}

	public void setGalleryImages(List<Image> galleryImages) {
		this.galleryImages = galleryImages;
	}

	public OfferRequestRegionData getHotelRegionData() {
		return hotelRegionData;
	}

	public void setHotelRegionData(OfferRequestRegionData hotelRegionData) {
		this.hotelRegionData = hotelRegionData;
	}

	public OfferRequestHotelDescrition getOfferRequestHotelDescrition() {
		return OfferRequestHotelDescrition;
	}

	public void setOfferRequestHotelDescrition(
			OfferRequestHotelDescrition offerRequestHotelDescrition) {
		OfferRequestHotelDescrition = offerRequestHotelDescrition;
	}

	public List<OfferRequestRelatedHotels> getOtherHotels() {
		return otherHotels;
	}

	public void setOtherHotels(List<OfferRequestRelatedHotels> otherHotels) {
		this.otherHotels = otherHotels;
	}

	public List<OfferRequestRelatedPOI> getOtherPois() {
		return otherPois;
	}

	public void setOtherPois(List<OfferRequestRelatedPOI> otherPois) {
		this.otherPois = otherPois;
	}

	public OfferRequestHotelSubResponce getOfferRequestHotelSubResponce() {
		return OfferRequestHotelSubResponce;
	}

	public void setOfferRequestHotelSubResponce(OfferRequestHotelSubResponce offerRequestHotelSubResponce) {
		OfferRequestHotelSubResponce = offerRequestHotelSubResponce;
	}
}
