/*
 * Envelope of the cancellation reply: a call status, the "presentationMessage" key read into
 * alertMessage, and the "data" object parsed as CancelandRefundDAO.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cancel reply.
 */
public class CancelResponceDAO implements Serializable {

	/**
	 * Java serialization compares this value when reading stored objects, so it must change when
	 * the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("callStatus")
	private String callStatus;
	/**
	 * The key and the field name differ: getAlertMessage returns the "presentationMessage" text.
	 */
	@SerializedName("presentationMessage")
	private String alertMessage;
	@SerializedName("data")
	private CancelandRefundDAO serverResponce;

	public String getAlertMessage() {
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public CancelandRefundDAO getServerResponce() {
		return serverResponce;
	}

	public void setServerResponce(CancelandRefundDAO serverResponce) {
		this.serverResponce = serverResponce;
	}


    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }
}
