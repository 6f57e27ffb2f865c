/*
 * One point of interest from the "pois" list of OfferRequestDescription, read by Gson and exposed
 * through the Item interface as ItemType.REGION. The feed may spell the center coordinates with a
 * capital or lowercase first letter, so each spelling has its own field and the center getters
 * prefer the capitalized one, falling back to the other. getId likewise falls back to the
 * "regionId" value. Rate and category methods return fixed values, and Item members with no data
 * behind them return null or an empty string.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferRequestRelatedPOI implements Item, Serializable{

	private static final long serialVersionUID = 8870803399357575830L;
	@SerializedName("id")
	private Long id;
	@SerializedName("ParentRegion_id")
	private Long parentRegion_id;
	/**
	 * Gson keys are case-sensitive, so "CenterLongitude" and "centerLongitude" fill two different
	 * fields; the same holds for the latitude pair further down.
	 */
	@SerializedName("CenterLongitude")
	private Double centerLongtitude;
	@SerializedName("centerLongitude")
	private Double centerLongtitudeSmall;
	
	@Override
	public Double getCenterLatitudeSmall() {
		return centerLatitudeSmall;
	}
	public void setCenterLatitudeSmall(Double centerLatitudeSmall) {
		this.centerLatitudeSmall = centerLatitudeSmall;
	}
	/**
	 * Returns only the lowercase-key value; getCenterLongtitude is the accessor that combines both
	 * spellings.
	 */
	@Override
	public Double getCenterLongtitudeSmall() {
		return centerLongtitudeSmall;
	}
	public void setCenterLongtitudeSmall(Double centerLongtitudeSmall) {
		this.centerLongtitudeSmall = centerLongtitudeSmall;
	}
	@SerializedName("regionName")
	private String regionName = "";
	@SerializedName("regionNameLong")
	private String regionNameLong;
	@SerializedName("LanguageCode")
	private String LanguageCode;
	@SerializedName("CenterLatitude")
	private Double centerLatitude;
	@SerializedName("centerLatitude")
	private Double centerLatitudeSmall;
	@SerializedName("regionId")
	private Long RegionID;
	@SerializedName("regionType")
	private String regionType;
	/**
	 * The keys "DescriptionID" and "Description_id" fill two separate fields; getDescriptionId
	 * returns only the first.
	 */
	@SerializedName("DescriptionID")
	private Long descriptionId;
	@SerializedName("Description_id")
	private Long Description_id;
	/**
	 * Stored from "Gallery_id" and readable through getGallery_id; the Item method getGalleryId
	 * returns null regardless.
	 */
	@SerializedName("Gallery_id")
	private Long Gallery_id;
	@SerializedName("relativeSignificance")
	private String relativeSignificance;
	@SerializedName("subClass")
	private String subclass;
	@SerializedName("image_z")
	private String poiImageUrl_z;
	@SerializedName("image")
	private String poiImage;
	@SerializedName("latitude")
	private Double latitude;
	@SerializedName("longitude")
	private Double longitude;
	/**
	 * Defaults to the empty string, which getDistance returns unchanged when the key is absent.
	 */
	@SerializedName("distance")
	private String distance = "";
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getPoiImageUrl_z() {
		return poiImageUrl_z;
	}
	public void setPoiImageUrl_z(String poiImageUrl_z) {
		this.poiImageUrl_z = poiImageUrl_z;
	}
	public String getPoiImage() {
		return poiImage;
	}
	public void setPoiImage(String poiImage) {
		this.poiImage = poiImage;
	}
	@Override
	public Long getId() {
		// A missing "id" is replaced by RegionID and stored, so later calls return it and a later
		// setRegionID no longer affects it; for example, id absent and regionId 42 gives 42.
		if(id == null){
			id = RegionID;
		}
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getRegionID() {
		return RegionID;
	}
	public void setRegionID(Long regionID) {
		RegionID = regionID;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	@Override
	public String getRegionNameLong() {
		return regionNameLong;
	}
	public void setRegionNameLong(String regionNameLong) {
		this.regionNameLong = regionNameLong;
	}
	public String getLanguageCode() {
		return LanguageCode;
	}
	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}
	@Override
	public  Double getCenterLatitude() {
		// Falls back without storing, so while the capitalized value is null a later change to the
		// lowercase value is still seen.
		return centerLatitude != null ? centerLatitude : centerLatitudeSmall;
	}
	public void setCenterLatitude(Double centerLatitude) {
		this.centerLatitude = centerLatitude;
	}
	@Override
	public Double getCenterLongtitude() {
		// Unlike getCenterLatitude, the fallback is copied into centerLongtitude, so once a
		// lowercase value has been copied, later setCenterLongtitudeSmall calls no longer change
		// the result.
		if(centerLongtitude == null){
			centerLongtitude = centerLongtitudeSmall;
		}
		return centerLongtitude;
	}
	public void setCenterLongtitude(Double centerLongtitude) {
		this.centerLongtitude = centerLongtitude;
	}
	@Override
	public String getRegionType() {
		return regionType;
	}
	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}
	@Override
	public Long getDescriptionId() {
		return descriptionId;
	}
	public void setDescriptionId(Long descriptionId) {
		this.descriptionId = descriptionId;
	}
	public Long getDescription_id() {
		return Description_id;
	}
	public void setDescription_id(Long description_id) {
		Description_id = description_id;
	}
	public Long getGallery_id() {
		return Gallery_id;
	}
	public void setGallery_id(Long gallery_id) {
		Gallery_id = gallery_id;
	}
	public String getRelativeSignificance() {
		return relativeSignificance;
	}
	public void setRelativeSignificance(String relativeSignificance) {
		this.relativeSignificance = relativeSignificance;
	}
	
	@Override
	public String getSubclass() {
		return subclass;
	}
	public void setSubclass(String subclass) {
		this.subclass = subclass;
	}
	@Override
	public void setGallery(Gallery gallery) {
	}

	@Override
	public Gallery getGallery() {
		return null;
	}

	@Override
	public Long getGalleryId() {
		return null;
	}

	/**
	 * The display name is regionName, which is the empty string when the key is absent.
	 */
	@Override
	public String getName() {
		return getRegionName();
	}

	@Override
	public String getCategory() {
		return getRegionType();
	}

	@Override
	public void setCategory(String Category) {
	}

	@Override
	public ItemType getType() {
		return ItemType.REGION;
	}

	@Override
	public String getThumbnail() {
		return null;
	}

	@Override
	public String getHighRate() {
		return "0.0";
	}

	@Override
	public String getLowRate() {
		return "0.0";
	}

	@Override
	public String getPropertyCurrency() {
		return null;
	}

	/**
	 * Every POI reports category 10, matching the string form below.
	 */
	@Override
	public Integer getPropertyCategory() {
		return 10;
	}
	
	@Override
	public String getPropertyCategoryString() {
		return "10";
	}

	@Override
	public String getImage() {
		// Uses the "image" key; the "image_z" value is only reachable through getPoiImageUrl_z.
		return getPoiImage();
	}

	
	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}
	
	@Override
	public String getAverageRate() {
		return "";
	}
	
	@Override
	public Long getShopId() {
		return null;
	}
	
	@Override
	public String getDistance() {
		return distance;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	@Override
	public String getPlaceId() {
		return null;
	}
	
	@Override
	public String getEventId() {
		return null;
	}
	
	@Override
	public String getBgImage() {
		return "";
	}
}
