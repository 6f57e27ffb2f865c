package ru.sytero.database.model;

/**
 * An airport near a region, under "airport" of the radius points reply. It is the Airport row
 * under the name the reply uses, with the same JSON keys.
 */
public class AirPortDAO extends Airport {

	private static final long serialVersionUID = 1L;
}
