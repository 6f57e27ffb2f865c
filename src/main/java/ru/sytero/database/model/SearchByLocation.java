/*
 * SearchByLocation wraps a location search response: the call status and message default to ""
 * when absent, and key "data" fills a single LandmarkRegionDAO.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class SearchByLocation {
    @SerializedName(value = "callStatus")
    private String callStatus = "";



    @SerializedName(value = "presentationMessage")
    private String alertMessage="";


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



    @SerializedName(value= "data")
    private LandmarkRegionDAO destination;

    /**
     * getLocationDestination and setDestinationList read and write the same destination field
     * despite their differing names.
     */
    public LandmarkRegionDAO getLocationDestination() {
        return destination;
    }

    public void setDestinationList(LandmarkRegionDAO destinationList) {
        this.destination = destinationList;
    }


}
