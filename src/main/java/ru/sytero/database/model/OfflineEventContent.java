/*
 * Maps one row of the OfflineEvents table through ORMLite annotations: a text primary key, five
 * text content columns and a shop id, kept for reading without a network. Each field is bound to a
 * column name in TableColumns, so a constant, its annotation and the stored schema have to change
 * together. ORMLite builds rows through the implicit no-argument constructor and fills the fields
 * by reflection, so the getters and setters are not needed for persistence. Unlike the other
 * offline tables here, it has a places column but no event column.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * Class stores selected event data for offline access.
 *
 */

@DatabaseTable(tableName = OfflineEventContent.TABLE_NAME)
public class OfflineEventContent {

    public static final String TABLE_NAME = "OfflineEvents";

    /**
     * Column name constants; implementing BaseColumns also adds its _ID and _COUNT names, and ID
     * repeats the same "_id" value as _ID.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String REGION_DATA = "region_data";
        public static final String GALLERY_DATA = "gallery_data";
        public static final String POI_DATA = "poi_data";
        public static final String HOTEL_DATA = "hotel_data";
        public static final String PLACES_DATA = "places_data";
        public static final String SHOP_ID = "shop_id";
    }

    /**
     * id = true makes this text the primary key with no generation, so its value comes only from
     * setId, and ORMLite's id-based queries, updates and deletes match on it.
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
    @DatabaseField(columnName = TableColumns.PLACES_DATA)
    private String placesData;
    /**
     * Long wrapper rather than long, so a row can hold no shop id and getShopId then returns null.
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

    public String getPlacesData() {
        return placesData;
    }

    public void setPlacesData(String placesData) {
        this.placesData = placesData;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }
}
