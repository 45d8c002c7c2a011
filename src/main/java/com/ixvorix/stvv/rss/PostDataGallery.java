/*
 * Holds one gallery post's thumbnail URL, title, description, date, link and optional original
 * link, set either one by one through its accessors or read from a JSON object. The thumbnail URL
 * starts as null while the other text fields start empty.
 */
package com.ixvorix.stvv.rss;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDataGallery {
	private String postThumbUrl = null;
	private String postTitle = "";
	private String postDescription = "";
	private String postDate = "";
	private String postLink = "";
	private String postOriginalLink = "";

    public PostDataGallery() {
	}

	/**
	 * Reads fields in order and stops at the first missing required key (title, link or
	 * published), logging the JSONException; fields read before that keep their values and the
	 * rest keep their defaults. Html.fromHtml turns the title's markup into plain text, and
	 * original_link is copied only when present and non-empty.
	 */
	public PostDataGallery(JSONObject jGallery) {
        try {
            this.setPostTitle(""+Html.fromHtml(jGallery.getString("title")));
            if (jGallery.has("image")) {
                this.setPostThumbUrl(jGallery.getString("image"));
            }
            this.setPostLink(jGallery.getString("link"));
            if (jGallery.has("original_link") && jGallery.getString("original_link") != null && !jGallery.getString("original_link").equals("")) {
                this.setPostOriginalLink(jGallery.getString("original_link"));
            }
            this.setPostDate(jGallery.getString("published"));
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
