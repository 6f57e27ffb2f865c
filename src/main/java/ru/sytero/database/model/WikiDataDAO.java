/*
 * Carries a wiki link and its text, filled by Gson from the wikiLink and wikiText keys; both stay
 * null until set, and the class is Serializable with a fixed serialVersionUID.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WikiDataDAO implements Serializable {

	private static final long serialVersionUID = -6347861221910986842L;
	@SerializedName("wikiLink")
	private String wikiLink;
	@SerializedName("wikiText")
	private String wikiText;

	public String getWikiLink() {
		return wikiLink;
	}

	public void setWikiLink(String wikiLink) {
		this.wikiLink = wikiLink;
	}

	public String getWikiText() {
		return wikiText;
	}

	public void setWikiText(String wikiText) {
		this.wikiText = wikiText;
	}

}
