/*
 * Gson-mapped pinboard from the server: identity and type, the creator, owner details, a list of
 * controllers with a separate count, and the items pinned to it as PinboardOnlineItems.
 * GetOnLinePinboard uses this class for both of its pinboard lists. Flags arrive in mixed forms:
 * isDefault and isPrivate are Strings, isAdded is a boolean and the controller count is an int, so
 * each needs its own kind of check.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.sytero.database.model.PinboardOwnerInfo;

public class PinboardsWithItems implements Serializable{


	
	private static final long serialVersionUID = -2168447427565436432L;
	@SerializedName("pinboardId")
	private String pinboardId;
	
	@SerializedName("pinboardName")
	private String pinboardName;
	/**
	 * Kept as a String rather than a boolean, so comparisons must use the server's text; isPrivate
	 * below works the same way.
	 */
	@SerializedName("isDefault")
	private String isDefault;
	@SerializedName("pinboardType")
	private String pinboardType;
	@SerializedName("createdBy")
	private String createdBy;
	/**
	 * Primitive int, so a missing key leaves it at 0. It is read straight from JSON and not
	 * derived from pinboardControllers.size(), so the two values can disagree.
	 */
	@SerializedName("pinboardControllersCount")
	private int pinboardControllersCount;	
	@SerializedName("isPrivate")
	private String isPrivate;
	@SerializedName("timestamp")
	private String timestampGroup;
	/**
	 * Gson runs the implicit no-arg constructor, so this initializer applies and an absent
	 * "isAdded" key still reads false.
	 */
	@SerializedName("isAdded")
	private boolean isAddedTopinboard=false;
	
	
	
	
	
	
	public boolean isAddedTopinboard() {
		return isAddedTopinboard;
	}
	public void setAddedTopinboard(boolean isAddedTopinboard) {
		this.isAddedTopinboard = isAddedTopinboard;
	}
	public PinboardOwnerInfo getPinboardOwnerInfo() {
		return pinboardOwnerInfo;
	}
	public void setPinboardOwnerInfo(PinboardOwnerInfo pinboardOwnerInfo) {
		this.pinboardOwnerInfo = pinboardOwnerInfo;
	}
	/**
	 * Declared after its accessors, but Gson maps it like the other fields because field order
	 * does not matter; the key is "userInfo".
	 */
	@SerializedName("userInfo")
	private PinboardOwnerInfo pinboardOwnerInfo;
	public String getTimestampGroup() {
		return timestampGroup;
	}
	public void setTimestampGroup(String timestampGroup) {
		this.timestampGroup = timestampGroup;
	}
	/**
	 * Like pinboardItems below, this list is null rather than empty when its key is missing.
	 */
	@SerializedName("pinboardControllers")
	private List<PinboardController> pinboardControllers;
	@SerializedName("pinboardItems")
	private List<PinboardOnlineItems> pinboardOnlineItems;
	
	
	
	
	
	public List<PinboardController> getPinboardControllers() {
		return pinboardControllers;
	}
	public void setPinboardControllers(
			List<PinboardController> pinboardControllers) {
		this.pinboardControllers = pinboardControllers;
	}
	public List<PinboardOnlineItems> getPinboardOnlineItems() {
		return pinboardOnlineItems;
	}
	public void setPinboardOnlineItems(
			List<PinboardOnlineItems> pinboardOnlineItems) {
		this.pinboardOnlineItems = pinboardOnlineItems;
	}
	public String getPinboardId() {
		return pinboardId;
	}
	public void setPinboardId(String pinboardId) {
		this.pinboardId = pinboardId;
	}
	public String getPinboardName() {
		return pinboardName;
	}
	public void setPinboardName(String pinboardName) {
		this.pinboardName = pinboardName;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getIsPrivate() {
		return isPrivate;
	}
	public void setIsPrivate(String isPrivate) {
		this.isPrivate = isPrivate;
	}
	public String getPinboardType() {
		return pinboardType;
	}
	public void setPinboardType(String pinboardType) {
		this.pinboardType = pinboardType;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public int getPinboardControllersCount() {
		return pinboardControllersCount;
	}
	public void setPinboardControllersCount(int pinboardControllersCount) {
		this.pinboardControllersCount = pinboardControllersCount;
	}

}
