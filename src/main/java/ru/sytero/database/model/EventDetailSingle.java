/*
 * Wraps one event, under the event key, together with a status string. EventDetailDataObj holds it
 * under eventful, so a detail reply reaches the event through data, then eventful, then event.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDetailSingle implements Serializable{
	private static final long serialVersionUID = -5083581965567501688L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("event")
	private EventMainList eventDetails;
	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public EventMainList getEventDetails() {
		return eventDetails;
	}
	public void setEventDetails(EventMainList eventDetails) {
		this.eventDetails = eventDetails;
	}
	
	
}
