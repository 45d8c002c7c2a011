/*
 * Video entry built through one nine-argument constructor and read through four getters:
 * thumbnail, title, date and link. It has no setters.
 */
package com.ixvorix.stvv.rss;

/**
 * One video of the video feed (a=youtube). Sibling of PostDataNews; the date is
 * "dd MMM yyyy HH:mm:ss" (CET) as RestDataVideoControllerAsync formats it.
 */
public class PostDataVideo {
	private String postId = "";
	private String postAuthor = "";
	private String postThumbUrl = null;
	private String postTitle = "";
	private String postDate = "";
	private String postLink = "";
	/**
	 * Views and likes are kept as text, not numbers, so parse them before comparing or adding.
	 */
	private String postViews = "0";
	private String postLikes = "0";
	private String postDescription = "";

	/**
	 * All nine parameters are Strings, so swapped arguments, such as title and date, still
	 * compile. Keep the order exactly as declared.
	 */
	public PostDataVideo(String postId, String postAuthor, String postThumbUrl, String postTitle, String postDate,
						 String postLink, String postViews, String postLikes, String postDescription) {
		this.postId = postId;
		this.postAuthor = postAuthor;
		// May be null, so check for null before loading a thumbnail.
		this.postThumbUrl = postThumbUrl;
		this.postTitle = postTitle;
		this.postDate = postDate;
		this.postLink = postLink;
		this.postViews = postViews;
		this.postLikes = postLikes;
		this.postDescription = postDescription;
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
