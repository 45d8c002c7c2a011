/*
 * Three values fixed by the constructor and read through getters; the boolean field and its getter
 * share the name isDownloaded, and the path is stored as given without any check that the file
 * exists.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries the home screen advert's local path, its link and whether it was downloaded.
 */
public class HomescreenAdBean {

    private boolean isDownloaded = false;
    private String adPath;
    private String link;


    public HomescreenAdBean(boolean isDownloaded, String adPath, String link) {
        this.isDownloaded = isDownloaded;
        this.adPath = adPath;
        this.link = link;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public String getAdPath() {
        return adPath;
    }

    public String getLink() {
        return link;
    }
}
