/*
 * Wraps either a gallery entry or an advert so that one list can hold both kinds of row.
 */
package com.ixvorix.stvv.rest.bean;

import com.ixvorix.stvv.rss.PostDataGallery;

/**
 * One row of the gallery list. itemType tells whether the row carries the gallery item (1) or the
 * ad (2); the other reference may be null.
 */
public class GalleryItemBean {

    /**
     * The constructor stores all three values as given without checking that they agree, so
     * readers pick the getter by this type.
     */
    private int itemType;
    private PostDataGallery galleryItems;
    private AdBean ad;

    public GalleryItemBean(int itemType, PostDataGallery galleryItems, AdBean ad) {
        this.itemType = itemType;
        this.galleryItems = galleryItems;
        this.ad = ad;
    }

    public int getItemType() {
        return itemType;
    }

    public PostDataGallery getGalleryItems() {
        return galleryItems;
    }

    public AdBean getAd() {
        return ad;
    }
}
