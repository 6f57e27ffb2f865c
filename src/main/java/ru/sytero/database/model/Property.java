/*
 * Holds one hotel in fields that each map to a Property column; they are filled only through
 * setters and read back through plain getters or the Item accessors. The Item accessors reuse
 * these fields: getCenterLatitude and getCenterLongtitude return the coordinates, getShopId
 * returns shop_id, getGalleryId returns id, and getPropertyCategoryString formats the star class.
 * The gallery is the only state that is not saved, so a hotel reloaded from the table has no
 * gallery until setGallery is called again. Members with no hotel meaning return fixed null or
 * empty values.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A hotel as the app keeps it: built from a hotel description or a pin, stored by ORMLite in the
 * "Property" table (for pins and bookings) and passed between screens. It is never read from JSON.
 * Its gallery has the hotel's id.
 */
@DatabaseTable(tableName = Property.TABLE_NAME)
public class Property implements Item {

	public static final String TABLE_NAME = "Property";

	private static final long serialVersionUID = 1L;

	/**
	 * Column names used by the annotations; LONGTITUDE keeps the spelling "longtitude", and
	 * changing any value renames the column, so stored rows no longer map.
	 */
	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String IMAGE = "image";
		public static final String THUMBNAIL = "thumbnail";
		public static final String ADDRESS1 = "address1";
		public static final String ADDRESS2 = "address2";
		public static final String CITY = "city";
		public static final String COUNTRY = "country";
		public static final String LOCATION = "location";
		public static final String LATITUDE = "latitude";
		public static final String LONGTITUDE = "longtitude";
		public static final String LOW_RATE = "low_rate";
		public static final String HIGH_RATE = "high_rate";
		public static final String PROPERTY_CURRENCY = "property_currency";
		public static final String PROPERTY_CATEGORY = "property_category";
		public static final String RATING = "rating";
		public static final String REGION_ID = "region_id";
		public static final String SHOP_ID = "shop_id";
		public static final String DETAILS = "details_text";
	}

	/**
	 * The hotel id, not generated; queryForId and createOrUpdate use it.
	 */
	@DatabaseField(columnName = TableColumns.ID, id = true)
	private Long id;
	@DatabaseField(columnName = TableColumns.NAME)
	private String name;
	@DatabaseField(columnName = TableColumns.IMAGE)
	private String image;
	@DatabaseField(columnName = TableColumns.THUMBNAIL)
	private String thumbnail;
	@DatabaseField(columnName = TableColumns.ADDRESS1)
	private String address1;
	@DatabaseField(columnName = TableColumns.ADDRESS2)
	private String address2;
	@DatabaseField(columnName = TableColumns.CITY)
	private String city;
	@DatabaseField(columnName = TableColumns.COUNTRY)
	private String country;
	@DatabaseField(columnName = TableColumns.LOCATION)
	private String location;
	/**
	 * Boxed types, so coordinates that were never set stay null rather than 0.0.
	 */
	@DatabaseField(columnName = TableColumns.LATITUDE)
	private Double latitude;
	@DatabaseField(columnName = TableColumns.LONGTITUDE)
	private Double longtitude;
	@DatabaseField(columnName = TableColumns.LOW_RATE)
	private String lowRate;
	@DatabaseField(columnName = TableColumns.HIGH_RATE)
	private String highRate;
	@DatabaseField(columnName = TableColumns.PROPERTY_CURRENCY)
	private String propertyCurrency;
	/**
	 * A primitive int, so a hotel that is never given a star class holds 0 and stores 0.
	 */
	@DatabaseField(columnName = TableColumns.PROPERTY_CATEGORY)
	private int propertyCategory;
	@DatabaseField(columnName = TableColumns.RATING)
	private Double rating;
	@DatabaseField(columnName = TableColumns.REGION_ID)
	private Long regionId;
	/**
	 * Read by both getShop_id and getShopId; the second is the Item override.
	 */
	@DatabaseField(columnName = TableColumns.SHOP_ID)
	private Long shop_id;
	@DatabaseField(columnName = TableColumns.DETAILS)
	private String detailsText;

	/**
	 * Not a column: set when the hotel's gallery is loaded.
	 */
	private Gallery gallery;

	@Override
	public Long getId() {
		return id;
	}

	/**
	 * The id is the table key, so it decides which row a later createOrUpdate replaces: two
	 * Property objects with the same id write to the same row.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(Double longtitude) {
		this.longtitude = longtitude;
	}

	@Override
	public String getLowRate() {
		return lowRate;
	}

	public void setLowRate(String lowRate) {
		this.lowRate = lowRate;
	}

	@Override
	public String getHighRate() {
		return highRate;
	}

	public void setHighRate(String highRate) {
		this.highRate = highRate;
	}

	@Override
	public String getPropertyCurrency() {
		return propertyCurrency;
	}

	public void setPropertyCurrency(String propertyCurrency) {
		this.propertyCurrency = propertyCurrency;
	}

	/**
	 * Autoboxes the int, so this never returns null; an unset category gives 0.
	 */
	@Override
	public Integer getPropertyCategory() {
		return propertyCategory;
	}

	public void setPropertyCategory(int propertyCategory) {
		this.propertyCategory = propertyCategory;
	}

	@Override
	public String getPropertyCategoryString() {
		// Formats the int as text: a category of 4 gives "4", and an unset one gives "0".
		return String.valueOf(propertyCategory);
	}

	public Double getRating() {
		return rating;
	}

	public void setRating(Double rating) {
		this.rating = rating;
	}

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public Long getShop_id() {
		return shop_id;
	}

	public void setShop_id(Long shop_id) {
		this.shop_id = shop_id;
	}

	@Override
	public Long getShopId() {
		return shop_id;
	}

	public String getDetailsText() {
		return detailsText;
	}

	public void setDetailsText(String detailsText) {
		this.detailsText = detailsText;
	}

	@Override
	public Gallery getGallery() {
		return gallery;
	}

	@Override
	public void setGallery(Gallery gallery) {
		// Only the in-memory field changes; the gallery is not a column, so saving the Property
		// does not store it.
		this.gallery = gallery;
	}

	/**
	 * The gallery of a hotel is saved under the hotel's id.
	 */
	@Override
	public Long getGalleryId() {
		return id;
	}

	/**
	 * Every hotel has the category "Hotels", as OfferRequestRelatedHotels; setCategory is ignored.
	 */
	@Override
	public String getCategory() {
		return "Hotels";
	}

	@Override
	public void setCategory(String Category) {
	}

	@Override
	public String getRegionType() {
		// The same fixed "Hotels" as getCategory, so the two always agree for a hotel.
		return "Hotels";
	}

	@Override
	public ItemType getType() {
		// PROPERTY is what callers test to tell a hotel from an EventMainList, which returns
		// EVENT.
		return ItemType.PROPERTY;
	}

	@Override
	public Double getCenterLatitude() {
		return latitude;
	}

	@Override
	public Double getCenterLongtitude() {
		return longtitude;
	}

	/**
	 * The Item members below do not apply to hotels and return null or "".
	 */
	@Override
	public String getSubclass() {
		// Returns null here where EventMainList returns "", while getAverageRate and getDistance
		// below return "" where EventMainList returns null; callers reading these through Item
		// must handle both.
		return null;
	}

	@Override
	public Long getDescriptionId() {
		return null;
	}

	@Override
	public String getRegionNameLong() {
		return null;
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
	public String getDistance() {
		return "";
	}

	@Override
	public Double getCenterLongtitudeSmall() {
		return null;
	}

	@Override
	public Double getCenterLatitudeSmall() {
		return null;
	}

	@Override
	public String getPlaceId() {
		// A hotel has no text place or event id, so both return null; getId carries its identity.
		return null;
	}

	@Override
	public String getEventId() {
		return null;
	}

	@Override
	public String getBgImage() {
		// An empty string, not null, for the background image.
		return "";
	}
}
