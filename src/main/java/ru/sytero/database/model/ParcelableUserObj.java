/*
 * Holds one UserProfileDAO in a Serializable wrapper so the profile can be passed as a single
 * object. Serializing it requires UserProfileDAO to be serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;

/**
 *
 * Class stores an object of UserProfileDAO.
 *
 */

public class ParcelableUserObj implements Serializable {

    private static final long serialVersionUID = -1947316027989671854L;

    /**
     * Package-private and not initialised, so getUserProfile returns null until a profile is set.
     */
    UserProfileDAO userProfile;

    public UserProfileDAO getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileDAO userProfile) {
        this.userProfile = userProfile;
    }
}
