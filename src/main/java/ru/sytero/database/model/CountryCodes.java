/*
 * Maps one country record both to JSON, through Gson keys, and to a local ORMLite table named by
 * TABLE_NAME. Each field's JSON key and column name are the same string, taken from the nested
 * TableColumns constants, so a parsed object can be stored without renaming anything.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = CountryCodes.TABLE_NAME)
public class CountryCodes {
	public static final String TABLE_NAME = "ContryTlb";
	
	@SerializedName("code")
	@DatabaseField(columnName=TableColumns.CODE)
	private String countryCode;
	@SerializedName("name")
	@DatabaseField(columnName=TableColumns.NAME)
	private String countryName;
	
	@SerializedName("name_russian")
	@DatabaseField(columnName=TableColumns.NAME_RUSS)
	private String stateNameRuccian;
	@SerializedName("name_german")
	@DatabaseField(columnName=TableColumns.NAME_GERM)
	private String stateNameGerman;
	
	public String getStateNameRuccian() {
		return stateNameRuccian;
	}
	public void setStateNameRuccian(String stateNameRuccian) {
		this.stateNameRuccian = stateNameRuccian;
	}
	public String getStateNameGerman() {
		return stateNameGerman;
	}
	public void setStateNameGerman(String stateNameGerman) {
		this.stateNameGerman = stateNameGerman;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	/**
	 * Static accessor for the same constant that the DatabaseTable annotation uses.
	 */
	public static String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Holds the column name constants. It also inherits _ID and _COUNT from the Android
	 * BaseColumns interface, though no field here maps to those two columns.
	 */
	public class TableColumns implements BaseColumns {
		public static final String CODE = "code";
		public static final String NAME = "name";
		
		public static final String NAME_RUSS = "name_russian";
		public static final String NAME_GERM = "name_german";
	}
	
	
	
	
}
