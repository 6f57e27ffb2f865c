/*
 * RoomImagesParentModel is the outermost Gson target for a room image response; its only content
 * is the object under key "HotelRoomImageResponse", which is null if that key is absent.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class RoomImagesParentModel {

    @SerializedName(value= "HotelRoomImageResponse")
    private RoomImageHotelResponce roomImageHotelResponce;

    public RoomImageHotelResponce getRoomImageHotelResponce() {
        return roomImageHotelResponce;
    }

    public void setRoomImageHotelResponce(RoomImageHotelResponce roomImageHotelResponce) {
        this.roomImageHotelResponce = roomImageHotelResponce;
    }

}
