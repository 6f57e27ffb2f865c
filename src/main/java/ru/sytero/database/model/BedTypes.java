/*
 * Bed type entry parsed from JSON: a numeric "id" and a "description" text.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BedTypes implements Serializable{


	private static final long serialVersionUID = 7646246687160148731L;
	@SerializedName("id")
	private Long bedID;
	/**
	 * Starts as an empty string, so an instance whose description is never set returns "" instead
	 * of null.
	 */
	@SerializedName("description")
	private String bedDescription = "";



	public Long getBedID() {
		return bedID;
	}

	public void setBedID(Long bedID) {
		this.bedID = bedID;
	}

	public String getBedDescription() {
		return bedDescription;
	}

	public void setBedDescription(String bedDescription) {
		this.bedDescription = bedDescription;
	}

	
	
}
