/*
 * Gson and Serializable model for one place from a JSON list: ten fields are filled from keys such
 * as id, name, price, latitude, rating and distance. It implements FilterItems, and the getters
 * marked @Override satisfy that interface, so code can read a place through it. Three more fields,
 * setTypeOfList, isPlace and setTypeOfListDisplay, have no @SerializedName. Gson would therefore
 * map them by their Java field names, and the setters fill them otherwise.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * Class stores single place data from server for intents.
 *
 */

public class Places implements Serializable, FilterItems {

    private static final long serialVersionUID = 2431324063205162254L;

    @SerializedName("id")
    private String placeId;

    @SerializedName("name")
    private String placeName;

    @SerializedName("category")
    private String placeCategory;

    /**
     * Wrapper numeric types are used throughout, so a key missing from the JSON leaves null, not
     * 0; callers must check before unboxing.
     */
    @SerializedName("price")
    private Long placePrice;

    /**
     * Latitude and longitude are separate nullable Doubles; either can be null independently if
     * the JSON omits it.
     */
    @SerializedName("latitude")
    private Double placeLatitude;

    @SerializedName("longitude")
    private Double placeLongitude;

    @SerializedName("rating")
    private Double placeRating;

    @SerializedName("image")
    private String  placeImage;

    /**
     * Filled from the distance key, but setPlaceDistance can also overwrite it after parsing.
     */
    @SerializedName("distance")
    private Double  placeDistance;

    @SerializedName("tip")
    private String  placeTip;

    /**
     * Without an annotation, Gson matches this field to a JSON key spelled setTypeOfList; if that
     * key is absent, the field stays null until the setter runs.
     */
    private String setTypeOfList;

    /**
     * Starts true through field initialisation in the implicit constructor, which Gson uses, so a
     * place stays true unless setPlace(false) is called or the JSON carries an isPlace key.
     */
    private boolean isPlace = true;

    private String setTypeOfListDisplay;

    /*
    **
    * Getters & Setters
    */

    public void setPlaceDistance(Double placeDistance) {
        this.placeDistance = placeDistance;
    }

    /**
     * Returns the display form kept apart from setTypeOfList; the two values are set separately
     * and never derived from each other.
     */
    @Override
    public String getSetTypeOfListDisplay() {
        return setTypeOfListDisplay;
    }

    public void setSetTypeOfListDisplay(String setTypeOfListDisplay) {
        this.setTypeOfListDisplay = setTypeOfListDisplay;
    }

    public boolean isPlace() {
        return isPlace;
    }

    public void setPlace(boolean place) {
        isPlace = place;
    }

    @Override
    public String getSetTypeOfList() {
        return setTypeOfList;
    }

    public void setSetTypeOfList(String setTypeOfList) {
        this.setTypeOfList = setTypeOfList;
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    @Override
    public String getPlaceCategory() {
        return placeCategory;
    }

    public void setPlaceCategory(String placeCategory) {
        this.placeCategory = placeCategory;
    }

    @Override
    public Long getPlacePrice() {
        return placePrice;
    }

    public void setPlacePrice(Long placePrice) {
        this.placePrice = placePrice;
    }

    @Override
    public Double getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(Double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    @Override
    public Double getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(Double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    @Override
    public Double getPlaceRating() {
        return placeRating;
    }

    public void setPlaceRating(Double placeRating) {
        this.placeRating = placeRating;
    }

    @Override
    public String getPlaceImage() {
        return placeImage;
    }

    public void setPlaceImage(String placeImage) {
        this.placeImage = placeImage;
    }

    @Override
    public String getPlaceTip() {
        return placeTip;
    }

    public void setPlaceTip(String placeTip) {
        this.placeTip = placeTip;
    }

    /**
     * Returns the stored distance as given by the JSON or setPlaceDistance, with no calculation
     * from latitude and longitude.
     */
    @Override
    public Double getPlaceDistance() {
        return placeDistance;
    }
}
