/*
 * Holds the paging state from JSON that tells whether more results can be fetched, and the cache
 * key and sequence values that go with them. Only the sequence string getter adds logic, and it
 * changes stored state when it is read.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrepaidMore implements Serializable{

	private static final long serialVersionUID = -8671111618259775233L;
	
	@SerializedName("moreResultsAvailable")
	private boolean moreResultsAvailable;
	@SerializedName("cacheKey")
	private String cacheKey;
	/**
	 * Starts as "" so an absent key reads back as null through getSequenceString.
	 */
	@SerializedName("sequenceString")
	private String sequenceString = "";
	@SerializedName("sequence")
	private Long sequenceNumber;
	public boolean isMoreResultsAvailable() {
		return moreResultsAvailable;
	}
	public void setMoreResultsAvailable(boolean moreResultsAvailable) {
		this.moreResultsAvailable = moreResultsAvailable;
	}
	public String getCacheKey() {
		return cacheKey;
	}
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	/**
	 * The conversion rewrites the field itself, so after this call the stored value is null and
	 * later serialization or reads see null as well; for example, setSequenceString("") followed
	 * by a get yields null.
	 */
	public String getSequenceString() {
		// an empty sequence string is stored as null
		if("".equals(sequenceString)){
			sequenceString = null;
		}
		return sequenceString;
	}
	public void setSequenceString(String sequenceString) {
		this.sequenceString = sequenceString;
	}
	public Long getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

}
