package ru.sytero.database.model;

/**
 * The "meta" block of an offer reply. No field of it is read.
 */
public class OfferMetaResponce {

}
