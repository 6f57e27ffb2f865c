/*
 * Gson envelope for a paged points-of-interest reply, carrying a status, a presentation message, a
 * total count and the "data" object as RegionDetails.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class SeeMorePOIs {

    /**
     * The count is kept as a String and preset to "0", so it reads "0" when the reply has no
     * totalCount key. Callers must parse it before using it as a number.
     */
    @SerializedName("totalCount")
    private String totalCount = "0";
    @SerializedName("callStatus")
    private String callStatus;
    @SerializedName("presentationMessage")
    private String alertMessage;
    @SerializedName("data")
    private RegionDetails serverResponce;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public RegionDetails getServerResponce() {
        return serverResponce;
    }

    public void setServerResponce(RegionDetails serverResponce) {
        this.serverResponce = serverResponce;
    }

}
