/*
 * Gson-mapped response envelope for a delete of pinboard items: three status strings plus the
 * "data" object, parsed into a DeletedArrayDAO. Gson matches fields by their @SerializedName keys,
 * so only those keys must match the server JSON; the Java field names can change freely.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

public class DeleteItemDAO {
	
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("callStatusCode")
	private String callStatusCode;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	/**
	 * The Java name differs from the JSON key "data". A response without that key leaves this
	 * field null.
	 */
	@SerializedName("data")
	private DeletedArrayDAO pinboarddeletedItems;
	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public String getCallStatusCode() {
		return callStatusCode;
	}
	public void setCallStatusCode(String callStatusCode) {
		this.callStatusCode = callStatusCode;
	}
	public String getPresentationMessage() {
		return presentationMessage;
	}
	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}
	public DeletedArrayDAO getPinboarddeletedItems() {
		return pinboarddeletedItems;
	}
	public void setPinboarddeletedItems(DeletedArrayDAO pinboarddeletedItems) {
		this.pinboarddeletedItems = pinboarddeletedItems;
	}
	

}
