/*
 * Price breakdown of a booking: per-room nightly rates, surcharges, currency and totals, as parsed
 * from a booking result's "rateInfo" object. All amounts are kept as the strings received, so any
 * sum or comparison needs the caller to parse them alongside the currency code, and nothing here
 * checks that nightlyRateTotal plus surchargeTotal equals total.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingRateInfo implements Serializable{

	private static final long serialVersionUID = 2329097178368787368L;
	@SerializedName("nightlyRatesPerRoom")
	private NigntlyRatePerRoomDAO nightlyRateperRoomData;
	@SerializedName("surcharges")
	private NigtlyRateHotelOccupacy surcharges;
	/**
	 * Primitive boolean, so a reply without "nonRefundable" reads as false and cannot be told
	 * apart from an explicit false.
	 */
	@SerializedName("nonRefundable")
	private boolean nonRefundable;
	@SerializedName("currencyCode")
	private String currencyCode;
	/**
	 * The JSON key itself starts with "@", unlike the others; the annotation must keep that
	 * character or this value stays null.
	 */
	@SerializedName("@maxNightlyRate")
	private String maxNightlyRate;
	@SerializedName("nightlyRateTotal")
	private String nightlyRateTotal;
	@SerializedName("surchargeTotal")
	private String surchargeTotal;
	@SerializedName("total")
	private String total;
	
	
	public String getMaxNightlyRate() {
		return maxNightlyRate;
	}
	public void setMaxNightlyRate(String maxNightlyRate) {
		this.maxNightlyRate = maxNightlyRate;
	}
	public NigntlyRatePerRoomDAO getNightlyRateperRoomData() {
		return nightlyRateperRoomData;
	}
	public void setNightlyRateperRoomData(
			NigntlyRatePerRoomDAO nightlyRateperRoomData) {
		this.nightlyRateperRoomData = nightlyRateperRoomData;
	}
	public NigtlyRateHotelOccupacy getSurcharges() {
		return surcharges;
	}
	public void setSurcharges(NigtlyRateHotelOccupacy surcharges) {
		this.surcharges = surcharges;
	}
	public boolean isNonRefundable() {
		return nonRefundable;
	}
	public void setNonRefundable(boolean nonRefundable) {
		this.nonRefundable = nonRefundable;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getNightlyRateTotal() {
		return nightlyRateTotal;
	}
	public void setNightlyRateTotal(String nightlyRateTotal) {
		this.nightlyRateTotal = nightlyRateTotal;
	}
	public String getSurchargeTotal() {
		return surchargeTotal;
	}
	public void setSurchargeTotal(String surchargeTotal) {
		this.surchargeTotal = surchargeTotal;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	
	
}
