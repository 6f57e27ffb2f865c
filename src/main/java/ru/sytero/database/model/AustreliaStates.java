/*
 * Describes one state row that is both read from JSON and stored through ORMLite in the table
 * named by TABLE_NAME. Each field carries a Gson key and a column name with the same text, so a
 * parsed object can be persisted without renaming: the JSON key "code" lands in column "code", and
 * so on for the three name variants.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = AustreliaStates.TABLE_NAME)
public class AustreliaStates {
	
	/**
	 * ORMLite builds rows through a no-argument constructor, so this one must stay even though it
	 * does nothing.
	 */
	public AustreliaStates() {
		
	}
	
	public static final String TABLE_NAME = "AustreliaStates";
	
	public static String getTableName() {
		return TABLE_NAME;
	}
	/**
	 * Keeps the column names in one place so the annotations below and any query share one
	 * spelling; extending BaseColumns also brings in _ID and _COUNT, which no field here maps.
	 */
	public class TableColumns implements BaseColumns {
		public static final String CODE = "code";
		public static final String NAME = "name";
		public static final String NAME_GERM = "name_german";
		public static final String NAME_RUSS = "name_russian";
	}

	@SerializedName("code")
	@DatabaseField(columnName = TableColumns.CODE)
		private String stateCode;
    @SerializedName("name")
	    @DatabaseField(columnName = TableColumns.NAME)
		private String stateName;
	@SerializedName("name_russian")
		@DatabaseField(columnName = TableColumns.NAME_RUSS)
		private String stateNameRuccian;
	 @SerializedName("name_german")
	 @DatabaseField(columnName = TableColumns.NAME_GERM)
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

	public String getStateCode() {
		return stateCode;
	}
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
