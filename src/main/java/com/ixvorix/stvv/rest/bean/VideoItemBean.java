package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataVideo;

/**
 * One list row holding either a video or an ad; itemType tells which, and the other reference may
 * be null.
 */
public class VideoItemBean {
	private int itemType;
	private PostDataVideo video;
	private AdBean ad;
	
	public VideoItemBean(int itemType, PostDataVideo video, AdBean ad){
		this.itemType = itemType;
		this.video = video;
		this.ad = ad;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * @return the video
	 */
	public PostDataVideo getVideo() {
		return video;
	}

	/**
	 * @param video the video to set
	 */
	public void setVideo(PostDataVideo video) {
		this.video = video;
	}
	
	/**
	 * @return the ad
	 */
	public AdBean getAd() {
		return ad;
	}
	
	/**
	 * @param ad the ad to set
	 */
	public void setAd(AdBean ad) {
		this.ad = ad;
	}
	
	
}
