/*
 * Gson envelope for a radius-point reply: status and presentation message as strings, with the
 * "data" object read into MapRadiusPoints.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class SeeMoreRadiusPoints {

    @SerializedName("callStatus")
    private String callStatus;
    @SerializedName("presentationMessage")
    private String alertMessage;
    /**
     * This stays null when the reply has no "data" key, and nothing here ties its presence to
     * callStatus.
     */
    @SerializedName("data")
    private MapRadiusPoints serverResponce;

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

    public MapRadiusPoints getServerResponce() {
        return serverResponce;
    }

    public void setServerResponce(MapRadiusPoints serverResponce) {
        this.serverResponce = serverResponce;
    }

}
