/*
 * Maps one row of the OfflinePlaces table with ORMLite: a text primary key, five text content
 * columns and a shop id, for content read without a network. Every field takes its column name
 * from a TableColumns constant, so renaming one changes the expected schema. It mirrors
 * OfflineEventContent, except that it has an event column where that class has a places column.
 * ORMLite creates rows through the implicit no-argument constructor and sets fields by reflection.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * Class stores selected places data for offline access.
 *
 */

@DatabaseTable(tableName = OfflinePlacesContent.TABLE_NAME)
public class OfflinePlacesContent {

    public static final String TABLE_NAME = "OfflinePlaces";

    /**
     * Column names used by the field annotations below; BaseColumns adds _ID, whose value "_id"
     * equals ID, and _COUNT.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String REGION_DATA = "region_data";
        public static final String GALLERY_DATA = "gallery_data";
        public static final String POI_DATA = "poi_data";
        public static final String HOTEL_DATA = "hotel_data";
        public static final String EVENT_DATA = "event_data";
        public static final String SHOP_ID = "shop_id";
    }

    /**
     * Primary key with id = true and no generation, so the caller supplies it through setId;
     * ORMLite's id-based lookups and updates use this value.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    private String id;
    @DatabaseField(columnName = TableColumns.REGION_DATA)
    private String regionData;
    @DatabaseField(columnName = TableColumns.GALLERY_DATA)
    private String galleryData;
    @DatabaseField(columnName = TableColumns.POI_DATA)
    private String poiData;
    @DatabaseField(columnName = TableColumns.HOTEL_DATA)
    private String hotelData;
    /**
     * Event content stored as plain text; the class stores and returns it unchanged.
     */
    @DatabaseField(columnName = TableColumns.EVENT_DATA)
    private String eventData;
    /**
     * Nullable wrapper, so a row without a shop id reads back as null rather than 0.
     */
    @DatabaseField(columnName = TableColumns.SHOP_ID)
    private Long shopId;

    /*
    **
    * Getters & Setters
    */

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegionData() {
        return regionData;
    }

    public void setRegionData(String regionData) {
        this.regionData = regionData;
    }

    public String getGalleryData() {
        return galleryData;
    }

    public void setGalleryData(String galleryData) {
        this.galleryData = galleryData;
    }

    public String getPoiData() {
        return poiData;
    }

    public void setPoiData(String poiData) {
        this.poiData = poiData;
    }

    public String getHotelData() {
        return hotelData;
    }

    public void setHotelData(String hotelData) {
        this.hotelData = hotelData;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }
}
