package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One section of the landing page under "data". type tells the section kind ("container",
 * "node", "gallery", "search", "lastSeen"); its hotels and regions come under "nodes".
 */
public class LandingPageDataList {

	@SerializedName("id")
	private String id;
	@SerializedName("title")
	private String title;
	@SerializedName("type")
	private String type;
	@SerializedName("nodes")
	private ArrayList<LandingPageTopHotelandRegion> serverResponce;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public ArrayList<LandingPageTopHotelandRegion> getServerResponce() {
		return serverResponce;
	}
}
