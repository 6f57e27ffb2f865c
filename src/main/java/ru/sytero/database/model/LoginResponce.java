/*
 * Gson target for the login reply: a call status, a message from presentationMessage, one profile
 * under data and a list of profiles under dataError. The two keys need different JSON shapes: an
 * object for data and an array for dataError.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponce
{

	@SerializedName("callStatus")
	private String callStatus;

	@SerializedName("presentationMessage")
	private String alertMessage;

	@SerializedName("data")
	private UserProfileJsonDAO serverResponce;

	/**
	 * Expects a JSON array, so Gson fails to parse a reply that puts a single object under
	 * dataError.
	 */
	@SerializedName("dataError")
	private List<UserProfileJsonDAO> serverResponceError;

	public String getCallStatus()
	{
		return callStatus;
	}

	public void setCallStatus(String callStatus)
	{
		this.callStatus = callStatus;
	}

	public String getAlertMessage()
	{
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage)
	{
		this.alertMessage = alertMessage;
	}

	public UserProfileJsonDAO getServerResponce()
	{
		return serverResponce;
	}

	public void setServerResponce(UserProfileJsonDAO serverResponce)
	{
		this.serverResponce = serverResponce;
	}
}
