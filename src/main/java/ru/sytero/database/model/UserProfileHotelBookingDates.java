/*
 * Booking dates and cancellation data for one hotel reservation, filled by Gson. A single
 * cancellationNumber other than "0" is turned into a one-entry multi-cancellation list each time
 * that list is read. Readers of the list therefore see single and multiple cancellations in one
 * form.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfileHotelBookingDates implements Serializable {


    private static final long serialVersionUID = 7570236444714878901L;
    @SerializedName("reservationStatusCode")
    private String reservationStatusCode;
    @SerializedName("itineraryNumber")
    private String itineraryNumber;
    @SerializedName("bookingDate")
    private String bookingDate;
    /**
     * The string "0" counts the same as a missing number: the list getter leaves the stored list
     * alone.
     */
    @SerializedName("cancellationNumber")
    private String cancellationNumber;
    @SerializedName("cancellationNumberMulti")
    private List<MultiCancelation> cancellationNumberMulti;

    /**
     * Example: with cancellationNumber "123", every call builds a new list of one
     * MultiCancelation. That entry has cancellation "123" and an empty confirmation number, and it
     * replaces any deserialized list. With null or "0", the stored list comes back as is, possibly
     * null.
     */
    public List<MultiCancelation> getCancellationNumberMulti() {
        if (!(cancellationNumber == null || cancellationNumber.equals("0"))) {
            try {
                cancellationNumberMulti = new ArrayList<MultiCancelation>();
                MultiCancelation canc = new MultiCancelation();
                canc.setCancellationNumber(cancellationNumber);
                canc.setConfirmationNumber("");
                cancellationNumberMulti.add(canc);
            } catch (Exception e) {
            }
        }
        return cancellationNumberMulti;
    }

    public void setCancellationNumberMulti(
            List<MultiCancelation> cancellationNumberMulti) {
        this.cancellationNumberMulti = cancellationNumberMulti;
    }

    public String getReservationStatusCode() {
        return reservationStatusCode;
    }

    public void setReservationStatusCode(String reservationStatusCode) {
        this.reservationStatusCode = reservationStatusCode;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getCancellationNumber() {
        return cancellationNumber;
    }

    public void setCancellationNumber(String cancellationNumber) {
        this.cancellationNumber = cancellationNumber;
    }

}
