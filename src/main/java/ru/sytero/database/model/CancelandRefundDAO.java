package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "data" of a cancel reply: the cancellation number and the amount refunded.
 */
public class CancelandRefundDAO implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("cancellationNumber")
	private String cancellationNumber;
	@SerializedName("refundAmount")
	private String refundAmount;
	@SerializedName("message")
	private String message;

	public String getCancellationNumber() {
		return cancellationNumber;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public String getMessage() {
		return message;
	}
}
