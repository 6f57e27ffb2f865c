/*
 * Maps one airport both to an ORMLite table row and to Gson JSON keys, with a column constant and
 * a serialized name on each field. Only getters are exposed, so values arrive through ORMLite or
 * Gson reflection.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An airport, stored by ORMLite in the "Airport" table and read from JSON by Gson (as
 * AirPortDAO). The coordinates are text, as the server sends them.
 */
@DatabaseTable(tableName = Airport.TABLE_NAME)
public class Airport implements Serializable {

	public static final String TABLE_NAME = "Airport";

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes airportId the primary key, so each id maps to a single row.
	 */
	@DatabaseField(columnName = TableColumns.ID, id = true)
	@SerializedName("airportId")
	private long airportId;

	@DatabaseField(columnName = TableColumns.CODE)
	@SerializedName("airportCode")
	private String airportCode;

	@DatabaseField(columnName = TableColumns.NAME)
	@SerializedName("airportName")
	private String airportName;

	/**
	 * Kept as text, as the server sends it; callers must parse it to get a number.
	 */
	@DatabaseField(columnName = TableColumns.LATITUDE)
	@SerializedName("latitude")
	private String latitude;

	@DatabaseField(columnName = TableColumns.LONGITUDE)
	@SerializedName("longitude")
	private String longitude;

	public long getAirportId() {
		return airportId;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * ID is "_id", the key-column name that Android's cursor adapters require.
	 */
	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String CODE = "airport_code";
		public static final String NAME = "airport_name";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
	}
}
