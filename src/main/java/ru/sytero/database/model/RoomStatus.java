/*
 * RoomStatus holds a reservation result from JSON: a confirmation number and the reservation
 * status codes, both kept as raw strings with no parsing or checks.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomStatus implements Serializable {
    private static final long serialVersionUID = -3227719211455366016L;


    @SerializedName(value= "confirmationNumber")
    private String confirmationNumber;

    /**
     * Kept as the single String that key "reservationStatusCodes" delivers; this class does not
     * split it.
     */
    @SerializedName(value= "reservationStatusCodes")
    private String reservationStatusCodes;

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getReservationStatusCodes() {
        return reservationStatusCodes;
    }

    public void setReservationStatusCodes(String reservationStatusCodes) {
        this.reservationStatusCodes = reservationStatusCodes;
    }


}
