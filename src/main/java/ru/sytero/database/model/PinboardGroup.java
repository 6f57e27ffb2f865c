/*
 * Maps a pinboard group row to the PinboardGroup table through ORMLite: name, owner, a text field
 * called autoFiled, a timestamp held as text, and three boolean flags for default, uploaded and
 * private. The _id column is a plain column here, not an ORMLite id field, so its value is
 * whatever setId stores. The flags use Android's isX and setX naming, and ORMLite reads and writes
 * the fields themselves by reflection.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * POJO class for pinboard groups in db.
 *
 */

@DatabaseTable(tableName = PinboardGroup.TABLE_NAME)
public class PinboardGroup {

    public static final String TABLE_NAME = "PinboardGroup";

    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String IS_DEFAULT = "is_default";
        public static final String GROUP_NAME = "group_name";
        public static final String AUTO_FILED = "autofield";
        public static final String OWNER_ID = "ownerId";
        public static final String TIME_STAMP = "timestamp";
        public static final String IS_UPLOADED = "is_uploaded";
        public static final String IS_PRIVATE = "is_private";
    }

    /**
     * No id or generatedId attribute, so ORMLite treats _id as an ordinary nullable column and
     * neither generates nor enforces a key on it.
     */
    @DatabaseField(columnName = TableColumns.ID)
    private Long id;
    @DatabaseField(columnName = TableColumns.GROUP_NAME)
    private String group_name;
    /**
     * defaultValue gives the column default in the created table; the Java field still starts as
     * false in a new instance.
     */
    @DatabaseField(columnName = TableColumns.IS_DEFAULT, defaultValue = "0")
    private boolean isDefault;
    @DatabaseField(columnName = TableColumns.AUTO_FILED)
    private String autoFiled;
    @DatabaseField(columnName = TableColumns.OWNER_ID)
    private String ownerId;
    /**
     * Stored as text, so ORMLite does no date parsing or ordering by time on it; its format is up
     * to whoever sets it.
     */
    @DatabaseField(columnName = TableColumns.TIME_STAMP)
    private String timestamp;
    @DatabaseField(columnName = TableColumns.IS_UPLOADED, defaultValue = "0")
    private boolean isUploaded;
    /**
     * The column default is 1, but a new object still starts with isPrivate false in Java.
     */
    @DatabaseField(columnName = TableColumns.IS_PRIVATE, defaultValue = "1")
    private boolean isPrivate;

    /*
    **
    * Getters & Setters
    */

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getAutoFiled() {
        return autoFiled;
    }

    public void setAutoFiled(String autoFiled) {
        this.autoFiled = autoFiled;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Getter and setter for the isDefault flag use the default and setDefault form rather than the
     * field name.
     */
    public boolean isDefault() { return isDefault; }

    public void setDefault(boolean aDefault) { isDefault = aDefault; }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean aUploaded) {
        isUploaded = aUploaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
