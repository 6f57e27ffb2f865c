/*
 * Maps one picture both to ORMLite's Image table and to the JSON objects Gson reads, where keys
 * such as ImageID and thumbNail differ from the column names. It also serves as an Item, so image
 * lists can be handled by code written for other Item types. Column names come from the inner
 * TableColumns constants, so the annotations and any raw queries share one spelling. Only the
 * gallery id is stored, and the Gallery object is held in memory until setGallery is called. Item
 * members with no meaning for a picture return null, and two of them return an empty string.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Image")
public class Image implements Item, Serializable
{
	public static final String TABLE_NAME = "Image";

	private static final long serialVersionUID = 3051250325766134479L;

	/**
	 * The server's ImageID is the primary key itself (id = true, not generated), so it must be
	 * filled before the row is stored, and two images with the same ImageID map to one row.
	 */
	@DatabaseField(columnName = TableColumns.ID, id = true)
	@SerializedName("ImageID")
	private Long id;

	@DatabaseField(columnName = TableColumns.CAPTION)
	@SerializedName("caption")
	private String caption;

	/**
	 * A plain Long column rather than an ORMLite foreign object; the matching Gallery instance
	 * lives in the unannotated gallery field.
	 */
	@DatabaseField(columnName = TableColumns.GALLERY)
	private Long galleryId;

	/**
	 * Has no DatabaseField, so it is not written to the table and stays null after a query until
	 * setGallery is called.
	 */
	private Gallery gallery;

	@DatabaseField(columnName = TableColumns.IMAGE)
	@SerializedName("image")
	private String image;

	@DatabaseField(columnName = TableColumns.WIDTH)
	@SerializedName("Width")
	private Integer width;

	@DatabaseField(columnName = TableColumns.HEIGHT)
	@SerializedName("Height")
	private Integer height;

	@DatabaseField(columnName = TableColumns.BYTE_SIZE)
	@SerializedName("ByteSize")
	private Integer byteSize;

	@DatabaseField(columnName = TableColumns.THUMBNAIL)
	@SerializedName("thumbNail")
	private String thumbnail;

	/**
	 * Gson uses this no-arg constructor, so a JSON object without a caption key still yields an
	 * empty caption rather than null.
	 */
	public Image()
	{
		caption = "";
	}

	/**
	 * Has neither DatabaseField nor SerializedName, so ORMLite does not store it and it only holds
	 * what setImageTitle put there.
	 */
	private String imageTitle;

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	@Override
	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getCaption()
	{
		// Covers a caption set to null through setCaption or by an explicit JSON null, which is
		// why getName never returns null.
		return caption != null ? caption : "";
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	@Override
	public String getImage()
	{
		return image.startsWith("http") ? image : "http://" + image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public Integer getWidth()
	{
		return width;
	}

	public void setWidth(Integer width)
	{
		this.width = width;
	}

	public Integer getHeight()
	{
		return height;
	}

	public void setHeight(Integer height)
	{
		this.height = height;
	}

	public Integer getByteSize()
	{
		return byteSize;
	}

	public void setByteSize(Integer byteSize)
	{
		this.byteSize = byteSize;
	}

	@Override
	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	/**
	 * Images have no category: the argument is discarded and getCategory keeps returning null.
	 */
	@Override
	public void setCategory(String Category) {

	}

	@Override
	public Gallery getGallery()
	{
		return gallery;
	}

	@Override
	public void setGallery(Gallery gallery)
	{
		this.gallery = gallery;
	}

	public Long getGalleryId()
	{
		return galleryId;
	}

	public void setGalleryId(Long galleryId)
	{
		this.galleryId = galleryId;
	}

	/**
	 * A picture's Item name is its caption, with the same empty-string fallback.
	 */
	@Override
	public String getName()
	{
		return getCaption();
	}

	@Override
	public String getCategory()
	{
		return null;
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

	@Override
	public String getHighRate() {
		return null;
	}
	public String getLowRate() {
		return null;
	}
	public String getPropertyCurrency() {
		return null;
	}
	public Long getDescriptionId() {
		return null;
	}
	@Override
	public String getRegionNameLong() {
		return null;
	}

	@Override
	public String getRegionType() {
		return null;
	}

	@Override
	public Integer getPropertyCategory() {
		return null;
	}

	@Override
	public String getRegionDetailWebUrl() {
		return null;
	}

	@Override
	public String getAverageRate() {
		return null;
	}

	/**
	 * Returns an empty string here while most neighbouring members return null, so callers that
	 * read it as text get "" for images.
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
	public String getPropertyCategoryString()
	{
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
	 * Column names shared by the field annotations; extending BaseColumns keeps the primary key
	 * under Android's conventional _id name.
	 */
	public class TableColumns implements BaseColumns
	{
		public static final String ID = "_id";

		public static final String GALLERY = "gallery_id";

		public static final String CAPTION = "caption";

		public static final String IMAGE = "image";

		public static final String WIDTH = "width";

		public static final String HEIGHT = "height";

		public static final String BYTE_SIZE = "byte_size";

		public static final String THUMBNAIL = "thumbnail";
	}
}
