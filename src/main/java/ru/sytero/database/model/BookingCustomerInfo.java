package ru.sytero.database.model;

import java.io.Serializable;

/**
 * The "customerInfo" of a booking itinerary. No field of it is read.
 */
public class BookingCustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
