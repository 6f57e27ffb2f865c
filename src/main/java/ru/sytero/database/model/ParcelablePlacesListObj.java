package ru.sytero.database.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class stores list of places from server for intents.
 *
 */

public class ParcelablePlacesListObj implements Serializable {

    /**
     * A fixed UID; changing it breaks deserialization of earlier serialized forms.
     */
    private static final long serialVersionUID = -8195579925765492256L;

    /**
     * Places implements Serializable, so it can travel in this list. The list is null until set.
     */
    List<Places> itemList;

    public List<Places> getItemList() {
        return itemList;
    }

    public void setItemList(List<Places> itemList) {
        this.itemList = itemList;
    }
}
