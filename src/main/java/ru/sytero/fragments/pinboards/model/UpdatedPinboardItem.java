/*
 * Gson-mapped entry in an upload result that links a pinboard's id on the device, under
 * "pinboardIdOnDevice", to its id on the server, under "pinboardIdOnServer", alongside a
 * pinboardId and a name.
 */
package ru.sytero.fragments.pinboards.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatedPinboardItem implements Serializable {
	
	/**
	 * Explicit no-argument constructor, which Gson can use to create the instance before it fills
	 * the fields.
	 */
	public UpdatedPinboardItem()
	{
		
	}
	
	
	private static final long serialVersionUID = 3103829046268286153L;
	@SerializedName("pinboardId")
	private String pinboardId;
	@SerializedName("pinboardName")
	private String pinboardName;
	/**
	 * The Java name differs from the JSON key: clientId holds the value of "pinboardIdOnDevice",
	 * and serverID below holds "pinboardIdOnServer".
	 */
	@SerializedName("pinboardIdOnDevice")
	private String clientId;
	@SerializedName("pinboardIdOnServer")
	private String serverID;
	
	
	
	
	
	
	
	public String getPinboardId() {
		return pinboardId;
	}





	public void setPinboardId(String pinboardId) {
		this.pinboardId = pinboardId;
	}





	public String getPinboardName() {
		return pinboardName;
	}





	public void setPinboardName(String pinboardName) {
		this.pinboardName = pinboardName;
	}





	public String getServerID() {
		return serverID;
	}





	public void setServerID(String serverID) {
		this.serverID = serverID;
	}





	public String getClientId() {
		return clientId;
	}





	public void setClientId(String clientId) {
		this.clientId = clientId;
	}





	

}
