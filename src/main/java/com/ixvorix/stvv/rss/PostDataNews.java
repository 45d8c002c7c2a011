/*
 * Holds one news post's thumbnail URL, title, description, date, link and original link, filled
 * through setters or from a JSON object; the JSON constructor never sets the description, which
 * keeps its empty default.
 */
package com.ixvorix.stvv.rss;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDataNews {
	/**
	 * Null rather than empty, so a post without an image key has no thumbnail URL at all.
	 */
	private String postThumbUrl = null;
	private String postTitle = "";
	private String postDescription = "";
	private String postDate = "";
	private String postLink = "";
	private String postOriginalLink = "";


	public PostDataNews() {
	}

	/**
	 * Title, link and published are required: a missing one throws JSONException, which is logged
	 * and ends parsing, leaving later fields at their defaults, so a missing link also leaves the
	 * date empty. Html.fromHtml strips markup from the title; image and original_link are
	 * optional, and an empty original_link is ignored.
	 */
	public PostDataNews(JSONObject jNews) {
        try {
            this.setPostTitle(""+Html.fromHtml(jNews.getString("title")));
            if (jNews.has("image")) {
                this.setPostThumbUrl(jNews.getString("image"));
            }
            this.setPostLink(jNews.getString("link"));
            if (jNews.has("original_link") && jNews.getString("original_link") != null && !jNews.getString("original_link").equals("")) {
                this.setPostOriginalLink(jNews.getString("original_link"));
            }
            this.setPostDate(jNews.getString("published"));
        } catch (NumberFormatException nfe) {
            Log.e("SC_DB", "PostDataNews 1: " + nfe.getMessage());
        } catch (JSONException ex) {
            Log.e("SC_DB", "PostDataNews 2: " + ex.getMessage());
        }
	}
	
	public String getPostThumbUrl() {
		return postThumbUrl;
	}

	public void setPostThumbUrl(String postThumbUrl) {
		this.postThumbUrl = postThumbUrl;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getPostLink() {
		return postLink;
	}

	public void setPostLink(String postLink) {
		this.postLink = postLink;
	}

	public String getPostOriginalLink() {
		return postOriginalLink;
	}

	public void setPostOriginalLink(String postOriginalLink) { this.postOriginalLink = postOriginalLink; }

	public String getPostDescription() {
		return postDescription;
	}

	public void setPostDescription(String postDescription) {
		this.postDescription = postDescription;
	}
	
}
