/*
 * Envelope of a hotel-detail reply: Gson reads the status string, the message under
 * "presentationMessage" and the OfferRequestDescription under "data". The two strings start empty,
 * so they are non-null when their keys are absent, while the payload is then null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class OfferStatusReuestDescription {
	@SerializedName("callStatus")
	private String callStatus = "";
	@SerializedName("presentationMessage")
	private String alertMessage = "";
	@SerializedName("data")
	private OfferRequestDescription responce;
	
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
	public OfferRequestDescription getResponce() {
		return responce;
	}
	public void setResponce(OfferRequestDescription responce) {
		this.responce = responce;
	}
}
