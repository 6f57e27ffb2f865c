/*
 * One category's result list in a filtered places reply, holding a status, a total and the Places
 * entries under items.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterPlacesCategoryLists  {
	/**
	 * Starts empty, so an absent callStatus key yields an empty string instead of null.
	 */
	@SerializedName("callStatus")
	private String callStatus="";
	/**
	 * Read from its own key and separate from the list, so nothing here makes it equal the list's
	 * size.
	 */
	@SerializedName("totalResults")
	private Long totalResults;
	
	@SerializedName("items")
	private List<Places> listOfPLaces;
	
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
	public List<Places> getListOfPLaces() {
		return listOfPLaces;
	}
	public void setListOfPLaces(List<Places> listOfPLaces) {
		this.listOfPLaces = listOfPLaces;
	}
	
	
}
