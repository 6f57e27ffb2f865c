/*
 * RegionStatusDetail wraps a region detail response: a call status and a message, both defaulting
 * to "" when absent, and the RegionDetails body from key "data".
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class RegionStatusDetail {

    @SerializedName(value = "callStatus")
    private String callStatus = "";



    @SerializedName(value = "presentationMessage")
    private String alertMessage="";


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

    /**
     * Stays null when the response has no "data" key, so check it before reading the details.
     */
    @SerializedName(value = "data")
    private RegionDetails responce;

    public RegionDetails getResponce() {
        return responce;
    }

    public void setResponce(RegionDetails responce) {
        this.responce = responce;
    }
}
