/*
 * Maps the DummyPinboardGroup table through ORMLite. Each row has only a database-generated id and
 * a group name, which sample pinboard groups use.
 */
package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 * POJO class for sample pinboard groups.
 *
 */

@DatabaseTable(tableName = PinBoardDummyGroup.TABLE_NAME)
public class PinBoardDummyGroup {

    public static final String TABLE_NAME = "DummyPinboardGroup";

    public class TableColumns implements BaseColumns {
        public static final String ID = "_id";
        public static final String DUMMY_GROUP_NAME = "dummy_group_name";
    }

    /**
     * generatedId = true lets the database assign the key when a row is created, and ORMLite
     * writes it back into this field; a value set beforehand is not used as the key.
     */
    @DatabaseField(columnName = TableColumns.ID, generatedId = true)
    private Long id;
    /**
     * The field name matches its column name with underscores, which is why the accessors are
     * named getDummy_group_name and setDummy_group_name.
     */
    @DatabaseField(columnName = TableColumns.DUMMY_GROUP_NAME)
    private String dummy_group_name;

    /*
    **
    * Getters & Setters
    */

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDummy_group_name() {
        return dummy_group_name;
    }

    public void setDummy_group_name(String dummy_group_name) {
        this.dummy_group_name = dummy_group_name;
    }
}
