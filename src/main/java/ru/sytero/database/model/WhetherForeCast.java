/*
 * Holds one day of a weather forecast as strings that Gson reads from JSON keys carrying an @
 * prefix, and is Serializable so instances can be passed or stored as Java objects.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhetherForeCast implements Serializable{
	@SerializedName("@day")
	private String foreCastDay = "";
	/**
	 * Unlike the other fields, the date has no empty-string default, so it stays null when the
	 * JSON omits it or no setter is called.
	 */
	@SerializedName("@date")
	private String foreCastDate;
	@SerializedName("@low")
	private String foreCastLow = "";
	@SerializedName("@high")
	private String foreCastHigh = "";

	@SerializedName("@text")
	private String foreCastText = "";
	@SerializedName("@code")
	private String foreCastCode = "";
	/**
	 * Fixed so that serialized forms stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1273430816502791039L;

	public String getForeCastDay() {
		return foreCastDay;
	}

	public void setForeCastDay(String foreCastDay) {
		this.foreCastDay = foreCastDay;
	}

	public String getForeCastDate() {
		return foreCastDate;
	}

	public void setForeCastDate(String foreCastDate) {
		this.foreCastDate = foreCastDate;
	}

	public String getForeCastLow() {
		return foreCastLow;
	}

	public void setForeCastLow(String foreCastLow) {
		this.foreCastLow = foreCastLow;
	}

	public String getForeCastHigh() {
		return foreCastHigh;
	}

	public void setForeCastHigh(String foreCastHigh) {
		this.foreCastHigh = foreCastHigh;
	}

	public String getForeCastText() {
		return foreCastText;
	}

	public void setForeCastText(String foreCastText) {
		this.foreCastText = foreCastText;
	}

	public String getForeCastCode() {
		return foreCastCode;
	}

	public void setForeCastCode(String foreCastCode) {
		this.foreCastCode = foreCastCode;
	}

}
