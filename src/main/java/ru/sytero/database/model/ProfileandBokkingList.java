/*
 * Groups a user's profile details with their hotel booking data in one object parsed from JSON by
 * Gson. The booking status list, booking dates, cancelled bookings and full booking records each
 * come from their own key, while the user details come from "userDetails". The fields are declared
 * as ArrayList, so the lists Gson builds and the setters take must be ArrayList instances. The
 * setters store the given lists as they are, without copying them.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileandBokkingList implements Serializable {


    private static final long serialVersionUID = 3001301856617740534L;
    /**
     * The field name differs from its accessors, getBookingStatus and setBookingStatus, and from
     * its JSON key "bookingStatus".
     */
    @SerializedName("bookingStatus")
    private ArrayList<UserProfileBookingStatus> bookingStatusInfo;

    @SerializedName("hotelBookingDates")
    private ArrayList<UserProfileHotelBookingDates> hotelBookingDates;

    /**
     * Uses the same element type as hotelBookingDates, so cancelled bookings and booking dates
     * share one shape.
     */
    @SerializedName("cancelBookings")
    private ArrayList<UserProfileHotelBookingDates> hotelBookingCancel;

    @SerializedName("userDetails")
    private UserProfileJsonDAO userDetails;

    /**
     * Each entry is a full booking record, unlike the two date lists above.
     */
    @SerializedName("hotelBookings")
    private ArrayList<BookingAllResponceData> hotelBookings;

    public ArrayList<UserProfileBookingStatus> getBookingStatus() {
        return bookingStatusInfo;
    }

    public void setBookingStatus(ArrayList<UserProfileBookingStatus> bookingStatus) {
        this.bookingStatusInfo = bookingStatus;
    }

    public ArrayList<UserProfileHotelBookingDates> getHotelBookingDates() {
        return hotelBookingDates;
    }

    public void setHotelBookingDates(ArrayList<UserProfileHotelBookingDates> hotelBookingDates) {
        this.hotelBookingDates = hotelBookingDates;
    }

    public ArrayList<UserProfileHotelBookingDates> getHotelBookingCancel() {
        return hotelBookingCancel;
    }

    public void setHotelBookingCancel(ArrayList<UserProfileHotelBookingDates> hotelBookingCancel) {
        this.hotelBookingCancel = hotelBookingCancel;
    }

    public UserProfileJsonDAO getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserProfileJsonDAO userDetails) {
        this.userDetails = userDetails;
    }

    public ArrayList<BookingAllResponceData> getHotelBookings() {
        return hotelBookings;
    }

    public void setHotelBookings(ArrayList<BookingAllResponceData> hotelBookings) {
        this.hotelBookings = hotelBookings;
    }
}
