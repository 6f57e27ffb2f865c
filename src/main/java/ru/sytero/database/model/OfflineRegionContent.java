/*
 * Maps one row of the OfflineRegions table through ORMLite. It has the most columns of these
 * offline tables: a numeric primary key, eight text content columns and a shop id. Each field is
 * tied to a TableColumns constant by its @DatabaseField annotation, so adding a column means
 * adding a constant, an annotated field and its accessors. ORMLite uses the implicit no-argument
 * constructor and writes the fields directly, so the accessors are plain pass-throughs with no
 * checks.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * Class stores selected region data for offline access.
 *
 */

@DatabaseTable(tableName = OfflineRegionContent.TABLE_NAME)
public class OfflineRegionContent {

    public static final String TABLE_NAME = "OfflineRegions";

    /**
     * Column names for the annotations below; BaseColumns also brings in _ID, which has the same
     * "_id" value as ID, and _COUNT.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String REGION_DATA = "region_data";
        public static final String GALLERY_DATA = "gallery_data";
        public static final String POI_DATA = "poi_data";
        public static final String HOTEL_DATA = "hotel_data";
        public static final String PLACES_DATA = "places_data";
        public static final String EVENT_DATA = "event_data";
        public static final String WIKI_DATA = "wiki_data";
        public static final String SHOP_ID = "shop_id";
        public static final String WHETHER_DATA = "whether_data";
    }

    /**
     * Numeric primary key with id = true and no generatedId, so its value must come from setId;
     * ORMLite matches rows on it for queries, updates and deletes by id.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    private Long id;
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
    @DatabaseField(columnName = TableColumns.EVENT_DATA)
    private String eventData;
    /**
     * Text column under the name wiki_data, stored and returned unchanged like the other content
     * columns.
     */
    @DatabaseField(columnName = TableColumns.WIKI_DATA)
    private String wikiData;
    /**
     * Long wrapper, so a region saved without a shop id reads back as null.
     */
    @DatabaseField(columnName = TableColumns.SHOP_ID)
    private Long shopId;
    /**
     * Bound to the column name whether_data, spelled as in WHETHER_DATA; the field, its constant
     * and its accessors all use this spelling.
     */
    @DatabaseField(columnName = TableColumns.WHETHER_DATA)
    private String whetherData;

    /*
    **
    * Getters & Setters
    */

    public String getWhetherData() {
        return whetherData;
    }

    /**
     * Only assigns the value; null clears the stored text when the row is next written.
     */
    public void setWhetherData(String whetherData) {
        this.whetherData = whetherData;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getWikiData() {
        return wikiData;
    }

    public void setWikiData(String wikiData) {
        this.wikiData = wikiData;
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

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
