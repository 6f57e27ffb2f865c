/*
 * Middle layer of a filtered places reply: FilterPlacesObj holds it under data, and it holds the
 * per-category lists under places.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterCategoryPlacesObj implements Serializable{

	private static final long serialVersionUID = 2086359870215052727L;
	@SerializedName("places")
	private FilterPlacesDifferenrCategory placesCategory;

	public FilterPlacesDifferenrCategory getPlacesCategory() {
		return placesCategory;
	}

	public void setPlacesCategory(FilterPlacesDifferenrCategory placesCategory) {
		this.placesCategory = placesCategory;
	}
	
	
}
