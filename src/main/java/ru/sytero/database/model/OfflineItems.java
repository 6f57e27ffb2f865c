package ru.sytero.database.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A server reply kept for offline use, one row per item id: the reply text, the item type and
 * the shop it was loaded for.
 */
@DatabaseTable(tableName = OfflineItems.TABLE_NAME)
public class OfflineItems {

	public static final String TABLE_NAME = "OfflineItems";

	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String ITEM_TYPE = "item_type";
		public static final String RESPONCE_CONTENT = "responce_content";
		public static final String SHOP_ID = "shop_id";
	}

	/**
	 * The caller's item id, not generated, so createOrUpdate replaces the row of the same id.
	 */
	@DatabaseField(columnName = TableColumns.ID, id = true)
	private Long id;
	@DatabaseField(columnName = TableColumns.ITEM_TYPE)
	private String itemType;
	@DatabaseField(columnName = TableColumns.RESPONCE_CONTENT)
	private String responceContent;
	@DatabaseField(columnName = TableColumns.SHOP_ID)
	private Long shop_id;

	public void setId(Long id) {
		this.id = id;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setResponceContent(String responceContent) {
		this.responceContent = responceContent;
	}

	public void setShop_id(Long shop_id) {
		this.shop_id = shop_id;
	}
}
