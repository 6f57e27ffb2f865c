/*
 * Read-only contract for a place in a filtered list: price, name, category, distance, tip, rating,
 * coordinates, id, image and two list-type strings.
 */
package ru.sytero.database.model;

public interface FilterItems {

	public Long getPlacePrice();
	
	public String getPlaceName();
	
	public String getPlaceCategory();
	
	public Double getPlaceDistance();
	
	public String getPlaceTip();
	
	public Double getPlaceRating();
	
	public Double getPlaceLatitude();
	
	public Double getPlaceLongitude();
	
	public String getPlaceId();

	public String getPlaceImage();
	
	public String getSetTypeOfList();
	
	public String getSetTypeOfListDisplay();
	
}
