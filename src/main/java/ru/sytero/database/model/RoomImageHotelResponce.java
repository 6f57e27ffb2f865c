/*
 * RoomImageHotelResponce is the Gson target nested under key "HotelRoomImageResponse", holding the
 * room image object from key "RoomImages" and a session id string.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class RoomImageHotelResponce {


    @SerializedName(value= "RoomImages")
    private RoomImagesObj roomImageObj;

    public RoomImagesObj getRoomImageObj() {
        return roomImageObj;
    }

    public void setRoomImageObj(RoomImagesObj roomImageObj) {
        this.roomImageObj = roomImageObj;
    }

    @SerializedName(value= "customerSessionId")
    private String customerSessionId;


}
