/*
 * RegionTracking is an OrmLite row in the "RegionTracking" table that links a shop id, a region
 * id, a type string, an optional places event id and a numeric date. Unlike Region it has no Gson
 * keys, so it is built only through setters or database reads.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = RegionTracking.TABLE_NAME)
public class RegionTracking {
    public static final String TABLE_NAME = "RegionTracking";

    public String getPlacesEventId() {
        return placesEventId;
    }

    public void setPlacesEventId(String placesEventId) {
        this.placesEventId = placesEventId;
    }

    @DatabaseField(columnName = TableColumns.PLACES_EVENT_ID)
    private String placesEventId;

    /**
     * Column names for the fields below; renaming one changes the table schema.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String SHOPID = "shop_id";
        public static final String DATE = "date";
        public static final String REGION_ID = "region_id";
        public static final String TYPE = "type";
        public static final String PLACES_EVENT_ID = "places_event_id";

    }

    public Long getShopID() {
        return shopID;
    }

    public void setShopID(Long shopID) {
        this.shopID = shopID;
    }

    /**
     * generatedId lets the database assign the key on insert, so leave id null when creating a
     * row.
     */
    @DatabaseField(columnName = TableColumns.ID, generatedId = true)
    private Long id;

    @DatabaseField(columnName = TableColumns.SHOPID)
    private Long shopID;

    /**
     * A nullable Long, so a row saved without a date reads back as null.
     */
    @DatabaseField(columnName = TableColumns.DATE)
    private Long date;



    @DatabaseField(columnName = TableColumns.REGION_ID)
    private Long regionId;

    @DatabaseField(columnName = TableColumns.TYPE)
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
