/*
 * Top of a hotel filter reply: a status, a message stored as alertMessage, and the data block.
 * Hotels are reached through getServerResponce, then getPrepaidHotelListObj, then the prepaid or
 * postpaid getter.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class HotelFilterResponce {
	@SerializedName("callStatus")
	private String callStatus;

	@SerializedName("presentationMessage")
	private String alertMessage;

	@SerializedName("data")
	private HotelFilterListObj serverResponce;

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

	public HotelFilterListObj getServerResponce() {
		return serverResponce;
	}

	public void setServerResponce(HotelFilterListObj serverResponce) {
		this.serverResponce = serverResponce;
	}

	
	
}
