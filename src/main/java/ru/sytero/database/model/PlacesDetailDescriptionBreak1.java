/*
 * Holds one place both as an object parsed from JSON by Gson and as an ORMLite row in the Places
 * table, and offers it to the rest of the app through the Item interface. Only fields marked
 * @DatabaseField are written to and read from the database: the generated key, place id, name,
 * rating, primary image, price, details text and shop id. Every other field lives only in the
 * parsed object and in Java serialization, so it is lost after a database round trip. Most Item
 * methods return fixed values, null or empty strings, while name, thumbnail and image come from
 * the place's own fields.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * The table name comes from TABLE_NAME and the column names from TableColumns, so renaming a
 * constant renames the stored table or column and breaks existing databases.
 */
@DatabaseTable(tableName = PlacesDetailDescriptionBreak1.TABLE_NAME)
public class PlacesDetailDescriptionBreak1 implements Serializable, Item {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as it is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 8891732199155639771L;
	
	@DatabaseField(columnName=TableColumns.ID, generatedId = true)
	private Long databaseid;
	
	/**
	 * Starts as an empty string, so a JSON object with no "id" key leaves the place id as ""
	 * rather than null.
	 */
	@SerializedName("id")
	@DatabaseField(columnName=TableColumns.PLACE_ID)
	private String placeId = "";
	
	@SerializedName("name")
	@DatabaseField(columnName=TableColumns.NAME)
	private String placeName;
	
	/**
	 * From here down to forsquareUrl, only rating and price also carry a database column; the rest
	 * are filled from JSON alone and come back null, or false for verified, when a row is loaded
	 * from the database.
	 */
	@SerializedName("description")
	private String placeDescription;
	
	@SerializedName("address")
	private String placeAddress;
	
	@SerializedName("city")
	private String placeCity;
	
	@SerializedName("state")
	private String placeState;
	
	@SerializedName("country")
	private String placeCountry;
	
	@SerializedName("phone")
	private String placePhone;
	
	@SerializedName("latitude")
	private Double placeLatitude;
	
	@SerializedName("longitude")
	private Double placeLongitude;
	
	@SerializedName("distance")
	private Long placeDistance;
	
	
	@SerializedName("rating")
	@DatabaseField(columnName=TableColumns.PLACE_RATTING)
	private Double placeRating;
	
	@DatabaseField(columnName=TableColumns.IMAGE)
	private String placePrimaryImages;
	
	/**
	 * A primitive, so a missing "verified" key reads as false rather than null.
	 */
	@SerializedName("verified")
	private boolean placesVerified;
	
	@SerializedName("checkinsCount")
	private Long  checkinsCount;
	
	@SerializedName("usersCount")
	private Long usersCount;
	
	@SerializedName("tipCount")
	private Long tipCount;
	
	@SerializedName("price")
	@DatabaseField(columnName=TableColumns.PRICE)
	private Long price;
	
	@SerializedName("category")
	private List<String> placeCategory;
	
	@SerializedName("url")
	private String placeUrl;
	
	
	@SerializedName("image")
	private List<PlaceImage> placeImages;
	
	@SerializedName("tip")
	private List<String> placeTip;
	
	@SerializedName("forsquareUrl")
	private String forsquareUrl;
	
	/**
	 * Like shopId below, this is a database-only value with no JSON key of its own, set by callers
	 * through its setter.
	 */
	@DatabaseField(columnName=TableColumns.DETAILS)
	private String detailsText;
	
	@DatabaseField(columnName=TableColumns.SHOP_ID)
	private Long shopId;
	
	public String getDetailsText() {
		return detailsText;
	}

	public void setDetailsText(String detailsText) {
		this.detailsText = detailsText;
	}

	@Override
	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public String getPlacePrimaryImages() {
		return placePrimaryImages;
	}

	public void setPlacePrimaryImages(String placePrimaryImages) {
		this.placePrimaryImages = placePrimaryImages;
	}

	public Double getPlaceLongitude() {
		return placeLongitude;
	}

	public void setPlaceLongitude(Double placeLongitude) {
		this.placeLongitude = placeLongitude;
	}

	public String getForsquareUrl() {
		return forsquareUrl;
	}

	public void setForsquareUrl(String forsquareUrl) {
		this.forsquareUrl = forsquareUrl;
	}

	@Override
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceDescription() {
		return placeDescription;
	}

	public void setPlaceDescription(String placeDescription) {
		this.placeDescription = placeDescription;
	}

	public String getPlaceAddress() {
		return placeAddress;
	}

