/*
 * Single-field wrapper that maps the "eventful" JSON object to an AllEventFilterList, sitting
 * between AllEventFilterMaster's "data" and the event list itself.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllEventFilterObj implements Serializable{

	private static final long serialVersionUID = -2601638598419860744L;
	@SerializedName("eventful")
	private AllEventFilterList eventListObj;

	public AllEventFilterList getEventListObj() {
		return eventListObj;
	}

	public void setEventListObj(AllEventFilterList eventListObj) {
		this.eventListObj = eventListObj;
	}
	
	
	
}
