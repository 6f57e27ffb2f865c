/*
 * Envelope of a search reply: Gson reads the status, the message under "presentationMessage" and
 * the OfferResponce under "data". The strings start empty, so they stay non-null when their keys
 * are absent; the payload is then null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class OfferstatusResponce {
	@SerializedName("callStatus")
	private String callStatus = "";
	@SerializedName("presentationMessage")
	private String alertMessage="";
	@SerializedName("data")
	private OfferResponce responce;
	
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
	public OfferResponce getResponce() {
		return responce;
	}
	public void setResponce(OfferResponce responce) {
		this.responce = responce;
	} 
	
	
}
