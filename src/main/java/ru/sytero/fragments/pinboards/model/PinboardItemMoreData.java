package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The display data of an online pin under "itemMoreData": id is the pinned item's id as text.
 */
public class PinboardItemMoreData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("image")
	private String image;
	@SerializedName("itemDescription")
	private String itemDescription;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getItemDescription() {
		return itemDescription;
	}
}
