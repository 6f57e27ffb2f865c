package ru.sytero.database.model;

/**
 * The "RoomImages" block of a room image reply. No field of it is read.
 */
public class RoomImagesObj {

}