	public void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}

	public String getPlaceCity() {
		return placeCity;
	}

	public void setPlaceCity(String placeCity) {
		this.placeCity = placeCity;
	}

	public String getPlaceState() {
		return placeState;
	}

	public void setPlaceState(String placeState) {
		this.placeState = placeState;
	}

	public String getPlaceCountry() {
		return placeCountry;
	}

	public void setPlaceCountry(String placeCountry) {
		this.placeCountry = placeCountry;
	}

	public String getPlacePhone() {
		return placePhone;
	}

	public void setPlacePhone(String placePhone) {
		this.placePhone = placePhone;
	}

	public Double getPlaceLatitude() {
		return placeLatitude;
	}

	public void setPlaceLatitude(Double placeLatitude) {
		this.placeLatitude = placeLatitude;
	}

	/**
	 * Reads and writes the same placeLongitude field as getPlaceLongitude and setPlaceLongitude,
	 * so either pair sees the other's changes.
	 */
	public Double getPlaceLongString() {
		return placeLongitude;
	}

	public void setPlaceLongString(Double placeLongString) {
		this.placeLongitude = placeLongString;
	}

	public Long getPlaceDistance() {
		return placeDistance;
	}

	public void setPlaceDistance(Long placeDistance) {
		this.placeDistance = placeDistance;
	}

	public Double getPlaceRating() {
		return placeRating;
	}

	public void setPlaceRating(Double placeRating) {
		this.placeRating = placeRating;
	}

	public boolean isPlacesVerified() {
		return placesVerified;
	}

	public void setPlacesVerified(boolean placesVerified) {
		this.placesVerified = placesVerified;
	}

	public Long getCheckinsCount() {
		return checkinsCount;
	}

	public void setCheckinsCount(Long checkinsCount) {
		this.checkinsCount = checkinsCount;
	}

	public Long getUsersCount() {
		return usersCount;
	}

	public void setUsersCount(Long usersCount) {
		this.usersCount = usersCount;
	}

	public Long getTipCount() {
		return tipCount;
	}

	public void setTipCount(Long tipCount) {
		this.tipCount = tipCount;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getPlaceUrl() {
		return placeUrl;
	}

	public void setPlaceUrl(String placeUrl) {
		this.placeUrl = placeUrl;
	}

	public List<PlaceImage> getPlaceImages() {
		return placeImages;
	}

	public void setPlaceImages(List<PlaceImage> placeImages) {
		this.placeImages = placeImages;
	}

	public List<String> getPlaceTip() {
		return placeTip;
	}

	public void setPlaceTip(List<String> placeTip) {
		this.placeTip = placeTip;
	}

	public List<String> getPlaceCategory() {
		return placeCategory;
	}

	public void setPlaceCategory(List<String> placeCategory) {
		this.placeCategory = placeCategory;
	}

	/**
	 * Always returns null; the generated row key in databaseid is not reached through this method.
	 */
	@Override
	public Long getId() {
		return null;
	}



	/**
	 * Ignores its argument, so getGallery and getGalleryId keep returning null after a call.
	 */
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
	 * Reports the place name as the item name, so both read placeName.
	 */
	@Override
	public String getName() {
		
		return  getPlaceName();
	}

	@Override
	public String getCategory() {
		return  "place";
	}
	@Override
	public ItemType getType() {
		
		return  ItemType.PLACE;
	}
	@Override
	public String getSubclass() {
		return "";
	}
	@Override
	public String getThumbnail() {
		return this.placePrimaryImages;
	}
	/**
	 * Ignores its argument, so getCategory keeps returning "place".
	 */
	@Override
	public void setCategory(String category) {
		
	}
	@Override
	public String getHighRate() {
		return "";
	}
	@Override
	public Long getDescriptionId() {
		return null;
	}
	@Override
	public String getLowRate() {
		return "";
	}
	@Override
	public String getPropertyCurrency() {
		return "";
	}
	/**
	 * Returns 0 rather than null, unlike the other unsupported Item getters here.
	 */
	@Override
	public Integer getPropertyCategory() {
		return 0;
	}
	@Override
	public String getRegionNameLong() {
		return "";
	}
	@Override
	public String getPropertyCategoryString() {
		return "";
	}
	@Override
	public String getImage() {
		return placePrimaryImages;
	}
	@Override
	public String getRegionType() {
		return "place";
	}
	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}
	@Override
	public String getAverageRate() {
		return null;
	}
	/**
	 * Returns null whatever placeDistance holds; the parsed distance is exposed only by
	 * getPlaceDistance.
	 */
	@Override
	public String getDistance() {
		return null;
	}
	/**
	 * Returns null even when placeLatitude and placeLongitude are set; the parsed coordinates are
	 * exposed only through the getPlace* accessors.
	 */
	@Override
	public Double getCenterLongtitudeSmall() {
		return null;
	}
	@Override
	public Double getCenterLatitudeSmall() {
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

	/* (non-Javadoc)
	 * @see ru.sytero.database.model.Item#getCenterLatitude()
	 */
	@Override
	public Double getCenterLatitude() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ru.sytero.database.model.Item#getCenterLongtitude()
	 */
	@Override
	public Double getCenterLongtitude() {
		return null;
	}
	 public class TableColumns implements BaseColumns {
	        public static final String ID = "_id";
	        public static final String PLACE_ID = "place_id";
	        public static final String IMAGE = "image_url";
	        public static final String DETAILS = "details_text";
	        public static final String SHOP_ID = "shop_id";
	        public static final String NAME = "name";
	        public static final String PLACE_RATTING = "rating";
	        public static final String PRICE = "price";
	    }

	 public static final String TABLE_NAME = "Places";
}
