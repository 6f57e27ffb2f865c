/*
 * Holds one search result read by Gson, with each field bound to a JSON key through
 * @SerializedName. Search code reaches it through SearchItem, whose only method, getDestination,
 * returns the Destination field. Every value except the place id stays a String, and the accessors
 * do no validation.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class SearchDAO implements SearchItem {


    @SerializedName("placeId")
    private Long PlaceID;
    @SerializedName("name")
    private String Name;
    @SerializedName("city")
    private String City;
    /**
     * Relevance is stored as a String, so code that orders results by it has to parse it first.
     */
    @SerializedName("relevance")
    private String sumrelevance;
    /**
     * Gson builds the object through the implicit no-argument constructor, so these empty-string
     * defaults survive when a key is missing. An explicit JSON null still replaces them with null.
     */
    @SerializedName("Destination")
    private String Destination = "";
    /**
     * Gson matches these three fields by the literal keys "0", "1" and "2". The field names can
     * change, but the annotation values must stay exactly as written.
     */
    @SerializedName("0")
    private String DestinationLongName = "";
    @SerializedName("1")
    private String DestinationChar = "";
    @SerializedName("2")
    private String cityPro;
    @SerializedName("country")
    private String Country;
    @SerializedName("StateProvince")
    private String StateProvince;


    public Long getPlaceID() {
        return PlaceID;
    }

    public void setPlaceID(Long placeID) {
        PlaceID = placeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getSumrelevance() {
        return sumrelevance;
    }

    public void setSumrelevance(String sumrelevance) {
        this.sumrelevance = sumrelevance;
    }

    @Override
    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getDestinationLongName() {
        return DestinationLongName;
    }

    public void setDestinationLongName(String destinationLongName) {
        DestinationLongName = destinationLongName;
    }

    public String getDestinationChar() {
        return DestinationChar;
    }

    public void setDestinationChar(String destinationChar) {
        DestinationChar = destinationChar;
    }

    public String getCityPro() {
        return cityPro;
    }

    public void setCityPro(String cityPro) {
        this.cityPro = cityPro;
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

}
