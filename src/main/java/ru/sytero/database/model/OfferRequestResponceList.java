package ru.sytero.database.model;

/**
 * One entry of "offerList" in an offer reply. No field of it is read.
 */
public class OfferRequestResponceList {

}
