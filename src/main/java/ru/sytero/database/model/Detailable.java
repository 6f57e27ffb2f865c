package ru.sytero.database.model;

/**
 * Allow to have a method that take a Detailable.
 */
public interface Detailable {

	/**
	 * Retrieve the id of the gallery used to display the description, if available.
	 */
	public Long getGalleryId();

	/**
	 * Holds the Gallery object itself, set separately from the id getGalleryId returns.
	 */
	public Gallery getGallery();

	public void setGallery(Gallery gallery);

	public String getNameLong();
	
}
