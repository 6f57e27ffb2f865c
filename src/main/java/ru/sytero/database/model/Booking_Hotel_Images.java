package ru.sytero.database.model;

/**
 * The hotel picture of a booking, under "hotelImages". It has the image and thumbnail of Image,
 * with the same JSON keys, so it is an Image under the name the booking replies use.
 */
public class Booking_Hotel_Images extends Image {

	private static final long serialVersionUID = 1L;
}
