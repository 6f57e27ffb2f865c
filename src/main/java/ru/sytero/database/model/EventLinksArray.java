/*
 * Describes one link of an event with description, url, id and type strings read by Gson. The Java
 * field names differ from the JSON keys, so only the annotations fix the wire format.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventLinksArray implements Serializable {
    private static final long serialVersionUID = -2075536847484126165L;
    @SerializedName("description")
    private String eventLinkDescription;
    @SerializedName("url")
    private String eventLinkurl;
    /**
     * Kept as a String; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("id")
    private String eventLinkId;
    @SerializedName("type")
    private String eventLinktype;

	public String getEventLinkurl() {
		return eventLinkurl;
	}

	public void setEventLinkurl(String eventLinkurl) {
		this.eventLinkurl = eventLinkurl;
	}

	public String getEventLinktype() {
		return eventLinktype;
	}

	public void setEventLinktype(String eventLinktype) {
		this.eventLinktype = eventLinktype;
	}

	public String getEventLinkId() {
		return eventLinkId;
	}

	public void setEventLinkId(String eventLinkId) {
		this.eventLinkId = eventLinkId;
	}

	public String getEventLinkDescription() {
		return eventLinkDescription;
	}

	public void setEventLinkDescription(String eventLinkDescription) {
		this.eventLinkDescription = eventLinkDescription;
	}

  
}
