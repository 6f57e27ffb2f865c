/*
 * Gson fills every annotated field from an event reply, and ORMLite maps the subset that has a
 * @DatabaseField onto the Events columns named in TableColumns. The Item and FilterItems accessors
 * are not stored separately but derived from five shared fields: eventTitle answers getName and
 * getPlaceName, imageUrl answers getImage, getThumbnail and getPlaceImage, and the coordinates
 * answer both the center and the place getters. Members with no event meaning return fixed null,
 * empty or zero values. Changing one of the shared fields therefore changes every view of the
 * event at once.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One event, read from the event lists and details by Gson and, when pinned or opened, stored by
 * ORMLite in the "Events" table, found there by event_id. Only the fields with a column survive a
 * reload from the table. As Item and FilterItems it is the event twin of
 * PlacesDetailDescriptionBreak1 and Places.
 */
@DatabaseTable(tableName = EventMainList.TABLE_NAME)
public class EventMainList implements Item, FilterItems {

	public static final String TABLE_NAME = "Events";

	private static final long serialVersionUID = 1L;

	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String EVENT_ID = "event_id";
		public static final String TITLE = "title";
		public static final String IMAGE = "image_url";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String DETAILS = "details_text";
		public static final String SHOP_ID = "shop_id";
	}

	/**
	 * ORMLite assigns this row key on insert. No getter returns it.
	 */
	@DatabaseField(columnName = TableColumns.ID, generatedId = true)
	private Long databaseid;

	/**
	 * The server's event id, kept as text; it is separate from the generated _id row key and is
	 * also what getEventId and getPlaceId return.
	 */
	@SerializedName("id")
	@DatabaseField(columnName = TableColumns.EVENT_ID)
	private String eventId;

	@SerializedName("title")
	@DatabaseField(columnName = TableColumns.TITLE)
	private String eventTitle;

	@SerializedName("image")
	@DatabaseField(columnName = TableColumns.IMAGE)
	private String imageUrl;

	/**
	 * A boxed Double, so a reply without the key leaves null instead of 0.0; the same value backs
	 * getCenterLatitude and getPlaceLatitude.
	 */
	@SerializedName("latitude")
	@DatabaseField(columnName = TableColumns.LATITUDE)
	private Double latitude;

	/**
	 * As with latitude: null when absent, and returned by both getCenterLongtitude and
	 * getPlaceLongitude.
	 */
	@SerializedName("longitude")
	@DatabaseField(columnName = TableColumns.LONGITUDE)
	private Double longitude;

	/**
	 * The details text and shop id have no JSON names; callers set them before saving.
	 */
	@DatabaseField(columnName = TableColumns.DETAILS)
	private String detailsText;

	@DatabaseField(columnName = TableColumns.SHOP_ID)
	private Long shopId;

	@SerializedName("description")
	private String description;

	@SerializedName("url")
	private String eventUrl;

	@SerializedName("address")
	private String address;

	@SerializedName("city")
	private String city;

	@SerializedName("region")
	private String region;

	@SerializedName("country")
	private String country;

	@SerializedName("postalCode")
	private String postalCode;

	@SerializedName("date")
	private String eventDate;

	@SerializedName("time")
	private String eventTime;

	@SerializedName("timeFromTo")
	private String eventTimeFromTo;

	@SerializedName("startDate")
	private String eventStartDate;

	@SerializedName("stopDate")
	private String eventStopDate;

	@SerializedName("endDate")
	private String eventEndDate;

	@SerializedName("recurrence")
	private String recurrence;

	/**
	 * A primitive int, so a missing popularity key reads as 0 rather than null.
	 */
	@SerializedName("popularity")
	private int popularity;

	/**
	 * The FilterItems methods use only the first entry, through getPlaceCategory.
	 */
	@SerializedName("categories")
	private List<String> eventCategories;

	@SerializedName("performers")
	private List<String> performers;

	@SerializedName("links")
	private List<EventLinksArray> eventLinksArray;

	@Override
	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getDescription() {
		return description;
	}

	public String getEventUrl() {
		return eventUrl;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getCountry() {
		return country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEventTime() {
		return eventTime;
	}

	public String getEventTimeFromTo() {
		return eventTimeFromTo;
	}

	public String getEventStartDate() {
		return eventStartDate;
	}

	public String getEventStopDate() {
		return eventStopDate;
	}

	public String getEventEndDate() {
		return eventEndDate;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public int getPopularity() {
		return popularity;
	}

	public List<String> getEventCategories() {
		return eventCategories;
	}

	public void setEventCategories(List<String> eventCategories) {
		this.eventCategories = eventCategories;
	}

	public List<String> getPerformers() {
		return performers;
	}

	public List<EventLinksArray> getEventLinksArray() {
		return eventLinksArray;
	}

	/**
	 * Item: an event has the fixed category "event" and no numeric id, gallery, rates or region
	 * data, so those members return null or "".
	 */
	@Override
	public Long getId() {
		return null;
	}

	@Override
	public String getName() {
		return eventTitle;
	}

	@Override
	public String getCategory() {
		return "event";
	}

	/**
	 * Ignored, because getCategory() is fixed.
	 */
	@Override
	public void setCategory(String category) {
	}

	@Override
	public ItemType getType() {
		// ItemType.EVENT is how callers tell an event from a Property, which returns
		// ItemType.PROPERTY.
		return ItemType.EVENT;
	}

	@Override
	public String getRegionType() {
		return "event";
	}

	@Override
	public String getImage() {
		// There is no separate thumbnail, so getImage and getThumbnail return the same URL.
		return imageUrl;
	}

	@Override
	public String getThumbnail() {
		return imageUrl;
	}

	@Override
	public Double getCenterLatitude() {
		return latitude;
	}

	@Override
	public Double getCenterLongtitude() {
		return longitude;
	}

	/**
	 * Nothing is kept, so getGallery() always returns null.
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

	@Override
	public String getSubclass() {
		return "";
	}

	@Override
	public String getHighRate() {
		return "";
	}

	@Override
	public String getLowRate() {
		return "";
	}

	@Override
	public String getPropertyCurrency() {
		return "";
	}

	@Override
	public Long getDescriptionId() {
		return null;
	}

	@Override
	public String getRegionNameLong() {
		return "";
	}

	@Override
	public Integer getPropertyCategory() {
		// Returns 0, not null, unlike the other unused members; the int is autoboxed to an
		// Integer.
		return 0;
	}

	@Override
	public String getPropertyCategoryString() {
		return "";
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
	public String getBgImage() {
		return "";
	}

	/**
	 * FilterItems: the event's id, title, first category, image and coordinates; an event has no
	 * price, distance, tip or rating.
	 */
	@Override
	public String getPlaceId() {
		return eventId;
	}

	@Override
	public String getPlaceName() {
		return eventTitle;
	}

	@Override
	public String getPlaceCategory() {
		// Handles both a null and an empty list: categories ["music", "jazz"] give "music", while
		// null or [] give "".
		return eventCategories != null && eventCategories.size() > 0 ? eventCategories.get(0) : "";
	}

	@Override
	public String getPlaceImage() {
		return imageUrl;
	}

	@Override
	public Double getPlaceLatitude() {
		return latitude;
	}

	@Override
	public Double getPlaceLongitude() {
		return longitude;
	}

	@Override
	public Long getPlacePrice() {
		// An event has no price, distance or rating, so these return null; callers that sort or
		// format them must handle null.
		return null;
	}

	@Override
	public Double getPlaceDistance() {
		return null;
	}

	@Override
	public String getPlaceTip() {
		return "";
	}

	@Override
	public Double getPlaceRating() {
		return null;
	}

	@Override
	public String getSetTypeOfList() {
		// Both list-type getters delegate to getPlaceCategory, so an event's list type is its
		// first category, or "" when it has none.
		return getPlaceCategory();
	}

	@Override
	public String getSetTypeOfListDisplay() {
		return getPlaceCategory();
	}
}
