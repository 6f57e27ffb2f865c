/*
 * Gson-only holder for one entry of a top hotels and regions list: ids, names, region type, image
 * links, and title, owner and uploader texts for the image and the background image. Every value
 * is a String, ids included, so any numeric use needs parsing outside this class. It is not an
 * ORMLite entity and implements neither Item nor SearchItem.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

public class LandingPageTopHotelandRegion
{


	/**
	 * Gson uses this no-arg constructor, so the attribution fields below keep their empty-string
	 * defaults when their keys are missing.
	 */
	public LandingPageTopHotelandRegion() {

	}

	@SerializedName("id")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@SerializedName("regionName")
	private String regionName;

	@SerializedName("parentRegionId")
	private String parentRegionId;

	@SerializedName("regionId")
	private String regionId;

	@SerializedName("hotelId")
	private String hotelId;

	@SerializedName("regionType")
	private String regionType;

	@SerializedName("image")
	private String image;

	/**
	 * Has a plain getter, so it may be null when the JSON lacks nodeName.
	 */
	@SerializedName("nodeName")
	private String nodeName;

	/**
	 * The JSON key is lower-case thumbnail, while the field and accessors use ThumbNail.
	 */
	@SerializedName("thumbnail")
	private String thumbNail;

	@SerializedName("hotelName")
	private String hotelName;

	@SerializedName("parentHotelId")
	private String parentHotelId;

	/**
	 * Kept as text here, whereas Item.getPropertyCategory returns an Integer.
	 */
	@SerializedName("propertyCategory")
	private String propertyCategory;

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getParentRegionId() {
		return parentRegionId;
	}

	public void setParentRegionId(String parentRegionId) {
		this.parentRegionId = parentRegionId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getRegionType() {
		return regionType;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getParentHotelId() {
		return parentHotelId;
	}

	public void setParentHotelId(String parentHotelId) {
		this.parentHotelId = parentHotelId;
	}

	public String getPropertyCategory() {
		return propertyCategory;
	}

	public void setPropertyCategory(String propertyCategory) {
		this.propertyCategory = propertyCategory;
	}

	// Image owner, image title and background image details.
	@SerializedName("ownerName")
	private String iamge_ownername = "";

	/**
	 * Read from the imageTitle key; Image has an imageTitle field of its own, but this field is
	 * separate.
	 */
	@SerializedName("imageTitle")
	private String imageTitleName = "";

    @SerializedName("backgroundImage")
    private String backgroundImage = "";

    @SerializedName("bgImageTitle")
    private String bgImageTitle = "";

    @SerializedName("bgImageOwner")
    private String bgImageOwner = "";

	/**
	 * Defaults to "" like the other attribution fields, but its getter returns the raw value.
	 */
	@SerializedName("uploadBy")
	private String uploadBy = "";

    /**
     * The background getters do no null fallback, so an explicit JSON null comes back as null,
     * unlike the two getters further down.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBgImageTitle() {
        return bgImageTitle;
    }

    public void setBgImageTitle(String bgImageTitle) {
        this.bgImageTitle = bgImageTitle;
    }

    public String getBgImageOwner() {
        return bgImageOwner;
    }

    public void setBgImageOwner(String bgImageOwner) {
        this.bgImageOwner = bgImageOwner;
    }

	public String getUploadBy() {
		return uploadBy;
	}

	public void setUploadBy(String uploadBy) {
		this.uploadBy = uploadBy;
	}

	/**
	 * Returns "" when the JSON held an explicit null, since the initializer only covers a missing
	 * key.
	 */
	public String getIamge_ownername() {
		return iamge_ownername != null ? iamge_ownername : "";
	}

	public void setIamge_ownername(String iamge_ownername) {
		this.iamge_ownername = iamge_ownername;
	}

	/**
	 * Same null-to-empty fallback as getIamge_ownername.
	 */
	public String getImageTitleName() {
		return imageTitleName != null ? imageTitleName : "";
	}

	public void setImageTitleName(String imageTitleName) {
		this.imageTitleName = imageTitleName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

}
