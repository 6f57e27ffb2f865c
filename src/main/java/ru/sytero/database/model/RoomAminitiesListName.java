/*
 * RoomAminitiesListName holds one amenity entry parsed by Gson: its name and two ids.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomAminitiesListName implements Serializable {
    private static final long serialVersionUID = -2608864750857537850L;

    @SerializedName(value= "@amenityId")
    private String aminiti_Id;


    @SerializedName(value= "amenityId")
    private Long hotel_aminiti_Id;



    @SerializedName(value= "amenity")
    private String amenity;

    public Long getHotel_aminiti_Id() {
        return hotel_aminiti_Id;
    }

    public void setHotel_aminiti_Id(Long hotel_aminiti_Id) {
        this.hotel_aminiti_Id = hotel_aminiti_Id;
    }

    public String getAminiti_Id() {
        return aminiti_Id;

    }

    public void setAminiti_Id(String aminiti_Id) {
        this.aminiti_Id = aminiti_Id;
    }

    public String getAmenity() {
        return amenity;
    }

    public void setAmenity(String amenity) {
        this.amenity = amenity;
    }

}
