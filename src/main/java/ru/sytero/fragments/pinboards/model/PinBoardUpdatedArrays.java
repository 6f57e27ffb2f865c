/*
 * Gson target for an upload result, holding three lists of UpdatedPinboardItem under
 * "notAddedPinItems", "repeatedPinboardsName" and "updatedPinboards". All three lists share one
 * element type, so every entry, whatever its list, exposes the same device-side and server-side
 * ids.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PinBoardUpdatedArrays implements Serializable {
	
	private static final long serialVersionUID = -3212831603763282815L;
	@SerializedName("notAddedPinItems")
	private List<UpdatedPinboardItem> notAddedPinItems;
	@SerializedName("repeatedPinboardsName")
	private List<UpdatedPinboardItem> repeatedPinboardsName;
	/**
	 * As with the other two lists, a key missing from the JSON leaves this list null rather than
	 * empty.
	 */
	@SerializedName("updatedPinboards")
	private List<UpdatedPinboardItem> updatedPinboards;
	
	
	
	public List<UpdatedPinboardItem> getNotAddedPinItems() {
		return notAddedPinItems;
	}
	public void setNotAddedPinItems(List<UpdatedPinboardItem> notAddedPinItems) {
		this.notAddedPinItems = notAddedPinItems;
	}
	public List<UpdatedPinboardItem> getUpdatedPinboards() {
		return updatedPinboards;
	}
	public void setUpdatedPinboards(List<UpdatedPinboardItem> updatedPinboards) {
		this.updatedPinboards = updatedPinboards;
	}
	public List<UpdatedPinboardItem> getRepeatedPinboardsName() {
		return repeatedPinboardsName;
	}
	public void setRepeatedPinboardsName(List<UpdatedPinboardItem> repeatedPinboardsName) {
		this.repeatedPinboardsName = repeatedPinboardsName;
	}

}
