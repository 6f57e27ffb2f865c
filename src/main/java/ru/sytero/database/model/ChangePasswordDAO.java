/*
 * Holds a password change reply as Gson reads it: the callStatus key, and the presentationMessage
 * key, which is stored in a field named alertMessage.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordDAO {
	@SerializedName("callStatus")
	private String callStatus; 

	@SerializedName("presentationMessage")
	private String alertMessage;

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
