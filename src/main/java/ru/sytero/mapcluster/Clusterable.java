package ru.sytero.mapcluster;

import com.google.android.gms.maps.model.LatLng;

/**
 * This interface represents an object that can be clustered.
 */
public interface Clusterable {

    /**
     * @return the position of this item.
     */
    LatLng getPosition();

}
