/*
 * Gson reads the hotel description straight into these fields, and each getter hands its field
 * back unchanged, with no parsing or defaults beyond Java's. The id, name, images, address, rates,
 * currency, star class and coordinates line up with the Property setters of the same names.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hotel of a hotel description reply, under "hotelData". propertyCategory is the star class.
 */
public class OfferRequestHotelDescrition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key is "hotelId", but the field and getter use id; a missing key leaves null.
	 */
	@SerializedName("hotelId")
	private Long id;
	@SerializedName("name")
	private String name;
	@SerializedName("description")
	private String description;
	@SerializedName("address1")
	private String address1;
	@SerializedName("address2")
	private String address2;
	@SerializedName("city")
	private String city;
	@SerializedName("country")
	private String country;
	@SerializedName("image")
	private String image;
	@SerializedName("thumbnail")
	private String thumbnail;
	@SerializedName("lowRate")
	private String lowRate;
	@SerializedName("highRate")
	private String highRate;
	@SerializedName("propertyCurrency")
	private String propertyCurrency;
	/**
	 * A primitive int, so a missing key reads as 0, the same default that Property's
	 * propertyCategory has.
	 */
	@SerializedName("propertyCategory")
	private int propertyCategory;
	@SerializedName("latitude")
	private Double latitude;
	/**
	 * Read from "longitude" into a field spelled longtitude, matching Property's getLongtitude.
	 */
	@SerializedName("longitude")
	private Double longtitude;
	/**
	 * Null when the reply has no galleryImages key.
	 */
	@SerializedName("galleryImages")
	private ArrayList<Image> galleryImages;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getImage() {
		return image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getLowRate() {
		return lowRate;
	}

	public String getHighRate() {
		return highRate;
	}

	public String getPropertyCurrency() {
		return propertyCurrency;
	}

	public int getPropertyCategory() {
		return propertyCategory;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongtitude() {
		return longtitude;
	}

	public ArrayList<Image> getGalleryImages() {
		return galleryImages;
	}
}
