/*
 * Top-level envelope of the event filter reply: a call status and presentation message beside the
 * "data" object, which AllEventFilterObj unwraps to reach the AllEventFilterList of events. Each
 * getter returns the parsed value as it is, so any of them is null when its key was absent.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllEventFilterMaster implements Serializable{

	private static final long serialVersionUID = -6671878027201297963L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	@SerializedName("data")
	private AllEventFilterObj eventData;
	
	
	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public String getPresentationMessage() {
		return presentationMessage;
	}
	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}
	public AllEventFilterObj getEventData() {
		return eventData;
	}
	public void setEventData(AllEventFilterObj eventData) {
		this.eventData = eventData;
	}

	
	
	
}
