/*
 * Wraps a destination-lookup reply: a call status, a message from "presentationMessage", and the
 * "data" array, which Gson reads into a list of LandmarkRegionDAO entries.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDestinationDAO {


    @SerializedName("callStatus")
    private String callStatus = "";
    @SerializedName("presentationMessage")
    private String alertMessage = "";
    /**
     * This list has no initializer, unlike the two strings that default to empty, so it stays null
     * when "data" is missing.
     */
    @SerializedName("data")
    private List<LandmarkRegionDAO> DestinationList;

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public List<LandmarkRegionDAO> getDestinationList() {
        return DestinationList;
    }

    public void setDestinationList(List<LandmarkRegionDAO> destinationList) {
        DestinationList = destinationList;
    }

}
