/*
 * Gson fills the list from the "paymentType" key; a reply without that key leaves it null, so
 * callers check for null before iterating the card types.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The card types a hotel accepts, under "HotelPaymentResponse".
 */
public class HotelPaymentResponseDAO implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("paymentType")
	private List<PaymentTypeListDAO> paymentType;

	public List<PaymentTypeListDAO> getPaymentType() {
		return paymentType;
	}
}
