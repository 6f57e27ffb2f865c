/*
 * Gson target for an object whose meta key holds an EventArrival and whose data key holds a list
 * of EventMainList entries. EventListObj and EventListArrayObj both nest it under their event key.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Event implements Serializable{
	private static final long serialVersionUID = -6575529091029349998L;
	@SerializedName("meta")
	private EventArrival eventArraival;
	@SerializedName("data")
	private List<EventMainList> eventmainList;
	
	public EventArrival getEventArraival() {
		return eventArraival;
	}
	public void setEventArraival(EventArrival eventArraival) {
		this.eventArraival = eventArraival;
	}
	public List<EventMainList> getEventmainList() {
		return eventmainList;
	}
	public void setEventmainList(List<EventMainList> eventmainList) {
		this.eventmainList = eventmainList;
	}
	
}
