/*
 * Gson model for a payment-type JSON object: the value under the key HotelPaymentResponse becomes
 * a HotelPaymentResponseDAO, and the wrapper is Serializable for passing on.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * Serializable POJO from payment type string.
 *
 */

public class PaymentTypeObjDao implements Serializable {

    private static final long serialVersionUID = 6977579829351622268L;

    /**
     * If the JSON has no HotelPaymentResponse key, or its value is null, paymentData stays null.
     */
    @SerializedName("HotelPaymentResponse")
    private HotelPaymentResponseDAO paymentData;

    public HotelPaymentResponseDAO getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(HotelPaymentResponseDAO paymentData) {
        this.paymentData = paymentData;
    }
}
