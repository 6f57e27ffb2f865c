/*
 * Carries one point for clustering with the same fields and accessors as PointOfInterest apart
 * from currency, and reports its location through Clusterable.getPosition. As a separate type, it
 * can be handled together with PointOfInterest only through Clusterable.
 */
package ru.sytero.mapcluster;

import com.google.android.gms.maps.model.LatLng;

public class PointOfInterestSmallMap implements Clusterable {

    private LatLng locationLatLng;
    private String name;
    private String description;
    private String id;
    private String category;
    private String type;
    private String thumbNail;
    private String lowRate;
    private String hightRate;
    private String hotelRatting;
    private String regionType;

    
    /**
     * loc, name, des, id, the rating and the two rates are stored from the arguments. Every other
     * field stays null until its setter is called.
     */
    public PointOfInterestSmallMap(LatLng loc, String name, String des, String id, String ratting, String LowRate, String p_hightRate) {
        // Argument order here is rating, then low rate, then high rate, whereas PointOfInterest
        // takes the two rates before the rating; since all are Strings, a swap compiles and
        // silently misplaces values.
        locationLatLng = loc;
        this.name = name;
        this.description = des;
        this.id=id;
        this.lowRate=LowRate;
        this.hightRate=p_hightRate;
        this.hotelRatting=ratting;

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
        // Returns whatever the constructor or setLocationLatLng last stored, so updating the
        // location changes what this reports from then on.
        return getLocationLatLng();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
