/*
 * Declares the app's map-receive permission name as a string constant.
 */
package ru.sytero;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "ru.sytero.permission.MAPS_RECEIVE";
    }
}
