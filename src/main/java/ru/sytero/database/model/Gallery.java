/*
 * Holds an image gallery both as Gson reads it and as an ORMLite row in the Gallery table. Only
 * two fields are annotated as columns: the id, which is the primary key in column _id, and the
 * default image id. The Image list and the defaultImage object are not columns.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Simple wrapper around Image collection, with the default image id
 */
@DatabaseTable(tableName = Gallery.TABLE_NAME)
public class Gallery implements Serializable{

	private static final long serialVersionUID = 1117196868245753564L;
	@SerializedName("ID")
	@DatabaseField(id=true,columnName=TableColumns.ID)
	private Long id;
	/**
	 * The field itself stays null when unset; only the getter substitutes its fixed value, so
	 * callers cannot tell an unset id from that value.
	 */
	@SerializedName("DefaultImageID")
	@DatabaseField(columnName=TableColumns.DEFAULT_IMAGE_ID)
	private Long defaultImageId;
	@SerializedName("Images")
	private List<Image> images;
	public static final String TABLE_NAME = "Gallery";
	
	public class TableColumns implements BaseColumns
	{

		public static final String DEFAULT_IMAGE_ID = "default_image_id";
		public static final String ID = "_id";
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getDefaultImageId() {
		// Fall back to a fixed image id when none is set
		if(defaultImageId == null){
			return 127731L;
		}
		return defaultImageId;
	}
	public void setDefaultImageId(Long defaultImage) {
		this.defaultImageId = defaultImage;
	}
	public List<Image> getImages() {
		return images;
	}
	public void setImages(List<Image> images) {
		this.images = images;
	}
	/**
	 * Has no column or JSON key annotation. It is independent of defaultImageId, so setting one
	 * does not change the other.
	 */
	private Image defaultImage;

	/**
	 * @return the defaultImage
	 */
	public Image getDefaultImage() {
		return defaultImage;
	}

	/**
	 * @param defaultImage
	 *            the defaultImage to set
	 */
	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}
}
