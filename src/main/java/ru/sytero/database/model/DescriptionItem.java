/*
 * Read-only contract for an item with a title, date, description, link, URL and info title; it
 * extends Serializable.
 */
package ru.sytero.database.model;

import java.io.Serializable;

public interface DescriptionItem extends Serializable{

	public String getTitle();
	
	public String getPubDate();
	
	public String getDescription() ;
	
	public String getLink() ;
	
	public String getUrl();
	
	public String getInfoTitle();
}
