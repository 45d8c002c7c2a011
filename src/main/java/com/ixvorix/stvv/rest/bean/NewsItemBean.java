/*
 * Holds an itemType int together with a PostDataNews and an AdBean, all set through the
 * constructor and replaceable by setters. Nothing here checks itemType against which of the two
 * objects is non-null, so callers choose which one to read.
 */
package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataNews;

public class NewsItemBean {

    private int itemType;
    private PostDataNews news;
    private AdBean ad;

    public NewsItemBean(int itemType, PostDataNews news, AdBean ad) {
        this.itemType = itemType;
        this.news = news;
        this.ad = ad;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public PostDataNews getNews() {
        return news;
    }

    public void setNews(PostDataNews news) {
        this.news = news;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }
}
