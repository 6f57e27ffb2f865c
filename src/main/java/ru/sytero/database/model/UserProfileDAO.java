/*
 * Gson envelope for a user-profile reply, made Serializable, with "data" read into a
 * ProfileandBokkingList.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileDAO implements Serializable {

    private static final long serialVersionUID = 8024445330450369526L;
    @SerializedName("callStatus")
    private String callStatus;
    @SerializedName("presentationMessage")
    private String alertMessage;
    /**
     * Serializing this object also writes the nested ProfileandBokkingList. That class must be
     * Serializable, or a non-null value raises NotSerializableException.
     */
    @SerializedName("data")
    private ProfileandBokkingList serverResponce;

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

    public ProfileandBokkingList getServerResponce() {
        return serverResponce;
    }

    public void setServerResponce(ProfileandBokkingList serverResponce) {
        this.serverResponce = serverResponce;
    }

}
