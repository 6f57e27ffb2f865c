/*
 * Booking status for a user profile, read by Gson from "status", "itineraryNumber" and
 * "roomsStatus". When the room list is read, a single top-level status takes precedence over it.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfileBookingStatus implements Serializable {


    private static final long serialVersionUID = -1861898673139133061L;
    @SerializedName("status")
    private String statusCodeBooking;
    @SerializedName("itineraryNumber")
    private String itineraryNumber;
    @SerializedName("roomsStatus")
    private List<RoomStatus> roomsStatusList;

    /**
     * If a status was received, each call replaces the stored list with a new one-element list.
     * For status "X", the result is one RoomStatus with code "X", even if roomsStatus held three
     * rooms. Only a null status returns the stored list as is, possibly null.
     */
    public List<RoomStatus> getRoomsStatusList() {
        if (statusCodeBooking != null) {
            roomsStatusList = new ArrayList<RoomStatus>();
            RoomStatus staus = new RoomStatus();
            staus.setReservationStatusCodes(statusCodeBooking);
            roomsStatusList.add(staus);
        }
        return roomsStatusList;
    }

    public void setRoomsStatusList(List<RoomStatus> roomsStatusList) {
        this.roomsStatusList = roomsStatusList;
    }

    public void setStatusCodeBooking(String statusCodeBooking) {
        this.statusCodeBooking = statusCodeBooking;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

}
