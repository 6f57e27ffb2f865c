/*
 * Gson-mapped response envelope for a pinboard upload: status strings plus the "data" object,
 * parsed into PinBoardUpdatedArrays. That object splits the server's outcome into not-added,
 * repeated-name and updated entries. The class is Serializable with a fixed serialVersionUID, so
 * instances can go through Java serialization.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PInboardToServer implements Serializable {
	

	private static final long serialVersionUID = -7444633628760058010L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("callStatusCode")
	private String callStatusCode;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	/**
	 * Null when the response carries no "data" key, so callers must check it before reading the
	 * nested lists.
	 */
	@SerializedName("data")
	private PinBoardUpdatedArrays pinboardObj;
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
	public PinBoardUpdatedArrays getPinboardObj() {
		return pinboardObj;
	}
	public void setPinboardObj(PinBoardUpdatedArrays pinboardObj) {
		this.pinboardObj = pinboardObj;
	}
	

}
