/*
 * Maps one row of the OfflineProperty table through ORMLite annotations. The key is a numeric id
 * rather than the text key used by the event and places tables. The row holds six text content
 * columns and a shop id. It has no region or gallery columns; it adds a hotel-region column and a
 * column for the field named expediaData. Field-to-column binding goes through the TableColumns
 * constants, and ORMLite fills the fields by reflection after calling the implicit no-argument
 * constructor.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * Class stores selected property data for offline access.
 *
 */

@DatabaseTable(tableName = OfflineProperty.TABLE_NAME)
public class OfflineProperty {

    public static final String TABLE_NAME = "OfflineProperty";

    /**
     * Column name constants; the order of constants here differs from the field order below, and
     * only the names link each field to its column.
     */
    public  class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String POI_DATA = "poi_data";
        public static final String HOTEL_DATA = "hotel_data";
        public static final String EVENT_DATA = "event_data";
        public static final String PLACES_DATA = "places_data";
        public static final String SHOP_ID = "shop_id";
        public static final String EXPEDIA_DATA = "expedia_data";
        public static final String HOTEL_REGION_DATA = "hotel_region_data";
    }

    /**
     * Long primary key with id = true but not generatedId, so the database does not assign it;
     * setId must provide it, and a null id cannot be used with ORMLite's id-based calls.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    private Long id;
    @DatabaseField(columnName = TableColumns.POI_DATA)
    private String poiData;
    @DatabaseField(columnName = TableColumns.HOTEL_DATA)
    private String hotelData;
    @DatabaseField(columnName = TableColumns.PLACES_DATA)
    private String placesData;
    @DatabaseField(columnName = TableColumns.EVENT_DATA)
    private String eventData;
    /**
     * Wrapper type, so a missing shop id stays null instead of being read back as 0.
     */
    @DatabaseField(columnName = TableColumns.SHOP_ID)
    private Long shopId;
    @DatabaseField(columnName = TableColumns.EXPEDIA_DATA)
    private String expediaData;
    /**
     * Declared after the other columns, it holds a further block of hotel-related text that is
     * separate from hotelData.
     */
    @DatabaseField(columnName = TableColumns.HOTEL_REGION_DATA)
    private String hotelRegionData;

    /*
    **
    * Getters & Setters
    */

    public String getHotelRegionData() {
        return hotelRegionData;
    }

    /**
     * Only stores the reference; it has no validation or conversion, so null and empty text are
     * kept as given.
     */
    public void setHotelRegionData(String hotelRegionData) {
        this.hotelRegionData = hotelRegionData;
    }

    public String getExpediaData() {
        return expediaData;
    }

    public void setExpediaData(String expediaData) {
        this.expediaData = expediaData;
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
