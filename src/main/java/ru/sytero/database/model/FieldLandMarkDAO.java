/*
 * Holds one landmark or destination record as Gson reads it, and answers SearchItem's
 * getDestination with the Name value. Name, location and coordinates map to capitalized JSON keys.
 * Three fields also carry ORMLite column annotations whose names come from the nested
 * TableColumns. The class also declares a TABLE_NAME constant.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class FieldLandMarkDAO implements SearchItem {
	
    @SerializedName("DestinationID")
	private Long id;
	
    /**
     * Starts as an empty string, so getDestination returns empty rather than null when the JSON
     * lacks Name.
     */
    @SerializedName("Name")
	private String Destination="";
    
    @SerializedName("City")
	private String city;
    
    @SerializedName("Country")
	private String Country;
	
    @SerializedName("StateProvince")
	private String StateProvince;
    
    /**
     * Coordinates are boxed Double, so an absent key leaves null; code computing with them must
     * check before unboxing.
     */
    @SerializedName("CenterLatitude")
    @DatabaseField(columnName=TableColumns.CenterLatitude)
	private Double centerLatitude;
    
    @SerializedName("CenterLongitude")
	@DatabaseField(columnName=TableColumns.CenterLongitude)
	private Double centerLongtitude;
	
    @SerializedName("Type")
	@DatabaseField(columnName=TableColumns.Type )
	private String Type;
	
    
    public static final String TABLE_NAME="Landmark";
	
	/**
	 * Each column constant is spelled exactly like its JSON key, for example CenterLatitude, so
	 * the serialized and stored names match.
	 */
	public class TableColumns implements BaseColumns {
		public static final String DestinationID = "DestinationID";
		public static final String Name = "Name";
		public static final String City = "City";
		public static final String Country = "Country";
		public static final String StateProvince = "StateProvince";
		public static final String CenterLatitude = "CenterLatitude";
		public static final String CenterLongitude = "CenterLongitude";
		public static final String Type = "Type";
		
	}
	
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	
	
	/**
	 * Implements the SearchItem method by returning the value read from the Name key.
	 */
	@Override
	public String getDestination() {
		return Destination;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getStateProvince() {
		return StateProvince;
	}
	public void setStateProvince(String stateProvince) {
		StateProvince = stateProvince;
	}
	public Double getCenterLatitude() {
		return centerLatitude;
	}
	public void setCenterLatitude(Double centerLatitude) {
		this.centerLatitude = centerLatitude;
	}
	public Double getCenterLongtitude() {
		return centerLongtitude;
	}
	public void setCenterLongtitude(Double centerLongtitude) {
		this.centerLongtitude = centerLongtitude;
	}
	
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
	
	
	
	
}
