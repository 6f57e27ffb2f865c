/*
 * Gson-mapped description of one pinned item as returned by the server: its own id, the owning
 * pinboard's id, item type and type id, shop id, who added it, a display name, a timestamp and a
 * nested PinboardItemMoreData object. Every scalar field, ids and timestamp included, is a String.
 * Gson turns numeric JSON values for these fields into text, so callers parse numbers themselves.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinboardOnlineItems  implements Serializable {


	private static final long serialVersionUID = -8904684693477876164L;
	
	@SerializedName("pinItemId")
	private String pinItemId;
	
	@SerializedName("pinboardId")
	private String pinboardId;
	
	@SerializedName("itemType")
	private String itemType;
	@SerializedName("itemTypeId")
	private String itemTypeId;
	@SerializedName("shopId")
	private String shopId;
	@SerializedName("itemAddedBy")
	private String itemAddedBy;
	/**
	 * The nested object under "itemMoreData", left null when the key is absent.
	 */
	@SerializedName("itemMoreData")
	private PinboardItemMoreData pinboardItemMoreData;
	@SerializedName("pinItemName")
	private String pinItemName;
	/**
	 * Kept as raw text under the key "timestamp". No date parsing happens here, so handling its
	 * format is up to the caller.
	 */
	@SerializedName("timestamp")
	private String timestampItem;
	
	
	public String getTimestampItem() {
		return timestampItem;
	}
	public void setTimestampItem(String timestampItem) {
		this.timestampItem = timestampItem;
	}
	public String getPinItemId() {
		return pinItemId;
	}
	public void setPinItemId(String pinItemId) {
		this.pinItemId = pinItemId;
	}
	public String getPinboardId() {
		return pinboardId;
	}
	public void setPinboardId(String pinboardId) {
		this.pinboardId = pinboardId;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getItemTypeId() {
		return itemTypeId;
	}
	public void setItemTypeId(String itemTypeId) {
		this.itemTypeId = itemTypeId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getItemAddedBy() {
		return itemAddedBy;
	}
	public void setItemAddedBy(String itemAddedBy) {
		this.itemAddedBy = itemAddedBy;
	}
	public PinboardItemMoreData getPinboardItemMoreData() {
		return pinboardItemMoreData;
	}
	public void setPinboardItemMoreData(PinboardItemMoreData pinboardItemMoreData) {
		this.pinboardItemMoreData = pinboardItemMoreData;
	}
	public String getPinItemName() {
		return pinItemName;
	}
	public void setPinItemName(String pinItemName) {
		this.pinItemName = pinItemName;
	}
	

}
