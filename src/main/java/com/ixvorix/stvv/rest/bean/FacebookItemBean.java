/*
 * Holds an integer item type together with a FacebookPost and an AdBean. The constructor stores
 * all three as given without checks, and each setter replaces one of them.
 */
package com.ixvorix.stvv.rest.bean;

public class FacebookItemBean {

	private int itemType;
	private FacebookPost post;
	private AdBean ad;

	public FacebookItemBean(int itemType, FacebookPost post, AdBean ad) {
		this.itemType = itemType;
		this.post = post;
		this.ad = ad;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public FacebookPost getPost() {
		return post;
	}

	public void setPost(FacebookPost post) {
		this.post = post;
	}

	public AdBean getAd() {
		return ad;
	}

	public void setAd(AdBean ad) {
		this.ad = ad;
	}

}
