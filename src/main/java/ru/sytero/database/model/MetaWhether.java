/*
 * Carries weather metadata parsed by Gson: a temperature unit, an image, a link from the yahooUrl
 * key and the current reading under "now". It implements Serializable, so it can be written with
 * Java serialization.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaWhether implements Serializable {
	private static final long serialVersionUID = 7374560404505058452L;

	@SerializedName("tempUnit")
	private String tempUnit;

	@SerializedName("image")
	private String whetherImage;
	
	

	@SerializedName("yahooUrl")
	private String yahooUrl;
	
	

	public String getYahooUrl() {
		return yahooUrl;
	}

	public void setYahooUrl(String yahooUrl) {
		this.yahooUrl = yahooUrl;
	}

	public String getWhetherImage() {
		return whetherImage;
	}

	public void setWhetherImage(String whetherImage) {
		this.whetherImage = whetherImage;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public void setTempUnit(String tempUnit) {
		this.tempUnit = tempUnit;
	}

	public TempCurrent getTempCurrent() {
		return tempCurrent;
	}

	public void setTempCurrent(TempCurrent tempCurrent) {
		this.tempCurrent = tempCurrent;
	}

	/**
	 * Declared after the accessors; Gson binds by annotation and not by position, so where it sits
	 * has no effect on parsing.
	 */
	@SerializedName("now")
	private TempCurrent tempCurrent;

}
