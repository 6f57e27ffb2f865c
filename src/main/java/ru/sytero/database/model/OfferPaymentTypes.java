/*
 * Holds a payment-types response parsed by Gson: a callStatus string, a presentationMessage and
 * the payment data object under the data key. Plain accessors read and write each of them.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferPaymentTypes implements Serializable {

	private static final long serialVersionUID = -7841800553940513152L;

	@SerializedName("callStatus")
	private String callStatus;

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getPresentationMessage() {
		return presentationMessage;
	}

	public void setPresentationMessage(String presentationMessage) {
		this.presentationMessage = presentationMessage;
	}

	public PaymentTypeObjDao getPaymentDataObj() {
		return paymentDataObj;
	}

	public void setPaymentDataObj(PaymentTypeObjDao paymentDataObj) {
		this.paymentDataObj = paymentDataObj;
	}

	@SerializedName("presentationMessage")
	private String presentationMessage;

	/**
	 * Java serialization of this class also writes this object, so PaymentTypeObjDao must be
	 * Serializable, or writing fails with NotSerializableException when the field is non-null.
	 */
	@SerializedName("data")
	private PaymentTypeObjDao paymentDataObj;

}
