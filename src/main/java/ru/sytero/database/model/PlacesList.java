/*
 * Maps one page of a place search response from JSON: the call status, the total result count
 * reported by the server and the list of places found under "items". The list is held exactly as
 * Gson builds it or as the setter passes it.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable{

	private static final long serialVersionUID = 8335586541613592986L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("totalResults")
	private Long totalResults;
	/**
	 * Filled from the "items" key, not from a key named after the field.
	 */
	@SerializedName("items")
	private List<Places> plaesList;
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
	public List<Places> getPlaesList() {
		return plaesList;
	}
	public void setPlaesList(List<Places> plaesList) {
		this.plaesList = plaesList;
	}
	
}
