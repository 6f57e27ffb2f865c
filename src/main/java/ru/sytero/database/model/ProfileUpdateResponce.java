/*
 * Maps a profile update response from JSON: call status, a message under "presentationMessage" and
 * a list of strings under "data". It does not implement Serializable, unlike the other response
 * types around it.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileUpdateResponce {
	
	@SerializedName("callStatus")
	private String callStatus;
	
	@SerializedName("presentationMessage")
	private String alertMessage;
	
	/**
	 * Stays null when the response has no "data" key.
	 */
	@SerializedName("data")
	private List<String> serverResponce;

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

	public List<String> getServerResponce() {
		return serverResponce;
	}

	public void setServerResponce(List<String> serverResponce) {
		this.serverResponce = serverResponce;
	}


}
