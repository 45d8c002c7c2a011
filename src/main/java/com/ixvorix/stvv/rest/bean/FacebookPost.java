/*
 * Holds one feed post's text, thumbnail, date and link, all set once by the constructor and then
 * only read.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One post of the Facebook feed (a=facebook); the message is shown as the title. The date is
 * "dd MMM yyyy HH:mm:ss" (CET) as FacebookFragment formats it.
 */
public class FacebookPost {

	private String postId = "";
	private String desc = "";
	private String postThumbUrl = null;
	private String postTitle = "";
	private String postDate = "";
	private String postLink = "";

	/**
	 * Every field is assigned here, so the "" and null initial values never survive, and a null
	 * argument stays null.
	 */
	public FacebookPost(String postId, String desc, String postThumbUrl, String postTitle, String postDate, String postLink) {
		this.postId = postId;
		this.desc = desc;
		this.postThumbUrl = postThumbUrl;
		this.postTitle = postTitle;
		this.postDate = postDate;
		this.postLink = postLink;
	}

	public String getDesc() {
		return desc;
	}

	public String getPostThumbUrl() {
		return postThumbUrl;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public String getPostDate() {
		return postDate;
	}

	public String getPostLink() {
		return postLink;
	}
}
