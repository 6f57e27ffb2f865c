/*
 * Gson and ORMLite share one set of fields: each carries both a @SerializedName for the reply and
 * a @DatabaseField for the table, so an owner parsed from JSON can be saved as it is and read back
 * with the same values. The row key is the user id as text rather than a generated number. There
 * are only getters, so values come in through Gson or ORMLite alone.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The owner of a pinboard, read from "userData" or "userInfo" of the pinboard replies and kept in
 * the "PinboardOwnerInfo" table, keyed by the user id that PinboardGroup.ownerId holds.
 */
@DatabaseTable(tableName = PinboardOwnerInfo.TABLE_NAME)
public class PinboardOwnerInfo implements Serializable {

	public static final String TABLE_NAME = "PinboardOwnerInfo";

	private static final long serialVersionUID = 1L;

	/**
	 * Column names used by the annotations below; ID is "_id", as BaseColumns names it.
	 */
	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String FIRST_NAME = "first_name";
		public static final String LAST_NAME = "last_name";
		public static final String EMAIL = "email";
		public static final String IMAGE = "image";
		public static final String GENDER = "gender";
		public static final String DATE_OF_BIRTH = "date_of_birth";
		public static final String CITY = "city";
		public static final String COUNTRY = "country";
		public static final String DESCRIPTION = "description";
	}

	/**
	 * The server's user id (text), so createOrUpdate replaces the stored owner of the same id.
	 */
	@DatabaseField(columnName = TableColumns.ID, id = true)
	@SerializedName("userId")
	private String userId;

	@DatabaseField(columnName = TableColumns.FIRST_NAME)
	@SerializedName("first_name")
	private String first_name;

	@DatabaseField(columnName = TableColumns.LAST_NAME)
	@SerializedName("last_name")
	private String last_name;

	@DatabaseField(columnName = TableColumns.EMAIL)
	@SerializedName("email")
	private String email;

	@DatabaseField(columnName = TableColumns.IMAGE)
	@SerializedName("image")
	private String image;

	@DatabaseField(columnName = TableColumns.GENDER)
	@SerializedName("gender")
	private String gender;

	/**
	 * Kept as the text the reply sends; no date parsing happens here.
	 */
	@DatabaseField(columnName = TableColumns.DATE_OF_BIRTH)
	@SerializedName("dateOfBirth")
	private String dateOfBirth;

	@DatabaseField(columnName = TableColumns.CITY)
	@SerializedName("city")
	private String city;

	@DatabaseField(columnName = TableColumns.COUNTRY)
	@SerializedName("country")
	private String country;

	@DatabaseField(columnName = TableColumns.DESCRIPTION)
	@SerializedName("description")
	private String description;

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getEmail() {
		return email;
	}

	public String getImage() {
		return image;
	}

	public String getGender() {
		return gender;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getDescription() {
		return description;
	}
}
