/*
 * Gson envelope for a user-existence reply: status and presentation message as strings, and the
 * "data" object as CheckUserExistDAO.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class UserExistanceDAO {
    @SerializedName("callStatus")
    private String callStatus;
    @SerializedName("presentationMessage")
    private String alertMessage;
    /**
     * This is null when the reply has no "data" key; the class does not check it against
     * callStatus.
     */
    @SerializedName("data")
    private CheckUserExistDAO userExistData;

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

    public CheckUserExistDAO getUserExistData() {
        return userExistData;
    }

    public void setUserExistData(CheckUserExistDAO userExistData) {
        this.userExistData = userExistData;
    }

}
