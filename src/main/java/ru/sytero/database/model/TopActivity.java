/*
 * Maps one activity both as an ORMLite table row and as a Gson object, so a server record can be
 * stored as received. Each field carries a column name from TableColumns and a JSON key. The class
 * also implements Item, letting activities sit beside other item kinds. For Item, name, image,
 * thumbnail, background image, id and gallery id come from stored fields. Every other Item getter
 * returns a fixed value, and the two Item setters have empty bodies.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = TopActivity.TABLE_NAME)
public class TopActivity implements Serializable, Item {

    public static final String TABLE_NAME = "TopActivity";
    private static final long serialVersionUID = 7580843464861764801L;

    /**
     * The id uses id = true rather than a generated key. The primary key is therefore the server's
     * id and must be set before the row is written; two records with the same id address the same
     * row.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    @SerializedName("id")
    private Long id;
    @DatabaseField(columnName = TableColumns.ACTIVITY_NAME)
    @SerializedName("nodeName")
    private String activity_name;
    @DatabaseField(columnName = TableColumns.PARENT_REGION)
    @SerializedName("parentRegionId")
    private Long parentRegionId;
    @DatabaseField(columnName = TableColumns.IMAGE)
    @SerializedName("image")
    private String activity_image;
    @DatabaseField(columnName = TableColumns.THUMBNAIL)
    @SerializedName("thumbnail")
    private String activity_thumbNail;
    @DatabaseField(columnName = TableColumns.BG_IMAGE)
    @SerializedName("backgroundImage")
    private String bgImage;
    @DatabaseField(columnName = TableColumns.BG_IMAGE_TL)
    @SerializedName("bgImageTitle")
    private String bgImageTitle;
    @DatabaseField(columnName = TableColumns.BG_IMAGE_OWNER)
    @SerializedName("bgImageOwner")
    private String bgImageOwner;
    @DatabaseField(columnName = TableColumns.GALLERY)
    @SerializedName("galleryId")
    private Long galleryId;
    @DatabaseField(columnName = TableColumns.UPLOADED_BY)
    @SerializedName("uploadBy")
    private String uploadBy;

    @Override
    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getBgImageTitle() {
        return bgImageTitle;
    }

    public void setBgImageTitle(String bgImageTitle) {
        this.bgImageTitle = bgImageTitle;
    }

    public String getBgImageOwner() {
        return bgImageOwner;
    }

    public void setBgImageOwner(String bgImageOwner) {
        this.bgImageOwner = bgImageOwner;
    }

    public String getUploadBy() {
        return uploadBy;
    }

    public void setUploadBy(String uploadBy) {
        this.uploadBy = uploadBy;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public Long getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(Long parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public String getActivity_image() {
        return activity_image;
    }

    public void setActivity_image(String activity_image) {
        this.activity_image = activity_image;
    }

    public String getActivity_thumbNail() {
        return activity_thumbNail;
    }

    public void setActivity_thumbNail(String activity_thumbNail) {
        this.activity_thumbNail = activity_thumbNail;
    }

    @Override
    public Long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(Long galleryId) {
        this.galleryId = galleryId;
    }


    /**
     * Item callers get the stored activity name, the value read from the "nodeName" key.
     */
    @Override
    public String getName() {

        return getActivity_name();
    }

    /**
     * This always returns the table name "TopActivity", because setCategory below has an empty
     * body.
     */
    @Override
    public String getCategory() {
        return TABLE_NAME;
    }

    @Override
    public ItemType getType() {

        return ItemType.ACTIVITY;
    }

    @Override
    public String getSubclass() {
        return "";
    }

    @Override
    public String getThumbnail() {

        return getActivity_thumbNail();
    }

    /**
     * Only galleryId is stored, never a Gallery object. This getter returns null, and setGallery
     * discards its argument.
     */
    @Override
    public Gallery getGallery() {
        return null;
    }


    /**
     * High and low rates are both the fixed string "0.0" rather than null, while getAverageRate
     * returns an empty string.
     */
    @Override
    public String getHighRate() {

        return "0.0";
    }

    /**
     * Place id, event id, shop id and all four coordinate getters return null. Callers that unbox
     * the Long or Double results must check for null first.
     */
    @Override
    public String getPlaceId() {

        return null;
    }

    @Override
    public String getEventId() {

        return null;
    }

    /**
     * This returns 0L rather than null, unlike the other id getters here.
     */
    @Override
    public Long getDescriptionId() {

        return 0L;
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
    public Double getCenterLatitude() {

        return null;
    }

    @Override
    public Double getCenterLongtitude() {

        return null;
    }

    /**
     * This returns a fixed 12 for every activity, independent of any stored field.
     */
    @Override
    public Integer getPropertyCategory() {
        return 12;
    }

    /**
     * Region name, category string, region type, web URL and distance all return empty strings
     * rather than null.
     */
    @Override
    public String getRegionNameLong() {
        return "";
    }

    @Override
    public String getPropertyCategoryString() {
        return "";
    }

    @Override
    public String getImage() {
        return getActivity_image();
    }

    @Override
    public String getRegionType() {
        return "";
    }

    @Override
    public String getRegionDetailWebUrl() {

        return "";
    }

    @Override
    public String getAverageRate() {
        return "";
    }

    @Override
    public Long getShopId() {

        return null;
    }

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
    public void setGallery(Gallery g) {


    }

    @Override
    public void setCategory(String Category) {

    }

    /**
     * ID reuses the "_id" value of BaseColumns._ID. The constants used in the field annotations
     * above set the table's column names, so renaming one changes the schema.
     */
    public class TableColumns implements BaseColumns {

        public static final String ID = "_id";
        public static final String PARENT_REGION = "parent_region_id";
        public static final String ACTIVITY_NAME = "activity_name";
        public static final String ACTIVITY_NAME_LONG = "activity_name_long";
        public static final String IMAGE = "a_Image";
        public static final String THUMBNAIL = "a_thumbnail";
        public static final String GALLERY = "gallery_id";
        public static final String BG_IMAGE = "bg_image";
        public static final String BG_IMAGE_TL = "bg_image_title";
        public static final String BG_IMAGE_OWNER = "bg_image_owner";
        public static final String UPLOADED_BY = "uploaded_by";


    }
}
