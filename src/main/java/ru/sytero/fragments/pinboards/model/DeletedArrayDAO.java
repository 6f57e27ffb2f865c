/*
 * Gson target for the "data" object of a delete response. It holds the pinboard item ids, as
 * strings, listed under "notRemovedPinboardItems"; the list is null if that key is absent.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeletedArrayDAO {
	
	
	@SerializedName("notRemovedPinboardItems")
	private List<String> notRemovedPinboardItems;

	public List<String> getNotRemovedPinboardItems() {
		return notRemovedPinboardItems;
	}

	public void setNotRemovedPinboardItems(List<String> notRemovedPinboardItems) {
		this.notRemovedPinboardItems = notRemovedPinboardItems;
	}

}
