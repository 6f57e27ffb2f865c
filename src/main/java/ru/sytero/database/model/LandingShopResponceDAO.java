/*
 * Gson target for the shop-list response: call status, a message read from presentationMessage,
 * update metadata and the shops under data. Each shop is a LandingShopSelectionDAO, which is also
 * the ORMLite row type for the Shop table, so parsed entries can be stored without conversion.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LandingShopResponceDAO {

    @SerializedName("callStatus")
    private String callStatus;
    /**
     * The presentationMessage key is exposed as alertMessage, the same naming LoginResponce uses.
     */
    @SerializedName("presentationMessage")
    private String alertMessage;
    @SerializedName("lastDbUpdated")
    private String lastDbUpdated;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("updateFlag")
    private boolean updateFlag;
    @SerializedName("data")
    private List<LandingShopSelectionDAO> shopList;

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

    public String getLastDbUpdated() {
        return lastDbUpdated;
    }

    public void setLastDbUpdated(String lastDbUpdated) {
        this.lastDbUpdated = lastDbUpdated;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public List<LandingShopSelectionDAO> getShopList() {
        return shopList;
    }

    public void setShopList(List<LandingShopSelectionDAO> shopList) {
        this.shopList = shopList;
    }
}
