/*
 * Common read contract that lets images, landing-page entries and other records go through the
 * same code. Both implementations here answer members that don't apply with null, an empty string
 * or a fixed value rather than throwing. Extending Serializable makes every implementing class
 * Java-serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;

public interface Item extends Serializable
{

	public Long getId();

	public String getName();

	public String getCategory();

	/**
	 * The two implementations here accept the value and ignore it.
	 */
	public void setCategory(String Category);

	public ItemType getType();

	public String getSubclass();

	public String getImage();

	public String getThumbnail();

	public Gallery getGallery();

	public void setGallery(Gallery gallery);

	public Long getGalleryId();

	public String getHighRate();

	public String getLowRate();

	public String getPropertyCurrency();

	public Long getDescriptionId();

	public String getRegionNameLong();

	public String getRegionType();

	public Integer getPropertyCategory();

	public String getRegionDetailWebUrl();

	public String getAverageRate();

	public String getDistance();

	public Double getCenterLongtitudeSmall();

	public Double getCenterLatitudeSmall();

	public String getPlaceId();

	public String getEventId();

	public Double getCenterLongtitude();

	public Double getCenterLatitude();

	public String getPropertyCategoryString();

	public Long getShopId();

	public String getBgImage();
}
