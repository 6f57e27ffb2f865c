/*
 * Same shape as AustreliaStates but stored in its own table, "CanadaStates": each state is read
 * from JSON and persisted through ORMLite, with every field's JSON key matching its column name.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = CanadaState.TABLE_NAME)
public class CanadaState {
	
	/**
	 * Required empty constructor: ORMLite instantiates rows through it before filling the columns.
	 */
	public CanadaState() {
		
	}
	
	public static final String TABLE_NAME = "CanadaStates";
	
	public static String getTableName() {
		return TABLE_NAME;
	}
	/**
	 * Holds the column names used by the annotations below and by any query on this table; the
	 * class also inherits _ID and _COUNT from BaseColumns, which no field here maps.
	 */
	public class TableColumns implements BaseColumns {
		public static final String CODE = "code";
		public static final String NAME = "name";
		public static final String NAME_GERM = "name_german";
		public static final String NAME_RUSS = "name_russian";
	}

	/**
	 * The columns are named through CanadaState.TableColumns; this qualified form is the same
	 * constant as a bare TableColumns reference.
	 */
	@SerializedName("code")
	@DatabaseField(columnName = CanadaState.TableColumns.CODE)
	private String stateCode;
	@SerializedName("name")
	@DatabaseField(columnName = CanadaState.TableColumns.NAME)
	private String stateName;
	@SerializedName("name_russian")
	@DatabaseField(columnName = CanadaState.TableColumns.NAME_RUSS)
	private String stateNameRuccian;
	@SerializedName("name_german")
	@DatabaseField(columnName = CanadaState.TableColumns.NAME_GERM)
	private String stateNameGerman;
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
}
