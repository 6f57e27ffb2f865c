/*
 * Plain holder for an author name and an image name, both starting as empty strings rather than
 * null.
 */
package ru.sytero.database.model;

public class CopyRightInfoDAO {
	String autherName="";
	String imageName="";
	public String getAutherName() {
		return autherName;
	}
	public void setAutherName(String autherName) {
		this.autherName = autherName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	
}
