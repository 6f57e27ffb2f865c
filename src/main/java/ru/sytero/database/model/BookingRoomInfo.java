/*
 * Room details of a booking, arriving either as a "Room" array or as a single "RoomObj" object,
 * plus a description.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookingRoomInfo implements Serializable{

	private static final long serialVersionUID = 3019253703732175543L;
	@SerializedName("Room")
	private List<BookingRoom> room;
	@SerializedName("RoomObj")
	private BookingRoom roomobj;
	@SerializedName("roomDescription")
	private String roomDescription = "";
	
	
	public BookingRoom getRoomobj() {
		return roomobj;
	}
	public void setRoomobj(BookingRoom roomobj) {
		this.roomobj = roomobj;
	}
	/**
	 * Prefers the single object: if roomobj is set, the stored list is replaced by a new list
	 * containing only it, so a reply with both keys yields one room. Otherwise the "Room" list,
	 * possibly null, is returned.
	 */
	public List<BookingRoom> getRoom() {
		if(getRoomobj() != null){
			room =  new ArrayList<BookingRoom>();
			room.add(getRoomobj());
		}
		return room;
	}
	public void setRoom(List<BookingRoom> room) {
		this.room = room;
	}
	public String getRoomDescription() {
		return roomDescription;
	}
	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}
	
	
	
}
