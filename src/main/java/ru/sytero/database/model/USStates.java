/*
 * Names one US state in three languages and serves both as an ORMLite row and as a Gson object.
 * Each of the four string fields is bound to a column and a JSON key with the same text.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = USStates.TABLE_NAME)
public class USStates {
    public static final String TABLE_NAME = "USStates";
    /**
     * No field is flagged as an id, so ORMLite has no primary key for this table. Its id-based
     * calls such as queryForId, update and deleteById don't apply, and rows are reached through
     * queries.
     */
    @DatabaseField(columnName = TableColumns.CODE)
    @SerializedName("code")
    private String stateCode;
    @DatabaseField(columnName = TableColumns.NAME)
    @SerializedName("name")
    private String stateName;
    @DatabaseField(columnName = TableColumns.NAME_GERM)
    @SerializedName("name_german")
    private String stateNameGerman;
    @DatabaseField(columnName = TableColumns.NAME_RUSS)
    @SerializedName("name_russian")
    private String stateNameRuccian;

    /**
     * Static access to TABLE_NAME for callers that want a method instead of the constant.
     */
    public static String getTableName() {
        return TABLE_NAME;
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

    /**
     * Although this implements BaseColumns, no field is mapped to "_id"; these four constants are
     * the table's only columns.
     */
    public class TableColumns implements BaseColumns {

        public static final String NAME = "name";
        public static final String NAME_GERM = "name_german";
        public static final String NAME_RUSS = "name_russian";
        public static final String CODE = "code";

    }
}
