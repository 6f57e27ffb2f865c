/*
 * Wraps a list of EventMainList in a Serializable holder so that the list travels as one object.
 * Serialization throws NotSerializableException unless the list and all its elements are
 * serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class stores list of events from server for intents.
 *
 */

public class ParcelableEventListObj implements Serializable {

    /**
     * Fixed version id; a different value makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1339236595605983251L;

    List<EventMainList> itemList;

    public List<EventMainList> getItemList() {
        return itemList;
    }

    public void setItemList(List<EventMainList> itemList) {
        this.itemList = itemList;
    }
}
