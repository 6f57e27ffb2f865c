/*
 * Maps the envelope of a place detail response from JSON: a call status, a message under
 * "presentationMessage" and the place detail itself under "data".
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlcaesDetailMaster implements Serializable{

	private static final long serialVersionUID = 5098032332909539995L;
	/**
	 * Both strings start empty, so a response with neither key gives "" instead of null.
	 */
	@SerializedName("callStatus")
	private String callStatus = "";
	@SerializedName("presentationMessage")
	private String  alertMessage = "";
	/**
	 * Stays null when the response has no "data" key.
	 */
	@SerializedName("data")
	private PlacesDetailDataBreak1 responce;
	
	public PlacesDetailDataBreak1 getResponce() {
		return responce;
	}
	public void setResponce(PlacesDetailDataBreak1 responce) {
		this.responce = responce;
	}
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
	
	
}
