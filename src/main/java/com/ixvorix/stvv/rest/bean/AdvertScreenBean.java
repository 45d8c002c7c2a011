/*
 * Plain holder for one screen advert, with fields named after the reply's keys and getters and
 * setters but no logic.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * A full-screen (popup) or bottom advert for one screen; ad_id is what the advert statistics
 * requests report.
 */
public class AdvertScreenBean {

	private String ad_id;
	/**
	 * Kept as a plain string; nothing here checks it against a known list of screens.
	 */
	private String screen;
	private String type;
	private String ad_url;
	private String link;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
