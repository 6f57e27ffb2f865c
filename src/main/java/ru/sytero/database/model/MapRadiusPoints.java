/*
 * Holds the result of a radius lookup as five separate lists, which Gson fills from the JSON keys
 * events, places, airport, regions and hotels. The getters and setters only read and write those
 * fields. A key missing from the JSON leaves its list null, not empty, so callers should check
 * each list before iterating.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapRadiusPoints {
	
	 /**
	  * Gson matches on the serialized name, so renaming the Java field does not affect parsing,
	  * but changing the annotation value does.
	  */
	 @SerializedName("events")
	 private List<EventMainList> regionRadiusEventList;
	
	
	 @SerializedName("places")
	 private List<Places> regionRadiusPlaceList;
	 
	 @SerializedName("airport")
	 private List<AirPortDAO> regionRadiusAirportList;
	 
	 /**
	  * The "regions" key is read into the OfferRequestRelatedPOI list.
	  */
	 @SerializedName("regions")
	 private List<OfferRequestRelatedPOI> regionRadiusPOIList;
	 
	 @SerializedName("hotels")
	 private List<OfferRequestRelatedHotels> regionRadiusHotelList;
	 

	  

	public List<EventMainList> getRegionRadiusEventList() {
		return regionRadiusEventList;
	}

	public void setRegionRadiusEventList(List<EventMainList> regionRadiusEventList) {
		this.regionRadiusEventList = regionRadiusEventList;
	}

	public List<Places> getRegionRadiusPlaceList() {
		return regionRadiusPlaceList;
	}

	public void setRegionRadiusPlaceList(List<Places> regionRadiusPlaceList) {
		this.regionRadiusPlaceList = regionRadiusPlaceList;
	}

	public List<AirPortDAO> getRegionRadiusAirportList() {
		return regionRadiusAirportList;
	}

	public void setRegionRadiusAirportList(List<AirPortDAO> regionRadiusAirportList) {
		this.regionRadiusAirportList = regionRadiusAirportList;
	}

	public List<OfferRequestRelatedPOI> getRegionRadiusPOIList() {
		return regionRadiusPOIList;
	}

	public void setRegionRadiusPOIList(List<OfferRequestRelatedPOI> regionRadiusPOIList) {
		this.regionRadiusPOIList = regionRadiusPOIList;
	}

	public List<OfferRequestRelatedHotels> getRegionRadiusHotelList() {
		return regionRadiusHotelList;
	}

	public void setRegionRadiusHotelList(
			List<OfferRequestRelatedHotels> regionRadiusHotelList) {
		this.regionRadiusHotelList = regionRadiusHotelList;
	}
	
}
