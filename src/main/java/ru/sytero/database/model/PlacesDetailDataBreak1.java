/*
 * Gson model for a combined response: paging meta, region data, two POI lists, a hotel list, a
 * nested place-detail envelope under places, similar places and events. Each JSON key is mapped to
 * a differently named field by @SerializedName, so the annotation and not the field name fixes the
 * wire format. The class is Serializable, and Java serialization succeeds only if every nested
 * type and list element is serializable too.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class stores list of places, list of events & paging info from server for intents.
 *
 */

public class PlacesDetailDataBreak1 implements Serializable {

    private static final long serialVersionUID = -2602487546354584738L;

    /**
     * Paging information comes from the meta key; absent keys leave it and every other field here
     * null.
     */
    @SerializedName("meta")
    private PrepaidMore moreResult;

    @SerializedName("regionData")
    private Region regionData;

    @SerializedName("poiData")
    private List<OfferRequestRelatedPOI> regionPOIList;

    /**
     * Uses the same element type as regionPOIList but comes from the separate subRegionData key,
     * so the two lists are filled independently.
     */
    @SerializedName("subRegionData")
    private List<OfferRequestRelatedPOI> subRegionList;

    @SerializedName("hotelData")
    private List<OfferRequestRelatedHotels> regionHotelList;

    /**
     * Holds a PlacesDetailBreak1 envelope, so callers reach the place detail through
     * getPlacesDetail().getPlaceDetail() and must check each step for null.
     */
    @SerializedName("places")
    private PlacesDetailBreak1 PlacesDetail;

    @SerializedName("similarPlaces")
    private PlacesList PlacesListObj;

    /**
     * The JSON key eventful becomes an EventListObj, so the event list shares this response with
     * the place data.
     */
    @SerializedName("eventful")
    private EventListObj eventListObj;

    public Region getRegionData() {
        return regionData;
    }

    public void setRegionData(Region regionData) {
        this.regionData = regionData;
    }

    public EventListObj getEventListObj() {
        return eventListObj;
    }

    public void setEventListObj(EventListObj eventListObj) {
        this.eventListObj = eventListObj;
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

    public PlacesDetailBreak1 getPlacesDetail() {
        return PlacesDetail;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so the assignment
     * needs no this prefix to avoid shadowing.
     */
    public void setPlacesDetail(PlacesDetailBreak1 placesDetail) {
        PlacesDetail = placesDetail;
    }

    public PlacesList getPlacesListObj() {
        return PlacesListObj;
    }

    public void setPlacesListObj(PlacesList placesListObj) {
        this.PlacesListObj = placesListObj;
    }

    public PrepaidMore getMoreResult() {
        return moreResult;
    }

    public void setMoreResult(PrepaidMore moreResult) {
        this.moreResult = moreResult;
    }
}
