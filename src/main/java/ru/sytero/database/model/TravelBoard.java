/*
 * Stores one travel-board entry as an ORMLite row, with each field bound to a column named in
 * TableColumns. It covers region name, category, owner, pinned item, upload flag, parent and
 * region ids, count, shop and places ids, timestamp and group type. The region and parent fields
 * have no @DatabaseField, so they live only in memory and must be attached by the caller after a
 * load. Nothing links them to regionId and parentId; setting one side does not update the other.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = TravelBoard.TABLE_NAME)
public class TravelBoard implements Serializable {

    public static final String TABLE_NAME = "TravelBoard";

    private static final long serialVersionUID = -6436484556387731755L;
    /**
     * The database assigns this key on create, so id stays null on a new object until it is
     * inserted.
     */
    @DatabaseField(columnName = TableColumns.ID, generatedId = true)
    private Long id;
    @DatabaseField(columnName = TableColumns.NAME)
    private String regionName;
    @DatabaseField(columnName = TableColumns.CATEGORIES)
    private String category;
    @DatabaseField(columnName = TableColumns.USER_ID)
    private String userId; // owner userId
    /**
     * The column name is spelled "pined_item_id"; changing it would stop existing tables from
     * matching.
     */
    @DatabaseField(columnName = TableColumns.PinedItemID)
    private String pinnedItemId;
    /**
     * Rows inserted without this column get 0, which reads back as false.
     */
    @DatabaseField(columnName = TableColumns.IS_UPLOADED, defaultValue = "0")
    private boolean isUploaded;
    @DatabaseField(columnName = TableColumns.PARENT_ID)
    private Long parentId;
    @DatabaseField(columnName = TableColumns.REGION_ID)
    private Long regionId;
    /**
     * The column is spelled "ocurance_count". Because the field is a Long, an unset count reads as
     * null rather than zero.
     */
    @DatabaseField(columnName = TableColumns.COUNT)
    private Long occurance_count;
    @DatabaseField(columnName = TableColumns.SHOP_ID)
    private Long shop_id;
    /**
     * Places id is kept as a String, unlike the numeric shop_id and regionId.
     */
    @DatabaseField(columnName = TableColumns.PLACES_ID)
    private String placesId;
    /**
     * The timestamp is free text with no enforced format, so ordering by this column is plain
     * string ordering.
     */
    @DatabaseField(columnName = TableColumns.TIME_STAMP)
    private String timestamp;
    @DatabaseField(columnName = TableColumns.GROUP_TYPE)
    private Long group_type;

    /**
     * This field is not persisted, but it is not transient either. Java serialization of a board
     * therefore also writes its region and the whole parent chain.
     */
    private Region region;

    private TravelBoard parent;


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPinnedItemId() {
        return pinnedItemId;
    }

    public void setPinnedItemId(String pinnedItemId) {
        this.pinnedItemId = pinnedItemId;
    }

    public String getPlacesId() {
        return placesId;
    }

    public void setPlacesId(String placesId) {
        this.placesId = placesId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public Long getShop_id() {
        return shop_id;
    }

    public void setShop_id(Long shop_id) {
        this.shop_id = shop_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public TravelBoard getParent() {
        return parent;
    }

    public void setParent(TravelBoard parent) {
        this.parent = parent;
    }

    public Long getOccurance_count() {
        return occurance_count;
    }

    public void setOccurance_count(Long occurance_count) {
        this.occurance_count = occurance_count;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getGroup_type() {
        return group_type;
    }

    public void setGroup_type(Long group_type) {
        this.group_type = group_type;
    }

    /**
     * ID matches BaseColumns._ID, "_id". Every constant is bound to a field above, so a rename
     * changes the schema.
     */
    public class TableColumns implements BaseColumns {

        public static final String ID = "_id";
        public static final String NAME = "name";
        public static final String CATEGORIES = "category";
        public static final String USER_ID = "userid";
        public static final String PinedItemID = "pined_item_id";
        public static final String IS_UPLOADED = "is_uploaded";
        public static final String PARENT_ID = "parent_id";
        public static final String REGION_ID = "region_id";
        public static final String COUNT = "ocurance_count";
        public static final String SHOP_ID = "shop_id";
        public static final String PLACES_ID = "places_id";
        public static final String TIME_STAMP = "timestamp";
        public static final String GROUP_TYPE = "group_type";

    }

}
