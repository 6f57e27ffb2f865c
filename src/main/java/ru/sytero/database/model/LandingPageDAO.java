/*
 * Gson target for a landing-page response: a call status, a presentation message, database update
 * metadata, a shop status and the list of entries under the data key. It holds no logic, and each
 * getter returns exactly what Gson read, so a key missing from the JSON leaves its field null, or
 * false for updateFlag.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LandingPageDAO {
    @SerializedName("callStatus")
    private String callStatus;

    @SerializedName("lastDbUpdated")
    private String lastDbUpdated;

    /**
     * A primitive boolean, so a missing updateFlag key reads as false rather than null.
     */
    @SerializedName("updateFlag")
    private boolean updateFlag;

    @SerializedName("shopStatus")
    private String shopStatus;

    public String getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getLastDbUpdated() {
        return lastDbUpdated;
    }

    public void setLastDbUpdated(String lastDbUpdated) {
        this.lastDbUpdated = lastDbUpdated;
    }

    /**
     * Named get rather than is, unlike isUpdateFlag in LandingShopResponceDAO, though both expose
     * the same updateFlag key.
     */
    public boolean getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    @SerializedName("presentationMessage")
    private String presentationMessage;

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getPresentationMessage() {
        return presentationMessage;
    }

    public void setPresentationMessage(String presentationMessage) {
        this.presentationMessage = presentationMessage;
    }

    public List<LandingPageDataList> getLandingList() {
        return landingList;
    }

    public void setLandingList(List<LandingPageDataList> landingList) {
        this.landingList = landingList;
    }

    /**
     * Bound to the JSON key data; Gson matches it by this annotation, not by its place after the
     * accessors.
     */
    @SerializedName("data")
    private List<LandingPageDataList> landingList;

}
