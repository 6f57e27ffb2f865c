/*
 * Holds one page of event search results parsed from JSON, with each member bound by
 * @SerializedName to the key it reads. It is reached from AllEventFilterMaster through its "data"
 * object and then AllEventFilterObj's "eventful" object.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllEventFilterList implements Serializable{


	private static final long serialVersionUID = 1493191069172801773L;
	@SerializedName("meta")
	private PrepaidMore moreResults;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("totalResults")
	private Long totalResults;
	@SerializedName("event")
	private List<EventMainList> eventList;
	
	
	
	
	public PrepaidMore getMoreResults() {
		return moreResults;
	}
	public void setMoreResults(PrepaidMore moreResults) {
		this.moreResults = moreResults;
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
	public List<EventMainList> getEventList() {
		return eventList;
	}
	public void setEventList(List<EventMainList> eventList) {
		this.eventList = eventList;
	}
	
	

}
