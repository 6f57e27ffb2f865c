/*
 * Nested object under the "expedia" key of OfferRequestDescription, giving the room list, its meta
 * block and the room images as Gson-bound fields with plain accessors; absent keys leave the
 * fields null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferRequestHotelSubResponce implements Serializable{

	private static final long serialVersionUID = -4282779478322408090L;
	@SerializedName("meta")
	private OfferHotelListMetaRespnce meta;
	@SerializedName("roomList")
	private List<OfferHotelRoomList> offerHotelRoomList;
	
	/**
	 * Read from "roomImages"; the accessor names use roomImagesParentModel, not the JSON key.
	 */
	@SerializedName("roomImages")
	private List<RoomImageList> roomImagesParentModel;

	public List<RoomImageList> getRoomImagesParentModel() {
		return roomImagesParentModel;
	}

	public void setRoomImagesParentModel(List<RoomImageList> roomImagesParentModel) {
		this.roomImagesParentModel = roomImagesParentModel;
	}

	public OfferHotelListMetaRespnce getMeta() {
		return meta;
	}

	public void setMeta(OfferHotelListMetaRespnce meta) {
		this.meta = meta;
	}

	public List<OfferHotelRoomList> getOfferHotelRoomList() {
		return offerHotelRoomList;
	}

	public void setOfferHotelRoomList(List<OfferHotelRoomList> offerHotelRoomList) {
		this.offerHotelRoomList = offerHotelRoomList;
	}
}
