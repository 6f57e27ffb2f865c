/*
 * Stores landing-page entries in the LandingPageItem table and reads them from JSON, where each
 * entry may hold child entries under Nodes. The tree is kept in two forms: the nodes list and the
 * parent reference exist only in memory, while the table keeps the link as parentId. Flattening a
 * tree into rows or rebuilding it from rows is therefore up to whatever code fills these fields.
 * Each row gets its own generated key apart from the id returned by getId, so the same id may
 * appear in several rows. As an Item it reports the category Activity with fixed rate and
 * property-category values.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "LandingPageItem")
public class LandingPageItem implements Item
{

	public static final String TABLE_NAME = "LandingPageItem";

	private static final long serialVersionUID = -627638198799706839L;

	/**
	 * Local key generated by the database on insert; it is null until the row is created and has
	 * no accessor, so getId never returns it.
	 */
	@DatabaseField(columnName = TableColumns.ID, generatedId = true)
	private Long autoid;

	/**
	 * The value getId returns, stored under base_id; unlike the JSON fields around it, it carries
	 * no SerializedName.
	 */
	@DatabaseField(columnName = TableColumns.BASE_ID)
	private Long id;

	@DatabaseField(columnName = TableColumns.HOTEL_ID)
	@SerializedName("HotelID")
	private Long hotelId;

	@DatabaseField(columnName = TableColumns.REGION_ID)
	@SerializedName("RegionID")
	private Long regionId;

	/**
	 * Links a child row to its parent as a plain Long; the parent object itself is kept in the
	 * unannotated parent field.
	 */
	@DatabaseField(columnName = TableColumns.PARENT_ITEM)
	private Long parentId;

	@DatabaseField(columnName = TableColumns.TITLE)
	@SerializedName("Title")
	private String title;

	/**
	 * Child entries from the JSON Nodes array; without a DatabaseField they are not saved with
	 * this row.
	 */
	@SerializedName("Nodes")
	private List<LandingPageItem> nodes;

	/**
	 * Not stored in the table; it holds only what setParent was given.
	 */
	private LandingPageItem parent;

	/**
	 * Starts as an empty string, so an entry whose JSON lacks a type key keeps "" rather than
	 * null.
	 */
	@DatabaseField(columnName = TableColumns.CATEGORY)
	@SerializedName("type")
	private String category_type="";

	@DatabaseField(columnName = TableColumns.ACTIVITY_ID)
	@SerializedName("node_Id")
	private Long activity_Id;

	/**
	 * Stored, but has no SerializedName; it is set through setLastUpdatedDate.
	 */
	@DatabaseField(columnName = TableColumns.LAST_UPDATE)
	private String lastUpdatedDate;

	/**
	 * Empty by default, like category_type, when the JSON has no shop_locale key.
	 */
	@DatabaseField(columnName = TableColumns.SHOP_LOCALE)
	@SerializedName("shop_locale")
	private String shop_locale = "";

	@DatabaseField(columnName = TableColumns.SHOP_ID)
	@SerializedName("shop_id")
	private Long shop_id;

	public Long getShop_id() {
		return shop_id;
	}

	public void setShop_id(Long shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_locale() {
		return shop_locale;
	}

	public void setShop_locale(String shop_locale) {
		this.shop_locale = shop_locale;
	}

	public String getCategory_type() {
		return category_type;
	}

	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}

	public Long getActivity_Id() {
		return activity_Id;
	}

	public void setActivity_Id(Long activity_Id) {
		this.activity_Id = activity_Id;
	}

	public String getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	/**
	 * ORMLite and Gson both need a no-arg constructor; because it exists, Gson keeps the field
	 * defaults above.
	 */
	public LandingPageItem() {

	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getHotelId() {
		return hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<LandingPageItem> getNodes() {
		return nodes;
	}

	public void setNodes(List<LandingPageItem> nodes) {
		this.nodes = nodes;
	}

	public LandingPageItem getParent() {
		return parent;
	}

	public void setParent(LandingPageItem parent) {
		this.parent = parent;
	}

	/**
	 * Landing entries have no gallery: both getters return null and setGallery ignores its
	 * argument.
	 */
	@Override
	public Gallery getGallery() {
		return null;
	}

	@Override
	public void setGallery(Gallery g) {

	}

	@Override
	public Long getGalleryId() {
		return null;
	}

	@Override
	public String getName()
	{
		return getTitle();
	}

	/**
	 * A constant that does not depend on category_type, and setCategory below ignores its
	 * argument, so this never changes.
	 */
	@Override
	public String getCategory()
	{
		return "Activity";
	}

	@Override
	public void setCategory(String Category) {

	}


	/**
	 * Fixed values: both rates read "0.0" and the currency is empty for every entry.
	 */
	@Override
	public String getHighRate() {
		return "0.0";
	}
	public String getLowRate() {
		return "0.0";
	}
	public String getPropertyCurrency() {
		return "";
	}

	@Override
	public Long getDescriptionId() {
		return null;
	}

	/**
	 * The string and numeric forms are the same constant 10, so the two always agree.
	 */
	@Override
	public String getPropertyCategoryString() {
		return "10";
	}

	@Override
	public Integer getPropertyCategory() {
		return 10;
	}


	@Override
	public ItemType getType()
	{
		return null;
	}

	@Override
	public String getSubclass()
	{
		return null;
	}

	/**
	 * Landing entries carry no image or thumbnail, so both return null.
	 */
	@Override
	public String getImage()
	{
		return null;
	}

	@Override
	public String getThumbnail()
	{
		return null;
	}

	@Override
	public String getRegionNameLong() {
		return null;
	}

	/**
	 * Returns "" where Image returns null, so the two Item types differ for regionType and
	 * averageRate.
	 */
	@Override
	public String getRegionType() {
		return "";
	}

	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}

	@Override
	public String getAverageRate() {
		return "";
	}

	/**
	 * Both Item implementations answer distance with "".
	 */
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
		return null;
	}

	@Override
	public String getEventId() {
		return null;
	}

	@Override
	public Double getCenterLongtitude() {
		return null;
	}

	@Override
	public Double getCenterLatitude() {
		return null;
	}



	@Override
	public Long getShopId() {
		return null;
	}

	@Override
	public String getBgImage() {
		return "";
	}

	/**
	 * BASE_ID holds the Item id, while ID is the generated _id key.
	 */
	public class TableColumns implements BaseColumns
	{
		public static final String ID = "_id";

		public static final String BASE_ID = "base_id";

		public static final String TITLE = "title";

		public static final String CATEGORY = "category_type";

		public static final String ACTIVITY_ID = "activity_id";

		public static final String PARENT_ITEM = "parent_item_id";

		public static final String HOTEL_ID = "hotel_id";

		public static final String REGION_ID = "region_id";

		public static final String LAST_UPDATE = "last_updated_date";

		public static final String SHOP_LOCALE = "shop_locale";

		public static final String SHOP_ID = "shop_id";

	}



}
