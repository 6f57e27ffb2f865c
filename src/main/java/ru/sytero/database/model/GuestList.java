package ru.sytero.database.model;

import java.io.Serializable;

/**
 * The guests of one room in the guest picker: adult and child counts as text and the ages of up
 * to three children. Configuration keeps the rooms of the last search as JSON of this class.
 */
public class GuestList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomNo;
	private String noOfAdults;
	private String noOfChild;
	private int childAge1;
	private int childAge2;
	private int childAge3;

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getNoOfAdults() {
		return noOfAdults;
	}

	public void setNoOfAdults(String noOfAdults) {
		this.noOfAdults = noOfAdults;
	}

	public String getNoOfChild() {
		return noOfChild;
	}

	public void setNoOfChild(String noOfChild) {
		this.noOfChild = noOfChild;
	}

	public int getChildAge1() {
		return childAge1;
	}

	public int getChildAge2() {
		return childAge2;
	}

	public int getChildAge3() {
		return childAge3;
	}

	public void setAllChildAge(int childAge1, int childAge2, int childAge3) {
		this.childAge1 = childAge1;
		this.childAge2 = childAge2;
		this.childAge3 = childAge3;
	}
}
