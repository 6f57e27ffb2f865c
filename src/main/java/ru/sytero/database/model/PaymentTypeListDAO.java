package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One card type the hotel accepts: its code, compared with the card entered, and its name.
 */
public class PaymentTypeListDAO implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("cardCode")
	private String cardCode;
	@SerializedName("cardName")
	private String cardName;

	public String getCardCode() {
		return cardCode;
	}

	public String getCardName() {
		return cardName;
	}
}
