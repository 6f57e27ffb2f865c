/*
 * Top of a filtered places reply: a status, a display message and a data block. The data path runs
 * through FilterCategoryPlacesObj and FilterPlacesDifferenrCategory down to each category's
 * places.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterPlacesObj implements Serializable{
	private static final long serialVersionUID = -7781776801919339658L;

	/**
	 * Both strings start empty, so a reply that omits them yields empty strings, while
	 * filterObjData stays null until a data key is present.
	 */
	@SerializedName("callStatus")
	private String callStatus="";
	
	@SerializedName("presentationMessage")
	private String presentationMessage="";
	
	@SerializedName("data")
	private FilterCategoryPlacesObj filterObjData;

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

	public FilterCategoryPlacesObj getFilterObjData() {
		return filterObjData;
	}

	public void setFilterObjData(FilterCategoryPlacesObj filterObjData) {
		this.filterObjData = filterObjData;
	}
	
	
}
