package ru.sytero.database.model;

import java.io.Serializable;

/**
 * The "meta" block of an event list reply. No field of it is read.
 */
public class EventArrival implements Serializable {

	private static final long serialVersionUID = 1L;

}
