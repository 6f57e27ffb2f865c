package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A region type (City, Country, Neighborhood ...) in the "RegionType" table. The helper only
 * creates the table; nothing reads or writes it.
 */
@DatabaseTable(tableName = RegionType.TABLE_NAME)
public class RegionType {

	public static final String TABLE_NAME = "RegionType";

	@DatabaseField(columnName = TableColumns.ID, id = true)
	private Long id;

	@DatabaseField(columnName = TableColumns.NAME)
	private String name;

	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String NAME = "name";
	}
}
