/*
 * ORMLite-mapped row of the DeleteUpdatePinboard table, recording an operation string together
 * with the user, parent, region, shop, place, category and pinned-item ids it concerns, an item
 * flag and an upload flag. The nested TableColumns class supplies every column name used by the
 * @DatabaseField annotations, and its public constants let query code name the same columns. Only
 * fields annotated with @DatabaseField are stored; region and parent are plain references held in
 * memory. The class also implements Serializable, so whole instances can go through Java
 * serialization.
 */
package ru.sytero.fragments.pinboards.model;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.sytero.database.model.Region;
import ru.sytero.database.model.TravelBoard;

@DatabaseTable(tableName = "DeleteUpdatePinboard" )
public class DeleteUpdatePinboard implements Serializable {
	
	
	
	/**
	 * Extends BaseColumns, whose _ID constant is also "_id", so ID follows the Android convention.
	 * The constants are static final Strings, which makes them compile-time constants that
	 * annotations may use.
	 */
	public class TableColumns implements BaseColumns {
		public static final String ID = "_id";
		public static final String PARENT_ID = "parent_id";
		public static final String USER_ID = "userid";
		public static final String OPERATION_QUERY = "operation";
		public static final String IS_UPLOADED = "is_uploaded";
		public static final String SHOP_ID="shop_id";
		public static final String GROUP_TYPE="group_type";
		/**
		 * The stored column name is spelt "ocurance_count". Tables created from this mapping use
		 * exactly that spelling, so changing it would stop matching columns already created.
		 */
		public static final String COUNT="ocurance_count";
		public static final String PLACES_ID="places_id";
		public static final String CATEGORIES="category";
		public static final String REGION_ID="region_id";
		public static final String NAME="name";
		public static final String IS_ITEM="isItem";
		public static final String PinedItemID="pined_item_id";

	}
	
	/**
	 * Fixed serial version, so serialized instances stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -6436484556387731755L;
	/**
	 * generatedId makes ORMLite assign the key on insert. The boxed Long stays null on a new
	 * object until it is created.
	 */
	@DatabaseField(columnName = TableColumns.ID,  generatedId = true)	
	private Long id;
	@DatabaseField(columnName = TableColumns.NAME)
	private String regionName;
	@DatabaseField(columnName = TableColumns.PARENT_ID)
	private Long parentId;
	@DatabaseField(columnName = TableColumns.REGION_ID)
	private Long regionId;
	@DatabaseField(columnName = TableColumns.USER_ID)
	private String userId;
	@DatabaseField(columnName = TableColumns.COUNT)
	private Long occurance_count;
	@DatabaseField(columnName = TableColumns.OPERATION_QUERY)
	private String operationToperform;
	@DatabaseField(columnName = TableColumns.SHOP_ID)
	private Long shop_id;
	@DatabaseField(columnName = TableColumns.GROUP_TYPE)
	private Long group_type;
	
	@DatabaseField(columnName = TableColumns.PLACES_ID)
	private String placesId;
	@DatabaseField(columnName = TableColumns.CATEGORIES)
	private String category;
	
	/**
	 * defaultValue "0" gives the column a false default for inserts. In Java the primitive already
	 * starts false.
	 */
	@DatabaseField(columnName = TableColumns.IS_ITEM,defaultValue="0")
	private boolean isItem;
	@DatabaseField(columnName = TableColumns.PinedItemID)
	private String pinnedItemId;
	/**
	 * Also defaults to "0", so a new row starts with isUploaded false until setUploaded(true) is
	 * stored.
	 */
	@DatabaseField(columnName = DeleteUpdatePinboard.TableColumns.IS_UPLOADED, defaultValue = "0")
	private boolean isUploaded;
	public static final String TABLE_NAME = "DeleteUpdatePinboard";
	
	
	
	
	
	
	public String getPinnedItemId() {
		return pinnedItemId;
	}



	public void setPinnedItemId(String pinnedItemId) {
		this.pinnedItemId = pinnedItemId;
	}



	public String getUserId() {
		return userId;
	}



	public void setUserId(String userId) {
		this.userId = userId;
	}



	public boolean isItem() {
		return isItem;
	}



	public void setItem(boolean isItem) {
		this.isItem = isItem;
	}



	public String getOperationToperform() {
		return operationToperform;
	}



	public void setOperationToperform(String operationToperform) {
		this.operationToperform = operationToperform;
	}



	public String getPlacesId() {
		return placesId;
	}



	public void setPlacesId(String placesId) {
		this.placesId = placesId;
	}



	public boolean isUploaded() {
		return isUploaded;
	}



	public void setUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}



	private Region region;
	private TravelBoard parent;
	
	public void TravelBoard()
	{		
	}



	/**
	 * @return the shop_id
	 */
	public Long getShop_id() {
		return shop_id;
	}



	/**
	 * @param shop_id the shop_id to set
	 */
	public void setShop_id(Long shop_id) {
		this.shop_id = shop_id;
	}



	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}



	public Region getRegion() {
		return region;
	}



	public void setRegion(Region region) {
		this.region = region;
	}



	public TravelBoard getParent() {
		return parent;
	}



	public void setParent(TravelBoard parent) {
		this.parent = parent;
	}



	public Long getOccurance_count() {
		return occurance_count;
	}



	public void setOccurance_count(Long occurance_count) {
		this.occurance_count = occurance_count;
	}



	public String getCategory() {
		return category;
	}



	public void setCategory(String category) {
		this.category = category;
	}



	public Long getGroup_type() {
		return group_type;
	}



	public void setGroup_type(Long group_type) {
		this.group_type = group_type;
	}
	
	
	
	
}
