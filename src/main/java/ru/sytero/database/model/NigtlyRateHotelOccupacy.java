/*
 * Holds the @size count and the list under the Surcharge key, which Gson parses into
 * SurchargeTotal items.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NigtlyRateHotelOccupacy implements Serializable {

	private static final long serialVersionUID = -1448314658622171833L;

	@SerializedName("@size")
	
	private Long size;

	@SerializedName("Surcharge")
	private List<SurchargeTotal> taxList;

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/**
	 * Returns taxList, the list bound to the Surcharge key; the setter below writes the same
	 * field.
	 */
	public List<SurchargeTotal> getNightlyRateList() {
		return taxList;
	}

	public void setNightlyRateList(List<SurchargeTotal> taxList) {
		this.taxList = taxList;
	}

}
