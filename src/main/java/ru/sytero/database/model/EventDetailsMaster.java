/*
 * Top level of an event detail reply: a status string, a message for display and the data block.
 * The event itself sits three levels down, through getEventData, getEventListObj and
 * getEventDetails. Any of those levels may be null if its key is absent.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDetailsMaster implements Serializable{
	private static final long serialVersionUID = -6671878027201297963L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	@SerializedName("data")
	private EventDetailDataObj eventData;
	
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
	public EventDetailDataObj getEventData() {
		return eventData;
	}
	public void setEventData(EventDetailDataObj eventData) {
		this.eventData = eventData;
	}
	
}
