/*
 * Holds the nightly rates for one room. Gson may fill them either as a single object under
 * NightlyRateObj or as a list under NightlyRate, along with the @size count. getNightlyRateList
 * gives callers one list in both cases.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NigntlyRatePerRoomDAO implements Serializable {

	private static final long serialVersionUID = 4321003322204198166L;

	public NightlyRateItemDAO getNightlyRateListObj() {
		return nightlyRateListObj;
	}

	public void setNightlyRateListObj(NightlyRateItemDAO nightlyRateListObj) {
		this.nightlyRateListObj = nightlyRateListObj;
	}

	@SerializedName("NightlyRateObj")
	private NightlyRateItemDAO nightlyRateListObj;

	@SerializedName("@size")
	private Long size;

	@SerializedName("NightlyRate")
	private List<NightlyRateItemDAO> nightlyRateList;

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * When the single object is set, each call builds a new one-item list and stores it in the
	 * field, overwriting any list from the JSON or from setNightlyRateList.
	 */
	public List<NightlyRateItemDAO> getNightlyRateList() 
	{
		// a single rate object, when present, replaces the list
		if(nightlyRateListObj!=null)
		{
			nightlyRateList = new ArrayList<NightlyRateItemDAO>();
			nightlyRateList.add(nightlyRateListObj);
		}
		return nightlyRateList;
	}

	public void setNightlyRateList(List<NightlyRateItemDAO> nightlyRateList) {
		this.nightlyRateList = nightlyRateList;
	}

}
