/*
 * Gson-mapped response for a pinboard fetch: status strings, one list of pinboards under "data", a
 * second list under "pinboards", and owner details under "userData". Both lists use
 * PinboardsWithItems as their element type, so one class parses either shape. Any key missing from
 * the JSON leaves its field null, so callers check each field before use.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.sytero.database.model.PinboardOwnerInfo;

public class GetOnLinePinboard implements Serializable {

	/**
	 * Fixed serial version, so instances written by Java serialization stay readable after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = -4846143390894205015L;
	@SerializedName("callStatus")
	private String callStatus;
	@SerializedName("callStatusCode")
	private String callStatusCode;
	@SerializedName("presentationMessage")
	private String presentationMessage;
	@SerializedName("data")
	private List<PinboardsWithItems> pinboardsWithItems;
	/**
	 * This key is separate from "data" but uses the same element type; a single response may fill
	 * either list, both or neither.
	 */
	@SerializedName("pinboards")
	private List<PinboardsWithItems> publicPinboards;
	@SerializedName("userData")
	private PinboardOwnerInfo owner;
	
	
	
	
	public PinboardOwnerInfo getOwner() {
		return owner;
	}
	public void setOwner(PinboardOwnerInfo owner) {
		this.owner = owner;
	}
	public List<PinboardsWithItems> getPublicPinboards() {
		return publicPinboards;
	}
	public void setPublicPinboards(List<PinboardsWithItems> publicPinboards) {
		this.publicPinboards = publicPinboards;
	}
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
	public List<PinboardsWithItems> getPinboardsWithItems() {
		return pinboardsWithItems;
	}
	public void setPinboardsWithItems(List<PinboardsWithItems> pinboardsWithItems) {
		this.pinboardsWithItems = pinboardsWithItems;
	}
	

}
