/*
 * Holds one map point together with its display and pricing details as mutable fields, and exposes
 * its position through Clusterable so clustering code can group it by location. getPosition reads
 * the same field that the constructor and setLocationLatLng write, so replacing the location
 * changes where the item clusters.
 */
package ru.sytero.mapcluster;

import com.google.android.gms.maps.model.LatLng;

public class PointOfInterest implements Clusterable {

    private LatLng locationLatLng;
    private String name;
    private String description;
    private String id;
    private String category;
    private String type;
    private String thumbNail;
    private String lowRate;
    /**
     * The rates and the rating are kept as Strings exactly as given; nothing here parses or
     * validates them, so any numeric comparison must convert them first.
     */
    private String hightRate;
    private String hotelRatting;
    private String regionType;
    private String currency;



    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * All twelve values are stored as given; eleven are Strings in a fixed order (name,
     * description, id, category, type, thumbnail, low rate, high rate, rating, region type,
     * currency), so passing two out of place compiles and silently swaps fields.
     */
    public PointOfInterest(LatLng loc, String name, String des,String id, String p_category,String p_type, String p_thumbnail, String LowRate,String p_hightRate, String p_hotelRatting,String r_regionType,String currency) {
        locationLatLng = loc;
        this.name = name;
        this.description = des;
        this.id=id;
        this.category=p_category;
        this.type=p_type;
        this.thumbNail=p_thumbnail;
        this.currency=currency;
        this.lowRate=LowRate;
        this.hightRate=p_hightRate;
        this.hotelRatting=p_hotelRatting;
        this.regionType=r_regionType;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getLowRate() {
        return lowRate;
    }

    public void setLowRate(String lowRate) {
        this.lowRate = lowRate;
    }

    public String getHightRate() {
        return hightRate;
    }

    public void setHightRate(String hightRate) {
        this.hightRate = hightRate;
    }

    public String getHotelRatting() {
        return hotelRatting;
    }

    public void setHotelRatting(String hotelRatting) {
        this.hotelRatting = hotelRatting;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public LatLng getPosition() {
        // Delegates to the getter rather than the field, so a null location passed to the
        // constructor or setter comes back here as null.
        return getLocationLatLng();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
