/*
 * Region is stored by OrmLite as a row of the "Region" table, with one column per @DatabaseField
 * named from TableColumns, and Gson fills it from JSON through the @SerializedName keys. Fields
 * without @DatabaseField live only in memory, so they hold their defaults again when a Region is
 * read back from the table. Two ids coexist: id comes from key "ID" and regionID from key "id",
 * and getId and getRegionIDString both derive their results from regionID. The Item overrides map
 * region fields onto a shared item shape and return fixed values where a region has no data.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Region.TABLE_NAME)
public class Region implements Serializable, Item {

    /**
     * Each constant is the column of one stored field, so renaming one changes the schema and rows
     * saved under the old name no longer fill that field.
     */
    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String REGION_NAME = "region_name";
        public static final String CAPTION = "r_caption";
        public static final String REGION_TYPE = "region_type";
        public static final String REGION_NAME_LONG = "region_name_long";
        public static final String PARENT_REGION = "parent_region_id";
        public static final String CENTER_LATITUDE = "center_latitude";
        public static final String CENTER_LONGTITUDE = "center_longtitude";
        public static final String IMAGE = "r_Image";
        public static final String THUMBNAIL = "r_thumbnail";
        public static final String RELATIVE_SIGNIFICANCE = "relative_significance";
        public static final String DESCRIPTION = "description_id";
        public static final String GALLERY = "gallery_id";
        public static final String SHOP_ID = "shop_id";
        public static final String SUBCLASS = "subclass";
        public static final String DETAILS = "details_text";
    }

    public static final String TABLE_NAME = "Region";
    /**
     * Changing it makes Java serialization reject Region objects written with the old value.
     */
    private static final long serialVersionUID = 7580843464861764801L;

    public String getDetailsText() {
        return detailsText;
    }

    public void setDetailsText(String detailsText) {
        this.detailsText = detailsText;
    }

    @DatabaseField(columnName = TableColumns.DETAILS)
    private String detailsText;

    /**
     * Table key; id = true without generatedId means OrmLite does not assign it, so it must be
     * non-null before a create. Gson treats its key "ID" as different from "id", which fills
     * regionID.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    @SerializedName(value= "ID")
    private Long id;


    public Long getRegionID() {
        return regionID;
    }

    /**
     * The value lasts only while regionID is null, because getRegionIDString overwrites this field
     * whenever regionID is set.
     */
    public void setRegionIDString(String regionID) {
        this.regionIDString = regionID;
    }

    private String regionIDString;

    // Prefers the numeric server id when present and caches its string form
    public String getRegionIDString() {
        // Example: with regionID 42, an earlier set value is replaced by "42"; with regionID null,
        // the last set value is returned, or null if none was set.
        if (regionID != null)
            this.regionIDString = String.valueOf(regionID);
        return regionIDString;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    /**
     * Not stored, so a Region loaded from the table has regionID null and relies on id.
     */
    @SerializedName(value= "id")
    private Long regionID;

    @DatabaseField (columnName = TableColumns.SHOP_ID)
    private Long shop_id;

    public Long getShop_id() {
        return shop_id;
    }

    public void setShop_id(Long shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Gson uses the no-argument constructor, so this "" default survives a payload without
     * regionName, and getName then returns "" rather than null.
     */
    @DatabaseField(columnName = TableColumns.REGION_NAME)
    @SerializedName(value= "regionName")
    private String regionName = "";



    public String getImageOwner() {
        return imageOwner;
    }

    public void setImageOwner(String imageOwner) {
        this.imageOwner = imageOwner;
    }

    /**
     * imageOwner, imageName and regionDetailWebUrl carry no annotations: they are not stored and
     * are set only by setters or by Gson keys that match the field names.
     */
    private String imageOwner;



    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    private String imageName;

    private String regionDetailWebUrl;


    @Override
    public String getRegionDetailWebUrl() {
        return regionDetailWebUrl;
    }

    public void setRegionDetailWebUrl(String regionDetailWebUrl) {
        this.regionDetailWebUrl = regionDetailWebUrl;
    }

    /**
     * Key "regionType" fills this field, while "RegionType" fills regionTypeId. It is not stored,
     * so a table-loaded Region keeps "" here; getCategory, getRegionType and setCategory all share
     * this field.
     */
    @SerializedName(value= "regionType")
    private String regionTypeText="";

    public String getRegionTypeText() {
        return regionTypeText;
    }

    public void setRegionTypeText(String regionTypeText) {
        this.regionTypeText = regionTypeText;
    }



    public String getParentRegionName() {
        return ParentRegionName;
    }

    public void setParentRegionName(String parentRegionName) {
        ParentRegionName = parentRegionName;
    }
    public String getParentRegionNameLong() {
        return ParentRegionNameLong;
    }

    public void setParentRegionNameLong(String parentRegionName) {
        ParentRegionNameLong = parentRegionName;
    }

    public Long getCurrentparentRegionId() {
        return currentparentRegionId;
    }

    public void setCurrentparentRegionId(Long currentparentRegionId) {
        this.currentparentRegionId = currentparentRegionId;
    }

    @SerializedName(value= "parentRegionName")
    private   String ParentRegionName;

    @SerializedName(value= "parentRegionNameLong")
    private   String ParentRegionNameLong;

    @SerializedName(value= "parentRegionId")
    @DatabaseField(columnName = TableColumns.PARENT_REGION)
    private   Long currentparentRegionId;



    @Override
    public Long getId() {
        // Copies regionID on first read when no "ID" was parsed: JSON with only "id": 7 returns 7
        // and leaves id at 7. OrmLite reads the field itself, so id stays null for a save unless
        // getId or setId ran first.
        if (id == null)
            id = regionID;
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

    @DatabaseField(columnName = TableColumns.REGION_NAME_LONG)
    @SerializedName(value= "regionNameLong")
    private String regionNameLong = "";

    @Override
    public String getRegionNameLong() {
        return regionNameLong;
    }

    public void setRegionNameLong(String regionNameLong) {
        this.regionNameLong = regionNameLong;
    }

    /**
     * These are nullable Doubles, so a region with no center keeps null rather than 0.0.
     */
    @DatabaseField(columnName = TableColumns.CENTER_LATITUDE)
    @SerializedName(value= "centerLatitude")
    private Double centerLatitude;

    @Override
    public Double getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(Double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    @DatabaseField(columnName = TableColumns.CENTER_LONGTITUDE)
    @SerializedName(value= "centerLongitude")
    private Double centerLongtitude;
    @Override
    public Double getCenterLongtitude() {
        return centerLongtitude;
    }

    public void setCenterLongtitude(Double centerLongtitude) {
        this.centerLongtitude = centerLongtitude;
    }
    @SerializedName(value= "RegionType")
    private String regionTypeId;

    public String getRegionTypeId() {
        return regionTypeId;
    }

    public void setRegionTypeId(String regionTypeId) {
        this.regionTypeId = regionTypeId;
    }

    private Region parentRegion;

    public Region getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(Region parentRegion) {
        this.parentRegion = parentRegion;
    }


    private Gallery gallery;


    @Override
    public Gallery getGallery() {
        return gallery;
    }

    @Override
    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    @DatabaseField(columnName = TableColumns.RELATIVE_SIGNIFICANCE)
    @SerializedName(value= "RelativeSignificance")
    private String relativeSignificance;

    public String getRelativeSignificance() {
        return relativeSignificance;
    }

    public void setRelativeSignificance(String relativeSignificance) {
        this.relativeSignificance = relativeSignificance;
    }




    /**
     * Defaults to "Unknown" when the JSON has no SubClass key.
     */
    @DatabaseField(columnName = TableColumns.SUBCLASS)
    @SerializedName(value= "SubClass")
    private String subclass = "Unknown";


    @Override
    public String getSubclass() {
        return subclass;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }


    /**
     * Returns the same field as getCurrentparentRegionId, stored as parent_region_id.
     * parentRegionIdStatic comes from a different key and is not stored.
     */
    public Long getParentRegionId() {
        return currentparentRegionId;
    }


    @SerializedName(value = "ParentRegion_id")
    private Long parentRegionIdStatic;

    public Long getParentRegionIdStatic() {
        return parentRegionIdStatic;
    }

    public void setParentRegionIdStatic(Long parentRegionId) {
        parentRegionIdStatic = parentRegionId;
    }

    /**
     * The stored id comes from "DescriptionID", while Description_id comes from "Description_id"
     * and lives only in memory, so the two can differ. galleryId and Gallery_id split the same
     * way.
     */
    @DatabaseField(columnName = TableColumns.DESCRIPTION)
    @SerializedName(value = "DescriptionID")
    private Long descriptionId;

    @Override
    public Long getDescriptionId() {

        if (descriptionId == null) {
            return null;
        }
        return descriptionId;
    }
    public void setDescriptionId(Long descriptionId) {
        this.descriptionId = descriptionId;
    }


    @SerializedName(value = "Description_id")
    private Long Description_id;

    public Long getDescription_id() {
        return Description_id;
    }

    public void setDescription_id(Long description_id) {
        Description_id = description_id;
    }

    @SerializedName(value = "Gallery_id")
    private Long Gallery_id;


    public Long getGallery_id() {
        return Gallery_id;
    }

    public void setGallery_id(Long gallery_id) {
        Gallery_id = gallery_id;
    }


    @DatabaseField(columnName = TableColumns.GALLERY)
    @SerializedName(value = "GalleryID")
    private Long galleryId;

    @Override
    public Long getGalleryId() {
        if (galleryId == null){
            return null;
        }
        return galleryId;
    }

    public void setGalleryId(Long galleryId) {
        this.galleryId = galleryId;
    }

    @Override
    public String getName() {
        // Uses the short regionName, not either long-name field.
        return this.regionName;
    }

    @Override
    public String getCategory() {
        // Example: "City" is returned as is, while a null value, as after setCategory(null), gives
        // "Unknown".
        if (this.regionTypeText != null) {
            return this.regionTypeText;
        } else {
            return "Unknown";
        }
    }

    @Override
    public ItemType getType() {
        return ItemType.REGION;
    }



    /**
     * Separate from the stored regionNameLong; it is filled from "RegionLongName" and defaults to
     * "".
     */
    @SerializedName(value = "RegionLongName")
    private String regionLongName="";

    public String getRegionLongName() {
        return this.regionLongName;
    }

    public void setRegionLongName(String regionLongName) {
        this.regionLongName = regionLongName;
    }

    @DatabaseField(columnName = TableColumns.CAPTION)
    @SerializedName(value= "Caption")
    private String caption;

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @DatabaseField(columnName = TableColumns.IMAGE)
    @SerializedName(value= "Image")
    private String image;

    @Override
    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @DatabaseField(columnName = TableColumns.THUMBNAIL)
    @SerializedName(value = "thumbnail")
    private String thumbnail;

    @Override
    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void setCategory(String Category) {
        // Writes the field that getCategory and getRegionType read, so both show the change.
        this.regionTypeText = Category;
    }

    @Override
    public Integer getPropertyCategory() {
        // Keep this in step with the "10" from getPropertyCategoryString.
        return 10;
    }

    /**
     * Region has no rate fields: average and currency are "", while high and low are "0.0".
     */
    @Override
    public String getAverageRate() {
        return "";
    }

    @Override
    public String getHighRate() {
        return "0.0";
    }

    @Override
    public String getLowRate() {
        return "0.0";
    }

    @Override
    public String getPropertyCurrency() {
        return "";
    }

    @Override
    public String getPropertyCategoryString() {
        return "10";
    }

    @Override
    public String getRegionType() {
        return this.regionTypeText;
    }

    @Override
    public Long getShopId() {
        return getShop_id();
    }

    @Override
    public Double getCenterLongtitudeSmall() {
        // Small coordinates, place id and event id are null for every Region, so callers must
        // handle null.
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
    public String getDistance() {
        return "";
    }

    @Override
    public String getBgImage() {
        return "";
    }
}
