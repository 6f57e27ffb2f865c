/*
 * Itinerary part of a booking reply: the customer details plus start and end dates, reachable both
 * from BookingAllResponceData and from each BookingResponce1.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingItineraryResponse implements Serializable{
	
	private static final long serialVersionUID = 2187099350714050629L;
	@SerializedName("customerInfo")
	private BookingCustomerInfo customerInfo;
	/**
	 * Dates stay as the raw strings from the JSON with no parsing or format check here, so callers
	 * must parse them and cope with null when a key was missing.
	 */
	@SerializedName("itineraryStartDate")
	private String itineraryStartDate;
	@SerializedName("itineraryEndDate")
	private String itineraryEndDate;
	
	
	public BookingCustomerInfo getCustomerInfo() {
		return customerInfo;
	}
	public void setCustomerInfo(BookingCustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
	public String getItineraryStartDate() {
		return itineraryStartDate;
	}
	public void setItineraryStartDate(String itineraryStartDate) {
		this.itineraryStartDate = itineraryStartDate;
	}
	public String getItineraryEndDate() {
		return itineraryEndDate;
	}
	public void setItineraryEndDate(String itineraryEndDate) {
		this.itineraryEndDate = itineraryEndDate;
	}
	
	
	
}
