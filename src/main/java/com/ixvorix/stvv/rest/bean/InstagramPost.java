/*
 * Read-only holder for one post's media, caption, date and counts.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One Instagram post of the feed (a=instagram), filled by Gson. is_video is empty for a photo.
 */
public class InstagramPost {

	private String thumbnail;
	private String url;
	private String caption;
	private String created;
	/**
	 * Defaults to "" rather than null, so a check for emptiness works even when the key is absent.
	 */
	private String is_video = "";
	/**
	 * The counts are ints and read 0 when missing.
	 */
	private int likes;
	private int comments;

	public String getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public String getCaption() {
		return caption;
	}

	public String getCreated() {
		return created;
	}

	public String getIs_video() {
		return is_video;
	}

	public int getLikes() {
		return likes;
	}

	public int getComments() {
		return comments;
	}
}
