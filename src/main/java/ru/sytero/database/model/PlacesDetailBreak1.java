/*
 * Gson model for a response envelope: callStatus, a presentation message stored as alertMessage, a
 * result count and the place detail under the data key. It is Serializable so the parsed response
 * can be passed as one object.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * Class stores call result and alert message along with place details.
 *
 */

public class PlacesDetailBreak1 implements Serializable {

    private static final long serialVersionUID = 2921642530814407328L;

    /**
     * Starts as "", so an absent key reads as empty, while an explicit JSON null leaves it null
     * because the getter has no fallback.
     */
    @SerializedName("callStatus")
    private String callStatus = "";

    /**
     * JSON key presentationMessage is mapped to a field with a different name, so a renamed field
     * keeps working only while this annotation stays.
     */
    @SerializedName("presentationMessage")
    private String alertMessage = "";

    /**
     * Long wrapper, so a missing totalResults is null and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("totalResults")
    private Long totalResults;

    @SerializedName("data")
    private PlacesDetailDescriptionBreak1 placeDetail;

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

    public Long getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(Long totalResults) {
        this.totalResults = totalResults;
    }

    public PlacesDetailDescriptionBreak1 getPlaceDetail() {
        return placeDetail;
    }

    public void setPlaceDetail(PlacesDetailDescriptionBreak1 placeDetail) {
        this.placeDetail = placeDetail;
    }
}
