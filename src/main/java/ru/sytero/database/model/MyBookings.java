/*
 * Maps one saved booking to the ORMLite table MyBooking and also presents it as an Item of type
 * MYBOOKING. Scalar columns hold the name, region, shop, group type and image URL. The booking
 * response, property and rate are stored as raw byte arrays, and whoever calls the setters decides
 * how they are encoded. The Item methods return the stored name, image and shop id, and a fixed
 * null or empty value for everything else, so list code that uses Item must tolerate those.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = MyBookings.TABLE_NAME)
public class MyBookings implements Serializable,Item{

	private static final long serialVersionUID = 5112904475123182897L;

	public static final String TABLE_NAME = "MyBooking";

	@DatabaseField(columnName = "region_id")
	private Long regionId;
	
	/**
	 * ORMLite assigns this id when the row is created, so it stays null on a new object until that
	 * object has been inserted.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private Long id;

	@DatabaseField(columnName = "name")
	private String bookName;
	
	@DatabaseField(columnName = "category")
	private String bookCategory;
	
	@DatabaseField(columnName = "image_url")
	private String imageUrl;
	
	@DatabaseField(columnName = "group_type")
	private Long bookGroupType;
	
	@DatabaseField(columnName = "shop_id")
	private Long shopID;

	/**
	 * BYTE_ARRAY makes ORMLite store the array as a blob; the bytes are kept exactly as given and
	 * are not decoded in this class.
	 */
	@DatabaseField(columnName = "booking_responce", dataType = DataType.BYTE_ARRAY)
	private byte[] bookResponce;
	
	@DatabaseField(columnName = "booked_property", dataType = DataType.BYTE_ARRAY)
	private byte[] bookProperty;
	
	@DatabaseField(columnName = "rateInfo", dataType = DataType.BYTE_ARRAY)
	private byte[] bookRate;

	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String REGIONID = "region_id";
		public static final String GROUP_TYPE = "group_type";
		public static final String CATEGORIES = "category";
		public static final String SHOP_ID = "shop_id";
		public static final String IMAGE_URL = "image_url";
		
		public static final String BOOK_RESPONCE = "booking_responce";
		public static final String BOOK_PROPERTY = "booked_property";
		public static final String BOOK_RATE = "rateInfo";

	}

	

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public byte[] getBookResponce() {
		return bookResponce;
	}

	public void setBookResponce(byte[] bookResponce) {
		this.bookResponce = bookResponce;
	}

	public byte[] getBookProperty() {
		return bookProperty;
	}

	public void setBookProperty(byte[] bookProperty) {
		this.bookProperty = bookProperty;
	}

	public byte[] getBookRate() {
		return bookRate;
	}

	public void setBookRate(byte[] bookRate) {
		this.bookRate = bookRate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * Returns a fixed string whatever setBookCategory stored, so getCategory reports the same
	 * category for every booking.
	 */
	public String getBookCategory() {
		return "Mybookings";
	}

	public void setBookCategory(String bookCategory) {
		this.bookCategory = bookCategory;
	}

	public Long getBookGroupType() {
		return bookGroupType;
	}

	public void setBookGroupType(Long bookGroupType) {
		this.bookGroupType = bookGroupType;
	}

	public Long getShopID() {
		return shopID;
	}

	public void setShopID(Long shopID) {
		this.shopID = shopID;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	

	/**
	 * Has no effect, and getGallery and getGalleryId always return null for this type.
	 */
	@Override
	public void setGallery(Gallery g) {

	}

	@Override
	public Gallery getGallery() {
		return null;
	}

	@Override
	public Long getGalleryId() {
		return null;
	}

	@Override
	public String getName() {
		return getBookName();
	}

	@Override
	public String getCategory() {
		return getBookCategory();
	}

	/**
	 * Ignores its argument; the category always comes from getBookCategory.
	 */
	@Override
	public void setCategory(String Category) {

	}

	@Override
	public ItemType getType() {
		return ItemType.MYBOOKING;
	}

	/**
	 * The methods below return either null or an empty string, and which one differs per method
	 * (getPlaceId and getEventId give an empty string, the coordinates give null), so a caller has
	 * to check for both.
	 */
	@Override
	public String getSubclass() {
		return "";
	}

	@Override
	public String getThumbnail() {
		return "";
	}

	@Override
	public String getHighRate() {
		return null;
	}

	@Override
	public Long getDescriptionId() {
		return null;
	}

	@Override
	public String getLowRate() {
		return null;
	}

	@Override
	public String getPropertyCurrency() {
		return null;
	}

	@Override
	public Integer getPropertyCategory() {
		return null;
	}

	@Override
	public String getRegionNameLong() {
		return null;
	}

	@Override
	public String getPropertyCategoryString() {
		return null;
	}

	@Override
	public String getImage() {
		return getImageUrl();
	}

	@Override
	public Long getShopId() {
		return getShopID();
	}

	@Override
	public String getRegionType() {
		return null;
	}

	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}

	

	@Override
	public String getAverageRate() {
		return null;
	}

	@Override
	public String getDistance() {
		return null;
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
		return "";
	}

	@Override
	public String getEventId() {
		return "";
	}

	@Override
	public String getBgImage() {
		return null;
	}

	@Override
	public Double getCenterLatitude() {
		return null;
	}

	@Override
	public Double getCenterLongtitude() {
		return null;
	}

}
