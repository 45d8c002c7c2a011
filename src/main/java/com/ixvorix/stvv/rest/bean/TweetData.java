/*
 * Read-only holder of a tweet's author name, handle, avatar URL, creation time as text and body.
 * All of them are null until filled.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One tweet shown by RestTweetAdapter / RestTweetRVAdapter.
 */
public class TweetData {

	private String name;
	private String screenName;
	private String profileImageUrl;
	private String createdAt;
	private String tweetText;

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getTweetText() {
		return tweetText;
	}
}
