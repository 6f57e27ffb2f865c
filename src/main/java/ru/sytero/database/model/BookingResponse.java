/*
 * Outer booking reply: call status, provider, the BookingAllResponceData payload and a flag that
 * further authorization is required. A separate "ACS_URL" value is read inside the payload as
 * moreAuthUrl, not here.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingResponse implements Serializable{

	private static final long serialVersionUID = 3740835418657817165L;

	/**
	 * String fields start empty and the flag false, so a reply missing these keys yields "" and
	 * false rather than null.
	 */
	@SerializedName("callStatus")
	private String callStatus = "";
	@SerializedName("provider")
	private String provider = "";
	@SerializedName("responseData")
	private BookingAllResponceData responseData;
	@SerializedName("moreAuthRequired")
	private boolean moreAuthRequired = false;


	public boolean isMoreAuthRequired() {
		return moreAuthRequired;
	}

	public void setMoreAuthRequired(boolean moreAuthRequired) {
		this.moreAuthRequired = moreAuthRequired;
	}

	public String getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}

	public BookingAllResponceData getResponseData() {
		return responseData;
	}
	public void setResponseData(BookingAllResponceData responseData) {
		this.responseData = responseData;
	}

	
	
	
	
}
