/*
 * Built once through its constructor and then read through getters; it has no setters.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One club TV video from the feed (a=videos): thumbnail image, title and video address.
 */
public class PostDataVideoTv {

	private String id = "";
	private String image = null;
	private String title = "";
	private String video = "";

	/**
	 * Overwrites every field default with the given arguments, so passing null stores null, even
	 * for fields that default to "".
	 */
	public PostDataVideoTv(String id, String image, String title, String video) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.video = video;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo() {
		return video;
	}
}
