/*
 * Maps the response for public pinboards from JSON: the pinboard data under "data", the call
 * status, a status code and a message under "presentationMessage". The data object uses a type
 * from the pinboards fragment package, so changes to that type change how this response is parsed.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.sytero.fragments.pinboards.model.GetOnLinePinboard;

public class PublicPinboardsObj implements Serializable{

	private static final long serialVersionUID = -4846143390894205015L;
	
	/**
	 * Stays null when the response has no "data" key.
	 */
	@SerializedName("data")
	private GetOnLinePinboard pinboardsObj;
	
	@SerializedName("callStatus")
	private String callStatus;
	
	/**
	 * Held as a String, so a numeric code in the JSON is read as text.
	 */
	@SerializedName("callStatusCode")
	private String callStatusCode;
	
	@SerializedName("presentationMessage")
	private String presentationMessage;
	

	
	public GetOnLinePinboard getPinboardsObj() {
		return pinboardsObj;
	}

	public void setPinboardsObj(GetOnLinePinboard pinboardsObj) {
		this.pinboardsObj = pinboardsObj;
	}

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getCallStatusCode() {
		return callStatusCode;
	}

	public void setCallStatusCode(String callStatusCode) {
		this.callStatusCode = callStatusCode;
	}

	public String getPresentationMessage() {
		return presentationMessage;
	}

	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}
	
	
}
