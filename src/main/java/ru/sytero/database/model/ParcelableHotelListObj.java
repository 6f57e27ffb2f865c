/*
 * Wraps a list of OfferRequestRelatedHotels in a Serializable holder so that the list is passed as
 * one object. Writing it fails unless the list implementation and each hotel item are
 * serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class stores list of hotels from server for intents.
 *
 */

public class ParcelableHotelListObj implements Serializable {

    private static final long serialVersionUID = -6733607052835151076L;

    /**
     * Package-private field with no default, so getItemList returns null until setItemList is
     * called.
     */
    List<OfferRequestRelatedHotels> itemList;

    public List<OfferRequestRelatedHotels> getItemList() {
        return itemList;
    }

    public void setItemList(List<OfferRequestRelatedHotels> itemList) {
        this.itemList = itemList;
    }
}
