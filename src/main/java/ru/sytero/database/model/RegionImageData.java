/*
 * Gson copies each JSON key into the field of the same name, and the getters return it untouched;
 * a key the reply leaves out gives null. The underscored keys stay underscored in the getter
 * names, such as getUrl_t.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One Flickr photo of a region: url_t, url_z and url_o are its thumbnail, medium and original
 * sizes.
 */
public class RegionImageData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("title")
	private String title;
	@SerializedName("ownername")
	private String ownername;
	@SerializedName("flickrUrl")
	private String flickrUrl;
	@SerializedName("url_t")
	private String url_t;
	@SerializedName("url_z")
	private String url_z;
	@SerializedName("url_o")
	private String url_o;

	public String getTitle() {
		return title;
	}

	public String getOwnername() {
		return ownername;
	}

	public String getFlickrUrl() {
		return flickrUrl;
	}

	public String getUrl_t() {
		return url_t;
	}

	public String getUrl_z() {
		return url_z;
	}

	public String getUrl_o() {
		return url_o;
	}
}
