/*
 * Holds two possible shapes of an event list: a bare list under data, and a full Event with its
 * meta under event. Either may be null, depending on which key the JSON carries.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventListArrayObj {
   
    @SerializedName("data")
    private List<EventMainList> eventList;
    @SerializedName("event")
    private Event eventResultswithMeta; 

	public List<EventMainList> getEventList() {
		return eventList;
	}

	public void setEventList(List<EventMainList> eventList) {
		this.eventList = eventList;
	}

	public Event getEventResultswithMeta() {
		return eventResultswithMeta;
	}

	public void setEventResultswithMeta(Event eventResultswithMeta) {
		this.eventResultswithMeta = eventResultswithMeta;
	}


	
}
