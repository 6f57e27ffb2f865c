/*
 * Event list reply holding a status, a result total, and the Event with its meta and entries under
 * the event key.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventListObj implements Serializable{
	private static final long serialVersionUID = -3085802707973934999L;
	@SerializedName("callStatus")
	private String callStatus;
	
	/**
	 * A boxed Long, so a missing totalResults key stays null, and unboxing it to long without a
	 * check throws NullPointerException.
	 */
	@SerializedName("totalResults")
	private Long totalResults;

	@SerializedName("event")
	private Event eventfullArrayObject;

	public Event getEventfullArrayObject() {
		return eventfullArrayObject;
	}

	public void setEventfullArrayObject(Event event) {
		this.eventfullArrayObject = event;
	}

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public Long getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(Long totalResults) {
		this.totalResults = totalResults;
	}
	
	
}
