/*
 * Groups the data part of an event detail reply: the event under eventful, places, region points
 * of interest, hotels, sub-regions, a meta block and region data. Gson fills each field from its
 * key. A key missing from the JSON leaves that field null, so callers must check each part
 * separately. EventDetailsMaster holds this object under its data key.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventDetailDataObj implements Serializable{
	private static final long serialVersionUID = 6420783999308423144L;
	@SerializedName("eventful")
	private EventDetailSingle eventListObj;
	@SerializedName("places")
	private PlacesList PlacesListObj;
	@SerializedName("poiData")
	private List<OfferRequestRelatedPOI> regionPOIList;
	@SerializedName("hotelData")
	private List<OfferRequestRelatedHotels> regionHotelList;
	/**
	 * Sub-regions reuse the OfferRequestRelatedPOI type, so they parse with the same field layout
	 * as the points of interest above.
	 */
	@SerializedName("subRegionData")
	private List<OfferRequestRelatedPOI> subRegionList;
	@SerializedName("meta")
	private PrepaidMore moreResult;
	@SerializedName("regionData")
	private Region regionData;
	
	public PlacesList getPlacesListObj() {
		return PlacesListObj;
	}
	/**
	 * Assigns the capitalized field directly; the parameter is lower-case, so it does not shadow
	 * the field.
	 */
	public void setPlacesListObj(PlacesList placesListObj) {
		PlacesListObj = placesListObj;
	}
	public List<OfferRequestRelatedPOI> getRegionPOIList() {
		return regionPOIList;
	}
	public void setRegionPOIList(List<OfferRequestRelatedPOI> regionPOIList) {
		this.regionPOIList = regionPOIList;
	}
	public List<OfferRequestRelatedHotels> getRegionHotelList() {
		return regionHotelList;
	}
	public void setRegionHotelList(List<OfferRequestRelatedHotels> regionHotelList) {
		this.regionHotelList = regionHotelList;
	}
	public List<OfferRequestRelatedPOI> getSubRegionList() {
		return subRegionList;
	}
	public void setSubRegionList(List<OfferRequestRelatedPOI> subRegionList) {
		this.subRegionList = subRegionList;
	}
	public PrepaidMore getMoreResult() {
		return moreResult;
	}
	public void setMoreResult(PrepaidMore moreResult) {
		this.moreResult = moreResult;
	}
	public Region getRegionData() {
		return regionData;
	}
	public void setRegionData(Region regionData) {
		this.regionData = regionData;
	}
	public EventDetailSingle getEventListObj() {
		return eventListObj;
	}
	public void setEventListObj(EventDetailSingle eventListObj) {
		this.eventListObj = eventListObj;
	}
	
	
}
