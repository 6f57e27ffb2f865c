/*
 * Top-level wrapper for an offer response: Gson puts the "meta" object into metaResponce and the
 * "offerList" array into offerlist. The accessors only read and write those two fields, and a
 * missing key leaves its field null.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferHotelResponce {

	@SerializedName("meta")
	private OfferMetaResponce metaResponce;
	@SerializedName("offerList")
	private List<OfferRequestResponceList> offerlist;

	public OfferMetaResponce getMetaResponce() {
		return metaResponce;
	}

	public void setMetaResponce(OfferMetaResponce metaResponce) {
		this.metaResponce = metaResponce;
	}

	public List<OfferRequestResponceList> getOfferlist() {
		return offerlist;
	}

	public void setOfferlist(List<OfferRequestResponceList> offerlist) {
		this.offerlist = offerlist;
	}

}
