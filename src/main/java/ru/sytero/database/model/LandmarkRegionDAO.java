/*
 * Gson holder for one landmark or region search result: its id, long name and region type. As a
 * SearchItem, its destination text is the long region name, so getDestination and
 * getRegionNameLong always return the same value.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class LandmarkRegionDAO implements SearchItem {

    /**
     * Read from the regionId key despite the capitalised field name; accessors are getRegionID and
     * setRegionID.
     */
    @SerializedName("regionId")
    private Long RegionID;

    @SerializedName("regionNameLong")
    private String regionNameLong;

    @SerializedName("regionType")
    private String regionType;

    public Long getRegionID() {
        return RegionID;
    }

    public void setRegionID(Long regionID) {
        RegionID = regionID;
    }

    public String getRegionNameLong() {
        return regionNameLong;
    }

    public void setRegionNameLong(String regionNameLong) {
        this.regionNameLong = regionNameLong;
    }

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    /**
     * Gives the long name as the destination text; it is null when the JSON lacks regionNameLong.
     */
    @Override
    public String getDestination() {
        return regionNameLong;
    }
}
