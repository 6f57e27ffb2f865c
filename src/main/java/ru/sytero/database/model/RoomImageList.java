/*
 * RoomImageList holds one room image from JSON: the room type code and the image URL, read from
 * keys "roomTypeCode" and "url".
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomImageList implements Serializable {
    private static final long serialVersionUID = 8721698980095390409L;

    @SerializedName(value= "roomTypeCode")
    private String roomTypeCode;

    /**
     * Field imageUrl is filled from key "url", not "imageUrl".
     */
    @SerializedName(value= "url")
    private String imageUrl;

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
