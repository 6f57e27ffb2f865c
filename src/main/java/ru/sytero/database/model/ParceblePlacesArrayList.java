/*
 * Wraps a list of OfferRequestRelatedPOI in a Serializable holder, so the whole list can be passed
 * as one object. Java serialization of it succeeds only if the list and every item in it are
 * serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class stores list of places from server for intents.
 *
 */

public class ParceblePlacesArrayList implements Serializable {

    /**
     * Fixed stream version; changing it makes earlier serialized copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2497756597791928340L;

    List<OfferRequestRelatedPOI> itemList;

    public List<OfferRequestRelatedPOI> getItemList() {
        return itemList;
    }

    public void setItemList(List<OfferRequestRelatedPOI> itemList) {
        this.itemList = itemList;
    }
}
