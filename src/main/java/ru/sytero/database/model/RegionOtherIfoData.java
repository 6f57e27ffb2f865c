/*
 * RegionOtherIfoData holds one title and url pair from the region payload and adapts it to
 * DescriptionItem, returning fixed values for the members it has no data for.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionOtherIfoData implements Serializable, DescriptionItem  {
    private static final long serialVersionUID = 5841478275052014368L;

    @SerializedName(value = "title")
    private String infoTitle;

    @Override
    public String getInfoTitle() {
        return infoTitle;
    }
    /**
     * getTitle gives "" while getLink gives null, so a caller that treats both alike must check
     * for null.
     */
    @Override
    public String getTitle() {
        return "";
    }
    @Override
    public String getLink() {
        return null;
    }
    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @SerializedName(value = "url")
    private String url;

    @Override
    public String getPubDate() {
        return "";
    }
    @Override
    public String getDescription() {
        return "";
    }

}
