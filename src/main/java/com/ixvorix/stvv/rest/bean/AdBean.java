/*
 * Holds one advert read from a feed; the field names match the JSON keys, since no SerializedName
 * annotations are used.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * An in-feed advert from a feed's "ads" array, parsed by Gson: "image" or "video" at ad_url,
 * opening link when tapped, placed at position in the feed.
 */
public class AdBean {

	private String type;
	/**
	 * This is an int, so it reads 0 when never set.
	 */
	private int position;
	private String link;
	private String ad_url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}
}
