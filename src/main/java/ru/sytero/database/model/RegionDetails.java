/*
 * RegionDetails is the Gson target for a region detail payload. It gathers the region itself with
 * lists of sub-regions, points of interest, hotels, images and other info, plus weather, wiki,
 * event, places and meta blocks, each under its own JSON key. Nothing here is stored in a
 * database, and each getter returns the field itself, so a caller that changes a returned list
 * changes this object. Any block whose key is absent stays null, so each getter may return null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegionDetails implements Serializable {

    private static final long serialVersionUID = -1034251512086407471L;
    /**
     * Sub-regions share the OfferRequestRelatedPOI type with regionPOIList but come from key
     * "subRegionData" rather than "poiData", so only the key keeps the two lists apart.
     */
    @SerializedName(value= "subRegionData")
    private List<OfferRequestRelatedPOI> subRegionList;

    @SerializedName(value= "otherInfoData")
    private List<RegionOtherIfoData> regionOtherInfoData;

    /**
     * This Region carries only JSON-filled values; its stored-only fields such as detailsText stay
     * unset unless the payload uses those exact names.
     */
    @SerializedName(value= "regionData")
    private Region regionData;

    @SerializedName(value= "poiData")
    private List<OfferRequestRelatedPOI> regionPOIList;

    @SerializedName(value= "hotelData")
    private List<OfferRequestRelatedHotels> regionHotelList;

    /**
     * Weather is one object that holds its own meta and forecast list.
     */
    @SerializedName(value= "weatherData")
    private RegionWeatherData regionWhether;

    @SerializedName(value= "imageData")
    private List<RegionImageData> regionImageList;

    @SerializedName(value= "bingData")
    private List<RegionBingData> regionBingData;

    public PrepaidMore getMoreResult() {
        return moreResult;
    }

    public void setMoreResult(PrepaidMore moreResult) {
        this.moreResult = moreResult;
    }

    /**
     * Filled from key "meta", while the getter and setter use the name moreResult.
     */
    @SerializedName(value = "meta")
    private PrepaidMore moreResult;

    /**
     * wikiData, eventful and places each map to a single object, not a list.
     */
    @SerializedName(value = "wikiData")
    private WikiDataDAO wikidata;

    public WikiDataDAO getWikidata() {
        return wikidata;
    }

    public void setWikidata(WikiDataDAO wikidata) {
        this.wikidata = wikidata;
    }

    @SerializedName(value= "eventful")
    private EventListObj eventListObj;

    public EventListObj getEventListObj() {
        return eventListObj;
    }

    public void setEventListObj(EventListObj eventListObj) {
        this.eventListObj = eventListObj;
    }

    public PlacesList getPlacesContainer() {
        return placesContainer;
    }

    public void setPlacesContainer(PlacesList placesContainer) {
        this.placesContainer = placesContainer;
    }

    @SerializedName(value= "places")
    private PlacesList placesContainer;

    public List<OfferRequestRelatedPOI> getSubRegionList() {
        return subRegionList;
    }

    public void setSubRegionList(List<OfferRequestRelatedPOI> subRegionList) {
        this.subRegionList = subRegionList;
    }

    public List<RegionOtherIfoData> getRegionOtherInfoData() {
        return regionOtherInfoData;
    }

    public void setRegionOtherInfoData(List<RegionOtherIfoData> regionOtherInfoData) {
        this.regionOtherInfoData = regionOtherInfoData;
    }

    public Region getRegionData() {
        return regionData;
    }

    public void setRegionData(Region regionData) {
        this.regionData = regionData;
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

    public RegionWeatherData getRegionWhether() {
        return regionWhether;
    }

    public void setRegionWhether(RegionWeatherData regionWhether) {
        this.regionWhether = regionWhether;
    }

    public List<RegionImageData> getRegionImageList() {
        return regionImageList;
    }

    public void setRegionImageList(List<RegionImageData> regionImageList) {
        this.regionImageList = regionImageList;
    }

    public List<RegionBingData> getRegionBingData() {
        return regionBingData;
    }

    public void setRegionBingData(List<RegionBingData> regionBingData) {
        this.regionBingData = regionBingData;
    }


}
