/*
 * Gson model for an image entry: the JSON key url fills placeImage and author fills authorOfImage.
 * Both getters turn null into an empty string, so callers always receive a non-null string.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * Class stores Place image and image's author from server for intents.
 *
 */

public class PlaceImage implements Serializable {

    private static final long serialVersionUID = 658495736922343527L;

    /**
     * Starts as "" through the implicit constructor that Gson uses; an absent key keeps "", but an
     * explicit JSON null sets the field to null.
     */
    @SerializedName("url")
    private String placeImage = "";

    @SerializedName("author")
    private String authorOfImage = "";

    public String getPlaceImage() {
        // Null check covers both JSON null and setPlaceImage(null); for example {"url":null} gives
        // a null field, and this getter returns "".
        if (placeImage != null) {
            return placeImage;
        } else {
            return "";
        }
    }

    public void setPlaceImage(String placeImage) {
        this.placeImage = placeImage;
    }

    public String getAuthorOfImage() {
        // Same fallback as getPlaceImage, so a null author from JSON or from the setter reads back
        // as "".
        if (authorOfImage != null) {
            return authorOfImage;
        } else {
            return "";
        }
    }

    public void setAuthorOfImage(String authorOfImage) {
        this.authorOfImage = authorOfImage;
    }
}
