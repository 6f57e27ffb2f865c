/*
 * RegionWeatherData is the Gson target for the weather block of a region payload, pairing a meta
 * object from key "meta" with a forecast list from key "forecast".
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegionWeatherData implements Serializable {
    private static final long serialVersionUID = -4967948642875331777L;

    @SerializedName(value= "meta")
    private MetaWhether metaWhether;

    @SerializedName(value= "forecast")
    private List<WhetherForeCast> regionForecast;

    public MetaWhether getMetaWhether() {
        return metaWhether;
    }

    public void setMetaWhether(MetaWhether metaWhether) {
        this.metaWhether = metaWhether;
    }

    /**
     * Returns the list itself, which is null when the key is absent.
     */
    public List<WhetherForeCast> getRegionForecast() {
        return regionForecast;
    }

    public void setRegionForecast(List<WhetherForeCast> regionForecast) {
        this.regionForecast = regionForecast;
    }


}
