/*
 * Status record for one booking, read from the "data" object of BookingStatusResponce:
 * confirmation status and number, cancellation number and shop id. Field names differ from the
 * JSON keys, so bookingConfirmStatus for example reads "confirmationStatus", and searching by JSON
 * key finds the annotation rather than the getter.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingStatusDAO implements Serializable{

	private static final long serialVersionUID = 6242525640165706571L;
	@SerializedName("confirmationStatus")
	private String bookingConfirmStatus;
	@SerializedName("confirmationNumber")
	private String bookingConfirmNumber;
	/**
	 * Null unless the reply includes "cancellationNumber"; nothing here gives it a default.
	 */
	@SerializedName("cancellationNumber")
	private String bookingCancelNumber;
	@SerializedName("shopId")
	private String shopId;
	
	
	
	public String getBookingConfirmStatus() {
		return bookingConfirmStatus;
	}
	public void setBookingConfirmStatus(String bookingConfirmStatus) {
		this.bookingConfirmStatus = bookingConfirmStatus;
	}
	public String getBookingConfirmNumber() {
		return bookingConfirmNumber;
	}
	public void setBookingConfirmNumber(String bookingConfirmNumber) {
		this.bookingConfirmNumber = bookingConfirmNumber;
	}
	public String getBookingCancelNumber() {
		return bookingCancelNumber;
	}
	public void setBookingCancelNumber(String bookingCancelNumber) {
		this.bookingCancelNumber = bookingCancelNumber;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	
	
	
}
