/*
 * Holds one night's price, which Gson parses from keys with an @ prefix: a base rate, the charged
 * rate and a promotion flag.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NightlyRateItemDAO implements Serializable {

	private static final long serialVersionUID = 601923064893388437L;

	@SerializedName("@baseRate")
	private Double baseRate;
	@SerializedName("@rate")
	private Double rate;
	@SerializedName("@promo")
	private boolean ispromo;

	public Double getBaseRate() {
		return baseRate;
	}

	public void setBaseRate(Double baseRate) {
		this.baseRate = baseRate;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public boolean isIspromo() {
		return ispromo;
	}

	public void setIspromo(boolean ispromo) {
		this.ispromo = ispromo;
	}

}
